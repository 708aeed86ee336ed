/*
 * Static string helpers that share no state: adding a URL scheme, capitalising, null-or-empty
 * checks, reading a text asset into one string, folding accented Latin letters into ASCII,
 * trimming and truncating, and decoding five named HTML entities. Each method works on its own.
 * Only the two that touch Android resources need a Context.
 */
package at.apa.pdfwlclient.util;

import android.content.Context;
import android.content.res.AssetManager;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Small string utility methods
 */
public class StringUtils {

    public static String withHttpPrefix(String url) {
        if( url != null && url.length() > 0 ) {
            if (url.indexOf("://") < 0) {
                return "http://" + url;
            }
        }
        return url;
    }

    /**
     * A null argument throws NullPointerException at s.length(). Only the first character is
     * upper-cased, using the default locale, so "abc" gives "Abc" and the rest keeps its case.
     */
    public static String capitalize(String s) {
        if( s.length() == 0 ) return s;
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /**
     * Returns the raw resource text. Any placeholder in it is left for the caller to fill in.
     */
    public static String getLiveContentWebsiteMessage(Context context) {
        String message = context.getResources().getString(R.string.livecontent_website_message_with_placeholder);
        return message;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Reads the asset line by line and joins the lines with no separator, so "a\nb" comes back as
     * "ab". Decoding uses the platform default charset. An IOException from open() reaches the
     * caller. The finally block closes the asset stream whether reading succeeds or throws.
     */
    public static String readAssetText(Context context, String filename) throws IOException {
        InputStream in = context.getResources().getAssets().open(filename, AssetManager.ACCESS_RANDOM);
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            StringBuilder buffer = new StringBuilder();
            String currentLine;
            while ((currentLine = r.readLine()) != null) {
                buffer.append(currentLine);
            }
            return buffer.toString();
        } finally {
            in.close();
        }
    }

    /**
     * Maps each character on its own and appends the result to a buffer, so the output can be
     * longer than the input. Umlauts, ß, æ, œ and þ expand to two letters: "Größe" becomes
     * "Groesse" and "Þór" becomes "THor". Most other listed accented letters reduce to their base
     * letter, keeping case. A null argument throws NullPointerException.
     */
    public static String toAsciiLetters(String s) {
        StringBuffer buff = new StringBuffer();
        for( int i = 0; i< s.length(); i++) {
            switch( s.charAt(i) ) {
                case 'û':
                case 'ú':
                case 'ù':
                    buff.append("u");
                    break;
                case 'ü':
                    buff.append("ue");
                    break;
                case 'ÿ':
                case 'ý':
                    buff.append("y");
                    break;
                case 'ô':
                case 'ó':
                case 'ò':
                case 'õ':
                case 'ø':
                    buff.append("o");
                    break;
                case 'ö':
                    buff.append("oe");
                    break;
                case 'é':
                case 'è':
                case 'ê':
                case 'ë':
                    buff.append("e");
                    break;
                case 'ï':
                case 'í':
                case 'ì':
                case 'î':
                    buff.append("i");
                    break;
                case 'ð':
                    buff.append("d");
                    break;
                case 'Ð':
                    buff.append("D");
                    break;
                case 'â':
                case 'á':
                case 'ã':
                case 'å':
                case 'à':
                    buff.append("a");
                    break;
                case 'ä':
                case 'æ':
                    buff.append("ae");
                    break;
                case 'ß':
                    buff.append("ss");
                    break;
                case 'ñ':
                    buff.append("n");
                    break;
                case 'ç':
                    buff.append("c");
                    break;
                case 'Ö':
                    buff.append("OE");
                    break;
                case 'Ç':
                    buff.append("C");
                    break;
                case 'Å':
                case 'Â':
                case 'Ã':
                case 'À':
                case 'Á':
                    buff.append("A");
                    break;
                case 'Ô':
                case 'Õ':
                case 'Ò':
                case 'Ó':
                case 'Ø':
                    buff.append("O");
                    break;
                case 'Ä':
                case 'Æ':
                    buff.append("AE");
                    break;
                case 'Ë':
                case 'É':
                case 'Ê':
                case 'È':
                    buff.append("E");
                    break;
                case 'Î':
                case 'Ï':
                case 'Ì':
                case 'Í':
                    buff.append("I");
                    break;
                case 'Þ':
                    buff.append("TH");
                    break;
                case 'Û':
                case 'Ù':
                case 'Ú':
                    buff.append("U");
                    break;
                case 'Ý':
                case 'Ÿ':
                    buff.append("Y");
                    break;
                case 'Œ':
                    buff.append("OE");
                    break;
                case 'œ':
                    buff.append("oe");
                    break;
                case 'Ü':
                    buff.append("UE");
                    break;
                case 'þ':
                    buff.append("th");
                    break;
                case 'Ñ':
                    buff.append("N");
                    break;
                // Any character not in the table, such as 'č', or a separate combining accent
                // mark, is copied through unchanged.
                default:
                    buff.append(s.charAt(i));
                    break;
            }
        }
        return buff.toString();
    }

    /**
     * Null stays null. Otherwise String.trim strips leading and trailing characters at or below
     * the space character.
     */
    public static String trimOrNull( String s ) {
        return s == null ? null : s.trim();
    }

    /**
     * A null input yields "" rather than null. Otherwise it keeps at most the first i characters:
     * truncate("abcdef", 3) gives "abc", and an i beyond the length returns the whole string. A
     * negative i makes substring throw StringIndexOutOfBoundsException.
     */
    public static String truncate(String s, int i) {
        return s == null ? "" : s.substring(0, Math.min(s.length(), i));
    }

    /**
     * "&amp;" is replaced last so each entity is decoded only once: "&amp;lt;" becomes "&lt;", not
     * "<". Only these five named entities are handled; numeric ones stay as they are.
     */
    public static String unescapeHtmlEntities( String text) {
        // A null input returns null before any replace call is made.
        if( text == null ) return null;
        text =  text.replace("&quot;", "\"");
        text =  text.replace("&apos;", "'");
        text =  text.replace("&lt;", "<");
        text =  text.replace("&gt;", ">");
        text =  text.replace("&amp;", "&");
        return text;
    }
}
