/*
 * Holds one request and, later, its result. The download and post methods build the request and
 * hand the job to httputils2service. That service then fills in _success, _errormessage and _body
 * on the main thread and raises jobdone on _target. Reading the result with _getstring or
 * _getinputstream makes sense only after jobdone and before _release.
 */
package quaviza.twsh.ir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

/** One HTTP request of the app: httputils2service runs it and raises jobdone(job) on the target module. */
public class httpjob {
    public String _jobname = "";
    public Object _target = null;
    public boolean _success = false;
    public String _errormessage = "";
    public OkHttpClientWrapper.OkHttpRequest _req = null;
    public byte[] _body = null;

    public String _initialize(BA _ba, String _name, Object _targetmodule) throws Exception {
        _jobname = _name;
        _target = _targetmodule;
        return "";
    }

    public String _download(String _link) throws Exception {
        _req = new OkHttpClientWrapper.OkHttpRequest();
        _req.InitializeGet(_link);
        // The service sends the request only after the calling code returns, so headers set
        // through _getrequest right after this call still go out with it.
        httputils2service._submitjob(this);
        return "";
    }

    public String _poststring(String _link, String _text) throws Exception {
        return _post(_link, _text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The whole file is read into memory first, then posted as a byte array.
     */
    public String _postfile(String _link, String _dir, String _filename) throws Exception {
        ByteArrayOutputStream _bytes = new ByteArrayOutputStream();
        try (InputStream _in = File.OpenInput(_dir, _filename).getObject()) {
            File.Copy2(_in, _bytes);
        }
        return _post(_link, _bytes.toByteArray());
    }

    private String _post(String _link, byte[] _data) throws Exception {
        // Each send replaces the previous request, so one job object can be reused for a new call.
        _req = new OkHttpClientWrapper.OkHttpRequest();
        _req.InitializePost2(_link, _data);
        httputils2service._submitjob(this);
        return "";
    }

    public OkHttpClientWrapper.OkHttpRequest _getrequest() throws Exception {
        return _req;
    }

    public String _getstring() throws Exception {
        // The body is decoded as UTF-8. On failure, the service stores the error text in
        // _errormessage, and the body may be empty.
        return new String(_body, StandardCharsets.UTF_8);
    }

    public File.InputStreamWrapper _getinputstream() throws Exception {
        File.InputStreamWrapper _in = new File.InputStreamWrapper();
        _in.setObject(new ByteArrayInputStream(_body));
        return _in;
    }

    /** Frees the kept answer; the job can be sent again. */
    public String _release() throws Exception {
        // Clearing the body drops the kept answer, so the result readers have nothing left to read
        // until the job runs again.
        _body = null;
        return "";
    }
}
