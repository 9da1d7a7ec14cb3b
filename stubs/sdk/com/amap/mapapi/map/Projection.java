/* Stand-in for the old AMap SDK's Projection (not served by any registry): a plain linear mapping between points and the MapView's pixels around its centre. */
package com.amap.mapapi.map;

import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;

public final class Projection {
	private static final double METRES_PER_DEGREE = 111320;
	private final int width, height, centerLatE6, centerLonE6;
	/** Pixels per degree (256 pixels span the world at zoom 0). */
	private final double scale;

	Projection(MapView mapView) {
		width = mapView.getWidth();
		height = mapView.getHeight();
		centerLatE6 = mapView.getMapCenter().getLatitudeE6();
		centerLonE6 = mapView.getMapCenter().getLongitudeE6();
		scale = 256 * Math.pow(2, mapView.getZoomLevel()) / 360;
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null)
			out = new Point();
		out.x = (int) Math.round(width / 2 + (point.getLongitudeE6() - centerLonE6) / 1E6 * scale);
		out.y = (int) Math.round(height / 2 - (point.getLatitudeE6() - centerLatE6) / 1E6 * scale);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		return new GeoPoint((int) Math.round(centerLatE6 - (y - height / 2) / scale * 1E6),
				(int) Math.round(centerLonE6 + (x - width / 2) / scale * 1E6));
	}

	public float metersToEquatorPixels(float meters) {
		return (float) (meters / METRES_PER_DEGREE * scale);
	}
}
