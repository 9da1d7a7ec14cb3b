package com.beltatix.care.groupcare.activity.modify;

import static com.beltatix.care.groupcare.activity.GroupMasterDetailInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.beltatix.care.Answer;
import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.groupcare.thread.LoginGroupCareUserThread;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class ModifyAccountInfoTest extends ScreenTest {

	private Map<String, String> account;

	@Before
	public void login() throws Exception {
		Answer a = new Answer();
		a.of(new LoginGroupCareUserThread(a, "0", "13900000001", "123456"));
		account = data.account("13900000001");
	}

	static <T extends Activity> T save(Class<T> screen, String input) {
		T a = Robolectric.buildActivity(screen).setup().get();
		((EditText) a.findViewById(R.id.mobile)).setText(input);
		a.findViewById(R.id.save).performClick();
		return a;
	}

	@Test
	public void aMalformedEmailIsRefusedAndAValidOneStored() throws Exception {
		Activity a = save(ModifyEmailActivity.class, "dad@example");
		assertEquals("无效输入", hint());
		assertFalse(a.isFinishing());
		Activity b = save(ModifyEmailActivity.class, "dad@example.com");
		waitUntil(b::isFinishing);
		assertEquals("dad@example.com", account.get("email"));
		assertEquals("张爸爸", account.get("nickName"));
	}

	@Test
	public void aShortOrUnchangedNumberIsRefusedAndANewOneStored() throws Exception {
		save(ModifyMobileNumberActivity.class, "1391111");
		assertEquals("号码不足11位", hint());
		Activity a = save(ModifyMobileNumberActivity.class, "13900000001");
		assertEquals("您的输入与当前号码一致，无需保存", text(a, R.id.mobileNum));
		Activity b = save(ModifyMobileNumberActivity.class, "13911112222");
		waitUntil(b::isFinishing);
		assertEquals("13911112222", account.get("mobile"));
		assertEquals("13911112222", GroupMasterInfo.mobile);
	}

	@Test
	public void anEmptyNickIsRefusedAndANewOneStored() throws Exception {
		Activity a = save(ModifyNickNameActivity.class, "");
		assertEquals("不允许为空", text(a, R.id.mobileNum));
		Activity b = save(ModifyNickNameActivity.class, "大明");
		waitUntil(b::isFinishing);
		assertEquals("大明", account.get("nickName"));
		assertEquals("大明", GroupMasterInfo.nickName);
	}
}
