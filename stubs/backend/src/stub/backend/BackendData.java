// Stand-in for the app's backend (the REST API): the data files it serves from. Not the real server.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads the JSON files of the data dir once and offers lookups over them. */
class BackendData {

    final JsonObject settings;
    final JsonArray users;
    final JsonArray regions;
    final JsonObject shelves;
    final JsonObject shop;
    final JsonObject feeds;
    final Map<String, JsonObject> mutations = new LinkedHashMap<>();
    final Map<String, JsonObject> issues = new LinkedHashMap<>();
    final List<JsonObject> articles = new ArrayList<>();

    BackendData(File dir) throws IOException {
        settings = read(dir, "settings.json").getAsJsonObject();
        users = read(dir, "users.json").getAsJsonArray();
        regions = read(dir, "regions.json").getAsJsonArray();
        shelves = read(dir, "shelves.json").getAsJsonObject();
        shop = read(dir, "shop.json").getAsJsonObject();
        feeds = read(dir, "feeds.json").getAsJsonObject();
        JsonObject issueFile = read(dir, "issues.json").getAsJsonObject();
        for (JsonElement m : issueFile.getAsJsonArray("mutations")) {
            mutations.put(str(m.getAsJsonObject(), "shortcut"), m.getAsJsonObject());
        }
        for (JsonElement i : issueFile.getAsJsonArray("issues")) {
            issues.put(str(i.getAsJsonObject(), "id"), i.getAsJsonObject());
        }
        for (JsonElement a : issueFile.getAsJsonArray("articles")) {
            articles.add(a.getAsJsonObject());
        }
        articles.sort(Comparator.comparingInt((JsonObject a) -> a.get("page").getAsInt()).thenComparing(a -> str(a, "id")));
    }

    private static JsonElement read(File dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    JsonObject issue(String id) {
        JsonObject issue = issues.get(id);
        if (issue == null) {
            throw new HttpError(404, "not_found", "issue " + id + " not found");
        }
        return issue;
    }

    JsonObject mutationOf(JsonObject issue) {
        return mutations.get(str(issue, "mutation"));
    }

    List<JsonObject> articlesOf(String issueId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles) {
            if (str(a, "issue").equals(issueId)) {
                list.add(a);
            }
        }
        return list;
    }

    /** The issue whose subIssues list names this one, or null. */
    JsonObject parentOf(String issueId) {
        for (JsonObject issue : issues.values()) {
            for (String sub : strings(issue, "subIssues")) {
                if (sub.equals(issueId)) {
                    return issue;
                }
            }
        }
        return null;
    }

    JsonObject user(String username) {
        for (JsonElement u : users) {
            if (username != null && (username.equalsIgnoreCase(str(u.getAsJsonObject(), "username"))
                    || username.equals(str(u.getAsJsonObject(), "aboNumber")))) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject voucher(String code) {
        for (JsonElement v : shop.getAsJsonArray("vouchers")) {
            if (str(v.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                return v.getAsJsonObject();
            }
        }
        return null;
    }

    /** Last change of an issue's content: its date plus one hour per version. */
    long lastModified(String issueId) {
        JsonObject issue = issue(issueId);
        return date(issue).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() + version(issue) * 3_600_000L;
    }

    static int version(JsonObject issue) {
        return issue.has("version") ? issue.get("version").getAsInt() : 1;
    }

    static LocalDate date(JsonObject issue) {
        return LocalDate.parse(str(issue, "date"));
    }

    /** Date as the app's Gson reads it (ISO 8601 with zone), midnight UTC. */
    static String isoDate(LocalDate date) {
        return date + "T00:00:00.000+00:00";
    }

    /** A date from a request: "yyyy-MM-dd", "yyyyMMdd" or an ISO date-time; null when empty. */
    static LocalDate parseDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String t = text.trim();
        try {
            if (t.matches("\\d{8}")) {
                return LocalDate.of(Integer.parseInt(t.substring(0, 4)), Integer.parseInt(t.substring(4, 6)), Integer.parseInt(t.substring(6, 8)));
            }
            return LocalDate.parse(t.length() > 10 ? t.substring(0, 10) : t);
        } catch (RuntimeException e) {
            throw new HttpError(400, "bad_request", "unreadable date " + text);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.getAsString());
            }
        }
        return list;
    }

    /** Deep copy with every "{base}" in a string replaced by the base URL the caller used. */
    static JsonElement withBase(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(e.getAsString().replace("{base}", base));
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(x -> out.add(withBase(x, base)));
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> out.add(x.getKey(), withBase(x.getValue(), base)));
            return out;
        }
        return e;
    }
}
