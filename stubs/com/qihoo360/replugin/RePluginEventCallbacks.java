// Stand-in for RePlugin (com.qihoo360.replugin): the events of plug-in installs and starts. With no plug-ins none
// of them is fired; the defaults do nothing.
package com.qihoo360.replugin;

import android.content.Context;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginEventCallbacks {

    public enum InstallResult {
    }

    protected final Context context;

    public RePluginEventCallbacks(Context context) {
        this.context = context;
    }

    public void onInstallPluginSucceed(PluginInfo info) {
    }

    public void onInstallPluginFailed(String pluginName, InstallResult result) {
    }

    public void onStartActivityCompleted(String pluginName, String filePath, boolean result) {
    }
}
