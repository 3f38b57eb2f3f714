/*
 * Declares string keys and key arrays as static finals, all filled by StringDecoder.decode when
 * the class initializes. Nothing here is computed after that. Other code reads the fields
 * directly, and the arrays group keys into fixed-size sets.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringDecoder;

/**
 * Each initializer calls a method, so none of these fields is a compile-time constant. Other
 * classes read them at runtime rather than inlining them, and the first read of any field runs
 * every decode call in declaration order.
 */
public class ReportKeys {

    /**
     * An exception thrown by any decode call here would abort static initialization. It would
     * surface as ExceptionInInitializerError on first use and NoClassDefFoundError on later uses.
     */
    public static final String keyB = StringDecoder.decode("");
    public static final String keyC = StringDecoder.decode("");
    public static final String keyD = StringDecoder.decode("");
    public static final String keyF = StringDecoder.decode("");
    public static final String keyG = StringDecoder.decode("");
    public static final String keyH = StringDecoder.decode("");
    public static final String keyJ = StringDecoder.decode("");
    public static final String keyK = StringDecoder.decode("");
    public static final String keyL = StringDecoder.decode("");
    public static final String keyN = StringDecoder.decode("");
    public static final String keyO = StringDecoder.decode("");
    public static final String keyP = StringDecoder.decode("");
    public static final String keyR = StringDecoder.decode("");
    public static final String keyS = StringDecoder.decode("");
    public static final String keyT = StringDecoder.decode("");
    public static final String keyV = StringDecoder.decode("");
    public static final String keyW = StringDecoder.decode("");
    public static final String keyX = StringDecoder.decode("");
    public static final String keyZ = StringDecoder.decode("");
    public static final String keyA2 = StringDecoder.decode("");
    public static final String keyB2 = StringDecoder.decode("");
    public static final String keyD2 = StringDecoder.decode("");
    public static final String keyE2 = StringDecoder.decode("");
    public static final String keyF2 = StringDecoder.decode("");
    public static final String keyH2 = StringDecoder.decode("");
    public static final String keyI2 = StringDecoder.decode("");
    public static final String keyJ2 = StringDecoder.decode("");
    public static final String keyK2 = StringDecoder.decode("");
    public static final String keyL2 = StringDecoder.decode("");
    public static final String keyM2 = StringDecoder.decode("");
    public static final String keyN2 = StringDecoder.decode("");
    public static final String keyO2 = StringDecoder.decode("");

    /**
     * Holds five entries. Final fixes only the array reference, so element slots stay writable and
     * a write by any caller is seen by every other reader.
     */
    public static final String[] keyArrayA = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    /**
     * Has zero elements, so a loop over it runs no iterations and reading index 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] emptyKeys = {};

    public static final String[] keyArrayI = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    /**
     * Holds twelve entries, the largest group here; indexes run 0 to 11.
     */
    public static final String[] keyArrayM = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    /**
     * Holds four entries, as keyArrayI does.
     */
    public static final String[] keyArrayQ = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    /**
     * Holds eleven entries, indexes 0 to 10.
     */
    public static final String[] keyArrayU = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    /**
     * Holds two entries, like keyArrayC and keyArrayG below.
     */
    public static final String[] keyArrayY = {
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    public static final String[] keyArrayC = {
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    public static final String[] keyArrayG = {
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
}
