// Stand-in for the movie catalog server, for the tests and the start class only (the real one
// can't be had). It answers from its data: catalog.json beside it, or a test's own in that format.
// It serves no video bytes: the /play pages point at <base>/video/<id>.mp4, which is a 404.
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class CatalogServer {
    private static final String TEXT = "text/plain; charset=utf-8";
    public final String base;
    private final HttpServer server;
    private final JSONArray channels;
    // Keyed by the id as text, so data ids may be numbers or strings alike.
    private final Map<String, JSONObject> channelById = new HashMap<>(), movieById = new HashMap<>();

    private CatalogServer(String json) throws Exception {
        channels = new JSONObject(json).getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            JSONObject c = channels.getJSONObject(i);
            channelById.put(String.valueOf(c.opt("id")), c);
            JSONArray ms = c.optJSONArray("movies");
            for (int j = 0; ms != null && j < ms.length(); j++)
                movieById.put(String.valueOf(ms.getJSONObject(j).opt("id")), ms.getJSONObject(j));
        }
        // Port 0 lets the system pick a free port, so concurrent servers never collide.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public static CatalogServer start() {
        try (InputStream in = CatalogServer.class.getResourceAsStream("catalog.json")) {
            return start(new String(in.readAllBytes(), UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static CatalogServer start(String json) {
        try {
            return new CatalogServer(json);
        } catch (Exception e) {
            throw new IllegalStateException("catalog server did not start", e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!route(ex, ex.getRequestURI().getPath())) send(ex, 404, TEXT, "not found".getBytes(UTF_8));
        } catch (Exception e) {
            // A malformed query, such as a missing or non-numeric page.
            send(ex, 400, TEXT, ("bad request: " + e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    // Answers the request, or returns false for a 404.
    private boolean route(HttpExchange ex, String path) throws Exception {
        if (!ex.getRequestMethod().equals("GET")) return false;
        if (path.equals("/api/channellst")) {
            JSONArray out = new JSONArray();
            for (int i = 0; i < channels.length(); i++) {
                JSONObject c = channels.getJSONObject(i);
                out.put(new JSONObject().put("id", c.opt("id")).put("name", c.opt("name")));
            }
            return json(ex, new JSONObject().put("result", out));
        }
        if (path.equals("/api/movlst")) {
            Map<String, String> q = new HashMap<>();
            for (String pair : String.valueOf(ex.getRequestURI().getQuery()).split("&"))
                q.put(pair.replaceAll("=.*", ""), pair.replaceAll("^[^=]*=?", ""));
            JSONObject c = channelById.get(q.get("pid"));
            if (c == null) return false;
            long page = Integer.parseInt(q.get("page")), limit = Integer.parseInt(q.get("limit"));
            JSONArray ms = c.optJSONArray("movies"), out = new JSONArray();
            for (long i = (page - 1) * limit; ms != null && i < Math.min(ms.length(), page * limit); i++) {
                JSONObject m = ms.getJSONObject((int) i), o = new JSONObject().put("id", m.opt("id"));
                if (m.has("title")) o.put("title", m.opt("title"));
                out.put(o.put("litpic", m.has("color") ? base + "/pic/" + m.opt("id") + ".png" : ""));
            }
            return json(ex, new JSONObject().put("result", new JSONObject().put("movslst", out)));
        }
        boolean pic = path.startsWith("/pic/") && path.endsWith(".png");
        String id = pic ? path.substring(5, path.length() - 4) : path.startsWith("/play/") ? path.substring(6) : "";
        JSONObject m = movieById.get(id);
        if (m == null || pic && !m.has("color")) return false;
        if (pic) {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.decode(m.getString("color"));
            for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return send(ex, 200, "image/png", png.toByteArray());
        }
        String title = m.optString("title", ""), video = base + "/video/" + id + ".mp4";
        // Android is the name the app gives its JavaScript bridge (PlayerBridge.play).
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n"
                + "<body><h1>" + title + "</h1>\n<video src=\"" + video + "\" controls></video>\n"
                + "<button onclick=\"Android.play('" + video + "', '" + title + "')\">播放</button>\n</body></html>\n";
        return send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    private static boolean json(HttpExchange ex, JSONObject body) throws IOException {
        return send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(UTF_8));
    }

    private static boolean send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        return true;
    }
}
