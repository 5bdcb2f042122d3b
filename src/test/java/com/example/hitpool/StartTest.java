/*
 * Drives the app's start-up under Robolectric with the looper paused, one test per path. The paths
 * are: the splash leading to the welcome guide, the guide's last page leading to the login page, a
 * stored member going straight to MainActivity, and an expired sign-in or an outdated version
 * being turned away. Each test steers the outcome only through what AppServer is seeded with and
 * what is stored in SharedPrefUtil and HistoryCardSPUtil. It then reads the intents the screens
 * start and the static flags left on Mapplication.
 */
package com.example.hitpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.main.MainActivity;
import com.example.hitpool.main.SplashActivity;
import com.example.hitpool.main.WelcomeActivity;
import com.example.hitpool.main.personal.PeopleLoginPageActivity;
import com.example.hitpool.utils.HistoryCardSPUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.MyAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppServer;

/** Job: the start. Splash → welcome guide on a version's first run → login page, or main screen with a stored member. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    @Before
    public void setUp() {
        // Runs before every test method, so each edit a test makes to AppServer's seed or to the
        // stored prefs comes after this call.
        Host.boot();
    }

    @Test
    public void newUserSeesSplashThenGuideThenLoginPage() {
        Host.open(SplashActivity.class);
        Intent next = Host.nextStarted(8000);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // By the time the splash moves on, its start-up calls must have left a read token and a
        // successful check on Mapplication; an empty token fails this just as a null one does.
        assertFalse(Mapplication.poly_readToken == null || Mapplication.poly_readToken.isEmpty());
        assertTrue(Mapplication.checkSuccess);

        WelcomeActivity welcome = Host.open(next);
        ViewPager guide = (ViewPager) welcome.findViewById(R.id.viewpager);
        // The guide has four pages, so index 3 below is its last one, the page whose rl_start is
        // touched.
        assertEquals(4, guide.getAdapter().getCount());
        guide.setCurrentItem(3);
        Host.idle(300);
        long t = SystemClock.uptimeMillis();
        View start = welcome.findViewById(R.id.rl_start);
        // A whole gesture: DOWN, then a MOVE of 4 pixels down after 50 ms, then UP after 100 ms;
        // the assert below needs exactly this gesture to start the login page.
        start.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        start.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 1, 5, 0));
        start.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, 5, 0));
        assertEquals(PeopleLoginPageActivity.class.getName(), Host.nextStarted(2000).getComponent().getClassName());
        assertNull(Host.nextStarted(300)); // one tap, one login page
    }

    @Test
    public void aFailedVersionCheckStillLeavesTheSplash() {
        AppServer.get().seed.version.remove("latest"); // the server answers checkVersion with an error
        Host.open(SplashActivity.class);
        assertEquals(WelcomeActivity.class.getName(), Host.nextStarted(8000).getComponent().getClassName());
        // The line above shows the splash still reaches the guide, while checkSuccess false shows
        // the failed check was recorded.
        assertFalse(Mapplication.checkSuccess);
    }

    @Test
    public void storedMemberGoesStraightToMainWithOwnProfile() throws Exception {
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.MEMBER_NO, "M0001");
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.ACCESS_TOKEN, AppServer.get().login("M0001"));
        // Storing the installed versionName as the last-run version makes this run no first run of
        // the version, so WelcomeActivity is expected to skip its guide and start MainActivity.
        String version = Host.app().getPackageManager().getPackageInfo(Host.app().getPackageName(), 0).versionName;
        HistoryCardSPUtil.putString(Host.app(), HistoryCardSPUtil.VERSION, version);

        // Cleared so the wait below can only succeed once MainActivity has fetched this member's
        // profile again.
        Mapplication.selfInfo = null;
        Host.open(WelcomeActivity.class);
        Intent next = Host.nextStarted(2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Host.open(next);
        assertTrue(Host.until(() -> Mapplication.selfInfo != null, 8000));
        // Besides Mapplication.selfInfo, the fetched profile must land in the nickname pref.
        assertEquals("小明", SharedPrefUtil.getString(Host.app(), SharedPrefUtil.sNickName_, ""));
    }

    @Test
    public void storedMemberWhoseSignInExpiredIsSentToTheLoginPage() {
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.MEMBER_NO, "M0001");
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.ACCESS_TOKEN, AppServer.get().login("M0001"));
        // The token stored just above no longer matches on AppServer's side, so MainActivity's
        // requests with it are refused.
        AppServer.get().expireToken("M0001");
        Mapplication.selfInfo = null;
        MainActivity main = Host.open(MainActivity.class);
        assertEquals(PeopleLoginPageActivity.class.getName(), Host.nextStarted(8000).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Being sent back to the login page also wipes the stored member number, checked here
        // against the empty default.
        assertEquals("", SharedPrefUtil.getString(Host.app(), SharedPrefUtil.MEMBER_NO, ""));
    }

    @Test
    public void oldVersionIsToldItIsUnusable() {
        // With latest 9.1.0 and minUsable 9.0.0, the two flags asserted below expect the installed
        // version to lie under minUsable.
        AppServer.get().seed.version.put("latest", "9.1.0");
        AppServer.get().seed.version.put("minUsable", "9.0.0");
        Host.open(SplashActivity.class);
        assertEquals(WelcomeActivity.class.getName(), Host.nextStarted(8000).getComponent().getClassName());
        // The splash still goes on to the guide; the block for an unusable version only comes once
        // MainActivity opens.
        assertTrue(Mapplication.checkVersion);
        assertFalse(Mapplication.checkVersionUseable);
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.MEMBER_NO, "M0001");
        SharedPrefUtil.putString(Host.app(), SharedPrefUtil.ACCESS_TOKEN, AppServer.get().login("M0001"));
        MainActivity main = Host.open(MainActivity.class);
        for (Dialog d : ShadowDialog.getShownDialogs()) { // 更新: the browser, and no main screen
            if (d instanceof MyAlertDialog) d.findViewById(R.id.md_sureBtn).performClick();
        }
        // Only the action is checked here, not the address the dialog sends the user to.
        assertEquals(Intent.ACTION_VIEW, Host.nextStarted(2000).getAction());
        assertTrue(main.isFinishing());
    }
}
