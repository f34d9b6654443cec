package belromex.android.webkit;

import android.net.Uri;
import android.webkit.ValueCallback;

import anywheresoftware.b4a.AbsObjectWrapper;

/** The callback that receives the files chosen for a page (null when cancelled). */
public class ValueCallbackUriWrapper extends AbsObjectWrapper<ValueCallback<Uri[]>> {

    /**
     * The WebView expects its onReceiveValue to be called once for each chooser.
     */
    public ValueCallbackUriWrapper(ValueCallback<Uri[]> object) {
        setObject(object);
    }
}
