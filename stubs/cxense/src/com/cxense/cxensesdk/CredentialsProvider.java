// Stand-in for the Cxense SDK's credentials callback (com.cxense.cxensesdk.CredentialsProvider),
// which is not served here.
package com.cxense.cxensesdk;

public interface CredentialsProvider {
    String getUsername();

    String getApiKey();

    /** No persistent id unless the app gives one. */
    default String getDmpPushPersistentId() {
        return "";
    }
}
