package dateformat;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date format for spoken content descriptions: weekday, day, month and year written out, in the
 * order the locale uses.
 */
public class ContextDateFormat extends SimpleDateFormat {

    public ContextDateFormat(Context context, Locale locale) {
        super(DateFormat.getBestDateTimePattern(locale, "EEEEdMMMMyyyy"), locale);
    }
}
