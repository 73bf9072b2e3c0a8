/*
 * Drives each screen that needs no detector and checks where it leads. Clicks go through
 * Host.click, and the next started intent is matched by class and extras; for home, the new-task
 * flags are matched too. Records are reset before each test, and the home screen's marks are set
 * up through recordToday. Splash timing is checked on the paused looper, and the USB attach intent
 * is resolved against the manifest.
 */
package com.hoho.android.gasdotserial.examples;

import static com.hoho.android.gasdotserial.examples.Host.assertHome;
import static com.hoho.android.gasdotserial.examples.Host.assertStarted;
import static com.hoho.android.gasdotserial.examples.Host.click;
import static com.hoho.android.gasdotserial.examples.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The screens that need no USB device. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void freshRecords() throws ReflectiveOperationException {
        Host.freshRecords();
    }

    @Test
    public void splashHandsOverToHomeAfterOneSecond() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertStarted(SpashActivity.class, launch);
        Robolectric.buildActivity(SpashActivity.class, launch).setup();
        // Nothing starts in the first 900 ms; the next 100 ms reach the one-second delay, and home
        // starts.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(next());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertHome(next());
    }

    @Test
    public void homeMarksOnlyTheTargetsCheckedThisMonth() {
        Host.recordToday(1, false);
        // Type 3 is the type used when MainActivity gets no extra, and it puts no mark on home, so
        // only check1 is marked.
        Host.recordToday(3, true);
        SelectActivity1 home = Robolectric.buildActivity(SelectActivity1.class).setup().get();
        assertEquals("✓점검완료", home.check1.getText().toString());
        assertEquals(home.getColor(R.color.white), home.check1.getCurrentTextColor());
        assertEquals(R.drawable.round_green, shadowOf(home.check1.getBackground()).getCreatedFromResId());
        assertEquals("가스&벨브 미점검", home.check0.getText().toString());
        assertEquals(R.drawable.round_gray_blue, shadowOf(home.check0.getBackground()).getCreatedFromResId());
        assertEquals("계량기 미점검", home.check2.getText().toString());
    }

    @Test
    public void homeButtonsOpenRecordsQuickCheckAndConnectWithoutDevice() {
        SelectActivity1 home = Robolectric.buildActivity(SelectActivity1.class).setup().get();
        click(home.findViewById(R.id.some_id));
        assertStarted(RecordActivity.class, next());
        click(home.findViewById(R.id.tv_speed_check));
        Intent quick = next();
        assertStarted(MainActivity.class, quick);
        // No type extra, so MainActivity falls back to type 3, as checkHostTakesTheType shows.
        assertFalse(quick.hasExtra("type"));
        click(home.findViewById(R.id.check_Btn));
        assertStarted(ConnectActivity.class, next());
    }

    @Test
    public void connectScreenClosesOnEitherButtonAndBackRestartsHome() {
        // Both buttons finish ConnectActivity without starting anything; only back restarts home.
        for (int id : new int[] {R.id.check_Btn, R.id.some_id}) {
            ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
            click(connect.findViewById(id));
            assertTrue(connect.isFinishing());
            assertNull(next());
        }
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        connect.onBackPressed();
        assertTrue(connect.isFinishing());
        assertHome(next());
    }

    @Test
    public void pickingOneTargetAtATimeLeadsToItsGuide() {
        SelectActivity2 pick = Robolectric.buildActivity(SelectActivity2.class).setup().get();
        // With no target picked, check_Btn shows a toast and starts nothing.
        click(pick.findViewById(R.id.check_Btn));
        assertEquals("점검 대상을 선택해 주세요.", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        click(pick.findViewById(R.id.ll0));
        // Picking ll2 after ll0 unchecks ll0, so only one target is picked at a time.
        click(pick.findViewById(R.id.ll2));
        assertChecks(pick, R.drawable.checkedno, R.drawable.checkedno, R.drawable.checkedyes);
        // Clicking the picked target again clears it, and check_Btn then starts nothing.
        click(pick.findViewById(R.id.ll2));
        assertChecks(pick, R.drawable.checkedno, R.drawable.checkedno, R.drawable.checkedno);
        click(pick.findViewById(R.id.check_Btn));
        assertNull(next());

        click(pick.findViewById(R.id.ll1));
        assertChecks(pick, R.drawable.checkedno, R.drawable.checkedyes, R.drawable.checkedno);
        click(pick.findViewById(R.id.check_Btn));
        Intent guide = next();
        assertStarted(GuideActivity.class, guide);
        // The guide receives the target as the String "1", while the guide passes MainActivity an
        // int, as the next test shows.
        assertEquals("1", guide.getStringExtra("type"));
    }

    /**
     * images gives the expected drawables for check0 to check2 in order, and the message names the
     * one that differs.
     */
    private static void assertChecks(SelectActivity2 pick, int... images) {
        ImageView[] checks = {pick.check0, pick.check1, pick.check2};
        for (int i = 0; i < 3; i++) {
            assertEquals("check" + i, images[i], shadowOf(checks[i].getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void pickScreenGoesHomeOrToQuickCheck() {
        SelectActivity2 pick = Robolectric.buildActivity(SelectActivity2.class).setup().get();
        click(pick.findViewById(R.id.some_id));
        assertHome(next());
        click(pick.findViewById(R.id.tv_speed_check));
        assertStarted(MainActivity.class, next());
        pick.onBackPressed();
        assertHome(next());
    }

    @Test
    public void guideShowsItsTargetAndStartsTheCheckWithIntType() {
        // The String "2" selects the title and the detectspot3 image, and becomes the int 2 passed
        // to MainActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("type", "2");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        assertEquals("계량기", ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(R.drawable.detectspot3, shadowOf(guide.iv_main.getDrawable()).getCreatedFromResId());
        click(guide.findViewById(R.id.tv_confirm));
        Intent check = next();
        assertStarted(MainActivity.class, check);
        assertEquals(2, check.getIntExtra("type", -1));
        // some_id only finishes the guide, while back also restarts home.
        click(guide.findViewById(R.id.some_id));
        assertTrue(guide.isFinishing());
        guide.onBackPressed();
        assertHome(next());
    }

    @Test
    public void checkHostTakesTheTypeShowsTheDeviceFragmentAndGoesHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // MainActivity.type is static, so it keeps the last value set by any MainActivity, or by
        // Host.recordToday.
        assertEquals(0, MainActivity.type);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof DeviceConnectFragmenet);
        main.onBackPressed();
        assertHome(next());

        ActivityController<MainActivity> quick = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(3, MainActivity.type);
        // onFinish finishes the hosting activity.
        quick.get().onFinish("Finsish");
        assertTrue(quick.get().isFinishing());
    }

    @Test
    public void usbAttachReachesTheRunningCheckHost() {
        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest routes the attach intent to MainActivity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(attached, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent delivers the intent to the running activity rather than creating a new one,
        // and the "onNewIntent" log under tag HTJ is how the test sees that it arrived.
        main.newIntent(attached);
        assertTrue(ShadowLog.getLogsForTag("HTJ").stream().anyMatch(log -> log.msg.equals("onNewIntent")));
    }
}
