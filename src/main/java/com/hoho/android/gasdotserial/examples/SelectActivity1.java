/*
 * Shows three inspection-type labels and marks each one completed when any day recorded for the
 * current year-month has that type. The record lookups go through RecordPreferences, keyed by
 * currentYearMonth(). Clicks go through Select: two ids open RecordActivity or MainActivity
 * directly. The check button first probes attached USB devices for a serial driver, then opens
 * SelectActivity2 with the three type flags if one is found, or ConnectActivity if not.
 * refreshCheckMarks and detectUsbDriver write the boolean fields, and Select reads them
 * afterwards.
 */
package com.hoho.android.gasdotserial.examples;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hoho.android.gasdotserial.driver.UsbSerialDriver;
import com.hoho.android.gasdotserial.driver.UsbSerialProber;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectActivity1 extends BaseActivity {


    /**
     * Filled in by ButterKnife.bind in onCreate; each is null before that call.
     */
    @BindView(R.id.check0)
    TextView check0;
    @BindView(R.id.check1)
    TextView check1;
    @BindView(R.id.check2)
    TextView check2;
    Context context;
    /**
     * The three type flags are only ever set to true in this class, so they keep any true value
     * for the life of the instance; driverFound is rewritten by every detectUsbDriver call.
     */
    boolean type0Found = false, type1Found = false, type2Found = false, driverFound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select1);
        context = this;
        // Must run before refreshCheckMarks, which writes to check0 to check2.
        ButterKnife.bind(this);


        refreshCheckMarks();
        Log.e("HTJ", "onCreate: " + driverFound );

    }

    /**
     * The outer loop runs once per count returned by getMonthNumber for the current month key. The
     * inner loop takes the day list at 1-based index k+1 and asks the type of each 1-based entry
     * j+1. For example, a count of 2 visits list indexes 1 and 2.
     */
    void refreshCheckMarks() {

        Log.e("HHHHHHHH", "" + RecordPreferences.getInstance(context).getMonthNumber(currentYearMonth()));
        Log.e("HHHHHHHH", "" + RecordPreferences.getInstance(context).getDayNumber(RecordPreferences.getInstance(context).getMonthDayList(currentYearMonth(), 0)));

        // Both loop bounds call RecordPreferences.getInstance again on every pass rather than
        // caching the counts.
        for (int k = 0; k < RecordPreferences.getInstance(context).getMonthNumber(currentYearMonth()); k++) {
            for (int j = 0; j < RecordPreferences.getInstance(context).getDayNumber(RecordPreferences.getInstance(context).getMonthDayList(currentYearMonth(), k + 1)); j++) {
                Log.e("HHHHHHHH", "" + RecordPreferences.getInstance(context).getMonthNumber(currentYearMonth()));
                Log.e("HHHHHHHH", "" + RecordPreferences.getInstance(context).getDayNumber(RecordPreferences.getInstance(context).getMonthDayList(currentYearMonth(), k)));

                    int type = RecordPreferences.getInstance(context).getMonthDayType(RecordPreferences.getInstance(context).getMonthDayList(currentYearMonth(), k + 1), j + 1);

                    // Only types 0, 1 and 2 set a flag; any other stored value is ignored.
                    if (type == 0) {
                        type0Found = true;
                    } else if (type == 1) {
                        type1Found = true;
                    } else if (type == 2) {
                        type2Found = true;
                    }
                }
            }

        // A label is only restyled when its flag is true; otherwise it keeps whatever look the
        // layout gives it.
        if (type0Found) {
            check0.setTextColor(getResources().getColor(R.color.white));
            check0.setBackground(getResources().getDrawable(R.drawable.round_green));
            check0.setText("✓점검완료");
        }
        if (type1Found) {
            check1.setTextColor(getResources().getColor(R.color.white));
            check1.setBackground(getResources().getDrawable(R.drawable.round_green));
            check1.setText("✓점검완료");
        }
        if (type2Found) {
            check2.setTextColor(getResources().getColor(R.color.white));
            check2.setBackground(getResources().getDrawable(R.drawable.round_green));
            check2.setText("✓점검완료");
        }
    }

    /**
     * Four-digit year and two-digit month joined by a hyphen, in the default locale and time zone;
     * used as the month key for RecordPreferences lookups.
     */
    String currentYearMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        long l = System.currentTimeMillis();
        return sdf.format(new Date(l));
    }

    // The first device whose driver reports a port makes a driver count as found.
    void detectUsbDriver() {
        // The default prober is tried before the custom prober from ProberFactory, and a device
        // counts only if one of them returns a driver.
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbSerialProber defaultProber = UsbSerialProber.getDefaultProber();
        UsbSerialProber customProber = ProberFactory.createProber();
        driverFound = false;
        // Iteration order follows the device map's values, so which device ends the scan first is
        // not fixed.
        for (UsbDevice usbDevice : manager.getDeviceList().values()){
            UsbSerialDriver driver = defaultProber.probeDevice(usbDevice);
            if (driver == null) {
                driver = customProber.probeDevice(usbDevice);
            }
            if(driver != null) {
                // driverFound becomes true only when the driver reports at least one port.
                for (int portNum = 0; portNum < driver.getPorts().size(); portNum++) {
                    driverFound = true;
                }
            }else{
                // Because the loop breaks as soon as the flag is true, the value after the loop is
                // true exactly when some device yielded a driver with at least one port.
                driverFound = false;
            }
            if (driverFound) {
                break;
            }
        }
        Log.e("HTJ", "driver: " + driverFound );
    }

    @OnClick
    void Select(View view) {
        // Stays null for any other view id, in which case nothing is started.
        Intent intent = null;
        if (view.getId() == R.id.some_id) {
            intent = new Intent(context, RecordActivity.class);
        } else if (view.getId() == R.id.tv_speed_check) {
            intent = new Intent(this, MainActivity.class);
        } else if (view.getId() == R.id.check_Btn) {
            // Probing runs on every click, so a device plugged in or removed between clicks is
            // seen.
            detectUsbDriver();
            if(driverFound){
                intent = new Intent(context, SelectActivity2.class);
                // Passed as booleans under keys "type0" to "type2", reflecting whatever
                // refreshCheckMarks found.
                intent.putExtra("type0",type0Found );
                intent.putExtra("type1",type1Found );
                intent.putExtra("type2",type2Found );
            }else{
                intent = new Intent(context, ConnectActivity.class);
            }
        }
        if(intent != null){
            startActivity(intent);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only logs the last driverFound value; onResume does not refresh the check marks or
        // re-probe.
        Log.e("HTJ", "onresume: " + driverFound );
    }
}
