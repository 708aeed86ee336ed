/*
 * Orders bookmarks by issue date, parsing both issue-date strings through the supplied DateHelper
 * on every comparison rather than caching them.
 */
package app.sorting;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.util.DateHelper;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

public class BookmarkDateComparator implements Comparator<Bookmark> {

    DateHelper dateParser;

    public BookmarkDateComparator(DateHelper dateParser) {
        this.dateParser = dateParser;
    }

    /* newest issue date first, 0 for equal dates */
    @Override
    public int compare(Bookmark s1, Bookmark s2) {
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = dateParser.parseDefaultDate(s1.getIssueDate());
            d2 = dateParser.parseDefaultDate(s2.getIssueDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // With s1 dated a day before s2, d1.before(d2) holds and the result is 1, placing s2
        // first; the reverse gives -1.
        if(d1.equals(d2)){
            return 0;
        } else if (d1.before(d2)) {
            return 1;
        }
        return -1;
    }
}
