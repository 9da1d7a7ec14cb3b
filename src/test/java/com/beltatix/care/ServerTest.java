package com.beltatix.care;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.providers.media.MediaProvider;
import com.beltatix.careserver.CareData;
import com.beltatix.careserver.CareServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Base of the tests that reach the care server stand-in: it runs once, on the free port that the build
 * reserved (system property care.server, which Constant reads), also as the HTTP proxy of the hosts that
 * the code names; each test starts from its seed data and the media provider stand-in, and ends once the threads it
 * started are done.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected static CareServer server;
	protected CareData data;
	private static Set<Thread> threads;

	/** Where a thread waits when it has nothing to do: a looper, a pool, a timer, a cleaner, the server's accept (native threads show no stack). */
	private static final List<String> IDLE = Arrays.asList("android.os.MessageQueue.nativePollOnce",
			"java.util.concurrent.ThreadPoolExecutor.getTask", "java.util.TimerThread.mainLoop", "java.lang.ref.ReferenceQueue.remove",
			"java.net.ServerSocket.accept");

	@Before
	public void startServer() throws Exception {
		threads = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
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
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	/** The threads that this test started and that are at work, not waiting where an idle thread waits. */
	private static List<String> busy() {
		List<String> busy = new ArrayList<String>();
		if (threads != null)
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
				if (!threads.contains(t.getKey()) && t.getValue().length > 0
						&& Arrays.stream(t.getValue()).noneMatch(e -> IDLE.contains(e.getClassName() + "." + e.getMethodName())))
					busy.add(t.getKey().getName() + Arrays.toString(t.getValue()));
		return busy;
	}

	/** Lets the threads that this test started finish their work, answering through the main looper, so none reaches into the next test. */
	@After
	public void settleThreads() throws Exception {
		try {
			waitUntil(() -> busy().isEmpty());
		} catch (AssertionError e) {
			throw new AssertionError("threads still busy: " + busy());
		} finally {
			threads = null;
		}
	}

	/** The screen that the intent names, created and shown as the app would show it. */
	public static Activity open(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/**
	 * Runs the main looper until the condition holds: background threads answer the screens through it, so each
	 * round first gives the test's threads a moment to finish what they are doing, as on a phone that is not busy.
	 */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		waitUntil(condition, 30000);
	}

	/** The same, giving up after the time given (ms). */
	public static void waitUntil(Callable<Boolean> condition, long timeout) throws Exception {
		long end = System.currentTimeMillis() + timeout;
		while (true) {
			for (long quiet = System.currentTimeMillis() + 2000; System.currentTimeMillis() < quiet && !busy().isEmpty();)
				Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
