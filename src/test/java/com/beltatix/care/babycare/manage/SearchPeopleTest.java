package com.beltatix.care.babycare.manage;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.groupcare.model.GroupMasterInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchPeopleTest extends ScreenTest {

	private SearchPeopleActivity open(String child) {
		GroupMasterInfo.loginId = "13900000001";
		HttpUtil.httGetMethod("99", "13900000001|" + child);
		MobileInfo.SUBMOBILE = child;
		return Robolectric.buildActivity(SearchPeopleActivity.class).setup().get();
	}

	private static String state(SearchPeopleActivity a) {
		return ((TextView) a.findViewById(R.id.tv_state)).getText().toString();
	}

	@Test
	public void searchIsSwitchedOffAndOnAndTheServerKeepsIt() throws Exception {
		SearchPeopleActivity a = open("13800000001");
		assertEquals("小明（13800000001）找人功能已开启", state(a));
		a.findViewById(R.id.btn_search).performClick();
		waitUntil(() -> state(a).endsWith("找人功能已关闭"));
		assertEquals("0", data.phone("13800000001").get("search"));

		a.findViewById(R.id.btn_search).performClick();
		waitUntil(() -> state(a).endsWith("找人功能已开启"));
		assertEquals("1", data.phone("13800000001").get("search"));
	}

	@Test
	public void aSwitchedOffPhoneRefuses() throws Exception {
		data.phone("13800000001").put("online", "0");
		SearchPeopleActivity a = open("13800000001");
		a.findViewById(R.id.btn_search).performClick();
		waitUntil(() -> "终端不在线".equals(hint()));
		assertEquals("1", data.phone("13800000001").get("search"));
	}
}
