package com.beltatix.care.studentcare.smbiz.silent.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;

import com.beltatix.care.studentcare.model.SMS;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class AddShortMessageTest {

	private static SMS sms(String tel, String type, String content) {
		SMS sms = new SMS();
		sms.setSmSendTel(tel);
		sms.setSmMesType(type);
		sms.setSmMesContent(content);
		sms.setSmSendTime("1700000000000");
		sms.setSmRemarkInfo("8613800100500-" + type);
		return sms;
	}

	@Test
	public void receivedAndSentMessagesGoToTheirSmsBoxes() {
		Application app = RuntimeEnvironment.getApplication();
		new AddShortMessage().add2Message(Arrays.asList(sms("10086", "1", "放学了"), sms("13800000001", "2", "知道了")), app);

		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
		assertEquals(2, inserts.size());
		ContentValues received = inserts.get(0).getContentValues();
		assertEquals("content://sms/inbox", inserts.get(0).getUri().toString());
		assertEquals(Integer.valueOf(1), received.getAsInteger("type"));
		assertEquals("10086", received.getAsString("address"));
		assertEquals("8613800100500", received.getAsString("service_center"));
		ContentValues sent = inserts.get(1).getContentValues();
		assertEquals("content://sms/sent", inserts.get(1).getUri().toString());
		assertEquals(Integer.valueOf(2), sent.getAsInteger("type"));
		assertEquals("知道了", sent.getAsString("body"));
	}
}
