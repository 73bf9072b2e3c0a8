/*
 * Shows a splash layout, then opens SelectActivity1 in a cleared task after a one-second delay on
 * the main thread. The pending launch lives in the handler field, so onDestroy can drop it.
 */
package com.hoho.android.gasdotserial.examples;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import base.BaseActivity;

public class SpashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spash);
        scheduleLaunch();

    }

    /**
     * Bound to the main looper, so the delayed launch runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private void scheduleLaunch() {
        // 1000 ms on the main looper; onDestroy cancels the post, so leaving early launches nothing.
        handler.postDelayed(() -> openSelectActivity(), 1000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, not only the
        // launch.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void openSelectActivity() {
        Intent intent = new Intent(SpashActivity.this, SelectActivity1.class);
        // Clearing the task on API levels above 10 means back from SelectActivity1 does not return
        // to the splash screen.
        intent.setFlags(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
