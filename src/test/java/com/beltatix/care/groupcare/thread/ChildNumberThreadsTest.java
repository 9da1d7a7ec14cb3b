package com.beltatix.care.groupcare.thread;

import static org.junit.Assert.assertEquals;

import com.beltatix.care.Answer;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.groupcare.model.GroupMasterInfo;

import org.junit.Test;

import java.util.Arrays;

public class ChildNumberThreadsTest extends ServerTest {

	private Answer bind(String loginId, String mobile, String password) throws Exception {
		GroupMasterInfo.loginId = loginId;
		Answer a = new Answer();
		return a.of(new ChildNumberOpThread(null, a, mobile, password, "1"));
	}

	@Test
	public void bindingAddsTheNumberToTheAccount() throws Exception {
		Answer a = bind("13900000001", "13800000003", "111111");
		assertEquals("add", a.get("type"));
		assertEquals("0", a.get("result"));
		assertEquals(Arrays.asList("13800000001", "13800000003"), GroupMasterInfo.childPhoneNumber);
		assertEquals("13800000001,13800000003", data.account("13900000001").get("children"));
		assertEquals("13900000001", data.phone("13800000003").get("guardian"));
	}

	@Test
	public void bindingIsRefusedOrAsksTheGuardian() throws Exception {
		assertEquals("终端密码错误", bind("13900000003", "13800000003", "000000").get("result"));
		Answer a = bind("13900000003", "13800000001", "123456");
		assertEquals("2", a.get("result"));
		assertEquals("13800000001", a.get("mobile"));
		assertEquals("13900000001", MobileInfo.guardian2);
		assertEquals(null, data.account("13900000003").get("children"));
	}

	@Test
	public void configMakesTheNumberCurrent() throws Exception {
		GroupMasterInfo.loginId = "13900000001";
		MobileInfo.SUBMOBILE = "";
		Answer a = new Answer();
		a.of(new ChildNumberConfigThread(a, "13800000001"));
		assertEquals("config", a.get("type"));
		assertEquals("0", a.get("result"));
		assertEquals("13800000001", MobileInfo.SUBMOBILE);
		assertEquals("小明", MobileInfo.nick);
	}

	@Test
	public void configOfANumberNotBoundIsRefused() throws Exception {
		GroupMasterInfo.loginId = "13900000003";
		MobileInfo.SUBMOBILE = "";
		Answer a = new Answer();
		assertEquals("该号码未绑定", a.of(new ChildNumberConfigThread(a, "13800000001")).get("result"));
		assertEquals("", MobileInfo.SUBMOBILE);
	}
}
