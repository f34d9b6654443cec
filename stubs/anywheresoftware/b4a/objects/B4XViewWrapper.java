/* Stand-in for the Basic-for-Android runtime's B4XViewWrapper; the app only creates its XUI object. */
package anywheresoftware.b4a.objects;

public class B4XViewWrapper {
    public static class XUI {
    }
}
