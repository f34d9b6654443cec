/*
 * Drives the first-run domain dialog, the website box's focus check, and login through both the
 * button and the keyboard's Done action. It then checks what the app saved to its .db files, which
 * requests reached the sites in Sites.requests, and what HTML the visible web view loaded. Dialog
 * answers are set up before the step that raises the dialog. thenAnswer chains a second answer
 * after the first.
 */
package quaviza.twsh.ir;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;

import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.robolectric.annotation.Config;

import sites.Sites;

/** The website domain and the login, with the login layout's rules. */
public class LoginTest extends AppTestBase {
    /** Answers the modal dialog that comes after the one that answerLater answers first. */
    static void thenAnswer(int button, String input) {
        // Snapshot of the dialog answered so far; only when lastAnswered changes from this is the
        // second answer armed.
        Object before = lastAnswered;
        new Thread(() -> {
            // Polls every 20 ms (20,000,000 ns) up to 500 times, so after about 10 seconds it
            // gives up without arming an answer; it runs on its own thread so the test can go on
            // to the call that shows the dialogs.
            for (int i = 0; i < 500; i++, LockSupport.parkNanos(20_000_000))
                if (lastAnswered != before) {
                    answerLater(button, input);
                    return;
                }
        }).start();
    }

    static String message() {
        // Message text of the most recently answered dialog, read through its Robolectric shadow.
        return shadowOf(lastAnswered).getMessage().toString();
    }

    static boolean asked(String host, String path) {
        // True if any recorded request went to exactly this host with a path starting with the
        // prefix, so a query string after the prefix still matches.
        return Sites.requests.stream().anyMatch(r -> r.host().equals(host) && r.path().startsWith(path));
    }

    static String page(main m) {
        // HTML last passed to loadDataWithBaseURL on the visible web view, not a loaded URL.
        return shadowOf(m._webview1.getObject()).getLastLoadDataWithBaseURL().data;
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void domainDialogAsksAgainForABadDomainThenSavesItAndChecksTheSite() throws Exception {
        // "school" is refused, so the domain dialog comes again, and thenAnswer gives it the full
        // domain.
        answerLater(BUTTON_POSITIVE, "school");
        thenAnswer(BUTTON_POSITIVE, "www.school.test");
        main m = launch();
        settle();
        assertEquals("Please enter website domain address (Ex: www.domain.com):", message());
        assertEquals("https://www.school.test/", read("siteurl.db"));
        assertEquals("login", main._currentlayout);
        assertTrue(asked("www.school.test", "/userindex.php"));
        assertEquals(1280, m._introview.getHeight());
        // 0.3 × 1280 − 128 / 2
        assertEquals(320, m._websitetextbox.getTop());
        assertEquals(128, m._websitetextbox.getHeight());
    }

    @Test
    public void leavingTheWebsiteBoxKeepsTheRightDomainAndAsksAgainWhenOnlyTheSiteFails() throws Exception {
        savedSite("student|poisplitter|pass1234");
        main m = launch();
        // answers the unknown site's dialog below; were the right domain to raise one, it would close the app first
        answerLater(BUTTON_NEGATIVE, null);
        // Deleting the saved domain lets the read below show that the focus change wrote it again.
        file("siteurl.db").delete();
        m._websitetextbox.setText("www.school.test");
        // Moving focus from the website box to the username box is what runs the domain check.
        m._websitetextbox.getObject().requestFocus();
        m._usernametextbox.getObject().requestFocus();
        settle();
        assertEquals("https://www.school.test/", read("siteurl.db"));
        assertFalse(m.isFinishing());
        m._websitetextbox.setText("www.unknown.test");
        m._websitetextbox.getObject().requestFocus();
        m._usernametextbox.getObject().requestFocus();
        settle();
        assertEquals("https://www.unknown.test/", read("siteurl.db"));
        // The app also asked the Google host, which answers, so the message blames the website
        // rather than the connection.
        assertTrue(asked("www.google.com", "/"));
        assertEquals("Your device is connected to internet, but connection to your website fails. Are you sure about website domain?", message());
        assertTrue(m.isFinishing());
    }

    @Test
    public void enterLogsAnUnpaidUserInToTheBuyPageAndAWrongPasswordIsRefused() throws Exception {
        savedSite("parent|poisplitter|wrong");
        main m = launch();
        // Armed now for the dialog a login below raises; the message checked at the end is the
        // refused password's.
        answerLater(BUTTON_NEUTRAL, null);
        // a password with & and + reaches the site as typed
        m._passwordtextbox.setText("p&ss+5678");
        // The Done action on the password box logs in just as the button does.
        m._passwordtextbox.getObject().onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertTrue(asked("www.school.test", "/userindex.php?iam=twsh&task=login&subtask=buyapp"));
        assertTrue(page(m).contains("Reza Ahmadi, the app is not paid for"));
        m._passwordtextbox.setText("wrong");
        m._login.getObject().performClick();
        settle();
        assertEquals("Incorrect username or password.", message());
        // After a refused login the username and password fields of autologin.db are blank, and
        // the middle field is kept.
        assertEquals("|poisplitter|", read("autologin.db"));
    }

    @Test
    public void paidUserGetsThePortalAndSaveLoginKeepsTheLogin() throws Exception {
        savedSite("|poisplitter|");
        Sites.markPaid("student");
        main m = launch();
        m._usernametextbox.setText("student");
        m._passwordtextbox.setText("pass1234");
        // Ticks the checkbox by tapping the view that shows this text.
        MainJobsTest.click(m, "Save login");
        assertTrue(m._savelogincheckbox.getChecked());
        m._login.getObject().performClick();
        settle();
        assertTrue(page(m).contains("Welcome Sara Karimi"));
        // With Save login ticked, the typed username and password fill the blank fields of
        // autologin.db.
        assertEquals("student|poisplitter|pass1234", read("autologin.db"));
        // the hidden page logs in with a POST: no password in a URL
        assertNull(shadowOf(m._webview2.getObject()).getLastLoadedUrl());
    }
}
