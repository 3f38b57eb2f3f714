// Stand-in for RePlugin (com.qihoo360.replugin): the host's entry. Keeps the config and the accepted certificate
// signatures; no plug-in is ever installed.
package com.qihoo360.replugin;

import java.util.ArrayList;
import java.util.List;

public class RePlugin {

    static RePluginConfig config;

    static final List<String> certSignatures = new ArrayList<String>();

    public static void addCertSignature(String signature) {
        certSignatures.add(signature);
    }
}
