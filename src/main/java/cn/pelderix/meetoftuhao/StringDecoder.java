package cn.pelderix.meetoftuhao;

/**
 * The app's string literals were taken out and written as {@code decode("")}.
 * This is no decoder: it returns its argument unchanged.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
