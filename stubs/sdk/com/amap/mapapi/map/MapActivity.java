package com.amap.mapapi.map;

import android.app.Activity;

/**
 * Stand-in for the map SDK's MapActivity (com.amap.mapapi.map): the base activity of screens
 * that hold a MapView. The stand-in MapView keeps all of its own state, so this is a plain
 * activity.
 */
public class MapActivity extends Activity {
}
