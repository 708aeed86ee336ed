// Stand-in for the Cxense SDK's custom parameter (com.cxense.cxensesdk.model.CustomParameter),
// which is not served here.
package com.cxense.cxensesdk.model;

public final class CustomParameter {
    private final String name;
    private final String item;

    public CustomParameter(String name, String item) {
        this.name = name;
        this.item = item;
    }

    public String getName() {
        return name;
    }

    public String getItem() {
        return item;
    }

    @Override
    public String toString() {
        return name + "=" + item;
    }
}
