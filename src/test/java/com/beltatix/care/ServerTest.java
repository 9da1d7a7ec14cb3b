package com.beltatix.care;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beltatix.careserver.CareData;
import com.beltatix.careserver.CareServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Base of the tests that reach the care server stand-in: it runs once, on the free port that the build
 * reserved (system property care.server, which Constant reads), also as the HTTP proxy of the hosts that
 * the code names; each test starts from its seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected static CareServer server;
	protected CareData data;

	@Before
	public void startServer() throws Exception {
		synchronized (ServerTest.class) {
			if (server == null) {
				String address = System.getProperty("care.server", "localhost:8080");
				String port = address.substring(address.indexOf(':') + 1);
				server = new CareServer(CareData.load()).start(Integer.parseInt(port));
				System.setProperty("http.proxyHost", "localhost");
				System.setProperty("http.proxyPort", port);
			}
		}
		server.data.reset();
		data = server.data;
		// the student phone's server address, which the app reads from its settings
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_njzx_care", 0).edit()
				.putString("NEW_URI", System.getProperty("care.server", "localhost:8080")).commit();
	}

	/** Runs the main looper until the condition holds (background threads answer the screens through it). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
