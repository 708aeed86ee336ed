// Stand-in for the app's backend (the REST API): the state it keeps between calls. Not the real server.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the stand-in received and keeps. Handlers lock on this object for compound updates;
 * the public getters hand out copies for tests.
 */
public class BackendState {

    /** An issued token with the id it belongs to (device id or user name) and its expiry. */
    static final class Grant {
        final String owner;
        final long expiresAt;

        Grant(String owner, long expiresAt) {
            this.owner = owner;
            this.expiresAt = expiresAt;
        }
    }

    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final Map<String, String> udidToDevice = new HashMap<>();
    final Map<String, Grant> deviceTokens = new HashMap<>();
    final List<JsonObject> statsEvents = new ArrayList<>();
    final List<JsonArray> analyticsBatches = new ArrayList<>();
    final List<JsonObject> remoteLogs = new ArrayList<>();
    final List<JsonObject> privacyPermissions = new ArrayList<>();
    final Map<String, JsonObject> bookmarkLists = new LinkedHashMap<>();
    /** bookmark list id by user name, and the devices registered per list */
    final Map<String, String> bookmarkListByUser = new HashMap<>();
    final Map<String, Set<String>> bookmarkListDevices = new HashMap<>();
    /** consumed vouchers per device: each {code, issueId (or null), time} */
    final Map<String, List<JsonObject>> consumedVouchers = new HashMap<>();
    final List<JsonObject> patchedDevices = new ArrayList<>();
    /** devices logged in per user name, in login order */
    final Map<String, LinkedHashSet<String>> userDevices = new HashMap<>();
    final Map<String, Grant> oauthAccessTokens = new HashMap<>();
    final Map<String, String> oauthRefreshTokens = new HashMap<>();
    final Map<String, Boolean> issueActive = new HashMap<>();
    final Map<String, List<JsonObject>> searches = new HashMap<>();
    final List<JsonObject> payments = new ArrayList<>();
    final List<String> requests = new ArrayList<>();
    private volatile boolean maintenance;
    private volatile boolean analyticsRefused;
    private int counter = 1000;

    synchronized String nextId(String prefix) {
        return prefix + (++counter);
    }

    synchronized String deviceForToken(String token) {
        Grant grant = token == null ? null : deviceTokens.get(token);
        return grant != null && grant.expiresAt > System.currentTimeMillis() && devices.containsKey(grant.owner) ? grant.owner : null;
    }

    public boolean isMaintenance() {
        return maintenance;
    }

    public void setMaintenance(boolean maintenance) {
        this.maintenance = maintenance;
    }

    /** When set, every analytics batch is refused with 503 so the app's retry can be seen. */
    public void setAnalyticsRefused(boolean refused) {
        this.analyticsRefused = refused;
    }

    public boolean isAnalyticsRefused() {
        return analyticsRefused;
    }

    /** Registered devices by device id. */
    public synchronized Map<String, JsonObject> devices() {
        Map<String, JsonObject> copy = new LinkedHashMap<>();
        devices.forEach((k, v) -> copy.put(k, v.deepCopy()));
        return copy;
    }

    /** Valid backend bearer tokens and the device each belongs to. */
    public synchronized Map<String, String> tokens() {
        Map<String, String> copy = new LinkedHashMap<>();
        deviceTokens.forEach((k, v) -> copy.put(k, v.owner));
        return copy;
    }

    public synchronized List<JsonObject> statsEvents() {
        return new ArrayList<>(statsEvents);
    }

    public synchronized List<JsonArray> analyticsBatches() {
        return new ArrayList<>(analyticsBatches);
    }

    public synchronized List<JsonObject> remoteLogs() {
        return new ArrayList<>(remoteLogs);
    }

    public synchronized List<JsonObject> privacyPermissions() {
        return new ArrayList<>(privacyPermissions);
    }

    public synchronized Map<String, JsonObject> bookmarkLists() {
        Map<String, JsonObject> copy = new LinkedHashMap<>();
        bookmarkLists.forEach((k, v) -> copy.put(k, v.deepCopy()));
        return copy;
    }

    public synchronized Map<String, List<JsonObject>> consumedVouchers() {
        Map<String, List<JsonObject>> copy = new LinkedHashMap<>();
        consumedVouchers.forEach((k, v) -> copy.put(k, new ArrayList<>(v)));
        return copy;
    }

    /** Each PATCH body received, with the device id it was sent for under "deviceId". */
    public synchronized List<JsonObject> patchedDevices() {
        return new ArrayList<>(patchedDevices);
    }

    /** Payment verify/restore requests received (all answered unpaid). */
    public synchronized List<JsonObject> payments() {
        return new ArrayList<>(payments);
    }

    /** Every request received, as "METHOD path", in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The active flags set through the admin toggle, by issue id. */
    public synchronized Map<String, Boolean> issueActive() {
        return new HashMap<>(issueActive);
    }
}
