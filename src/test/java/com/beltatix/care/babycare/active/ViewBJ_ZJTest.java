package com.beltatix.care.babycare.active;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ViewBJ_ZJTest extends ServerTest {

	@Test
	public void activationIsAskedForTheShownNumber() throws Exception {
		Constant.HTTPURL = Constant.HTTPURL_DEFAULT;
		ViewBJ_ZJ a = Robolectric.buildActivity(ViewBJ_ZJ.class, new Intent().putExtra("mob", "13800000001")).setup().get();
		assertEquals("终端号：13800000001", ((TextView) a.findViewById(R.id.mobile)).getText().toString());
		a.findViewById(R.id.active).performClick();
		waitUntil(a::isFinishing);
		assertEquals("激活短信已发送，请稍候重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("sent", data.phone("13800000001").get("activation"));
	}

	@Test
	public void aRefusedActivationStopsAtTheRetryLimit() throws Exception {
		Constant.HTTPURL = Constant.HTTPURL_DEFAULT;
		ViewBJ_ZJ a = Robolectric.buildActivity(ViewBJ_ZJ.class, new Intent().putExtra("mob", "13800000099")).setup().get();
		a.findViewById(R.id.active).performClick();
		waitUntil(() -> {
			ShadowLooper.idleMainLooper(Constant.ACTIVE_INTERVAL, TimeUnit.MILLISECONDS);
			return a.isFinishing();
		}, (Constant.ACTIVE_COUNT + 2) * Constant.ACTIVE_INTERVAL);
		assertEquals("激活失败，请重新登录激活   ", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
