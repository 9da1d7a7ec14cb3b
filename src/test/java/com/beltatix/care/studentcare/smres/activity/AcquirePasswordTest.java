package com.beltatix.care.studentcare.smres.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.SmsManager;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.util.StudentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class AcquirePasswordTest {

	private ShadowSmsManager.TextSmsParams answer(int button) {
		Intent request = new Intent(RuntimeEnvironment.getApplication(), AcquirePasswordActivity.class)
				.putExtra("studentmobile", "13800000001").putExtra("parentmobile", "13900000001");
		Robolectric.buildActivity(AcquirePasswordActivity.class, request).setup();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.findViewById(button).performClick();
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void theStudentSendsItsPasswordToTheParentOrRefuses() {
		StudentInfo.setPassword(null);
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_njzx_care", 0).edit().putString("PASSWORD", "123456")
				.commit();
		ShadowSmsManager.TextSmsParams sms = answer(R.id.button_agree_popuptoapprove);
		assertEquals("13900000001", sms.getDestinationAddress());
		assertEquals("守护宝：13800000001的密码为：123456", sms.getText());
		assertEquals("守护宝：13800000001拒绝了您的获取密码请求", answer(R.id.button_disagree_popuptoapprove).getText());
	}
}
