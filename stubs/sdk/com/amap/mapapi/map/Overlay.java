/* Stand-in for the old AMap SDK's Overlay (not served by any registry): something the MapView draws over its plain background and offers taps to. */
package com.amap.mapapi.map;

import android.graphics.Canvas;

import com.amap.mapapi.core.GeoPoint;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Returns true when the overlay handled the tap. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
