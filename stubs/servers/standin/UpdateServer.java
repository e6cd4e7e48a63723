/*
 * Stand-in for the update server, which can't be had here: on 127.0.0.1:9090 it answers
 * GET /g/server/sdt.json with where the game runs (this machine), the game's version and
 * whether the ir mode is on.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateServer implements Closeable {
    public volatile String version = "1";
    public volatile String ir = "0";
    /** The query of the last request. */
    public volatile String query;
    private final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9090), 0);

    public UpdateServer() throws IOException {
        server.createContext("/g/server/sdt.json", exchange -> {
            query = exchange.getRequestURI().getQuery();
            byte[] body;
            try {
                body = new JSONObject().put("url", "127.0.0.1").put("version", version).put("ir", ir)
                        .toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
