/* Stand-in for the AMap SDK's Marker (not served by any registry): a marker kept on the plain map view, with its info window shown as a child view. */
package com.amap.api.maps.model;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;

public final class Marker {
	private static final String INFO_WINDOW = "amap.infowindow";
	private final AMap map;
	private final ViewGroup host;
	private final MarkerOptions options;
	private LatLng position;
	private float rotateAngle;
	private View infoWindow;

	public Marker(AMap map, ViewGroup host, MarkerOptions options) {
		this.map = map;
		this.host = host;
		this.options = options;
		this.position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		host.invalidate();
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public BitmapDescriptor getIcon() {
		return options.icon;
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setRotateAngle(float rotateAngle) {
		this.rotateAngle = rotateAngle;
		host.invalidate();
	}

	/** Asks the map's InfoWindowAdapter for the window (else title and snippet) and shows it over the map, one at a time. */
	public void showInfoWindow() {
		View old = host.findViewWithTag(INFO_WINDOW);
		if (old != null)
			host.removeView(old);
		AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
		View window = adapter == null ? null : adapter.getInfoWindow(this);
		if (window == null && adapter != null)
			window = adapter.getInfoContents(this);
		if (window == null) {
			TextView text = new TextView(host.getContext());
			text.setText(options.snippet == null ? options.title : options.title + "\n" + options.snippet);
			window = text;
		}
		window.setTag(INFO_WINDOW);
		host.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		infoWindow = window;
	}

	public void hideInfoWindow() {
		if (isInfoWindowShown())
			host.removeView(infoWindow);
		infoWindow = null;
	}

	public boolean isInfoWindowShown() {
		return infoWindow != null && infoWindow.getParent() == host;
	}

	/** Removes the marker (and its info window) from the map. */
	public void destroy() {
		hideInfoWindow();
		map.getMarkers().remove(this);
		host.invalidate();
	}
}
