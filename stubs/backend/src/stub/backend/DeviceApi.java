// Stand-in for the app's backend (the REST API): devices, tokens, settings, logs and events. Not the real server.
package stub.backend;

import static stub.backend.BackendData.bool;
import static stub.backend.BackendData.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

class DeviceApi {

    private static final List<String> PATCHABLE = Arrays.asList(
            "clientVersion", "deviceType", "locale", "pushToken", "region", "osVersion", "deviceModel");

    private final BackendData data;
    private final BackendState state;

    DeviceApi(BackendData data, BackendState state) {
        this.data = data;
        this.state = state;
    }

    private boolean knownApp(String key, String secret) {
        for (JsonElement app : data.settings.getAsJsonArray("apps")) {
            JsonObject a = app.getAsJsonObject();
            if (str(a, "apiKey").equals(key) && str(a, "apiSecret").equals(secret)) {
                return true;
            }
        }
        return false;
    }

    private String defaultRegion() {
        for (JsonElement r : data.regions) {
            if (bool(r.getAsJsonObject(), "defaultRegion")) {
                return str(r.getAsJsonObject(), "shortcut");
            }
        }
        return null;
    }

    /** Basic auth with the app's API key and secret; the same udid always gets the same device. */
    void registerDevice(Call c) throws Exception {
        String basic = c.basicAuth();
        int colon = basic == null ? -1 : basic.indexOf(':');
        if (colon < 0 || !knownApp(basic.substring(0, colon), basic.substring(colon + 1))) {
            throw new HttpError(401, "unauthorized", "unknown application key");
        }
        JsonObject body = c.jsonBody();
        String udid = str(body, "udid");
        if (udid == null || udid.isEmpty()) {
            throw new HttpError(400, "bad_request", "udid missing");
        }
        JsonObject result = new JsonObject();
        synchronized (state) {
            String id = state.udidToDevice.get(udid);
            if (id == null) {
                id = state.nextId("dev-");
                JsonObject device = new JsonObject();
                device.addProperty("id", id);
                device.add("aboId", null);
                device.addProperty("adminDevice", BackendData.strings(data.settings, "adminUdids").contains(udid));
                device.addProperty("alwaysAuthorized", false);
                device.addProperty("deviceLog", bool(data.settings, "deviceLogDefault"));
                device.addProperty("region", defaultRegion());
                device.addProperty("registrationTime", Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS).toString());
                device.add("freedaysExpiredTime", null);
                device.addProperty("aboLoggedIn", false);
                device.addProperty("udid", udid);
                for (String key : PATCHABLE) {
                    if (body.has(key) && !key.equals("region")) {
                        device.add(key, body.get(key));
                    }
                }
                state.devices.put(id, device);
                state.udidToDevice.put(udid, id);
            }
            result.addProperty("deviceId", id);
        }
        c.json(200, result);
    }

    /** Token for a registered device; the lifetime is the preferred one, capped by the settings. */
    void authToken(Call c) throws Exception {
        JsonObject body = c.jsonBody();
        if (!knownApp(str(body, "appKey"), str(body, "appSecret"))) {
            throw new HttpError(401, "unauthorized", "unknown application key");
        }
        String deviceId = str(body, "deviceId");
        int max = data.settings.get("maxTokenTtl").getAsInt();
        int ttl = body.has("preferredTTL") ? Math.max(10, Math.min(max, body.get("preferredTTL").getAsInt())) : max;
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (state) {
            if (deviceId == null || !state.devices.containsKey(deviceId)) {
                throw new HttpError(401, "unknown_device", "device not registered");
            }
            state.deviceTokens.put(token, new BackendState.Grant(deviceId, System.currentTimeMillis() + ttl * 1000L));
        }
        JsonObject result = new JsonObject();
        result.addProperty("access_token", token);
        result.addProperty("token_type", "bearer");
        result.addProperty("expires_in", ttl);
        c.json(200, result);
    }

    void ping(Call c) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("time", Instant.now().toString());
        c.json(200, o);
    }

    void getDevice(Call c) throws Exception {
        JsonObject device;
        synchronized (state) {
            device = state.devices.get(c.deviceId).deepCopy();
        }
        device.remove("udid");
        c.json(200, device);
    }

    /** Stores the fields a device may change; a region must be one of the served regions. */
    void patchDevice(Call c) throws Exception {
        JsonObject body = c.jsonBody();
        String region = str(body, "region");
        if (region != null && !regionExists(region)) {
            throw new HttpError(400, "bad_request", "unknown region " + region);
        }
        synchronized (state) {
            JsonObject device = state.devices.get(c.deviceId);
            for (String key : PATCHABLE) {
                if (body.has(key) && !body.get(key).isJsonNull()) {
                    device.add(key, body.get(key));
                }
            }
            JsonObject record = body.deepCopy();
            record.addProperty("deviceId", c.deviceId);
            state.patchedDevices.add(record);
        }
        c.empty(204);
    }

    private boolean regionExists(String shortcut) {
        for (JsonElement r : data.regions) {
            if (shortcut.equals(str(r.getAsJsonObject(), "shortcut"))) {
                return true;
            }
        }
        return false;
    }

    void regions(Call c) throws Exception {
        c.json(200, data.regions);
    }

    /** Settings with every URL pointing at this server; aboDevMode picks the login type. */
    void applicationSettings(Call c) throws Exception {
        JsonObject app = BackendData.withBase(data.settings.getAsJsonObject("applicationSettings"), c.base).getAsJsonObject();
        for (String key : new String[] {"availableSince", "powerSearchAvailableSince"}) {
            app.addProperty(key, BackendData.isoDate(BackendData.parseDate(str(app, key))));
        }
        JsonObject log = data.settings.getAsJsonObject("deviceLog");
        app.addProperty("deviceLogUrl", c.base.substring(0, c.base.length() - 1));
        app.addProperty("deviceLogUsername", str(log, "username"));
        app.addProperty("deviceLogPassword", str(log, "password"));
        JsonObject emergency = data.settings.getAsJsonObject("emergency");
        app.addProperty("emergencyStatusUrl", c.base + "emergency/status");
        app.addProperty("emergencyStatusUsername", str(emergency, "username"));
        app.addProperty("emergencyStatusPassword", str(emergency, "password"));
        JsonObject oauth = data.settings.getAsJsonObject("oauth");
        JsonObject abo = app.getAsJsonObject("aboSettings");
        abo.addProperty("authClientId", str(oauth, "clientId"));
        abo.addProperty("authClientSecret", str(oauth, "clientSecret"));
        String devMode = c.query("aboDevMode");
        if (devMode != null && !devMode.isEmpty()) {
            abo.addProperty("authType", devMode);
        }
        JsonObject tracker = new JsonObject();
        tracker.addProperty("baseUrl", c.base.substring(0, c.base.length() - 1));
        tracker.addProperty("apiKey", str(data.settings, "mpsApiKey"));
        app.add("statisticsTrackerSettings", tracker);
        c.json(200, app);
    }

    private static final String[] ROW_FIELDS = {"id", "key", "order", "queryMode", "pageSize", "title"};

    private static JsonObject publicConfig(JsonObject config) {
        JsonObject o = new JsonObject();
        for (String f : ROW_FIELDS) {
            if (config.has(f)) {
                o.add(f, config.get(f));
            }
        }
        return o;
    }

    JsonArray configs(String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.shelves.getAsJsonArray(kind)) {
            out.add(publicConfig(e.getAsJsonObject()));
        }
        return out;
    }

    JsonObject configByKey(String kind, String key) {
        for (JsonElement e : data.shelves.getAsJsonArray(kind)) {
            if (str(e.getAsJsonObject(), "key").equals(key)) {
                return publicConfig(e.getAsJsonObject());
            }
        }
        throw new HttpError(404, "not_found", kind + " key " + key);
    }

    JsonObject configById(String kind, int id) {
        for (JsonElement e : data.shelves.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return publicConfig(e.getAsJsonObject());
            }
        }
        throw new HttpError(404, "not_found", kind + " id " + id);
    }

    void statsEvent(Call c) throws Exception {
        JsonObject body = c.jsonBody();
        if (str(body, "eventType") == null) {
            throw new HttpError(400, "bad_request", "eventType missing");
        }
        body.addProperty("deviceId", c.deviceId);
        body.addProperty("receivedAt", Instant.now().toString());
        synchronized (state) {
            state.statsEvents.add(body);
        }
        c.empty(204);
    }

    void dsgvoPermission(Call c) throws Exception {
        JsonObject body = c.jsonBody();
        if (str(body, "permission") == null || !body.has("granted")) {
            throw new HttpError(400, "bad_request", "permission and granted required");
        }
        body.addProperty("deviceId", c.deviceId);
        synchronized (state) {
            state.privacyPermissions.removeIf(p -> c.deviceId.equals(str(p, "deviceId")) && str(p, "permission").equals(str(body, "permission")));
            state.privacyPermissions.add(body);
        }
        c.empty(204);
    }

    /** Remote log lines, Basic auth with the device log credentials of the settings. */
    void remoteLog(Call c) throws Exception {
        JsonObject log = data.settings.getAsJsonObject("deviceLog");
        if (!(str(log, "username") + ":" + str(log, "password")).equals(c.basicAuth())) {
            throw new HttpError(401, "unauthorized", "device log credentials wrong");
        }
        JsonObject body = c.jsonBody();
        body.addProperty("receivedAt", Instant.now().toString());
        synchronized (state) {
            state.remoteLogs.add(body);
        }
        c.empty(204);
    }

    /** The analytics queue's batch upload: a JSON array of events, x-api-key checked. */
    void analyticsBatch(Call c) throws Exception {
        if (!str(data.settings, "mpsApiKey").equals(c.header("x-api-key"))) {
            throw new HttpError(401, "unauthorized", "wrong api key");
        }
        if (state.isAnalyticsRefused()) {
            throw new HttpError(503, "unavailable", "analytics intake switched off");
        }
        JsonElement body;
        try {
            body = JsonParser.parseString(c.body());
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null || !body.isJsonArray()) {
            throw new HttpError(422, "validation_error", "JSON array of events expected");
        }
        synchronized (state) {
            state.analyticsBatches.add(body.getAsJsonArray());
        }
        c.empty(204);
    }

    void emergencyStatus(Call c) throws Exception {
        JsonObject e = data.settings.getAsJsonObject("emergency");
        if (!(str(e, "username") + ":" + str(e, "password")).equals(c.basicAuth())) {
            throw new HttpError(401, "unauthorized", "emergency status credentials wrong");
        }
        JsonObject o = new JsonObject();
        o.addProperty("maintenance", state.isMaintenance());
        o.addProperty("url", state.isMaintenance() ? c.base + "maintenance.html" : "");
        o.addProperty("forceUpdate", false);
        // the app asks with POST {"appKey"} and reads these two
        o.addProperty("mesSiteEnabled", state.isMaintenance());
        o.addProperty("mesSiteUrl", state.isMaintenance() ? c.base + "maintenance.html" : "");
        c.json(200, o);
    }
}
