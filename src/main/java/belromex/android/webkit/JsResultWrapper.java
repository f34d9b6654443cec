package belromex.android.webkit;

import android.webkit.JsResult;

import anywheresoftware.b4a.AbsObjectWrapper;

/** The answer to a page's alert, confirm or beforeunload dialog. */
public class JsResultWrapper extends AbsObjectWrapper<JsResult> {

    /**
     * Holds the result the WebView handed over for this dialog.
     */
    public JsResultWrapper(JsResult object) {
        setObject(object);
    }
}
