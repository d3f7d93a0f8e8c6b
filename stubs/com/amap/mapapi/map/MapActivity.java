// Stand-in for the AMap map SDK (com.amap.mapapi): the activity that hosts a MapView.
package com.amap.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
