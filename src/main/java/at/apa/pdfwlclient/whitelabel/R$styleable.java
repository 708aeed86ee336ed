/*
 * Groups identifiers into int arrays and pairs each array with index constants that name positions
 * in it, so a value is read as Array[Array_name]. For example, WidgetView[WidgetView_widget_type]
 * is WidgetView[22]. The class is final with a private constructor and only static fields.
 */
package at.apa.pdfwlclient.whitelabel;

public final class R$styleable {
    private R$styleable() {
    }

    /**
     * The three identifiers are consecutive, and indexes 0 to 2 below follow the array's order.
     * Reordering the array without renumbering them would point each index at a different entry.
     */
    public static final int[] CircularProgressBar = {2130968836, 2130968837, 2130968838};
    public static final int CircularProgressBar_cpb_backgroundColor = 0;
    public static final int CircularProgressBar_cpb_progressColor = 1;
    public static final int CircularProgressBar_cpb_strokeWidth = 2;
    public static final int[] TintedProgressBar = {2130969521};
    public static final int TintedProgressBar_tint_color = 0;
    /**
     * Holds 24 entries, consecutive from 2130969580 to 2130969603, matched one-to-one by indexes 0
     * to 23; for example, widget_type at index 22 selects 2130969602.
     */
    public static final int[] WidgetView = {2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585,
            2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594,
            2130969595, 2130969596, 2130969597, 2130969598, 2130969599, 2130969600, 2130969601, 2130969602, 2130969603};
    public static final int WidgetView_widget_adapterReference = 0;
    public static final int WidgetView_widget_autoscrollEverySeconds = 1;
    public static final int WidgetView_widget_categorytitle = 2;
    public static final int WidgetView_widget_config = 3;
    public static final int WidgetView_widget_fullsizeimage = 4;
    public static final int WidgetView_widget_imageViewStyle = 5;
    public static final int WidgetView_widget_issue_date_color = 6;
    public static final int WidgetView_widget_issue_statusicon_color = 7;
    public static final int WidgetView_widget_key = 8;
    public static final int WidgetView_widget_logo_src_url = 9;
    public static final int WidgetView_widget_name = 10;
    public static final int WidgetView_widget_needsLocation = 11;
    public static final int WidgetView_widget_noparameter = 12;
    public static final int WidgetView_widget_pagesize = 13;
    public static final int WidgetView_widget_paid_content_type = 14;
    public static final int WidgetView_widget_querymode = 15;
    public static final int WidgetView_widget_src_url = 16;
    public static final int WidgetView_widget_textViewStyle = 17;
    public static final int WidgetView_widget_textViewStyleDate = 18;
    public static final int WidgetView_widget_textViewStyleIssueSeeAll = 19;
    public static final int WidgetView_widget_textViewStyleIssueTitle = 20;
    public static final int WidgetView_widget_textViewStyleTitle = 21;
    public static final int WidgetView_widget_type = 22;
    public static final int WidgetView_widget_url = 23;
}
