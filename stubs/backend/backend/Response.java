/* Stand-in for the centre's backend: an answer in the shapes the app reads (see Backend). */
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Response {

    private final int status;
    private final String type;
    private final byte[] body;

    private Response(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** {"result":[{...},...]} */
    public static Response json(List<? extends Map<String, String>> rows) {
        StringBuilder s = new StringBuilder("{\"result\":[");
        for (int i = 0; i < rows.size(); i++) {
            s.append(i == 0 ? "{" : ",{");
            boolean first = true;
            for (Map.Entry<String, String> e : rows.get(i).entrySet()) {
                s.append(first ? "" : ",").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
                first = false;
            }
            s.append('}');
        }
        return text(200, "application/json", s.append("]}").toString());
    }

    /** A row with the four tags that most list screens read: id, title, artist, duration. */
    static Map<String, String> song(String id, String title, String artist, String duration) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("title", title);
        m.put("artist", artist);
        m.put("duration", duration);
        return m;
    }

    /** <music><song><tag>..</tag>...</song>...</music> */
    public static Response xml(List<? extends Map<String, String>> rows) {
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<music>\n");
        for (Map<String, String> row : rows) {
            s.append("<song>");
            for (Map.Entry<String, String> e : row.entrySet()) {
                s.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
                        .append("</").append(e.getKey()).append('>');
            }
            s.append("</song>\n");
        }
        return text(200, "text/xml", s.append("</music>\n").toString());
    }

    public static Response html(String page) {
        return text(200, "text/html", page);
    }

    public static Response png(byte[] image) {
        return new Response(200, "image/png", image);
    }

    public static Response text(String body) {
        return text(200, "text/plain", body);
    }

    static Response notFound(String path) {
        return text(404, "text/plain", "Not Found: " + path);
    }

    static Response error(Exception e) {
        return text(500, "text/plain", String.valueOf(e));
    }

    int status() {
        return status;
    }

    void write(OutputStream out) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Error") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static Response text(int status, String type, String body) {
        return new Response(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String v) {
        StringBuilder s = new StringBuilder("\"");
        for (char c : String.valueOf(v == null ? "" : v).toCharArray()) {
            if (c == '"' || c == '\\') {
                s.append('\\').append(c);
            } else if (c == '\n') {
                s.append("\\n");
            } else if (c < 0x20) {
                s.append(String.format("\\u%04x", (int) c));
            } else {
                s.append(c);
            }
        }
        return s.append('"').toString();
    }

    private static String escape(String v) {
        return String.valueOf(v == null ? "" : v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
