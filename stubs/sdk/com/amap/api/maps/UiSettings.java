/* Stand-in for the AMap SDK's UiSettings (not served by any registry): keeps which map controls and gestures are on. */
package com.amap.api.maps;

public final class UiSettings {
	private boolean zoomControls = true, scrollGestures = true, zoomGestures = true, tiltGestures = true,
			rotateGestures = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGestures = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}
}
