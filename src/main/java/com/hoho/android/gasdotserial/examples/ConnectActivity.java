/*
 * Screen that closes itself from either of two buttons and, on Back, hands over to SelectActivity1
 * as a fresh task. ButterKnife.bind in onCreate wires the clicks, and context is set there for
 * later use by onBackPressed.
 */
package com.hoho.android.gasdotserial.examples;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class ConnectActivity extends BaseActivity {

    Context context;
    @OnClick
    void Click(View view){
        if(view.getId()==R.id.check_Btn ||view.getId()==R.id.some_id){
            finish();

        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(context,SelectActivity1.class);
        // SDK_INT above GINGERBREAD_MR1 means API 11 or newer, where FLAG_ACTIVITY_CLEAR_TASK
        // exists; older devices fall back to CLEAR_TOP.
        intent.setFlags(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                :Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        context=this;
        ButterKnife.bind(this);


    }
}
