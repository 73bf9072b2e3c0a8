package com.hoho.android.gasdotserial.examples;

import static com.hoho.android.gasdotserial.examples.Host.assertHome;
import static com.hoho.android.gasdotserial.examples.Host.assertStarted;
import static com.hoho.android.gasdotserial.examples.Host.click;
import static com.hoho.android.gasdotserial.examples.Host.next;
import static com.hoho.android.gasdotserial.examples.Host.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import detector.GasDetector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The gas check over USB serial with the detector stand-in plugged in. */
@RunWith(RobolectricTestRunner.class)
public class DetectorTest {

    /**
     * Kept so leave can destroy whatever activity the test opened; it stays null in tests that
     * open none.
     */
    private ActivityController<MainActivity> main;
    private RecordPreferences records;

    @Before
    public void freshRecords() throws ReflectiveOperationException {
        records = Host.freshRecords();
    }

    /** Leaving stops the terminal's threads, so none reaches the next test. */
    @After
    public void leave() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /**
     * One idle lets MainActivity's posted fragment work run before the terminal is looked up by
     * its "terminal" tag. The result is null when no terminal was added, as in the
     * denied-permission test, which ignores it.
     */
    private TerminalFragment openCheck(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", type);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (TerminalFragment) main.get().getSupportFragmentManager().findFragmentByTag("terminal");
    }

    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void homeCheckButtonFindsTheDetectorAndPassesThisMonthsTargets() {
        // One check of type 2 today with no gas, so type2 is the only extra sent as true to
        // SelectActivity2.
        Host.recordToday(2, false);
        GasDetector detector = GasDetector.plugIn(0, 0, true, true);
        SelectActivity1 home = Robolectric.buildActivity(SelectActivity1.class).setup().get();
        click(home.findViewById(R.id.check_Btn));
        Intent pick = next();
        assertStarted(SelectActivity2.class, pick);
        assertFalse(pick.getBooleanExtra("type0", true));
        assertFalse(pick.getBooleanExtra("type1", true));
        assertTrue(pick.getBooleanExtra("type2", false));

        // With the detector gone, the same button opens ConnectActivity instead of the target
        // picker.
        detector.unplug();
        click(home.findViewById(R.id.check_Btn));
        assertStarted(ConnectActivity.class, next());
    }

