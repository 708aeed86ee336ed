/*
 * Maps each named dimension resource to its integer id, for code that asks Resources for a size.
 * The class has no logic, only public constants behind a private constructor. A caller passes an
 * id to getDimension for a float pixel value, or to getDimensionPixelSize or
 * getDimensionPixelOffset for an int. The platform converts from whatever unit the resource
 * declares for the current configuration. @DimenRes on each constant lets lint object when one of
 * these ids goes to a parameter that expects another resource kind.
 */
package at.apa.pdfwlclient.whitelabel;

import androidx.annotation.DimenRes;

public final class R$dimen {
    private R$dimen() {}

    /**
     * The abocode_ ids cover button, guideline, header, list item and subheader sizes. The login_
     * and region_ groups further down repeat the button, guideline and header pattern under their
     * own ids, so a size changed under one prefix does not affect the others.
     */
    @DimenRes
    public static final int abocode_button_bottommargin = 2131165265;

    @DimenRes
    public static final int abocode_button_height = 2131165266;

    /**
     * getDimension returns text sizes in pixels. TextView.setTextSize(float) treats its argument
     * as sp, so passing that result to it scales the size a second time; the overload that takes a
     * pixel unit avoids this.
     */
    @DimenRes
    public static final int abocode_button_text = 2131165267;

    @DimenRes
    public static final int abocode_button_width = 2131165268;

    @DimenRes
    public static final int abocode_guideline_vertical_left = 2131165269;

    @DimenRes
    public static final int abocode_guideline_vertical_right = 2131165270;

    @DimenRes
    public static final int abocode_header = 2131165271;

    /**
     * Despite its name, this is a dimension id like its neighbours and is read through the same
     * Resources dimension getters.
     */
    @DimenRes
    public static final int abocode_header_verticalbias = 2131165272;

    @DimenRes
    public static final int abocode_list_item = 2131165273;

    @DimenRes
    public static final int abocode_subheader = 2131165274;

    /**
     * Each articlereader_ text element has its own size id: chip, row, row title, section, plain
     * text and popup menu. Any one of them can change without touching the rest.
     */
    @DimenRes
    public static final int articlereader_navigation_chip_textsize = 2131165279;

    @DimenRes
    public static final int articlereader_navigation_row_text = 2131165280;

    @DimenRes
    public static final int articlereader_navigation_row_title_text = 2131165281;

    @DimenRes
    public static final int articlereader_navigation_section_text = 2131165282;

    @DimenRes
    public static final int articlereader_navigation_text = 2131165283;

    @DimenRes
    public static final int articlereader_popupmenu_textsize = 2131165284;

    /**
     * The audio_player_ ids give the player's titles, dates, times, list rows and ttssettings
     * entries separate sizes. Restyling one element means editing only its own resource.
     */
    @DimenRes
    public static final int audio_player_currenttitle = 2131165285;

    @DimenRes
    public static final int audio_player_date = 2131165286;

    @DimenRes
    public static final int audio_player_list_duration = 2131165287;

    @DimenRes
    public static final int audio_player_list_lead = 2131165288;

    @DimenRes
    public static final int audio_player_list_section = 2131165289;

    @DimenRes
    public static final int audio_player_list_title = 2131165290;

    @DimenRes
    public static final int audio_player_mutation = 2131165291;

    @DimenRes
    public static final int audio_player_time = 2131165292;

    @DimenRes
    public static final int audio_player_ttssettings_automaticstart = 2131165293;

    @DimenRes
    public static final int audio_player_ttssettings_automaticstart_item = 2131165294;

    @DimenRes
    public static final int audio_player_ttssettings_speechrate = 2131165295;

    @DimenRes
    public static final int audio_player_ttssettings_title = 2131165296;

    @DimenRes
    public static final int audio_player_ttssettings_voice = 2131165297;

    @DimenRes
    public static final int audio_player_ttssettings_voiceheader = 2131165298;

    /**
     * audioplayer_tablet_content_width and bookmarks_tablet_content_width are separate ids, so
     * widening one screen's content does not move the other.
     */
    @DimenRes
    public static final int audioplayer_tablet_content_width = 2131165299;

    @DimenRes
    public static final int bookmarks_tablet_content_width = 2131165300;

    @DimenRes
    public static final int bottom_sheet_width = 2131165301;

    @DimenRes
    public static final int bottombar_height = 2131165302;

