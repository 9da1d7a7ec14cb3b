package com.beltatix.care.groupcare.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class GroupRegisterActivityTest extends ScreenTest {

	private GroupRegisterActivity screen;

	@Before
	public void open() {
		screen = Robolectric.buildActivity(GroupRegisterActivity.class).setup().get();
	}

	private void register(String name, String password, String confirm) {
		((EditText) screen.findViewById(R.id.edittext_nickname_register)).setText(name);
		((EditText) screen.findViewById(R.id.edittext_password_register)).setText(password);
		((EditText) screen.findViewById(R.id.edittext_passwordconfirm_register)).setText(confirm);
		screen.findViewById(R.id.button_getauthcode_register).performClick();
	}

	@Test
	public void aNewAccountIsRegisteredLoggedInAndGoesToBindingAChild() throws Exception {
		register("wangbaba01", "abc123", "abc123");
		assertEquals(AddCareNumberActivity.class.getName(), next(screen));
		assertEquals("abc123", data.account("wangbaba01").get("password"));
		assertEquals(AddCareNumberActivity.class.getName(), WelcomeActivityTest.startedAfterSplash());
	}

	@Test
	public void theAccountRulesAreCheckedBeforeTheServerRefusesATakenName() throws Exception {
		register("Wangbaba01", "abc123", "abc123");
		assertEquals("账号只能由小写字母和数字构成", hint());
		register("1wangbaba", "abc123", "abc123");
		assertEquals("账号需以字母开头", hint());
		register("wang", "abc123", "abc123");
		assertEquals("账号长度必须大于6个且小于20个字符", hint());
		register("wangbaba01", "abc123", "abc124");
		assertEquals("两次密码输入不一致", hint());
		data.account("wangbaba01").put("password", "x");
		register("wangbaba01", "abc123", "abc123");
		waitUntil(() -> "该帐号已注册".equals(hint()));
	}
}
