/*
 * Runs the single launch test from a plain main through JUnit, so Robolectric hosts the app and
 * its launcher screen can be captured. main passes an optional output folder to launch through a
 * system property. launch starts LocalServer, builds the manifest's launcher activity, then drains
 * the main looper with idle. It hands each decor view to show, which prints a view tree through
 * dump and renders a PNG.
 */
package com.renledex.quting.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renledex.quting.net.LocalServer;
import com.renledex.quting.app.SpeechApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import appserver.AppServer;

/**
 * The start (README): runs the app inside Robolectric, its host. Starts the server stand-in on a free
 * loopback port, points the app's base URLs, default music and share icon at it (LocalServer), launches the manifest's launcher activity, prints the
 * view tree (and the agreement dialog's) and saves screenshots. Not a test (no Test suffix); run with
 * {@code mvn -B test-compile exec:exec}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SpeechApplication.class, qualifiers = "w411dp-h731dp-xhdpi")
public class AppLauncher {

    public static void main(String[] args) {
        // The first argument, if given, becomes the app.screenshots property; launch falls back to
        // target/screenshots when it is unset.
        if (args.length > 0) {
            System.setProperty("app.screenshots", args[0]);
        }
        // JUnitCore honours the class's RunWith runner, so Robolectric sets up the Android
        // environment just as it does in a normal test run.
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // The exit status is 0 only when the test passed, so a build step can fail on it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        File dir = new File(System.getProperty("app.screenshots", "target/screenshots"));
        // The server's data file is kept in the same folder as the screenshots.
        AppServer server = LocalServer.start(new File(dir, "appserver.json"));
        System.out.println("server stand-in: " + server.url("app"));
        Context context = RuntimeEnvironment.getApplication();
        // Asking the package manager for the launch intent picks whichever activity the manifest
        // marks as launcher, so no activity class is named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        idle();
        // The latest dialog is captured only if it is still showing, as 0-agreement.png, ahead of
        // the activity's 1-<SimpleName>.png.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("dialog", dialog.getWindow().getDecorView(), new File(dir, "0-agreement.png"));
        }
        show(main.getClass().getName(), main.getWindow().getDecorView(), new File(dir, "1-" + main.getClass().getSimpleName() + ".png"));
        server.stop();
    }

    private static void idle() throws InterruptedException {
        // Twenty rounds of idling with 50 ms sleeps (about one second in all) let work that
        // reaches the looper late still run before capture.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void show(String title, View root, File png) throws Exception {
        System.out.println("\n=== " + title);
        dump(root, 0);
        // The bitmap takes the root's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void dump(View v, int depth) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(v.getClass().getSimpleName());
        // An id that is not a named resource, such as a generated one, makes getResourceEntryName
        // throw a RuntimeException, and the id is then printed in hex instead.
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                line.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        // A finished line looks like `  TextView #title [300x48] "text"`, with two spaces of
        // indent per level.
        line.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1);
            }
        }
    }
}
