// Stand-in for the WeChat SDK (com.tencent.mm.opensdk.modelbiz): a request to open a WeChat mini program.
package com.tencent.mm.opensdk.modelbiz;

public class WXLaunchMiniProgram {

    public static class Req {
        /** The released version of a mini program. */
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

        public String userName;
        public String path;
        public int miniprogramType;
    }
}
