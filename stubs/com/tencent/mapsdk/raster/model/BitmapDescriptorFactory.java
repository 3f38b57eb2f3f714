// Stand-in for the Tencent map SDK (com.tencent.mapsdk.raster.model): makes marker pictures.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor();
    }
}
