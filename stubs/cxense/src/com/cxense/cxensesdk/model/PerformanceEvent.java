// Stand-in for the Cxense SDK's performance event (com.cxense.cxensesdk.model.PerformanceEvent),
// which is not served here.
package com.cxense.cxensesdk.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable performance record whose event id is always null, since the constructor passes null to
 * Event; the builder's identities and parameters are copied into unmodifiable lists.
 */
public final class PerformanceEvent extends Event {
    private final List<UserIdentity> identities;
    private final String siteId;
    private final String origin;
    private final String type;
    private final List<CustomParameter> customParameters;

    private PerformanceEvent(Builder builder) {
        super(null);
        this.identities = Collections.unmodifiableList(new ArrayList<>(builder.identities));
        this.siteId = builder.siteId;
        this.origin = builder.origin;
        this.type = builder.type;
        this.customParameters = Collections.unmodifiableList(new ArrayList<>(builder.customParameters));
    }

    public String getType() {
        return type;
    }

    public List<CustomParameter> getCustomParameters() {
        return customParameters;
    }

    public static final class Builder {
        private final List<UserIdentity> identities;
        private final String siteId;
        private final String origin;
        private final String type;
        private final List<CustomParameter> customParameters = new ArrayList<>();

        public Builder(List<UserIdentity> identities, String siteId, String origin, String type) {
            this.identities = identities;
            this.siteId = siteId;
            this.origin = origin;
            this.type = type;
        }

        public Builder addCustomParameters(List<CustomParameter> parameters) {
            customParameters.addAll(parameters);
            return this;
        }

        public PerformanceEvent build() {
            return new PerformanceEvent(this);
        }
    }
}
