/* Stand-in for the AMap SDK's Circle (not served by any registry): a circle (radius in metres) kept on the plain map view. */
package com.amap.api.maps.model;

import android.view.View;

public final class Circle {
	private final View host;
	private final CircleOptions options;
	private LatLng center;
	private double radius;

	public Circle(View host, CircleOptions options) {
		this.host = host;
		this.options = options;
		center = options.center;
		radius = options.radius;
	}

	public LatLng getCenter() {
		return center;
	}

	public void setCenter(LatLng center) {
		this.center = center;
		host.invalidate();
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
		host.invalidate();
	}

	public int getStrokeColor() {
		return options.strokeColor;
	}

	public int getFillColor() {
		return options.fillColor;
	}

	public float getStrokeWidth() {
		return options.strokeWidth;
	}
}
