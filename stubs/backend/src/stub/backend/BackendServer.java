// Stand-in for the app's backend (the REST API, with its content and feed hosts). Not the real server.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small HTTP server answering the endpoints the app calls. Every answer is computed from the data
 * files under the data dir and from the state kept in {@link BackendState}.
 */
public class BackendServer {

    interface Handler {
        void handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean bearer;
        final Handler handler;

        Route(String method, String regex, boolean bearer, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.bearer = bearer;
            this.handler = handler;
        }
    }

    private static final String API = "/device/rest/api";

    private final HttpServer server;
    private final ExecutorService executor;
    private final BackendData data;
    private final BackendState state;
    private final List<Route> routes = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        data = new BackendData(new File(System.getProperty("backend.data", "stubs/backend/data")));
        state = new BackendState();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        DeviceApi device = new DeviceApi(data, state);
        IssueApi issues = new IssueApi(data, state);
        AboApi abo = new AboApi(data, state, issues);
        Feeds feeds = new Feeds(data);

        post("/device/rest/registration/registerDevice", false, device::registerDevice);
        post(API + "/auth/token", false, device::authToken);
        get(API + "/ping", true, device::ping);
        get(API + "/device", true, device::getDevice);
        route("PATCH", API + "/device", true, device::patchDevice);
        get(API + "/region", true, device::regions);
        get(API + "/applicationSettings", true, device::applicationSettings);
        get(API + "/multishelfRowConfig", true, c -> c.json(200, device.configs("multishelfRows")));
        get(API + "/multishelfRowConfig/findByKey", true, c -> c.json(200, device.configByKey("multishelfRows", c.query("key"))));
        get(API + "/multishelfRowConfig/(\\d+)", true, c -> c.json(200, device.configById("multishelfRows", c.intParam(1))));
        get(API + "/dashboardWidgetConfig", true, c -> c.json(200, device.configs("dashboardWidgets")));
        get(API + "/dashboardWidgetConfig/findByKey", true, c -> c.json(200, device.configByKey("dashboardWidgets", c.query("key"))));
        get(API + "/dashboardWidgetConfig/(\\d+)", true, c -> c.json(200, device.configById("dashboardWidgets", c.intParam(1))));
        post(API + "/statsEvent", true, device::statsEvent);
        post(API + "/dsgvo/dsPermission", true, device::dsgvoPermission);

        post(API + "/issue/shelf/findByCriteria", true, issues::shelfIssues);
        post(API + "/issue/dashboard/findByCriteria", true, issues::dashboardIssues);
        get(API + "/issue/findIdByMutationAndDate", true, issues::findIdByMutationAndDate);
        get(API + "/issue/([^/]+)/subissues", true, issues::subIssues);
        get(API + "/issue/([^/]+)/previousIssueIds", true, issues::previousIssueIds);
        get(API + "/issue/([^/]+)/latestIssueId", true, issues::latestIssueId);
        post(API + "/issue/([^/]+)/issueDetails", true, abo::issueDetails);
        get(API + "/issue/([^/]+)/activeStatus", true, issues::getActiveStatus);
        route("PATCH", API + "/issue/([^/]+)/activeStatus", true, issues::patchActiveStatus);
        post(API + "/issue/([^/]+)/toggleActiveStatus", true, issues::toggleActiveStatus);
        get(API + "/issue/([^/]+)", true, issues::issueById);
        post(API + "/archiveArticle/findByCriteria", true, issues::searchArchive);
        post(API + "/shareLink", true, issues::shareLink);

        post(API + "/abo2/verifyLogin", true, abo::verifyLogin);
        post(API + "/abo2/ensureAboDeviceLimit", true, abo::ensureDeviceLimit);
        post(API + "/abo2/premiumContentTypes", true, abo::premiumContentTypes);
        route("PUT", API + "/abo2/logout", true, abo::logout);
        get(API + "/voucher/paymentPermitted", true, abo::paymentPermitted);
        post(API + "/voucher/([^/]+)/consume", true, abo::consumeVoucher);
        post(API + "/voucher/([^/]+)/consumeForIssue/([^/]+)", true, abo::consumeVoucherForIssue);
        get(API + "/voucher", true, abo::vouchers);
        get(API + "/paymentProduct/findByPlatform", true, abo::paymentProducts);
        post(API + "/payment/verify", true, abo::verifyPayment);
        post(API + "/payment/restore", true, abo::restorePayments);
        post(API + "/bookmarkList", true, abo::registerBookmarkList);
        route("PUT", API + "/bookmarkList", true, abo::syncBookmarkList);
        get(API + "/bookmarkList/([^/]+)/changeTime", true, abo::bookmarkListChangeTime);
        get(API + "/bookmarkList/([^/]+)", true, abo::getBookmarkList);
        route("DELETE", API + "/bookmarkList/([^/]+)", true, abo::unregisterBookmarkList);

