/*
 * Maps the numeric widget_type codes 1 to 6 read from layout attributes onto widget kinds;
 * fromCode returns null for any other code.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import java.util.HashMap;
import java.util.Map;

public enum WidgetType {
    LATEST_ISSUES(1),
    WEBVIEW(2),
    ACTION(3),
    OFFLINE_ACTION(4),
    RSSFEED(5),
    PODCAST(6);

    /**
     * Filled once in the static block, after all constants exist.
     */
    private static Map<Integer,WidgetType> codeLookup = new HashMap<Integer,WidgetType>();

    static {
        for(WidgetType type : WidgetType.values()) {
            codeLookup.put(type.code, type);
        }
    }

    private final int code;

    WidgetType(int code) {
        this.code = code;
    }

    public static WidgetType fromCode(int code) {
        return codeLookup.get(code);
    }
}
