package quaviza.twsh.ir;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stand-in sites and launches the manifest's launcher activity as Android does, runs a
 * few seconds of app time and saves the screen to target/screen.png. A modal dialog may hold the
 * main thread by then: a second thread posts the screenshot to the main looper, whose nested loop
 * runs it, and then ends the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        sites.Sites.start();
        CountDownLatch saved = new CountDownLatch(1);
        // Measured in real time, not looper time, so it fires even while a modal dialog blocks
        // start().
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(8000);
                new Handler(Looper.getMainLooper()).post(() -> screenshot(saved));
                // If the save takes longer than 30 s, the JVM ends anyway.
                saved.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Interrupted means no screenshot and no exit.
                return;
            }
            System.exit(0);
        });
        // A daemon thread never keeps the JVM alive by itself.
        watchdog.setDaemon(true);
        watchdog.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(org.robolectric.RuntimeEnvironment.getApplication(), main.class);
        Robolectric.buildActivity(main.class, launcher).setup();
        // 50 × 100 ms gives 5 s of app time.
        for (int i = 0; i < 50; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screenshot(saved);
    }

    private static void screenshot(CountDownLatch saved) {
        // The latch makes the first caller save the screen, and the other call returns.
        if (saved.getCount() == 0)
            return;
        View root = main.mostCurrent.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        root.draw(canvas);
        // Dialogs are separate windows, so each one showing is drawn centred on top. A 400×300
        // dialog on 720×1280 lands at (160, 490).
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing())
                continue;
            View v = d.getWindow().getDecorView();
            canvas.save();
            canvas.translate((screen.getWidth() - v.getWidth()) / 2f, (screen.getHeight() - v.getHeight()) / 2f);
            v.draw(canvas);
            canvas.restore();
        }
        // The relative path needs target/ under the working directory. Otherwise the open fails
        // and the test throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.out.println("Screen saved to target/screen.png");
        saved.countDown();
    }
}
