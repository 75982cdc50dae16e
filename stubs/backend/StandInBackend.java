// Stand-in for the app's servers, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers each request with a data file it is given, found by host, path and the ids in the query:
// <data>/<host><path>/<name=value&...>.json, where the names are the query's ids (id, *_id, *Id),
// sorted; "index.json" when there are none, answered with the type the path's own name gives (JSON when
// it gives none). No file: 404; a file <name>.401 instead: 401. The app's http:// hosts reach it through
// the JVM's HTTP proxy setting (http.proxyHost, http.proxyPort), which start() points at it.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInBackend {

    private final File dataDir;
    private HttpServer server;

    public StandInBackend(File dataDir) {
        this.dataDir = dataDir;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").split(":")[0];
        File file = new File(new File(dataDir, host + uri.getPath()), ids(uri.getRawQuery()) + ".json");
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        // <name>.401 in place of the data file: the sign-in has expired
        boolean expired = new File(file.getParentFile(), ids(uri.getRawQuery()) + ".401").isFile();
        String type = URLConnection.guessContentTypeFromName(uri.getPath());
        exchange.getResponseHeaders().set("Content-Type", (type != null ? type : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(expired ? 401 : file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String ids(String query) throws IOException {
        List<String> ids = new ArrayList<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String name = URLDecoder.decode(pair.split("=", 2)[0], "UTF-8");
                if (name.equals("id") || name.endsWith("_id") || name.endsWith("Id")) {
                    ids.add(URLDecoder.decode(pair, "UTF-8"));
                }
            }
        }
        Collections.sort(ids);
        return ids.isEmpty() ? "index" : String.join("&", ids);
    }
}
