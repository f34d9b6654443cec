// Stand-in for the WebViewSettings library (uk.co.jalmevik.b4a.webviewsettings), which no registry serves: settings of a WebView.
package uk.co.jalmevik.b4a.webviewsettings;

import android.webkit.WebView;

public class WebViewSettings {

    @SuppressWarnings("deprecation")
    public void setSavePassword(WebView webView, boolean save) {
        webView.getSettings().setSavePassword(save);
    }
}
