/* Stand-in for the old AMap SDK's ItemizedOverlay (not served by any registry): takes its items from the subclass on populate(), draws the marker at each and turns a tap on one into onTap(index). */
package com.amap.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private static final int TAP_SLOP = 20;
	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();
	private Item focus;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the drawable's bounds so that its bottom centre is at (0, 0). */
	protected static Drawable boundCenterBottom(Drawable marker) {
		if (marker != null && marker.getIntrinsicWidth() > 0 && marker.getIntrinsicHeight() > 0) {
			int w = marker.getIntrinsicWidth(), h = marker.getIntrinsicHeight();
			marker.setBounds(-w / 2, -h, w - w / 2, 0);
		}
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items again from the subclass: size() of them, each from createItem(i). */
	protected final void populate() {
		items.clear();
		for (int i = 0, n = size(); i < n; i++)
			items.add(createItem(i));
	}

	public final Item getItem(int i) {
		return items.get(i);
	}

	public void setFocus(Item item) {
		focus = item;
	}

	public Item getFocus() {
		return focus;
	}

	/** Called when item index was tapped; returns true when handled. */
	protected boolean onTap(int index) {
		return false;
	}

	/** Finds the top item under the tap (its marker's bounds, else a small square) and hands it to onTap(index). */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(p, null);
		Rect bounds = defaultMarker == null ? new Rect() : new Rect(defaultMarker.getBounds());
		if (bounds.isEmpty())
			bounds.set(-TAP_SLOP, -TAP_SLOP, TAP_SLOP, TAP_SLOP);
		for (int i = items.size() - 1; i >= 0; i--) {
			Point pt = projection.toPixels(items.get(i).getPoint(), null);
			if (bounds.contains(tap.x - pt.x, tap.y - pt.y))
				return onTap(i);
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || defaultMarker == null)
			return;
		Projection projection = mapView.getProjection();
		for (Item item : items) {
			Point pt = projection.toPixels(item.getPoint(), null);
			canvas.save();
			canvas.translate(pt.x, pt.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}
}
