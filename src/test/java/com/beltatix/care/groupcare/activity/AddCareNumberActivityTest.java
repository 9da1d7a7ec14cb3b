package com.beltatix.care.groupcare.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.babycare.main.MainActivity;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.mycarecenter.SmsCodeActivity;
import com.beltatix.care.groupcare.model.GroupMasterInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AddCareNumberActivityTest extends ScreenTest {

	private AddCareNumberActivity screen;

	@Before
	public void loggedInWithoutChild() {
		GroupMasterInfo.loginId = "13900000003";
		GroupMasterInfo.childPhoneNumber.clear();
		screen = Robolectric.buildActivity(AddCareNumberActivity.class).setup().get();
	}

	private void bind(String number, String password) {
		((EditText) screen.findViewById(R.id.mobile)).setText(number);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		screen.findViewById(R.id.add_care_number).performClick();
	}

	@Test
	public void bindingAFreePhoneReachesTheMainScreen() throws Exception {
		bind("13800000003", "111111");
		assertEquals(MainActivity.class.getName(), next(screen));
		assertEquals("13800000003", MobileInfo.SUBMOBILE);
		assertEquals("13800000003", data.account("13900000003").get("children"));
	}

	@Test
	public void bindingAStudentPhoneAlsoReachesTheMainScreen() throws Exception {
		data.phone("13800000003").put("role", "S");
		bind("13800000003", "111111");
		assertEquals(MainActivity.class.getName(), next(screen));
	}

	@Test
	public void aPhoneWithAnotherGuardianAsksThatGuardianToConfirm() throws Exception {
		bind("13800000002", "654321");
		Intent sms = started(screen);
		assertEquals(SmsCodeActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals("13800000002", sms.getStringExtra("careMob"));
	}

	@Test
	public void wrongInputIsRefused() throws Exception {
		bind("", "111111");
		assertEquals("您似乎忘记输入号码了", hint());
		bind("1380000", "111111");
		assertEquals("您输入的号码长度不正确", hint());
		bind("13800000003", "");
		assertEquals("只有告诉我们密码才能添加哦", hint());
		bind("13800000003", "000000");
		waitUntil(() -> "终端密码错误".equals(hint()));
		GroupMasterInfo.childPhoneNumber.add("13800000003");
		bind("13800000003", "111111");
		assertEquals("这个号码已经存在了哦", hint());
	}
}
