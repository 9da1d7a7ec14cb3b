package com.selmemex.max.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.beltatix.care.ServerTest;
import com.selmemex.bandstub.Band;
import com.selmemex.max.service.BLEService;
import com.selmemex.max.splash.SplashActivity;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the band module's screen tests: a phone with Bluetooth LE switched on, BLEService bindable as the
 * system would bind it, and the stand-in band SH07 nearby.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BandTest {

	protected final Application app = RuntimeEnvironment.getApplication();
	protected final SharedPreferences prefs = app.getSharedPreferences("KEY_WRISTBAND", Context.MODE_PRIVATE);
	protected Band band;
	protected ActivityController<MainActivity> main;

	@Before
	public void phoneWithBluetoothLe() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BLEService service = Robolectric.setupService(BLEService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BLEService.class),
				service.onBind(null));
		MainActivity.isSyncing = false;
		band = new Band("SH07", "C4:BE:84:12:34:56", "SH07_V1.2");
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	@After
	public void closeModule() {
		if (main != null) {
			main.pause().stop().destroy();
		}
	}

	/** The user opens the band module: the splash (with the care app's wechatID), then the screen it starts. */
	protected Intent openModule() {
		Intent intent = new Intent(app, SplashActivity.class).putExtra("wechatID", "YOUR_WECHAT_APP_ID");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(splash).getNextStartedActivity();
	}

	protected MainActivity start() {
		main = Robolectric.buildActivity(MainActivity.class, openModule()).setup();
		return main.get();
	}

	/** The module as it is after the first use: profile done, the band bound, connected and synchronized. */
	protected MainActivity startConnected() throws Exception {
		prefs.edit().putBoolean("KEY_IS_NEW_START_UP", false).putString("KEY_DEVICE_ADDRESS", band.address)
				.putString("KEY_DEVICE_ID", "84123456").commit();
		MainActivity activity = start();
		waitUntil(band::advertise);
		waitUntil(() -> band.last(0x10) != null && !MainActivity.isSyncing);
		return activity;
	}

	/** Clicks the view with this id on the activity's screen and lets the screen react. */
	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view with this id on the main screen's fragment of this tag. */
	protected View view(String fragmentTag, int id) {
		return main.get().getFragmentManager().findFragmentByTag(fragmentTag).getView().findViewById(id);
	}

	protected void click(String fragmentTag, int id) {
		view(fragmentTag, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String text(String fragmentTag, int id) {
		return ((TextView) view(fragmentTag, id)).getText().toString();
	}

	/** The file of a picture in the media store, as a gallery's query finds it (null once it is deleted). */
	protected File picture(Uri uri) {
		try (Cursor cursor = app.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			return cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
		}
	}

	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		ServerTest.waitUntil(condition);
	}
}
