// Stand-in for the Cxense SDK's configuration (com.cxense.cxensesdk.CxenseConfiguration), which is
// not served here: it holds the credentials provider the app sets.
package com.cxense.cxensesdk;

public final class CxenseConfiguration {

    private CredentialsProvider credentialsProvider;

    public synchronized void setCredentialsProvider(CredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }
}
