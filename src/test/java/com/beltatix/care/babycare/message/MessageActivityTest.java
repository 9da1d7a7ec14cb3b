package com.beltatix.care.babycare.message;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.babycare.db.MessageDao;
import com.beltatix.care.babycare.model.MobileInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class MessageActivityTest extends ScreenTest {

	@Test
	public void theChildsMessagesAreListedReadAndCleared() {
		MobileInfo.SUBMOBILE = "13800000001";
		MessageDao dao = MessageDao.getInstance(RuntimeEnvironment.getApplication());
		dao.insertMessage("13800000001", "SOS", "20150601080000", "SOS求救", "0");
		dao.insertMessage("13800000002", "SOS", "20150601090000", "别的孩子", "0");

		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_message);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("SOS求救", ((Map<?, ?>) list.getAdapter().getItem(0)).get("msg"));
		assertEquals(0, dao.getUnreadMessageCount("13800000001"));

		a.findViewById(R.id.save).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_empty).getVisibility());
		assertEquals(1, dao.getMessage("13800000002").size());
	}
}
