/*
 * Lets the user pick one of three inspection types, or none, by tapping three panels that show a
 * checked or unchecked image. The confirm button then opens GuideActivity with the pick as a
 * string extra. The three booleans hold the selection: updateCheckBoxes is the only writer, and
 * Select reads them. The back button and one id in Select restart SelectActivity1 in a cleared
 * task instead of just returning to it.
 */
package com.hoho.android.gasdotserial.examples;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class SelectActivity2 extends BaseActivity {

    @BindView(R.id.check0)
    ImageView check0;
    @BindView(R.id.check1)
    ImageView check1;
    @BindView(R.id.check2)
    ImageView check2;

    Context context;



    /**
     * Acts like a radio group: at most one is true at a time, and all start false.
     */
    boolean type0Selected = false, type1Selected = false, type2Selected = false;

    @Override
    public void onBackPressed() {
        // super finishes this activity. The new SelectActivity1 then starts with a cleared task,
        // so its onCreate runs again and recomputes the marks.
        super.onBackPressed();
        Intent intent = new Intent(context, SelectActivity1.class);
        // Above API 10 the task is cleared and started fresh; on older versions only the
        // activities above SelectActivity1 are cleared.
        intent.setFlags(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select2);
        context = this;
        ButterKnife.bind(this);

    }

    /**
     * Tapping the selected panel clears it, and tapping another panel selects it and clears the
     * other two, images included. For example, with type1 selected, updateCheckBoxes(0) leaves
     * only type0 true. Any number other than 0 to 2 changes nothing.
     */
    void updateCheckBoxes(int selectedCheckNum) {

        switch (selectedCheckNum) {
            case 0:
                if (type0Selected) {//panel 비활성화
                    type0Selected = false;
                    check0.setImageResource(R.drawable.checkedno);
                } else {//panel 활성화
                    type0Selected = true;
                    check0.setImageResource(R.drawable.checkedyes);
                }
                type1Selected = false;
                type2Selected = false;
                check1.setImageResource(R.drawable.checkedno);
                check2.setImageResource(R.drawable.checkedno);
                break;
            case 1:
                if (type1Selected) {//panel 비활성화
                    type1Selected = false;
                    check1.setImageResource(R.drawable.checkedno);
                } else {//panel 활성화
                    type1Selected = true;
                    check1.setImageResource(R.drawable.checkedyes);
                }
                type0Selected = false;
                type2Selected = false;
                check0.setImageResource(R.drawable.checkedno);
                check2.setImageResource(R.drawable.checkedno);
                break;
            case 2:
                if (type2Selected) {//panel 비활성화
                    type2Selected = false;
                    check2.setImageResource(R.drawable.checkedno);
                } else {//panel 활성화
                    type2Selected = true;
                    check2.setImageResource(R.drawable.checkedyes);
                }
                type0Selected = false;
                type1Selected = false;
                check0.setImageResource(R.drawable.checkedno);
                check1.setImageResource(R.drawable.checkedno);
                break;
            default:
                break;
        }
    }

    @OnClick
    void Check(View view) {
        // Panels ll0 to ll2 map to selections 0 to 2; other ids are ignored.
        if (view.getId() == R.id.ll0) {
            updateCheckBoxes(0);
        } else if (view.getId() == R.id.ll1) {
            updateCheckBoxes(1);
        } else if (view.getId() == R.id.ll2) {
            updateCheckBoxes(2);
        }
    }



    @OnClick
    void Select(View view) {
        Intent intent = null;
        if (view.getId() == R.id.some_id) {
            intent = new Intent(context, SelectActivity1.class);
            intent.setFlags(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (view.getId() == R.id.tv_speed_check) {//속도체크
            intent = new Intent(this, MainActivity.class);
        } else if (view.getId() == R.id.check_Btn) {
            // The intent is built before the selection is checked; with nothing selected it is
            // discarded by the return below.
            intent = new Intent(context, GuideActivity.class);
            // Since at most one flag is true, exactly one "type" extra is added when any panel is
            // selected.
            if (type0Selected) {
                intent.putExtra("type", "0");
            } else if (type1Selected) {
                intent.putExtra("type", "1");
            } else if (type2Selected) {
                intent.putExtra("type", "2");
            }else{
                Toast.makeText(context, "점검 대상을 선택해 주세요.",Toast.LENGTH_SHORT).show();
            }

            Log.e("HTJ", "ck0: " + type0Selected);
            Log.e("HTJ", "ck1: " + type1Selected);
            Log.e("HTJ", "ck2: " + type2Selected);

                // Returning here skips startActivity, so the user stays on this screen after the
                // toast.
                if (!type0Selected && !type1Selected && !type2Selected) {//패널 모두 활성화 되어 있지 않을 시, 화면 변화없음
                return;
            }
        }
        // Null only for ids not matched above.
        if (intent != null) {
            startActivity(intent);
        }

    }
}
