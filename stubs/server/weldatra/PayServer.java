/*
 * Stand-in for the pay SDK's server (sdk.weldatra.example), a billing and account service that is
 * not rebuilt here. It serves HTTP on 127.0.0.1:18080: each request body is the Base64 of a JSON
 * object whose md5_sign must be the md5 of its other values in key order plus the app key; each
 * reply is the Base64 of a JSON object with code 1 for success. Each start begins empty; it keeps
 * the orders, roles, pay notices and award claims it is sent, lists each account's orders a page
 * at a time, and reports every order unpaid unless a test's own call pays it. Runs and tests point
 * the host at this machine with -Djdk.net.hosts.file=stubs/server/hosts.
 */
package weldatra;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayServer {
    private static HttpServer server;
    /** The game's key, from the SDK's settings; a test may change it to refuse every sign. */
    public static String appKey;
    private static String payPage;
    public static final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final List<JSONObject> roles = Collections.synchronizedList(new ArrayList<>());
    public static final List<JSONObject> notices = Collections.synchronizedList(new ArrayList<>());
    public static final List<JSONObject> awards = Collections.synchronizedList(new ArrayList<>());

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        Properties settings = new Properties();
        try (InputStream in = PayServer.class.getResourceAsStream("/weldatra_sdk.properties")) {
            settings.load(in);
        }
        appKey = settings.getProperty("app_key");
        payPage = settings.getProperty("pay_url");
        orders.clear();
        roles.clear();
        notices.clear();
        awards.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", PayServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** A test's own call: the order counts as paid from now on. */
    public static void pay(String orderNo) throws Exception {
        orders.get(orderNo).put("pay_status", 1);
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            reply = "<" + e + ">";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String answer(String path, String body) throws Exception {
        JSONObject request = new JSONObject(new String(Base64.getMimeDecoder().decode(body.trim()), StandardCharsets.UTF_8));
        List<String> keys = new ArrayList<>();
        request.keys().forEachRemaining(keys::add);
        keys.remove("md5_sign");
        Collections.sort(keys);
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            values.append(request.getString(key));
        }
        JSONObject reply = new JSONObject().put("code", 1).put("msg", "success");
        if (!md5(values.toString().trim() + appKey).equals(request.optString("md5_sign"))) {
            reply.put("code", 0).put("msg", "sign error");
        } else if (path.equals("/sdk/pay/order")) {
            String orderNo = "WD" + (100000 + orders.size() + 1);
            request.put("order_no", orderNo).put("pay_status", 0);
            orders.put(orderNo, request);
            reply.put("data", new JSONObject().put("order_no", orderNo).put("pay_mode", "")
                    .put("url", payPage + "?order_no=" + orderNo)
                    .put("referer", "http://sdk.weldatra.example:18080"));
        } else if (path.equals("/sdk/pay/query")) {
            JSONObject order = orders.get(request.optString("order_no"));
            if (order == null) {
                reply.put("code", 0).put("msg", "no such order");
            } else {
                reply.put("data", new JSONObject().put("order_no", order.get("order_no")).put("pay_status", order.getInt("pay_status")));
            }
        } else if (path.equals("/sdk/pay/notify")) {
            notices.add(request);
        } else if (path.equals("/sdk/order/list")) {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject order : orders.values().toArray(new JSONObject[0])) {
                if (order.getString("user_id").equals(request.optString("user_id"))) {
                    mine.add(order);
                }
            }
            int row = Integer.parseInt(request.getString("row"));
            int from = (Integer.parseInt(request.getString("p")) - 1) * row;
            JSONArray page = new JSONArray();
            for (JSONObject order : mine.subList(Math.min(from, mine.size()), Math.min(from + row, mine.size()))) {
                page.put(new JSONObject().put("order_no", order.get("order_no")).put("product_name", order.get("product_name"))
                        .put("price", order.get("price")).put("pay_status", order.get("pay_status")));
            }
            reply.put("data", page);
        } else if (path.equals("/sdk/role/upload")) {
            roles.add(request);
        } else if (path.equals("/award/receive")) {
            awards.add(request);
            reply.put("data", new JSONObject().put("award", "welcome gift").put("count", awards.size()));
        } else {
            return "<unknown api " + path + ">";
        }
        return Base64.getEncoder().encodeToString(reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
