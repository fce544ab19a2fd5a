/*
 * Stand-in for the accelerator config server (www.speedboost.example), which can't be had here.
 * It answers GET /api/game/game_accelerator_config?gameid=N&type=an over HTTPS on 127.0.0.1:443
 * from its own data (games.json beside this file): a known id gets its config, an unknown id a
 * config with is_js 0, a missing or non-positive id a reply with no data. Runs and tests point the
 * host at this machine with -Djdk.net.hosts.file=stubs/server/hosts.
 */
package speedboost;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class SpeedConfigServer {
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        final JSONObject games = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/speedboost/games.json")), StandardCharsets.UTF_8));
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/game/game_accelerator_config", exchange -> {
            String gameId = "";
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("gameid=")) {
                    gameId = pair.substring("gameid=".length());
                }
            }
            String reply;
            if (!gameId.matches("0*[1-9][0-9]*")) {
                reply = "{\"code\":0,\"msg\":\"invalid gameid\"}";
            } else {
                JSONObject data = games.optJSONObject(gameId);
                reply = "{\"code\":1,\"data\":" + (data == null ? "{\"is_js\":0}" : data.toString()) + "}";
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
