/*
 * Exposes the integer ids of custom attributes so code can read their values from themes and
 * styled-attributes arrays. The class is final and cannot be instantiated from outside. Each
 * constant is tagged @AttrRes so lint can tell attribute ids apart from ids of resources that hold
 * values directly.
 */
package at.apa.pdfwlclient.whitelabel;

import androidx.annotation.AttrRes;

public final class R$attr {
    private R$attr() {}

    /**
     * An attribute id is a key, not a value. The colour or width only appears after the id is
     * resolved against a theme or a view's attribute set, so the same cpb_ id can give different
     * results under different styles.
     */
    @AttrRes
    public static final int cpb_backgroundColor = 2130968836;

    @AttrRes
    public static final int cpb_progressColor = 2130968837;

    @AttrRes
    public static final int cpb_strokeWidth = 2130968838;

    @AttrRes
    public static final int tint_color = 2130969521;

    /**
     * The widget_ attributes take 24 consecutive values, from 2130969580 for
     * widget_adapterReference to 2130969603 for widget_url. When they are read from an array
     * returned by obtainStyledAttributes, the index is the attribute's position in the requested
     * array, not this id.
     */
    @AttrRes
    public static final int widget_adapterReference = 2130969580;

    @AttrRes
    public static final int widget_autoscrollEverySeconds = 2130969581;

    @AttrRes
    public static final int widget_categorytitle = 2130969582;

    @AttrRes
    public static final int widget_config = 2130969583;

    @AttrRes
    public static final int widget_fullsizeimage = 2130969584;

    @AttrRes
    public static final int widget_imageViewStyle = 2130969585;

    @AttrRes
    public static final int widget_issue_date_color = 2130969586;

    @AttrRes
    public static final int widget_issue_statusicon_color = 2130969587;

    @AttrRes
    public static final int widget_key = 2130969588;

    @AttrRes
    public static final int widget_logo_src_url = 2130969589;

    @AttrRes
    public static final int widget_name = 2130969590;

    @AttrRes
    public static final int widget_needsLocation = 2130969591;

    @AttrRes
    public static final int widget_noparameter = 2130969592;

    @AttrRes
    public static final int widget_pagesize = 2130969593;

    @AttrRes
    public static final int widget_paid_content_type = 2130969594;

    @AttrRes
    public static final int widget_querymode = 2130969595;

    @AttrRes
    public static final int widget_src_url = 2130969596;

    @AttrRes
    public static final int widget_textViewStyle = 2130969597;

    @AttrRes
    public static final int widget_textViewStyleDate = 2130969598;

    @AttrRes
    public static final int widget_textViewStyleIssueSeeAll = 2130969599;

    @AttrRes
    public static final int widget_textViewStyleIssueTitle = 2130969600;

    @AttrRes
    public static final int widget_textViewStyleTitle = 2130969601;

    @AttrRes
    public static final int widget_type = 2130969602;

    @AttrRes
    public static final int widget_url = 2130969603;
}
