/*
 * The project's stand-in for its backend, which can't be had. This class serves Backend over HTTP
 * on 127.0.0.1 under /service/ and points the app at it through the system property
 * "galtavo.main_address", which URLS.MAIN_ADDRESS reads. It reads the app's form-encoded and
 * multipart requests (and query strings, for the old version's GET), finds the caller from the
 * X-BT-EMAIL and X-BT-TOKEN headers, and answers JSON. Run it alone with main.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    private static final String PROPERTY = "galtavo.main_address";
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static Backend backend;

    private BackendServer() {
    }

    /** Starts the server once and returns its address, e.g. http://127.0.0.1:PORT/service/. */
    public static synchronized String start() {
        return start(0);
    }

    static synchronized String start(int port) {
        String running = System.getProperty(PROPERTY);
        if (running != null)
            return running;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/service/";
            Backend b = new Backend(address);
            server.createContext("/service/", exchange -> handle(b, exchange));
            server.createContext("/parse/", ParseServer::handle);
            ParseServer.servedAt("http://127.0.0.1:" + server.getAddress().getPort() + "/parse/");
            server.setExecutor(Executors.newCachedThreadPool(run -> {
                Thread t = new Thread(run, "stub-backend");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread, so that the dispatcher thread it makes is one too.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            backend = b;
            System.setProperty(PROPERTY, address);
            return address;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub backend did not start", e);
        }
    }

    /** The link the verification mail for this e-mail carries (fetching it verifies), or null. */
    public static String verificationLinkFor(String email) {
        Backend b = backend;
        if (b == null)
            return null;
        synchronized (b) {
            return b.verificationLinkFor(email);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }

    private static void handle(Backend b, HttpExchange exchange) throws IOException {
        try {
            Backend.Req r = new Backend.Req();
            r.headers = exchange.getRequestHeaders();
            byte[] body = exchange.getRequestBody().readAllBytes();
            form(exchange.getRequestURI().getRawQuery(), r);
            String type = String.valueOf(r.headers.getFirst("Content-Type"));
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && boundary.find())
                multipart(body, boundary.group(1), r);
            else
                form(new String(body, StandardCharsets.UTF_8), r);
            String path = exchange.getRequestURI().getPath().substring("/service/".length()).replaceAll("/+$", "");
            Object reply;
            synchronized (b) {
                b.identify(r);
                // The longest path that has a route; what follows it is the route's "rest".
                Backend.Route route = null;
                for (String key = path; route == null && !key.isEmpty(); key = key.replaceAll("/?[^/]*$", "")) {
                    route = b.routes.get(key);
                    r.rest = path.substring(Math.min(path.length(), key.length() + 1));
                }
                reply = route == null ? new Backend.Status(404, Backend.fail(Backend.NOT_FOUND, "no such service"))
                        : route.run(r);
            }
            send(exchange, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, new Backend.Status(500, Backend.fail(500, String.valueOf(e))));
        } finally {
            exchange.close();
        }
    }

    private static void form(String encoded, Backend.Req r) {
        if (encoded == null)
            return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty())
                r.params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become fields; the file part's bytes become the request's file. */
    private static void multipart(byte[] body, String boundary, Backend.Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find())
                continue;
            String content = part.substring(split + 4).replaceFirst("\r\n$", "");
            if (part.substring(0, split).contains("filename="))
                r.file = content.getBytes(StandardCharsets.ISO_8859_1);
            else
                r.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, Object reply) throws IOException {
        int code = 200;
        if (reply instanceof Backend.Status) {
            code = ((Backend.Status) reply).code();
            reply = ((Backend.Status) reply).body();
        }
        byte[] bytes;
        if (reply instanceof Backend.Raw) {
            exchange.getResponseHeaders().set("Content-Type", ((Backend.Raw) reply).type());
            bytes = ((Backend.Raw) reply).bytes();
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            bytes = reply == null ? new byte[0] : Backend.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
