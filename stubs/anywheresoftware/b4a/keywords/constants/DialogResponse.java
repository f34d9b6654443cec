/* Stand-in for the Basic-for-Android runtime's DialogResponse constants: the AlertDialog buttons. */
package anywheresoftware.b4a.keywords.constants;

import android.content.DialogInterface;

public class DialogResponse {
    public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    public static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
    public static final int NEUTRAL = DialogInterface.BUTTON_NEUTRAL;
    public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
}
