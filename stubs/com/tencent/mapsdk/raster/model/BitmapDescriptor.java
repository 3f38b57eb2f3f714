// Stand-in for the Tencent map SDK (com.tencent.mapsdk.raster.model): a marker's picture (only the default one).
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
}
