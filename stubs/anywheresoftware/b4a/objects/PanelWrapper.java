/* Stand-in for the Basic-for-Android runtime's PanelWrapper: a plain panel. */
package anywheresoftware.b4a.objects;

import android.content.Context;

import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<BALayout> {
    @Override
    protected BALayout createView(Context context) {
        return new BALayout(context);
    }
}
