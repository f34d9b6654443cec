/*
 * Builds a download listener, sets it on the given WebView, and forwards each download start to
 * the app as an event.
 */
package belromex.android.webkit;

import android.webkit.DownloadListener;
import android.webkit.WebView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/** Raises <eventName>_DownloadStart(url, userAgent, contentDisposition, mimeType, contentLength) when the page starts a download. */
public class UltimateDownloadListener extends AbsObjectWrapper<DownloadListener> {

    public void Initialize2(BA ba, String eventName, Object webView) {
        // B4A looks up subs by lowercase name, so the name is lowercased once here, using the
        // library's culture.
        String downloadStart = (eventName + "_downloadstart").toLowerCase(BA.cul);
        setObject((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            // If no such sub exists, the download start is ignored.
            if (ba.subExists(downloadStart))
                ba.raiseEvent(webView, downloadStart, url, userAgent, contentDisposition, mimeType, contentLength);
        });
        ((WebView) webView).setDownloadListener(getObject());
    }
}
