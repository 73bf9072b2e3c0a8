/*
 * Host activity that reads the inspection type from its intent into a shared static and places
 * DeviceConnectFragmenet in R.id.fragment on a fresh start. It closes itself whenever onFinish is
 * called, and Back or the Up arrow hand over to SelectActivity1 as a fresh task.
 */
package com.hoho.android.gasdotserial.examples;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import base.BaseActivity;

public class MainActivity extends BaseActivity implements
        FragmentManager.OnBackStackChangedListener, TerminalFragment.OnFinishListener {
    /**
     * Static, so one value is shared by all code in the process and overwritten on each onCreate;
     * 3 is used when the intent carries no int extra.
     */
    public static int type=3;

    Context context;
    String logTag="HTJ";
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    public void onBackStackChanged() {
    }

    @Override
    public void onFinish(String message) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(context,SelectActivity1.class);
        intent.setFlags(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                :Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=this;
        Intent intent=getIntent();
        MainActivity.type=intent.getIntExtra("type",3);
        Log.e(logTag,"type: "+MainActivity.type);
       getSupportFragmentManager().addOnBackStackChangedListener(this);

        // After recreation saved fragments come back from the fragment manager, so only a fresh
        // start adds one.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, new DeviceConnectFragmenet(), "devices").commit();
        else
            onBackStackChanged();

    }


    @Override
    protected void onNewIntent(Intent intent) {

        // Only a USB-attach intent is logged; no probing is triggered here.
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            Log.e(logTag,"onNewIntent");
        }
        super.onNewIntent(intent);
    }






}
