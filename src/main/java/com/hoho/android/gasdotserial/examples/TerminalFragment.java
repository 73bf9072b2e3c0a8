/*
 * Runs a gas check against a USB serial device and records the result. A timer writes a fixed poll
 * command once a second. Replies reach onNewData, are handled on the main looper, are buffered as
 * hex text and are decoded into a two-digit count and a four-digit gas reading. The stage field (1
 * to 4) and the visible group of views change together, through a connection count, a ready
 * screen, a 16-tick check and a result screen. Frames, timers and taps on tv_stop or some_id move
 * the stage forward. When a check ends, the result appears in a dialog and is added to
 * RecordPreferences under today's month and date.
 */
package com.hoho.android.gasdotserial.examples;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hoho.android.gasdotserial.driver.UsbSerialDriver;
import com.hoho.android.gasdotserial.driver.UsbSerialPort;
import com.hoho.android.gasdotserial.driver.UsbSerialProber;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import util.SerialIoManager;

/**
 * Implements SerialIoManager.Listener so the I/O manager can hand received bytes and read errors
 * to this fragment.
 */
public class TerminalFragment extends Fragment implements SerialIoManager.Listener {

    public String logTag = "GasTerminal";

    @BindView(R.id.stage0_main)ImageView stage0_main;
    @BindView(R.id.some_id)ImageView some_id;
    @BindView(R.id.stage0_tv_count)TextView stage0_tv_count;
    @BindView(R.id.stage0_tv_text)TextView stage0_tv_text;
    @BindView(R.id.stage1_main)ImageView stage1_main;
    @BindView(R.id.stage1_tv_text)TextView stage1_tv_text;
    @BindView(R.id.stage2_main)ImageView stage2_main;
    @BindView(R.id.stage2_tv_text)TextView stage2_tv_text;
    @BindView(R.id.stage2_tv_text2)TextView stage2_tv_text2;
    @BindView(R.id.stage2_tv_count)TextView stage2_tv_count;
    @BindView(R.id.stage3_main)ImageView stage3_main;
    @BindView(R.id.stage3_tv_text)TextView stage3_tv_text;
    @BindView(R.id.stage3_tv_text1)TextView stage3_tv_text1;
    @BindView(R.id.stage3_tv_text2)TextView stage3_tv_text2;
    @BindView(R.id.stage3_tv_text3)TextView stage3_tv_text3;
    @BindView(R.id.tv_stop)TextView tv_stop;

    /**
     * Unknown until the first connect attempt, Requested while the system permission prompt is
     * open, and then Granted or Denied, which only broadcastReceiver sets.
     */
    private enum PermissionState { Unknown, Requested, Granted, Denied };

    private int deviceId, portIndex;
    private PermissionState permission = PermissionState.Unknown;
    private boolean connected = false;
    private int baudRate;
    private boolean withIoManager;
    private UsbSerialPort serialPort;

    /**
     * Stage numbers run one ahead of the view-group names: stage 1 shows the stage0 views, 2 shows
     * stage1, 3 shows stage2 and 4 shows stage3.
     */
    int stage = 1;
    /**
     * Set when the record screen is opened, so that disconnect() in the onPause that follows does
     * not also start SelectActivity1. resetStage clears it.
     */
    boolean recordRequested = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public interface OnFinishListener {
        /**
         * 프래그먼트가 동작을 마치고 종료될 때 간단한 메세지를 전달할 수 있습니다.
         * @param message 종료 메세지
         */
        void onFinish(String message);
    }

