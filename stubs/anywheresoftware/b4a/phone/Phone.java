/* Stand-in for the Basic-for-Android runtime's Phone library: settings, SDK version and browser intents. */
package anywheresoftware.b4a.phone;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

public class Phone {
    public String GetSettings(String name) {
        String value = Settings.Secure.getString(BA.applicationContext.getContentResolver(), name);
        return value == null ? "" : value;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static class PhoneIntents {
        public Intent OpenBrowser(String url) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
    }
}
