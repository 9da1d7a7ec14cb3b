package com.beltatix.care.studentcare.misandroid.other;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StPhoneLogTest extends ServerTest {

	private StPhoneLog query(String student, int type) {
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE).edit()
				.putString("phone_s0", student).commit();
		StPhoneLog log = Robolectric.buildActivity(StPhoneLog.class).setup().get();
		((RadioGroup) log.findViewById(R.id.radioGroup1)).check(type);
		log.findViewById(R.id.save).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return log;
	}

	private static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.chat_head_name)).getText() + " " + ((TextView) v.findViewById(R.id.chat_content)).getText();
	}

	@Test
	public void callsOfTheDayAreListedReceivedAndSentApart() throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		data.list("log.13800000001").add("1|13900000001|13800000001|" + today + " 08:00:00|65");
		data.list("log.13800000001").add("2|13900000001|13800000001|" + today + " 09:00:00|0");
		data.list("log.13800000001").add("1|13800000001|13900000002|" + today + " 10:30:00|30");
		ListView list = (ListView) query("13800000001", R.id.radio_phone).findViewById(R.id.chat_listview);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("收 13900000001\n时长：65", row(list, 0));
		assertEquals("发 13900000002\n时长：30", row(list, 1));
	}

	@Test
	public void anUnknownNumberIsRefused() throws Exception {
		query("13800000009", R.id.radio_msm);
		waitUntil(() -> "该号码未注册".equals(ShadowToast.getTextOfLatestToast()));
	}
}