    private Activity activity;
    /**
     * Registered in onResume and unregistered in onPause. It stores the user's answer to the
     * permission request made in connectDevice and then retries the connection. After a denial the
     * retry does not ask again, because a request is made only from the Unknown state.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.hoho.android.gasdotserial.examples.GRANT_USB".equals(intent.getAction())) {
                permission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                        ? PermissionState.Granted : PermissionState.Denied;
                connectDevice();
            }
        }
    };

    private SerialIoManager usbIoManager;
    private final Handler mainLooper = new Handler(Looper.getMainLooper());

    /**
     * Its bytes are appended to every command in sendCommand.
     */
    private String newLine = "\r\n";
    /**
     * Hex text of the bytes received so far, two digits and a space per byte, collected across
     * reads until a whole frame is parsed.
     */
    String receive = "";
    String CountValue = "";
    String GasValue = "";
    /**
     * Number of ticks left in a check. Each tick decrements before it displays, so 16 shows 15
     * down to 0. The value is set back to 16 wherever a check is abandoned or restarted.
     */
    public int checkCount = 16;
    /**
     * Detection threshold. A reading strictly greater than it counts as gas: 5001 counts, 5000
     * does not.
     */
    public int GasValueCount = 5000;
    /**
     * Latched by any qualifying frame and cleared after the result is saved, or when a check is
     * abandoned or restarted.
     */
    public boolean GasDetected = false;
    public int headCount = 0;
    /**
     * Stays false until the first frame is parsed. Only a first frame whose count is 00 starts the
     * countdown. Later 00 frames go straight to the ready screen.
     */
    boolean parsed = false;

    public int secondCount = 4;

    /**
     * Polls once a second on a new Timer thread, with the first poll at once. sendCommand drops
     * the write while the device is not connected, so early ticks only bump headCount.
     * parseReceived stops the polling when the count reaches 00, and Stop or disconnect stops it
     * otherwise.
     */
    public void startHeadCount() {
        Log.e("GasView","HeadStart" );
        headTimer = new TimerTask() {
            @Override
            public void run() {
                sendCommand("02 31 30 03");
                headCount++;
            }
        };
        Timer mTimer = new Timer();
        mTimer.schedule(headTimer, 0, 1000);
    }

    /**
     * Runs at 0, 1, 2 and 3 seconds and shows 4, 3, 2 and 1. After the fourth run secondCount
     * reaches 0, the task cancels itself and the UI switches to the ready screen with stage 2.
     */
    public void startCountDown(){
        countDownTimer = new TimerTask() {
            void countDown(int count){
                stage0_tv_count.setText( count + "");
            }
            void moveNextStage(){
                hideAllStage();
                stage1_main.setVisibility(View.VISIBLE);
                stage1_tv_text.setVisibility(View.VISIBLE);
                tv_stop.setVisibility(View.VISIBLE);

                tv_stop.setText("점검 시작");
                tv_stop.setBackground(getResources().getDrawable(R.drawable.round_blue));
                stage=2;

            }
            @Override
            public void run() {
                // The value is taken before the decrement below, which would otherwise run first.
                int count = secondCount;
                // Timer tasks run off the main thread, so each view change is sent to the UI
                // thread.
                getActivity().runOnUiThread(() -> countDown(count));
                secondCount -= 1;

                if (secondCount == 0) {
                    countDownTimer.cancel();
                   getActivity().runOnUiThread(this::moveNextStage);
                }
            }
        };
        Timer mTimer = new Timer();
        mTimer.schedule(countDownTimer, 0, 1000);
    }

