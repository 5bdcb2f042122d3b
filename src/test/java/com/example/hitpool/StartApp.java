package com.example.hitpool;


import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.example.hitpool.main.WelcomeActivity;
import com.example.hitpool.main.personal.PeopleLoginActivity;
import com.example.hitpool.main.personal.PeopleLoginPageActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubserver.HallServer;

/**
 * The start command (not a test): the phone's part only. It starts the stand-in servers, grants the permissions a
 * user grants at the prompt, launches SplashActivity and then each activity the app starts, printing each screen; a
 * screen that opened the camera is shown the picture named by -Dhitpool.camera.image.
 * With -Dhitpool.login=phone:password it also types them on the login screen and taps 登录, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(StartApp.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host.boot();
        HallServer.start();
        Activity screen = Host.open(com.example.hitpool.main.SplashActivity.class);
        for (int i = 1; screen != null && i < 10; i++) {
            Host.idle(1500);
            System.out.println("screen " + i + ": " + screen.getClass().getSimpleName() + "  [" + Host.text(screen) + "]");
            Host.cameraSees(screen, System.getProperty("hitpool.camera.image")); // a screen that opened the camera sees it
            if (screen instanceof WelcomeActivity) { // the user swipes through the guide and taps its last page
                ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(3);
                Host.idle(500);
                touch(screen.findViewById(R.id.rl_start));
            }
            String login = System.getProperty("hitpool.login", "");
            if (screen instanceof PeopleLoginPageActivity && login.contains(":")) screen.findViewById(R.id.tv_enter_login).performClick();
            if (screen instanceof PeopleLoginActivity) {
                ((EditText) screen.findViewById(R.id.et_denglu_phone)).setText(login.split(":")[0]);
                ((EditText) screen.findViewById(R.id.et_denglu_pwd)).setText(login.split(":")[1]);
                screen.findViewById(R.id.bt_login).performClick();
            }
            Intent next = Host.nextStarted(8000);
            screen = next == null ? null : Host.open(next);
        }
    }

    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }
}
