package quaviza.twsh.ir;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

/** Runs the app's HTTP jobs one after another on a background thread and hands each result back on the main thread. */
public class httputils2service {
    public static OkHttpClientWrapper _hc = null;
    public static ExecutorService _executor = null;

    public static String _process_globals() throws Exception {
        _hc = new OkHttpClientWrapper();
        _hc.Initialize("hc");
        // One thread, so jobs run in the order they were submitted and never at the same time.
        _executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "httputils2service");
            // Daemon, so a pending job never keeps the JVM alive.
            t.setDaemon(true);
            return t;
        });
        return "";
    }

    /** Sends the job's request once the calling code has returned, so the headers it sets after the call go with it. */
    public static void _submitjob(httpjob _job) {
        // The request object is taken now; headers later set on it still go with it.
        OkHttpClientWrapper.OkHttpRequest _req = _job._req;
        BA.handler.post(() -> _executor.execute(() -> _runjob(_job, _req)));
    }

    private static void _runjob(httpjob _job, OkHttpClientWrapper.OkHttpRequest _req) {
        try {
            OkHttpClientWrapper.OkHttpResponse _res = _hc.Execute(_req);
            // Any 2xx counts as success: 204 / 100 is 2, while 404 gives 4.
            boolean _ok = _res.getStatusCode() / 100 == 2;
            // On failure the response body becomes the error message and is also kept as the body.
            _completejob(_job, _ok, _ok ? "" : new String(_res.getBody(), StandardCharsets.UTF_8), _res.getBody());
        } catch (Exception e) {
            // Errors leave an empty but non-null body.
            _completejob(_job, false, e.toString(), new byte[0]);
        }
    }

    /** On the main thread: sets the job's result and raises jobdone(job) on its target module. */
    private static void _completejob(httpjob _job, boolean _success, String _errormessage, byte[] _body) {
        BA.handler.post(() -> {
            _job._success = _success;
            _job._errormessage = _errormessage;
            _job._body = _body;
            BA _ba;
            try {
                // _target must be a Class with a static processBA field, or this throws on the
                // main thread.
                _ba = (BA) ((Class<?>) _job._target).getField("processBA").get(null);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            // The job is both the event's sender and its argument.
            _ba.raiseEvent(_job, "jobdone", _job);
        });
    }
}
