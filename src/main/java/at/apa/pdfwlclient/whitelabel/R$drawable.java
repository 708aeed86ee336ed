/*
 * Lists the integer ids of drawable resources as public static final constants, in a class whose
 * private constructor blocks outside instantiation. Code passes an id to an API that loads or
 * shows a drawable. The platform resolves it against the packaged resources and the current theme,
 * and Resources throws NotFoundException for an id with no matching resource. @DrawableRes on
 * every constant lets lint flag a drawable id passed where a string, dimension or other kind of id
 * is expected.
 */
package at.apa.pdfwlclient.whitelabel;

import androidx.annotation.DrawableRes;

public final class R$drawable {
    private R$drawable() {}

    /**
     * Drawables loaded from the same id share their constant state. Changing tint or alpha on one
     * loaded instance can therefore show on others unless that instance is mutate()d first.
     */
    @DrawableRes
    public static final int apa_logo = 2131230805;

    /**
     * The abocode and login backgrounds exist in plain and _onboarding variants; for abocode these
     * are 2131230809 and 2131230808. A view shown in both contexts has to choose the matching id
     * itself.
     */
    @DrawableRes
    public static final int background_abocode_onboarding_roundcorners = 2131230808;

    @DrawableRes
    public static final int background_abocode_roundcorners = 2131230809;

    @DrawableRes
    public static final int background_actionwidget_roundcorners = 2131230810;

    @DrawableRes
    public static final int background_ereader_arrowbutton = 2131230811;

    @DrawableRes
    public static final int background_login_onboarding_roundcorners = 2131230812;

    @DrawableRes
    public static final int background_login_roundcorners = 2131230813;

    @DrawableRes
    public static final int background_newsticker_hero = 2131230814;

    @DrawableRes
    public static final int background_offlineactionwidget_roundcorners = 2131230815;

    @DrawableRes
    public static final int background_pdf_navigation_contentbutton = 2131230816;

    @DrawableRes
    public static final int background_podcast_roundcorners = 2131230817;

    @DrawableRes
    public static final int background_rsswidget_roundcorners = 2131230818;

    @DrawableRes
    public static final int bottomnav_background = 2131230822;

    @DrawableRes
    public static final int button_abocodescreen = 2131230865;

    @DrawableRes
    public static final int button_darkborder = 2131230866;

    @DrawableRes
    public static final int button_loginscreen = 2131230867;

    @DrawableRes
    public static final int button_maindark_background = 2131230868;

    /**
     * Declaration order follows the values, not the names. button_maindark_background is
     * 2131230868 and button_jalsano_buy comes right after it at 2131230869, even though it sorts
     * earlier alphabetically.
     */
    @DrawableRes
    public static final int button_jalsano_buy = 2131230869;

    @DrawableRes
    public static final int button_jalsano_login = 2131230870;

    @DrawableRes
    public static final int button_onboarding_later = 2131230871;

    @DrawableRes
    public static final int button_onboarding_next = 2131230872;

    @DrawableRes
    public static final int button_regionscreen = 2131230873;

    @DrawableRes
    public static final int button_submutations_background = 2131230874;

    @DrawableRes
    public static final int cat01 = 2131230875;

    @DrawableRes
    public static final int cat02 = 2131230876;

    @DrawableRes
    public static final int divider_accessibility_shelf = 2131230904;

    @DrawableRes
    public static final int dog01 = 2131230905;

    @DrawableRes
    public static final int dog02 = 2131230906;

    @DrawableRes
    public static final int dog03 = 2131230907;

    /**
     * ereader_arrow_left and ereader_arrow_right are separate from ic_navigate_before_24dp and
     * ic_navigate_next_24dp further down. Changing one arrow pair leaves the other as it is.
     */
    @DrawableRes
    public static final int ereader_arrow_left = 2131230908;

    @DrawableRes
    public static final int ereader_arrow_right = 2131230909;

    @DrawableRes
    public static final int ic_account_circle_black_24dp = 2131230913;

    /**
     * The image, slideshow, video and weblink groups each have a _default id followed by _icon_1
     * to _icon_5 on consecutive values; for image these are 2131230915 and then 2131230916 to
     * 2131230920. Refer to each icon by its field name, since nothing in this class keeps that
     * spacing fixed.
     */
    @DrawableRes
    public static final int ic_addon_advertisement = 2131230914;

    @DrawableRes
    public static final int ic_addon_image_default = 2131230915;

    @DrawableRes
    public static final int ic_addon_image_icon_1 = 2131230916;

    @DrawableRes
    public static final int ic_addon_image_icon_2 = 2131230917;

