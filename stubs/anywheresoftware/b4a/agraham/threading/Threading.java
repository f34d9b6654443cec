/* Stand-in for the Threading library: the app only initializes it. */
package anywheresoftware.b4a.agraham.threading;

import anywheresoftware.b4a.BA;

public class Threading {
    public void Initialise(BA ba, String eventName) {
    }
}
