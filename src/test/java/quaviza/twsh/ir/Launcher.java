package quaviza.twsh.ir;

import org.junit.runner.JUnitCore;

/** README's start command: runs StartApp, which starts the app under Robolectric, then ends the JVM. */
public class Launcher {
    public static void main(String[] args) {
        // The exit status is 0 only when StartApp passes, otherwise 1.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }
}
