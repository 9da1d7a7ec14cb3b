package com.beltatix.care.groupcare.activity;

import static com.beltatix.care.groupcare.activity.GroupMasterDetailInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class YXTResponseActivityTest extends ScreenTest {

	@Test
	public void aYxtRequestIsListedAndLogsInToItsOwnAccount() throws Exception {
		Intent request = new Intent(RuntimeEnvironment.getApplication(), YXTResponseActivity.class)
				.putExtra("REQUEST_FROM", "YXT").putExtra("REQUEST_ID", "yxt-42");
		YXTResponseActivity a = Robolectric.buildActivity(YXTResponseActivity.class, request).setup().get();
		ListView accounts = a.findViewById(R.id.shouhubao_accounts_list);
		View first = accounts.getAdapter().getView(0, null, accounts);
		assertEquals("翼校通用户", text(first, R.id.stumobile));
		assertEquals("来自翼校通", text(first, R.id.nickname));
		assertEquals(AddCareNumberActivity.class.getName(), next(a));
		assertEquals("yxt-42", data.account("yxt-42").get("yxtId"));
		assertTrue(a.getPackageManager().getActivityInfo(request.getComponent(), 0).exported);
	}
}
