package com.beltatix.care.babycare.position.map.mapabc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.mapapi.core.GeoPoint;
import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.getui.PushReceiver;
import com.beltatix.care.babycare.manage.CardRecharge;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class LocateTest extends ServerTest {

	@Before
	public void child() {
		Constant.HTTPURL = Constant.HTTPURL_DEFAULT;
		MobileInfo.SUBMOBILE = "13800000001";
		MobileInfo.mobileType = Constant.MOBILE_GA366;
		MobileInfo.pos = new double[2];
		PushReceiver.isStart = false;
		RuntimeEnvironment.getApplication().getSharedPreferences("login_data", 0).edit()
				.putString("LAST_LOGIN_USER_ID", "13900000001").commit();
	}

	@Test
	public void locateNowMovesTheMarkerToTheReportedPositionAndNavigates() throws Exception {
		OnceMapShow a = Robolectric.buildActivity(OnceMapShow.class).setup().get();
		MapView map = (MapView) a.findViewById(R.id.map);
		waitUntil(() -> "GPS".equals(text(a, R.id.locatemode)));
		assertEquals(new LatLng(31.966530, 118.778920), map.getMap().getMarkers().get(0).getPosition());

		a.findViewById(R.id.btn_location).performClick();
		waitUntil(() -> PushReceiver.isStart);
		String reqTime = data.phone("13800000001").get("reqTime");
		push("<13800000001|0-1|" + reqTime + "|您获取到一条新的GPS定位信息！>");
		waitUntil(() -> map.getMap().getMarkers().get(0).getPosition().equals(new LatLng(31.971112, 118.784220)));
		assertEquals("GPS", text(a, R.id.locatemode));
		assertEquals("80", a.getSharedPreferences("sp_njzx_care", 0).getString("power", ""));
		assertEquals(118.784220, MobileInfo.pos[0], 1e-6);
		assertEquals("19", data.phone("13800000001").get("points"));
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("您获取到一条新的GPS定位信息！", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

		a.findViewById(R.id.btn_navi).performClick();
		assertEquals(RouteActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		Intent older = new Intent(a, OnceMapShow.class).putExtra("reqTime", reqTime).putExtra("phonenum", "13800000002");
		Robolectric.buildActivity(OnceMapShow.class, older).setup().pause().stop().destroy();
		assertEquals("当前号码已变更，请重新定位", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedLocateOffersRechargeAndNavigateNeedsAPosition() throws Exception {
		data.phone("13800000001").put("points", "0");
		data.phone("13800000001").remove("lastLoc");
		OnceMapShow a = Robolectric.buildActivity(OnceMapShow.class).setup().get();
		a.findViewById(R.id.btn_navi).performClick();
		assertEquals("请先获取终端准确位置信息才能导航", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		a.findViewById(R.id.btn_location).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("点卡余额不足，请充值后再定位", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.hintTv)).getText().toString());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CardRecharge.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void oldMapLocatesByItselfAndAnOfflinePhoneFails() throws Exception {
		OnceMapShowM a = Robolectric.buildActivity(OnceMapShowM.class).setup().get();
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return text(a, R.id.textView34).contains("南京市玄武区珠江路");
		});
		assertEquals(new GeoPoint(31971112, 118784220), ((com.amap.mapapi.map.MapView) a.findViewById(R.id.atmapsView)).getMapCenter());
		assertTrue(ShadowToast.showedToast("分享已取消"));

		MobileInfo.SUBMOBILE = "13800000011";
		OnceMapShowM off = Robolectric.buildActivity(OnceMapShowM.class).setup().get();
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			return "获取位置信息失败，请重新定位".equals(ShadowToast.getTextOfLatestToast());
		});
		assertTrue(off.findViewById(R.id.save).isEnabled());
	}

	@Test
	public void routeRunsFromThisPhoneToTheChild() {
		MobileInfo.pos = new double[] { 118.784220, 31.971112 };
		Location me = new Location(LocationManager.GPS_PROVIDER);
		me.setLatitude(31.980430);
		me.setLongitude(118.796810);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, me);
		RouteActivity a = Robolectric.buildActivity(RouteActivity.class).setup().get();
		assertEquals(Arrays.asList(new LatLng(31.980430, 118.796810), new LatLng(31.971112, 118.784220)),
				((MapView) a.findViewById(R.id.map)).getMap().getPolylines().get(0).getPoints());
		assertEquals("距离1.6公里", text(a, R.id.tv_route));
	}

	/** Hands the payload to the app as the push service does. */
	public static void push(String payload) {
		Intent it = new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID");
		it.putExtra("payload", payload.getBytes());
		it.putExtra("action", 10001);
		RuntimeEnvironment.getApplication().sendBroadcast(it);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
