package com.beltatix.care.babycare.position.map.mapabc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.mapapi.core.GeoPoint;
import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class HistoryTest extends ServerTest {

	private Date yesterday;

	@Before
	public void childWithATrackYesterday() {
		Constant.HTTPURL = Constant.HTTPURL_DEFAULT;
		MobileInfo.SUBMOBILE = "13800000001";
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		yesterday = c.getTime();
		String day = new SimpleDateFormat("yyyyMMdd").format(yesterday);
		data.list("history.13800000001").add(day + "080000|31.971112|118.784220");
		data.list("history.13800000001").add(day + "083000|31.975820|118.790350");
	}

	@Test
	public void pickedDayShowsItsTrackAndADayWithoutOneSaysSo() throws Exception {
		HistoryMapShow a = Robolectric.buildActivity(HistoryMapShow.class).setup().get();
		AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
		query(a, yesterday);
		waitUntil(() -> !map.getPolylines().isEmpty());
		assertEquals(Arrays.asList(new LatLng(31.971112, 118.784220), new LatLng(31.975820, 118.790350)),
				map.getPolylines().get(0).getPoints());
		assertEquals(new LatLng(31.971112, 118.784220), map.getMarkers().get(0).getPosition());
		assertTrue(((TextView) a.findViewById(R.id.tv_time)).getText().toString().endsWith("08时00分00秒"));

		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -3);
		query(a, c.getTime());
		waitUntil(() -> "该时间段内没有轨迹信息".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void oldMapMarksTheDaysPositionsAndShowsATappedOnesTime() throws Exception {
		HistoryMapShowM a = Robolectric.buildActivity(HistoryMapShowM.class).setup().get();
		a.findViewById(R.id.save).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> HistoryMapShowM.mMapView.getOverlays().size() == 1);
		Point p = HistoryMapShowM.mMapView.getProjection().toPixels(new GeoPoint(31975820, 118790350), null);
		HistoryMapShowM.mMapView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
		assertEquals(View.VISIBLE, HistoryMapShowM.mPopView.getVisibility());
		assertTrue(((TextView) a.findViewById(R.id.timeshow)).getText().toString().endsWith(" 08:30:00"));
	}

	private static void query(HistoryMapShow a, Date day) {
		a.findViewById(R.id.save).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((CalendarPickerView) d.findViewById(R.id.calendar_view)).selectDate(day);
		d.findViewById(R.id.txt_query).performClick();
	}
}
