/* Stand-in for the Basic-for-Android runtime's DialogResponse constants: the AlertDialog buttons. */
package anywheresoftware.b4a.keywords.constants;

public class DialogResponse {
    public static final int POSITIVE = -1;
    public static final int NEGATIVE = -2;
    public static final int NEUTRAL = -3;
    public static final int CANCEL = -3;
}
