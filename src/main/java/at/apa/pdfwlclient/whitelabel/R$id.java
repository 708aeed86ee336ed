/*
 * Defines one public int constant per resource identifier name, laid out like an Android R.id
 * class, so other code can refer to an entry by name instead of by a literal number. The class
 * holds no state beyond these constants, needs no call order, and cannot be instantiated or
 * subclassed. The fields appear in ordinal string order, with uppercase names before lowercase
 * ones. Their values rise strictly from the first field to the last, so no two names share an ID.
 * Because each value is a literal, any caller can use these fields wherever Java requires a
 * constant expression, such as switch case labels.
 */
package at.apa.pdfwlclient.whitelabel;

/**
 * Each field is a static final int set from a literal, which makes it a compile-time constant.
 * Java copies the number into every class that reads it rather than loading it from here at run
 * time. If a value here changes, code compiled against the old value keeps the old number until it
 * is rebuilt. Keep this file and its users compiled together.
 */
public final class R$id {
    /**
     * The uppercase names come first because uppercase letters sort before lowercase in ordinal
     * order. Values are not contiguous: ACTION is 2131361792 and LATEST_ISSUES is 2131361798, a
     * step of 6. Code must therefore never step from one ID to the next by adding 1. It should
     * always name the field it means.
     */
    public static final int ACTION = 2131361792;
    public static final int LATEST_ISSUES = 2131361798;
    public static final int OFFLINE_ACTION = 2131361801;
    public static final int PODCAST = 2131361802;
    public static final int RSSFEED = 2131361803;
    /**
     * WEBVIEW (2131361811) is a separate ID from webView (2131362930), webview (2131362931),
     * articleWebView and inapp_webView. Names that differ only in case or prefix never resolve to
     * the same entry, so a lookup with the wrong one finds a different entry or nothing.
     */
    public static final int WEBVIEW = 2131361811;
    /**
     * The abocode entries run from 2131361812 to 2131361817 with a step of 1, but only because
     * these literals happen to be adjacent. Treating the run as a range, for example testing id >=
     * abocode and id <= abocode_text, would silently pick up any name later given a value inside
     * it.
     */
    public static final int abocode = 2131361812;
    public static final int abocode_header = 2131361813;
    public static final int abocode_input = 2131361814;
    public static final int abocode_next = 2131361815;
    public static final int abocode_recyclerview = 2131361816;
    public static final int abocode_text = 2131361817;
    /**
     * Gaps can be large. accessibility_coordinator is 2131361821 and accessibility_header is
     * 2131361854, a step of 33. Code that keys arrays or sparse tables by these IDs should use a
     * map or a sparse structure, not an array indexed by value minus the first ID.
     */
    public static final int accessibility_backarrow = 2131361820;
    public static final int accessibility_coordinator = 2131361821;
    public static final int accessibility_header = 2131361854;
    public static final int accessibility_issue_header = 2131361855;
    public static final int accessibility_issue_ressort_wrapper = 2131361856;
    public static final int accessibility_shelf_issuename = 2131361857;
    public static final int action_accessibilityshelf = 2131361859;
    public static final int action_dashboard = 2131361869;
    public static final int action_livecontent = 2131361872;
    public static final int action_multishelf = 2131361878;
    public static final int action_newsticker = 2131361879;
    public static final int action_personal = 2131361880;
    public static final int action_switch_app = 2131361881;
    public static final int appbar = 2131361899;
    /**
     * articleWebView sorts before the articlereader names because uppercase W (code 87) orders
     * below lowercase r (code 114). Every name must be referenced with exactly the spelling and
     * case written in this class.
     */
    public static final int articleWebView = 2131361901;
    public static final int articlereader_bottomnav = 2131361902;
    public static final int articlereader_btn_next_article = 2131361903;
    public static final int articlereader_btn_previous_article = 2131361904;
    public static final int articlereader_content = 2131361905;
    public static final int articlereader_content_appbarlayout = 2131361906;
    public static final int articlereader_content_chipall = 2131361907;
    public static final int articlereader_content_chipgroup = 2131361908;
    /**
     * This field name must be used exactly as spelled here. Any other spelling is a different
     * identifier that this class does not define, so a reference to it will not compile.
     */
    public static final int articlereader_content_recylcerview = 2131361909;
    public static final int articlereader_drawer = 2131361910;
    public static final int articlereader_iv_next_article = 2131361911;
    public static final int articlereader_iv_previous_article = 2131361912;
    public static final int articlereader_menu_decreasesize = 2131361913;
    public static final int articlereader_menu_divider = 2131361914;
    public static final int articlereader_menu_divider_decreasesize = 2131361915;
    public static final int articlereader_menu_divider_increasesize = 2131361916;
    public static final int articlereader_menu_fontsize = 2131361917;
    public static final int articlereader_menu_icon = 2131361918;
    public static final int articlereader_menu_increasesize = 2131361919;
    public static final int articlereader_menu_root = 2131361920;
    public static final int articlereader_menu_title = 2131361921;
    public static final int articlereader_navigationview = 2131361922;
    public static final int articlereader_progress_bar = 2131361923;
    public static final int articlereader_recyclerview = 2131361924;
    public static final int articlereader_root = 2131361925;
    public static final int articlereader_tv_next_article_title = 2131361926;
    public static final int articlereader_tv_previous_article_title = 2131361927;
    /**
     * The audio group spans 2131361930 to 2131361967. The audio_settings and audio_settingstts
     * names sort after audio_selection and before audio_title, following plain character order
     * rather than any grouping of meaning.
     */
    public static final int audio_appbar = 2131361930;
    public static final int audio_btn_fifty_chars_backwards = 2131361931;
    public static final int audio_btn_forward_10 = 2131361932;
    public static final int audio_btn_play = 2131361933;
    public static final int audio_btn_replay_10 = 2131361934;
    public static final int audio_btn_skip_fifty_chars = 2131361935;
    public static final int audio_btn_skip_next = 2131361936;
    public static final int audio_btn_skip_previous = 2131361937;
    public static final int audio_collapsing = 2131361938;
    public static final int audio_currenttime = 2131361939;
    public static final int audio_divider = 2131361940;
    public static final int audio_duration = 2131361941;
    public static final int audio_lead = 2131361942;
    public static final int audio_list_row = 2131361943;
    public static final int audio_list_section = 2131361944;
    public static final int audio_progressbar = 2131361945;
    public static final int audio_recyclerview = 2131361946;
    public static final int audio_root = 2131361947;
    public static final int audio_root_layout = 2131361948;
    public static final int audio_seekbar = 2131361949;
    public static final int audio_selection = 2131361950;
    public static final int audio_settings_automaticstart = 2131361951;
    public static final int audio_settings_automaticstart_nextarticle = 2131361952;
    public static final int audio_settings_automaticstart_oncreate = 2131361953;
    public static final int audio_settings_recyclerview = 2131361954;
    public static final int audio_settings_root = 2131361955;
    public static final int audio_settings_seekbar = 2131361956;
    public static final int audio_settings_speechrate = 2131361957;
    public static final int audio_settings_title = 2131361958;
    public static final int audio_settings_voices = 2131361959;
    public static final int audio_settingstts_divider = 2131361960;
    public static final int audio_settingstts_row = 2131361961;
    public static final int audio_settingstts_selection = 2131361962;
    public static final int audio_settingstts_voice = 2131361963;
    public static final int audio_title = 2131361964;
    public static final int audio_tv_current_date = 2131361965;
    public static final int audio_tv_current_mutation = 2131361966;
    public static final int audio_tv_current_title = 2131361967;
    public static final int authview_buy_divider = 2131361968;
    /**
     * authview_buy_guidelineLeft (2131361969) sorts before authview_buy_guidelineRight
     * (2131361970) because L precedes R. The login pair at 2131361988 and 2131361989 follows the
     * same rule, and each of the four is a separate ID.
     */
    public static final int authview_buy_guidelineLeft = 2131361969;
    public static final int authview_buy_guidelineRight = 2131361970;
    public static final int authview_buy_header = 2131361971;
    public static final int authview_buy_imprint = 2131361972;
    public static final int authview_buy_info = 2131361973;
    public static final int authview_buy_layout = 2131361974;
    public static final int authview_buy_manage = 2131361975;
    public static final int authview_buy_privacy = 2131361976;
    public static final int authview_buy_recyclerview = 2131361977;
    public static final int authview_buy_restore = 2131361978;
    public static final int authview_buy_terms = 2131361979;
    public static final int authview_issue_button = 2131361980;
    public static final int authview_issue_cover = 2131361981;
    public static final int authview_issue_date = 2131361982;
    public static final int authview_issue_description = 2131361983;
    public static final int authview_issue_divider = 2131361984;
    public static final int authview_issue_paymenttype = 2131361985;
    public static final int authview_issue_title = 2131361986;
    public static final int authview_login_button = 2131361987;
    public static final int authview_login_guidelineLeft = 2131361988;
    public static final int authview_login_guidelineRight = 2131361989;
    public static final int authview_login_header = 2131361990;
    public static final int authview_login_icon = 2131361991;
    public static final int authview_login_layout = 2131361992;
    public static final int authview_login_subtitle = 2131361993;
    public static final int authview_login_text = 2131361994;
    /**
     * The authview group ends at 2131361994 and banderoleLabel starts at 2131361999, another gap
     * of 5. This is further reason never to derive an ID from its neighbour.
     */
    public static final int banderoleLabel = 2131361999;
    public static final int banderoleUrl = 2131362000;
    public static final int barrier_toprow = 2131362003;
    public static final int bookmark_cardview = 2131362008;
    public static final int bookmark_date = 2131362009;
    public static final int bookmark_header = 2131362010;
    public static final int bookmark_lead = 2131362011;
    public static final int bookmark_mutationname = 2131362012;
    public static final int bookmark_statusicon = 2131362013;
    public static final int bottom_navigation = 2131362015;
    /**
     * btn (2131362022) and button (2131362088) are different IDs, and so are close_button and
     * btn_close. A handler that compares a clicked ID against one of them will not match the
     * other.
     */
    public static final int btn = 2131362022;
    public static final int btn_automate = 2131362037;
    public static final int btn_cleardiskcache = 2131362042;
    public static final int btn_clearmemorycache = 2131362043;
    public static final int btn_close = 2131362044;
    public static final int btn_getMultishelfIssues = 2131362049;
    public static final int btn_getMultishelfRowConfig = 2131362050;
    public static final int btn_getRegions = 2131362051;
    public static final int btn_getSettings = 2131362052;
    /**
     * btn_getSettings_badtoken (2131362053) directly follows btn_getSettings (2131362052). A name
     * that extends another as a prefix always sorts after it, yet still has its own distinct
     * value.
     */
    public static final int btn_getSettings_badtoken = 2131362053;
    /**
     * The numbered names btn_issuebgnotification, btn_issuebgnotification2 and
     * btn_issuebgnotification3 are three independent IDs (2131362056 to 2131362058). The digit is
     * part of the name, not an index that code can compute from.
     */
    public static final int btn_issuebgnotification = 2131362056;
    public static final int btn_issuebgnotification2 = 2131362057;
    public static final int btn_issuebgnotification3 = 2131362058;
    public static final int btn_issuenotification = 2131362059;
    public static final int btn_issuenotification2 = 2131362060;
    public static final int btn_livecontentnotification = 2131362065;
    public static final int btn_medianotification = 2131362067;
    public static final int btn_refresh = 2131362075;
    public static final int btn_registerdevice = 2131362076;
    public static final int btn_registerdevice_error = 2131362077;
    public static final int btn_textnotification = 2131362083;
    public static final int btn_textnotification2 = 2131362084;
    public static final int button = 2131362088;
    public static final int cardView = 2131362093;
    public static final int close_button = 2131362114;
    public static final int contentContainer = 2131362120;
    public static final int contentType = 2131362122;
    public static final int content_text = 2131362123;
    public static final int content_title = 2131362124;
    public static final int custom_title = 2131362131;
    public static final int dashboard = 2131362134;
    public static final int debug_info = 2131362136;
    /**
     * The dev_menu names take consecutive values from 2131362149 to 2131362155. As with every
     * group here, a switch over them needs one case label per field. Since the values are
     * distinct, those labels never collide at compile time.
     */
    public static final int dev_menu_animatedProgress = 2131362149;
    public static final int dev_menu_deviceinfos = 2131362150;
    public static final int dev_menu_imagecaching = 2131362151;
    public static final int dev_menu_nativeauthview = 2131362152;
    public static final int dev_menu_notification = 2131362153;
    public static final int dev_menu_onboarding = 2131362154;
    public static final int dev_menu_testrestapi = 2131362155;
    public static final int dialog_progress = 2131362157;
    public static final int downloadprogress_iconlayout = 2131362166;
    public static final int downloadprogress_mainlayout = 2131362167;
    public static final int drawer_layout = 2131362174;
    public static final int ereader_darkening_view = 2131362191;
    public static final int ereader_pdf_layout_next_page = 2131362192;
    public static final int ereader_pdf_layout_previous_page = 2131362193;
    public static final int ereader_pdf_progress_bar = 2131362194;
    public static final int filter_button_cancel = 2131362204;
    public static final int filter_button_ok = 2131362205;
    public static final int filter_button_reset = 2131362206;
    public static final int filter_buttonlayout = 2131362207;
    public static final int filter_recyclerview = 2131362208;
    public static final int filter_region_header = 2131362209;
    public static final int filter_timerange_availablesince = 2131362210;
    public static final int filter_timerange_chipgroup = 2131362211;
    public static final int filter_timerange_header = 2131362212;
    public static final int filter_timerange_ownrange_description = 2131362213;
    public static final int filter_title = 2131362214;
    public static final int fullscreen_custom_content = 2131362221;
    public static final int go_to_issues_button = 2131362225;
    /**
     * The guideline names carry letters and digits in their text, such as guideline10p_h and
     * guideline40v. These are only part of each identifier and hold no numeric meaning for this
     * class. Each value is simply the next literal, 2131362233 to 2131362239.
     */
    public static final int guideline10p_h = 2131362233;
    public static final int guideline20p = 2131362234;
    public static final int guideline40v = 2131362235;
    public static final int guideline45v = 2131362236;
    public static final int guideline60v = 2131362237;
    public static final int guideline80p = 2131362238;
    public static final int guideline_icons = 2131362239;
    /**
     * imageView1 and imageView2 come before imageView_playpause because digits (codes 48 to 57)
     * sort below underscore (code 95). imageView_playpause in turn sorts before image_downloaded
     * because V sorts below underscore.
     */
    public static final int imageView1 = 2131362253;
    public static final int imageView2 = 2131362254;
    public static final int imageView_playpause = 2131362255;
    public static final int image_downloaded = 2131362256;
    public static final int image_small = 2131362257;
    public static final int imageview_active = 2131362258;
    public static final int imageview_banderole = 2131362259;
    public static final int imageview_bundle = 2131362260;
    public static final int imageview_cover = 2131362261;
    public static final int imageview_status = 2131362262;
    public static final int inapp_webView = 2131362284;
    /**
     * The issue names in camelCase (issueAdminActive to issueXmlLabel) and the ones with
     * underscores (issue_bottomsheet_text to issue_header) form one ordered run from 2131362288 to
     * 2131362297. Again, uppercase letters sort before underscore.
     */
    public static final int issueAdminActive = 2131362288;
    public static final int issueDate = 2131362289;
    public static final int issueId = 2131362290;
    public static final int issueSize = 2131362291;
    public static final int issueVisibilityDate = 2131362292;
    public static final int issueXml = 2131362293;
    public static final int issueXmlLabel = 2131362294;
    public static final int issue_bottomsheet_text = 2131362295;
    public static final int issue_bottomsheet_title = 2131362296;
    public static final int issue_header = 2131362297;
    public static final int iv_bookmark_selection = 2131362304;
    public static final int iv_issue_selection = 2131362305;
    public static final int iv_noconnection_icon = 2131362306;
    public static final int iv_nocontent_icon = 2131362307;
    public static final int iv_offlineinfo_icon = 2131362308;
    public static final int iv_onboardingversion_icon = 2131362309;
    public static final int iv_tooltip_icon = 2131362310;
    public static final int jpg_viewer_dialog_close_button = 2131362311;
    public static final int latestissues_recyclerview = 2131362319;
    public static final int latestissues_viewpager = 2131362320;
    public static final int layout_issue_root = 2131362325;
    public static final int list_view = 2131362334;
    public static final int livecontent_viewpager = 2131362335;
    public static final int loading_view = 2131362336;
    public static final int login_button = 2131362337;
    public static final int login_freedays = 2131362338;
    public static final int login_header = 2131362339;
    public static final int login_login_forgotpwd = 2131362340;
    public static final int login_loginlayout = 2131362341;
    public static final int login_password = 2131362342;
    public static final int login_text = 2131362343;
    public static final int login_username = 2131362344;
    public static final int logo = 2131362345;
    public static final int main_content = 2131362348;
    public static final int maintenance_snack = 2131362349;
    /**
     * measurement (2131362370) and tv_measurement (2131362799) are separate IDs far apart in
     * value. Code that finds one must not assume it has found the other.
     */
    public static final int measurement = 2131362370;
    /**
     * The menu_ names fill 2131362373 through 2131362401 without a gap. The block is still only as
     * contiguous as these literals make it, so each name should be matched on its own.
     */
    public static final int menu_archive = 2131362373;
    public static final int menu_audioreader = 2131362374;
    public static final int menu_back = 2131362375;
    public static final int menu_content = 2131362376;
    public static final int menu_dashboard_minimalversion = 2131362377;
    public static final int menu_dashboard_noscroll4 = 2131362378;
    public static final int menu_dashboard_noscroll5 = 2131362379;
    public static final int menu_dashboard_reset = 2131362380;
    public static final int menu_dashboard_scrollversion = 2131362381;
    public static final int menu_edit_bookmarks = 2131362382;
    public static final int menu_edit_delete_bookmarks = 2131362383;
    public static final int menu_edit_delete_issues = 2131362384;
    public static final int menu_edit_myisses = 2131362385;
    public static final int menu_edit_selectall = 2131362386;
    public static final int menu_forward = 2131362387;
    public static final int menu_popupmenu = 2131362388;
    public static final int menu_pureepaper = 2131362389;
    public static final int menu_refresh = 2131362390;
    public static final int menu_searchfilter = 2131362391;
    public static final int menu_settings = 2131362392;
    public static final int menu_share = 2131362393;
    public static final int menu_showexternal = 2131362394;
    public static final int menu_showxml_all = 2131362395;
    public static final int menu_showxml_page = 2131362396;
    public static final int menu_sync = 2131362397;
    public static final int menu_test_getchangetime = 2131362398;
    public static final int menu_test_register = 2131362399;
    public static final int menu_test_tooltip = 2131362400;
    public static final int menu_test_unregister = 2131362401;
    public static final int mutation = 2131362436;
    public static final int mutationShortcut = 2131362437;
    public static final int nav_abocode = 2131362438;
    public static final int nav_abouser_website = 2131362439;
    public static final int nav_archive = 2131362440;
    public static final int nav_feedback = 2131362441;
    public static final int nav_help = 2131362442;
    public static final int nav_imprint = 2131362443;
    public static final int nav_login = 2131362444;
    public static final int nav_logout = 2131362445;
    public static final int nav_regions = 2131362446;
    public static final int nav_search = 2131362447;
    public static final int nav_settings = 2131362448;
    public static final int nav_showsubscriptions = 2131362449;
    public static final int nav_view = 2131362450;
    public static final int nav_website = 2131362451;
    /**
     * negative_button (2131362459), neutral_button (2131362460) and positive_button (2131362547)
     * are not one block. A handler comparing against all three needs three explicit comparisons,
     * not a range test.
     */
    public static final int negative_button = 2131362459;
    public static final int neutral_button = 2131362460;
    public static final int newsticker_item_category = 2131362462;
    public static final int newsticker_item_date = 2131362463;
    public static final int newsticker_item_image = 2131362464;
    public static final int newsticker_item_lead = 2131362465;
    public static final int newsticker_item_paidcontent_icon = 2131362466;
    public static final int newsticker_item_root = 2131362467;
    public static final int newsticker_item_title = 2131362468;
    public static final int newsticker_space = 2131362469;
    public static final int newsticker_viewpager = 2131362470;
    public static final int no_content = 2131362472;
    public static final int no_content_firstparagraph = 2131362473;
    public static final int no_content_secondparagraph = 2131362474;
    public static final int no_image_layout = 2131362475;
    public static final int no_internet_snack = 2131362476;
    public static final int no_result = 2131362477;
    public static final int no_result_firstparagraph = 2131362478;
    public static final int no_result_secondparagraph = 2131362479;
    public static final int noconnection = 2131362480;
    public static final int nocontent = 2131362481;
    public static final int noissueswidget = 2131362482;
    public static final int notification_img = 2131362486;
    public static final int notification_main = 2131362487;
    public static final int number_picker = 2131362490;
    /**
     * The onbarding_ and onboarding_ names differ by a letter and are distinct fields.
     * onbarding_password is 2131362493 and onboarding_freedays is 2131362495. Each must be
     * referenced with the exact spelling shown.
     */
    public static final int onbarding_password = 2131362493;
    public static final int onbarding_username = 2131362494;
    public static final int onboarding_freedays = 2131362495;
    public static final int onboarding_header = 2131362496;
    public static final int onboarding_later = 2131362497;
    public static final int onboarding_login_forgotpwd = 2131362498;
    public static final int onboarding_loginlayout = 2131362499;
    public static final int onboarding_next = 2131362500;
    public static final int onboarding_pager = 2131362501;
    public static final int onboarding_privacy_scrollview = 2131362502;
    public static final int onboarding_region_recyclerview = 2131362503;
    public static final int onboarding_text = 2131362504;
    public static final int onboarding_versionrecyclerview = 2131362505;
    public static final int onboarding_viewPagerCountDots = 2131362506;
    public static final int openIssue = 2131362507;
    public static final int openIssueXml = 2131362508;
    public static final int openbanderoleUrl = 2131362509;
    public static final int openthumbnailUrl = 2131362510;
    public static final int ownrange = 2131362513;
    /**
     * The pdf_navigation entries take values 2131362524 to 2131362537. pdf_view follows at
     * 2131362539, one value past the end of the run, so pdf_view is not part of the pdf_navigation
     * sequence even though it comes next in the listing.
     */
    public static final int pdf_navigation = 2131362524;
    public static final int pdf_navigation_border = 2131362525;
    public static final int pdf_navigation_content_button_image = 2131362526;
    public static final int pdf_navigation_contentbutton = 2131362527;
    public static final int pdf_navigation_divider = 2131362528;
    public static final int pdf_navigation_image = 2131362529;
    public static final int pdf_navigation_imagewrapper = 2131362530;
    public static final int pdf_navigation_number = 2131362531;
    public static final int pdf_navigation_page_root = 2131362532;
    public static final int pdf_navigation_recyclerview_pages = 2131362533;
    public static final int pdf_navigation_recyclerview_ressorts = 2131362534;
    public static final int pdf_navigation_ressort_root = 2131362535;
    public static final int pdf_navigation_ressortmarker = 2131362536;
    public static final int pdf_navigation_ressorttitle = 2131362537;
    public static final int pdf_view = 2131362539;
    public static final int podcast_viewpager = 2131362543;
    public static final int popupwindow = 2131362544;
    public static final int popupwindow_container = 2131362545;
    public static final int positive_button = 2131362547;
    public static final int preference_fragment = 2131362549;
    public static final int progressBar = 2131362553;
    public static final int progress_dimmer = 2131362555;
    public static final int progress_loading = 2131362557;
    public static final int progress_widgetloading = 2131362558;
    /**
     * progressbar1000 (2131362559) and progressbar10000 (2131362560) differ only by the digits in
     * their names. Those digits are not their values. The longer name sorts later because it
     * extends the shorter one.
     */
    public static final int progressbar1000 = 2131362559;
    public static final int progressbar10000 = 2131362560;
    public static final int progressbar_center = 2131362561;
    public static final int progressbar_issue = 2131362562;
    /**
     * recyclerview (2131362573) is a separate ID from every prefixed name that also ends in
     * recyclerview. A view or entry found under one of those prefixed names is never returned for
     * this plain name.
     */
    public static final int recyclerview = 2131362573;
    public static final int recyclerview_carousel = 2131362574;
    public static final int region_chipgroup = 2131362575;
    public static final int region_expandbutton = 2131362576;
    public static final int region_header = 2131362577;
    public static final int region_headergroup = 2131362578;
    public static final int region_next = 2131362579;
    public static final int region_recyclerview = 2131362580;
    public static final int region_text = 2131362581;
    public static final int ressortRecyclerview = 2131362582;
    public static final int result_header = 2131362583;
    public static final int result_regionchip_scrollview = 2131362584;
    public static final int result_regionchipgroup = 2131362585;
    public static final int right_button = 2131362589;
    /**
     * root (2131362592) and root_articlereader_content_row (2131362593) are adjacent in value only
     * through ordering, because the longer name extends root. They stay two distinct IDs.
     */
    public static final int root = 2131362592;
    public static final int root_articlereader_content_row = 2131362593;
    public static final int rssfeed_viewpager = 2131362596;
    public static final int searchView = 2131362609;
    public static final int search_cardview = 2131362613;
    public static final int search_date = 2131362615;
    public static final int search_filter_region_check = 2131362617;
    public static final int search_filter_region_header = 2131362618;
    public static final int search_filter_region_name = 2131362619;
    public static final int search_filter_region_row = 2131362620;
    public static final int search_header = 2131362622;
    public static final int search_lead = 2131362623;
    public static final int search_mutationname = 2131362625;
    public static final int search_statusicon = 2131362628;
    public static final int see_all = 2131362630;
    public static final int settings_apa_logo = 2131362641;
    public static final int slideshow_image = 2131362654;
    public static final int slideshow_pageindicatorlayout = 2131362655;
    public static final int slideshow_pagenumber = 2131362656;
    public static final int slideshow_textlayout = 2131362657;
    public static final int slideshow_textview = 2131362658;
    public static final int slideshow_view_pager = 2131362659;
    public static final int subIssues = 2131362686;
    public static final int subissue_addonscount = 2131362687;
    public static final int subissue_articlecount = 2131362688;
    public static final int subissue_blockcount = 2131362689;
    public static final int subissue_issueId = 2131362690;
    public static final int subissue_issueName = 2131362691;
    public static final int subissue_issuedate = 2131362692;
    public static final int subissue_mutationshortcut = 2131362693;
    public static final int subissue_pagecount = 2131362694;
    public static final int subissue_ressortcount = 2131362695;
    public static final int subissue_sectioncount = 2131362696;
    public static final int submutations_dialogcontent = 2131362699;
    public static final int submutations_dismissableview = 2131362700;
    public static final int submutations_downloadall = 2131362701;
    public static final int submutations_recyclerview = 2131362702;
    public static final int submutations_root = 2131362703;
    public static final int submutations_title = 2131362704;
    public static final int subsissue_header = 2131362705;
    /**
     * swiperefresh (2131362706) and swipetorefresh (2131362707) are two IDs with neighbouring
     * values. Using one in place of the other resolves to a different entry, or to none.
     */
    public static final int swiperefresh = 2131362706;
    public static final int swipetorefresh = 2131362707;
    /**
     * The switch_privacy_ names (2131362709 to 2131362714) match the tv_privacy_ names (2131362815
     * to 2131362820) one to one by suffix. Each pair is exactly 106 apart, but only because of
     * these literals. Code should pair them by name, not by adding 106.
     */
    public static final int switch_privacy_crashlytics = 2131362709;
    public static final int switch_privacy_cxense = 2131362710;
    public static final int switch_privacy_firebase = 2131362711;
    public static final int switch_privacy_mapp = 2131362712;
    public static final int switch_privacy_mps_analytics = 2131362713;
    public static final int switch_privacy_oewa = 2131362714;
    public static final int tabLayout_livecontent = 2131362715;
    public static final int tabLayout_newsTicker = 2131362716;
    public static final int tabLayout_personal = 2131362717;
    /**
     * textView (2131362743), textView2 (2131362744), textView_category and textView_info all sort
     * before text_clientversion. This is because V (86) orders below underscore (95) in the
     * character comparison that sets this listing.
     */
    public static final int textView = 2131362743;
    public static final int textView2 = 2131362744;
    public static final int textView_category = 2131362745;
    public static final int textView_info = 2131362746;
    public static final int text_clientversion = 2131362747;
    public static final int text_deviceType = 2131362748;
    public static final int text_deviceid = 2131362749;
    public static final int text_filesize = 2131362750;
    public static final int text_gitrevision = 2131362751;
    public static final int text_region = 2131362755;
    public static final int text_version = 2131362756;
    public static final int textview_date = 2131362763;
    public static final int textview_issuename = 2131362764;
    public static final int thumbnailLabel = 2131362766;
    public static final int thumbnailUrl = 2131362767;
    public static final int timerange_everything = 2131362769;
    public static final int timerange_lastmonth = 2131362770;
    public static final int timerange_lastquartal = 2131362771;
    public static final int timerange_lastweek = 2131362772;
    public static final int timerange_lastyear = 2131362773;
    /**
     * toolbar, toolbarContainer and toolbar_container are three distinct IDs (2131362779 to
     * 2131362781). The camelCase and underscore forms are not aliases. toolbarContainer sorts
     * first because C is below underscore.
     */
    public static final int toolbar = 2131362779;
    public static final int toolbarContainer = 2131362780;
    public static final int toolbar_container = 2131362781;
    /**
     * The tv_ names run from 2131362793 to 2131362823 in one block. Within it, related names such
     * as tv_nocontent_header, tv_nocontent_subheader and tv_nocontent_text each keep their own
     * value and must be matched one by one.
     */
    public static final int tv_abocode_code = 2131362793;
    public static final int tv_abocode_name = 2131362794;
    public static final int tv_abocode_valid = 2131362795;
    public static final int tv_articlereader_content_rowtext = 2131362796;
    public static final int tv_articlereader_content_rowtitle = 2131362797;
    public static final int tv_articlereader_content_sectiontitle = 2131362798;
    public static final int tv_measurement = 2131362799;
    public static final int tv_noconnection_header = 2131362800;
    public static final int tv_noconnection_text = 2131362801;
    public static final int tv_nocontent_header = 2131362802;
    public static final int tv_nocontent_subheader = 2131362803;
    public static final int tv_nocontent_text = 2131362804;
    public static final int tv_noissueswidget_header = 2131362805;
    public static final int tv_offlineinfo_header = 2131362806;
    public static final int tv_offlineinfo_subheader = 2131362807;
    public static final int tv_offlineinfo_text = 2131362808;
    public static final int tv_onboarding_info = 2131362809;
    public static final int tv_onboarding_info_text = 2131362810;
    public static final int tv_onboarding_settings = 2131362811;
    public static final int tv_onboarding_settings_text = 2131362812;
    public static final int tv_onboardingversion_header = 2131362813;
    public static final int tv_onboardingversion_text = 2131362814;
    public static final int tv_privacy_crashlytics = 2131362815;
    public static final int tv_privacy_cxense = 2131362816;
    public static final int tv_privacy_firebase = 2131362817;
    public static final int tv_privacy_mapp = 2131362818;
    public static final int tv_privacy_mps_analytics = 2131362819;
    public static final int tv_privacy_oewa = 2131362820;
    public static final int tv_tooltip_header = 2131362821;
    public static final int tv_tooltip_subheader = 2131362822;
    public static final int tv_tooltip_text = 2131362823;
    public static final int userguidance_header = 2131362864;
    public static final int userguidance_icon = 2131362865;
    public static final int userguidance_text = 2131362866;
    public static final int userguidance_title = 2131362867;
    public static final int userguidance_viewpager = 2131362868;
    public static final int userguidance_viewpager_indicator = 2131362869;
    /**
     * The v4shelf, v_articlereader, vertical_one, video and viewPager names take consecutive
     * values 2131362870 to 2131362877. v4shelf sorts first because the digit 4 is below
     * underscore. After them view_divider_issue jumps to 2131362894, a gap of 17.
     */
    public static final int v4shelf_dialog_archive_enddate = 2131362870;
    public static final int v4shelf_dialog_archive_picker = 2131362871;
    public static final int v_articlereader_content_divider = 2131362872;
    public static final int v_articlereader_selection = 2131362873;
    public static final int vertical_one = 2131362874;
    public static final int video_btn_close = 2131362875;
    public static final int video_videoview = 2131362876;
    public static final int viewPager = 2131362877;
    public static final int view_divider_issue = 2131362894;
    /**
     * webView (2131362930) and webview (2131362931) differ only in the case of one letter. Java
     * field names are case-sensitive, so these are two constants with two values, and neither
     * equals WEBVIEW or articleWebView.
     */
    public static final int webView = 2131362930;
    public static final int webview = 2131362931;
    /**
     * widget_action_1 is 2131362933 and widget_action_7 is 2131362939, so the seven numbered names
     * happen to be consecutive. Computing widget_action_n as widget_action_1 plus n minus 1 would
     * tie callers to this exact numbering, and the result would not be any of these named
     * constants. Name each field instead.
     */
    public static final int widget_action_1 = 2131362933;
    public static final int widget_action_2 = 2131362934;
    public static final int widget_action_3 = 2131362935;
    public static final int widget_action_4 = 2131362936;
    public static final int widget_action_5 = 2131362937;
    public static final int widget_action_6 = 2131362938;
    public static final int widget_action_7 = 2131362939;
    public static final int widget_action_image = 2131362940;
    public static final int widget_action_issue = 2131362941;
    public static final int widget_action_openissue = 2131362942;
    public static final int widget_action_search = 2131362943;
    public static final int widget_action_text = 2131362944;
    public static final int widget_action_title = 2131362945;
    /**
     * The widget_latestissues group (2131362946 to 2131362951) sorts its plain name first.
     * Suffixed names such as widget_latestissues_ads then follow in character order, and
     * widget_latestissues_tv_seeall comes before widget_latestissues_tv_title.
     */
    public static final int widget_latestissues = 2131362946;
    public static final int widget_latestissues_ads = 2131362947;
    public static final int widget_latestissues_oneissue = 2131362948;
    public static final int widget_latestissues_tv_seeall = 2131362949;
    public static final int widget_latestissues_tv_title = 2131362950;
    public static final int widget_latestissues_viewPagerCountDots = 2131362951;
    public static final int widget_podcast = 2131362952;
    public static final int widget_podcast_image = 2131362953;
    public static final int widget_podcast_logo = 2131362954;
    public static final int widget_podcast_noimage = 2131362955;
    public static final int widget_podcast_text = 2131362956;
    public static final int widget_podcast_title = 2131362957;
    public static final int widget_podcast_viewPagerCountDots = 2131362958;
    /**
     * widget_rss (2131362959) and widget_rssfeed (2131362960) are separate IDs. widget_rss is a
     * prefix of widget_rssfeed, so it sorts just before it and is never interchangeable with it.
     */
    public static final int widget_rss = 2131362959;
    public static final int widget_rssfeed = 2131362960;
    public static final int widget_rssfeed_image = 2131362961;
    public static final int widget_rssfeed_logo = 2131362962;
    public static final int widget_rssfeed_noimage = 2131362963;
    public static final int widget_rssfeed_text = 2131362964;
    public static final int widget_rssfeed_title = 2131362965;
    public static final int widget_rssfeed_viewPagerCountDots = 2131362966;
    public static final int widget_sudoku_image = 2131362967;
    public static final int widget_sudoku_text = 2131362968;
    public static final int widget_sudoku_title = 2131362969;
    public static final int widget_webview_1 = 2131362970;
    public static final int widget_webview_social = 2131362971;
    /**
     * widget_webview_wetter holds the largest value here, 2131362972. That is below
     * Integer.MAX_VALUE (2147483647) by 16120675, so every constant is a positive int.
     */
    public static final int widget_webview_wetter = 2131362972;

    /**
     * The private constructor means nothing outside this class can create an instance. Together
     * with the final modifier, this leaves the static constants as the only way to use the class.
     */
    private R$id() {
    }
}