    /**
     * Each tick sends a poll so that frames keep arriving during the check. The gas comparison in
     * parseReceived is enabled only once checkTimer has been created.
     */
    public void startCheckTimer() {
        checkTimer = new TimerTask() {
            void showCheckCount() {
                stage2_tv_count.setText(checkCount + "");
                // The image follows checkCount mod 3: 0 gives sonar1, 2 gives sonar2 and 1 gives
                // sonar3. So 15, 14 and 13 show images 1, 2 and 3. The value 16 is never shown
                // here.
                if (checkCount == 15 || checkCount == 12 || checkCount == 9 || checkCount == 6 || checkCount == 3 || checkCount == 0) {
                    stage2_main.setImageResource(R.drawable.gasdotsonar1);
                } else if (checkCount == 14 || checkCount == 11 || checkCount == 8 || checkCount == 5 || checkCount == 2) {
                    stage2_main.setImageResource(R.drawable.gasdotsonar2);
                } else if (checkCount == 13 || checkCount == 10 || checkCount == 7 || checkCount == 4 || checkCount == 1) {
                    stage2_main.setImageResource(R.drawable.gasdotsonar3);
                }
            }
            // Opens the result screen and a dialog chosen by GasDetected, then saves the record.
            // saveDetection reads GasDetected, so the reset has to come after it.
            void moveNextStage(){
                hideAllStage();
                some_id.setVisibility(View.VISIBLE);
                stage3_main.setVisibility(View.VISIBLE);
                stage3_tv_text.setVisibility(View.VISIBLE);
                stage3_tv_text1.setVisibility(View.VISIBLE);
                stage3_tv_text2.setVisibility(View.VISIBLE);
                stage3_tv_text3.setVisibility(View.VISIBLE);

                tv_stop.setVisibility(View.VISIBLE);
                tv_stop.setBackground(getResources().getDrawable(R.drawable.round_blue));
                tv_stop.setText("점검 완료");

                stage = 4;
                Log.e(logTag, "GasDetect: " + GasDetected);
                if(GasDetected) {
                    Log.e(logTag, "발견되었습니다.");
                    showDetectDialog();

                }else {
                    Log.e(logTag, "발견되지 않았삽느디ㅏ..");
                    showNoDetectDialog();

                }

                saveDetection();

                GasDetected=false;
            }
            @Override
            public void run() {
                sendCommand("02 31 30 03");
                checkCount -= 1;
                Log.e(logTag, "CheckTime: " + checkCount);

                getActivity().runOnUiThread(this::showCheckCount);

                // This tick has already sent its poll and updated the display. The result screen
                // follows once the task has cancelled itself.
                if (checkCount == 0) {
                    Log.e(logTag, "GasDetect: " + GasDetected);

                    checkTimer.cancel();
                    getActivity().runOnUiThread(this::moveNextStage);
                }
            }
        };
        Timer mTimer = new Timer();
        mTimer.schedule(checkTimer, 0, 1000);
    }

    /**
     * Month and day records use slots counted from 1. The month's date list gains today's date
     * only once, and the day's counter grows on every saved check.
     */
    void saveDetection(){
        boolean same = false;
        int i;

        // Looks through slots 1 to getMonthNumber for today's date. An empty month runs no
        // iterations and leaves same false.
        for (i = 0; i < RecordPreferences.getInstance(getActivity()).getMonthNumber(thisMonth()); i++) {
            String yyyy_mm_dd = RecordPreferences.getInstance(getActivity()).getMonthDayList(thisMonth(), i + 1);
            Log.e("HHHHHHHH", "yyyy_mm_dd: " + yyyy_mm_dd);
            if (yyyy_mm_dd.equals(todayDate())) {
                Log.e("HHHHHHHH", "중복");
                same = true;
                break;
            }
        }

        if(same == false){
            Log.e("HHHHHHHH", "중복안되있음");
             // For example, if the month list holds 2 dates and today's date is not among them,
             // the count becomes 3 and today's date goes into slot 3.
             i = RecordPreferences.getInstance(getActivity()).getMonthNumber(thisMonth()) + 1;
             RecordPreferences.getInstance(getActivity()).setMonthNumber(thisMonth(), i);
             RecordPreferences.getInstance(getActivity()).setMonthDayList(thisMonth(), i, todayDate());
        }

        // The first check of the day gives j = 1 and the second gives j = 2. Both the type and the
        // result are stored under that j, with 1 for detected and 0 for not detected.
        int j = RecordPreferences.getInstance(getActivity()).getDayNumber(todayDate())+1;
        RecordPreferences.getInstance(getActivity()).setDayNumber(todayDate(), j);

        RecordPreferences.getInstance(getActivity()).setMonthDayType(todayDate(),j,MainActivity.type);

        if(GasDetected){
            RecordPreferences.getInstance(getActivity()).setMonthDayResult(todayDate(), j, 1);
        }else{
            RecordPreferences.getInstance(getActivity()).setMonthDayResult(todayDate(), j, 0);
        }
    }

    /**
     * The year-month-day string is the key for the day records and the value stored in the month's
     * date list.
     */
    String todayDate(){
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        String strNow = sdfNow .format(date);

        return strNow;
    }

    /**
     * The year-month string is the key for the month's count and date list.
     */
    String thisMonth(){
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM");
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        String strNow = sdfNow .format(date);

        return strNow;
    }

    /**
     * Calendar.add also moves the year back when the month wraps. The result is only logged in
     * onCreate.
     */
    String previousMonth(){
        DateFormat df = new SimpleDateFormat("yyyy-MM");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        String previousMonth = df.format(c.getTime());       // 전달 출력

        return previousMonth;
    }

