package com.beltatix.care.groupcare.thread;

import static org.junit.Assert.assertEquals;

import com.beltatix.care.Answer;
import com.beltatix.care.ServerTest;
import com.beltatix.care.groupcare.model.GroupMasterInfo;

import org.junit.Test;

public class GroupPointThreadsTest extends ServerTest {

	@Test
	public void signingInEarnsPointsOnceADay() throws Exception {
		Answer a = new Answer();
		a.of(new GroupPointSignThread("13900000001", a));
		assertEquals(220, a.what);
		assertEquals("0", a.get("result"));
		assertEquals("1", GroupMasterInfo.isSignCheck);

		a = new Answer();
		assertEquals("今天已经签到过了", a.of(new GroupPointSignThread("13900000001", a)).get("result"));
		assertEquals("10", data.account("13900000001").get("totalPoints"));
	}

	@Test
	public void aShareEarnsPoints() {
		new GroupPointCustomeShareThread("13900000001").run();
		assertEquals("5", GroupMasterInfo.sharePoints);
	}
}
