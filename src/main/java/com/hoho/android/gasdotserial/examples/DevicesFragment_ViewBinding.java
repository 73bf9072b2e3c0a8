/*
 * Assigns tv_connect and routes its clicks to Connect; the view must exist in the inflated layout,
 * and unbind leaves the field set.
 */
package com.hoho.android.gasdotserial.examples;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

public class DevicesFragment_ViewBinding implements Unbinder {
  public DevicesFragment_ViewBinding(final DevicesFragment target, View source) {
    View view;
    // One lookup serves both the field and the click listener, since the same view is both.
    view = Utils.findRequiredView(source, R.id.tv_connect, "field 'tv_connect' and method 'Connect'");
    target.tv_connect = Utils.castView(view, R.id.tv_connect, "field 'tv_connect'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.Connect();
      }
    });
  }
  @Override
  public void unbind() {
  }
}
