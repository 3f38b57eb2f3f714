// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.map): the map's controls, kept as set.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {
    private int scaleViewPosition;
    private boolean zoomGesturesEnabled;

    public void setScaleViewPosition(int position) {
        scaleViewPosition = position;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
