package com.beltatix.care.groupcare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.beltatix.care.ScreenTest;
import com.beltatix.care.babycare.main.MainActivity;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class WelcomeActivityTest extends ScreenTest {

	/** The splash, two seconds on, and the screen it then started. */
	static String startedAfterSplash() throws Exception {
		Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next(splash);
	}

	private void saveLogin(String id, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("login_data", 0).edit().putString("LAST_LOGIN_GTOUP_TYPE", "0")
				.putString("LAST_LOGIN_USERNAME", id).putString("LAST_LOGIN_PASSWORD", password).commit();
	}

	@Test
	public void withoutSavedLoginTheSplashOpensTheLoginScreen() throws Exception {
		assertEquals(LoginActivity.class.getName(), startedAfterSplash());
	}

	@Test
	public void backDuringTheSplashOpensNothing() throws Exception {
		Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void withSavedLoginTheSplashLogsInAndOpensTheMainScreen() throws Exception {
		saveLogin("13900000001", "123456");
		MobileInfo.SUBMOBILE = null;
		assertEquals(MainActivity.class.getName(), startedAfterSplash());
		assertEquals("13800000001", MobileInfo.SUBMOBILE);
	}

	@Test
	public void aSavedLoginTheServerRefusesGoesBackToTheLoginScreen() throws Exception {
		saveLogin("13900000001", "999999");
		assertEquals(LoginActivity.class.getName(), startedAfterSplash());
		assertEquals("密码错误", hint());
	}
}
