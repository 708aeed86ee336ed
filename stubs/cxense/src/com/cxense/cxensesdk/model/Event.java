// Stand-in for the Cxense SDK's event base class (com.cxense.cxensesdk.model.Event), which is not
// served here.
package com.cxense.cxensesdk.model;

public abstract class Event {
    private final String eventId;

    protected Event(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
