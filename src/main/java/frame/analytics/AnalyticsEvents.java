package frame.analytics;

import cn.pelderix.meetoftuhao.StringDecoder;

public class AnalyticsEvents {

    private static final String tag= StringDecoder.decode("");

    public static void logEvent1(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent2(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent3(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent4(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent5(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent6(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent7(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent8(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent9(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent10(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent11(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent12(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent13(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent14(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent15(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent16(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent17(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent18(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent19(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent20(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent21(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent22(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent23(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent24(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent25(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent26(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent27(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent28(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent29(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent30(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent31(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent32(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent33(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent34(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent35(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent36(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent37(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent38(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent39(){Analytics.onEvent(StringDecoder.decode(""));}

    public static void logNamedEvent1(String suffix){Analytics.onEvent(StringDecoder.decode("") + suffix);}

    public static void logEvent40(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent41(){Analytics.onEvent(StringDecoder.decode(""));}

    public static void logNamedEvent2(String suffix){Analytics.onEvent(StringDecoder.decode("") + suffix);}

    public static void logEvent42(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent43(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent44(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent45(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent46(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent47(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent48(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent49(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent50(){Analytics.onEvent(StringDecoder.decode(""));}

    public static void logSanitizedEvent1(String text){Analytics.onEvent(StringDecoder.decode("")+text.replaceAll(StringDecoder.decode(""),StringDecoder.decode(""))); }
    public static void logSanitizedEvent2(String text){Analytics.onEvent(StringDecoder.decode("")+text.replaceAll(StringDecoder.decode(""),StringDecoder.decode(""))); }
    public static void logSanitizedEvent3(String text){Analytics.onEvent(StringDecoder.decode("")+text.replaceAll(StringDecoder.decode(""),StringDecoder.decode(""))); }
    public static void logEvent51(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent52(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent53(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent54(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent55(){Analytics.onEvent(StringDecoder.decode(""));}

    public static void logRawEvent(String event){Analytics.onEvent(event);}
    public static void logEvent56(){Analytics.onEvent(StringDecoder.decode(""));}

    public static void logCountedEvent1(int count){Analytics.onEvent(StringDecoder.decode("")+count);}
    public static void logCountedEvent2(int count){Analytics.onEvent(StringDecoder.decode("")+count);}
    public static void logCountedEvent3(int count){Analytics.onEvent(StringDecoder.decode("")+count);}
    public static void logCountedEvent4(int count){Analytics.onEvent(StringDecoder.decode("")+count);}

    public static void logEvent57(){Analytics.onEvent(StringDecoder.decode(""));}
    public static void logEvent58(){Analytics.onEvent(StringDecoder.decode(""));}
}