    /**
     * For fixed heights like these, getDimensionPixelSize rounds to the nearest pixel and raises
     * any non-zero size to at least one pixel, so 10.5 px becomes 11. getDimensionPixelOffset
     * truncates the same 10.5 to 10, and a size of zero stays 0 under both.
     */
    @DimenRes
    public static final int bottomsheet_issue_fixed_height = 2131165303;

    @DimenRes
    public static final int bottomsheet_recyclerview_fixed_height = 2131165304;

    @DimenRes
    public static final int button_default_text = 2131165307;

    @DimenRes
    public static final int button_seeall_text = 2131165308;

    @DimenRes
    public static final int cardList_date_textsize = 2131165309;

    @DimenRes
    public static final int cardList_header_textsize = 2131165310;

    @DimenRes
    public static final int cardList_lead_textsize = 2131165311;

    @DimenRes
    public static final int cardList_mutation_textsize = 2131165312;

    @DimenRes
    public static final int cardview_padding = 2131165316;

    @DimenRes
    public static final int dashboard_corner_radius = 2131165325;

    /**
     * The podcast and rss dot sizes come in active and inactive pairs on adjacent values,
     * 2131165326 and 2131165327 for podcast. Code that draws a dot has to pick the id that matches
     * the dot's state.
     */
    @DimenRes
    public static final int dashboard_widget_podcast_dot_active = 2131165326;

    @DimenRes
    public static final int dashboard_widget_podcast_dot_inactive = 2131165327;

    @DimenRes
    public static final int dashboard_widget_rss_dot_active = 2131165328;

    @DimenRes
    public static final int dashboard_widget_rss_dot_inactive = 2131165329;

    @DimenRes
    public static final int dashboard_widget_text = 2131165330;

    @DimenRes
    public static final int dashboard_widget_title = 2131165331;

    @DimenRes
    public static final int dialog_title = 2131165380;

    /**
     * The ereader_ ids size the gallery, addon and pdf navigation controls. The four previous_next
     * padding ids (bottom, left, right, top) are separate, so uniform padding means reading all
     * four.
     */
    @DimenRes
    public static final int ereader_addon_size = 2131165388;

    @DimenRes
    public static final int ereader_gallery_item_border = 2131165389;

    @DimenRes
    public static final int ereader_gallery_number_text = 2131165390;

    @DimenRes
    public static final int ereader_gallery_ressort_text = 2131165391;

    @DimenRes
    public static final int ereader_pdf_contents_button_height = 2131165392;

    @DimenRes
    public static final int ereader_pdf_gallery_divide_width = 2131165393;

    @DimenRes
    public static final int ereader_pdf_previous_next_button_height = 2131165394;

    @DimenRes
    public static final int ereader_pdf_previous_next_button_paddingbottom = 2131165395;

    @DimenRes
    public static final int ereader_pdf_previous_next_button_paddingleft = 2131165396;

    @DimenRes
    public static final int ereader_pdf_previous_next_button_paddingright = 2131165397;

    @DimenRes
    public static final int ereader_pdf_previous_next_button_paddingtop = 2131165398;

    @DimenRes
    public static final int ereader_pdf_viewer_previous_next_button_width = 2131165399;

    /**
     * An elevation is read as a pixel dimension like any other. View.setElevation takes float
     * pixels, so a getDimension result can be passed to it without conversion.
     */
    @DimenRes
    public static final int issue_card_elevation_02 = 2131165410;

    @DimenRes
    public static final int issue_date_text = 2131165411;

    @DimenRes
    public static final int issue_downloaddialog_text = 2131165412;

    @DimenRes
    public static final int issue_downloaddialog_title = 2131165413;

    @DimenRes
    public static final int issue_name = 2131165414;

    @DimenRes
    public static final int issuecategory_text = 2131165415;

    @DimenRes
    public static final int issues_gridview_fixed_width = 2131165416;

    @DimenRes
    public static final int issues_gridview_padding = 2131165417;

    @DimenRes
    public static final int issues_multishelf_carousel_end_margin = 2131165418;

    @DimenRes
    public static final int issues_multishelf_carousel_start_margin = 2131165419;

    @DimenRes
    public static final int issues_multishelf_item_separator_space = 2131165420;

    @DimenRes
    public static final int livecontent_topic_bar_height = 2131165424;

    @DimenRes
    public static final int login_button_bottommargin = 2131165425;

