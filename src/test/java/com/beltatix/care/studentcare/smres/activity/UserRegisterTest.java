package com.beltatix.care.studentcare.smres.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.studentcare.smres.service.MoniService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class UserRegisterTest extends ScreenTest {

	/** The SMS step: the number is entered and the code that the SMS carried is typed with nick and passwords. */
	private UserRegisterActivity fill(String mobile, String password) {
		UserRegisterActivity a = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		a.findViewById(1).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.edittext_content_popupsingleinput)).setText(mobile);
		input.findViewById(R.id.button_ok_popupsingleinput).performClick();
		String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		((EditText) a.findViewById(2)).setText(sms.substring(sms.length() - 6));
		((EditText) a.findViewById(3)).setText("小华");
		((EditText) a.findViewById(4)).setText(password);
		((EditText) a.findViewById(5)).setText(password);
		return a;
	}

	@Test
	public void aStudentPhoneRegistersAndTheServiceStarts() throws Exception {
		Activity a = fill("13800000050", "567890");
		a.findViewById(7).performClick();
		assertEquals(LoginActivity.class.getName(), next(a));
		assertEquals("567890", data.phone("13800000050").get("password"));
		assertEquals("S", data.phone("13800000050").get("role"));
		assertEquals(MoniService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aWrongCodeIsRefusedAndARegisteredNumberOnlyAfterConfirming() throws Exception {
		UserRegisterActivity a = fill("13800000001", "999999");
		((EditText) a.findViewById(2)).setText("00000x");
		a.findViewById(7).performClick();
		assertEquals("您输入的验证码不正确", hint());

		a = fill("13800000001", "999999");
		a.findViewById(7).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		Dialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("该号码曾经注册，仍然继续吗？",
				((TextView) ask.findViewById(R.id.textview_content_popuptoapprove2)).getText().toString());
		assertEquals("123456", data.phone("13800000001").get("password"));
		assertNull(shadowOf(a).getNextStartedActivity());
		ask.findViewById(R.id.button_ok_popuptoapprove2).performClick();
		assertEquals(LoginActivity.class.getName(), next(a));
		assertEquals("999999", data.phone("13800000001").get("password"));
	}
}
