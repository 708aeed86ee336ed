// Stand-in for the app's backend (the REST API): one request and its answer. Not the real server.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;

/** Wraps one exchange: path params, query, body, auth headers and the ways to answer. */
class Call {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final HttpExchange exchange;
    final String base;
    Matcher matcher;
    String deviceId;
    private String body;

    Call(HttpExchange exchange, String fallbackBase) {
        this.exchange = exchange;
        String host = exchange.getRequestHeaders().getFirst("Host");
        this.base = host == null ? fallbackBase : "http://" + host + "/";
    }

    String param(int group) {
        return URLDecoder.decode(matcher.group(group), StandardCharsets.UTF_8);
    }

    int intParam(int group) {
        return Integer.parseInt(matcher.group(group));
    }

    String query(String name) {
        return form(exchange.getRequestURI().getRawQuery()).get(name);
    }

    String body() throws IOException {
        if (body == null) {
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        return body;
    }

    /** The body as a JSON object; an empty body gives an empty object, anything else non-object a 400. */
    JsonObject jsonBody() throws IOException {
        String text = body().trim();
        if (text.isEmpty() || text.equals("null")) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // reported below
        }
        throw new HttpError(400, "bad_request", "JSON object expected");
    }

    static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String bearerToken() {
        String auth = header("Authorization");
        return auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
    }

    /** Decoded "user:password" of a Basic Authorization header, or null. */
    String basicAuth() {
        String auth = header("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    void json(int status, Object value) throws IOException {
        String text = value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value);
        send(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), 0);
    }

    void empty(int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
    }

    void html(int status, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        send(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), 0);
    }

    void xml(String xml) throws IOException {
        send(200, "application/rss+xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8), 0);
    }

    void bytes(int status, String type, byte[] bytes, long lastModified) throws IOException {
        send(status, type, bytes, lastModified);
    }

    void redirect(String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
    }

    private void send(int status, String type, byte[] bytes, long lastModified) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (lastModified > 0) {
            SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            exchange.getResponseHeaders().set("Last-Modified", f.format(new Date(lastModified)));
        }
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers in the shape of the app's ApiErrorResponse. */
    void error(HttpError e) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("error", e.error);
        o.addProperty("message", e.getMessage());
        o.addProperty("status", e.status);
        o.addProperty("path", exchange.getRequestURI().getPath());
        json(e.status, o);
    }
}
