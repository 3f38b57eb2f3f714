// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.map): the map renderer. Nothing is drawn: the
// markers and the camera (centre and zoom) are kept in fields.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng center;
    private int zoom;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setCenter(LatLng latLng) {
        center = latLng;
    }

    /** Moves the camera to the point (at once: there is no animation here). */
    public void animateTo(LatLng latLng) {
        center = latLng;
    }

    public void setZoom(int level) {
        zoom = level;
    }
}
