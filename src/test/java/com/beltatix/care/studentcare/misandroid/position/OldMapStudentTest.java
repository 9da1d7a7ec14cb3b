package com.beltatix.care.studentcare.misandroid.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

public class OldMapStudentTest extends ServerTest {

	@Before
	public void loggedInStudentPhone() {
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_njzx_care", 0).edit()
				.putString("phone_s0", "13800000001").putString("NEW_URI", Constant.SERVER).commit();
	}

	@Test
	public void oldMapShowsTheStudentPhonesPosition() throws Exception {
		PositionShow a = Robolectric.buildActivity(PositionShow.class).setup().get();
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return ((TextView) a.findViewById(R.id.textView34)).getText().toString().contains("南京市玄武区珠江路");
		});
		assertEquals(new GeoPoint(31971112, 118784220), ((MapView) a.findViewById(R.id.atmapsView)).getMapCenter());
	}

	@Test
	public void oldMapMarksTheDaysPositionsAndShowsATappedOnesTime() throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		data.list("history.13800000001").add(new SimpleDateFormat("yyyyMMdd").format(c.getTime()) + "083000|31.975820|118.790350");
		PositionHistory a = Robolectric.buildActivity(PositionHistory.class).setup().get();
		a.findViewById(R.id.save).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> PositionHistory.mMapView.getOverlays().size() == 1);
		Point p = PositionHistory.mMapView.getProjection().toPixels(new GeoPoint(31975820, 118790350), null);
		PositionHistory.mMapView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
		assertTrue(((TextView) a.findViewById(R.id.timeshow)).getText().toString().endsWith(" 08:30:00"));
	}
}
