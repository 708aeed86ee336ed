/*
 * Holds the integer ids of view-animation resources as public static final constants. The private
 * constructor stops other classes from creating instances. @AnimRes on every field lets lint flag
 * one of these ids where another kind of resource is expected.
 */
package at.apa.pdfwlclient.whitelabel;

import androidx.annotation.AnimRes;

public final class R$anim {
    private R$anim() {}

    /**
     * These are constant variables, so Java inlines them into the classes that use them. A changed
     * value therefore reaches a caller only after that caller is recompiled.
     */
    @AnimRes
    public static final int activity_fadein = 2130771980;

    @AnimRes
    public static final int activity_fadeout = 2130771981;

    @AnimRes
    public static final int button_fadein = 2130771996;

    @AnimRes
    public static final int button_fadeout = 2130771997;

    @AnimRes
    public static final int movedownfromtopscreen = 2130772003;

    @AnimRes
    public static final int moveouttobottomscreen = 2130772004;

    @AnimRes
    public static final int moveouttotopscreen = 2130772005;

    @AnimRes
    public static final int moveupfrombottomscreen = 2130772006;

    @AnimRes
    public static final int slide_in = 2130772010;

    @AnimRes
    public static final int slide_in_right = 2130772011;

    @AnimRes
    public static final int slide_out = 2130772012;

    @AnimRes
    public static final int slide_stay = 2130772013;
}
