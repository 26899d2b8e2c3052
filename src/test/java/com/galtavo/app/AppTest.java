package com.galtavo.app;

import android.os.Looper;

import com.galtavo.app.util.SharedPreferencesHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.parse.ParseReset;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Base of the app's tests: they run under Robolectric against the stub backend on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String MAIN_ADDRESS = BackendServer.start();

    /** Runs before any test's application is made, so that the app's Parse setting finds the stub. */
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @After
    public void resetParse() {
        ParseReset.reset();
    }

    /**
     * Idles the main looper, with short waits for Volley's network threads, until the condition
     * holds; fails after thirty seconds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Lets pending requests finish: idles the main looper for the given time.
     */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Posts a form to the stub backend as the app does and returns the reply's body.
     */
    protected static String post(String path, String email, String token, String... keysAndValues) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(MAIN_ADDRESS + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            connection.setRequestProperty("X-BT-EMAIL", email == null ? "." : email);
            connection.setRequestProperty("X-BT-TOKEN", token == null ? "." : token);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2)
                body.append(URLEncoder.encode(keysAndValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8")).append('&');
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; )
                    bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A verified account on the backend: register, follow the verification link, log in.
     */
    protected static Account newAccount(String displayName) {
        Account account = new Account();
        account.email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        account.password = "secret12";
        account.displayName = displayName;
        post("user/register/", null, null, "email", account.email, "password", account.password, "displayName", displayName);
        try {
            ((HttpURLConnection) new URL(BackendServer.verificationLinkFor(account.email)).openConnection()).getResponseCode();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        JsonObject login = JsonParser.parseString(post("user/login/", null, null, "email", account.email, "password", account.password)).getAsJsonObject();
        account.token = login.get("token").getAsString();
        account.id = login.get("id").getAsInt();
        return account;
    }

    /**
     * Stores the account as the app's signed-in session, as the sign-in screen does.
     */
    protected static Account signIn(Account account) {
        new SharedPreferencesHelper().login(account.email, account.token, "", "", account.displayName, account.id);
        return account;
    }

    protected static class Account {
        public String email;
        public String password;
        public String displayName;
        public String token;
        public int id;
    }
}
