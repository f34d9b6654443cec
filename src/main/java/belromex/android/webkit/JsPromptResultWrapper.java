package belromex.android.webkit;

import android.webkit.JsPromptResult;

import anywheresoftware.b4a.AbsObjectWrapper;

/** The answer to a page's prompt dialog. */
public class JsPromptResultWrapper extends AbsObjectWrapper<JsPromptResult> {

    /**
     * Holds the result the WebView handed over for this prompt.
     */
    public JsPromptResultWrapper(JsPromptResult object) {
        setObject(object);
    }
}
