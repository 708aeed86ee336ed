// Stand-in for the Mapp Intelligence (Webtrekk) tracker (webtrekk.android.sdk.Webtrekk), which is
// not served here. It keeps every page and event request it is given, with its parameters, in
// memory so a run can show what the app tracked. Nothing is kept before init() or while the
// configuration has sending switched off.
package webtrekk.android.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Webtrekk {

    private static final Webtrekk INSTANCE = new Webtrekk();

    private WebtrekkConfiguration configuration;
    private final List<TrackedRequest> requests = new ArrayList<>();

    private Webtrekk() {
    }

    public static Webtrekk getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, WebtrekkConfiguration configuration) {
        this.configuration = configuration;
    }

    public void trackCustomPage(String pageName, Map<String, String> trackingParams) {
        record(true, pageName, trackingParams);
    }

    public void trackCustomEvent(String eventName, Map<String, String> trackingParams) {
        record(false, eventName, trackingParams);
    }

    private synchronized void record(boolean page, String name, Map<String, String> params) {
        if (configuration != null && configuration.isSendingEnabled()) {
            requests.add(new TrackedRequest(page, name, params));
        }
    }

    /** The requests tracked so far, oldest first. */
    public synchronized List<TrackedRequest> getTrackedRequests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    /** One tracked page or event with a copy of its parameters. */
    public static final class TrackedRequest {
        public final boolean page;
        public final String name;
        public final Map<String, String> params;

        TrackedRequest(boolean page, String name, Map<String, String> params) {
            this.page = page;
            this.name = name;
            this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
        }

        @Override
        public String toString() {
            return (page ? "page " : "event ") + name + " " + params;
        }
    }
}
