/*
 * Connects SelectActivity2 to its layout: it stores the three check ImageViews in the activity's
 * fields and adds debouncing click listeners to six views. The three panels, ll0 to ll2, go to
 * Check. The some_id, speed-check and confirm views go to Select.
 */
package com.hoho.android.gasdotserial.examples;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectActivity2_ViewBinding implements Unbinder {
  public SelectActivity2_ViewBinding(final SelectActivity2 target, View source) {
    // Each lookup fails immediately if the id is missing or the view is not an ImageView.
    target.check0 = Utils.findRequiredViewAsType(source, R.id.check0, "field 'check0'", ImageView.class);
    target.check1 = Utils.findRequiredViewAsType(source, R.id.check1, "field 'check1'", ImageView.class);
    target.check2 = Utils.findRequiredViewAsType(source, R.id.check2, "field 'check2'", ImageView.class);
    View view;
    // Panel clicks go to Check, which turns the panel id into a selection index.
    view = Utils.findRequiredView(source, R.id.ll0, "method 'Check'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Check(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll1, "method 'Check'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Check(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll2, "method 'Check'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Check(v);
      }
    });
    // These three share Select, which branches on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.some_id, "method 'Select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Select(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_speed_check, "method 'Select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Select(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_Btn, "method 'Select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Select(v);
      }
    });
  }

  /**
   * Clears nothing, so the bound fields and listeners remain set.
   */
  @Override
  public void unbind() {
  }
}
