/*
 * Connects SelectActivity1 to its layout: it stores the three check TextViews in the activity's
 * fields and routes clicks on three views to Select with a debouncing listener.
 */
package com.hoho.android.gasdotserial.examples;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectActivity1_ViewBinding implements Unbinder {
  public SelectActivity1_ViewBinding(final SelectActivity1 target, View source) {
    // findRequiredViewAsType fails immediately if the id is missing from the layout or is not a
    // TextView.
    target.check0 = Utils.findRequiredViewAsType(source, R.id.check0, "field 'check0'", TextView.class);
    target.check1 = Utils.findRequiredViewAsType(source, R.id.check1, "field 'check1'", TextView.class);
    target.check2 = Utils.findRequiredViewAsType(source, R.id.check2, "field 'check2'", TextView.class);
    View view;
    // The same local variable is reused for each clickable view, and all three clicks reach the
    // one Select method, which tells them apart by id.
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
   * Clears nothing, so the fields and listeners set in the constructor stay in place.
   */
  @Override
  public void unbind() {
  }
}
