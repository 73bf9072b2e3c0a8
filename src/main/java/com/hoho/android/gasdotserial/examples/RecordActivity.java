/*
 * Screen that shows the inspection records kept by RecordPreferences for the current and previous
 * calendar month. onCreate either reveals three empty-state views, when neither month has records,
 * or builds a flat list of date headers, status rows and one closing item for RecordAdapter. Both
 * month keys come from the two formatting helpers, and every day string fetched from the store is
 * split into year, month and day to build a header.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecordActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_some1)
    ImageView iv_some1;
    @BindView(R.id.some_id2)
    TextView some_id2;
    @BindView(R.id.some_id3)
    TextView some_id3;
    Context context;
    /**
     * Month key as four-digit year, hyphen, two-digit month, taken from the device clock in the
     * default time zone.
     */
    String currentMonthKey() {
        long currentTime = System.currentTimeMillis();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

        String strMonth = sdf.format(new Date(currentTime));
        return strMonth;
    }
    String previousMonthKey() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        Calendar cal = Calendar.getInstance();
        // Calendar.add moves the year back as well when the current month is January, so the key
        // names December of the previous year.
        cal.add(Calendar.MONTH, -1);
        String fmResult = dateFormat.format(cal.getTime());
        return fmResult;
    }
    @OnClick
    void click(){
        // Launches SelectActivity1 as Back does, but without running the default Back handling
        // first.
        Intent intent=new Intent(context,SelectActivity1.class);
        intent.setFlags(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                :Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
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
        setContentView(R.layout.activity_record);
        context=this;
        ButterKnife.bind(this);
        Log.e("HTJ", " activity_record onCreate");


        // A count of zero or below in both months selects the empty state, and then the list gets
        // no adapter at all.
        if(RecordPreferences.getInstance(context).getMonthNumber(previousMonthKey())<=0
                &&RecordPreferences.getInstance(context).getMonthNumber(currentMonthKey())<=0){
            iv_some1.setVisibility(View.VISIBLE);
            some_id2.setVisibility(View.VISIBLE);
            some_id3.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        else{

        List<ModelItem> dataList = new ArrayList<>();

            // Current month first, then previous; within each month indices run from the count
            // down to 1.
            int month_detect_number = RecordPreferences.getInstance(context).getMonthNumber(currentMonthKey());

            for(int i = month_detect_number; i>0; i--){

                Log.e("RECORD", "이번달");
                String monthDayList = RecordPreferences.getInstance(context).getMonthDayList(currentMonthKey(),i);
                // The stored string must hold at least three hyphen-separated parts with numeric
                // month and day, or the split index or parseInt throws.
                String[] parts = monthDayList.split("-");
                String part0 = parts[0];
                // Drops each occurrence of "20" from the year text to shorten it.
                part0 = part0.replace("20","");
                String part1 = parts[1];
                String part2 = parts[2];
                // Parsing to int drops leading zeros, so a month part of 05 prints as 5.
                int month= Integer.parseInt(part1);
                int day= Integer.parseInt(part2);
                String dataText = part0+"년 "+month+"월 "+day+"일";

                DateItem modelDate = new DateItem(dataText);
                // View type 0 marks a date header; its status rows follow with view type 1.
                dataList.add(new ModelItem(0, modelDate));



                    // The full day string is the key for that day's count and for each record's
                    // type and result.
                    int day_detect_number = RecordPreferences.getInstance(context).getDayNumber(monthDayList);
                    for(int x = day_detect_number; x>0; x--) {
                        int type = RecordPreferences.getInstance(context).getMonthDayType(monthDayList,x);

                        int result = RecordPreferences.getInstance(context).getMonthDayResult(monthDayList,x);
                        String typeS="";
                        String resultS="";
                        // Types 0 to 3 map to labels; any other type leaves the label empty.
                        if(type==0){
                            typeS="가스&벨브";
                        }else if(type==1){
                            typeS="보일러";
                        }else if(type==2){
                            typeS="계량기";
                        }else if(type==3){
                            typeS="신속점검";
                        }

                        // Result 0 gets one label; every nonzero result shares the other.
                        if(result==0){
                            resultS="양호";
                        }else{
                            resultS="누출 감지";
                        }


                        StatusItem modelStatus = new StatusItem(typeS, resultS);
                        dataList.add(new ModelItem(1, modelStatus));
                    }



            }
            // Same steps as the loop above, applied to the previous month's key.
            int month_detect_number2 = RecordPreferences.getInstance(context).getMonthNumber(previousMonthKey());
            for(int i = month_detect_number2; i>0; i--){
                Log.e("RECORD", "저번달");
                String monthDayList = RecordPreferences.getInstance(context).getMonthDayList(previousMonthKey(),i);
                String[] parts = monthDayList.split("-");
                String part0 = parts[0];
                part0 = part0.replace("20","");
                String part1 = parts[1];
                String part2 = parts[2];
                int month= Integer.parseInt(part1);
                int day= Integer.parseInt(part2);
                String dataText = part0+"년 "+month+"월 "+day+"일";
                DateItem modelDate = new DateItem(dataText);
                dataList.add(new ModelItem(0, modelDate));


                    int day_detect_number = RecordPreferences.getInstance(context).getDayNumber(monthDayList);
                    for(int x = day_detect_number; x>0; x--) {
                        int type = RecordPreferences.getInstance(context).getMonthDayType(monthDayList,x);

                        int result = RecordPreferences.getInstance(context).getMonthDayResult(monthDayList,x);
                        String typeS="";
                        String resultS="";
                        if(type==0){
                            typeS="가스&벨브";
                        }else if(type==1){
                            typeS="보일러";
                        }else if(type==2){
                            typeS="계량기";
                        }else if(type==3){
                            typeS="신속점검";
                        }

                        if(result==0){
                            resultS="양호";
                        }else{
                            resultS="누출 감지";
                        }


                        StatusItem modelStatus = new StatusItem(typeS, resultS);
                        dataList.add(new ModelItem(1, modelStatus));
                    }


            }



        // A single view-type 2 item always ends a non-empty list; its strings are fixed text.
        StatusItem modelStatus = new StatusItem("typeS", "resultS");
        dataList.add(new ModelItem(2, modelStatus));

        // The adapter gets the list in the order built: headers each followed by their rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecordAdapter mAdapter = new RecordAdapter(context, dataList);
        recyclerView.setAdapter(mAdapter);


    }
    }
}
