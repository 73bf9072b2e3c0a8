/*
 * Checks that the options menu settings reach the connection. DevicesFragment is placed in
 * MainActivity's container, and a connect before any refresh opens no terminal. The baud-rate and
 * read-mode dialogs are then used and a refresh is done. After that, connect starts the terminal
 * with the chosen rate and withIoManager false.
 */
package com.hoho.android.gasdotserial.examples;

import static com.hoho.android.gasdotserial.examples.Host.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import detector.GasDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The device screen, hosted in MainActivity's R.id.fragment. */
@RunWith(RobolectricTestRunner.class)
public class DevicesFragmentTest {

    @Test
    public void menuSetsRateAndModeThatConnectPassesOnAfterARefresh() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentManager fragments = main.get().getSupportFragmentManager();
        DevicesFragment devices = new DevicesFragment();
        fragments.beginTransaction().replace(R.id.fragment, devices).commitNow();

        GasDetector.plugIn(99, 0, true, true);
        // Nothing has been refreshed since the detector was plugged in, so connect opens no
        // terminal.
        click(devices.tv_connect);
        assertNull(fragments.findFragmentByTag("terminal"));

        shadowOf(main.get()).clickMenuItem(R.id.baud_rate);
        AlertDialog baud = ShadowAlertDialog.getLatestAlertDialog();
        String[] rates = main.get().getResources().getStringArray(R.array.baud_rates);
        assertArrayEquals(rates, shadowOf(baud).getItems());
        // The baud dialog lists R.array.baud_rates and opens with the index of "19200" checked.
        assertEquals(java.util.Arrays.asList(rates).indexOf("19200"), baud.getListView().getCheckedItemPosition());
        // Picking the last rate makes the expected baud easy to compute from the array, whatever
        // its length.
        shadowOf(baud).clickOnItem(rates.length - 1);
        shadowOf(main.get()).clickMenuItem(R.id.read_mode);
        // Read-mode item 1 is the choice that the final assert shows as withIoManager false.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(main.get()).clickMenuItem(R.id.refresh);

        click(devices.tv_connect);
        shadowOf(Looper.getMainLooper()).idle();
        Bundle args = fragments.findFragmentByTag("terminal").getArguments();
        assertEquals(Integer.parseInt(rates[rates.length - 1]), args.getInt("baud"));
        assertFalse(args.getBoolean("withIoManager"));
        // The test has no @After, so it destroys the activity itself, which stops the terminal
        // before the next test.
        main.pause().stop().destroy();
    }
}
