/*
 * Builds one WebViewClient, sets it on the given WebView, and turns its navigation and
 * page-finished callbacks into app events. Both navigation callbacks feed the same helper, so the
 * app handles one event whatever the API level.
 */
package belromex.android.webkit;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * A WebViewClient that raises <eventName>_OverrideUrl(WebResourceRequestWrapper), whose Boolean answer
 * cancels the navigation when True, and <eventName>_PageFinished(url).
 */
public class UltimateWebViewClient extends AbsObjectWrapper<WebViewClient> {

    public void Initialize2(BA ba, String eventName, Object webView) {
        String overrideUrl = (eventName + "_overrideurl").toLowerCase(BA.cul);
        // Both event names are lowercased once, when the client is built, because subExists and
        // raiseEvent look up the lowercase name.
        String pageFinished = (eventName + "_pagefinished").toLowerCase(BA.cul);
        setObject(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Older WebViews call this overload with only the URL, so the wrapper carries no
                // request object.
                return raiseOverrideUrl(view, new WebResourceRequestWrapper(url));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // From API 24 the WebView passes the full request, and the wrapper takes its URL
                // from it.
                return raiseOverrideUrl(view, new WebResourceRequestWrapper(request));
            }

            private boolean raiseOverrideUrl(WebView view, WebResourceRequestWrapper request) {
                // The navigation is cancelled only when the sub exists and returns exactly True. A
                // missing sub, False, null or any other value lets the WebView load the URL.
                return ba.subExists(overrideUrl) && Boolean.TRUE.equals(ba.raiseEvent(view, overrideUrl, request));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // When the app has no PageFinished sub, the callback does nothing.
                if (ba.subExists(pageFinished))
                    ba.raiseEvent(view, pageFinished, url);
            }
        });
        ((WebView) webView).setWebViewClient(getObject());
    }
}
