// Stand-in for the SDK's own server (a game's server is not rebuilt here). A JDK HttpServer on the
// loopback address, in memory: every answer is computed from the request and from what earlier
// requests stored. Accounts are registered at their first login and their password checked after;
// SMS codes are generated per phone and printed; sessions go by token; orders come from preorder.
// Billing and anti-addiction answer "unpaid" / "not restricted", a user has no real-name record and
// start-up offers no update nor restart, unless a test's own Java call (markPaid, restrict,
// setRealName, offerUpdate, askRestart) says otherwise.
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request lands in handle: float.html and download/ paths get a fixed page or 64 KiB of
 * fresh random bytes, and all other paths are read as a URL-encoded form and answered by answer,
 * whose code, message and data become a JSON envelope sent with HTTP status 200 even for errors.
 * The account, session, SMS and order maps are shared by the handler and the test calls, so both
 * reach them only under the lock on this. Paths past the first switch in answer need a token from
 * login or loginm, otherwise 401; paypage and queryorder need an order id that preorder made.
 */
public class SdkServer {
    /** The port that src/main/assets/config.properties names. */
    public static final int PORT = 18080;
    /** Every account holds this coupon; it fits orders of at least COUPON_MIN_AMOUNT. */
    static final int COUPON_ID = 1;
    static final float COUPON_PRICE = 6f;
    static final float COUPON_MIN_AMOUNT = 30f;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** Roles uploaded, by account name, newest last. */
    public final Map<String, List<String>> roles = new HashMap<>();
    /** Error logs uploaded, in order. */
    public final List<String> errorLogs = Collections.synchronizedList(new ArrayList<>());
    private String updateUrl;
    private String updateContent;
    private boolean restart;
    /** The bytes of the last download served. */
    public volatile byte[] lastDownload;

    static class Account {
        String memId;
        String username;
        String password;
        Integer authStatus;
        String authUrl;
        boolean restricted;
        int unread = 1;
    }

    static class Order {
        String orderId;
        String payToken;
        String cpOrderId;
        String productId;
        String productName;
        float amount;
        boolean paid;
    }

    private SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    // ---- calls for tests ----

    public synchronized void offerUpdate(String url, String content) {
        updateUrl = url;
        updateContent = content;
    }

    /** The next start-up answer asks the SDK to restart (toggle 2). */
    public synchronized void askRestart() {
        restart = true;
    }

    /** Marks the order that the game placed as cpOrderId paid. */
    public synchronized void markPaid(String cpOrderId) {
        for (Order order : orders.values()) {
            if (order.cpOrderId.equals(cpOrderId)) {
                order.paid = true;
            }
        }
    }

    public synchronized void restrict(String username) {
        accounts.get(username).restricted = true;
    }

