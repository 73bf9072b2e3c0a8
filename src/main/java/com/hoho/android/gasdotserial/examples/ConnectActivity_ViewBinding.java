package com.hoho.android.gasdotserial.examples;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

/**
 * Click wiring for ConnectActivity. Both ids call Click with the clicked view, and Click tells
 * them apart by id.
 */
public class ConnectActivity_ViewBinding implements Unbinder {
  public ConnectActivity_ViewBinding(final ConnectActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.check_Btn, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.some_id, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
  }
  /**
   * Nothing is released here, so the listeners and the target reference stay in place after
   * unbind.
   */
  @Override
  public void unbind() {
  }
}
