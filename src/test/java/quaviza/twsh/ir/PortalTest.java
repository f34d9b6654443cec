/*
 * Logs a paid user into the portal, then drives the page's WebViewClient and WebChromeClient
 * callbacks, the home image, the Back key and the options menu. It checks layouts, loaded URLs,
 * started chooser intents and saved files. The fields m, web and page are set by portal() and read
 * by the helpers, so portal() (or launch for m) must run before them. The menu is opened by
 * tapping the menu image, and items are picked through MenuBuilder.
 */
package quaviza.twsh.ir;

import static android.Manifest.permission.*;
import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import belromex.android.webkit.wrappers.MyWebChromeClient;
import com.android.internal.view.menu.MenuBuilder;
import sites.Sites;

/** Browsing the portal, and the menu with About us. */
public class PortalTest extends AppTestBase {
    /**
     * The saved site's base URL, with the trailing slash that siteurl.db holds.
     */
    static final String SITE = "https://www.school.test/";
    main m;
    WebView web;
    /**
     * The visible view's client, whose callbacks the tests call directly in place of a loading
     * page.
     */
    WebViewClient page;

    /** A paid user logs in with "save login" and the page permissions granted. */
    void portal() throws Exception {
        // Granted before launch so the portal has no runtime permission requests left to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, RECORD_AUDIO);
        savedSite("student|poisplitter|pass1234");
        Sites.markPaid("student");
        m = launch();
        m._savelogincheckbox.setChecked(true);
        m._login.getObject().performClick();
        settle();
        web = m._webview1.getObject();
        page = shadowOf(web).getWebViewClient();
    }

    String chosen() {
        // Takes the next started activity, which must be a chooser, and returns the URL of the
        // intent it wraps; throws if nothing was started.
        Intent chooser = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
    }

    /** Taps the menu image, which opens the options menu. */
    Menu menu() {
        m._menu.getObject().performClick();
        idle();
        return shadowOf(m).getOptionsMenu();
    }

