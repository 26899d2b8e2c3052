/*
 * Stand-in for the Parse server the theme version talks to, which can't be had. It answers the
 * REST calls the Parse Android SDK makes for the app: queries of a class by field equality, saving
 * objects (the installation too, whose "channels" a push subscription adds to), the app-opened
 * event, and the files that theme images are fetched from. Objects are kept in memory. BackendServer
 * serves it under /parse/ and points the app's Parse setting (system property galtavo.parse_server)
 * at it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class ParseServer {
    static final String PROPERTY = "galtavo.parse_server";
    private static final Map<String, List<JsonObject>> classes = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static String address;

    private ParseServer() {
    }

    /** Where the server is served, e.g. http://127.0.0.1:PORT/parse/; the app's Parse setting. */
    static void servedAt(String at) {
        address = at;
        System.setProperty(PROPERTY, at);
    }

    /** Stores an object of the class, as a client's save does, and returns it. */
    public static synchronized JsonObject save(String className, Object... keysAndValues) {
        JsonObject fields = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2)
            fields.add((String) keysAndValues[i], Backend.GSON.toJsonTree(keysAndValues[i + 1]));
        return create(className, fields);
    }

    /** Stores a file and returns the address it is served at. */
    public static synchronized String file(String name, byte[] bytes) {
        files.put(name, bytes);
        return address + "files/" + name;
    }

    /** The stored objects of the class (copies). */
    public static synchronized List<JsonObject> objects(String className) {
        return query(className, new JsonObject());
    }

    static void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/parse/", "");
            String[] parts = path.split("/");
            String method = exchange.getRequestMethod();
            byte[] raw = exchange.getRequestBody().readAllBytes();
            JsonObject body = raw.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            // The SDK sends a query as a POST whose body names the real method.
            if (body.has("_method"))
                method = body.remove("_method").getAsString();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null)
                for (String pair : query.split("&"))
                    if (pair.startsWith("where="))
                        body.addProperty("where", URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8));
            // A query's conditions come as JSON text.
            JsonElement where = body.has("where") ? body.get("where") : new JsonObject();
            if (where.isJsonPrimitive())
                where = JsonParser.parseString(where.getAsString());
            synchronized (ParseServer.class) {
                if (parts[0].equals("files") && parts.length == 2 && files.containsKey(parts[1])) {
                    send(exchange, 200, "application/octet-stream", files.get(parts[1]));
                    return;
                } else if (parts[0].equals("events")) {
                    reply = new JsonObject();
                } else if (!parts[0].equals("classes") || parts.length < 2) {
                    code = 404;
                    reply = error("no such path " + path);
                } else if (method.equals("GET") && parts.length == 2) {
                    JsonObject results = new JsonObject();
                    JsonArray array = new JsonArray();
                    for (JsonObject object : query(parts[1], where.getAsJsonObject()))
                        array.add(object);
                    results.add("results", array);
                    reply = results;
                } else if (method.equals("POST") && parts.length == 2) {
                    JsonObject created = create(parts[1], body);
                    JsonObject answer = new JsonObject();
                    answer.add("objectId", created.get("objectId"));
                    answer.add("createdAt", created.get("createdAt"));
                    code = 201;
                    reply = answer;
                } else {
                    JsonObject object = parts.length == 3 ? byId(parts[1], parts[2]) : null;
                    if (object == null) {
                        code = 404;
                        reply = error("object not found");
                    } else if (method.equals("PUT")) {
                        apply(object, body);
                        JsonObject answer = new JsonObject();
                        answer.add("updatedAt", object.get("updatedAt"));
                        reply = answer;
                    } else {
                        reply = object;
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 400;
            reply = error(String.valueOf(e));
        }
        send(exchange, code, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject create(String className, JsonObject fields) {
        JsonObject object = new JsonObject();
        object.addProperty("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
        object.addProperty("createdAt", now());
        apply(object, fields);
        classes.computeIfAbsent(className, k -> new ArrayList<>()).add(object);
        return object;
    }

    /** Sets the fields; an {"__op":"AddUnique"} adds its objects to the field's array once each. */
    private static void apply(JsonObject object, JsonObject fields) {
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            JsonElement value = field.getValue();
            if (value.isJsonObject() && value.getAsJsonObject().has("__op")) {
                JsonArray array = object.has(field.getKey()) ? object.getAsJsonArray(field.getKey()) : new JsonArray();
                for (JsonElement item : value.getAsJsonObject().getAsJsonArray("objects"))
                    if (!array.contains(item))
                        array.add(item);
                value = array;
            }
            object.add(field.getKey(), value);
        }
        object.addProperty("updatedAt", now());
    }

    /** The objects of the class whose fields equal every value in where (copies). */
    private static List<JsonObject> query(String className, JsonObject where) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject object : classes.getOrDefault(className, new ArrayList<>())) {
            boolean matches = true;
            for (Map.Entry<String, JsonElement> condition : where.entrySet())
                matches &= condition.getValue().equals(object.get(condition.getKey()));
            if (matches)
                found.add(object.deepCopy());
        }
        return found;
    }

    private static JsonObject byId(String className, String id) {
        for (JsonObject object : classes.getOrDefault(className, new ArrayList<>()))
            if (object.get("objectId").getAsString().equals(id))
                return object;
        return null;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.add("code", new JsonPrimitive(101));
        error.addProperty("error", message);
        return error;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
