/* Stand-in for the Basic-for-Android runtime's Colors constants. */
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
    public static final int Black = Color.BLACK;
    public static final int DarkGray = Color.DKGRAY;
    public static final int White = Color.WHITE;
}
