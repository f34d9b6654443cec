/*
 * Stand-in for the Basic-for-Android runtime's Common keywords: constants, activities and
 * services, dialogs and toasts, Wait For and Sleep, bitmaps and logs.
 */
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.Random;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static float Density = 1f;
    public static final B4AApplication Application = new B4AApplication();
    public static final Colors Colors = null;
    public static final DialogResponse DialogResponse = null;
    public static final KeyCodes KeyCodes = null;
    public static final Regex Regex = new Regex();
    /**
     * Colors, DialogResponse, KeyCodes, DateTime and File are null, but their static members still
     * work, because Java resolves static access by type.
     */
    public static final DateTime DateTime = null;
    public static final File File = null;
    private static final Random random = new Random();
    private static ProgressDialog progressDialog;

    private static Context contextOf(BA ba) {
        Activity a = ba.currentActivity();
        return a != null ? a : ba.context;
    }

    private static Intent intentOf(Context context, Object component) throws ClassNotFoundException {
        if (component instanceof Intent)
            return (Intent) component;
        Class<?> cls = component instanceof Class ? (Class<?>) component : Class.forName(String.valueOf(component));
        return new Intent(context, cls);
    }

    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        Context context = contextOf(ba);
        Intent intent = intentOf(context, activity);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void StartService(BA ba, Object service) throws ClassNotFoundException {
        BA.applicationContext.startService(intentOf(BA.applicationContext, service));
    }

    /** Sets an alarm whose broadcast reaches the service's receiver (<service>$<service>_BR). */
    public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
        Context context = BA.applicationContext;
        Class<?> cls = (Class<?>) service;
        Intent intent = new Intent(context, Class.forName(cls.getName() + "$" + cls.getSimpleName() + "_BR"));
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, pi);
    }

    public static void StopService(BA ba, Object service) throws ClassNotFoundException {
        BA.applicationContext.stopService(intentOf(BA.applicationContext, service));
    }

    /** True while the module isn't running: no process BA yet, or its activity or service paused. */
    public static boolean IsPaused(BA ba, Object component) throws Exception {
        BA target = (BA) ((Class<?>) component).getField("processBA").get(null);
        return target == null || target.isActivityPaused();
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        progressDialog = new ProgressDialog(contextOf(ba));
        progressDialog.setMessage(text);
        progressDialog.setCancelable(cancelable);
        Msgbox.track(progressDialog, null);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
        int[] result = new int[1];
        return Msgbox.showModal(Msgbox.builder(contextOf(ba), message, title, positive, cancel, negative, icon, null, result), result);
    }

    /** Shows the dialog and returns at once; the button pressed comes later as msgbox_result. */
    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        int[] result = {anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL};
        AlertDialog dialog = Msgbox.builder(contextOf(ba), message, title, positive, cancel, negative, icon.getObject(), null, result)
                .setCancelable(cancelable).create();
        Msgbox.track(dialog, () -> ba.raiseEventFromUI(dialog, "msgbox_result", result[0]));
        dialog.show();
        return dialog;
    }

    /**
     * senderFilter is ignored here, so any sender's event resumes the sub, whereas the runtime
     * resumes it only for the matching sender.
     */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object senderFilter) {
        ba.waitFor(event, rsub);
    }

    public static void Sleep(BA ba, BA.ResumableSub rsub, int milliseconds) {
        BA.handler.postDelayed(() -> {
            try {
                rsub.resume(ba, null);
            } catch (Exception e) {
                throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
            }
        }, milliseconds);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }

    /**
     * id and color are ignored in this stub, and the message goes to System.out.
     */
    public static void LogImpl(String id, String message, int color) {
        System.out.println(message);
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.getLastException());
        return e;
    }

    /** Ends the app's process, as the runtime does on a phone. */
    public static void ExitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    /** A random integer from min (inclusive) to max (exclusive). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static long Round(double value) {
        return Math.round(value);
    }

    /**
     * Only Width and Height are filled here, whereas the runtime also sets Scale and
     * ApproximateScreenSize, which keep their defaults in this stub.
     */
    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        LayoutValues lv = new LayoutValues();
        lv.Width = dm.widthPixels;
        lv.Height = dm.heightPixels;
        return lv;
    }
}
