/*
 * Stand-in for TikXml's converter-htmlescape module (not served here): a String converter that
 * resolves HTML entities when reading and escapes the XML/HTML special characters when writing.
 */
package com.tickaroo.tikxml.converter.htmlescape;

import com.tickaroo.tikxml.TypeConverter;

public class HtmlEscapeStringConverter implements TypeConverter<String> {

    /**
     * This stub resolves only the named entities in this table, and any other name stays as
     * written; a full HTML unescaper, by contrast, resolves every named character reference.
     */
    private static final String[][] NAMED = {
            {"amp", "&"}, {"lt", "<"}, {"gt", ">"}, {"quot", "\""}, {"apos", "'"}, {"nbsp", "\u00a0"},
            {"auml", "ä"}, {"ouml", "ö"}, {"uuml", "ü"}, {"Auml", "Ä"}, {"Ouml", "Ö"}, {"Uuml", "Ü"},
            {"szlig", "ß"}, {"euro", "€"}, {"ndash", "–"}, {"mdash", "—"}, {"bdquo", "„"}, {"ldquo", "“"},
            {"rdquo", "”"}, {"lsquo", "‘"}, {"rsquo", "’"}, {"hellip", "…"}, {"copy", "©"}, {"eacute", "é"},
            {"egrave", "è"}, {"aacute", "á"}, {"agrave", "à"}, {"laquo", "«"}, {"raquo", "»"}, {"shy", "\u00ad"}
    };

    @Override
    public String read(String value) {
        if (value == null || value.indexOf('&') < 0) return value;
        StringBuilder out = new StringBuilder(value.length());
        int i = 0;
        while (i < value.length()) {
            char c = value.charAt(i);
            int end = c == '&' ? value.indexOf(';', i) : -1;
            String resolved = end > i + 1 && end - i <= 10 ? resolve(value.substring(i + 1, end)) : null;
            if (resolved != null) {
                out.append(resolved);
                i = end + 1;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private static String resolve(String entity) {
        try {
            if (entity.startsWith("#x") || entity.startsWith("#X")) {
                return new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
            }
            if (entity.startsWith("#")) {
                return new String(Character.toChars(Integer.parseInt(entity.substring(1))));
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        for (String[] named : NAMED) {
            if (named[0].equals(entity)) return named[1];
        }
        return null;
    }

    @Override
    public String write(String value) {
        if (value == null) return null;
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
