/* Stand-in for the Basic-for-Android runtime's IntentWrapper. */
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public void Initialize(String action, String uri) {
        setObject(uri.isEmpty() ? new Intent(action) : new Intent(action, Uri.parse(uri)));
    }

    public void Initialize2(String uri, int flags) throws URISyntaxException {
        setObject(Intent.parseUri(uri, flags));
    }

    public void SetType(String type) {
        getObject().setDataAndType(getObject().getData(), type);
    }

    public void WrapAsIntentChooser(String title) {
        setObject(Intent.createChooser(getObject(), title));
    }

    public boolean HasExtra(String name) {
        return getObject() != null && getObject().hasExtra(name);
    }

    public Object GetExtra(String name) {
        return getObject().getExtras().get(name);
    }
}
