package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server (market review list "fireScreen", ad config "adsFirescreen"):
 * the maker's server cannot be had. It answers GET /NAME with the JSON text stored under NAME
 * (from put, or from NAME.json files of a directory), 404 otherwise. It listens on the loopback
 * interface at a free port; point the app at it with http.ApiConfig.setBaseUrl(getBaseUrl()).
 */
public class StubServer {
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Loads every NAME.json file of dir as the answer to /NAME. */
    public StubServer serveDir(File dir) throws IOException {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File f : files) {
                String name = f.getName().substring(0, f.getName().length() - ".json".length());
                put(name, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        return this;
    }

    public StubServer put(String path, String json) {
        answers.put(path.startsWith("/") ? path.substring(1) : path, json);
        return this;
    }

    public StubServer remove(String path) {
        answers.remove(path.startsWith("/") ? path.substring(1) : path);
        return this;
    }

    public StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String json = answers.get(path.startsWith("/") ? path.substring(1) : path);
            byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(json == null ? 404 : 200, json == null ? -1 : body.length);
            if (json != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to hand to http.ApiConfig.setBaseUrl, ending in "/". */
    public String getBaseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
