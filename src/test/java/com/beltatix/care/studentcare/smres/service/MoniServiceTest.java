package com.beltatix.care.studentcare.smres.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.beltatix.care.studentcare.smbiz.silent.control.BootReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoniServiceTest {

	/** What BootReceiver asks for on the action, run by the service the manifest resolves it to. */
	private static int flyModeAfter(String action) {
		Application app = RuntimeEnvironment.getApplication();
		new BootReceiver().onReceive(app, new Intent(action));
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MoniService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
		Robolectric.buildService(MoniService.class, start).startCommand(0, 1);
		Intent changed = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, changed.getAction());
		int state = Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, -1);
		assertEquals(state == 1, changed.getBooleanExtra("state", false));
		return state;
	}

	@Test
	public void bootReceiverSwitchesFlightModeThroughTheService() {
		assertEquals(1, flyModeAfter("close"));
		assertEquals(0, flyModeAfter("open"));
	}
}
