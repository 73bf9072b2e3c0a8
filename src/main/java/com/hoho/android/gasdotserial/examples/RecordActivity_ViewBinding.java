/*
 * Runs from ButterKnife.bind in onCreate; because onCreate toggles these views' visibility right
 * after, binding has to happen before that check, and each id must exist in activity_record.
 */
package com.hoho.android.gasdotserial.examples;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

/**
 * Binds the three empty-state views and the list that onCreate switches between. some_id is the
 * only click target, and it calls click.
 */
public class RecordActivity_ViewBinding implements Unbinder {
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    View view;
    target.iv_some1 = Utils.findRequiredViewAsType(source, R.id.iv_some1, "field 'iv_some1'", ImageView.class);
    target.some_id2 = Utils.findRequiredViewAsType(source, R.id.some_id2, "field 'some_id2'", TextView.class);
    target.some_id3 = Utils.findRequiredViewAsType(source, R.id.some_id3, "field 'some_id3'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // click takes no view, so it cannot tell what was tapped; it always launches SelectActivity1.
    view = Utils.findRequiredView(source, R.id.some_id, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click();
      }
    });
  }
  /**
   * Nothing is released; the fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
