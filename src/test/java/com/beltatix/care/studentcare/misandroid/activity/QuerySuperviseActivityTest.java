package com.beltatix.care.studentcare.misandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.studentcare.groupadmin.AccountTemInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class QuerySuperviseActivityTest extends ServerTest {

	@Test
	public void refusalAndAcceptanceWithAuthorityReachTheServer() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE).edit()
				.putString("phone_s0", "13800000001").commit();
		AccountTemInfo.manageMobile = "13900000001";
		AccountTemInfo.manageNick = "王老师";
		AccountTemInfo.stuMobile = "13800000001";
		AccountTemInfo.groupId = "1";
		QuerySuperviseActivity ask = Robolectric.buildActivity(QuerySuperviseActivity.class).setup().get();
		assertTrue(((TextView) ask.findViewById(R.id.textView1)).getText().toString().contains("王老师 (13900000001)"));
		ask.findViewById(R.id.button2).performClick();
		waitUntil(() -> "已拒绝监护！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13800000001:小明:0:true:1:1", data.list("group.13900000001.1").get(0));

		ask = Robolectric.buildActivity(QuerySuperviseActivity.class).setup().get();
		((CheckBox) ask.findViewById(R.id.checkBox1)).setChecked(true);
		ask.findViewById(R.id.button1).performClick();
		waitUntil(() -> "授权成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13800000001:小明:1:true:1:0", data.list("group.13900000001.1").get(0));
	}
}
