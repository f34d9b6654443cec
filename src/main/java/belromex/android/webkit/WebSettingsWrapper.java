/*
 * Wraps the settings object of a single WebView. Initialize must run before any setter, because
 * every setter writes through the object it stores. Each change applies only to that WebView.
 */
package belromex.android.webkit;

import android.webkit.WebSettings;
import android.webkit.WebView;

import anywheresoftware.b4a.AbsObjectWrapper;

/** A WebView's settings. */
public class WebSettingsWrapper extends AbsObjectWrapper<WebSettings> {

    public void Initialize(WebView webView) {
        setObject(webView.getSettings());
    }

    public void setAllowContentAccess(boolean allow) {
        getObject().setAllowContentAccess(allow);
    }

    public void setAllowFileAccess(boolean allow) {
        getObject().setAllowFileAccess(allow);
    }

    public void setAllowFileAccessFromFileURLs(boolean allow) {
        // This lets JavaScript in file URLs read other file URLs. It is ignored while universal
        // access is on.
        getObject().setAllowFileAccessFromFileURLs(allow);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean allow) {
        // When true, JavaScript in file URLs can read content from any origin, and the
        // file-from-file setting no longer matters.
        getObject().setAllowUniversalAccessFromFileURLs(allow);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        getObject().setBuiltInZoomControls(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        getObject().setJavaScriptEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        getObject().setDomStorageEnabled(enabled);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
        // This allows window.open without a user gesture.
        getObject().setJavaScriptCanOpenWindowsAutomatically(enabled);
    }

    public void setMediaPlaybackRequiresUserGesture(boolean required) {
        getObject().setMediaPlaybackRequiresUserGesture(required);
    }

    public void setSaveFormData(boolean save) {
        getObject().setSaveFormData(save);
    }

    public void setGeolocationEnabled(boolean enabled) {
        getObject().setGeolocationEnabled(enabled);
    }

    public void setSupportMultipleWindows(boolean support) {
        // When true, requests for new windows are sent to the WebChromeClient's onCreateWindow
        // instead of loading in this view.
        getObject().setSupportMultipleWindows(support);
    }
}
