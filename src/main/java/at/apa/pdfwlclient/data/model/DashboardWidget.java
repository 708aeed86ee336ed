/*
 * Holds the settings of one dashboard widget as a mutable bean. Only a name and a WidgetType are
 * set by the constructor; the URLs, key, colour ints, flags, logo URL and autoscroll interval are
 * filled in later through setters. Nothing here validates or derives values. Each getter returns
 * the stored field unchanged, so an unset field reads as null, 0 or false, except paidContentType,
 * which starts as an empty string. toString renders every field on one line for logging.
 */
package at.apa.pdfwlclient.data.model;

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetType;

public class DashboardWidget {
    /**
     * Fields have package visibility, so classes in this package can read and write them directly
     * without going through the setters.
     */
    String name;
    WidgetType type;
    String url;
    String srcUrl;
    String key;
    /**
     * Starts as an empty string rather than null, so a widget that never had it set can be
     * compared or measured without a null check, unless setPaidContentType stores null.
     */
    String paidContentType = "";
    /**
     * Colours are kept as plain ints; nothing here checks their range or format.
     */
    int issueStatusIconColor;
    int issueDateColor;
    boolean fullSizeImage;
    boolean needsLocation;
    boolean noparameter;
    String logoSrcUrl;
    /**
     * Stays 0 until setAutoscrollEverySeconds is called; this class gives 0 no special meaning.
     */
    int autoscrollEverySeconds;

    /**
     * Only name and type are required at creation; every other field keeps its Java default, or
     * the empty paidContentType, until a setter runs.
     */
    public DashboardWidget(String name, WidgetType widgetType) {
        this.name = name;
        this.type = widgetType;
    }

    public int getAutoscrollEverySeconds() {
        return autoscrollEverySeconds;
    }

    public int getIssueDateColor() {
        return issueDateColor;
    }

    public int getIssueStatusIconColor() {
        return issueStatusIconColor;
    }

    public String getKey() {
        return key;
    }

    public String getLogoSrcUrl() {
        return logoSrcUrl;
    }

    public String getName() {
        return name;
    }

    public String getPaidContentType() {
        return paidContentType;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public WidgetType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFullSizeImage() {
        return fullSizeImage;
    }

    public boolean isNeedsLocation() {
        return needsLocation;
    }

    public boolean isNoparameter() {
        return noparameter;
    }

    public void setAutoscrollEverySeconds(int autoscrollEverySeconds) {
        this.autoscrollEverySeconds = autoscrollEverySeconds;
    }

    public void setFullSizeImage(boolean fullSizeImage) {
        this.fullSizeImage = fullSizeImage;
    }

    public void setIssueDateColor(int issueDateColor) {
        this.issueDateColor = issueDateColor;
    }

    public void setIssueStatusIconColor(int issueStatusIconColor) {
        this.issueStatusIconColor = issueStatusIconColor;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLogoSrcUrl(String logoSrcUrl) {
        this.logoSrcUrl = logoSrcUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedsLocation(boolean needsLocation) {
        this.needsLocation = needsLocation;
    }

    public void setNoparameter(boolean noparameter) {
        this.noparameter = noparameter;
    }

    public void setPaidContentType(String paidContentType) {
        this.paidContentType = paidContentType;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public void setType(WidgetType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Only name is printed without quotes; every other value, including the booleans and ints,
        // is wrapped in single quotes.
        return "# Widget{" +
            "name=" + name +
            ", type='" + type + '\'' +
            ", url='" + url + '\'' +
            ", srcUrl='" + srcUrl + '\'' +
            ", fullSizeImage='" + fullSizeImage + '\'' +
            ", noparameter='" + noparameter + '\'' +
            ", key='" + key + '\'' +
            ", autoscrollEverySeconds='" + autoscrollEverySeconds + '\'' +
            ", logoSrcUrl='" + logoSrcUrl + '\'' +
            ", needsLocation='" + needsLocation + '\'' +
            ", issueStatusIconColor='" + issueStatusIconColor + '\'' +
            ", issueDateColor='" + issueDateColor + '\'' +
            ", paidContentType='" + paidContentType + '\'' +
            '}';
    }
}
