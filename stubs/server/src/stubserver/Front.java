/* Front door of the server stand-in: the app builds many URLs with raw Chinese text, spaces, quotes
 * and brackets in the query, which a JDK client sends as they are and the JDK HttpServer refuses.
 * This accepts the connections, percent-encodes such bytes in each request line, and passes the
 * requests (headers and bodies unchanged) and the answers between the client and the HttpServer. */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class Front {
    private final ServerSocket socket;

    Front(int port, int backendPort) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Socket backend = new Socket("127.0.0.1", backendPort);
                    daemon(() -> pipe(backend, client));
                    daemon(() -> requests(client, backend));
                } catch (IOException e) {
                    // closed by close(), or one connection failed
                }
            }
        }, "stubserver-front");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() throws IOException {
        socket.close();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stubserver-conn");
        t.setDaemon(true);
        t.start();
    }

    private static void pipe(Socket from, Socket to) {
        try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException ignored) {
        } finally {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    /** Copies request after request: a fixed request line, the headers, and the body. */
    private static void requests(Socket client, Socket backend) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = backend.getOutputStream();
            for (byte[] line; (line = readLine(in)) != null; ) {
                if (line.length == 0 || (line.length == 2 && line[0] == '\r')) continue;
                out.write(fixRequestLine(line));
                long length = 0;
                boolean chunked = false;
                for (byte[] h; (h = readLine(in)) != null; ) {
                    out.write(h);
                    String s = new String(h, StandardCharsets.ISO_8859_1).trim().toLowerCase();
                    if (s.isEmpty()) break;
                    if (s.startsWith("content-length:")) length = Long.parseLong(s.substring(15).trim());
                    if (s.startsWith("transfer-encoding:") && s.contains("chunked")) chunked = true;
                }
                if (chunked) {
                    for (byte[] size; (size = readLine(in)) != null; ) {
                        out.write(size);
                        String hex = new String(size, StandardCharsets.ISO_8859_1).trim().split(";")[0];
                        long n = hex.isEmpty() ? 0 : Long.parseLong(hex, 16);
                        if (n == 0) { // trailers up to the empty line
                            for (byte[] t; (t = readLine(in)) != null; ) {
                                out.write(t);
                                if (new String(t, StandardCharsets.ISO_8859_1).trim().isEmpty()) break;
                            }
                            break;
                        }
                        copy(in, out, n + 2);
                    }
                } else copy(in, out, length);
                out.flush();
            }
        } catch (IOException | RuntimeException ignored) {
        } finally {
            try {
                backend.shutdownOutput();
            } catch (IOException ignored) {
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, long n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) throw new IOException("body cut short");
            out.write(buf, 0, r);
            n -= r;
        }
    }

    /** One line including its line end; null at the end of the stream. */
    private static byte[] readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0; ) {
            b.write(c);
            if (c == '\n') return b.toByteArray();
        }
        return b.size() == 0 ? null : b.toByteArray();
    }

    private static final String KEEP = "-._~:/?#[]@!$&'()*+,;=";

    /** "GET <target> HTTP/1.1": every byte of the target that a URI cannot hold becomes %XX. */
    static byte[] fixRequestLine(byte[] line) {
        String s = new String(line, StandardCharsets.ISO_8859_1);
        String end = s.endsWith("\r\n") ? "\r\n" : "\n";
        s = s.substring(0, s.length() - end.length());
        int first = s.indexOf(' '), last = s.lastIndexOf(" HTTP/");
        if (first < 0 || last <= first) return line;
        StringBuilder out = new StringBuilder(s.substring(0, first + 1));
        String target = s.substring(first + 1, last);
        for (int i = 0; i < target.length(); i++) {
            char c = target.charAt(i);
            boolean hexFollows = isHex(target, i + 1) && isHex(target, i + 2);
            if ((c < 128 && (Character.isLetterOrDigit(c) || (KEEP.indexOf(c) >= 0 && c != '[' && c != ']')))
                    || (c == '%' && hexFollows)) out.append(c);
            else out.append(String.format("%%%02X", (int) c & 0xff));
        }
        out.append(s.substring(last)).append(end);
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static boolean isHex(String s, int i) {
        return i < s.length() && Character.digit(s.charAt(i), 16) >= 0;
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
