// Stand-in for the WebViewExtras library's DefaultWebChromeClient (uk.co.jalmevik.b4a.webkit), which no registry serves: a plain WebChromeClient.
package uk.co.jalmevik.b4a.webkit;

import android.webkit.WebChromeClient;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class DefaultWebChromeClient extends AbsObjectWrapper<WebChromeClient> {

    public void Initialize(BA ba, String eventName) {
        setObject(new WebChromeClient());
    }
}
