package com.hoho.android.gasdotserial.examples;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

/**
 * Both some_id and check_Btn are routed to click. The clicked view is not passed on, so the two
 * buttons act the same.
 */
public class DeviceConnectFragmenet_ViewBinding implements Unbinder {
  public DeviceConnectFragmenet_ViewBinding(final DeviceConnectFragmenet target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.some_id, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_Btn, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click();
      }
    });
  }
  /**
   * This is empty, so the listeners stay attached and keep the fragment reachable after unbind.
   */
  @Override
  public void unbind() {
  }
}
