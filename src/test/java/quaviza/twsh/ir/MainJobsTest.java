/*
 * Checks the app's background jobs: the version check that offers a download, and the bug report
 * that sends its text and then a screenshot. It also checks the school logo fetch that the next
 * launch shows, and the error that failed jobs keep. The helpers read files from the app's
 * external files dir, take bitmaps from image views and find views by their shown text, so tests
 * can tap buttons as a user would.
 */
package quaviza.twsh.ir;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quaviza.twsh.ir.EventsServiceTest.app;
import static quaviza.twsh.ir.EventsServiceTest.req;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;

import sites.Sites;

public class MainJobsTest extends AppTestBase {
    static byte[] external(String name) throws Exception {
        return Files.readAllBytes(new File(app().getExternalFilesDir(null), name).toPath());
    }

    static Bitmap bitmap(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /**
     * Depth-first search for the first TextView whose text equals the argument exactly; returns
     * null when none matches, so click then throws NullPointerException.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null)
                return f;
        }
        return null;
    }

    static void click(main m, String text) {
        // Searches the whole window from the decor view, so it reaches views of whichever layout
        // is shown; idle runs what the click posted to the main looper.
        find(m.getWindow().getDecorView(), text).performClick();
        idle();
    }

    @Test
    public void firstStartOffersTheNewerVersionThroughAChooser() throws Exception {
        savedSite("student|poisplitter|pass1234");
        launch();
        answerLater(DialogInterface.BUTTON_POSITIVE, null);
        // Moves the main looper's clock 3 seconds on, so delayed work posted up to then runs
        // before settle.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        String message = shadowOf(lastAnswered).getMessage().toString();
        // The message is passed as the assertion text so it is shown when the check fails.
        assertTrue(message, message.contains(" 1.3 ") && message.contains("3.2 MB") && message.endsWith("Faster event checks"));
        // The dialog's icon must match the download.png asset pixel for pixel, compared with
        // sameAs.
        assertTrue(bitmap(lastAnswered.findViewById(android.R.id.icon)).sameAs(BitmapFactory.decodeStream(app().getAssets().open("download.png"))));
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString().startsWith("https://www.vendor.example/Pooyan_Smart_en.apk?"));
    }

    @Test
    public void bugReportSendsTheMessageThenTheScreenshot() throws Exception {
        savedSite("student|poisplitter|pass1234");
        Sites.markPaid("student");
        main m = launch();
        click(m, "Login");
        settle();
        click(m, "Report a bug");
        assertEquals("bug", main._currentlayout);
        byte[] shot = external("poiscreenshut.jpg");
        // Reads the first two bytes little-endian, so this asks for byte 0 to be 0xFF and byte 1
        // to be 0xD8.
        assertEquals(0xD8FF, shot[0] & 0xFF | (shot[1] & 0xFF) << 8);
        m._bugtext.setText("Page is blank");
        click(m, "Send");
        assertEquals("Lmain", main._currentlayout);
        settle();
        // The text reaches the site form-encoded, with spaces as +, after the username.
        assertTrue(Sites.bugs.get(1).endsWith("&username=student&message=Page+is+blank"));
        // The bytes the site got equal the screenshot file written when the bug layout opened.
        assertArrayEquals(shot, Sites.screenshots.get(1));
        assertFalse(main._sendfile);
    }

    @Test
    public void laterStartFetchesTheSchoolLogoAndTheNextShowsIt() throws Exception {
        savedSite("student|poisplitter|pass1234");
        launch();
        settle();
        assertEquals("poiapp_Android", req("/index1.php?getschoollogo=true").userAgent());
        // logo.jpg sits in the same folder as the file named by the sites.data system property.
        byte[] logo = Files.readAllBytes(Path.of(System.getProperty("sites.data")).resolveSibling("logo.jpg"));
        assertArrayEquals(logo, external("schoollogo.jpg"));
        // A second launch after newProcess must show the logo saved by the first.
        newProcess();
        main m = launch();
        assertTrue(bitmap(m._schoollogo.getObject()).sameAs(BitmapFactory.decodeByteArray(logo, 0, logo.length)));
    }

    @Test
    public void wrongPasswordPageAndUnknownHostEndInFailedJobs() throws Exception {
        savedSite("student|poisplitter|wrong");
        main m = launch();
        // Calls the jobs directly: a login POST with a wrong password, and a version download from
        // a host the site check in LoginTest treats as failing.
        main._loadurl(main._siteurl + "/userindex.php?iam=twsh&task=login", "username=student&password=wrong");
        main._checknewversion._download("https://www.unknown.test/x.ver");
        settle();
        assertFalse(main._job1._success);
        assertTrue(main._job1._errormessage.contains("glyphicon"));
        // The failed login keeps the returned page as its error, and that same HTML is what the
        // web view shows.
        assertEquals(main._job1._errormessage, shadowOf(m._webview1.getObject()).getLastLoadDataWithBaseURL().data);
        assertFalse(main._checknewversion._success);
        assertTrue(main._checknewversion._errormessage.contains("www.unknown.test"));
    }
}
