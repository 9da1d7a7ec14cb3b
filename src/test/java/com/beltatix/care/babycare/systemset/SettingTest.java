package com.beltatix.care.babycare.systemset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.view.wheel.widget.views.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The child phone's settings, reached as the app does: from SystemSetActivity, after login to that phone. */
public abstract class SettingTest extends ServerTest {

	/** As after login: the phone's number, platform and type, and the given settings as the server holds them. */
	static void login(String number, String plat, String type, String... acts) {
		MobileInfo.SUBMOBILE = number;
		MobileInfo.mobilePlat = plat;
		MobileInfo.mobileType = type;
		for (String act : acts)
			assertEquals("0", HttpUtil.httGetMethod(act, number));
	}

	/** The screen that SystemSetActivity's row opens, started with SystemSetActivity's intent. */
	static <T extends Activity> T open(int row, Class<T> screen) {
		SystemSetActivity s = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
		s.findViewById(row).performClick();
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	/** Clicks the view and picks hh:mm in the SelectTimeDialog it opens. */
	static void pickTime(View v, int hour, int minute) {
		v.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.wv_hour)).setCurrentItem(hour);
		((WheelView) d.findViewById(R.id.wv_minute)).setCurrentItem(minute);
		d.findViewById(R.id.btn_time_ok).performClick();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view and returns the toast it leads to (at once or after the server answered). */
	static String click(Activity a, int id) throws Exception {
		return click(a.findViewById(id));
	}

	static String click(View v) throws Exception {
		ShadowToast.reset();
		v.performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
