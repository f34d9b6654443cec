/*
 * Wraps the process-wide CookieManager for one WebView. Initialize must run first, since it stores
 * both the manager and the WebView that the setters use.
 */
package belromex.android.webkit;

import android.webkit.CookieManager;
import android.webkit.WebView;

import anywheresoftware.b4a.AbsObjectWrapper;

/** The app's CookieManager, with third-party cookies set for one WebView. */
public class CookieManagerWrapper extends AbsObjectWrapper<CookieManager> {
    private WebView webView;

    public void Initialize(WebView webView) {
        this.webView = webView;
        setObject(CookieManager.getInstance());
    }

    public void setAcceptCookies(boolean accept) {
        getObject().setAcceptCookie(accept);
    }

    /**
     * Calls a static CookieManager method, so it does not need Initialize and applies to the whole
     * app.
     */
    public void setAcceptFileSchemeCookies(boolean accept) {
        CookieManager.setAcceptFileSchemeCookies(accept);
    }

    public void setAcceptThirdPartyCookies(boolean accept) {
        // Applies only to the WebView given to Initialize.
        getObject().setAcceptThirdPartyCookies(webView, accept);
    }
}
