/*
 * Keeps a stack of activity controllers as the task, the top being the foreground activity. open
 * pauses the current top and pushes each activity the app starts. The loop moves the main looper
 * forward in 20 ms steps alongside real time, pops finished activities and resumes the one
 * underneath, and prints the screen whenever it changes. The run ends when a screen has stayed
 * unchanged for STAY_MS, after the optional detector plug-in, or when the last activity finishes.
 */
package com.hoho.android.gasdotserial.examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import detector.GasDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app the way Android would, with Robolectric as the host: the manifest's launcher
 * activity first, the main looper in real time, each activity the app asks for, until one screen
 * has stayed for a few seconds. Not part of the test run: mvn -q test -Dtest=AppStart
 * With -Ddetector=WARMUP,GAS the detector stand-in is plugged in once the app has settled, and
 * Android's USB_DEVICE_ATTACHED intent goes to the activity the manifest names for it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Real milliseconds a screen must stay unchanged before the run ends or the detector is
     * plugged in.
     */
    private static final long STAY_MS = 3000;
    private final Deque<ActivityController<? extends Activity>> task = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Empty means no detector. Otherwise "5,5200" is split at the comma into warm-up "5" and
        // gas "5200" and each part is parsed as an int; a value with no comma throws at values[1].
        String detector = System.getProperty("detector", "");
        String shown = null;
        long since = System.currentTimeMillis();
        while (true) {
            if (System.currentTimeMillis() - since >= STAY_MS) {
                if (detector.isEmpty()) {
                    return;
                }
                String[] values = detector.split(",");
                GasDetector.plugIn(Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()), true, true);
                System.out.println("detector plugged in: warm-up " + values[0].trim() + ", gas " + values[1].trim());
                // Cleared so the plug-in happens only once. The stay clock restarts only if the
                // attach changes the printed screen; if it does not, the next pass returns.
                detector = "";
                Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).setPackage(app.getPackageName());
                // The manifest's intent filter picks the activity, and setClassName gives the
                // intent the explicit component that open needs to load the class.
                ActivityInfo target = app.getPackageManager().resolveActivity(attached, 0).activityInfo;
                open(attached.setClassName(app, target.name));
            }
            Thread.sleep(20);
            // The thread sleeps in real time and then idles the looper for the same span, so the
            // app's real timers and its posted delays stay roughly in step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Only one started intent is taken each 20 ms step; any others wait for the following
            // passes.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                open(next);
            }
            // Finished activities are popped and destroyed one at a time, and each one beneath is
            // restarted and resumed, as it would be on return.
            while (task.peek().get().isFinishing()) {
                task.pop().pause().stop().destroy();
                if (task.isEmpty()) {
                    System.out.println("the app closed its last screen");
                    return;
                }
                task.peek().restart().resume();
            }
            String screen = screen(task.peek().get());
            if (!screen.equals(shown)) {
                System.out.println("screen: " + screen);
                shown = screen;
                since = System.currentTimeMillis();
            }
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        if (!task.isEmpty()) {
            // The current top is paused and stopped before the new activity is created, in the
            // order Android uses when one activity covers another.
            task.peek().pause().stop();
        }
        // With FLAG_ACTIVITY_CLEAR_TASK the whole stack is destroyed first, so the new activity
        // becomes the only one, as home's restart asks.
        while ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && !task.isEmpty()) {
            task.pop().destroy();
        }
        // Throws if the intent names no component, which is why the USB intent is given a class
        // name before open.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        task.push(Robolectric.buildActivity(screen, intent).setup());
    }

    /** The activity, its fragment, and for the terminal its stage (and the warm-up count at stage 1). */
    private static String screen(Activity activity) {
        // The cast throws for an activity that is not a FragmentActivity; a null fragment just
        // leaves out the " / fragment" part.
        Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment);
        String screen = activity.getClass().getSimpleName() + (shown == null ? "" : " / " + shown.getClass().getSimpleName());
        // The view check skips a terminal whose views are not created yet or are already gone. A
        // terminal in stage 1 prints something like "MainActivity / TerminalFragment stage 1 7".
        if (shown instanceof TerminalFragment && shown.getView() != null) {
            TerminalFragment terminal = (TerminalFragment) shown;
            screen += " stage " + terminal.stage + (terminal.stage == 1 ? " " + terminal.stage0_tv_count.getText() : "");
        }
        return screen;
    }
}
