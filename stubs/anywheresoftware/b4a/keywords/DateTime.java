/* Stand-in for the Basic-for-Android runtime's DateTime keyword. */
package anywheresoftware.b4a.keywords;

public class DateTime {
    public static long getNow() {
        return System.currentTimeMillis();
    }
}