    public synchronized void setRealName(String username, int status, String url) {
        Account account = accounts.get(username);
        account.authStatus = status;
        account.authUrl = url;
    }

    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized boolean hasSession(String username) {
        return sessions.containsValue(username);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.equals("float.html")) {
                type = "text/html; charset=utf-8";
                body = ("<html><body><h3>用户中心</h3>"
                        + "<button onclick='SDKFloatMenu.logout()'>退出登录</button>"
                        + "<button onclick='SDKFloatMenu.close()'>关闭</button></body></html>")
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("download/")) {
                type = "application/vnd.android.package-archive";
                body = new byte[64 * 1024];
                random.nextBytes(body);
                lastDownload = body;
            } else {
                Map<String, String> params = parse(readAll(exchange.getRequestBody()));
                Object[] answer;
                synchronized (this) {
                    answer = answer(path, params);
                }
                JsonObject json = new JsonObject();
                json.addProperty("code", (Integer) answer[0]);
                json.addProperty("msg", (String) answer[1]);
                json.add("data", gson.toJsonTree(answer[2]));
                body = json.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            body = ("{\"code\":500,\"msg\":\"" + e + "\",\"data\":null}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parse(byte[] form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(form, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "成功", data};
    }

    private static Object[] error(int code, String msg) {
        return new Object[]{code, msg, null};
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private Object[] answer(String path, Map<String, String> p) {
        Account session = accounts.get(sessions.get(p.getOrDefault("token", "")));
        switch (path) {
            case "startup":
                return ok(startUp(session == null ? "" : p.get("token")));
            case "login":
                return login(p.get("user"), p.get("pwd"));
            case "send": {
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches("1\\d{10}")) {
                    return error(400, "手机号格式错误");
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(mobile, code);
                System.out.println("[SdkServer] SMS code for " + mobile + ": " + code);
                return ok(null);
            }
            case "loginm": {
                String mobile = p.getOrDefault("mobile", "");
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(p.get("code"))) {
                    return error(400, "验证码错误");
                }
                smsCodes.remove(mobile);
                Account account = accounts.get(mobile);
                // A first SMS login registers the mobile as username with a random token as
                // password; later SMS logins reuse the stored password, so login's password check
                // passes.
                return login(mobile, account == null ? newToken() : account.password);
            }
            case "queryuser": {
                Account account = byMemId(p.get("uid"));
                return account == null ? error(404, "用户不存在") : ok(user(account, null));
            }
            case "anti": {
                Account account = byMemId(p.get("uuid"));
                // The restriction flag travels in msg: "1" only for a restricted account, "0" also
                // for an unknown uuid.
                return new Object[]{200, account != null && account.restricted ? "1" : "0", null};
            }
            case "reportrule": {
                Map<String, Object> rule = new HashMap<>();
                rule.put("is_pay_report", 1);
                rule.put("pay_report_rate", 100);
                return ok(rule);
            }
            case "errorlog":
                errorLogs.add(p.getOrDefault("log", ""));
                return ok(null);
            case "ttreport":
                return ok(null);
            default:
                break;
        }
        if (session == null) {
            return error(401, "请先登录");
        }
        switch (path) {
            case "logout":
                sessions.remove(p.get("token"));
                return ok(new HashMap<>());
            case "regone":
                return ok(user(session, p.get("token")));
            case "uprole":
                roles.computeIfAbsent(session.username, k -> new ArrayList<>()).add(p.get("role"));
                return ok(null);
            case "unread":
                // The unread count is sent in the msg field, and since nothing changes
                // Account.unread it is always "1".
                return new Object[]{200, String.valueOf(session.unread), null};
            case "uncoupon":
                return new Object[]{200, "1", null};
            case "juan":
                return ok(Collections.singletonMap("list", Collections.singletonList(coupon())));
            case "preorder":
                return preorder(session, p);
            case "paypage": {
                Order order = orders.get(p.get("order_id"));
                if (order == null || !order.payToken.equals(p.get("pay_token"))) {
                    return error(404, "订单不存在");
                }
                Map<String, Object> page = new HashMap<>();
                page.put("order_id", order.orderId);
                page.put("product_name", order.productName);
                page.put("amount", order.amount);
                // A coupon is offered only from COUPON_MIN_AMOUNT up: an amount of 30 gives cp_id
                // 1, while 29.9 gives 0.
                page.put("cp_id", order.amount >= COUPON_MIN_AMOUNT ? COUPON_ID : 0);
                return ok(page);
            }
            case "queryorder": {
                Order order = orders.get(p.get("order_id"));
                if (order == null) {
                    return error(404, "订单不存在");
                }
                Map<String, Object> result = new HashMap<>();
                result.put("status", order.paid ? "2" : "1");
                result.put("cp_status", order.paid ? "2" : "1");
                result.put("product_name", order.productName);
                result.put("product_id", order.productId);
                result.put("payway", "sdk");
                result.put("real_amount", order.amount);
                return ok(result);
            }
            default:
                return error(404, "接口不存在：" + path);
        }
    }

    private Map<String, Object> startUp(String token) {
        Map<String, Object> up = new HashMap<>();
        up.put("up_status", updateUrl == null ? 0 : 1);
        up.put("url", updateUrl);
        up.put("content", updateContent);
        Map<String, Object> info = new HashMap<>();
        info.put("hb_time", 60);
        info.put("user_token", token);
        info.put("oauth_list", Collections.emptyList());
        // Restart is one-shot: askRestart makes the next start-up answer carry toggle 2, then the
        // flag is cleared so later answers give 1.
        info.put("toggle", restart ? 2 : 1);
        restart = false;
        info.put("up_info", up);
        return info;
    }

    private Object[] login(String username, String password) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            return error(400, "账号或密码不能为空");
        }
        Account account = accounts.get(username);
        if (account == null) {
            account = new Account();
            // Ids count up from 10001 (first account 10001, second 10002) and stay unique, since
            // accounts are never removed.
            account.memId = String.valueOf(10000 + accounts.size() + 1);
            account.username = username;
            account.password = password;
            accounts.put(username, account);
        } else if (!account.password.equals(password)) {
            return error(401, "密码错误");
        }
        String token = newToken();
        sessions.put(token, username);
        return ok(user(account, token));
    }

    private Account byMemId(String memId) {
        for (Account account : accounts.values()) {
            if (account.memId.equals(memId)) {
                return account;
            }
        }
        return null;
    }

    private Map<String, Object> user(Account account, String token) {
        Map<String, Object> user = new HashMap<>();
        user.put("mem_id", account.memId);
        user.put("uid", account.memId);
        user.put("uuid", account.memId);
        user.put("username", account.username);
        user.put("user_token", token);
        user.put("fast_login_token", token);
        user.put("cp_user_token", token);
        if (account.authStatus != null) {
            Map<String, Object> auth = new HashMap<>();
            auth.put("status", account.authStatus);
            user.put("auth_info", auth);
            user.put("url", account.authUrl);
        }
        return user;
    }

    private Map<String, Object> coupon() {
        Map<String, Object> coupon = new HashMap<>();
        coupon.put("id", COUPON_ID);
        coupon.put("title", "满" + (int) COUPON_MIN_AMOUNT + "减" + (int) COUPON_PRICE);
        coupon.put("price", COUPON_PRICE);
        return coupon;
    }

    private Object[] preorder(Account session, Map<String, String> p) {
        JsonObject json = gson.fromJson(p.getOrDefault("order", "{}"), JsonObject.class);
        if (json == null || !json.has("cp_order_id") || !json.has("product_price")) {
            return error(400, "订单参数错误");
        }
        Order order = new Order();
        order.orderId = "SDK" + (orders.size() + 1);
        order.payToken = newToken();
        order.cpOrderId = json.get("cp_order_id").getAsString();
        order.productId = json.has("product_id") ? json.get("product_id").getAsString() : "";
        order.productName = json.has("product_name") ? json.get("product_name").getAsString() : "";
        order.amount = json.get("product_price").getAsFloat();
        orders.put(order.orderId, order);
        Map<String, Object> info = new HashMap<>();
        info.put("order_id", order.orderId);
        info.put("pay_token", order.payToken);
        return ok(info);
    }
}
