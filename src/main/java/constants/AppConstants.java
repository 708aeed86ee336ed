package constants;

/**
 * App-wide constants: separators of combined ids, RecyclerView payload codes and the reload
 * intervals (milliseconds unless the name says otherwise).
 */
public final class AppConstants {

    private AppConstants() {
    }

    /** Joins two values into one, e.g. the ids of a double page or an add-on prefix and its id. */
    public static final String PAIR_SEPARATOR = ";";
    /** Joins the ids of the two pages of a spread; split again with {@link #PAIR_SEPARATOR}. */
    public static final String PAGE_ID_SEPARATOR = PAIR_SEPARATOR;

    // payloads for partial RecyclerView item updates
    public static final int PAYLOAD_SELECTED = 1;
    public static final int PAYLOAD_UNSELECTED = 2;
    public static final int RESSORT_SELECTION = 3;
    public static final int PROGRESS_CHANGED = 4;
    public static final int CENTER_SPINNER_ON = 5;
    public static final int CENTER_SPINNER_OFF = 6;
    public static final int SELECTION_ON = 7;
    public static final int SELECTION_OFF = 8;
    public static final int ACTIVE_STATUS_ON = 9;
    public static final int ACTIVE_STATUS_OFF = 10;
    public static final int PURCHASED_STATE_CHANGED = 11;

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static final long NEWSTICKER_UPDATE_THRESHOLD = 5 * MINUTE;
    public static final long LIVECONTENT_UPDATE_INTERVAL = 12 * HOUR;
    public static final long ALLOW_PREMIUM_CONTENT_TIMEOUT = HOUR;
    public static final long TOOLTIP_INTERVAL_MILLIS = 7 * DAY;
    public static final long GRIDSHELF_REFRESH_INTERVAL = 15 * MINUTE;
    public static final long DASHBOARD_RELOAD_INTERVAL = 15 * MINUTE;
    public static final long MULTISHELF_REFRESH_INTERVAL = 15 * MINUTE;
    public static final long CACHE_CHECK_INTERVAL = HOUR;
    /** 365.25 days / 12. */
    public static final long AVERAGE_MILLISECONDS_IN_ONE_MONTH = 2629800000L;
    /** An app start longer ago than this counts as a fresh start. */
    public static final long appStartStaleMillis = DAY;
    /** Minutes after which the start runs the init calls (settings, regions, configs) again. */
    public static final int initCallsIntervalMinutes = 60;
}
