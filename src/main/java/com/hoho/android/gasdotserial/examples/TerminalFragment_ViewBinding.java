/*
 * Wires a TerminalFragment to its inflated view in the ButterKnife style. The constructor looks up
 * each required view by id, stores it in the fragment's matching field and attaches click
 * listeners. Three views, stage3_tv_text3, tv_stop and some_id, send their clicks to the
 * fragment's Stop method. The fragment's fields and Stop must be reachable from this package.
 * Binding must run after the layout that holds these ids has been inflated.
 */
package com.hoho.android.gasdotserial.examples;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TerminalFragment_ViewBinding implements Unbinder {
    public TerminalFragment_ViewBinding(TerminalFragment target, View view) {
        // Each lookup throws an exception naming the quoted field if the id is missing or the view
        // has the wrong type, so the layout must contain every one of these views.
        target.stage0_main = Utils.findRequiredViewAsType(view, R.id.stage0_main, "field 'stage0_main'", ImageView.class);
        target.stage0_tv_count = Utils.findRequiredViewAsType(view, R.id.stage0_tv_count, "field 'stage0_tv_count'", TextView.class);
        target.stage0_tv_text = Utils.findRequiredViewAsType(view, R.id.stage0_tv_text, "field 'stage0_tv_text'", TextView.class);
        target.stage1_main = Utils.findRequiredViewAsType(view, R.id.stage1_main, "field 'stage1_main'", ImageView.class);
        target.stage1_tv_text = Utils.findRequiredViewAsType(view, R.id.stage1_tv_text, "field 'stage1_tv_text'", TextView.class);
        target.stage2_main = Utils.findRequiredViewAsType(view, R.id.stage2_main, "field 'stage2_main'", ImageView.class);
        target.stage2_tv_text = Utils.findRequiredViewAsType(view, R.id.stage2_tv_text, "field 'stage2_tv_text'", TextView.class);
        target.stage2_tv_text2 = Utils.findRequiredViewAsType(view, R.id.stage2_tv_text2, "field 'stage2_tv_text2'", TextView.class);
        target.stage2_tv_count = Utils.findRequiredViewAsType(view, R.id.stage2_tv_count, "field 'stage2_tv_count'", TextView.class);
        target.stage3_main = Utils.findRequiredViewAsType(view, R.id.stage3_main, "field 'stage3_main'", ImageView.class);
        target.stage3_tv_text = Utils.findRequiredViewAsType(view, R.id.stage3_tv_text, "field 'stage3_tv_text'", TextView.class);
        target.stage3_tv_text1 = Utils.findRequiredViewAsType(view, R.id.stage3_tv_text1, "field 'stage3_tv_text1'", TextView.class);
        target.stage3_tv_text2 = Utils.findRequiredViewAsType(view, R.id.stage3_tv_text2, "field 'stage3_tv_text2'", TextView.class);
        // The untyped View is kept so that the listener can be set on it after the typed cast is
        // stored in the field.
        View view2 = Utils.findRequiredView(view, R.id.stage3_tv_text3, "field 'stage3_tv_text3' and method 'Stop'");
        target.stage3_tv_text3 = Utils.castView(view2, R.id.stage3_tv_text3, "field 'stage3_tv_text3'", TextView.class);
        // The debouncing listener drops repeat clicks that arrive before the main thread runs
        // again, so a single tap calls Stop once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Stop(v);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.tv_stop, "field 'tv_stop' and method 'Stop'");
        target.tv_stop = Utils.castView(view3, R.id.tv_stop, "field 'tv_stop'", TextView.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Stop(v);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.some_id, "field 'some_id' and method 'Stop'");
        target.some_id = Utils.castView(view4, R.id.some_id, "field 'some_id'", ImageView.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Stop(v);
            }
        });

    }

    /**
     * Nothing is released here; the fields and listeners stay in place after unbind.
     */
    @Override
    public void unbind() {
    }
}
