/*
 * Stand-in for the Basic-for-Android runtime's Msgbox: modal dialogs. A modal call shows a real
 * AlertDialog and runs the main thread's message queue until the dialog ends, as the runtime does
 * on a phone, then answers the button pressed (DialogResponse).
 */
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;

import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class Msgbox {
    public static boolean isDismissing;
    static final ArrayList<Dialog> shown = new ArrayList<>();

    /** Dismisses the dialogs that are showing, as when the activity pauses. */
    public static void dismiss(boolean includeModal) {
        isDismissing = true;
        for (Dialog d : new ArrayList<>(shown))
            d.dismiss();
        shown.clear();
    }

    /** Builds a dialog; a button with empty text is not shown. The cancel text is the neutral button. */
    public static AlertDialog.Builder builder(Context context, CharSequence message, CharSequence title, String positive, String cancel, String negative, Bitmap icon, View view, int[] result) {
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(view);
        if (icon != null)
            b.setIcon(new BitmapDrawable(context.getResources(), icon));
        if (positive.length() > 0)
            b.setPositiveButton(positive, (d, which) -> result[0] = which);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, (d, which) -> result[0] = which);
        if (negative.length() > 0)
            b.setNegativeButton(negative, (d, which) -> result[0] = which);
        return b;
    }

    /** Keeps the dialog among those that dismiss() ends, until it is dismissed; then runs onDismiss if given. */
    public static void track(Dialog dialog, Runnable onDismiss) {
        shown.add(dialog);
        dialog.setOnDismissListener(d -> {
            shown.remove(dialog);
            if (onDismiss != null)
                onDismiss.run();
        });
    }

    /** Shows the dialog and dispatches the main thread's messages until it is dismissed. */
    public static int showModal(AlertDialog.Builder builder, int[] result) {
        result[0] = DialogResponse.CANCEL;
        AlertDialog dialog = builder.create();
        boolean[] done = {false};
        track(dialog, () -> done[0] = true);
        dialog.show();
        try {
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            MessageQueue queue = Looper.myQueue();
            while (!done[0]) {
                Message m = (Message) next.invoke(queue);
                if (m == null)
                    break;
                m.getTarget().dispatchMessage(m);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result[0];
    }
}
