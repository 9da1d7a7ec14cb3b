package com.selmemex.max.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.selmemex.max.helper.ShareHelper;
import com.selmemex.max.main.BandTest;
import com.selmemex.max.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends BandTest {

	@Test
	public void opensTheMainScreenFirstOnTheProfile() {
		MainActivity activity = start();
		assertEquals("YOUR_WECHAT_APP_ID", ShareHelper.getWechatID());
		assertTrue(activity.getFragmentManager().findFragmentByTag("FRAGMENT_SETTINGS_PROFILE").isVisible());
	}

	@Test
	public void afterTheFirstUseOpensOnTheProgress() {
		prefs.edit().putBoolean("KEY_IS_NEW_START_UP", false).commit();
		MainActivity activity = start();
		assertTrue(activity.getFragmentManager().findFragmentByTag("FRAGMENT_PROGRESS").isVisible());
	}

	@Test
	public void withoutBluetoothLeSaysSoAndCloses() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
		assertEquals("该手机不支持手环", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
