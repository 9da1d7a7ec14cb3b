/* Stand-in for the old AMap SDK's MyLocationOverlay (not served by any registry): this phone's own position from Android's LocationManager, drawn as a dot. */
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay {
	private final LocationManager locationManager;
	private final MapView mapView;
	private final List<Runnable> firstFix = new ArrayList<Runnable>();
	private boolean compass;
	private GeoPoint myLocation;
	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
			mapView.invalidate();
			List<Runnable> waiting = new ArrayList<Runnable>(firstFix);
			firstFix.clear();
			for (Runnable runnable : waiting)
				runnable.run();
		}
	};

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void enableCompass() {
		compass = true;
	}

	/** Listens to the GPS and network providers; false when none could be used. */
	public boolean enableMyLocation() {
		boolean enabled = false;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				Location last = locationManager.getLastKnownLocation(provider);
				locationManager.requestLocationUpdates(provider, 1000, 0, listener, Looper.getMainLooper());
				enabled = true;
				if (last != null && myLocation == null)
					listener.onLocationChanged(last);
			} catch (RuntimeException e) { // no such provider, or no permission
			}
		}
		return enabled;
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(listener);
	}

	/** This phone's last position, or null before the first fix. */
	public GeoPoint getMyLocation() {
		return myLocation;
	}

	/** Runs the task now if there is a fix, else when the first one comes. */
	public boolean runOnFirstFix(Runnable task) {
		if (myLocation != null) {
			task.run();
			return true;
		}
		firstFix.add(task);
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || myLocation == null)
			return;
		Point pt = mapView.getProjection().toPixels(myLocation, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLUE);
		canvas.drawCircle(pt.x, pt.y, 8, paint);
	}
}
