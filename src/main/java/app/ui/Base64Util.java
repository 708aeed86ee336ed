/*
 * Encodes bytes to standard Base64 text with '=' padding. A static block fills the 64-character
 * alphabet once, encodeBytes maps each group of 3 input bytes to 4 output characters from it, and
 * encode and encodeString pass whole arrays or strings into encodeBytes.
 */
package app.ui;

public class Base64Util {

    /**
     * Index i holds the character for the 6-bit value i: A–Z for 0–25, a–z for 26–51, digits for
     * 52–61, then '+' and '/'.
     */
    static private final char[] alphabet = new char[64];

    /**
     * Reverse lookup by character code: -1 for characters outside the alphabet, otherwise their
     * 6-bit value.
     */
    private static byte[] decodeTable = new byte[128];

    static {

        System.getProperty("line.separator");

        int pos = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            alphabet[pos++] = c;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            alphabet[pos++] = c;
        }
        for (char c = '0'; c <= '9'; c++) {
            alphabet[pos++] = c;
        }

        alphabet[pos++] = '+';
        alphabet[pos++] = '/';


        for (int i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 0; i < 64; i++) {
            decodeTable[alphabet[i]] = (byte) i;
        }
    }

    public static char[] encode(byte[] input) {
        return encodeBytes(input, 0, input.length);
    }

    public static char[] encodeBytes(final byte[] input, final int offset, final int len) {
        // Count of real, non-padding output characters; any slot at or past it becomes '='.
        // Example: len 1 gives 2 real characters of 4, len 2 gives 3 of 4, len 3 gives 4 of 4.
        int requiredBufferLength = (len * 4 + 2) / 3;

        char[] outputBufferFinal = new char[(len + 2) / 3 * 4];
        int inputIndex = offset;
        int outputBufferIndex = 0;
        int gobble;
        int limit = offset + len;
        while (inputIndex < limit) {
            gobble = input[inputIndex++] & 0xff;
            int b0 = gobble;

            // Missing trailing bytes count as zero so the bit arithmetic below stays valid; the
            // characters they produce are replaced by padding.
            int b1 = 0;
            if (inputIndex < limit) {
                gobble = input[inputIndex++] & 0xff;
                b1 = gobble;
            }

            int b2 = 0;
            if (inputIndex < limit) {
                gobble = input[inputIndex++] & 0xff;
                b2 = gobble;
            }

            int i0 = (b0 >>> 2);
            int i1 = ((b0 & 0x3) << 4) | (b1 >>> 4);
            int i2 = ((b1 & 0xf) << 2) | (b2 >>> 6);
            int i3 = (b2 & 0x3f);

            outputBufferFinal[outputBufferIndex++] = alphabet[i0];
            outputBufferFinal[outputBufferIndex++] = alphabet[i1];
            outputBufferFinal[outputBufferIndex] =
                    outputBufferIndex < requiredBufferLength ? alphabet[i2] : '=';
            outputBufferIndex++;
            outputBufferFinal[outputBufferIndex] =
                    outputBufferIndex < requiredBufferLength ? alphabet[i3] : '=';
            outputBufferIndex++;
        }

        return outputBufferFinal;
    }

    public static String encodeString(String input) {
        // getBytes() uses the platform default charset.
        return new String(encode(input.getBytes()));
    }
}
