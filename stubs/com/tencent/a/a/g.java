// Stand-in for the Tencent location SDK (com.tencent.a.a, obfuscated names as the app calls them): a location
// request: a() makes one, a(long) sets the interval, a(int) the level of detail.
package com.tencent.a.a;

public class g {
    private long interval;
    private int level;

    public static g a() {
        return new g();
    }

    public g a(long interval) {
        this.interval = interval;
        return this;
    }

    public g a(int level) {
        this.level = level;
        return this;
    }
}
