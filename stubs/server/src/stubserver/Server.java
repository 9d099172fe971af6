/* Stand-in for the travel app's own HTTP server (not the real server): answers the app's
 * "<module>?cmd=<command>" requests under /ssh2/, the plant pages under /web/android/, the share and
 * web pages, and serves uploaded files, all from in-memory state seeded from stubs/server/seed.json. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {
    private final HttpServer http;
    private Front front;
    final Store store;
    /** One dispatcher: "module.cmd" to its handler. */
    final Map<String, Function<Req, Object>> cmds = new HashMap<>();

    private Server(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        Cmds.register(this);
    }

    public static Server start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Path files = Files.createTempDirectory("stubserver-files");
        Path seed = seedFile();
        Store store = new Store(seed, files);
        Server s = new Server(http, store);
        http.createContext("/", s::handle);
        http.start();
        s.front = new Front(port, http.getAddress().getPort());
        store.base = s.url();
        return s;
    }

    /** stubs/server/seed.json, found from the working directory, its parents, or -Dstubserver.seed. */
    private static Path seedFile() throws IOException {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null) return Paths.get(prop);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            for (String c : new String[]{"seed.json", "stubs/server/seed.json", "server/seed.json"}) {
                Path p = d.resolve(c);
                if (Files.isRegularFile(p) && p.getParent().getFileName().toString().equals("server")) return p;
            }
        }
        throw new IOException("seed.json not found (run from the project or set -Dstubserver.seed)");
    }

    public int port() {
        return front.port();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Stops serving and removes the stored uploads. */
    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        try (java.util.stream.Stream<Path> files = Files.list(store.files)) {
            for (Path f : (Iterable<Path>) files::iterator) Files.deleteIfExists(f);
            Files.deleteIfExists(store.files);
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
        new java.util.concurrent.CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            List<Part> parts = new ArrayList<>();
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) parseMultipart(body, type, params, parts);
            else if (body.length > 0 && type != null && type.startsWith("application/x-www-form-urlencoded"))
                parseQuery(new String(body, StandardCharsets.UTF_8), params);

            if (path.startsWith("/ssh2/") && path.indexOf('/', 6) < 0 && path.indexOf('.', 6) < 0) {
                String module = path.substring(6);
                Req r = new Req(store, module, params.getOrDefault("cmd", ""), params, parts, sessionId(ex));
                Function<Req, Object> h = cmds.get(module + "." + r.cmd);
                Object answer = h == null ? Store.fail("未知命令：" + module + "?cmd=" + r.cmd) : h.apply(r);
                if (r.newSession != null)
                    ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.newSession + "; Path=/");
                String text = answer instanceof String ? (String) answer
                        : JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
                send(ex, 200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/web/android/")) {
                String text = JSON.toJSONString(Pages.plant(store, path.substring(13), params));
                send(ex, 200, "text/html;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] file = store.file(path);
                if (file != null) send(ex, 200, Store.mime(path.split("&")[0]), file);
                else {
                    String html = Pages.page(store, path, params);
                    if (html == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8",
                    JSON.toJSONString(Store.fail("服务器错误：" + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String sessionId(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) return null;
        for (String c : cookies) {
            Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(c);
            if (m.find()) return m.group(1);
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The app appends many values unencoded, so a value that does not decode is kept as sent. */
    static void parseQuery(String q, Map<String, String> into) {
        if (q == null) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** One file part of a multipart/form-data upload. */
    static final class Part {
        final String name, fileName;
        final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }

    private static void parseMultipart(byte[] body, String type, Map<String, String> params, List<Part> parts) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) return;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String name = nm.find() ? nm.group(1) : "";
            if (fm.find()) parts.add(new Part(name, fm.group(1), data));
            else params.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
