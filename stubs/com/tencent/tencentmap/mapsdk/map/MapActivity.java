// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.map): the base of a screen that shows a map;
// the plain map view needs nothing from it.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
