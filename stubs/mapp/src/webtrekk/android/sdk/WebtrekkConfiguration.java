// Stand-in for the Mapp Intelligence (Webtrekk) configuration (webtrekk.android.sdk.WebtrekkConfiguration),
// which is not served here: track ids, track domain, log level and the sending switch with its delay.
package webtrekk.android.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WebtrekkConfiguration {

    private final List<String> trackIds;
    private final String trackDomain;
    private final Logger.Level logLevel;
    private final boolean sendingEnabled;
    private final long sendDelayMillis;

    private WebtrekkConfiguration(Builder builder) {
        this.trackIds = Collections.unmodifiableList(new ArrayList<>(builder.trackIds));
        this.trackDomain = builder.trackDomain;
        this.logLevel = builder.logLevel;
        this.sendingEnabled = builder.sendingEnabled;
        this.sendDelayMillis = builder.sendDelayMillis;
    }

    public boolean isSendingEnabled() {
        return sendingEnabled;
    }

    public static final class Builder {
        private final List<String> trackIds;
        private final String trackDomain;
        private Logger.Level logLevel = Logger.Level.NONE;
        private boolean sendingEnabled;
        private long sendDelayMillis;

        public Builder(List<String> trackIds, String trackDomain) {
            this.trackIds = trackIds;
            this.trackDomain = trackDomain;
        }

        public Builder setLogLevel(Logger.Level logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setSendingEnabled(boolean enabled, long delayMillis) {
            this.sendingEnabled = enabled;
            this.sendDelayMillis = delayMillis;
            return this;
        }

        public WebtrekkConfiguration build() {
            return new WebtrekkConfiguration(this);
        }
    }
}
