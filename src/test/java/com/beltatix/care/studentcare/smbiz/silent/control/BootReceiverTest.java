package com.beltatix.care.studentcare.smbiz.silent.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void openAndCloseAskTheFlightModeServiceForTheirState() {
		Application app = RuntimeEnvironment.getApplication();
		BootReceiver receiver = new BootReceiver();

		receiver.onReceive(app, new Intent("open"));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("fly.mode.modify", started.getAction());
		assertEquals(0, started.getIntExtra("state", -1));

		receiver.onReceive(app, new Intent("close"));
		started = shadowOf(app).getNextStartedService();
		assertEquals(1, started.getIntExtra("state", -1));

		receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(app).getNextStartedService());
	}
}
