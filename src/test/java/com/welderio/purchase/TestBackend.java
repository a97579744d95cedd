/*
 * Holds one BackendServer per test JVM and gives tests ways to use it without the app: raw HTTP
 * calls that return JSON, a fresh user, a signed-in user whose id is cached, and direct order
 * posting. waitFor lets asynchronous app replies finish by alternating real sleeps with
 * main-looper time.
 */
package com.welderio.purchase;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welderio.purchase.utils.DataCacheManager;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Test helpers: the backend stand-in on the app's base_url port, HTTP calls to it, waiting. */
public final class TestBackend {

    private static BackendServer server;

    public static synchronized BackendServer server() throws IOException {
        // The server starts lazily on first use. The method is synchronized, so concurrent callers
        // never start two servers on port 8089.
        if (server == null)
            server = BackendServer.start(8089);
        return server;
    }

    /** Runs the main looper and its frames until the condition holds; Retrofit answers on another thread. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds with a test failure.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                fail("condition not met in time");
            // The sleep lets Retrofit's thread make progress; the looper then advances 20 ms so
            // callbacks it posted to the main thread run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static JsonObject call(String method, String path, String form) throws IOException {
        // Makes sure the server is up before connecting.
        server();
        // For GET the form text becomes the query string; for POST it is written as the request
        // body.
        URL url = new URL("http://127.0.0.1:8089" + path + (method.equals("GET") ? "?" + form : ""));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // HttpURLConnection throws IOException here for an error status, so callers get an
        // exception rather than a JSON error.
        try (InputStream in = connection.getInputStream()) {
            for (int b; (b = in.read()) >= 0; )
                body.write(b);
        }
        // The reply must be a single JSON object, or getAsJsonObject throws.
        return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
    }

    /** Registers a fresh user (password "secret") and returns its email. */
    public static String registerUser() throws IOException {
        // Eight characters of a random UUID keep names unique across tests that share the server.
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        call("POST", "/Login_api/registerCustomer", "register_username=" + name + "&register_email=" + name
                + "%40example.com&register_password=secret&register_mobile_no=%2B15550100&register_address=Main+St");
        return name + "@example.com";
    }

    /** Registers a fresh user and stores its id as a sign-in would; returns the id. */
    public static int signedInUser() throws IOException {
        String email = registerUser();
        // The @ is sent as %40 because call sends the form text exactly as given, without
        // encoding.
        int id = call("POST", "/Login_api/loginCustomer", "login_username=" + email.replace("@", "%40")
                + "&login_password=secret").get("user_id").getAsInt();
        // Storing the id under "user_id" lets screens built afterwards act as this user.
        DataCacheManager.getInstance(RuntimeEnvironment.getApplication()).storeData("user_id", "" + id);
        return id;
    }

    public static void placeOrder(int userId, int category, String productJson) throws IOException {
        // The product array is wrapped as {"prod_associated": ...} and URL-encoded into one form
        // field.
        call("POST", "/ManageOrder_api/addNewOrder", "user_id=" + userId + "&business_field=" + category
                + "&prod_associated=" + java.net.URLEncoder.encode("{\"prod_associated\":" + productJson + "}", "UTF-8"));
    }

    /** Text of the TextView with this id under root, or null. */
    public static String textOf(View root, int id) {
        View view = root.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