    @DimenRes
    public static final int login_button_height = 2131165426;

    @DimenRes
    public static final int login_button_text = 2131165427;

    @DimenRes
    public static final int login_button_width = 2131165428;

    @DimenRes
    public static final int login_guideline_vertical_left = 2131165429;

    @DimenRes
    public static final int login_guideline_vertical_right = 2131165430;

    @DimenRes
    public static final int login_header = 2131165431;

    @DimenRes
    public static final int login_header_verticalbias = 2131165432;

    @DimenRes
    public static final int login_subheader = 2131165433;

    /**
     * These two are declared as dimension ids like the rest. Read through getDimension, they come
     * back scaled from their declared unit to pixels, so a value declared in dp differs with
     * device density.
     */
    @DimenRes
    public static final int multishelf_fixedissueheight_divisor = 2131165666;

    @DimenRes
    public static final int multishelf_heroissue_issue_factor = 2131165667;

    @DimenRes
    public static final int multishelf_recyclerview_fixed_height = 2131165668;

    /**
     * The native_auth_ ids give each text of the buy and login views its own size, plus margin and
     * guideline ids. Changing one text size does not shift the others.
     */
    @DimenRes
    public static final int native_auth_buy_imprint = 2131165669;

    @DimenRes
    public static final int native_auth_buy_info = 2131165670;

    @DimenRes
    public static final int native_auth_buy_issuedate = 2131165671;

    @DimenRes
    public static final int native_auth_buy_issuedescription = 2131165672;

    @DimenRes
    public static final int native_auth_buy_issuetitle = 2131165673;

    @DimenRes
    public static final int native_auth_buy_manage = 2131165674;

    @DimenRes
    public static final int native_auth_buy_paymenttype = 2131165675;

    @DimenRes
    public static final int native_auth_buy_privacy = 2131165676;

    @DimenRes
    public static final int native_auth_buy_restore = 2131165677;

    @DimenRes
    public static final int native_auth_buy_terms = 2131165678;

    @DimenRes
    public static final int native_auth_buy_title = 2131165679;

    @DimenRes
    public static final int native_auth_login_subtitle = 2131165680;

    @DimenRes
    public static final int native_auth_login_text = 2131165681;

    @DimenRes
    public static final int native_auth_login_title = 2131165682;

    @DimenRes
    public static final int native_auth_margin_leftright = 2131165683;

    @DimenRes
    public static final int nativeauthview_guideline_vertical_left = 2131165684;

    @DimenRes
    public static final int nativeauthview_guideline_vertical_right = 2131165685;

    @DimenRes
    public static final int nav_header_text = 2131165686;

    /**
     * Phone and tablet sizes are distinct ids here, for example 2131165689 and 2131165690 for the
     * list date. The choice between them is made in the calling code, apart from any
     * per-configuration values each id may have.
     */
    @DimenRes
    public static final int newsticker_list_category_phone = 2131165687;

    @DimenRes
    public static final int newsticker_list_category_tablet = 2131165688;

    @DimenRes
    public static final int newsticker_list_date_phone = 2131165689;

    @DimenRes
    public static final int newsticker_list_date_tablet = 2131165690;

    @DimenRes
    public static final int newsticker_list_hero_padding = 2131165691;

    @DimenRes
    public static final int newsticker_list_lead_hero_tablet = 2131165692;

    @DimenRes
    public static final int newsticker_list_padicontent_icon_phone = 2131165693;

    @DimenRes
    public static final int newsticker_list_padicontent_icon_tablet = 2131165694;

    @DimenRes
    public static final int newsticker_list_title_hero_phone = 2131165695;

    @DimenRes
    public static final int newsticker_list_title_hero_tablet = 2131165696;

    @DimenRes
    public static final int newsticker_list_title_phone = 2131165697;

    @DimenRes
    public static final int newsticker_list_title_tablet = 2131165698;

    @DimenRes
    public static final int newsticker_list_title_tablet_third = 2131165699;

    /**
     * no_content_header and no_content_header_widgets, and no_content_icon and
     * no_content_icon_widget, are separate pairs. An empty state shown inside a widget gets the
     * widget size only if it asks for the suffixed id.
     */
    @DimenRes
    public static final int no_content_header = 2131165700;

    @DimenRes
    public static final int no_content_header_widgets = 2131165701;

    @DimenRes
    public static final int no_content_icon = 2131165702;

