/* Stand-in for the centre's backend: one request as the proxy got it (see Backend). */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Request {

    private final String method;
    private final String target;
    private final String path;
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();

    private Request(String method, String target) {
        this.method = method;
        this.target = target;
        String p = target.replaceFirst("^[a-zA-Z]+://[^/]*", "");
        int at = p.indexOf('?');
        if (at >= 0) {
            parse(p.substring(at + 1));
            p = p.substring(0, at);
        }
        this.path = p.replaceFirst("^/+", "");
    }

    /** The query (or form body) parameter, URL-decoded; "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The path without leading slash and query, e.g. "app/jsonceknomor.php". */
    public String path() {
        return path;
    }

    public String method() {
        return method;
    }

    /** The request target as sent: absolute URL, origin-form path, or host:port for CONNECT. */
    public String target() {
        return target;
    }

    /** A header (name in any case), "" when absent. */
    public String header(String name) {
        String v = headers.get(name.toLowerCase(Locale.ROOT));
        return v == null ? "" : v;
    }

    /** Reads a request line, headers and a Content-Length body; null when the connection closed first. */
    static Request read(InputStream in) throws IOException {
        String line = line(in);
        if (line == null || line.isEmpty()) {
            return null;
        }
        // the target may hold raw spaces (URLs built without encoding): method first, version last
        int a = line.indexOf(' ');
        int b = line.lastIndexOf(' ');
        if (a < 0) {
            return null;
        }
        Request q = b > a && line.substring(b + 1).startsWith("HTTP/")
                ? new Request(line.substring(0, a), line.substring(a + 1, b))
                : new Request(line.substring(0, a), line.substring(a + 1));
        for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
            int c = h.indexOf(':');
            if (c > 0) {
                q.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
            }
        }
        String length = q.header("Content-Length");
        if (!length.isEmpty()) {
            byte[] body = in.readNBytes(Integer.parseInt(length));
            if (q.header("Content-Type").startsWith("application/x-www-form-urlencoded")) {
                q.parse(new String(body, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private void parse(String query) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e);
            String v = e < 0 ? "" : pair.substring(e + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** One CRLF-ended line read byte by byte (nothing is read past it, so a socket can be wrapped in TLS after). */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        return b.toString(StandardCharsets.UTF_8);
    }
}
