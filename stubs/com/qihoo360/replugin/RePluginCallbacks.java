// Stand-in for RePlugin (com.qihoo360.replugin): the host's hooks. a(Context, String, Intent, int) is the obfuscated
// name of the hook asked before an activity starts; true would mean a plug-in took the start over, and with no
// plug-ins none does.
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class RePluginCallbacks {

    protected final Context context;

    public RePluginCallbacks(Context context) {
        this.context = context;
    }

    public boolean a(Context context, String callingPkg, Intent intent, int requestCode) {
        return false;
    }
}
