/* Stand-in for the Basic-for-Android runtime's LayoutValues: the device's screen in pixels. */
package anywheresoftware.b4a.keywords;

public class LayoutValues {
    public int Width;
    public int Height;
}
