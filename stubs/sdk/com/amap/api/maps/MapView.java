/* Stand-in for the AMap SDK's MapView (not served by any registry): no map tiles; a plain View drawing its AMap's lines, circles and markers (as dots) around the camera, which turns a tap into a marker or map click. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {
	private static final double METRES_PER_DEGREE = 111320;
	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/** Pixels per degree at the camera's zoom (256 pixels span the world at zoom 0). */
	private double scale() {
		return 256 * Math.pow(2, map.getCameraPosition().zoom) / 360;
	}

	private PointF toScreen(LatLng point) {
		LatLng target = map.getCameraPosition().target;
		return new PointF((float) (getWidth() / 2 + (point.longitude - target.longitude) * scale()),
				(float) (getHeight() / 2 - (point.latitude - target.latitude) * scale()));
	}

	private LatLng fromScreen(float x, float y) {
		LatLng target = map.getCameraPosition().target;
		return new LatLng(target.latitude - (y - getHeight() / 2) / scale(), target.longitude + (x - getWidth() / 2) / scale());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xfff2efe9);
		for (Circle circle : map.getCircles()) {
			PointF c = toScreen(circle.getCenter());
			float r = (float) (circle.getRadius() / METRES_PER_DEGREE * scale());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(circle.getFillColor());
			canvas.drawCircle(c.x, c.y, r, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(circle.getStrokeColor());
			paint.setStrokeWidth(circle.getStrokeWidth());
			canvas.drawCircle(c.x, c.y, r, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		for (Polyline line : map.getPolylines()) {
			paint.setColor(line.getColor());
			paint.setStrokeWidth(line.getWidth());
			List<LatLng> points = line.getPoints();
			for (int i = 1; i < points.size(); i++) {
				PointF a = toScreen(points.get(i - 1)), b = toScreen(points.get(i));
				canvas.drawLine(a.x, a.y, b.x, b.y, paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.RED);
		for (Marker marker : map.getMarkers()) {
			PointF p = toScreen(marker.getPosition());
			canvas.drawCircle(p.x, p.y, 8, paint);
		}
	}

	/** A tap on a marker goes to the marker click listener (an unhandled one shows its info window); elsewhere to the map click listener. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		float slop = 24 * getResources().getDisplayMetrics().density;
		List<Marker> markers = map.getMarkers();
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			PointF p = toScreen(marker.getPosition());
			if (Math.hypot(p.x - event.getX(), p.y - event.getY()) <= slop) {
				AMap.OnMarkerClickListener listener = map.getOnMarkerClickListener();
				if (listener == null || !listener.onMarkerClick(marker))
					marker.showInfoWindow();
				return true;
			}
		}
		if (map.getOnMapClickListener() != null)
			map.getOnMapClickListener().onMapClick(fromScreen(event.getX(), event.getY()));
		return true;
	}
}
