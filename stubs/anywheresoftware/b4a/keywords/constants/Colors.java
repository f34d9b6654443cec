/* Stand-in for the Basic-for-Android runtime's Colors constants. */
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int Black = 0xFF000000;
    public static final int DarkGray = 0xFF444444;
    public static final int White = 0xFFFFFFFF;
}
