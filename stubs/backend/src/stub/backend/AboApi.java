// Stand-in for the app's backend (the REST API): subscription login, issue access, vouchers, payments, bookmarks, OAuth2. Not the real server.
package stub.backend;

import static stub.backend.BackendData.bool;
import static stub.backend.BackendData.str;
import static stub.backend.BackendData.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class AboApi {

    private static final DateTimeFormatter CHANGE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx");

    private final BackendData data;
    private final BackendState state;
    private final IssueApi issues;

    AboApi(BackendData data, BackendState state, IssueApi issues) {
        this.data = data;
        this.state = state;
        this.issues = issues;
        for (JsonElement u : data.users) {
            String refresh = str(u.getAsJsonObject(), "refreshToken");
            if (refresh != null) {
                state.oauthRefreshTokens.put(refresh, str(u.getAsJsonObject(), "username"));
            }
        }
    }

    // ---- credentials ----

    private static boolean hasCredentials(JsonObject creds) {
        return creds != null && (str(creds, "accessToken") != null && !str(creds, "accessToken").isEmpty()
                || str(creds, "username") != null && !str(creds, "username").isEmpty());
    }

    /** The user the credentials prove (OAuth2 access token, else user name and a refresh token of the user or the password), or null. */
    private JsonObject userFor(JsonObject creds) {
        if (!hasCredentials(creds)) {
            return null;
        }
        String token = str(creds, "accessToken");
        if (token != null && !token.isEmpty()) {
            synchronized (state) {
                BackendState.Grant grant = state.oauthAccessTokens.get(token);
                return grant != null && grant.expiresAt > System.currentTimeMillis() ? data.user(grant.owner) : null;
            }
        }
        JsonObject user = data.user(str(creds, "username"));
        String refresh = str(creds, "refreshToken");
        synchronized (state) {
            if (user != null && refresh != null && str(user, "username").equals(state.oauthRefreshTokens.get(refresh))) {
                return user;
            }
        }
        return user != null && str(user, "password").equals(str(creds, "password")) ? user : null;
    }

    private static JsonObject credentialsOf(JsonObject body) {
        JsonElement e = body.get("aboCredentials");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** Logs the device in for the user; true while the device is within the user's device limit. */
    private boolean loginDevice(String deviceId, JsonObject user) {
        synchronized (state) {
            LinkedHashSet<String> devices = state.userDevices.computeIfAbsent(str(user, "username"), k -> new LinkedHashSet<>());
            devices.add(deviceId);
            JsonObject device = state.devices.get(deviceId);
            device.addProperty("aboId", str(user, "aboNumber"));
            device.addProperty("aboLoggedIn", true);
            return new ArrayList<>(devices).indexOf(deviceId) < user.get("maxDevices").getAsInt();
        }
    }

    void verifyLogin(Call c) throws Exception {
        JsonObject creds = c.jsonBody();
        JsonObject user = userFor(creds);
        JsonObject o = new JsonObject();
        if (user == null) {
            o.addProperty("aboResultCode", "AUTH_ERROR");
            o.addProperty("customerErrorMessage", "Benutzername oder Passwort falsch.");
        } else if (!bool(user, "subscription")) {
            o.addProperty("aboResultCode", "DENY");
            o.addProperty("customerErrorMessage", "Kein aktives Abonnement.");
        } else {
            loginDevice(c.deviceId, user);
            JsonObject info = new JsonObject();
            info.addProperty("userId", str(user, "userId"));
            info.addProperty("username", str(user, "username"));
            info.addProperty("displayName", str(user, "displayName"));
            o.add("aboUserInfo", info);
            o.addProperty("aboResultCode", "ALLOW");
        }
        c.json(200, o);
    }

    void premiumContentTypes(Call c) throws Exception {
        JsonObject creds = c.jsonBody();
        JsonObject user = userFor(creds);
        JsonObject o = new JsonObject();
        boolean refused = hasCredentials(creds) && user == null;
        o.addProperty("aboResultCode", refused ? "AUTH_ERROR" : "OK");
        o.add("contentTypes", user != null && bool(user, "subscription") ? user.get("contentTypes") : new JsonArray());
        c.json(200, o);
    }

    void logout(Call c) throws Exception {
        JsonObject creds = c.jsonBody();
        synchronized (state) {
            state.userDevices.values().forEach(devices -> devices.remove(c.deviceId));
            JsonObject device = state.devices.get(c.deviceId);
            device.add("aboId", null);
            device.addProperty("aboLoggedIn", false);
            if (str(creds, "accessToken") != null) {
                state.oauthAccessTokens.remove(str(creds, "accessToken"));
            }
        }
        c.empty(204);
    }

    /** Frees device spots of the device's user, oldest first, until this device fits. */
    void ensureDeviceLimit(Call c) throws Exception {
        synchronized (state) {
            for (Map.Entry<String, LinkedHashSet<String>> e : state.userDevices.entrySet()) {
                if (e.getValue().contains(c.deviceId)) {
                    int max = data.user(e.getKey()).get("maxDevices").getAsInt();
                    Iterator<String> it = e.getValue().iterator();
                    while (e.getValue().size() > max && it.hasNext()) {
                        String other = it.next();
                        if (!other.equals(c.deviceId)) {
                            it.remove();
                            state.devices.get(other).addProperty("aboLoggedIn", false);
                        }
                    }
                    c.empty(204);
                    return;
                }
            }
        }
        throw new HttpError(400, "not_logged_in", "device has no subscription login");
    }

    // ---- issue access ----

    /** Free issues, then a subscription, then a consumed voucher; otherwise not authorized. */
    void issueDetails(Call c) throws Exception {
        JsonObject issue = data.issue(c.param(1));
        if (!issues.isActive(str(issue, "id")) && !issues.isAdmin(c.deviceId)) {
            throw new HttpError(404, "not_found", "issue not active");
        }
        JsonObject creds = credentialsOf(c.jsonBody());
        JsonObject user = userFor(creds);
        JsonObject info = new JsonObject();
        String result;
        String message = null;
        JsonObject voucher = issues.coveringVoucher(c.deviceId, issue);
        if (bool(issue, "free") || bool(data.mutationOf(issue), "freeMutation")) {
            info.addProperty("bezugsart", "FREE");
            result = "ALLOW";
        } else if (user != null && bool(user, "subscription") && strings(user, "contentTypes").contains("EPAPER")) {
            if (!loginDevice(c.deviceId, user)) {
                throw new HttpError(403, "forbidden_devicelimit", "Das Abo wird bereits auf zu vielen Ger\u00e4ten genutzt.");
            }
            info.addProperty("bezugsart", "ABO");
            result = "ALLOW";
        } else if (voucher != null) {
            info.addProperty("bezugsart", "VOUCHER");
            info.addProperty("voucherCode", str(voucher, "code"));
            result = "ALLOW";
        } else {
            info.addProperty("bezugsart", "NONE");
            result = hasCredentials(creds) && user == null ? "AUTH_ERROR" : "DENY";
            message = result.equals("AUTH_ERROR") ? "Benutzername oder Passwort falsch."
                    : user == null ? "F\u00fcr diese Ausgabe ist ein Abo oder Gutschein n\u00f6tig." : "Ihr Abo umfasst diese Ausgabe nicht.";
        }
        boolean authorized = result.equals("ALLOW");
        JsonArray urls = new JsonArray();
        if (authorized) {
            issues.downloadUrls(c.base, issue).forEach(urls::add);
        }
        JsonObject o = new JsonObject();
        o.add("issue", issues.issueResponse(c.base, c.deviceId, issue, true));
        o.addProperty("authorized", authorized);
        o.add("downloadUrls", urls);
        o.addProperty("aboResultCode", result);
        o.addProperty("aboErrorMessage", message);
        o.add("bezugsartInfo", info);
        c.json(200, o);
    }

    // ---- vouchers ----

    private static JsonObject voucherJson(JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("code", str(v, "code"));
        o.addProperty("issuesFrom", BackendData.isoDate(LocalDate.parse(str(v, "issuesFrom"))));
        o.addProperty("issuesTo", BackendData.isoDate(LocalDate.parse(str(v, "issuesTo"))));
        o.addProperty("mutationMatchMode", str(v, "mutationMatchMode"));
        o.addProperty("name", str(v, "name"));
        o.addProperty("valid", IssueApi.voucherValid(v));
        return o;
    }

    private JsonObject usableVoucher(String code) {
        JsonObject v = data.voucher(code);
        if (v == null) {
            throw new HttpError(404, "voucher_not_found", "Gutschein unbekannt");
        }
        if (!IssueApi.voucherValid(v)) {
            throw new HttpError(410, "voucher_expired", "Gutschein abgelaufen");
        }
        return v;
    }

    /** Records the consumption unless the device has it already; refuses when all uses are gone. */
    private void consume(Call c, JsonObject v, String issueId) {
        synchronized (state) {
            int uses = 0;
            for (List<JsonObject> list : state.consumedVouchers.values()) {
                for (JsonObject used : list) {
                    if (str(used, "code").equals(str(v, "code"))) {
                        if (state.consumedVouchers.get(c.deviceId) == list && String.valueOf(issueId).equals(String.valueOf(str(used, "issueId")))) {
                            return;
                        }
                        uses++;
                    }
                }
            }
            if (v.has("maxUses") && uses >= v.get("maxUses").getAsInt()) {
                throw new HttpError(409, "voucher_exhausted", "Gutschein bereits eingel\u00f6st");
            }
            JsonObject used = new JsonObject();
            used.addProperty("code", str(v, "code"));
            used.addProperty("issueId", issueId);
            used.addProperty("time", OffsetDateTime.now(ZoneOffset.UTC).toString());
            state.consumedVouchers.computeIfAbsent(c.deviceId, k -> new ArrayList<>()).add(used);
        }
    }

    void consumeVoucher(Call c) throws Exception {
        JsonObject v = usableVoucher(c.param(1));
        if (bool(v, "singleIssue")) {
            throw new HttpError(400, "voucher_requires_issue", "Gutschein gilt nur f\u00fcr eine Ausgabe");
        }
        consume(c, v, null);
        c.json(200, voucherJson(v));
    }

    void consumeVoucherForIssue(Call c) throws Exception {
        JsonObject v = usableVoucher(c.param(1));
        JsonObject issue = data.issue(c.param(2));
        JsonObject probe = new JsonObject();
        probe.addProperty("code", str(v, "code"));
        if (!issues.voucherCovers(probe, issue)) {
            throw new HttpError(400, "voucher_not_applicable", "Gutschein gilt nicht f\u00fcr diese Ausgabe");
        }
        consume(c, v, bool(v, "singleIssue") ? str(issue, "id") : null);
        c.json(200, voucherJson(v));
    }

    void vouchers(Call c) throws Exception {
        boolean validOnly = "true".equals(c.query("validOnly"));
        JsonArray out = new JsonArray();
        Set<String> seen = new HashSet<>();
        synchronized (state) {
            for (JsonObject used : state.consumedVouchers.getOrDefault(c.deviceId, new ArrayList<>())) {
                JsonObject v = data.voucher(str(used, "code"));
                if (seen.add(str(used, "code")) && (!validOnly || IssueApi.voucherValid(v))) {
                    out.add(voucherJson(v));
                }
            }
        }
        c.json(200, out);
    }

    void paymentPermitted(Call c) throws Exception {
        if (issues.coveringVoucher(c.deviceId, data.issue(String.valueOf(c.query("issueId")))) == null) {
            throw new HttpError(403, "forbidden", "no voucher for this issue");
        }
        c.empty(204);
    }

    // ---- payments: this stand-in knows no purchase, so every receipt answers unpaid ----

    void paymentProducts(Call c) throws Exception {
        c.json(200, data.shop.get("paymentProducts"));
    }

    private void recordPayment(Call c, JsonObject body, String kind) {
        body.addProperty("kind", kind);
        body.addProperty("deviceId", c.deviceId);
        synchronized (state) {
            state.payments.add(body);
        }
    }

    void verifyPayment(Call c) throws Exception {
        JsonObject body = c.jsonBody();
        recordPayment(c, body, "verify");
        JsonObject o = new JsonObject();
        o.addProperty("paymentProvider", str(body, "paymentProvider"));
        o.addProperty("status", "INVALID");
        o.addProperty("statusMessage", "no purchase found for payment " + str(body, "paymentId"));
        c.json(200, o);
    }

    void restorePayments(Call c) throws Exception {
        JsonObject body = c.jsonBody();
        recordPayment(c, body, "restore");
        JsonArray entries = new JsonArray();
        for (String id : strings(body, "paymentIds")) {
            JsonObject e = new JsonObject();
            e.addProperty("status", "INVALID");
            e.addProperty("statusMessage", "no purchase found for payment " + id);
            entries.add(e);
        }
        JsonObject o = new JsonObject();
        o.addProperty("paymentProvider", str(body, "paymentProvider"));
        o.add("restorePaymentEntries", entries);
        c.json(200, o);
    }

    // ---- bookmark lists, one per subscriber, shared by the devices registered to it ----

    private String now(String after) {
        OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC);
        if (after != null && !now.isAfter(parseTime(after))) {
            now = parseTime(after).plusNanos(1_000_000);
        }
        return now.format(CHANGE_TIME);
    }

    static OffsetDateTime parseTime(String text) {
        try {
            return OffsetDateTime.parse(text.replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2"));
        } catch (RuntimeException e) {
            throw new HttpError(400, "bad_request", "unreadable changeTime " + text);
        }
    }

    private JsonObject listFor(Call c, String id) {
        JsonObject list = state.bookmarkLists.get(id);
        if (list == null) {
            throw new HttpError(404, "not_found", "bookmark list " + id);
        }
        if (!state.bookmarkListDevices.get(id).contains(c.deviceId)) {
            throw new HttpError(403, "forbidden", "device not registered for this bookmark list");
        }
        return list;
    }

    void registerBookmarkList(Call c) throws Exception {
        String userName = str(c.jsonBody(), "userName");
        if (userName == null || userName.isEmpty()) {
            throw new HttpError(400, "bad_request", "userName missing");
        }
        JsonObject list;
        synchronized (state) {
            String id = state.bookmarkListByUser.get(userName);
            if (id == null) {
                id = state.nextId("bl-");
                list = new JsonObject();
                list.addProperty("id", id);
                list.add("bookmarkItems", new JsonArray());
                list.addProperty("changeTime", now(null));
                list.addProperty("createTime", str(list, "changeTime"));
                state.bookmarkLists.put(id, list);
                state.bookmarkListByUser.put(userName, id);
                state.bookmarkListDevices.put(id, new LinkedHashSet<>());
            }
            state.bookmarkListDevices.get(id).add(c.deviceId);
            list = state.bookmarkLists.get(id).deepCopy();
        }
        c.json(200, list);
    }

    void unregisterBookmarkList(Call c) throws Exception {
        synchronized (state) {
            listFor(c, c.param(1));
            state.bookmarkListDevices.get(c.param(1)).remove(c.deviceId);
        }
        c.empty(204);
    }

    void getBookmarkList(Call c) throws Exception {
        JsonObject list;
        synchronized (state) {
            list = listFor(c, c.param(1)).deepCopy();
        }
        c.json(200, list);
    }

    void bookmarkListChangeTime(Call c) throws Exception {
        JsonObject o = new JsonObject();
        synchronized (state) {
            o.addProperty("changeTime", str(listFor(c, c.param(1)), "changeTime"));
        }
        c.json(200, o);
    }

    /**
     * A client that saw the newest server state replaces the items; a client with an older change
     * time gets the server items plus its own new ones (matched by news item id).
     */
    void syncBookmarkList(Call c) throws Exception {
        JsonObject body = c.jsonBody();
        JsonArray clientItems = body.has("bookmarkItems") && body.get("bookmarkItems").isJsonArray() ? body.getAsJsonArray("bookmarkItems") : new JsonArray();
        JsonObject answer;
        synchronized (state) {
            JsonObject list = listFor(c, String.valueOf(str(body, "id")));
            String serverTime = str(list, "changeTime");
            boolean upToDate = str(body, "changeTime") != null && !parseTime(str(body, "changeTime")).isBefore(parseTime(serverTime));
            JsonArray items = upToDate ? new JsonArray() : list.getAsJsonArray("bookmarkItems").deepCopy();
            Set<String> known = new HashSet<>();
            items.forEach(i -> known.add(str(i.getAsJsonObject(), "newsItemId")));
            for (JsonElement e : clientItems) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                if (known.add(str(item, "newsItemId"))) {
                    if (str(item, "id") == null || str(item, "id").isEmpty()) {
                        item.addProperty("id", state.nextId("bm-"));
                    }
                    items.add(item);
                }
            }
            if (!items.equals(list.get("bookmarkItems"))) {
                list.add("bookmarkItems", items);
                list.addProperty("changeTime", now(serverTime));
            }
            answer = list.deepCopy();
        }
        c.json(200, answer);
    }

    // ---- OAuth2 token endpoint (form encoded) ----

    void oauthToken(Call c) throws Exception {
        Map<String, String> form = Call.form(c.body());
        JsonObject oauth = data.settings.getAsJsonObject("oauth");
        JsonObject o = new JsonObject();
        if (!str(oauth, "clientId").equals(form.get("client_id")) || !str(oauth, "clientSecret").equals(form.get("client_secret"))) {
            o.addProperty("error", "invalid_client");
            c.json(401, o);
            return;
        }
        String username = null;
        String grant = String.valueOf(form.get("grant_type"));
        synchronized (state) {
            if (grant.equals("refresh_token")) {
                username = state.oauthRefreshTokens.remove(String.valueOf(form.get("refresh_token")));
            } else if (grant.equals("password")) {
                JsonObject creds = new JsonObject();
                creds.addProperty("username", form.get("username"));
                creds.addProperty("password", form.get("password"));
                JsonObject user = userFor(creds);
                username = user == null ? null : str(user, "username");
            } else {
                o.addProperty("error", "unsupported_grant_type");
                c.json(400, o);
                return;
            }
            if (username == null) {
                o.addProperty("error", "invalid_grant");
                c.json(400, o);
                return;
            }
            int ttl = oauth.get("accessTtl").getAsInt();
            String access = UUID.randomUUID().toString();
            String refresh = UUID.randomUUID().toString();
            state.oauthAccessTokens.put(access, new BackendState.Grant(username, System.currentTimeMillis() + ttl * 1000L));
            state.oauthRefreshTokens.put(refresh, username);
            o.addProperty("access_token", access);
            o.addProperty("expires_in", ttl);
            o.addProperty("refresh_token", refresh);
            o.addProperty("scope", "openid");
            o.addProperty("token_type", "Bearer");
        }
        c.json(200, o);
    }
}
