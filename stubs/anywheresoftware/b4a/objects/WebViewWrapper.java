/* Stand-in for the Basic-for-Android runtime's WebViewWrapper: a WebView handed to an event. */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.webkit.WebView;

public class WebViewWrapper extends ViewWrapper<WebView> {
    @Override
    protected WebView createView(Context context) {
        return new WebView(context);
    }
}
