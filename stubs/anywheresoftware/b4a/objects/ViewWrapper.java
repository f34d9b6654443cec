/*
 * Stand-in for the Basic-for-Android runtime's ViewWrapper: a view with an event name, placed
 * by left, top, width and height in its BALayout. Click and focus listeners raise
 * <eventName>_click and <eventName>_focuschanged(hasFocus) where the module has those subs.
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    protected BA ba;
    protected String eventName;

    /** Creates the wrapper's view; each wrapper that a layout or the code initializes gives its own. */
    protected T createView(Context context) {
        throw new UnsupportedOperationException(getClass().getName() + " can't create its view");
    }

    public void Initialize(BA ba, String eventName) {
        setObject(createView(ba.context));
        innerInitialize(ba, eventName.toLowerCase(BA.cul));
    }

    public void innerInitialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        View v = getObject();
        v.setId(++lastId);
        if (ba.subExists(eventName + "_click"))
            v.setOnClickListener(view -> ba.raiseEvent(view, eventName + "_click"));
        if (ba.subExists(eventName + "_focuschanged"))
            v.setOnFocusChangeListener((view, hasFocus) -> ba.raiseEvent(view, eventName + "_focuschanged", hasFocus));
    }

    private BALayout.LayoutParams params() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp instanceof BALayout.LayoutParams)
            return (BALayout.LayoutParams) lp;
        BALayout.LayoutParams p = lp == null ? new BALayout.LayoutParams(0, 0, 0, 0) : new BALayout.LayoutParams(0, 0, lp.width, lp.height);
        getObject().setLayoutParams(p);
        return p;
    }

    public int getLeft() {
        return params().left;
    }

    public void setLeft(int left) {
        params().left = left;
        getObject().requestLayout();
    }

    public int getTop() {
        return params().top;
    }

    public void setTop(int top) {
        params().top = top;
        getObject().requestLayout();
    }

    public int getWidth() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp == null ? getObject().getWidth() : lp.width;
    }

    public void setWidth(int width) {
        params().width = width;
        getObject().requestLayout();
    }

    public int getHeight() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp == null ? getObject().getHeight() : lp.height;
    }

    public void setHeight(int height) {
        params().height = height;
        getObject().requestLayout();
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void BringToFront() {
        getObject().bringToFront();
    }

    public void SendToBack() {
        View v = getObject();
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            parent.removeView(v);
            parent.addView(v, 0, lp);
        }
    }

    public void RemoveView() {
        ViewGroup parent = (ViewGroup) getObject().getParent();
        if (parent != null)
            parent.removeView(getObject());
    }
}