    /**
     * One handler serves three views. It branches by view id and then by the current stage.
     */
    @OnClick
    void Stop(View v){
        if(v.getId() == R.id.tv_stop) {
            switch (stage) {
                // Leaving during the connection count tells the host to finish and stops the head
                // and countdown polling.
                case 1: {
                    OnFinishListener listener = (OnFinishListener) activity;
                    listener.onFinish("Finsish");

                    if (headTimer != null) {
                        headTimer.cancel();
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
                break;
                // Starts the check. The button stays hidden while it runs, and the timer moves the
                // screen to stage 4 when it ends.
                case 2: {
                    hideAllStage();
                    stage2_main.setVisibility(View.VISIBLE);
                    stage2_tv_text.setVisibility(View.VISIBLE);
                    stage2_tv_text2.setVisibility(View.VISIBLE);
                    stage2_tv_count.setVisibility(View.VISIBLE);

                    tv_stop.setVisibility(View.GONE);


                    stage = 3;
                    startCheckTimer();
                }
                break;
                // Shows the result views directly. Unlike the timer's path, this opens no dialog
                // and saves nothing.
                case 3: {
                    hideAllStage();
                    stage3_main.setVisibility(View.VISIBLE);
                    stage3_tv_text.setVisibility(View.VISIBLE);
                    stage3_tv_text1.setVisibility(View.VISIBLE);
                    stage3_tv_text2.setVisibility(View.VISIBLE);
                    stage3_tv_text3.setVisibility(View.VISIBLE);

                    tv_stop.setVisibility(View.VISIBLE);
                    tv_stop.setBackground(getResources().getDrawable(R.drawable.round_blue));
                    tv_stop.setText("점검 완료");

                    stage = 4;
                }
                break;
                case 4: {
                    resetStage(true);
                }
                break;
            }
        }
        else if(v.getId() ==  R.id.some_id){
            Intent intent;

            switch (stage){
                case 1:
                {
                    OnFinishListener listener = (OnFinishListener) activity;
                    listener.onFinish("Finsish");
                    return;
                }
                case 2:
                {
                    hideAllStage();
                    stage0_main.setVisibility(View.VISIBLE);
                    stage0_tv_count.setVisibility(View.VISIBLE);
                    stage0_tv_text.setVisibility(View.VISIBLE);

                    tv_stop.setVisibility(View.VISIBLE);

                    tv_stop.setText("연결 중단");
                    tv_stop.setBackground(getResources().getDrawable(R.drawable.round_gray_blue));
                    stage = 1;
                }return;
                // Abandoning a check cancels its timer and resets the count and the detection
                // flag, so the next start begins fresh.
                case 3:
                {
                    hideAllStage();
                    stage1_main.setVisibility(View.VISIBLE);
                    stage1_tv_text.setVisibility(View.VISIBLE);

                    tv_stop.setVisibility(View.VISIBLE);

                    tv_stop.setText("점검 시작");
                    tv_stop.setBackground(getResources().getDrawable(R.drawable.round_blue));
                    stage = 2;

                    if(checkTimer != null){
                        checkTimer.cancel();
                    }
                    checkCount = 16;
                    GasDetected = false;
                }return;
                case 4:
                {
                    intent = new Intent(getActivity(), SelectActivity1.class);
                    // FLAG_ACTIVITY_CLEAR_TASK does not exist up to API 10, so CLEAR_TOP is used
                    // there. Newer versions clear the whole task, so the terminal is not left
                    // underneath.
                    if(Build.VERSION.SDK_INT <=Build.VERSION_CODES.GINGERBREAD_MR1)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    else
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                     startActivity(intent);
                }return;
            }

        }
        else if(v.getId() == R.id.stage3_tv_text3) {
            // Set before the new activity starts, so the disconnect() during the following onPause
            // does not also open SelectActivity1.
            recordRequested = true;
            Log.e(logTag, "stage_tv_test3");
            Intent intent = new Intent(getActivity(), RecordActivity.class);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            else
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

             startActivity(intent);
        }
    }

    /**
     * With true, leaves for SelectActivity1. With false, which the dialogs' add_check uses,
     * returns to the ready screen for another check.
     */
    void resetStage(boolean closeTerminal){
        recordRequested = false;
        if(closeTerminal){
            Intent intent = new Intent(getActivity(), SelectActivity1.class);
            if(Build.VERSION.SDK_INT <=Build.VERSION_CODES.GINGERBREAD_MR1)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            else
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

             startActivity(intent);

        }else {
            GasDetected=false;

            hideAllStage();
            some_id.setVisibility(View.GONE);
            stage1_main.setVisibility(View.VISIBLE);
            stage1_tv_text.setVisibility(View.VISIBLE);

            tv_stop.setVisibility(View.VISIBLE);

            tv_stop.setText("점검 시작");
            tv_stop.setBackground(getResources().getDrawable(R.drawable.round_blue));
            stage = 2;
            checkCount = 16;
        }
    }

    /**
     * Hides every stage view. Callers set tv_stop and some_id themselves.
     */
    void hideAllStage(){
        stage0_main.setVisibility(View.GONE);
        stage2_tv_count.setVisibility(View.GONE);
        stage0_tv_count.setVisibility(View.GONE);
        stage0_tv_text.setVisibility(View.GONE);
        stage1_main.setVisibility(View.GONE);
        stage1_tv_text.setVisibility(View.GONE);
        stage2_main.setVisibility(View.GONE);
        stage2_tv_text.setVisibility(View.GONE);
        stage2_tv_text2.setVisibility(View.GONE);
        stage3_main.setVisibility(View.GONE);
        stage3_tv_text.setVisibility(View.GONE);
        stage3_tv_text1.setVisibility(View.GONE);
        stage3_tv_text2.setVisibility(View.GONE);
        stage3_tv_text3.setVisibility(View.GONE);

    }

    public TerminalFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Keeps the fragment and its fields, such as the timers and the port, across configuration
        // changes. getArguments() must not be null here.
        setRetainInstance(true);
        deviceId = getArguments().getInt("device");
        portIndex = getArguments().getInt("port");
        baudRate = getArguments().getInt("baud");

        // The baud argument is read but always replaced with 9600.
        baudRate = 9600;
        Log.e(logTag, "BaudRate: " + baudRate);
        Log.e(logTag, "deviceId: " + deviceId);
        Log.e(logTag, "portNum: " + portIndex);

        withIoManager = getArguments().getBoolean("withIoManager");
        Log.e(logTag, "GetMonth: " + thisMonth());
        Log.e(logTag, "GetDay: " + todayDate());
        Log.e(logTag, "GetPreMonth: " + previousMonth());
    }

    @Override
    public void onPause() {
        Log.e(logTag, "onPause");

        // disconnect() also opens SelectActivity1 unless the record screen was requested. The
        // check timer is cancelled here because disconnect() leaves it running.
        if(connected) {
            disconnect();
        }

        if(checkTimer != null){
            checkTimer.cancel();
        }
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("com.hoho.android.gasdotserial.examples.GRANT_USB"), Context.RECEIVER_NOT_EXPORTED);

        // Posted so that connectDevice runs after onResume returns. Denied skips the attempt, and
        // Requested waits for the receiver.
        if(permission == PermissionState.Unknown || permission == PermissionState.Granted) {
            mainLooper.post(this::connectDevice);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("GasView","onCreateView" );
        View view = inflater.inflate(R.layout.fragment_terminal, container, false);
        ButterKnife.bind(this, view);

        // Polling starts as soon as the views are bound, before any connection exists.
        startHeadCount();

        // Both dialogs are built once and reused for every result.
        noDetectDialog = new Dialog(getActivity());
        noDetectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noDetectDialog.setContentView(R.layout.dialog_no_detect);

        detectDialog = new Dialog(getActivity());
        detectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detectDialog.setContentView(R.layout.dialog_detect);

       return view;
    }

    Dialog noDetectDialog, detectDialog;
    /**
     * Shown as non-cancelable, with its listeners set again on each show. add_check starts another
     * check, and complete only closes the dialog, leaving stage 4.
     */
    public void showNoDetectDialog(){
        noDetectDialog.show();
        noDetectDialog.setCancelable(false);

        TextView tv_yes = noDetectDialog.findViewById(R.id.add_check);
        tv_yes.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            resetStage(false);
            noDetectDialog.dismiss();
        }});

        noDetectDialog.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            noDetectDialog.dismiss();
        }});
    }

    public void showDetectDialog(){
        detectDialog.show();
        detectDialog.setCancelable(false);

        TextView tv_yes = detectDialog.findViewById(R.id.add_check);
        tv_yes.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            resetStage(false);
            detectDialog.dismiss();
        }});

        detectDialog.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            detectDialog.dismiss();
        }});
    }
    /*
     * Serial + UI
     */
    private void connectDevice() {
        // Finds the device by the id from the arguments. If it is no longer attached, the method
        // returns quietly and the stage does not change.
        UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        UsbDevice device = null;
        for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            if (usbDevice.getDeviceId() == deviceId) {
                device = usbDevice;
            }
        }
        if (device == null) {
            return;
        }

        // The default prober is tried first and the ProberFactory prober second. If neither
        // recognizes the device, nothing is opened.
        UsbSerialDriver driver = UsbSerialProber.getDefaultProber().probeDevice(device);

        if (driver == null) {
            driver = ProberFactory.createProber().probeDevice(device);
        }

        if (driver == null) {
            return;
        }

        if (driver.getPorts().size() < portIndex) {
            return;
        }

        serialPort = driver.getPorts().get(portIndex);

        UsbDeviceConnection usbConnection = usbManager.openDevice(driver.getDevice());
        // Permission is requested only when opening failed, the state is still Unknown and
        // permission is not already held. The answer arrives at broadcastReceiver, which calls
        // this method again.
        if (usbConnection == null && permission == PermissionState.Unknown && !usbManager.hasPermission(driver.getDevice())) {
            permission = PermissionState.Requested;
            // FLAG_IMMUTABLE is set from Android M upward and no flag is set below that.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
            PendingIntent usbPermissionIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent("com.hoho.android.gasdotserial.examples.GRANT_USB"), flags);
            usbManager.requestPermission(driver.getDevice(), usbPermissionIntent);
            return;
        }

        try{
            serialPort.open(usbConnection);
            // The port uses 8 data bits, 1 stop bit and no parity. Without the I/O manager nothing
            // reads the port, so no frames are parsed.
            serialPort.setParameters(baudRate, UsbSerialPort.DATABITS_8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
            if(withIoManager) {
                usbIoManager = new SerialIoManager(serialPort, this);
                usbIoManager.start();
            }
            connected = true;
        } catch (Exception e) {
            // Any failure while opening or setting up goes through disconnect(), which also leaves
            // this screen.
            disconnect();
        }
    }

    /**
     * The listener is cleared before stop() so that no callbacks arrive afterward. Close errors
     * are ignored. The head and countdown timers are cancelled here, but the check timer is not.
     */
    private void disconnect() {
        connected = false;
        if(usbIoManager != null) {
            usbIoManager.setListener(null);
            usbIoManager.stop();
        }
        usbIoManager = null;
        try {
            serialPort.close();
        } catch (IOException ignored) {}
        serialPort = null;


        if(headTimer != null){
            headTimer.cancel();
        }

        if( countDownTimer != null){
            countDownTimer.cancel();
        }
        Log.e(logTag, "dissconnect");

        if(!recordRequested) {
            Intent intent = new Intent(getActivity(), SelectActivity1.class);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            else
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
        }
    }

    /**
     * Runs on the main thread because onNewData posts it.
     */
    private void handleData(byte[] data) {
        parseReceived(data);
    }

    private void handleRunError() {
        // The reader and the polling timer can both report one failure; only the first disconnects.
        if(connected) {
            disconnect();
        }
    }

    private void updateCountText(){
        // Parsing drops a leading zero, so "05" is shown as 5.
        stage0_tv_count.setText(Integer.parseInt(CountValue) + "");
    }

    private void showStage1(){
        hideAllStage();
        stage1_main.setVisibility(View.VISIBLE);
        stage1_tv_text.setVisibility(View.VISIBLE);

        tv_stop.setVisibility(View.VISIBLE);

        tv_stop.setText("점검 시작");
        tv_stop.setBackground(getResources().getDrawable(R.drawable.round_blue));
        stage = 2;
    }

    private void parseReceived(byte[] data) {
        if(data.length > 0) {
            receive += HexUtils.toHexString(data)+" ";
        }

        String endValue = "03";
        String startValue = "02";

        // A frame is the nine tokens 02 31 C C G G G G 03, read from its last start marker, so
        // bytes before it are skipped and a frame cut short waits for the next one.
        int start = receive.lastIndexOf(startValue);
           // Each token takes three characters, so the ninth token starts 24 characters after the
           // start marker. The first "03" at or after the marker must begin exactly there.
           if(start >= 0 && receive.indexOf(endValue, start) == start + 8 * 3) {
                Log.e(logTag, "out: " + receive);
                String[] list = receive.substring(start).split(" ");

                Log.e(logTag, "list[2]: " + list[2]);
                Log.e(logTag, "list[3]: " + list[3]);

                // Digits arrive as ASCII, so their hex text is 30 to 39. Read as decimal, minus 30
                // gives the digit: tokens 31 35 give "15", and gas tokens 35 31 32 30 give "5120".
                CountValue = ""+(Integer.parseInt(list[2])-30)+(Integer.parseInt(list[3])-30);
                GasValue = ""+(Integer.parseInt(list[4])-30)+(Integer.parseInt(list[5])-30)+(Integer.parseInt(list[6])-30)+(Integer.parseInt(list[7])-30);

                // If the first frame has count 00, the countdown starts. Otherwise each frame in
                // stage 1 shows its count, and a later 00 goes straight to the ready screen.
                if (CountValue.equals("00")&&!parsed) {
                    Log.e(logTag, " 3 초 카운트 시작");
                    headTimer.cancel();
                    startCountDown();
                    parsed =true;
                } else {
                    parsed =true;
                    Log.e(logTag, " 주는대로 카운트 시작"+stage);
                    if(stage==1){
                        getActivity().runOnUiThread(this::updateCountText);

                        if (CountValue.equals("00")) {
                            headTimer.cancel();
                            getActivity().runOnUiThread(this::showStage1);
                        }
                    }
                }

                // Gas is compared only on frames whose count is 00 and only after checkTimer has
                // been created. With a reading of 5120, 5000 < 5120 sets GasDetected.
                if(CountValue.equals("00") == true ){
                    if(checkTimer != null){
                    Log.e(logTag, "------------------: " + CountValue);
                    int gas = Integer.parseInt(GasValue);
                    Log.e(logTag, "gas: " + gas);
                    if(GasValueCount < gas){
                        GasDetected = true;
                        Log.e(logTag, "------------------GasDetect=: " + GasDetected);
                    }
                }
                }

                Log.e(logTag, "CountValue: " + CountValue);
                Log.e(logTag, "GasValue: " + GasValue);
                // The buffer is cleared only after a frame is parsed. Bytes received before a
                // whole frame has arrived stay in the buffer.
                receive = "";
        }
    }

    /**
     * Called from Timer threads. The command's hex text becomes bytes, CR and LF are appended, and
     * everything is written in one call with a 2000 ms timeout. Any failure is passed to
     * onRunError.
     */
    private void sendCommand(String cmd) {
        if(!connected) {
            return;
        }
        try {
            StringBuilder sb = new StringBuilder();
            HexUtils.appendHex(sb, HexUtils.hexToBytes(cmd));
            HexUtils.appendHex(sb, newLine.getBytes());

            String msg = sb.toString();

            byte[] data = HexUtils.hexToBytes(msg);

            serialPort.write(data, 2000);

        } catch (Exception e) {
            onRunError(e);
        }
    }

    /**
     * Each task runs on its own Timer. Cancelling a task stops its future runs.
     */
    private TimerTask headTimer, countDownTimer, checkTimer;

    @Override
    public void onNewData(byte[] data) {
        Log.e(logTag, "onNewData");
        // Posting to the main looper means the receive buffer, the parse state and the views are
        // touched only on the main thread.
        mainLooper.post(() -> {
            handleData(data);
        });
    }

    @Override
    public void onRunError(Exception e) {
        Log.e(logTag, "onRunError");
        // sendCommand also calls this from a Timer thread. Posting runs every error through
        // handleRunError on the main thread, where its connected check takes effect.
        mainLooper.post(() -> {
            handleRunError();
        });
    }
}