    @DrawableRes
    public static final int ic_addon_image_icon_3 = 2131230918;

    @DrawableRes
    public static final int ic_addon_image_icon_4 = 2131230919;

    @DrawableRes
    public static final int ic_addon_image_icon_5 = 2131230920;

    @DrawableRes
    public static final int ic_addon_slideshow_default = 2131230921;

    @DrawableRes
    public static final int ic_addon_slideshow_icon_1 = 2131230922;

    @DrawableRes
    public static final int ic_addon_slideshow_icon_2 = 2131230923;

    @DrawableRes
    public static final int ic_addon_slideshow_icon_3 = 2131230924;

    @DrawableRes
    public static final int ic_addon_slideshow_icon_4 = 2131230925;

    @DrawableRes
    public static final int ic_addon_slideshow_icon_5 = 2131230926;

    @DrawableRes
    public static final int ic_addon_video_default = 2131230927;

    @DrawableRes
    public static final int ic_addon_video_icon_1 = 2131230928;

    @DrawableRes
    public static final int ic_addon_video_icon_2 = 2131230929;

    @DrawableRes
    public static final int ic_addon_video_icon_3 = 2131230930;

    @DrawableRes
    public static final int ic_addon_video_icon_4 = 2131230931;

    @DrawableRes
    public static final int ic_addon_video_icon_5 = 2131230932;

    @DrawableRes
    public static final int ic_addon_weblink_default = 2131230933;

    @DrawableRes
    public static final int ic_addon_weblink_icon_1 = 2131230934;

    @DrawableRes
    public static final int ic_addon_weblink_icon_2 = 2131230935;

    @DrawableRes
    public static final int ic_addon_weblink_icon_3 = 2131230936;

    @DrawableRes
    public static final int ic_addon_weblink_icon_4 = 2131230937;

    @DrawableRes
    public static final int ic_addon_weblink_icon_5 = 2131230938;

    @DrawableRes
    public static final int ic_arrow_upward_24dp = 2131230940;

    @DrawableRes
    public static final int ic_articlereader_contentmenu = 2131230941;

    /**
     * The articlereader menu icons include the pairs bookmark and bookmark_filled, darkmode and
     * darkmode_off, and decreasesize and increasesize. No field links the partners, so code that
     * shows a state must name both ids of a pair.
     */
    @DrawableRes
    public static final int ic_articlereader_menu_bookmark = 2131230942;

    @DrawableRes
    public static final int ic_articlereader_menu_bookmark_filled = 2131230943;

    @DrawableRes
    public static final int ic_articlereader_menu_darkmode = 2131230944;

    @DrawableRes
    public static final int ic_articlereader_menu_darkmode_off = 2131230945;

    @DrawableRes
    public static final int ic_articlereader_menu_decreasesize = 2131230946;

    @DrawableRes
    public static final int ic_articlereader_menu_increasesize = 2131230947;

    @DrawableRes
    public static final int ic_articlereader_menu_pdfreader = 2131230948;

    @DrawableRes
    public static final int ic_articlereader_menu_print = 2131230949;

    @DrawableRes
    public static final int ic_articlereader_menu_search = 2131230950;

    @DrawableRes
    public static final int ic_articlereader_menu_share = 2131230951;

    @DrawableRes
    public static final int ic_articlereader_menu_tts = 2131230952;

    @DrawableRes
    public static final int ic_articlereader_popup = 2131230953;

    @DrawableRes
    public static final int ic_audio_forward_10 = 2131230954;

    @DrawableRes
    public static final int ic_audio_headset = 2131230955;

    /**
     * The notification controls have their own ids, separate from the in-app ones. For example,
     * ic_audio_notification_pause_circle_filled is 2131230956 and ic_audio_pause_circle_filled is
     * 2131230960, so editing one set leaves the other unchanged.
     */
    @DrawableRes
    public static final int ic_audio_notification_pause_circle_filled = 2131230956;

    @DrawableRes
    public static final int ic_audio_notification_play_circle_filled = 2131230957;

    @DrawableRes
    public static final int ic_audio_notification_skip_next = 2131230958;

    @DrawableRes
    public static final int ic_audio_notification_skip_previous = 2131230959;

    @DrawableRes
    public static final int ic_audio_pause_circle_filled = 2131230960;

    @DrawableRes
    public static final int ic_audio_play_circle_filled = 2131230961;

    @DrawableRes
    public static final int ic_audio_replay_10 = 2131230962;

    @DrawableRes
    public static final int ic_audio_skip_next = 2131230963;

    @DrawableRes
    public static final int ic_audio_skip_previous = 2131230964;

