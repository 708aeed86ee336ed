package text;

/** Unicode properties of characters, as the platform knows them. */
final class CharProperties {

    private CharProperties() {
    }

    static int getCharType(int codePoint) {
        return Character.getType(codePoint);
    }

    static boolean isWhitespace(char ch) {
        return Character.isWhitespace(ch);
    }
}
