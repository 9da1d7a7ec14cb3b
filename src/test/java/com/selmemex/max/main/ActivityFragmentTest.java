package com.selmemex.max.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.beltatix.care.R;
import com.selmemex.max.been.HistoryHour;
import com.selmemex.max.database.DatabaseProvider;
import com.selmemex.max.helper.CalendarHelper;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ActivityFragmentTest extends BandTest {

	private static final String ACTIVITY = "FRAGMENT_ACTIVITY", PROGRESS = "FRAGMENT_PROGRESS";

	private static HistoryHour hour(int daysAgo, int hour, int step) {
		Calendar date = CalendarHelper.getToday();
		date.add(Calendar.DAY_OF_MONTH, -daysAgo);
		date.set(Calendar.HOUR_OF_DAY, hour);
		HistoryHour history = new HistoryHour();
		history.setDate(date);
		history.setStep(step);
		history.setSleepGrade(101);
		return history;
	}

	@After
	public void withdrawShare() {
		WXAPIFactory.grantShare(null);
	}

	@Test
	public void dayWeekAndMonthChartsOfTheStoredHistory() {
		DatabaseProvider.insertHistoryHour(app, 1, Arrays.asList(hour(0, 9, 1500), hour(0, 10, 500), hour(1, 20, 700)));
		prefs.edit().putBoolean("KEY_IS_NEW_START_UP", false).commit();
		start();
		click(main.get(), R.id.radio_activity);
		click(ACTIVITY, R.id.button_right);
		assertEquals("2000", text(ACTIVITY, R.id.text_big_circle_value));
		assertEquals("2", text(ACTIVITY, R.id.text_small_circle_1_value));
		click(ACTIVITY, R.id.button_date_left);
		assertEquals("700", text(ACTIVITY, R.id.text_big_circle_value));

		click(main.get(), R.id.radio_progress);
		click(PROGRESS, R.id.button_right);
		assertEquals("每周报告", text(PROGRESS, R.id.text_title));
		assertEquals(String.valueOf(2700 / 7), text(PROGRESS, R.id.text_value_steps));
		click(PROGRESS, R.id.button_right);
		assertEquals(String.valueOf(2700 / 31), text(PROGRESS, R.id.text_value_steps));
	}

	private void shareWithTheFirstChoice() {
		prefs.edit().putBoolean("KEY_IS_NEW_START_UP", false).commit();
		start();
		click(main.get(), R.id.radio_activity);
		click(ACTIVITY, R.id.image_share);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(0);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void sharesTodaysProgressToWeChat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);
		List<SendMessageToWX.Req> shared = new ArrayList<SendMessageToWX.Req>();
		WXAPIFactory.grantShare(shared);
		shareWithTheFirstChoice();
		assertEquals(1, shared.size());
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, shared.get(0).scene);
	}

	@Test
	public void sharesAScreenshotOfTheProgressToFacebook() {
		ResolveInfo facebook = new ResolveInfo();
		facebook.activityInfo = new ActivityInfo();
		facebook.activityInfo.packageName = "com.facebook.katana";
		facebook.activityInfo.name = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), facebook);
		shareWithTheFirstChoice();
		Intent sent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals("com.facebook.katana", sent.getComponent().getPackageName());
		assertTrue(picture((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).length() > 0);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void withoutWeChatAsksToInstallIt() {
		shareWithTheFirstChoice();
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
	}
}
