/*
 * Orders search results by their date strings, oldest first, since Date.compareTo is negative when
 * r1's parsed date is earlier.
 */
package app.sorting;

import search.SearchResult;

import at.apa.pdfwlclient.util.DateHelper;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

public class DateStringComparator implements Comparator<SearchResult> {
    private final DateHelper dateParser;

    public DateStringComparator(DateHelper dateParser) {
        this.dateParser = dateParser;
    }

    @Override
    public int compare(SearchResult r1, SearchResult r2) {
        try {
            final Date d1 = dateParser.parseDefaultDate(r1.getDate());
            final Date d2 = dateParser.parseDefaultDate(r2.getDate());
            return d1.compareTo(d2);
        } catch (ParseException e) {
            return 0;
        }
    }
}
