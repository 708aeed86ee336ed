package text;

/** Character tests shared by the text helpers. */
class BaseCharUtils {

    /** A UTF-16 surrogate (half of an emoji or other supplementary character) or a symbol of the Misc Symbols and Dingbats blocks. */
    public static boolean isEmojiChar(char ch) {
        return Character.isSurrogate(ch) || (ch >= 0x2600 && ch <= 0x27BF);
    }

    public static String getCharName(char ch) {
        return Character.getName(ch);
    }
}
