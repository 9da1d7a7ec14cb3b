/* Stand-in for the AMap SDK's CircleOptions (not served by any registry): centre, radius and colours of a new circle. */
package com.amap.api.maps.model;

public final class CircleOptions {
	LatLng center;
	double radius;
	int strokeColor = 0xff000000, fillColor;
	float strokeWidth = 10f;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public CircleOptions fillColor(int color) {
		fillColor = color;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}
}
