/*
 * Logs in to the portal, then calls the WebChromeClient's permission, geolocation and file-chooser
 * callbacks directly with hand-made request objects. Each runtime permission request is answered
 * through onRequestPermissionsResult, as Android would. What reaches the page is appended to calls
 * as strings, so each test ends by comparing that list in order. code keeps the request code of
 * the last chooser started for a result, so onActivityResult can be sent back with it.
 */
package quaviza.twsh.ir;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import belromex.android.webkit.wrappers.MyWebChromeClient;
import sites.Sites;

/** What the portal page asks of the device (camera, location, files) and Delete Cache. */
public class WebPageTest extends AppTestBase {
    static final String VIDEO = PermissionRequest.RESOURCE_VIDEO_CAPTURE;
    /**
     * Ordered log of what the page got back: grant or deny, the geolocation callback's arguments,
     * and chosen file Uris.
     */
    final List<String> calls = new ArrayList<>();
    main m;
    WebView web;
    int code;

    /** Logs in to the portal with these runtime permissions granted beforehand. */
    void portal(String... granted) throws Exception {
        // Granted permissions are not asked for; with none granted, login asks for the camera and
        // then RECORD_AUDIO, as the first test answers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        savedSite("student|poisplitter|pass1234");
        Sites.markPaid("student");
        m = launch();
        m._login.getObject().performClick();
        settle();
        assertEquals("Lmain", main._currentlayout);
        web = m._webview1.getObject();
    }

    MyWebChromeClient page() {
        return (MyWebChromeClient) shadowOf(web).getWebChromeClient();
    }

    /** Answers the runtime permission the app asked last, as Android does. */
    void answer(String permission, boolean granted) {
        ShadowActivity.PermissionsRequest asked = shadowOf(m).getLastRequestedPermission();
        // Fails unless the last request named exactly this one permission.
        assertArrayEquals(new String[]{permission}, asked.requestedPermissions);
        // Sends back the same request code, so the app can match the answer to its request.
        m.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
    }

    void ask(String name) {
        page().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("https://www.school.test/"); }
            public String[] getResources() { return new String[]{VIDEO}; }
            // Records the granted resources joined by commas, tagged with the request's name.
            public void grant(String[] r) { calls.add(name + " granted " + String.join(",", r)); }
            public void deny() { calls.add(name + " denied"); }
        });
    }

    @Test
    public void pageGetsTheCameraOnlyWhenTheUserGrantsIt() throws Exception {
        portal();
        answer(CAMERA, true);
        answer(RECORD_AUDIO, false);
        // The page's video request makes the app ask for the camera and then RECORD_AUDIO again;
        // with both granted, request a gets the video resource.
        ask("a");
        answer(CAMERA, true);
        answer(RECORD_AUDIO, true);
        // Here the camera is refused, which is enough for request b to be denied.
        ask("b");
        answer(CAMERA, false);
        assertEquals(List.of("a granted " + VIDEO, "b denied"), calls);
    }

    void geo(int button) {
        // The callback's arguments are joined as origin, allow, retain, as in "otruefalse".
        page().onGeolocationPermissionsShowPrompt("o", (o, allow, retain) -> calls.add(o + allow + retain));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Geolocation permission required", shadowOf(d).getTitle().toString());
        // Taps the dialog's button, then idle runs what it posted.
        d.getButton(button).performClick();
        idle();
    }

    @Test
    public void geolocationFollowsTheButtonAndTheLocationPermissions() throws Exception {
        portal(CAMERA, RECORD_AUDIO);
        geo(AlertDialog.BUTTON_POSITIVE);
        answer(ACCESS_FINE_LOCATION, true);
        answer(ACCESS_COARSE_LOCATION, true);
        geo(AlertDialog.BUTTON_NEUTRAL);
        answer(ACCESS_FINE_LOCATION, true);
        answer(ACCESS_COARSE_LOCATION, true);
        geo(AlertDialog.BUTTON_POSITIVE);
        answer(ACCESS_FINE_LOCATION, false);
        geo(AlertDialog.BUTTON_NEGATIVE);
        // Positive with both location permissions gives allow and retain; Neutral allows without
        // retain; Positive with fine location refused and Negative both deny.
        assertEquals(List.of("otruetrue", "otruefalse", "ofalsefalse", "ofalsefalse"), calls);
    }

    /** The page's file input (accept="image/*") opens the chooser. */
    Intent choose() {
        // onShowFileChooser must return true, meaning the app keeps the callback; the callback
        // records the first chosen Uri.
        assertTrue(page().onShowFileChooser(web, uris -> calls.add(uris[0].toString()), new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        }));
        // The chooser was started for a result, and its request code is kept in code.
        ShadowActivity.IntentForResult started = shadowOf(m).getNextStartedActivityForResult();
        code = started.requestCode;
        return started.intent;
    }

    @Test
    public void fileChooserGivesThePageTheCameraPhotoOrThePickedFile() throws Exception {
        portal(CAMERA, RECORD_AUDIO);
        Intent chooser = choose();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The camera intent comes first among the chooser's initial intents and names a content
        // Uri for the photo.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The Uri is under the provider's shared/webkit_temp path, with an IMG_ file name.
        assertTrue(photo.toString().startsWith("content://quaviza.twsh.ir.provider/shared/webkit_temp/IMG_"));
        // One byte written through the content resolver, so the file check below finds a length of
        // 1.
        try (OutputStream out = m.getContentResolver().openOutputStream(photo)) {
            out.write(7);
        }
        // With null data, the app gives the page the photo Uri it made.
        m.onActivityResult(code, Activity.RESULT_OK, null);
        assertEquals(1, new File(m._fp._sharedfolder, "webkit_temp/" + photo.getLastPathSegment()).length());
        // a camera app may answer with an empty intent
        Uri photo2 = ((Intent) choose().getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An empty intent with no data also falls back to the photo Uri, photo2 here.
        m.onActivityResult(code, Activity.RESULT_OK, new Intent());
        choose();
        // Data in the result intent wins: the picked Uri goes to the page.
        m.onActivityResult(code, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals(List.of(photo.toString(), photo2.toString(), "content://media/1"), calls);
    }

    @Test
    public void deleteCacheClearsThePortalsCacheAndFiles() throws Exception {
        portal(CAMERA, RECORD_AUDIO);
        // Calls the static click handler directly.
        main._deletecache_click();
        // clearCache must have been called with true, the form that also removes disk files.
        assertTrue(shadowOf(web).wasClearCacheCalled() && shadowOf(web).didClearCacheIncludeDiskFiles());
        assertEquals("Cached data removed", ShadowToast.getTextOfLatestToast());
    }
}
