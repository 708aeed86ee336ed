/*
 * Parses URL query entries and keeps only parameters that have a value sanitizer.
 */
package app.ui;

import android.net.UrlQuerySanitizer;

public class QueryEntryParser extends UrlQuerySanitizer {
    @Override
    protected void parseEntry(String parameter, String value) {
        // The parameter and value arrive unchanged, with no unescape step here.
        ValueSanitizer sanitizer = getEffectiveValueSanitizer(parameter);
        if (sanitizer == null) return;
        addSanitizedEntry(parameter, sanitizer.sanitize(value));
    }
}