    @DimenRes
    public static final int no_content_icon_widget = 2131165703;

    @DimenRes
    public static final int no_content_mindwidth = 2131165704;

    @DimenRes
    public static final int no_content_subheader = 2131165705;

    @DimenRes
    public static final int no_content_text = 2131165706;

    @DimenRes
    public static final int offlineinfo_header = 2131165722;

    @DimenRes
    public static final int offlineinfo_icon = 2131165723;

    @DimenRes
    public static final int offlineinfo_subheader = 2131165724;

    @DimenRes
    public static final int offlineinfo_text = 2131165725;

    /**
     * The onboarding_ group includes its own onboarding_region_regiongroup_text (2131165737),
     * which is separate from region_regiongroup_text (2131165760). The two region texts can
     * therefore differ in size.
     */
    @DimenRes
    public static final int onboarding_button_height = 2131165726;

    @DimenRes
    public static final int onboarding_button_text = 2131165727;

    @DimenRes
    public static final int onboarding_button_width = 2131165728;

    @DimenRes
    public static final int onboarding_chip_textsize = 2131165729;

    @DimenRes
    public static final int onboarding_content_abocode_margin_top = 2131165730;

    @DimenRes
    public static final int onboarding_content_margin_top = 2131165731;

    @DimenRes
    public static final int onboarding_content_width = 2131165732;

    @DimenRes
    public static final int onboarding_dots_margin_bottom = 2131165733;

    @DimenRes
    public static final int onboarding_header = 2131165734;

    @DimenRes
    public static final int onboarding_header_verticalbias = 2131165735;

    @DimenRes
    public static final int onboarding_padding_bottom = 2131165736;

    @DimenRes
    public static final int onboarding_region_regiongroup_text = 2131165737;

    @DimenRes
    public static final int onboarding_subheader = 2131165738;

    @DimenRes
    public static final int onboarding_subtext_margin_top = 2131165739;

    @DimenRes
    public static final int onboarding_subtext_width = 2131165740;

    @DimenRes
    public static final int onboarding_switchheader_text = 2131165741;

    @DimenRes
    public static final int onboarding_text = 2131165742;

    @DimenRes
    public static final int onboarding_version_icon = 2131165743;

    @DimenRes
    public static final int pdf_navigation_page_padding = 2131165744;

    @DimenRes
    public static final int pdf_navigation_ressort_end_padding = 2131165745;

    @DimenRes
    public static final int region_button_bottommargin = 2131165751;

    @DimenRes
    public static final int region_button_height = 2131165752;

    @DimenRes
    public static final int region_button_text = 2131165753;

    @DimenRes
    public static final int region_button_width = 2131165754;

    @DimenRes
    public static final int region_chip_textsize = 2131165755;

    @DimenRes
    public static final int region_guideline_vertical_left = 2131165756;

    @DimenRes
    public static final int region_guideline_vertical_right = 2131165757;

    @DimenRes
    public static final int region_header = 2131165758;

    @DimenRes
    public static final int region_header_verticalbias = 2131165759;

    @DimenRes
    public static final int region_regiongroup_text = 2131165760;

    @DimenRes
    public static final int region_subheader = 2131165761;

    /**
     * The search_ filter and result ids are independent of the region_ ones above, even where the
     * names overlap. search_filter_region does not read region_ values.
     */
    @DimenRes
    public static final int search_filter_buttontext = 2131165762;

    @DimenRes
    public static final int search_filter_region = 2131165763;

    @DimenRes
    public static final int search_filter_regiongroup = 2131165764;

    @DimenRes
    public static final int search_nocontent_noresult_header = 2131165765;

    @DimenRes
    public static final int search_nocontent_noresult_paragraph = 2131165766;

    @DimenRes
    public static final int search_result_header = 2131165767;

    @DimenRes
    public static final int search_tablet_content_width = 2131165768;

    /**
     * The tooltip_ ids repeat the header, subheader, icon and text set of the offlineinfo_ and
     * no_content_ groups. Each group reads only its own ids, so matching sizes across these states
     * has to be kept by hand.
     */
    @DimenRes
    public static final int tooltip_header = 2131165790;

    @DimenRes
    public static final int tooltip_icon = 2131165792;

    @DimenRes
    public static final int tooltip_subheader = 2131165796;

    @DimenRes
    public static final int tooltip_text = 2131165797;
}
