/*
 * Builds a map overlay from the shared static list PMobileInfo.posiList, turning each record's
 * latitude and longitude strings into an item titled "P" plus its id, with the formatted time as
 * its snippet. After populate() the map reads the items through size() and createItem(), and
 * draw() paints a red dot and the title for each item before the default marker drawing. Tapping
 * an item moves PositionHistory's static popup onto that point and writes the snippet into the
 * activity's timeshow text; tapping elsewhere hides the popup.
 */
package com.beltatix.care.studentcare.misandroid.position;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Projection;
import com.beltatix.care.R;
import com.beltatix.care.studentcare.model.PMobileInfo;
import com.beltatix.care.studentcare.model.PPositionInfo;
import com.beltatix.care.studentcare.util.PUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史位置的标注图层
 */
class OverItemT extends ItemizedOverlay<OverlayItem> {
	/**
	 * Items are kept in posiList order; createItem(i) and size() read this list, so it must be
	 * filled before populate() runs.
	 */
	private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
	private Drawable marker;
	private Context mContext;
	private Activity activity;

	public OverItemT(Drawable marker, Activity activity) {
		super(boundCenterBottom(marker));
		try {
			this.marker = marker;
			this.activity = activity;
			String id;
			String lant;
			String lngt;
			String time;
			GeoPoint gp;
			String address = "";
			for (PPositionInfo p : PMobileInfo.posiList) {
				id = p.getId();
				lant = p.getLant();
				lngt = p.getLngt();
				time = p.getTime();
				// Degrees are scaled to integer microdegrees, latitude first; for example a
				// latitude string "31.5" becomes 31500000.
				gp = new GeoPoint((int) (Double.parseDouble(lant) * 1E6),
						(int) (Double.parseDouble(lngt) * 1E6));
				GeoList.add(new OverlayItem(gp, "P" + id, address
						+ PUtil.parseTime(time)));
			}
			// If any coordinate string fails to parse, control jumps to the catch and populate()
			// is never called for this overlay.
			populate();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		try {

			Projection projection = mapView.getProjection();
			// Each dot has a radius of 5 px, and its title is drawn 30 px left of and 5 px above
			// the projected point.
			for (int index = size() - 1; index >= 0; index--) { // 绘制全部的标注
				OverlayItem overLayItem = getItem(index);
				String title = overLayItem.getTitle();
				// 把经纬度变为本地坐标
				Point point = projection.toPixels(overLayItem.getPoint(), null);
				// 画红色圆点
				Paint paintCircle = new Paint();
				paintCircle.setColor(Color.RED);
				canvas.drawCircle(point.x, point.y, 5, paintCircle);
				// 黑色文字
				Paint paintText = new Paint();
				paintText.setColor(Color.BLACK);

				paintText.setTextSize(15);
				// 写当前位置信息
				canvas.drawText(title, point.x - 30, point.y - 5, paintText);
			}
			// The superclass then draws the marker drawables on top of the dots and titles.
			super.draw(canvas, mapView, shadow);
			boundCenterBottom(marker);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected OverlayItem createItem(int i) {
		return GeoList.get(i);
	}

	@Override
	public int size() {
		return GeoList.size();
	}

	@Override
	protected boolean onTap(int i) {
		setFocus(GeoList.get(i));
		GeoPoint pt = GeoList.get(i).getPoint();
		// Gravity 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, so the popup's bottom center
		// sits on the tapped point.
		PositionHistory.mMapView.updateViewLayout(PositionHistory.mPopView,
				new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, pt, 81));
		PositionHistory.mPopView.setVisibility(View.VISIBLE);
		TextView tv = (TextView) activity.findViewById(R.id.timeshow);
		tv.setText(GeoList.get(i).getSnippet());
		return true;
	}

	@Override
	public boolean onTap(GeoPoint arg0, MapView arg1) {
		// The popup is hidden first; the superclass may then route a hit on an item to onTap(int),
		// which shows it again.
		PositionHistory.mPopView.setVisibility(View.GONE);
		return super.onTap(arg0, arg1);
	}

}
