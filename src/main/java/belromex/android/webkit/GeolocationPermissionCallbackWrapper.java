/*
 * Wraps the callback a page's location request brings, so the app can answer it once it has
 * decided.
 */
package belromex.android.webkit;

import android.webkit.GeolocationPermissions;

import anywheresoftware.b4a.AbsObjectWrapper;

/** Answers a page's request for the device's location. */
public class GeolocationPermissionCallbackWrapper extends AbsObjectWrapper<GeolocationPermissions.Callback> {

    public GeolocationPermissionCallbackWrapper(GeolocationPermissions.Callback callback) {
        setObject(callback);
    }

    public void Invoke(String origin, boolean allow, boolean retain) {
        // With retain set to true, the answer is kept for this origin's later requests; with
        // false, it covers only this request.
        getObject().invoke(origin, allow, retain);
    }
}
