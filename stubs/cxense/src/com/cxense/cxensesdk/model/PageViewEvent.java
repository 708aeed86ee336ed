// Stand-in for the Cxense SDK's page view event (com.cxense.cxensesdk.model.PageViewEvent), which is
// not served here.
package com.cxense.cxensesdk.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Immutable page-view record: the constructor copies the builder's external ids and custom
 * parameters into unmodifiable collections in insertion order, so later builder calls leave a
 * built event unchanged.
 */
public final class PageViewEvent extends Event {
    private final String siteId;
    private final String contentId;
    private final List<ExternalUserId> externalUserIds;
    private final Map<String, String> customParameters;

    private PageViewEvent(Builder builder) {
        super(builder.eventId);
        this.siteId = builder.siteId;
        this.contentId = builder.contentId;
        this.externalUserIds = Collections.unmodifiableList(new ArrayList<>(builder.externalUserIds));
        this.customParameters = Collections.unmodifiableMap(new LinkedHashMap<>(builder.customParameters));
    }

    public String getContentId() {
        return contentId;
    }

    public Map<String, String> getCustomParameters() {
        return customParameters;
    }

    public static final class Builder {
        private final String siteId;
        private String contentId;
        private String eventId;
        private final List<ExternalUserId> externalUserIds = new ArrayList<>();
        private final Map<String, String> customParameters = new LinkedHashMap<>();

        public Builder(String siteId) {
            this.siteId = siteId;
        }

        public Builder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder addExternalUserIds(ExternalUserId... ids) {
            externalUserIds.addAll(Arrays.asList(ids));
            return this;
        }

        public Builder addCustomParameter(String name, String item) {
            customParameters.put(name, item);
            return this;
        }

        public PageViewEvent build() {
            return new PageViewEvent(this);
        }
    }
}
