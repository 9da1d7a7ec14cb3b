/* Stand-in for the old AMap SDK's MapController (not served by any registry): moves its MapView's centre and zoom. */
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

public final class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.setCenter(point);
	}

	/** Moves at once; nothing is animated. */
	public void animateTo(GeoPoint point) {
		mapView.setCenter(point);
	}

	public void setZoom(int zoom) {
		mapView.setZoom(zoom);
	}
}
