package belromex.android.webkit;

import android.webkit.WebResourceRequest;

import anywheresoftware.b4a.AbsObjectWrapper;

/** A navigation request, or only its URL where the WebView gives no request (before API 24). */
public class WebResourceRequestWrapper extends AbsObjectWrapper<WebResourceRequest> {
    private final String url;

    /**
     * getObject() stays null here; only getUrl() can be read.
     */
    public WebResourceRequestWrapper(String url) {
        this.url = url;
    }

    public WebResourceRequestWrapper(WebResourceRequest request) {
        setObject(request);
        // Copied once, so getUrl() reads the same way for both constructors.
        url = request.getUrl().toString();
    }

    public String getUrl() {
        return url;
    }
}
