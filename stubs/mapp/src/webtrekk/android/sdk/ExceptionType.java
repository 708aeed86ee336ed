// Stand-in for the Mapp Intelligence (Webtrekk) crash-tracking modes (webtrekk.android.sdk.ExceptionType),
// which are not served here.
package webtrekk.android.sdk;

public enum ExceptionType {
    ALL,
    UNCAUGHT,
    CAUGHT,
    CUSTOM,
    UNCAUGHT_AND_CAUGHT,
    UNCAUGHT_AND_CUSTOM,
    CUSTOM_AND_CAUGHT
}
