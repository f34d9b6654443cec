/* Stand-in for the Basic-for-Android runtime's Application keyword: the manifest's version and label. */
package anywheresoftware.b4a.keywords;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class B4AApplication {
    private static PackageInfo info() throws PackageManager.NameNotFoundException {
        return BA.applicationContext.getPackageManager().getPackageInfo(BA.applicationContext.getPackageName(), 0);
    }

    public int getVersionCode() throws PackageManager.NameNotFoundException {
        return info().versionCode;
    }

    public String getVersionName() throws PackageManager.NameNotFoundException {
        return info().versionName;
    }

    public String getLabelName() {
        return BA.applicationContext.getApplicationInfo().loadLabel(BA.applicationContext.getPackageManager()).toString();
    }
}
