/*
 * Holds helpers that make Robolectric tests act like a user on a real clock. click and waitFor
 * move the paused main looper forward. next and the assert methods read and check the intents the
 * app started. freshRecords and recordToday set up RecordPreferences state; freshRecords must run
 * first, so that recordToday's check lands in the current test's preferences.
 */
package com.hoho.android.gasdotserial.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: clicks as a user makes them, the screens the app asks for, fresh records. */
final class Host {

    /** Clicks and lets the main looper run, so the debouncing click listener takes the next click. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits in real time, the main looper running, until done; the app's timers are real. */
    static void waitFor(String what, long ms, BooleanSupplier done) throws InterruptedException {
        // The deadline is checked before each sleep, so a condition that is already true passes at
        // once, even with ms of 0.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Idling the looper for the same 10 ms the thread slept lets delayed posts fire about
            // when real time says they should.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The next screen the app asked to start, or null. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Home restarts as the only screen of a new task. */
    static void assertHome(Intent intent) {
        assertStarted(SelectActivity1.class, intent);
        // Masking with both flags lets the app add other flags without failing the check.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, intent.getFlags() & flags);
    }

    /** RecordPreferences keeps the first context's preferences: each test starts it afresh. */
    static RecordPreferences freshRecords() throws ReflectiveOperationException {
        Field instance = RecordPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance bind prefs and editor to this
        // test's application.
        instance.set(null, null);
        return RecordPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Stores a check of today through TerminalFragment.saveDetection; records must be fresh first. */
    static void recordToday(int type, boolean gas) {
        // saveDetection takes the check's type from this static field, so it has to be set first;
        // it stays set for the rest of the test.
        MainActivity.type = type;
        // A fragment that was never attached is enough here, because saveDetection is called
        // directly.
        TerminalFragment terminal = new TerminalFragment();
        terminal.GasDetected = gas;
        terminal.saveDetection();
    }
}
