// Stand-in for the Cxense SDK's user identity (com.cxense.cxensesdk.model.UserIdentity), which is
// not served here.
package com.cxense.cxensesdk.model;

public final class UserIdentity {
    private final String id;
    private final String type;

    public UserIdentity(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
