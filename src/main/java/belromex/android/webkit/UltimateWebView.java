package belromex.android.webkit;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import anywheresoftware.b4a.objects.ViewWrapper;

/** A WebView for layouts and code. Its events come from the clients set on it (UltimateWebViewClient, UltimateWebChromeClient). */
public class UltimateWebView extends ViewWrapper<WebView> {
    @Override
    protected WebView createView(Context context) {
        return new WebView(context);
    }

    /** Shows the HTML as a page of its own: its history entry, and so getUrl(), is "about:blank". */
    public void LoadHTMLString(String html) {
        // With a null base URL, relative links in html resolve against about:blank.
        getObject().loadDataWithBaseURL(null, html, "text/html", "UTF-8", "about:blank");
    }

    public void LoadUrl(String url) {
        getObject().loadUrl(url);
    }

    public String getUrl() {
        return getObject().getUrl();
    }

    public void StopLoading() {
        getObject().stopLoading();
    }

    /**
     * With no earlier page in history nothing happens.
     */
    public void GoBack() {
        getObject().goBack();
    }

    public void InvokeZoomPicker() {
        getObject().invokeZoomPicker();
    }

    /**
     * Relative to the current zoom, e.g. 1.25 followed by 0.8 returns to the starting zoom.
     */
    public void ZoomBy(float factor) {
        getObject().zoomBy(factor);
    }

    public WebSettings getSettings() {
        return getObject().getSettings();
    }

    /**
     * A percentage of the original size; 0 leaves the scale to the WebView.
     */
    public void setInitialScale(int percent) {
        getObject().setInitialScale(percent);
    }
}
