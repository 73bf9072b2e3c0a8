/*
 * Fills tv_title and iv_main and sends clicks from some_id and tv_confirm to Select, passing the
 * clicked view so Select can branch on its id.
 */
package com.hoho.android.gasdotserial.examples;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

public class GuideActivity_ViewBinding implements Unbinder {
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    View view;
    // These fields must be assigned before onCreate sets text and image, which is why onCreate
    // binds right after setContentView.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_main = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'iv_main'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.some_id, "method 'Select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.Select(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'Select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.Select(clickedView);
      }
    });
  }
  /**
   * Clears nothing; the bound fields keep their views.
   */
  @Override
  public void unbind() {
  }
}