        post("/oauth2/token", false, abo::oauthToken);
        post("(?:/rest)?/log", false, device::remoteLog);
        post("(?:/.*)?/api/events/saveAll", false, device::analyticsBatch);
        get("/emergency/status", false, device::emergencyStatus);
        post("/emergency/status", false, device::emergencyStatus);
        get("/maintenance\\.html", false, c -> c.html(200, "<h1>Wartung</h1><p>" + (state.isMaintenance() ? "Wartungsarbeiten laufen." : "Kein Wartungsbetrieb.") + "</p>"));
        get("/share", false, issues::sharedArticle);

        get("/content/(\\d+)/thumb\\.png", false, c -> c.bytes(200, "image/png", Media.png(data.issue(c.param(1)).get("mutation").getAsString().hashCode(), 60, 80), data.lastModified(c.param(1))));
        get("/content/(\\d+)/([^/]+)/(issue|page|section)_(\\d+)_AndroidNormal\\.zip", false, issues::contentZip);
        get("/content/(\\d+)/addon_(\\d+)\\.zip", false, issues::addOnZip);
        get("/media/([\\w-]+)\\.png", false, c -> c.bytes(200, "image/png", Media.png(c.param(1).hashCode(), 48, 48), 0));
        get("/_ANDROID_TESTING/images/([\\w-]+)\\.jpe?g", false, c -> c.bytes(200, "image/png", Media.png(c.param(1).hashCode(), 48, 48), 0));
        get("/media/([\\w-]+)\\.wav", false, feeds::audio);
        get("/feeds/newsticker\\.xml", false, feeds::newstickerChannels);
        get("/feeds/newsticker/([\\w-]+)\\.xml", false, feeds::newstickerItems);
        get("/news/([\\w-]+)\\.html", false, feeds::newsPage);
        get("/feeds/livecontent\\.xml", false, feeds::liveChannels);
        get("/live/not-authorized\\.html", false, c -> c.html(200, "<h1>Nicht angemeldet</h1><p>Dieser Kanal ist nur f\u00fcr Abonnenten.</p><p><a href=\"MPS.showAuthView://?\">Anmelden</a></p>"));
        get("/live/([\\w-]+)\\.html", false, feeds::livePage);
        get("/feeds/podcasts\\.xml", false, feeds::podcastList);
        get("/feeds/podcast/([\\w-]+)\\.xml", false, feeds::podcast);
        get("/feeds/rss\\.xml", false, feeds::rss);
        get("/widgets/([\\w-]+)\\.zip", false, feeds::widgetZip);
        get("/widgets/([\\w-]+)", false, feeds::widgetPage);
    }

    private void route(String method, String regex, boolean bearer, Handler handler) {
        routes.add(new Route(method, regex, bearer, handler));
    }

    private void get(String regex, boolean bearer, Handler handler) {
        route("GET", regex, bearer, handler);
    }

    private void post(String regex, boolean bearer, Handler handler) {
        route("POST", regex, bearer, handler);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange, baseUrl());
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod().equals("HEAD") ? "GET" : exchange.getRequestMethod();
            synchronized (state) {
                state.requests.add(exchange.getRequestMethod() + " " + path);
            }
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (!m.matches()) {
                    continue;
                }
                pathKnown = true;
                if (!route.method.equals(method)) {
                    continue;
                }
                call.matcher = m;
                if (path.startsWith("/device/rest/") && state.isMaintenance()) {
                    throw new HttpError(503, "maintenance", "Wartungsarbeiten");
                }
                if (route.bearer) {
                    call.deviceId = state.deviceForToken(call.bearerToken());
                    if (call.deviceId == null) {
                        throw new HttpError(401, "unauthorized", "missing or invalid bearer token");
                    }
                }
                route.handler.handle(call);
                return;
            }
            throw pathKnown ? new HttpError(405, "method_not_allowed", method + " " + path)
                    : new HttpError(404, "not_found", path);
        } catch (HttpError e) {
            call.error(e);
        } catch (Exception e) {
            call.error(new HttpError(500, "internal_error", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    /** Starts a server on the given port on 127.0.0.1; 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public BackendState state() {
        return state;
    }

    public void setMaintenance(boolean maintenance) {
        state.setMaintenance(maintenance);
    }

    /** The settings' "deviceLogDefault": whether devices registered from now on have the remote device log on. */
    public void setDeviceLogDefault(boolean on) {
        data.settings.addProperty("deviceLogDefault", on);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(backend.baseUrl());
    }
}
