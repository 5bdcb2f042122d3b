package com.example.hitpool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.AppServer;
import stubserver.PolyvServer;

/** What the phone does for the app in tests and in StartApp: the server, the permission prompt, the looper, screens. */
public final class Host {
    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in backend afresh (its web pages on port 80 too) and grants what a user grants at the app's permission prompt. */
    public static void boot() {
        AppServer.start().reset();
        PolyvServer.start();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    /** Runs the main looper (and lets the app's network threads answer) until the condition holds. */
    public static boolean until(Callable<Boolean> done, long ms) {
        long end = System.currentTimeMillis() + ms;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (Boolean.TRUE.equals(done.call())) return true;
                Thread.sleep(20);
            }
            return Boolean.TRUE.equals(done.call());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void idle(long ms) {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return false;
            }
        }, ms);
    }

    /** The next activity the app starts, waiting up to ms for it. */
    public static Intent nextStarted(long ms) {
        final Intent[] next = new Intent[1];
        until(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(app()).getNextStartedActivity();
                return next[0] != null;
            }
        }, ms);
        return next[0];
    }

    /** Builds the activity an Intent names, as the system would launch it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T extends Activity> T open(Class<T> c) {
        return open(new Intent(app(), c));
    }

    /** The texts of the shown TextViews of a view tree, in layout order. */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    public static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    /**
     * The phone's camera sees a picture (an image file, or none): the camera the screen opened gets it as a preview
     * frame (NV21, the camera's preview size), the picture centred on white and shrunk to fit.
     */
    public static void cameraSees(Activity screen, String image) throws Exception {
        Camera camera = null;
        for (Field f : screen.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            if (f.getType() == Camera.class) camera = (Camera) f.get(screen);
        }
        if (camera == null || image == null || image.isEmpty()) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        BufferedImage src = ImageIO.read(new File(image)), frame = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        double s = Math.min(1, Math.min((double) w / src.getWidth(), (double) h / src.getHeight()));
        int dw = (int) (src.getWidth() * s), dh = (int) (src.getHeight() * s);
        Graphics2D g = frame.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.drawImage(src, (w - dw) / 2, (h - dh) / 2, dw, dh, null);
        g.dispose();
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = frame.getRGB(x, y), r = c >> 16 & 0xff, gr = c >> 8 & 0xff, b = c & 0xff;
                nv21[y * w + x] = (byte) (((66 * r + 129 * gr + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    nv21[w * h + y / 2 * w + x] = (byte) (((112 * r - 94 * gr - 18 * b + 128) >> 8) + 128);
                    nv21[w * h + y / 2 * w + x + 1] = (byte) (((-38 * r - 74 * gr + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
    }
}
