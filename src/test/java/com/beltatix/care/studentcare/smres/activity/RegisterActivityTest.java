package com.beltatix.care.studentcare.smres.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.studentcare.smres.service.MoniService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RegisterActivityTest extends ScreenTest {

	private RegisterActivity screen;

	@Before
	public void open() {
		screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	/** Asks for the code by SMS to the number and fills the form with the code that arrived. */
	private void fill(String number, String password) {
		screen.findViewById(R.id.button_getauthcode_register).performClick();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) input.findViewById(R.id.singleinput_content)).setText(number);
		input.findViewById(R.id.singleinput_button_confirm).performClick();
		String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		((EditText) screen.findViewById(R.id.edittext_authcode_register)).setText(sms.substring(sms.length() - 6));
		((EditText) screen.findViewById(R.id.edittext_nickname_register)).setText("小强");
		((EditText) screen.findViewById(R.id.edittext_password_register)).setText(password);
		((EditText) screen.findViewById(R.id.edittext_passwordconfirm_register)).setText(password);
	}

	@Test
	public void aStudentPhoneRegistersStartsTheMonitorAndGoesToLogin() throws Exception {
		fill("13800000055", "555555");
		screen.findViewById(R.id.button_ok_register).performClick();
		assertEquals(LoginActivity.class.getName(), next(screen));
		assertEquals("学生机注册成功，家长可在任意终端使用该号码登陆", hint());
		assertEquals(MoniService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
		assertEquals("S", data.phone("13800000055").get("role"));
		assertEquals("555555", data.phone("13800000055").get("password"));
	}

	@Test
	public void aRegisteredNumberIsAskedAgainAndWrongInputRefused() throws Exception {
		fill("13800000001", "777777");
		((EditText) screen.findViewById(R.id.edittext_authcode_register)).setText("000000x");
		screen.findViewById(R.id.button_ok_register).performClick();
		assertEquals("您输入的验证码不正确", hint());

		fill("13800000001", "777777");
		screen.findViewById(R.id.button_ok_register).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_content) != null);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_button_confirm).performClick();
		assertEquals(LoginActivity.class.getName(), next(screen));
		assertEquals("777777", data.phone("13800000001").get("password"));

		fill("1380000", "777777");
		screen.findViewById(R.id.button_ok_register).performClick();
		waitUntil(() -> "号码或密码错误".equals(hint()));

		fill("13800000001", "777777");
		screen.getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE).edit().remove("MOBILE_NUMBER").commit();
		screen.findViewById(R.id.button_ok_register).performClick();
		waitUntil(() -> "注册失败，请重新获取验证码并注册".equals(hint()));
	}
}
