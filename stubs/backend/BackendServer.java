package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's REST backend: a small HTTP server on this machine that keeps users,
 * OTPs and orders in memory and answers the eight calls of APIServices with JSON carrying
 * status (200, or 500 for a refusal) and status_message. The OTP "mail" and the password
 * reminder are printed on its console. Run: java backend.BackendServer [port], default 8089.
 */
public class BackendServer {

    private static final int DEFAULT_PORT = 8089;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Map<String, String>> users = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();

    private interface Handler {
        Map<String, Object> handle(Map<String, String> params);
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/Login_api/loginCustomer", this::login);
        route("/Login_api/registerCustomer", this::register);
        route("/Login_api/getPassword", this::passwordReminder);
        route("/User_api/sendOTPEmail", this::sendOtp);
        route("/User_api/verifyOTP", this::verifyOtp);
        route("/ManageOrder_api/addNewOrder", this::addOrder);
        route("/ManageOrder_api/getMyOrders_mobile", this::myOrders);
        route("/ManageOrder_api/getOrderCount", this::orderCount);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port);
    }

    public void stop() {
        server.stop(0);
    }

    /** The OTP last sent to this email and not yet verified, as its "mail" would show it. */
    public synchronized String issuedOtp(String email) {
        return otps.get(email);
    }

    private void route(String path, Handler handler) {
        server.createContext(path, exchange -> {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            Map<String, Object> reply;
            synchronized (this) {
                reply = handler.handle(params);
            }
            byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> reply(int status, Object message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("status_message", message);
        return reply;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private Map<String, String> userByEmail(String email) {
        for (Map<String, String> user : users) {
            if (user.get("email").equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private Map<String, Object> login(Map<String, String> p) {
        String name = p.get("login_username");
        for (Map<String, String> user : users) {
            boolean sameUser = user.get("name").equals(name) || user.get("email").equalsIgnoreCase(name);
            if (sameUser && user.get("password").equals(p.get("login_password"))) {
                Map<String, Object> reply = reply(200, "Login successful");
                reply.put("user_id", Integer.parseInt(user.get("id")));
                return reply;
            }
        }
        return reply(500, "Invalid user name or password");
    }

    private Map<String, Object> register(Map<String, String> p) {
        String[] fields = {"register_username", "register_email", "register_password", "register_mobile_no", "register_address"};
        for (String field : fields) {
            if (blank(p.get(field))) {
                return reply(500, "Please fill in " + field);
            }
        }
        for (Map<String, String> user : users) {
            if (user.get("name").equals(p.get("register_username")) || user.get("email").equalsIgnoreCase(p.get("register_email"))) {
                return reply(500, "User name or email is already registered");
            }
        }
        Map<String, String> user = new HashMap<>();
        user.put("id", String.valueOf(users.size() + 1));
        user.put("name", p.get("register_username"));
        user.put("email", p.get("register_email"));
        user.put("password", p.get("register_password"));
        user.put("mobile", p.get("register_mobile_no"));
        user.put("address", p.get("register_address"));
        users.add(user);
        return reply(200, "User registered successfully");
    }

    private Map<String, Object> passwordReminder(Map<String, String> p) {
        Map<String, String> user = userByEmail(p.get("forget_email"));
        if (user == null) {
            return reply(500, "Email id is not registered");
        }
        System.out.println("Mail to " + user.get("email") + ": your password is " + user.get("password"));
        return reply(200, "Your password has been sent to " + user.get("email"));
    }

    private Map<String, Object> sendOtp(Map<String, String> p) {
        Map<String, String> user = userByEmail(p.get("user_email"));
        if (user == null) {
            return reply(500, "Email id is not registered");
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(p.get("user_email"), otp);
        System.out.println("Mail to " + user.get("email") + ": your OTP is " + otp);
        return reply(200, "OTP sent to " + user.get("email"));
    }

    private Map<String, Object> verifyOtp(Map<String, String> p) {
        String otp = otps.get(p.get("otp_email"));
        if (otp == null || !otp.equals(p.get("user_otp"))) {
            return reply(500, "Invalid OTP");
        }
        otps.remove(p.get("otp_email"));
        return reply(200, "OTP verified");
    }

    private Map<String, Object> addOrder(Map<String, String> p) {
        int userId;
        int field;
        JsonArray products;
        try {
            userId = Integer.parseInt(p.get("user_id"));
            field = Integer.parseInt(p.get("business_field"));
            products = new JsonParser().parse(p.get("prod_associated")).getAsJsonObject().getAsJsonArray("prod_associated");
        } catch (RuntimeException e) {
            return reply(500, "Invalid order");
        }
        if (userId < 1 || userId > users.size() || field < 1 || field > 5 || products == null || products.size() == 0) {
            return reply(500, "Invalid order");
        }
        Date now = new Date();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("user_id", userId);
        order.put("sequence", orders.size() + 1);
        order.put("order_date", new SimpleDateFormat("yyyy-MM-dd").format(now));
        order.put("order_time", new SimpleDateFormat("HH:mm:ss").format(now));
        order.put("total_products", String.valueOf(products.size()));
        order.put("business_field", String.valueOf(field));
        order.put("order_products", products.toString());
        orders.add(order);
        return reply(200, "Order placed successfully");
    }

    /** The user's orders, newest first. */
    private List<Map<String, Object>> ordersOf(String userId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            if (String.valueOf(order.get("user_id")).equals(userId)) {
                mine.add(0, order);
            }
        }
        return mine;
    }

    private Map<String, Object> myOrders(Map<String, String> p) {
        List<Map<String, Object>> mine = ordersOf(p.get("user_id"));
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page_no", "1")));
        int perPage = Math.max(1, Integer.parseInt(p.getOrDefault("per_page", "10")));
        int from = Math.min(mine.size(), (page - 1) * perPage);
        Map<String, Object> reply = reply(200, mine.subList(from, Math.min(mine.size(), from + perPage)));
        reply.put("imageBasePath", "http://127.0.0.1:" + server.getAddress().getPort() + "/images/");
        return reply;
    }

    private Map<String, Object> orderCount(Map<String, String> p) {
        return reply(200, String.valueOf(ordersOf(p.get("user_id")).size()));
    }
}
