/*
 * Wraps a page's request for resources, so the app can read what the page wants and then grant
 * some of it or deny it all.
 */
package belromex.android.webkit;

import android.webkit.PermissionRequest;

import anywheresoftware.b4a.AbsObjectWrapper;

/** A page's request for resources such as the camera or microphone. */
public class PermissionRequestWrapper extends AbsObjectWrapper<PermissionRequest> {

    public PermissionRequestWrapper(PermissionRequest request) {
        setObject(request);
    }

    public String[] getResources() {
        return getObject().getResources();
    }

    public void Grant(String[] resources) {
        // The array should hold resources taken from getResources; the ones left out are not
        // granted.
        getObject().grant(resources);
    }

    public void Deny() {
        getObject().deny();
    }
}
