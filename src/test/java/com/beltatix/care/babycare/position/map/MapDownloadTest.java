package com.beltatix.care.babycare.position.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.beltatix.care.R;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.position.LocateMode;
import com.beltatix.care.babycare.systemset.SystemSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MapDownloadTest {

	@Test
	public void pickedCityDownloadsToTheEndAndAnUnknownOneIsRefused() {
		MobileInfo.mobilePlat = Constant.PLAT_BJ;
		MobileInfo.mobileType = Constant.MOBILE_GA200_NEW;
		SystemSetActivity set = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
		set.findViewById(R.id.layout_offlinemap).performClick();
		Intent open = shadowOf(set).getNextStartedActivity();
		assertEquals(MapDownload.class.getName(), open.getComponent().getClassName());
		MapDownload a = Robolectric.buildActivity(MapDownload.class, open).setup().get();
		((EditText) a.findViewById(R.id.city)).setText("北京");
		a.findViewById(R.id.start).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("下载已完成,请重起守护宝使用", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.city)).setText("火星");
		a.findViewById(R.id.start).performClick();
		assertTrue(ShadowToast.showedToast("没有该城市地图"));
		assertEquals("下载出错", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locateModeIsKeptForTheNextTime() throws Exception {
		LocateMode.getInstance(RuntimeEnvironment.getApplication()).setLocateMode("1");
		assertEquals("1", Robolectric.buildActivity(LocateMode.class).create().get().getLocateMode());
		assertEquals("1", LocateMode.getInstance(RuntimeEnvironment.getApplication()).getLocateMode());
		// the singleton goes with this test's application
		Field instance = LocateMode.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}
}
