/* Stand-in for the old AMap SDK's MapActivity (not served by any registry): a plain Activity that keeps the map mode asked for. */
package com.amap.mapapi.map;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	public static final int MAP_MODE_VECTOR = 2;
	private int mapMode;

	public void setMapMode(int mode) {
		mapMode = mode;
	}

	protected boolean isRouteDisplayed() {
		return false;
	}
}
