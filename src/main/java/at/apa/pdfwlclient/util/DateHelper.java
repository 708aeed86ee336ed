package at.apa.pdfwlclient.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateUtils;

import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import constants.AppConstants;

import dateformat.ContextDateFormat;

import logging.Logger2;

import app.config.AppPreferences;

import app.ui.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>
 * Helper class for formatting and parsing dates
 */
public class DateHelper {
    private SimpleDateFormat localDateFormat;
    /**
     * SimpleDateFormat keeps mutable parse state, so these shared instances must not be used from
     * several threads at once. The locale is fixed when the helper is created.
     */
    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.getDefault());
    private SimpleDateFormat defaultDateFormat = new SimpleDateFormat("EE, dd.MM.yyyy", Locale.getDefault());
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("EE, dd.MM.yyyy HH:mm", Locale.getDefault());
    private SimpleDateFormat tickerDateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat xmlDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private SimpleDateFormat longDateFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy", Locale.getDefault());

    private AppPreferences appPrefs;
    private LocalDataStore settingsStore;
    private Context context;


    public DateHelper(Context context, AppPreferences appPref, LocalDataStore settingsStore) {
        TimeZone.getTimeZone("GMT");

        this.context = context;
        this.appPrefs = appPref;
        this.settingsStore = settingsStore;

        // The choice is made once at construction; enabling TalkBack later does not switch this
        // helper's format.
        if (AppUtils.isTalkbackEnabled(context)) {
            // use a context aware format for spoken content descriptions
            localDateFormat = new ContextDateFormat(this.context, Locale.getDefault());
        } else {
            localDateFormat = new SimpleDateFormat(this.context.getString(R.string.dateformat_date_for_contentdescription), Locale.getDefault());
        }
    }


    /**
     * Retrieves the "availableSince" date from the stored Settings in the database or returns
     * <code>new Date()</code> (=now) when there is no settings or the "availableSince" is missing.
     *
     * @return the "availableSince"-date
     */
    private Date getAvailableSinceOrNow() {
        Logger2.debug("getAvailableSince");

        Date result;
        ApplicationSettings appSettings = settingsStore.getApplicationSettings();

        if (appSettings == null || appSettings.getAvailableSince() == null) {
            result = new Date();
        } else {
            result = appSettings.getAvailableSince();
        }

        return result;
    }

    /**
     * @param mryDate timestamp of the last app start
     * @return - true: app start is older than
     * {@link AppConstants#appStartStaleMillis} milliseconds
     */
    public boolean isAppStartStale(long mryDate) {
        // Math.abs makes a timestamp lying too far in the future count as stale as well.
        return Math.abs(new Date().getTime() - mryDate) > AppConstants.appStartStaleMillis;
    }

    /**
     * check if a given date/time stamp is more than the given minutes away from now
     *
     * @param lastDate date to check
     * @param minutes  minutes in past
     * @return true if the difference exceeds the given minutes
     */
    public boolean isOlderThanMinutes(long lastDate, int minutes) {
        long now = new Date().getTime();
        long diff = Math.abs(now - lastDate);
        // The product is computed in int before widening to long, so minutes must stay at or below
        // 35791 to avoid overflow.
        long minutesVal = 1000 * 60 * minutes;

        return (diff > minutesVal);
    }

    public boolean isToday(Date date) {
        return DateUtils.isToday(date.getTime());
    }

    /**
     * whether the initial calls should be triggered again,
     * uses: {@link AppPreferences#getLastStartApp()} and {@link AppConstants#initCallsIntervalMinutes}
     *
     * @return true if the last app start is older than the interval
     */
    public boolean shouldInitAgain() {
        int intervalInMinutes = AppConstants.initCallsIntervalMinutes;
        long lastDate = appPrefs.getLastStartApp();
        // Used only for the log message below.
        String since = formatTimeSince(new Date().getTime(), lastDate);

        boolean res = isOlderThanMinutes(lastDate, intervalInMinutes);
        Logger2.verbose("shouldAppTriggerInitCallsAgain=%s\n-> Last app-start was %s ago\n-> Intervall for calls is set to %s", res, since, intervalInMinutes);
        return res;
    }

    /**
     * Converts a date in ISO8601 format to MPS DefaultDate format (EE, dd.MM.yyyy)
     *
     * @param dateString date in ISO8601 format
     * @return date in MPS DefaultDate format
     */
    public String isoToDefaultDate(String dateString) {
        // An unparsable string yields an empty string rather than an exception.
        String result = "";
        try {
            Date tmpDate = isoDateFormat.parse(dateString);
            result = defaultDateFormat.format(tmpDate);
        } catch (ParseException e) {
            Logger2.error(e, "Exception while converting dates (convertDateISO8601toMPSDefaultDate)");
        }
        return result;
    }


    /**
     * Converts a date in MPS DefaultDate format (EE, dd.MM.yyyy) to ISO8601 format
     *
     * @param dateString date in MPS DefaultDate format
     * @return date in ISO8601 format
     */
    public String defaultToIsoDate(String dateString) {
        String result = "";
        try {
            Date tmpDate = defaultDateFormat.parse(dateString);
            result = isoDateFormat.format(tmpDate);
        } catch (ParseException e) {
            Logger2.error(e, "Exception while converting dates (convertMPSDefaultDateToDateISO8601)");
        }
        return result;
    }

    /**
     * @param date
     * @return localized formated date
     */
    public String formatLongDate(Date date) {
        return longDateFormat.format(date);
    }

    /**
     * @param date
     * @return compact formated date (yyyyMMdd)
     */
    public String formatCompactDate(Date date) {
        return compactDateFormat.format(date);
    }

    /**
     * @param date
     * @return date formatted for content descriptions
     */
    public String formatLocalDate(Date date) {
        return localDateFormat.format(date);
    }

    /**
     * Converts a date object to a string in ISO8601 format
     *
     * @param date date object
     * @return string representation of the date in ISO8601 format
     */
    public String formatIsoDate(Date date) {
        return isoDateFormat.format(date);
    }

    /**
     * @param dateString date in ISO8601 format
     * @return date object
     * @throws ParseException if the date cannot be parsed
     */
    public Date parseIsoDate(String dateString) throws ParseException {
        return isoDateFormat.parse(dateString);
    }

    /**
     * @param millis duration in milliseconds
     * @return the duration as HH:mm:ss
     */
    public String formatDuration(long millis) {
        // Days are dropped: 90061000 ms (25 h 1 min 1 s) formats as "01:01:01". Negative input
        // gives negative fields.
        long seconds = (millis / 1000 % 60);
        long minutes = (millis / (1000 * 60) % 60);
        long hours = (millis / (1000 * 60 * 60) % 24);

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    @SuppressLint("DefaultLocale")
    public String formatElapsed(long seconds) {
        long tempSeconds = (seconds % 60);
        long minutes = (seconds / 60 % 60);
        long hours = (seconds / 3600 % 24);

        String result;
        // The hour field appears only from one hour on: 3725 s gives "01:02:05", 125 s gives
        // "02:05". Hours still wrap at 24.
        if (seconds >= 3600) {
            result = String.format("%02d:%02d:%02d", hours, minutes, tempSeconds);
        } else {
            result = String.format("%02d:%02d", minutes, tempSeconds);
        }

        return result;
    }

    public String formatFullDateTime(Date date) {
        return fullDateTimeFormat.format(date);
    }

    public String formatDateTimeMinutes(Date date) {
        // Minutes and seconds are set to zero, so the result shows the full hour: a time of 14:37
        // is formatted as 14:00.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        date = calendar.getTime();
        return dateTimeFormat.format(date);
    }

    public String formatDefaultDate(Date date) {
        return defaultDateFormat.format(date);
    }

    public Date parseDefaultDate(String dateString) throws ParseException {
        return defaultDateFormat.parse(dateString);
    }

    public String formatShortDate(Date date) {
        return shortDateFormat.format(date);
    }

    /**
     * End of the current day in the default time zone, with milliseconds set to zero.
     */
    public Date endOfToday() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }


    /**
     * Returns the date of the newsticker
     *
     * @param dateString date in the format "EEE, dd MMM yyyy HH:mm:ss Z"
     * @return a humanreadable date
     */
    public String formatNewsTickerDate(String dateString) {
        String date = "";
        try {
            // Locale.ENGLISH because the ticker strings carry English day and month names. Any
            // failure, including a null string, leaves the result empty.
            Date tmp = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(dateString);
            if (isToday(tmp)) {
                date = timeFormat.format(tmp);
                date = context.getString(R.string.newsticker_today, date);

            } else {
                date = tickerDateFormat.format(tmp);
            }
        } catch (Exception e) {
            Logger2.info("Error while getNewsTickerDate for %s: %s", dateString, e.getMessage());
        }
        return date;
    }


    /**
     * @return oldest possible issue date, based on "availablePeriod" and "availableSince" of the settings
     */
    public Date getOldestIssueDate() {

        Logger2.debug("getOldestPossibleIssueDate");
        Date result;

        ApplicationSettings appSettings = settingsStore.getApplicationSettings();
        if (appSettings != null) {
            int period = appSettings.getAvailablePeriod();

            // A period of zero or less, or 999999, means no limit. With period 30 the cutoff is
            // 23:59:59 of the day 30 days ago.
            if ((period > 0) && (period != 999999)) {
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.add(Calendar.DAY_OF_MONTH, -period);
                // When availableSince is missing this yields "now", which is always after the
                // cutoff, so the oldest issue date becomes the current time.
                if (getAvailableSinceOrNow().after(calendar.getTime())) {
                    result = getAvailableSinceOrNow();
                } else {
                    // The comparison used the end of the cutoff day, but the returned date is its
                    // start.
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    result = calendar.getTime();
                }
            } else {
                result = getAvailableSinceOrNow();
            }
        } else {
            // Without any settings the oldest issue date is the current time.
            result = new Date();
        }

        return result;
    }


    /**
     * Retrieves the oldest possible search date from "powerSearchAvailableSince" or
     * "availableSince" in the database.
     * When neither of these fields is set, the current date (now) is returned.
     * If there is no maximum date range (indicated by "availablePeriod" = 999999
     * or a value not greater than 0), the above date is returned.
     * Otherwise, the date calculated by using "availablePeriod" will be compared against the one
     * found before and the newer one will be returned.
     *
     * @return the oldest possible date
     */
    public Date getOldestSearchDate() {
        Logger2.debug("getOldestPossibleSearchDate");

        Date result = new Date();
        ApplicationSettings appSettings = settingsStore.getApplicationSettings();

        if (appSettings != null) {
            // powerSearchAvailableSince takes precedence over availableSince.
            if (appSettings.getPowerSearchAvailableSince() != null) {
                result = appSettings.getPowerSearchAvailableSince();
            } else if (appSettings.getAvailableSince() != null) {
                result = appSettings.getAvailableSince();
            }

            int period = appSettings.getAvailablePeriod();
            if ((period > 0) && (period != 999999)) {
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.add(Calendar.DAY_OF_MONTH, -period);
                // A date earlier than 23:59:59 of the cutoff day is replaced by that day's
                // midnight; one falling earlier on that same day therefore moves slightly earlier.
                if (result.before(calendar.getTime())) {
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    result = calendar.getTime();
                }
            }
        }

        Logger2.debug("### getOldestPossibleSearchDate: %s", result);
        return result;
    }

    /**
     * Hands out the shared instance; changes made by a caller affect formatIsoDate and
     * parseIsoDate.
     */
    public SimpleDateFormat getIsoDateFormat() {
        return isoDateFormat;
    }


    public String formatTimeSince(long now, long since) {
        // Goes through formatDuration, so whole days between the two timestamps are not shown.
        return formatDuration(now - since);
    }

    /**
     * Converts a date to a string in ISO8601 format, including TimeZone difference
     *
     * @param date the Date
     * @return the String in ISO format including TimeZone difference
     */
    public String formatIsoDateTime(Date date) {
        return isoDateTimeFormat.format(date);
    }

    /**
     * Converts a String in ISO8601 including TimeZone difference format to Date
     *
     * @param date the date string
     * @return the Date
     * @throws ParseException
     */
    public Date parseIsoDateTime(String date) throws ParseException {
        return isoDateTimeFormat.parse(date);
    }

    /**
     * Parses a date in compact format (yyyyMMdd).
     *
     * @param dateStr
     * @return date or null on parse error
     */
    public Date parseXmlDate(String dateStr) {
        // Returns null on a parse error, so callers must check. A null string is not caught here.
        Date date = null;

        try {
            date = xmlDateFormat.parse(dateStr);
        } catch (ParseException pe) {
            Logger2.error("getXmlDate parsing Error: %s", pe.getMessage());
        }

        return date;
    }

    public boolean isInFuture(Date date) {
        // Strictly after the moment of the call; isInPast is likewise strict, so the current
        // instant counts as neither.
        return date.after(new Date());
    }

    public boolean isInPast(Date date) {
        return date.before(new Date());
    }

}
