package com.beltatix.care.babycare.position.zj.conpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class UserRelateTest extends ServerTest {

	@Test
	public void relationIsShownChangedAndSaved() throws Exception {
		Constant.HTTPURL = Constant.HTTPURL_DEFAULT;
		MobileInfo.SUBMOBILE = "13800000001";
		assertEquals("0", HttpUtil.httGetMethod(Constant.CONTINUE_USER_ACTTYPE, "13800000001"));
		UserRelate a = Robolectric.buildActivity(UserRelate.class).setup().get();
		assertEquals("时间段1: 07:00-09:00", text(a, R.id.timeper1));
		assertEquals("号码：13900000001", text(a, R.id.username1));
		assertEquals("时间段1、", text(a, R.id.timeshow1));
		assertEquals("号码：未设置", text(a, R.id.username3));
		assertFalse(a.findViewById(R.id.timedefine3).isEnabled());

		a.findViewById(R.id.timedefine1).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(d.findViewById(R.id.time3).isEnabled());
		((CheckBox) d.findViewById(R.id.time2)).setChecked(true);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("时间段1、时间段2、", text(a, R.id.timeshow1));
		a.findViewById(R.id.save3).performClick();
		waitUntil(() -> data.phone("13800000001").get("relate").startsWith("13900000001,1,1,0,13900000002,0,1,0"));
	}

	private static String text(UserRelate a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
