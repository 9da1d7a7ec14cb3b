package com.beltatix.care.studentcare.misandroid.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.studentcare.model.PMobileInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

public class StudentPositionTest extends ServerTest {

	@Before
	public void loggedInStudentPhone() {
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_njzx_care", 0).edit()
				.putString("phone_s0", "13800000001").putString("NEW_URI", Constant.SERVER).commit();
	}

	@Test
	public void studentPhonesPositionIsShownOnTheMap() throws Exception {
		PositionShowN a = Robolectric.buildActivity(PositionShowN.class).setup().get();
		AMap map = ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return ((TextView) a.findViewById(R.id.textView34)).getText().toString().contains("南京市玄武区珠江路");
		});
		assertEquals(new LatLng(31.971112, 118.784220), map.getMarkers().get(0).getPosition());
		assertEquals(118.784220, PMobileInfo.pos[0], 1e-6);
	}

	@Test
	public void studentPhonesPositionsOfTheLastDaysAreMarked() throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		String day = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
		data.list("history.13800000001").add(day + "080000|31.971112|118.784220");
		data.list("history.13800000001").add(day + "083000|31.975820|118.790350");
		PositionHistoryN a = Robolectric.buildActivity(PositionHistoryN.class).setup().get();
		AMap map = ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		a.findViewById(R.id.save).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> map.getMarkers().size() == 2);
		assertEquals(new LatLng(31.975820, 118.790350), map.getMarkers().get(0).getPosition());
		assertTrue(map.getMarkers().get(1).getSnippet().endsWith(" 08:00:00"));
	}
}
