package quaviza.twsh.ir;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.EditText;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sites.Sites;

/** Starts the app as Android does, with a clean process, against the stand-in sites. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The dialog that answerLater answered last. */
    static volatile AlertDialog lastAnswered;
    /**
     * Concurrent, because answerLater threads add to it while the test thread reads.
     */
    private static final Set<Dialog> answered = java.util.concurrent.ConcurrentHashMap.newKeySet();

    @Before
    public void newProcess() throws Exception {
        Sites.start();
        Sites.reset();
        answered.clear();
        // Statics outlive the test, and a new process would not have them, so they are cleared
        // before the activity and service start.
        main.processBA = null;
        main.mostCurrent = null;
        main.isFirst = true;
        main.previousOne = null;
        // processGlobalsRun is private, so it can only be reset by reflection.
        Field f = main.class.getDeclaredField("processGlobalsRun");
        f.setAccessible(true);
        f.set(null, false);
        newevents.processBA = null;
        newevents.mostCurrent = null;
    }

    /** Lets the test's jobs and dialogs end in its own process, not in the next test's. */
    @After
    public void endProcess() throws Exception {
        // The executor is null when no job's process globals ran, and settle would then fail.
        if (httputils2service._executor != null)
            settle();
        anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
    }

    static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    static void write(String name, String text) throws Exception {
        Files.writeString(file(name).toPath(), text);
    }

    static String read(String name) throws Exception {
        return Files.readString(file(name).toPath());
    }

    /** A later start: the intro was shown, the site saved, and the login saved as given. */
    static void savedSite(String login) throws Exception {
        write("introdone.db", "");
        write("siteurl.db", "https://www.school.test/");
        write("autologin.db", login);
    }

    static main launch() {
        Robolectric.buildActivity(main.class).setup();
        idle();
        return main.mostCurrent;
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper and the HTTP jobs until the jobs and the jobs their answers start are done. */
    static void settle() throws Exception {
        // Each round runs the posted sends, waits for the job thread, and the next idle delivers
        // jobdone, so six rounds cover a chain of that many jobs.
        for (int i = 0; i < 6; i++) {
            idle();
            // An empty task queued last returns only after every job queued before it.
            httputils2service._executor.submit(() -> { }).get();
        }
        idle();
    }

    /** The newest modal dialog that shows and that no test has answered. */
    static AlertDialog modal() {
        AlertDialog found = null;
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = 0; i < shown.size(); i++) {
            Dialog d = shown.get(i);
            // Progress dialogs are skipped, and the last match in shown order is kept, so the
            // newest dialog wins.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() && !answered.contains(d))
                found = (AlertDialog) d;
        }
        return found;
    }

    /** From a second thread: waits for the next modal dialog, types the input if given, and presses the button. */
    static void answerLater(int button, String input) {
        Thread t = new Thread(() -> {
            AlertDialog d = null;
            // Polls up to 500 times, 20 ms apart, which is about 10 seconds.
            for (int i = 0; i < 500 && (d = modal()) == null; i++)
                sleep(20);
            if (d == null)
                return;
            AlertDialog dialog = d;
            // Marked before the click, so another answerLater waits for the next dialog.
            answered.add(dialog);
            lastAnswered = dialog;
            // Runs on the main looper, so the click happens when the test next idles.
            new Handler(getMainLooper()).post(() -> {
                if (input != null)
                    ((EditText) shadowOf(dialog).getView()).setText(input);
                dialog.getButton(button).performClick();
            });
        });
        // Daemon, so a waiting thread never keeps the JVM open.
        t.setDaemon(true);
        t.start();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
