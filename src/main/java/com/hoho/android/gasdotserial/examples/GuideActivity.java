/*
 * Screen showing a title and picture for an inspection type read from the launching intent, with
 * one button to close and one to continue to MainActivity carrying the same type. Back hands over
 * to SelectActivity1 as a fresh task.
 */
package com.hoho.android.gasdotserial.examples;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class GuideActivity extends BaseActivity  {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_main)
    ImageView iv_main;
    int type;
    Context context;
    @OnClick
    void Select(View view){
        if(view.getId()==R.id.some_id){

            finish();


        }else if(view.getId()==R.id.tv_confirm){
            // type is passed on as an int extra, which is how MainActivity reads it, though this
            // screen received it as a string.
            Intent intent=new Intent(this,MainActivity.class);
            intent.putExtra("type",type);
            startActivity(intent);

        }
    }
    @Override
    public void onBackPressed() { super.onBackPressed();
        Intent intent=new Intent(context,SelectActivity1.class);
        intent.setFlags(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                :Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        context=this;

        // The type extra must be a numeric string: a missing extra gives null and parseInt throws.
        type=Integer.parseInt(getIntent().getStringExtra("type"));
        Log.e("HTJ","type: "+type);
        // Types 0, 1 and 2 each set a title and picture; any other value keeps the layout's
        // defaults.
        if(type==0){
            tv_title.setText("가스&벨브");
            iv_main.setImageResource(R.drawable.detectspot1);
        }else if(type==1){
            tv_title.setText("보일러");
            iv_main.setImageResource(R.drawable.detectspot2);
        }else if(type==2){
            tv_title.setText("계량기");
            iv_main.setImageResource(R.drawable.detectspot3);
        }
    }
}
