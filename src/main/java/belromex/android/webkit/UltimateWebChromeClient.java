package belromex.android.webkit;

import android.webkit.WebView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import belromex.android.webkit.wrappers.MyWebChromeClient;

/** Sets a MyWebChromeClient, which raises the page's chrome events, on a WebView. */
public class UltimateWebChromeClient extends AbsObjectWrapper<MyWebChromeClient> {

    /**
     * Replaces any chrome client already set on the WebView; returns itself so calls can chain.
     */
    public UltimateWebChromeClient Initialize2(BA ba, String eventName, Object webView) {
        setObject(new MyWebChromeClient(ba, eventName));
        ((WebView) webView).setWebChromeClient(getObject());
        return this;
    }

    /**
     * Only sets fields on the client; its own code reads them later.
     */
    public void AllowFullScreenVideo(boolean fullScreen, boolean forceLandscape) {
        getObject().fullScreenVideo = fullScreen;
        getObject().forceLandscape = forceLandscape;
    }

    /** Answers a ShowFileChooser event: opens the picker (with camera intents when capturing into sharedFolder). */
    public void ShowDefaultAppChooser(ValueCallbackUriWrapper filePathCallback, FileChooserParamsWrapper params, boolean isCapture, String sharedFolder) {
        // Needs Initialize2 first, since getObject() is the client created there.
        getObject().showFileChooser(filePathCallback.getObject(), params.getObject(), isCapture, sharedFolder);
    }
}
