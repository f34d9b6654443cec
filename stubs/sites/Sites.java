// Stand-in for the school's portal (www.school.test), the vendor's site (www.vendor.example) and www.google.com: one local HTTPS server.
package sites;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

// HTTP/1.1 on a TLS server socket: the JDK's HttpServer refuses request paths that start with "//", which the app sends
public class Sites {
    /** A request as received; path has repeated slashes made one and keeps its query. */
    public record Request(String method, String host, String path, String userAgent, String contentType, byte[] body) {
        public String text() { return new String(body, UTF_8); }
    }
    private record Reply(int status, String type, byte[] body) {}

    public static final List<Request> requests = new CopyOnWriteArrayList<>();
    /** Bug reports (the form body as sent) and their screenshots (the bytes as sent), by bug id. */
    public static final Map<Integer, String> bugs = new ConcurrentHashMap<>();
    public static final Map<Integer, byte[]> screenshots = new ConcurrentHashMap<>();
    private static final Set<String> paid = ConcurrentHashMap.newKeySet();
    /** Ids posted by tests, by list ("events" or "news"), each as ",<id>". */
    private static final Map<String, String> posted = new ConcurrentHashMap<>();
    private static final Properties data = new Properties();
    private static ServerSocket server;

    public static synchronized void start() {
        if (server != null) return;
        try (Reader r = Files.newBufferedReader(Path.of(System.getProperty("sites.data")))) {
            data.load(r);
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance(new File(System.getProperty("sites.keystore")), pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = ssl.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in sites could not start", e);
        }
        daemon(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    daemon(() -> serve(s));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** The app is paid for this user from now on (nothing else marks a user paid). */
    public static void markPaid(String user) { paid.add(user); }

    /** The school posts these ids to its "events" or "news" from now on. */
    public static void post(String list, long... ids) {
        for (long id : ids)
            posted.merge(list, "," + id, String::concat);
    }

    /** Forgets requests, bug reports, paid users and posted ids. */
    public static void reset() {
        requests.clear();
        bugs.clear();
        screenshots.clear();
        paid.clear();
        posted.clear();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "sites");
        t.setDaemon(true);
        t.start();
    }

    /** One request per connection: request line, headers, a Content-Length body; the answer closes the connection. */
    private static void serve(Socket s) {
        try (s) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> h = new HashMap<>();
            for (String l; !(l = readLine(in)).isEmpty(); )
                h.put(l.substring(0, l.indexOf(':')).trim().toLowerCase(), l.substring(l.indexOf(':') + 1).trim());
            byte[] body = in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0")));
            int qi = line[1].indexOf('?');
            String method = line[0], host = h.getOrDefault("host", "").replaceFirst(":\\d+$", "").toLowerCase();
            String path = (qi < 0 ? line[1] : line[1].substring(0, qi)).replaceAll("/+", "/"), query = qi < 0 ? null : line[1].substring(qi + 1);
            requests.add(new Request(method, host, query == null ? path : path + "?" + query, h.get("user-agent"), h.get("content-type"), body));
            Reply r = h.containsKey("transfer-encoding") ? text(411, "Send a Content-Length") : answer(method, host, path, form(query), body);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + r.status() + (r.status() < 400 ? " OK" : " Error") + "\r\nContent-Type: " + r.type()
                    + "\r\nContent-Length: " + r.body().length + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
            out.write(r.body());
            out.flush();
        } catch (Exception e) {
            // a client that went away or failed the TLS handshake
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) b.append((char) c);
        return b.toString().strip();
    }

    private static Reply answer(String method, String host, String path, Map<String, String> q, byte[] body) {
        try {
            Reply r = switch (host) {
                case "www.school.test" -> school(method, path, q, body);
                case "www.vendor.example" -> vendor(method, path, q, body);
                // A fixed one-line page, where the real site serves its own.
                case "www.google.com" -> html(200, "<html><body>Google</body></html>");
                default -> null;
            };
            return r != null ? r : text(404, "Not found: " + host + path);
        } catch (Exception e) {
            return text(500, e.toString());
        }
    }

    private static Reply school(String method, String path, Map<String, String> q, byte[] body) throws IOException {
        q.putAll(form(new String(body, UTF_8)));
        String user = q.get("username"), task = q.getOrDefault("task", "");
        boolean known = q.containsKey("password") && q.get("password").equals(data.getProperty("user." + user + ".password"));
        switch (path) {
            case "/":
                return html(200, page("login", null));
            case "/index1.php":
                if ("true".equals(q.get("getschoollogo"))) return text(200, data.getProperty("logo.path"));
                if (task.equals("checkuser")) return text(200, !known ? "0" : paid.contains(user) ? "1" : "-1");
                if (task.equals("active")) return known ? text(200, data.getProperty("user." + user + ".id")) : text(401, "0");
                return task.equals("logout") ? html(200, page("logout", null)) : null;
            case "/userindex.php":
                if (method.equals("GET")) return html(200, page("login", null));
                if (!task.equals("login")) return null;
                if (!known) return html(401, page("error", null));
                // the portal in the app is for users who paid for it; the others get the buy page
                return html(200, page(paid.contains(user) && !"buyapp".equals(q.get("subtask")) ? "portal" : "buy", user));
            case "/appssch/events/checkevents.php":
                String id = q.get("userid");
                if (id == null || data.stringPropertyNames().stream().noneMatch(k -> k.matches("user\\.[^.]+\\.id") && data.getProperty(k).equals(id)))
                    return text(404, "Unknown user");
                String[] last = (q.getOrDefault("lastid", "") + "--").split("--", -1);
                return text(200, counts("event", "events", last[0]) + "&" + counts("content", "news", last[1]));
        }
        if (!path.equals("/" + data.getProperty("logo.path"))) return null;
        return new Reply(200, "image/jpeg", Files.readAllBytes(Path.of(System.getProperty("sites.data")).resolveSibling(data.getProperty("logo.file"))));
    }

    private static Reply vendor(String method, String path, Map<String, String> q, byte[] body) {
        switch (path) {
            case "/Pooyan_Smart_en.ver":
                return text(200, "v" + String.join("--", data.getProperty("version.code"), data.getProperty("version.name"), data.getProperty("version.size"), data.getProperty("version.changes")));
            case "/addbug.php":
                if (!method.equals("POST")) return null;
                if (!q.containsKey("id")) {
                    int id = bugs.size() + 1;
                    bugs.put(id, new String(body, UTF_8));
                    return text(200, "b" + id);
                }
                int id = Integer.parseInt(q.get("id"));
                if (!bugs.containsKey(id)) return text(404, "Unknown bug " + id);
                screenshots.put(id, body);
                return text(200, "ok");
            case "/about_us.php":
                return html(200, page("about", null));
        }
        return null;
    }

    /** {key}count (ids at or above the last id: the app counts the last read one too), {key}maxid and {key}lastid of the ids listed in the data and posted. */
    private static String counts(String key, String list, String lastId) {
        long last = lastId.isEmpty() ? 0 : Long.parseLong(lastId);
        long[] ids = Arrays.stream((data.getProperty(list) + posted.getOrDefault(list, "")).split(",")).mapToLong(s -> Long.parseLong(s.trim())).toArray();
        return key + "count=" + Arrays.stream(ids).filter(i -> i >= last).count() + "&" + key + "maxid=" + Arrays.stream(ids).max().orElse(0) + "&" + key + "lastid=" + last;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty())
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        return m;
    }

    private static String page(String name, String user) {
        return data.getProperty("page." + name).replace("{name}", user == null ? "" : data.getProperty("user." + user + ".name", user));
    }

    private static Reply text(int status, String s) { return new Reply(status, "text/plain; charset=utf-8", s.getBytes(UTF_8)); }

    private static Reply html(int status, String s) { return new Reply(status, "text/html; charset=utf-8", s.getBytes(UTF_8)); }
}
