// Stand-in for the Mapp Intelligence (Webtrekk) parameter kinds (webtrekk.android.sdk.ParamType),
// which are not served here: each gives the key prefix of its tracking parameters.
package webtrekk.android.sdk;

public enum ParamType {
    PAGE_PARAM("cp"),
    EVENT_PARAM("ck"),
    PAGE_CATEGORY("cg");

    private final String value;

    ParamType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
