/* Stand-in for the Basic-for-Android runtime's NotificationWrapper: a notification whose tap opens an activity with the extra Notification_Tag. */
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
    private static final String CHANNEL = "default";
    private int icon;
    private int defaults;
    private boolean autoCancel;
    private Notification.Builder builder;

    public void Initialize() {
        // Every default is cleared here, so a new notification has no sound, light or vibration
        // until a setter turns one on, while the library's Initialize turns all three on.
        defaults = 0;
        builder = null;
    }

    public void setIcon(String name) {
        icon = BA.applicationContext.getResources().getIdentifier(name, "drawable", BA.applicationContext.getPackageName());
    }

    public void setLight(boolean on) {
        defaults = on ? defaults | Notification.DEFAULT_LIGHTS : defaults & ~Notification.DEFAULT_LIGHTS;
    }

    public void setSound(boolean on) {
        defaults = on ? defaults | Notification.DEFAULT_SOUND : defaults & ~Notification.DEFAULT_SOUND;
    }

    public void setVibrate(boolean on) {
        defaults = on ? defaults | Notification.DEFAULT_VIBRATE : defaults & ~Notification.DEFAULT_VIBRATE;
    }

    public void setAutoCancel(boolean on) {
        autoCancel = on;
    }

    private static NotificationManager manager() {
        NotificationManager nm = (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL) == null)
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        return nm;
    }

    public void SetInfo2New(BA ba, CharSequence title, CharSequence body, CharSequence tag, Object activity) {
        Context context = BA.applicationContext;
        // The activity must be a Class here; the library also takes the module's name as a string.
        Intent intent = new Intent(context, (Class<?>) activity);
        intent.putExtra("Notification_Tag", tag.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(context, tag.toString().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder = (android.os.Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context))
                .setSmallIcon(icon).setContentTitle(title).setContentText(body).setContentIntent(pi)
                .setDefaults(defaults).setAutoCancel(autoCancel);
    }

    public void Notify(int id) {
        manager().notify(id, builder.build());
    }

    public void Cancel(int id) {
        manager().cancel(id);
    }
}
