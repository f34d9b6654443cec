// Stand-in for the JSInterface library (uk.co.jalmevik.b4a.jsinterface), which no registry serves: lets a page's JavaScript call the app's subs.
package uk.co.jalmevik.b4a.jsinterface;

import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import anywheresoftware.b4a.BA;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class JSInterface {

    /** Adds the object through which the page calls a sub: name.CallSub("sub", callUIThread[, arg1[, arg2]]). */
    public static void addJSInterface(BA ba, Object webView, String name) {
        ((WebView) webView).addJavascriptInterface(new Bridge(ba), name);
    }

    public static class Bridge {
        private final BA ba;

        Bridge(BA ba) {
            this.ba = ba;
        }

        @JavascriptInterface
        public String CallSub(String sub, boolean callUIThread) {
            return call(sub, callUIThread);
        }

        @JavascriptInterface
        public String CallSub(String sub, boolean callUIThread, String arg1) {
            return call(sub, callUIThread, arg1);
        }

        @JavascriptInterface
        public String CallSub(String sub, boolean callUIThread, String arg1, String arg2) {
            return call(sub, callUIThread, arg1, arg2);
        }

        /** Runs the sub (on the main thread and waiting for it, if asked) and answers its result as a String. */
        private String call(String sub, boolean callUIThread, Object... args) {
            FutureTask<Object> task = new FutureTask<>(() -> ba.raiseEvent(this, sub, args));
            if (callUIThread && Looper.myLooper() != Looper.getMainLooper())
                BA.handler.post(task);
            else
                task.run();
            try {
                Object result = task.get();
                return result == null ? null : String.valueOf(result);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } catch (ExecutionException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
            }
        }
    }
}