    @Test
    public void withoutADeviceTheConnectScreenButtonsGoHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment shown = main.get().getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(shown instanceof DeviceConnectFragmenet);
        click(shown.getView().findViewById(R.id.some_id));
        assertHome(next());
        click(shown.getView().findViewById(R.id.check_Btn));
        assertHome(next());
    }

    @Test
    public void grantedPermissionConnectsAt9600AndUnpluggingGoesHome() throws InterruptedException {
        GasDetector detector = GasDetector.plugIn(7, 0, false, true);
        TerminalFragment terminal = openCheck(0);
        Bundle args = terminal.getArguments();
        // Type 0 opens the terminal with the plugged device's id, port 0 and 19200 baud, and adds
        // it with one back-stack entry.
        assertEquals(detector.device.getDeviceId(), args.getInt("device"));
        assertEquals(0, args.getInt("port"));
        assertEquals(19200, args.getInt("baud"));
        assertTrue(args.getBoolean("withIoManager"));
        assertEquals(1, main.get().getSupportFragmentManager().getBackStackEntryCount());

        // The count reaching plugIn's first argument, 7, shows that frames are arriving from the
        // port.
        waitFor("the warm-up count", 3000, () -> text(terminal.stage0_tv_count).equals("7"));
        assertEquals(1, detector.permissionRequests());
        assertArrayEquals(new byte[] {(byte) 0x80, 0x25, 0, 0, 0, 0, 8}, detector.lineCoding());

        detector.unplug();
        // The reader and the polling timer can both meet the pulled plug, and each reports it.
        terminal.onRunError(new IOException("read"));
        terminal.onRunError(new IOException("write"));
        // A one-element array holds the intent because the lambda can assign to an element but not
        // to a local variable.
        Intent[] home = new Intent[1];
        waitFor("going home", 3000, () -> (home[0] = next()) != null);
        assertHome(home[0]);
    }

    @Test
    public void backFromTheTerminalGoesHomeWithoutOpeningItAgain() {
        GasDetector.plugIn(7, 0, true, true);
        openCheck(0);
        // Back removes the terminal; the asserts check that it is not added again and that home
        // starts as a new task.
        main.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("terminal"));
        assertHome(next());
    }

    @Test
    public void deniedPermissionLeavesItUnconnected() {
        GasDetector detector = GasDetector.plugIn(7, 0, false, false);
        openCheck(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, detector.permissionRequests());
        assertNull(detector.lineCoding());
        assertHome(next());
    }

    @Test
    public void aFrameIsReadFromItsStartMarkerAndAShortOneIsSkipped() {
        GasDetector.plugIn(7, 0, false, false);
        TerminalFragment terminal = openCheck(0);
        // A four-byte frame is too short and is skipped. The second chunk starts with 0D 0A before
        // its 02 start marker, and its frame leaves the warm-up count showing 5.
        terminal.onNewData(HexUtils.hexToBytes("02 31 30 03"));
        terminal.onNewData(HexUtils.hexToBytes("0D 0A 02 31 30 35 30 30 30 30 03"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", text(terminal.stage0_tv_count));
    }

    @Test
    public void aFirstFrameOf00CountsDown4321ThenSomeIdStepsBack() throws InterruptedException {
        GasDetector.plugIn(0, 5200, true, true);
        TerminalFragment terminal = openCheck(3);
        List<String> shown = new ArrayList<>();
        // Each count is added only when it differs from the last one, so the list shows the
        // countdown order without repeats from polling.
        waitFor("the ready stage", 8000, () -> {
            String count = text(terminal.stage0_tv_count);
            if (!count.isEmpty() && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(count))) {
                shown.add(count);
            }
            return terminal.stage == 2;
        });
        assertEquals(List.of("4", "3", "2", "1"), shown);
        assertEquals("점검 시작", text(terminal.tv_stop));
        assertEquals(View.VISIBLE, terminal.stage1_main.getVisibility());

        // tv_stop starts the check. some_id after tick 14 stops it, and the two extra seconds
        // confirm that the stage stays 2, with checkCount 16 and no result dialog.
        click(terminal.tv_stop);
        waitFor("tick 14", 3000, () -> text(terminal.stage2_tv_count).equals("14"));
        click(terminal.some_id);
        long until = System.currentTimeMillis() + 2000;
        waitFor("two more seconds", 3000, () -> System.currentTimeMillis() >= until);
        assertEquals(2, terminal.stage);
        assertEquals(16, terminal.checkCount);
        assertFalse(terminal.GasDetected);
        assertFalse(terminal.detectDialog.isShowing() || terminal.noDetectDialog.isShowing());

        // From stage 2, some_id steps back to stage 1 and the connection label; pressed again at
        // stage 1, it finishes the activity.
        click(terminal.some_id);
        assertEquals(1, terminal.stage);
        assertEquals("연결 중단", text(terminal.tv_stop));
        assertEquals(View.VISIBLE, terminal.stage0_main.getVisibility());
        click(terminal.some_id);
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void twoChecksOnOneDayDetectAbove5000OnlyAndKeepBothResults() throws InterruptedException {
        // Gas 5001 with warm-up 2 for the first check; the second check uses 5000, and together
        // they show that only values above 5000 count as detected.
        GasDetector detector = GasDetector.plugIn(2, 5001, true, true);
        TerminalFragment terminal = openCheck(1);
        waitFor("the warm-up count", 3000, () -> text(terminal.stage0_tv_count).equals("2"));
        waitFor("the ready stage", 3000, () -> terminal.stage == 2);

        click(terminal.tv_stop);
        // Starting jumps straight to stage 3 and hides the start button while the check runs.
        assertEquals(3, terminal.stage);
        assertEquals(View.GONE, terminal.tv_stop.getVisibility());
        waitFor("tick 14", 3000, () -> text(terminal.stage2_tv_count).equals("14"));
        assertEquals(R.drawable.gasdotsonar2, shadowOf(terminal.stage2_main.getDrawable()).getCreatedFromResId());
        // Up to 16 seconds of real time, because the check's ticks run on real timers.
        waitFor("the result", 16000, () -> terminal.stage == 4);
        assertTrue(terminal.detectDialog.isShowing());
        String today = terminal.todayDate();
        assertEquals(1, records.getDayNumber(today));
        // Index 1 is today's first check: type 1 from openCheck(1), and result 1 for detected.
        assertEquals(1, records.getMonthDayType(today, 1));
        assertEquals(1, records.getMonthDayResult(today, 1));

        // add_check closes the dialog and returns to the ready stage, so a second check can run on
        // the same day.
        click(terminal.detectDialog.findViewById(R.id.add_check));
        assertFalse(terminal.detectDialog.isShowing());
        assertEquals(2, terminal.stage);
        assertEquals("점검 시작", text(terminal.tv_stop));

        detector.setGas(5000);
        click(terminal.tv_stop);
        waitFor("the second result", 18000, () -> terminal.stage == 4);
        assertTrue(terminal.noDetectDialog.isShowing());
        // Two checks on the same day leave the month count at 1: the day is listed in the month
        // only once.
        assertEquals(1, records.getMonthNumber(terminal.thisMonth()));
        assertEquals(2, records.getDayNumber(today));
        assertEquals(0, records.getMonthDayResult(today, 2));
        click(terminal.noDetectDialog.findViewById(R.id.complete));
        assertFalse(terminal.noDetectDialog.isShowing());

        // Home must have been started by the time the activity pauses after the result dialog
        // closes.
        main.pause();
        assertHome(next());
    }

    @Test
    public void stageButtonsCloseGoHomeOrOpenTheRecords() {
        // With a warm-up of 99 the countdown is still running, so the test sets terminal.stage
        // directly to reach each button's branch.
        GasDetector.plugIn(99, 0, true, true);
        TerminalFragment terminal = openCheck(3);
        terminal.stage = 3;
        click(terminal.some_id);
        assertEquals(2, terminal.stage);
        // At stage 4, tv_stop and some_id both restart home.
        for (View button : new View[] {terminal.tv_stop, terminal.some_id}) {
            terminal.stage = 4;
            click(button);
            assertHome(next());
        }
        // stage3_tv_text3 opens RecordActivity, and pausing afterwards starts nothing more.
        click(terminal.stage3_tv_text3);
        assertStarted(RecordActivity.class, next());
        main.pause();
        assertNull(next());

        terminal.stage = 1;
        click(terminal.tv_stop);
        assertTrue(main.get().isFinishing());
    }
}
