// Stand-in for the app's backend (the REST API): issues, shelves, archive search, share links, content. Not the real server.
package stub.backend;

import static stub.backend.BackendData.bool;
import static stub.backend.BackendData.str;
import static stub.backend.BackendData.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class IssueApi {

    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparing(BackendData::date).thenComparing(i -> i.get("id").getAsInt()).reversed();

    private final BackendData data;
    private final BackendState state;
    private final IssuePackage packager;

    IssueApi(BackendData data, BackendState state) {
        this.data = data;
        this.state = state;
        this.packager = new IssuePackage(data, this::contentToken);
    }

    // ---- entitlement and visibility ----

    boolean isActive(String issueId) {
        synchronized (state) {
            Boolean active = state.issueActive.get(issueId);
            return active != null ? active : !data.issue(issueId).has("active") || bool(data.issue(issueId), "active");
        }
    }

    boolean isAdmin(String deviceId) {
        synchronized (state) {
            return bool(state.devices.get(deviceId), "adminDevice");
        }
    }

    private boolean visible(String deviceId, JsonObject issue) {
        return isActive(str(issue, "id")) || isAdmin(deviceId);
    }

    static boolean voucherValid(JsonObject voucher) {
        String until = str(voucher, "validUntil");
        return until == null || !LocalDate.parse(until).isBefore(LocalDate.now());
    }

    /** Whether one consumed voucher gives this issue: bound to it (or its parent), or by date and mutation. */
    boolean voucherCovers(JsonObject consumption, JsonObject issue) {
        JsonObject voucher = data.voucher(str(consumption, "code"));
        if (voucher == null || !voucherValid(voucher)) {
            return false;
        }
        JsonObject parent = data.parentOf(str(issue, "id"));
        String boundIssue = str(consumption, "issueId");
        if (boundIssue != null) {
            return boundIssue.equals(str(issue, "id")) || parent != null && boundIssue.equals(str(parent, "id"));
        }
        LocalDate date = BackendData.date(issue);
        if (date.isBefore(LocalDate.parse(str(voucher, "issuesFrom"))) || date.isAfter(LocalDate.parse(str(voucher, "issuesTo")))) {
            return false;
        }
        List<String> mutations = strings(voucher, "mutations");
        return "ALL".equals(str(voucher, "mutationMatchMode")) || mutations.contains(str(issue, "mutation"))
                || parent != null && mutations.contains(str(parent, "mutation"));
    }

    /** The consumed voucher that gives the device this issue, or null. */
    JsonObject coveringVoucher(String deviceId, JsonObject issue) {
        synchronized (state) {
            for (JsonObject consumption : state.consumedVouchers.getOrDefault(deviceId, new ArrayList<>())) {
                if (voucherCovers(consumption, issue)) {
                    return consumption;
                }
            }
        }
        return null;
    }

    // ---- issue answers ----

    JsonObject issueResponse(String base, String deviceId, JsonObject issue, boolean withSubIssues) {
        String id = str(issue, "id");
        JsonObject mutation = data.mutationOf(issue);
        JsonObject m = mutation.deepCopy();
        m.remove("region");
        JsonObject o = new JsonObject();
        o.addProperty("issueId", id);
        o.addProperty("issueDate", BackendData.isoDate(BackendData.date(issue)));
        o.addProperty("issueName", str(issue, "name") != null ? str(issue, "name") : str(mutation, "name"));
        o.add("mutation", m);
        o.addProperty("active", isActive(id));
        o.addProperty("alreadyPurchased", coveringVoucher(deviceId, issue) != null);
        o.add("banderoleUrl", null);
        JsonArray types = new JsonArray();
        types.add("EPAPER");
        o.add("contentTypes", types);
        o.addProperty("firstPageThumbUrl", base + "content/" + id + "/thumb.png");
        o.addProperty("issueVersion", BackendData.version(issue));
        o.addProperty("thumbHeight", 80);
        o.addProperty("thumbWidth", 60);
        o.addProperty("visibleDate", BackendData.isoDate(BackendData.date(issue)));
        o.addProperty("issueDirectory", IssuePackage.directory(issue));
        o.addProperty("zipBytes", packager.issueZip(id, base, false).length);
        JsonArray subs = new JsonArray();
        if (withSubIssues) {
            for (String sub : strings(issue, "subIssues")) {
                if (visible(deviceId, data.issue(sub))) {
                    subs.add(issueResponse(base, deviceId, data.issue(sub), false));
                }
            }
        }
        o.add("subIssues", subs);
        o.addProperty("statsId", str(issue, "mutation") + "-" + str(issue, "date"));
        o.addProperty("newsItemCount", data.articlesOf(id).size());
        o.addProperty("pageCount", issue.get("pages").getAsInt());
        return o;
    }

    private JsonObject criteriaOf(JsonObject body) {
        return body.has("criteria") && body.get("criteria").isJsonObject() ? body.getAsJsonObject("criteria") : new JsonObject();
    }

    private JsonObject config(String kind, int id) {
        for (JsonElement e : data.shelves.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new HttpError(404, "not_found", kind + " id " + id);
    }

    /** Issues a shelf row or widget selects: its mutations, or those of the device's region. */
    private List<JsonObject> select(String deviceId, JsonObject config, JsonObject criteria) {
        List<String> mutations = strings(config, "mutations");
        if (bool(config, "regionDependent")) {
            String region;
            synchronized (state) {
                region = str(state.devices.get(deviceId), "region");
            }
            for (JsonObject m : data.mutations.values()) {
                if (region != null && region.equals(str(m, "region"))) {
                    mutations.add(str(m, "shortcut"));
                }
            }
        }
        LocalDate from = BackendData.parseDate(str(criteria, "dateFrom"));
        LocalDate to = BackendData.parseDate(str(criteria, "dateTo"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject issue : data.issues.values()) {
            LocalDate date = BackendData.date(issue);
            if (mutations.contains(str(issue, "mutation")) && (from == null || !date.isBefore(from)) && (to == null || !date.isAfter(to)) && visible(deviceId, issue)) {
                list.add(issue);
            }
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    private void answerPage(Call c, JsonObject body, List<JsonObject> issues, boolean includeSub) throws Exception {
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        int size = body.has("size") && body.get("size").getAsInt() > 0 ? body.get("size").getAsInt() : 20;
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(issues.size(), (page + 1) * size); i++) {
            content.add(issueResponse(c.base, c.deviceId, issues.get(i), includeSub));
        }
        JsonObject p = new JsonObject();
        p.addProperty("number", page);
        p.addProperty("size", size);
        p.addProperty("hasNext", (page + 1) * size < issues.size());
        p.addProperty("totalElements", issues.size());
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.add("page", p);
        c.json(200, o);
    }

    void shelfIssues(Call c) throws Exception {
        JsonObject body = c.jsonBody();
        JsonObject criteria = criteriaOf(body);
        if (!criteria.has("multishelfRowConfigId")) {
            throw new HttpError(400, "bad_request", "multishelfRowConfigId missing");
        }
        JsonObject row = config("multishelfRows", criteria.get("multishelfRowConfigId").getAsInt());
        answerPage(c, body, select(c.deviceId, row, criteria), !criteria.has("includeSubIssues") || bool(criteria, "includeSubIssues"));
    }

    /** LATEST lists newest first; LATEST_PER_MUTATION keeps the newest issue of each mutation. */
    void dashboardIssues(Call c) throws Exception {
        JsonObject body = c.jsonBody();
        JsonObject criteria = criteriaOf(body);
        JsonObject widget = config("dashboardWidgets", criteria.has("widgetConfigId") ? criteria.get("widgetConfigId").getAsInt() : -1);
        String mode = str(criteria, "queryMode") != null ? str(criteria, "queryMode") : str(widget, "queryMode");
        List<JsonObject> issues = select(c.deviceId, widget, criteria);
        if ("LATEST_PER_MUTATION".equals(mode)) {
            Set<String> seen = new LinkedHashSet<>();
            issues.removeIf(i -> !seen.add(str(i, "mutation")));
        } else if (!"LATEST".equals(mode)) {
            throw new HttpError(400, "bad_request", "unknown queryMode " + mode);
        }
        answerPage(c, body, issues, !criteria.has("includeSubIssues") || bool(criteria, "includeSubIssues"));
    }

    private JsonObject visibleIssue(Call c, String id) {
        JsonObject issue = data.issue(id);
        if (!visible(c.deviceId, issue)) {
            throw new HttpError(404, "not_found", "issue " + id + " not active");
        }
        return issue;
    }

    void issueById(Call c) throws Exception {
        c.json(200, issueResponse(c.base, c.deviceId, visibleIssue(c, c.param(1)), true));
    }

    private List<JsonObject> sameMutation(Call c, JsonObject issue, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject other : data.issues.values()) {
            if (str(other, "mutation").equals(str(issue, "mutation")) && visible(c.deviceId, other) && filter.test(other)) {
                list.add(other);
            }
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    /** Sub-issues; with resolvePreviousIssues an issue without any takes those of its newest predecessor that has some. */
    void subIssues(Call c) throws Exception {
        JsonObject issue = visibleIssue(c, c.param(1));
        JsonArray out = new JsonArray();
        if ("true".equals(c.query("includeCopyWithoutSubissues"))) {
            out.add(issueResponse(c.base, c.deviceId, issue, false));
        }
        JsonObject source = issue;
        if (strings(issue, "subIssues").isEmpty() && "true".equals(c.query("resolvePreviousIssues"))) {
            LocalDate date = BackendData.date(issue);
            for (JsonObject prev : sameMutation(c, issue, o -> BackendData.date(o).isBefore(date) && !strings(o, "subIssues").isEmpty())) {
                source = prev;
                break;
            }
        }
        for (String sub : strings(source, "subIssues")) {
            if (visible(c.deviceId, data.issue(sub))) {
                out.add(issueResponse(c.base, c.deviceId, data.issue(sub), false));
            }
        }
        c.json(200, out);
    }

    /** Older versions of the issue (same mutation and date, a lower version), withdrawn ones included. */
    void previousIssueIds(Call c) throws Exception {
        JsonObject issue = visibleIssue(c, c.param(1));
        JsonArray ids = new JsonArray();
        for (JsonObject prev : data.issues.values()) {
            if (str(prev, "mutation").equals(str(issue, "mutation")) && BackendData.date(prev).equals(BackendData.date(issue))
                    && BackendData.version(prev) < BackendData.version(issue)) {
                ids.add(str(prev, "id"));
            }
        }
        c.json(200, ids);
    }

    void latestIssueId(Call c) throws Exception {
        JsonObject issue = visibleIssue(c, c.param(1));
        c.json(200, sameMutation(c, issue, o -> true).get(0).get("id").getAsInt());
    }

    void findIdByMutationAndDate(Call c) throws Exception {
        LocalDate date = BackendData.parseDate(c.query("issueDate"));
        String mutation = c.query("mutationShortcut");
        for (JsonObject issue : data.issues.values()) {
            if (str(issue, "mutation").equalsIgnoreCase(String.valueOf(mutation)) && BackendData.date(issue).equals(date) && visible(c.deviceId, issue)) {
                c.json(200, issue.get("id").getAsInt());
                return;
            }
        }
        throw new HttpError(404, "not_found", "no issue for " + mutation + " on " + date);
    }

    // ---- active status (changes need an admin device) ----

    private void answerStatus(Call c, String id) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("issueId", id);
        o.addProperty("active", isActive(id));
        c.json(200, o);
    }

    void getActiveStatus(Call c) throws Exception {
        answerStatus(c, str(data.issue(c.param(1)), "id"));
    }

    private void requireAdmin(Call c) {
        if (!isAdmin(c.deviceId)) {
            throw new HttpError(403, "forbidden", "admin device required");
        }
    }

    void patchActiveStatus(Call c) throws Exception {
        requireAdmin(c);
        String id = str(data.issue(c.param(1)), "id");
        JsonObject body = c.jsonBody();
        if (!body.has("active")) {
            throw new HttpError(400, "bad_request", "active missing");
        }
        synchronized (state) {
            state.issueActive.put(id, bool(body, "active"));
        }
        c.empty(204);
    }

    void toggleActiveStatus(Call c) throws Exception {
        requireAdmin(c);
        String id = str(data.issue(c.param(1)), "id");
        synchronized (state) {
            state.issueActive.put(id, !isActive(id));
        }
        answerStatus(c, id);
    }

    // ---- archive search ----

    /** Alternatives (OR, only with extendedSyntax) of term lists that must all occur; "quoted phrases" stay whole. */
    static List<List<String>> parseQuery(String expression, boolean extended) {
        List<List<String>> alternatives = new ArrayList<>();
        for (String alt : extended ? expression.split("\\s+(?:OR|\\|)\\s+") : new String[] {expression}) {
            List<String> terms = new ArrayList<>();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]+)\"|(\\S+)").matcher(alt);
            while (m.find()) {
                String term = (m.group(1) != null ? m.group(1) : m.group(2)).toLowerCase(Locale.ROOT);
                if (!term.equals("and")) {
                    terms.add(term);
                }
            }
            if (!terms.isEmpty()) {
                alternatives.add(terms);
            }
        }
        return alternatives;
    }

    static int hits(String text, List<List<String>> query) {
        String lower = text.toLowerCase(Locale.ROOT);
        int best = 0;
        for (List<String> terms : query) {
            int count = 0;
            for (String term : terms) {
                int n = 0;
                for (int i = lower.indexOf(term); i >= 0; i = lower.indexOf(term, i + term.length())) {
                    n++;
                }
                if (n == 0) {
                    count = 0;
                    break;
                }
                count += n;
            }
            best = Math.max(best, count);
        }
        return best;
    }

    void searchArchive(Call c) throws Exception {
        JsonObject body = c.jsonBody();
        JsonObject criteria = criteriaOf(body);
        String searchId = str(criteria, "psSearchId");
        List<JsonObject> results;
        synchronized (state) {
            results = searchId == null ? null : state.searches.get(searchId);
        }
        if (results == null) {
            String expression = str(criteria, "searchExpression");
            if (expression == null || expression.trim().isEmpty()) {
                throw new HttpError(400, "bad_request", "searchExpression missing");
            }
            results = search(c, criteria, parseQuery(expression, bool(criteria, "extendedSyntax")));
            searchId = state.nextId("search-");
            synchronized (state) {
                state.searches.put(searchId, results);
            }
        }
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        int size = body.has("size") && body.get("size").getAsInt() > 0 ? body.get("size").getAsInt() : 10;
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(results.size(), (page + 1) * size); i++) {
            content.add(results.get(i));
        }
        JsonObject p = new JsonObject();
        p.addProperty("number", page);
        p.addProperty("size", size);
        p.addProperty("totalElements", results.size());
        p.addProperty("hasNext", (page + 1) * size < results.size());
        JsonObject o = new JsonObject();
        o.addProperty("psSearchId", searchId);
        o.add("page", p);
        o.add("content", content);
        c.json(200, o);
    }

    private List<JsonObject> search(Call c, JsonObject criteria, List<List<String>> query) {
        LocalDate from = BackendData.parseDate(str(criteria, "dateFrom"));
        LocalDate to = BackendData.parseDate(str(criteria, "dateTo"));
        String region = str(criteria, "region");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject article : data.articles) {
            JsonObject issue = data.issue(str(article, "issue"));
            JsonObject parent = data.parentOf(str(issue, "id"));
            String issueRegion = str(data.mutationOf(parent != null ? parent : issue), "region");
            LocalDate date = BackendData.date(issue);
            if ((from != null && date.isBefore(from)) || (to != null && date.isAfter(to)) || !visible(c.deviceId, issue)
                    || (region != null && !region.isEmpty() && !region.equals(issueRegion))) {
                continue;
            }
            String text = str(article, "text");
            int hits = hits(str(article, "title") + " " + str(article, "lead") + " " + text, query);
            if (hits == 0) {
                continue;
            }
            JsonObject a = new JsonObject();
            a.addProperty("newsItemId", article.get("id").getAsInt());
            a.addProperty("issueId", issue.get("id").getAsInt());
            a.addProperty("issueDate", str(issue, "date"));
            a.addProperty("issueMutation", str(issue, "mutation"));
            a.addProperty("firstPageThumbUrl", c.base + "content/" + str(issue, "id") + "/thumb.png");
            a.addProperty("issuePurchased", coveringVoucher(c.deviceId, issue) != null);
            a.addProperty("issueTitle", str(data.mutationOf(issue), "name"));
            a.add("mutationFlags", data.mutationOf(issue).get("flags"));
            a.addProperty("newsItemHitCount", hits);
            a.addProperty("newsItemLength", text.length());
            a.addProperty("newsItemText", text.length() > 240 ? text.substring(0, 240) + "\u2026" : text);
            a.addProperty("newsItemTitle", str(article, "title"));
            a.addProperty("pageId", IssuePackage.pageId(issue, article.get("page").getAsInt()));
            found.add(a);
        }
        found.sort(Comparator.comparingInt((JsonObject a) -> a.get("newsItemHitCount").getAsInt())
                .thenComparing(a -> str(a, "issueDate")).reversed());
        return found;
    }

    // ---- share links: HS256 tokens signed by this server ----

    static String hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    void shareLink(Call c) throws Exception {
        JsonObject body = c.jsonBody();
        if (!body.has("issueId")) {
            throw new HttpError(400, "bad_request", "issueId missing");
        }
        JsonObject issue = visibleIssue(c, body.get("issueId").getAsString());
        String newsItemId = body.has("newsItemId") && !body.get("newsItemId").isJsonNull() ? body.get("newsItemId").getAsString() : null;
        if (newsItemId != null && data.articlesOf(str(issue, "id")).stream().noneMatch(a -> str(a, "id").equals(newsItemId))) {
            throw new HttpError(404, "not_found", "news item " + newsItemId + " not in issue");
        }
        long now = System.currentTimeMillis() / 1000;
        int ttl = body.has("ttl") && !body.get("ttl").isJsonNull() ? body.get("ttl").getAsInt() : 7 * 24 * 3600;
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", str(body, "issuer") != null ? str(body, "issuer") : "epaper-app");
        claims.addProperty("sub", c.deviceId);
        claims.addProperty("issueId", str(issue, "id"));
        claims.addProperty("newsItemId", newsItemId);
        claims.add("pageId", body.get("pageId"));
        claims.addProperty("authType", str(body, "authType"));
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + ttl);
        String unsigned = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + b64(claims.toString());
        String jwt = unsigned + "." + hmac(str(data.settings, "shareSecret"), unsigned);
        JsonObject o = new JsonObject();
        o.addProperty("jwt", jwt);
        o.addProperty("url", c.base + "share?token=" + jwt);
        c.json(200, o);
    }

    /** The page a share link opens: the article if the token is genuine and unexpired. */
    void sharedArticle(Call c) throws Exception {
        String[] parts = String.valueOf(c.query("token")).split("\\.");
        if (parts.length != 3 || !hmac(str(data.settings, "shareSecret"), parts[0] + "." + parts[1]).equals(parts[2])) {
            throw new HttpError(403, "forbidden", "share token invalid");
        }
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) {
            throw new HttpError(410, "gone", "share link expired");
        }
        StringBuilder html = new StringBuilder();
        for (JsonObject a : data.articlesOf(str(claims, "issueId"))) {
            if (str(claims, "newsItemId") == null || str(a, "id").equals(str(claims, "newsItemId"))) {
                html.append(IssuePackage.articleHtml(a));
            }
        }
        c.html(200, html.toString());
    }

    // ---- issue content ----

    /** Download URLs for an issue and its sub-issues, each signed for one hour. */
    List<String> downloadUrls(String base, JsonObject issue) {
        List<String> urls = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        all.add(issue);
        strings(issue, "subIssues").forEach(s -> all.add(data.issue(s)));
        for (JsonObject i : all) {
            String id = str(i, "id");
            urls.add(base + "content/" + id + "/" + IssuePackage.directory(i) + "/issue_" + id + "_AndroidNormal.zip?token=" + contentToken(id));
        }
        return urls;
    }

    String contentToken(String issueId) {
        long exp = System.currentTimeMillis() / 1000 + 3600;
        return exp + "." + hmac(str(data.settings, "contentSecret"), issueId + ":" + exp);
    }

    /** The zip of an article's slideshow add-on. */
    void addOnZip(Call c) throws Exception {
        byte[] zip = packager.addOnZip(c.param(1), c.param(2), c.base);
        if (zip == null) {
            throw new HttpError(404, "not_found", "add-on " + c.param(2));
        }
        c.bytes(200, "application/zip", zip, data.lastModified(c.param(1)));
    }

    void contentZip(Call c) throws Exception {
        String issueId = c.param(1);
        String token = String.valueOf(c.query("token"));
        int dot = token.indexOf('.');
        if (dot < 0 || !hmac(str(data.settings, "contentSecret"), issueId + ":" + token.substring(0, dot)).equals(token.substring(dot + 1))
                || Long.parseLong(token.substring(0, dot)) < System.currentTimeMillis() / 1000) {
            throw new HttpError(403, "forbidden", "download link invalid or expired");
        }
        JsonObject issue = data.issue(issueId);
        if (!IssuePackage.directory(issue).equals(c.param(2))) {
            throw new HttpError(404, "not_found", "no such directory");
        }
        String kind = c.param(3);
        String id = c.param(4);
        byte[] zip = kind.equals("issue") ? (id.equals(issueId) ? packager.issueZip(issueId, c.base, true) : null)
                : kind.equals("page") ? packager.pageZip(issueId, id, c.base) : packager.sectionZip(issueId, id, c.base);
        if (zip == null) {
            throw new HttpError(404, "not_found", kind + " " + id);
        }
        c.bytes(200, "application/zip", zip, data.lastModified(issueId));
    }
}