    @DrawableRes
    public static final int ic_baseline_fast_forward_24 = 2131230965;

    @DrawableRes
    public static final int ic_baseline_fast_rewind_24 = 2131230966;

    /**
     * ic_bookmark_24dp and ic_bookmark_border_24dp are distinct from the articlereader menu
     * bookmark pair above. The two pairs can look different.
     */
    @DrawableRes
    public static final int ic_bookmark_24dp = 2131230967;

    @DrawableRes
    public static final int ic_bookmark_border_24dp = 2131230968;

    @DrawableRes
    public static final int ic_bottombar_accessibilityshelf = 2131230969;

    @DrawableRes
    public static final int ic_build_black_24dp = 2131230970;

    @DrawableRes
    public static final int ic_check_circle_24dp = 2131230971;

    @DrawableRes
    public static final int ic_close_24dp = 2131230973;

    @DrawableRes
    public static final int ic_cloud_download_24dp = 2131230974;

    @DrawableRes
    public static final int ic_cloud_off_white_48px = 2131230975;

    @DrawableRes
    public static final int ic_dashboard_black_24dp = 2131230977;

    @DrawableRes
    public static final int ic_date_range_black_24dp = 2131230978;

    @DrawableRes
    public static final int ic_delete_24dp = 2131230979;

    @DrawableRes
    public static final int ic_done_24dp = 2131230980;

    @DrawableRes
    public static final int ic_edit_24dp = 2131230981;

    @DrawableRes
    public static final int ic_exit_to_app_black_24dp = 2131230982;

    @DrawableRes
    public static final int ic_expand_less_black_24dp = 2131230983;

    @DrawableRes
    public static final int ic_expand_more_black_24dp = 2131230984;

    @DrawableRes
    public static final int ic_feedback_black_24dp = 2131230985;

    @DrawableRes
    public static final int ic_fiber_new_black_24dp = 2131230986;

    @DrawableRes
    public static final int ic_file_download_black_24dp = 2131230987;

    @DrawableRes
    public static final int ic_format_size_24dp = 2131230988;

    @DrawableRes
    public static final int ic_guidance_gesture_doubletap = 2131230993;

    @DrawableRes
    public static final int ic_guidance_gesture_pinch = 2131230994;

    @DrawableRes
    public static final int ic_guidance_gesture_swipe = 2131230995;

    @DrawableRes
    public static final int ic_guidance_gesture_tap = 2131230996;

    @DrawableRes
    public static final int ic_hearing_24dp = 2131230997;

    @DrawableRes
    public static final int ic_help_outline_24dp = 2131230998;

    @DrawableRes
    public static final int ic_history_black_24dp = 2131230999;

    /**
     * ic_icon_media_off and ic_icon_media_on, like ic_visibility_black_24dp and
     * ic_visibility_off_24dp below, are adjacent ids with no tie between them other than their
     * names.
     */
    @DrawableRes
    public static final int ic_icon_media_off = 2131231000;

    @DrawableRes
    public static final int ic_icon_media_on = 2131231001;

    @DrawableRes
    public static final int ic_import_contacts_black_24dp = 2131231002;

    @DrawableRes
    public static final int ic_imprint = 2131231003;

    @DrawableRes
    public static final int ic_keyboard_arrow_down_black_24dp = 2131231004;

    @DrawableRes
    public static final int ic_keyboard_arrow_up_black_24dp = 2131231005;

    @DrawableRes
    public static final int ic_keyboard_voice_black_24dp = 2131231007;

    @DrawableRes
    public static final int ic_language_black_24dp = 2131231008;

    @DrawableRes
    public static final int ic_layers_black_24dp = 2131231009;

    @DrawableRes
    public static final int ic_mainnav_website = 2131231010;

    @DrawableRes
    public static final int ic_map_black_24dp = 2131231011;

    @DrawableRes
    public static final int ic_menu_24dp = 2131231012;

    @DrawableRes
    public static final int ic_native_auth_login = 2131231017;

    @DrawableRes
    public static final int ic_navigate_before_24dp = 2131231018;

    @DrawableRes
    public static final int ic_navigate_next_24dp = 2131231019;

    @DrawableRes
    public static final int ic_newsticker = 2131231020;

    @DrawableRes
    public static final int ic_newsticker_freecontent = 2131231021;

    @DrawableRes
    public static final int ic_newsticker_paidcontent = 2131231022;

    @DrawableRes
    public static final int ic_not_interested_black_24dp = 2131231023;

    @DrawableRes
    public static final int ic_open_in_browser_24dp = 2131231024;

