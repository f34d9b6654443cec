/*
 * Stand-in for the Basic-for-Android runtime's RuntimePermissions: CheckAndRequest answers with
 * activity_permissionresult(permission, granted), posted when already granted, else after the
 * request's answer reaches the activity's onRequestPermissionsResult.
 */
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.io.File;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public void CheckAndRequest(BA ba, String permission) {
        Activity activity = ba.currentActivity();
        boolean granted = BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        if (granted || activity == null)
            ba.raiseEventFromUI(null, "activity_permissionresult", permission, granted);
        else
            activity.requestPermissions(new String[]{permission}, 1);
    }

    /** A folder of the app's external files dir that needs no permission. */
    public String GetSafeDirDefaultExternal(String subFolder) {
        File dir = new File(BA.applicationContext.getExternalFilesDir(null), subFolder);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
