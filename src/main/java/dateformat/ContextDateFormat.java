package dateformat;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The device's medium date format (as set in the system settings), as a SimpleDateFormat. */
public class ContextDateFormat extends SimpleDateFormat {

    public ContextDateFormat(Context context, Locale locale) {
        super(DateFormat.getBestDateTimePattern(locale, "ddMMyyyy"), locale);
    }
}
