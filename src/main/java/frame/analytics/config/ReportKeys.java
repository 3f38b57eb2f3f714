package frame.analytics.config;

import cn.pelderix.meetoftuhao.ChatStrings;

public class ReportKeys {

    public static final String keyB = ChatStrings.decode("");
    public static final String keyC = ChatStrings.decode("");
    public static final String keyD = ChatStrings.decode("");
    public static final String keyF = ChatStrings.decode("");
    public static final String keyG = ChatStrings.decode("");
    public static final String keyH = ChatStrings.decode("");
    public static final String keyJ = ChatStrings.decode("");
    public static final String keyK = ChatStrings.decode("");
    public static final String keyL = ChatStrings.decode("");
    public static final String keyN = ChatStrings.decode("");
    public static final String keyO = ChatStrings.decode("");
    public static final String keyP = ChatStrings.decode("");
    public static final String keyR = ChatStrings.decode("");
    public static final String keyS = ChatStrings.decode("");
    public static final String keyT = ChatStrings.decode("");
    public static final String keyV = ChatStrings.decode("");
    public static final String keyW = ChatStrings.decode("");
    public static final String keyX = ChatStrings.decode("");
    public static final String keyZ = ChatStrings.decode("");
    public static final String keyA2 = ChatStrings.decode("");
    public static final String keyB2 = ChatStrings.decode("");
    public static final String keyD2 = ChatStrings.decode("");
    public static final String keyE2 = ChatStrings.decode("");
    public static final String keyF2 = ChatStrings.decode("");
    public static final String keyH2 = ChatStrings.decode("");
    public static final String keyI2 = ChatStrings.decode("");
    public static final String keyJ2 = ChatStrings.decode("");
    public static final String keyK2 = ChatStrings.decode("");
    public static final String keyL2 = ChatStrings.decode("");
    public static final String keyM2 = ChatStrings.decode("");
    public static final String keyN2 = ChatStrings.decode("");
    public static final String keyO2 = ChatStrings.decode("");

    public static final String[] keyArrayA = {
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode("")
    };

    public static final String[] emptyKeys = {};

    public static final String[] keyArrayI = {
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode("")
    };

    public static final String[] keyArrayM = {
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode("")
    };

    public static final String[] keyArrayQ = {
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode("")
    };

    public static final String[] keyArrayU = {
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode(""),
            ChatStrings.decode("")
    };

    public static final String[] keyArrayY = {
            ChatStrings.decode(""),
            ChatStrings.decode("")
    };

    public static final String[] keyArrayC = {
            ChatStrings.decode(""),
            ChatStrings.decode("")
    };

    public static final String[] keyArrayG = {
            ChatStrings.decode(""),
            ChatStrings.decode("")
    };
}
