package com.hoho.android.gasdotserial.examples;

import android.view.View;
import android.widget.TextView;

import bindings.ViewClickListener;
import bindings.ViewLookup;
import butterknife.Unbinder;

public class DevicesFragment_ViewBinding implements Unbinder {
  public DevicesFragment_ViewBinding(final DevicesFragment target, View source) {
    View view;
    // The same view is both the bound tv_connect field and the click target that calls Connect.
    view = ViewLookup.findView(source, R.id.tv_connect, "field 'tv_connect' and method 'Connect'");
    target.tv_connect = ViewLookup.castView(view, R.id.tv_connect, "field 'tv_connect'", TextView.class);
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void onViewClick(View clickedView) {
        target.Connect();
      }
    });
  }
  @Override
  public void unbind() {
  }
}
