/* Stand-in for the Basic-for-Android runtime's ActivityWrapper: the activity's layout, its views, menu and intent. */
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public ActivityWrapper(BA ba, String name) {
        setObject(ba.vg);
        this.ba = ba;
        this.eventName = name;
    }

    public void reinitializeForShell(BA ba, String name) {
    }

    public void LoadLayout(String layout, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layout, ba, getObject());
    }

    public IntentWrapper GetStartingIntent() {
        IntentWrapper in = new IntentWrapper();
        in.setObject(ba.activity.getIntent());
        return in;
    }

    public void Finish() {
        ba.activity.finish();
    }

    public void OpenMenu() {
        ba.activity.openOptionsMenu();
    }

    public int getNumberOfViews() {
        return getObject().getChildCount();
    }

    public ConcreteViewWrapper GetView(int index) {
        ConcreteViewWrapper v = new ConcreteViewWrapper();
        v.setObject(getObject().getChildAt(index));
        return v;
    }

    public void AddMenuItem3(CharSequence title, String eventName, Bitmap bitmap, boolean addToBar) {
        ((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title,
                bitmap == null ? null : new BitmapDrawable(ba.activity.getResources(), bitmap), eventName, addToBar));
    }
}
