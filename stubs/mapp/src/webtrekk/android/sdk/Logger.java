// Stand-in for the Mapp Intelligence (Webtrekk) logger's levels (webtrekk.android.sdk.Logger.Level),
// which are not served here.
package webtrekk.android.sdk;

public interface Logger {
    enum Level {
        NONE,
        BASIC
    }
}
