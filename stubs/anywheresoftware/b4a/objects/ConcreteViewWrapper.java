/* Stand-in for the Basic-for-Android runtime's ConcreteViewWrapper: any view, as the parent's GetView returns it. */
package anywheresoftware.b4a.objects;

import android.view.View;

public class ConcreteViewWrapper extends ViewWrapper<View> {
}
