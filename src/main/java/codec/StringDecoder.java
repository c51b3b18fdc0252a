package codec;

/**
 * Holds the place of the code's hidden strings: nothing is decoded, the fallback is returned.
 */
public class StringDecoder {
    /**
     * Returns fallback as given; data is never read.
     */
    public static String decode(byte[] data, String fallback) {
        return fallback;
    }
}
