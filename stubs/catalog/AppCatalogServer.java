/*
 * Stand-in for the maker's app-catalog server (Globals.strURL), an ad service that can't be had
 * here. It serves app lists on 127.0.0.1 at strURL + half + "/" + AppId, in the form that
 * AppListJSONParser reads. The start (StartApp) and the tests point Globals.strURL at url().
 */
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppCatalogServer {
    public static final String SPLASH = "/app_link/photo_video_developer_splash/587";
    public static final String EXIT = "/app_link/photo_video_developer_exit/587";
    private static final String BASE = "/dj/service";

    private final HttpServer server;
    private final Map<String, List<JSONObject>> lists = new ConcurrentHashMap<>();

    /** Starts on a free port of 127.0.0.1 with a few apps in the splash and the exit list. */
    public AppCatalogServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        addApp(SPLASH, "Photo Frames", "market://details?id=com.example.photoframes", "frames.png");
        addApp(SPLASH, "Video Cutter", "market://details?id=com.example.videocutter", "cutter.png");
        addApp(SPLASH, "Torch Light", "market://details?id=com.example.torch", "torch.png");
        addApp(EXIT, "Collage Maker", "market://details?id=com.example.collage", "collage.png");
        addApp(EXIT, "Slide Show", "market://details?id=com.example.slideshow", "slides.png");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    /** Adds an app to a list; a null link or icon leaves that key out of the reply. */
    public void addApp(String list, String name, String link, String icon) {
        JSONObject app = new JSONObject();
        try {
            app.put("application_name", name).put("application_link", link).put("icon_link", icon);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        lists.computeIfAbsent(list, k -> new CopyOnWriteArrayList<>()).add(app);
    }

    /** Empties a list: the server then answers it with status false. */
    public void clear(String list) {
        lists.put(list, new CopyOnWriteArrayList<>());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        List<JSONObject> apps = path.startsWith(BASE) ? lists.get(path.substring(BASE.length())) : null;
        byte[] body;
        int code = 200;
        if (apps == null) {
            code = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                String site = "http://127.0.0.1:" + server.getAddress().getPort();
                body = new JSONObject().put("status", !apps.isEmpty())
                        .put("privacy_link", site + "/privacy").put("ac_link", site + "/apps")
                        .put("data", new JSONArray(apps)).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