    /** Picks the item as the open menu's panel does. */
    void choose(Menu menu, String item) {
        // When no title matches, nothing is performed and the test goes on without failing here.
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getTitle().toString().equals(item))
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
        idle();
    }

    void back() {
        // Sends a Back key-down straight to the activity's onKeyDown, then runs what it posted.
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void finishedPageAndTheLinkRules() throws Exception {
        portal();
        // The portal view fills the layout height, and the home image starts at 90% of the layout
        // width, truncated to an int.
        assertEquals(m.layout.getHeight(), m._webview1.getHeight());
        assertEquals((int) (0.9 * m.layout.getWidth()), m._home.getLeft());
        // A dialog shows while the page loads, and onPageFinished hides it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        page.onPageFinished(web, SITE + "news.html");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After news.html, zoom controls and the wide viewport are on; after userindex.php both
        // are off.
        assertTrue(web.getSettings().getBuiltInZoomControls() && web.getSettings().getUseWideViewPort());
        page.onPageFinished(web, SITE + "userindex.php");
        assertFalse(web.getSettings().getBuiltInZoomControls() || web.getSettings().getUseWideViewPort());
        // Links to another host and, on the site, the upper-case .PDF file both go out through a
        // chooser rather than the web view.
        page.shouldOverrideUrlLoading(web, "https://www.other.example/a");
        assertEquals("https://www.other.example/a", chosen());
        page.shouldOverrideUrlLoading(web, SITE + "files/Plan.PDF");
        assertEquals(SITE + "files/Plan.PDF", chosen());
        web.loadUrl(SITE + "userindex.php?app=news");
        page.shouldOverrideUrlLoading(web, SITE + "userindex.php?app=profile");
        assertEquals("about:blank", web.getUrl());
        // Unlike the links above, an in-site userindex.php link starts no activity.
        assertNull(shadowOf(m).getNextStartedActivity());
        // The logout link returns to the login layout, and with save login ticked the login file
        // keeps the password.
        page.shouldOverrideUrlLoading(web, SITE + "index1.php?task=logout");
        assertEquals("login", main._currentlayout);
        assertEquals("student|poisplitter|pass1234", read("autologin.db"));
    }

    @Test
    public void newWindowOpensItsPageInThePortal() throws Exception {
        portal();
        // The transport hands the new window back through the resultMsg, as WebView's
        // onCreateWindow contract has it.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        ((MyWebChromeClient) shadowOf(web).getWebChromeClient()).onCreateWindow(web, false, true, Message.obtain(new Handler(), 0, transport));
        WebView window = transport.getWebView();
        // The window's client takes the URL (returns true); after idle the portal view has loaded
        // it and the window is destroyed.
        assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, SITE + "userindex.php?app=news"));
        idle();
        assertEquals(SITE + "userindex.php?app=news", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(window).wasDestroyCalled());
    }

    @Test
    public void homeAndBackKeyReturnAndDoubleBackClosesTheApp() throws Exception {
        portal();
        web.loadUrl(SITE + "userindex.php?app=news");
        // Home sends the portal view back to about:blank.
        m._home.getObject().performClick();
        assertEquals("about:blank", web.getUrl());
        // While the view has history, Back goes back one page.
        shadowOf(web).setCanGoBack(true);
        back();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        // Moves the clock 400 ms on, so the next Back counts as a first press rather than a quick
        // second one.
        shadowOf(m.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Cleared so the check below sees only requests made by this Back.
        Sites.requests.clear();
        // With no history, a single Back logs in again.
        back();
        settle();
        assertTrue(Sites.requests.stream().anyMatch(r -> r.path().equals("/userindex.php?iam=twsh&task=login")));
        answerLater(BUTTON_POSITIVE, null);
        // A second Back soon after asks "Are you sure", and answering yes kills the process.
        back();
        assertEquals("Are you sure", shadowOf(lastAnswered).getMessage().toString());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        settle();
    }

    @Test
    public void menuItemsRaiseTheirSubs() throws Exception {
        // a new code given on the login screen, before the portal was ever shown
        savedSite("student|poisplitter|pass1234");
        // An existing code; choosing Activation Code asks for a new one, and a confirm dialog
        // follows, answered through thenAnswer.
        write("activation.db", "1234");
        m = launch();
        answerLater(BUTTON_POSITIVE, "5678");
        LoginTest.thenAnswer(BUTTON_POSITIVE, null);
        choose(menu(), "Activation Code");
        assertEquals("Are you sure", shadowOf(lastAnswered).getMessage().toString());
        assertEquals("5678", read("activation.db"));
        // Removed so the portal run below starts with no activation file, and its Activation Code
        // choice writes a new one.
        file("activation.db").delete();
        newProcess();
        portal();
        Menu menu = menu();
        // Seven items, the last titled with the app's version.
        assertEquals(7, menu.size());
        assertEquals("twsh 1.2", menu.getItem(6).getTitle().toString());
        choose(menu, "Website");
        assertEquals(SITE, shadowOf(m).getNextStartedActivity().getDataString());
        answerLater(BUTTON_POSITIVE, "1234");
        choose(menu, "Activation Code");
        assertEquals("1234", read("activation.db"));
        choose(menu, "Logout");
        assertEquals("login", main._currentlayout);
        // Logout blanks the saved username and password even though save login was ticked.
        assertEquals("|poisplitter|", read("autologin.db"));
        choose(menu, "Exit");
        assertTrue(m.isFinishing());
    }

    @Test
    public void aboutUsAndResetApp() throws Exception {
        savedSite("student|poisplitter|pass1234");
        // An empty events file, so the check below shows Reset App removing it.
        write("events.db", "");
        m = launch();
        settle();
        MainJobsTest.click(m, "About us");
        assertEquals("https://www.vendor.example/about_us.php", shadowOf(m).getNextStartedActivity().getDataString());
        answerLater(BUTTON_POSITIVE, null);
        // Reset App asks first (yes), then shows "Reset Done", which this second answer closes.
        LoginTest.thenAnswer(BUTTON_NEGATIVE, null);
        choose(menu(), "Reset App");
        assertEquals("Reset Done", shadowOf(lastAnswered).getMessage().toString());
        // Reset deletes the saved domain, events and activation files, and the activity finishes.
        assertFalse(file("siteurl.db").exists() || file("events.db").exists() || file("activation.db").exists());
        assertTrue(m.isFinishing());
    }
}
