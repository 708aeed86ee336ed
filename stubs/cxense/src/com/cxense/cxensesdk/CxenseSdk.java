// Stand-in for the Cxense SDK's entry point (com.cxense.cxensesdk.CxenseSdk), which is not served
// here. It keeps every event it is given, with the active-time requests, in memory so a run can
// show what the app tracked, and reports each event as recorded to the dispatch callback.
package com.cxense.cxensesdk;

import com.cxense.cxensesdk.model.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CxenseSdk {

    private static final CxenseSdk INSTANCE = new CxenseSdk();

    private final CxenseConfiguration configuration = new CxenseConfiguration();
    private final List<Event> events = new ArrayList<>();
    private final List<String> activeTimeEventIds = new ArrayList<>();
    private DispatchEventsCallback dispatchEventsCallback;

    private CxenseSdk() {
    }

    public static CxenseSdk getInstance() {
        return INSTANCE;
    }

    public CxenseConfiguration getConfiguration() {
        return configuration;
    }

    public synchronized void setDispatchEventsCallback(DispatchEventsCallback callback) {
        this.dispatchEventsCallback = callback;
    }

    /** Starts measuring the active time of the page view with this event id. */
    public synchronized void trackActiveTime(String eventId) {
        activeTimeEventIds.add(eventId);
    }

    public void pushEvents(Event... pushed) {
        List<EventStatus> statuses = new ArrayList<>();
        DispatchEventsCallback callback;
        synchronized (this) {
            for (Event event : pushed) {
                events.add(event);
                statuses.add(new EventStatus(event.getEventId(), true, null));
            }
            callback = dispatchEventsCallback;
        }
        if (callback != null) {
            callback.onDispatch(statuses);
        }
    }

    /** The events pushed so far, oldest first. */
    public synchronized List<Event> getPushedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** Event ids whose active time was requested, oldest first. */
    public synchronized List<String> getActiveTimeEventIds() {
        return Collections.unmodifiableList(new ArrayList<>(activeTimeEventIds));
    }
}