    @DrawableRes
    public static final int ic_open_in_new_black_24dp = 2131231025;

    @DrawableRes
    public static final int ic_person_black_24dp = 2131231026;

    @DrawableRes
    public static final int ic_photo_black_24dp = 2131231027;

    @DrawableRes
    public static final int ic_picture_as_pdf_24dp = 2131231028;

    @DrawableRes
    public static final int ic_play_circle_outline_24dp = 2131231029;

    @DrawableRes
    public static final int ic_print_24dp = 2131231030;

    @DrawableRes
    public static final int ic_radio_button_unchecked_24dp = 2131231031;

    @DrawableRes
    public static final int ic_redeem_black_24dp = 2131231032;

    @DrawableRes
    public static final int ic_refresh_24dp = 2131231033;

    @DrawableRes
    public static final int ic_search_24dp = 2131231034;

    @DrawableRes
    public static final int ic_search_filter = 2131231035;

    @DrawableRes
    public static final int ic_search_filter_regionselect = 2131231036;

    @DrawableRes
    public static final int ic_select_all_black_24dp = 2131231037;

    @DrawableRes
    public static final int ic_settings_24dp = 2131231038;

    @DrawableRes
    public static final int ic_share_24dp = 2131231039;

    @DrawableRes
    public static final int ic_showsubscriptions = 2131231040;

    @DrawableRes
    public static final int ic_slideshow_backarrow = 2131231041;

    @DrawableRes
    public static final int ic_smartphone_black_24dp = 2131231042;

    /**
     * ic_splashicon is a different id from splash_branding_icon and splash_branding_layerlist
     * further down. Code using one of them does not pick up changes made to the others.
     */
    @DrawableRes
    public static final int ic_splashicon = 2131231043;

    @DrawableRes
    public static final int ic_sync_24dp = 2131231044;

    @DrawableRes
    public static final int ic_touch_app_black_24dp = 2131231045;

    @DrawableRes
    public static final int ic_visibility_black_24dp = 2131231046;

    @DrawableRes
    public static final int ic_visibility_off_24dp = 2131231047;

    @DrawableRes
    public static final int ic_webview_goback = 2131231048;

    @DrawableRes
    public static final int ic_webview_goforward = 2131231049;

    @DrawableRes
    public static final int icon_notification = 2131231051;

    @DrawableRes
    public static final int logo_navdrawer = 2131231052;

    @DrawableRes
    public static final int logo_onboarding = 2131231053;

    /**
     * The selected and non-selected dots are consecutive ids, 2131231088 and 2131231087. Every dot
     * needs one of the two, depending on whether its page is current.
     */
    @DrawableRes
    public static final int onboarding_non_selected_item_dot = 2131231087;

    @DrawableRes
    public static final int onboarding_selected_item_dot = 2131231088;

    /**
     * pause_to_play_animation and play_to_pause_animation are drawable ids, distinct from the
     * bottom_ and upper_ animator ids in R$animator (2131231090 against 2130837504). Their
     * different annotations let lint catch a swap between the two kinds.
     */
    @DrawableRes
    public static final int pause_icon = 2131231089;

    @DrawableRes
    public static final int pause_to_play_animation = 2131231090;

    @DrawableRes
    public static final int play_icon = 2131231091;

    @DrawableRes
    public static final int play_to_pause_animation = 2131231092;

    /**
     * The articlereader and ereaderpdf horizontal progress drawables are separate ids, so each bar
     * can be styled on its own.
     */
    @DrawableRes
    public static final int progress_horizontal_articlereader = 2131231094;

    @DrawableRes
    public static final int progress_horizontal_ereaderpdf = 2131231095;

    @DrawableRes
    public static final int ripple_downloadlayout = 2131231098;

    /**
     * shadow_above and shadow_below are separate ids, one per edge, and are not generated from
     * each other.
     */
    @DrawableRes
    public static final int shadow_above = 2131231099;

    @DrawableRes
    public static final int shadow_below = 2131231100;

    @DrawableRes
    public static final int shelf_thumbnail = 2131231101;

    @DrawableRes
    public static final int splash_branding_icon = 2131231102;

    @DrawableRes
    public static final int splash_branding_layerlist = 2131231103;

    /**
     * test_cover through test_cover4 take the four consecutive values 2131231104 to 2131231107.
     * They are declared and annotated exactly like every other drawable here.
     */
    @DrawableRes
    public static final int test_cover = 2131231104;

    @DrawableRes
    public static final int test_cover2 = 2131231105;

    @DrawableRes
    public static final int test_cover3 = 2131231106;

    @DrawableRes
    public static final int test_cover4 = 2131231107;
}
