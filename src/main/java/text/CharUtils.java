/*
 * Static helpers that forward each call unchanged: code point type and whitespace checks go to
 * CharProperties, and emoji and name lookups go to BaseCharUtils.
 */
package text;

public final class CharUtils extends BaseCharUtils {

    public static int getCharType(int codePoint) {
        return CharProperties.getCharType(codePoint);
    }

    public static boolean isWhitespace(char ch) {
        return CharProperties.isWhitespace(ch);
    }

    public static boolean isEmojiChar(char ch) {
        return BaseCharUtils.isEmojiChar(ch);
    }

    public static String getCharName(char ch) {
        return BaseCharUtils.getCharName(ch);
    }
}
