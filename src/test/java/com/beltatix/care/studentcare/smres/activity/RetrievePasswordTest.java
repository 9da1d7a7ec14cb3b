package com.beltatix.care.studentcare.smres.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.EditText;

import com.beltatix.care.R;
import com.beltatix.care.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RetrievePasswordTest extends ServerTest {

	/** Types the number into the latest input dialog and confirms it. */
	private AlertDialog enter(String number) {
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) input.findViewById(R.id.singleinput_content)).setText(number);
		input.findViewById(R.id.singleinput_button_confirm).performClick();
		return input;
	}

	@Test
	public void studentPhoneRequestIsSentOnWithItsParentsNumber() throws Exception {
		Robolectric.buildActivity(RetrievePasswordActivity.class).setup();
		AlertDialog student = enter("13800000001");
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != student);
		enter("13900000001");
		waitUntil(() -> "请求已发送给学生机，请稍候".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13900000001", data.phone("13800000001").get("pwdrequest"));
	}

	@Test
	public void badOrUnknownNumberIsRefused() throws Exception {
		Robolectric.buildActivity(RetrievePasswordActivity.class).setup();
		enter("1380000");
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		enter("13811112222");
		waitUntil(() -> "该号码未注册".equals(ShadowToast.getTextOfLatestToast()));
	}
}
