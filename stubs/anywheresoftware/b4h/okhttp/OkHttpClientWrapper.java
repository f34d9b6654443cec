// Stand-in for the runtime's OkHttp library (OkHttpClientWrapper and its request); the platform's HttpURLConnection does the HTTP(S).
package anywheresoftware.b4h.okhttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class OkHttpClientWrapper {
    private int timeout;

    public void Initialize(String eventName) {
        // The event name is ignored and no events are ever raised, while the library uses it to
        // name its response and error events.
        timeout = 30000;
    }

    /** Sends the request and waits for the answer; redirects are followed. */
    public OkHttpResponse Execute(OkHttpRequest request) throws IOException {
        // Blocks until the whole answer is read and returns it, error statuses included, while the
        // library's Execute takes a task id, returns at once and hands the answer to events.
        HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        for (Map.Entry<String, String> h : request.headers.entrySet())
            c.setRequestProperty(h.getKey(), h.getValue());
        try {
            if (request.body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", request.contentType);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(request.body);
                }
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            if (in == null)
                return new OkHttpResponse(status, new byte[0]);
            try (in) {
                return new OkHttpResponse(status, in.readAllBytes());
            }
        } finally {
            c.disconnect();
        }
    }

    public static class OkHttpRequest {
        String url;
        byte[] body;
        String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();

        public void InitializeGet(String url) {
            this.url = url;
        }

        /** A post of these bytes; string posts go as a form unless SetContentType says otherwise. */
        public void InitializePost2(String url, byte[] data) {
            this.url = url;
            body = data;
            contentType = "application/x-www-form-urlencoded";
        }

        public void SetHeader(String name, String value) {
            headers.put(name, value);
        }

        public void SetContentType(String contentType) {
            this.contentType = contentType;
        }
    }

    public static class OkHttpResponse {
        private final int statusCode;
        private final byte[] body;

        OkHttpResponse(int statusCode, byte[] body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public byte[] getBody() {
            return body;
        }
    }
}
