package belromex.android.webkit;

import android.webkit.ConsoleMessage;

import anywheresoftware.b4a.AbsObjectWrapper;

/** A message from the page's JavaScript console. */
public class ConsoleMessageWrapper extends AbsObjectWrapper<ConsoleMessage> {

    /**
     * Holds the message as given; this constructor does no checking of its own.
     */
    public ConsoleMessageWrapper(ConsoleMessage object) {
        setObject(object);
    }
}
