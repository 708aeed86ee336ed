// Stand-in for the Cxense SDK's per-event result (com.cxense.cxensesdk.EventStatus), which is not
// served here.
package com.cxense.cxensesdk;

public final class EventStatus {
    private final String eventId;
    private final boolean sent;
    private final Exception exception;

    public EventStatus(String eventId, boolean sent, Exception exception) {
        this.eventId = eventId;
        this.sent = sent;
        this.exception = exception;
    }

    public String getEventId() {
        return eventId;
    }

    public boolean isSent() {
        return sent;
    }

    public Exception getException() {
        return exception;
    }
}
