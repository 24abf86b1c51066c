// Stand-in for the app's PHP backend (plus its notification script, affiliate page, uploads and a Directions service).
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {
    public static final String NOTIFY_OWNER = "admin_panel/core_components/drive/send_notification.php",
            NOTIFY_DRIVER = "admin/core_components/drive/send_notification.php",
            AFFILIATE_PAGE = "admin/core_components/mlm_index.html", DIRECTIONS = "maps/api/directions/json";
    public final Store store = new Store();
    private final Api api = new Api(store);
    private final Gson gson = new Gson();
    private final HttpServer http;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL to put in the system property server.url. */
    public String url() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + s.url() + "  (run the app with -Dserver.url=" + s.url() + ")");
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String p = x.getRequestURI().getPath().replaceAll("^/+", "").trim();
            Map<String, String> f = new HashMap<>();
            form(x.getRequestURI().getRawQuery(), f);
            // The body is always parsed as URL-encoded pairs, whatever its Content-Type. PHP fills
            // $_POST only for URL-encoded or multipart form bodies, so a multipart upload yields
            // no usable fields or files here.
            form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), f);
            System.out.println("[standin] " + x.getRequestMethod() + " /" + p);
            synchronized (store) {
                if (p.startsWith("uploads/")) {
                    byte[] b = store.files.get(p);
                    send(x, b == null ? 404 : 200, p.endsWith(".png") ? "image/png" : "image/jpeg", b == null ? new byte[0] : b);
                } else if (p.equals(AFFILIATE_PAGE)) {
                    String page = api.affiliatePage(f.get("UID"));
                    send(x, page == null ? 404 : 200, "text/html; charset=utf-8",
                            (page == null ? "<html><body>Unknown user</body></html>" : page).getBytes(StandardCharsets.UTF_8));
                } else if (p.equals(DIRECTIONS)) {
                    json(x, 200, api.directions(f.get("origin"), f.get("destination")));
                } else {
                    String ep = p.equals(NOTIFY_OWNER) || p.equals(NOTIFY_DRIVER) ? "send_notification"
                            : p.endsWith(".php") && !p.contains("/") ? p.substring(0, p.length() - 4) : "";
                    Object o = api.call(ep, f);
                    json(x, o == null ? 404 : 200, o == null ? Api.res(0, "no such script: " + p) : o);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private static void form(String s, Map<String, String> f) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            // A pair with no '=' or with an empty name is dropped. PHP's own query parsing keeps a
            // bare name with an empty value. Names such as "a[]" stay plain keys rather than
            // arrays, and a repeated key keeps its last value, as in PHP.
            if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private void json(HttpExchange x, int code, Object o) throws IOException {
        send(x, code, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        x.getResponseBody().write(b);
    }
}
