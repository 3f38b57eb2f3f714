// Stand-in for RePlugin (com.qihoo360.replugin.model): what is known of an installed plug-in (none is installed).
package com.qihoo360.replugin.model;

public class PluginInfo {

    private final String name;

    public PluginInfo(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
