// Stand-in for the SDK server and the game's auth server: a plain in-memory HTTP server on
// 127.0.0.1 that answers each call from its input (users and orders in memory, goods from
// goods.json). Not the real server.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SdkServer {
    private static final String GOODS_FILE = "stubs/sdkserver/goods.json";
    private static final int GOOGLE_PLAY = 2;
    private static final int TWITTER = 1;

    private final HttpServer server;
    private final JSONObject goods;
    private final Map<String, User> byDevice = new HashMap<>();
    private final Map<String, User> byTwitter = new HashMap<>();
    private final Map<String, User> byAccessToken = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int lastUid = 100000;
    private int lastOrder = 100000;

    private static class User {
        String uid;
        String accessToken;
        String userName;
        int accountType;
    }

    private static class Order {
        String orderNum;
        String uid;
        String productId;
        int payId;
        boolean paid;
    }

    /** A call answered with a non-zero code. */
    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private SdkServer(JSONObject goods) throws IOException {
        this.goods = goods;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with the goods of stubs/sdkserver/goods.json (relative to the working dir). */
    public static SdkServer start() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(GOODS_FILE)), StandardCharsets.UTF_8);
        try {
            return new SdkServer(new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("bad " + GOODS_FILE, e);
        }
    }

    /** The SDK's server URL, e.g. http://127.0.0.1:PORT/hgsdk/. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/hgsdk/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            Map<String, String> params = params(exchange);
            if (path.startsWith("/hgsdk/mycard/")) {
                type = "text/html; charset=utf-8";
                body = page(path.substring("/hgsdk/mycard/".length()), params);
            } else {
                JSONObject answer = new JSONObject().put("code", 0).put("message", "ok");
                try {
                    answer(path, params, answer);
                } catch (Refusal r) {
                    answer = new JSONObject().put("code", r.code).put("message", r.getMessage());
                    status = r.code == 404 ? 404 : 200;
                }
                body = answer.toString();
            }
        } catch (JSONException e) {
            status = 500;
            body = String.valueOf(e);
        }
        if (body == null) {
            status = 404;
            body = "not found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Form params of the query string and the body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        String query = exchange.getRequestURI().getRawQuery();
        String form = (query == null ? "" : query) + "&" + new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private synchronized void answer(String path, Map<String, String> p, JSONObject out)
            throws Refusal, JSONException {
        switch (path) {
            case "/hgsdk/login/tourist": {
                String deviceId = required(p, "deviceId");
                User user = byDevice.get(deviceId);
                if (user == null) {
                    user = newUser(0, "Guest");
                    byDevice.put(deviceId, user);
                }
                putUser(out, user);
                return;
            }
            case "/hgsdk/login/third": {
                String token = twitterToken(p);
                User user = byTwitter.get(token);
                if (user == null) {
                    user = newUser(TWITTER, "Twitter");
                    byTwitter.put(token, user);
                }
                putUser(out, user);
                return;
            }
            case "/hgsdk/account/bind": {
                User user = user(p);
                String token = twitterToken(p);
                User bound = byTwitter.get(token);
                if (bound != null && bound != user) {
                    throw new Refusal(3, "this Twitter account is bound to another user");
                }
                byTwitter.put(token, user);
                user.accountType = TWITTER;
                putUser(out, user);
                return;
            }
            case "/hgsdk/pay/list": {
                user(p);
                JSONObject g = goods(p);
                JSONArray channels = g.getJSONArray("channels");
                JSONArray items = new JSONArray();
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject c = channels.getJSONObject(i);
                    items.put(new JSONObject().put("payId", c.getInt("payId"))
                            .put("propId", g.getInt("propId")).put("propName", g.getString("propName"))
                            .put("goodsId", p.get("goodsId")).put("price", c.get("price"))
                            .put("currency", c.getString("currency"))
                            .put("showOnWifi", c.getInt("showOnWifi")));
                }
                out.put("items", items);
                return;
            }
            case "/hgsdk/pay/order": {
                Order order = newOrder(p, GOOGLE_PLAY);
                out.put("orderNum", order.orderNum).put("productId", order.productId);
                return;
            }
            case "/hgsdk/pay/order/mycard": {
                int payId;
                try {
                    payId = Integer.parseInt(required(p, "type"));
                } catch (NumberFormatException e) {
                    throw new Refusal(1, "bad parameter type");
                }
                Order order = newOrder(p, payId);
                out.put("orderNum", order.orderNum)
                        .put("url", url() + "mycard/page?orderNum=" + order.orderNum)
                        .put("guardUrl", url() + "mycard/guard")
                        .put("failedUrl", url() + "mycard/failed");
                return;
            }
            case "/hgsdk/pay/google/verify": {
                User user = user(p);
                Order order = orders.get(required(p, "orderNum"));
                String productId = required(p, "productId");
                // The token only has to be non-empty; Google Play is never asked whether the
                // purchase is real.
                required(p, "token");
                if (order == null || order.payId != GOOGLE_PLAY || !order.uid.equals(user.uid)
                        || !order.productId.equals(productId)) {
                    throw new Refusal(6, "purchase does not match the order");
                }
                if (order.paid) {
                    throw new Refusal(7, "order already paid");
                }
                order.paid = true;
                return;
            }
            case "/sdk/auth/getUserInfo.lg": {
                User user = byAccessToken.get(p.get("token"));
                if (user == null) {
                    throw new Refusal(2, "invalid token");
                }
                out.put("suid", user.uid);
                return;
            }
            default:
                throw new Refusal(404, "unknown path");
        }
    }

    /** The MyCard pages; null for an unknown one. */
    private synchronized String page(String name, Map<String, String> p) {
        Order order = orders.get(p.get("orderNum"));
        switch (name) {
            case "page":
                if (order == null) {
                    return "<html><body>Unknown order</body></html>";
                }
                return "<html><body><p>MyCard order " + order.orderNum + "</p>\n"
                        + "<a href=\"" + url() + "mycard/guard?orderNum=" + order.orderNum + "\">Pay</a>\n"
                        + "<a href=\"" + url() + "mycard/failed?error=cancelled\">Cancel</a>\n</body></html>";
            case "guard":
                if (order == null || order.payId == GOOGLE_PLAY) {
                    return "<html><body>Unknown order</body></html>";
                }
                // Fetching this page marks the order paid at once; no MyCard payment takes place.
                order.paid = true;
                return "<html><body>Order " + order.orderNum + " paid</body></html>";
            case "failed":
                return "<html><body>Payment failed: " + p.get("error") + "</body></html>";
            default:
                return null;
        }
    }

    private Order newOrder(Map<String, String> p, int payId) throws Refusal, JSONException {
        User user = user(p);
        JSONObject g = goods(p);
        JSONArray channels = g.getJSONArray("channels");
        JSONObject channel = null;
        for (int i = 0; i < channels.length(); i++) {
            if (channels.getJSONObject(i).getInt("payId") == payId) {
                channel = channels.getJSONObject(i);
            }
        }
        if (channel == null) {
            throw new Refusal(5, "pay channel " + payId + " is not available for these goods");
        }
        if (channel.has("closed")) {
            throw new Refusal(5, channel.getString("closed"));
        }
        Order order = new Order();
        order.orderNum = "HG" + (++lastOrder);
        order.uid = user.uid;
        order.productId = g.getString("productId");
        order.payId = payId;
        orders.put(order.orderNum, order);
        return order;
    }

    private User newUser(int accountType, String namePrefix) {
        User user = new User();
        user.uid = String.valueOf(++lastUid);
        user.accessToken = UUID.randomUUID().toString();
        user.userName = namePrefix + user.uid;
        user.accountType = accountType;
        byAccessToken.put(user.accessToken, user);
        return user;
    }

    private static void putUser(JSONObject out, User user) throws JSONException {
        out.put("uid", user.uid).put("accessToken", user.accessToken).put("userName", user.userName)
                .put("accountType", user.accountType).put("pwdStatus", 0).put("email", "");
    }

    private User user(Map<String, String> p) throws Refusal {
        User user = byAccessToken.get(p.get("accessToken"));
        if (user == null) {
            throw new Refusal(2, "invalid accessToken");
        }
        return user;
    }

    private JSONObject goods(Map<String, String> p) throws Refusal {
        JSONObject g = goods.optJSONObject(required(p, "goodsId"));
        if (g == null) {
            throw new Refusal(4, "unknown goods");
        }
        return g;
    }

    /** The Twitter token of a third-party call (accountType 1, token and tokenSecret). */
    private static String twitterToken(Map<String, String> p) throws Refusal {
        if (!String.valueOf(TWITTER).equals(required(p, "accountType"))) {
            throw new Refusal(1, "unsupported accountType");
        }
        required(p, "tokenSecret");
        return required(p, "token");
    }

    private static String required(Map<String, String> p, String name) throws Refusal {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refusal(1, "missing parameter " + name);
        }
        return value;
    }
}
