// Stand-in for RePlugin (com.qihoo360.replugin), the plug-in host framework: a plain Application base. It asks the
// subclass for its config and callbacks when it is attached, as the host does, and keeps them; no plug-ins exist.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

public class RePluginApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        RePluginConfig config = createConfig();
        config.callbacks = createCallbacks();
        RePlugin.config = config;
    }

    protected RePluginConfig createConfig() {
        return new RePluginConfig();
    }

    protected RePluginCallbacks createCallbacks() {
        return new RePluginCallbacks(this);
    }
}
