// Stand-in for the Cxense SDK's external user id (com.cxense.cxensesdk.model.ExternalUserId), which
// is not served here.
package com.cxense.cxensesdk.model;

public final class ExternalUserId {
    private final String type;
    private final String id;

    public ExternalUserId(String type, String id) {
        this.type = type;
        this.id = id;
    }
}
