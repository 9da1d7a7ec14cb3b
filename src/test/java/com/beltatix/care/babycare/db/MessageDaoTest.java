package com.beltatix.care.babycare.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltatix.care.babycare.model.MessageInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageDaoTest {

	@After
	public void forgetInstance() throws Exception {
		// 单例持有本次测试的数据库，下一个测试重新打开
		MessageDao.getInstance(RuntimeEnvironment.getApplication()).Close();
		Field field = MessageDao.class.getDeclaredField("messagedao");
		field.setAccessible(true);
		field.set(null, null);
	}

	@Test
	public void keepsEachChildsMessagesNewestFirstWithUnreadCount() {
		MessageDao dao = MessageDao.getInstance(RuntimeEnvironment.getApplication());
		dao.insertMessage("13800000001", "1", "20240101080000", "进入电子围栏", "0");
		dao.insertMessage("13800000001", "2", "20240102080000", "电量低", "0");
		dao.insertMessage("13800000002", "3", "20240103080000", "SOS求救", "0");

		List<MessageInfo> list = dao.getMessage("13800000001");
		assertEquals(2, list.size());
		assertEquals("电量低", list.get(0).getAction_msg());
		assertEquals("1", list.get(1).getAction_type());
		assertEquals(2, dao.getUnreadMessageCount("13800000001"));

		dao.UpdateUnreadMessageCount();
		assertEquals(0, dao.getUnreadMessageCount("13800000002"));
		assertEquals("1", dao.getMessage("13800000002").get(0).getUnread());

		dao.deleteMessage("20240102080000");
		assertEquals(1, dao.getMessage("13800000001").size());
		dao.delete("13800000001");
		assertTrue(dao.getMessage("13800000001").isEmpty());
		assertEquals(1, dao.getMessage("13800000002").size());
	}
}
