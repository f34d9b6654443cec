// Stand-in for the WebViewExtras library (uk.co.jalmevik.b4a.webkit), which no registry serves: extra calls on a WebView.
package uk.co.jalmevik.b4a.webkit;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import anywheresoftware.b4a.AbsObjectWrapper;

public class WebViewExtras extends AbsObjectWrapper<WebView> {

    public void Initialize(WebView webView) {
        setObject(webView);
    }

    public void SetWebChromeClient(WebChromeClient client) {
        getObject().setWebChromeClient(client);
    }

    public boolean CanGoback() {
        return getObject().canGoBack();
    }
}
