/*
 * Collects the ids of property-animator resources. These go to APIs that inflate animators, not to
 * the view-animation calls that take R$anim ids. @AnimatorRes on every constant lets lint catch a
 * mix-up between the two kinds.
 */
package at.apa.pdfwlclient.whitelabel;

import androidx.annotation.AnimatorRes;

public final class R$animator {
    private R$animator() {}

    @AnimatorRes
    public static final int bottom_pause_to_play_animation = 2130837504;

    @AnimatorRes
    public static final int bottom_play_to_pause_animation = 2130837505;

    @AnimatorRes
    public static final int raise_on_click = 2130837532;

    @AnimatorRes
    public static final int rotate_90_animation = 2130837533;

    @AnimatorRes
    public static final int rotate_minus_90_animation = 2130837534;

    @AnimatorRes
    public static final int upper_pause_to_play_animation = 2130837535;

    @AnimatorRes
    public static final int upper_play_to_pause_animation = 2130837536;
}
