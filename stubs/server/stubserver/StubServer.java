package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, which cannot be had here: a small HTTP server on this machine
 * (JDK HttpServer + Gson) over the in-memory {@link Store}. It answers the app's POSTs under
 * /stateGuest/api/... with {"status","msg","data"} and serves uploaded files back under /stateGuest/.
 * Each Api class registers the paths of its screens.
 */
public class StubServer {

    /** A request's form fields, uploaded files and signed-in user. */
    public static class Req {
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        final Store store;

        Req(Store store) {
            this.store = store;
        }

        public String str(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }

        public int num(String name, int def) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Required field: a rule broken answers status 1 with the message. */
        public String need(String name, String msg) {
            String v = str(name);
            if (v.trim().isEmpty()) {
                throw new Fail(1, msg);
            }
            return v;
        }

        /** The signed-in user; -2 when the token is missing or unknown. */
        public Map<String, Object> user() {
            Map<String, Object> u = store.userByToken(str("token"));
            if (u == null) {
                throw new Fail(-2, "请先登录");
            }
            return u;
        }
    }

    /** A broken rule: answered as a non-zero status with its message. */
    public static class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** Data with its own message. */
    public static class Answer {
        final Object data;
        final String msg;

        public Answer(Object data, String msg) {
            this.data = data;
            this.msg = msg;
        }
    }

    public interface Handler {
        Object handle(Req r);
    }

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> rawRoutes = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer http;
    private ServerSocket front;

    public StubServer(Store store) {
        this.store = store;
        AccountApi.register(this);
        CommonApi.register(this);
        HomeApi.register(this);
        BusinessApi.register(this);
        HourlyApi.register(this);
        AssistantApi.register(this);
        MallApi.register(this);
        OrderApi.register(this);
        WalletApi.register(this);
        StaffApi.register(this);
        MerchantApi.register(this);
        MerchantMoneyApi.register(this);
    }

    /** Registers a handler for a path under /stateGuest/api/, e.g. "basic/login". */
    public void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** Registers a handler for a path outside the API (e.g. "sns/userinfo"), answering its data as plain JSON. */
    public void onRaw(String path, Handler h) {
        rawRoutes.put(path, h);
    }

    /** Listens on the port through {@link FrontDoor}, with the HttpServer behind it on a free one. */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        FrontDoor.open(front, http.getAddress().getPort());
        return this;
    }

    public int port() {
        return front.getLocalPort();
    }

    /** The address the app's Constant.HOST is set to. */
    public String host() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** A stored file's path as its address under the image root; an empty or full address stays as it is. */
    public String imageUrl(Object path) {
        String p = path == null ? "" : String.valueOf(path);
        return p.isEmpty() || p.startsWith("http://") || p.startsWith("https://") ? p : host() + "stateGuest/" + p;
    }

    /** Each stored path of a list as its address under the image root. */
    public List<String> imageUrls(Object paths) {
        List<String> out = new ArrayList<>();
        for (Object p : paths instanceof List ? (List<?>) paths : new ArrayList<>()) {
            out.add(imageUrl(p));
        }
        return out;
    }

    /** A copy of a stored row with these picture fields (a path or a list of paths) as addresses under the image root. */
    public Map<String, Object> withImageUrls(Map<String, Object> row, String... fields) {
        Map<String, Object> out = new LinkedHashMap<>(row);
        for (String f : fields) {
            if (row.get(f) != null) {
                out.put(f, row.get(f) instanceof List ? imageUrls(row.get(f)) : imageUrl(row.get(f)));
            }
        }
        return out;
    }

    public void stop() throws IOException {
        front.close();
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] body = readAll(ex.getRequestBody());
        if ("PUT".equals(ex.getRequestMethod())) {
            // Object storage uploads (OssService pointed here): the path is the object's key.
            store.putFileAt(path.replaceFirst("^/", ""), body);
            send(ex, 200, "text/plain", new byte[0]);
        } else if (path.startsWith("/stateGuest/api/")) {
            String key = path.substring("/stateGuest/api/".length());
            Map<String, Object> out = new LinkedHashMap<>();
            Handler h = routes.get(key);
            if (h == null) {
                out.put("status", 404);
                out.put("msg", "no such api: " + key);
            } else {
                Req r = new Req(store);
                parseQuery(ex.getRequestURI().getRawQuery(), r.fields);
                parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, r);
                try {
                    Object data;
                    synchronized (store) {
                        HomeApi.tellOrderChanges(store);
                        data = h.handle(r);
                        HomeApi.tellOrderChanges(store);
                    }
                    String msg = "成功";
                    if (data instanceof Answer) {
                        msg = ((Answer) data).msg;
                        data = ((Answer) data).data;
                    }
                    out.put("status", 0);
                    out.put("msg", msg);
                    out.put("data", data);
                } catch (Fail f) {
                    out.put("status", f.status);
                    out.put("msg", f.getMessage());
                }
            }
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } else if (rawRoutes.containsKey(path.replaceFirst("^/", ""))) {
            Req r = new Req(store);
            parseQuery(ex.getRequestURI().getRawQuery(), r.fields);
            Object data;
            synchronized (store) {
                data = rawRoutes.get(path.replaceFirst("^/", "")).handle(r);
            }
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(data).getBytes(StandardCharsets.UTF_8));
        } else {
            byte[] file = store.file(path.replaceFirst("^/stateGuest/", ""));
            if (file == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/octet-stream", file);
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String q, Map<String, String> into) throws IOException {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Url-encoded forms, and multipart bodies (the boundary is read from the body when the header lacks it). */
    private static void parseBody(String type, byte[] body, Req r) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("--")) {
            parseQuery(new String(body, StandardCharsets.UTF_8).trim(), r.fields);
            return;
        }
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int pos = 0;
        while (true) {
            int start = text.indexOf(boundary, pos);
            if (start < 0) {
                break;
            }
            start += boundary.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headEnd = text.indexOf("\r\n\r\n", start);
            int end = text.indexOf("\r\n" + boundary, headEnd);
            if (headEnd < 0 || end < 0) {
                break;
            }
            String head = text.substring(start, headEnd);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
            if (fileName != null) {
                r.files.put(name, value);
                r.fileNames.put(name, fileName);
            } else if (name != null) {
                r.fields.put(name, new String(value, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** Starts the server alone: java ... stubserver.StubServer [port] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = new StubServer(Store.seeded()).start(port);
        System.out.println("stub API server at " + s.host() + "stateGuest/api/  (run the app with -Dapp.host=" + s.host() + ")");
    }
}
