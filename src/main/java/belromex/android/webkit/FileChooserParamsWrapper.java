package belromex.android.webkit;

import android.webkit.WebChromeClient;

import anywheresoftware.b4a.AbsObjectWrapper;

/** What a page asks of the file chooser (accept types, mode, capture). */
public class FileChooserParamsWrapper extends AbsObjectWrapper<WebChromeClient.FileChooserParams> {

    /**
     * ShowDefaultAppChooser hands the wrapped params to MyWebChromeClient as they are.
     */
    public FileChooserParamsWrapper(WebChromeClient.FileChooserParams object) {
        setObject(object);
    }
}
