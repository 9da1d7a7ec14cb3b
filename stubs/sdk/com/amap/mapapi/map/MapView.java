/* Stand-in for the old AMap SDK's MapView (not served by any registry): no map tiles; a plain View that keeps its centre, zoom and overlays, draws the overlays, offers taps to them and places child views at their points. */
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	/** Places a child view with the given gravity (e.g. 81 = bottom centre) against a point of the map. */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public final GeoPoint point;
		public final int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height, alignment);
			this.point = point;
			this.alignment = alignment;
		}
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	/** Until moved, the map looks at Beijing. */
	private GeoPoint center = new GeoPoint(39909230, 116397428);
	private int zoom = 10;
	private boolean builtInZoomControls;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public MapController getController() {
		return controller;
	}

	/** The overlays, drawn first to last (the live list). */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	void setCenter(GeoPoint point) {
		if (point == null)
			return;
		center = point;
		requestLayout();
		invalidate();
	}

	void setZoom(int level) {
		zoom = level;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xfff2efe9);
		for (Overlay overlay : new ArrayList<Overlay>(overlays))
			overlay.draw(canvas, this, false);
	}

	/** A tap goes to the overlays, top first, until one handles it. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		GeoPoint p = getProjection().fromPixels((int) event.getX(), (int) event.getY());
		List<Overlay> list = new ArrayList<Overlay>(overlays);
		for (int i = list.size() - 1; i >= 0; i--)
			if (list.get(i).onTap(p, this))
				break;
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Projection projection = getProjection();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child.getLayoutParams() instanceof LayoutParams) || ((LayoutParams) child.getLayoutParams()).point == null)
				continue;
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			Point pt = projection.toPixels(lp.point, null);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK, vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
			int x = pt.x - (horizontal == Gravity.CENTER_HORIZONTAL ? w / 2 : horizontal == Gravity.RIGHT ? w : 0);
			int y = pt.y - (vertical == Gravity.CENTER_VERTICAL ? h / 2 : vertical == Gravity.BOTTOM ? h : 0);
			child.layout(x, y, x + w, y + h);
		}
	}
}
