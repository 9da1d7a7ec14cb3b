package com.beltatix.care.studentcare.misandroid.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.groupcare.activity.GroupMasterDetailInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutNewTest extends ServerTest {

	@Test
	public void versionIsCheckedAndEntriesOpenTheirScreensAndLinks() throws Exception {
		AboutNew about = Robolectric.buildActivity(AboutNew.class).setup().get();
		MobileInfo.versionInfo.setVersionMod(Constant.VERSION_OLD);
		about.findViewById(R.id.version).performClick();
		assertEquals("现在已经是最新版本V1.0", ShadowToast.getTextOfLatestToast());
		data.list("version").add("V2.0|修复定位");
		MobileInfo.versionInfo.setVersionMod(Constant.VERSION_NEW);
		about.findViewById(R.id.version).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(update).getMessage().toString().startsWith("发现新版本V2.0"));

		about.findViewById(R.id.news).performClick();
		Intent link = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.news-site.example/news_mob.html", link.getDataString());
		about.findViewById(R.id.feedback).performClick();
		Intent feedback = shadowOf(about).getNextStartedActivity();
		assertEquals(Feedback.class.getName(), feedback.getComponent().getClassName());
		assertEquals("new", feedback.getStringExtra("flag"));
		about.findViewById(R.id.sound_book).performClick();
		assertEquals(SoundBook.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		about.findViewById(R.id.account).performClick();
		assertEquals(GroupMasterDetailInfo.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}
}
