// Stand-in for RePlugin (com.qihoo360.replugin): the host's settings. a(boolean) is the obfuscated name the app calls:
// whether plug-in signatures are checked.
package com.qihoo360.replugin;

public class RePluginConfig {

    boolean verifySign;

    RePluginEventCallbacks eventCallbacks;

    RePluginCallbacks callbacks;

    public RePluginConfig a(boolean verifySign) {
        this.verifySign = verifySign;
        return this;
    }

    public RePluginConfig setEventCallbacks(RePluginEventCallbacks callbacks) {
        this.eventCallbacks = callbacks;
        return this;
    }
}
