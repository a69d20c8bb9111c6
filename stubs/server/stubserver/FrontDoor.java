package stubserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The port the app talks to. The object storage SDK addresses an IP endpoint as "//key", which the
 * JDK HttpServer reads as a host with an empty path and refuses before any handler runs. So every
 * connection passes through here: each request's target loses its extra leading slashes, the rest
 * goes on unchanged to the HttpServer behind, and its answers come straight back.
 */
final class FrontDoor {

    private interface Io {
        void run() throws IOException;
    }

    private FrontDoor() {
    }

    static void open(ServerSocket front, int backPort) {
        daemon(() -> {
            while (!front.isClosed()) {
                Socket client = front.accept();
                Socket back = new Socket(InetAddress.getLoopbackAddress(), backPort);
                client.setTcpNoDelay(true);
                back.setTcpNoDelay(true);
                daemon(() -> {
                    try {
                        copy(back.getInputStream(), client.getOutputStream(), Long.MAX_VALUE);
                    } finally {
                        client.close();
                        back.close();
                    }
                });
                daemon(() -> {
                    try {
                        requests(new BufferedInputStream(client.getInputStream()), new BufferedOutputStream(back.getOutputStream()));
                    } finally {
                        back.shutdownOutput();
                    }
                });
            }
        });
    }

    /** Passes the requests of one connection on, one by one, framed by Content-Length or chunks. */
    private static void requests(InputStream in, OutputStream out) throws IOException {
        for (String line; (line = line(in)) != null; ) {
            StringBuilder head = new StringBuilder(line.replaceFirst("^(\\S+ )//+", "$1/"));
            long length = 0;
            boolean chunked = false;
            for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
                head.append("\r\n").append(h);
                String name = h.toLowerCase(Locale.ROOT);
                if (name.startsWith("content-length:")) {
                    length = Long.parseLong(h.substring("content-length:".length()).trim());
                } else if (name.startsWith("transfer-encoding:") && name.contains("chunked")) {
                    chunked = true;
                }
            }
            write(out, head.append("\r\n").toString());
            copy(in, out, chunked ? 0 : length);
            for (String size; chunked && (size = line(in)) != null; ) {
                write(out, size);
                long n = Long.parseLong(size.split(";")[0].trim(), 16);
                if (n > 0) {
                    copy(in, out, n + 2);
                    continue;
                }
                // The last chunk: trailers up to a blank line.
                for (String t; (t = line(in)) != null; ) {
                    write(out, t);
                    if (t.isEmpty()) {
                        break;
                    }
                }
                chunked = false;
            }
            out.flush();
        }
    }

    private static void write(OutputStream out, String line) throws IOException {
        out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    /** One line without its line end, or null at the end of the stream. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return b.size() == 0 ? null : b.toString("ISO-8859-1");
            }
            b.write(c);
        }
        String s = b.toString("ISO-8859-1");
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static void copy(InputStream in, OutputStream out, long n) throws IOException {
        byte[] buf = new byte[8192];
        for (int k; n > 0 && (k = in.read(buf, 0, (int) Math.min(buf.length, n))) > 0; n -= k) {
            out.write(buf, 0, k);
        }
    }

    private static void daemon(Io io) {
        Thread t = new Thread(() -> {
            try {
                io.run();
            } catch (IOException e) {
                // the connection is gone
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
