package com.beltatix.care.groupcare.thread;

import static org.junit.Assert.assertEquals;

import com.beltatix.care.Answer;
import com.beltatix.care.ServerTest;
import com.beltatix.care.groupcare.model.GroupMasterInfo;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.Arrays;

public class LoginThreadsTest extends ServerTest {

	@Test
	public void accountLoginHandsSuccess() throws Exception {
		Answer a = new Answer();
		a.of(new LoginGroupCareUserThread(a, "0", "13900000001", "123456"));
		assertEquals("login30", a.get("type"));
		assertEquals("0", a.get("result"));
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		Answer a = new Answer();
		assertEquals("密码错误", a.of(new LoginGroupCareUserThread(a, "0", "13900000001", "654321")).get("result"));
	}

	@Test
	public void serverDownHandsError() throws Exception {
		String port = System.getProperty("http.proxyPort");
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		try {
			Answer a = new Answer();
			assertEquals("error", a.of(new ExpAccountLoginThread(a)).get("result"));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void experienceAccountLogsIn() throws Exception {
		Answer a = new Answer();
		a.of(new ExpAccountLoginThread(a));
		assertEquals("login30", a.get("type"));
		assertEquals("0", a.get("result"));
		assertEquals(Arrays.asList("10000000000"), GroupMasterInfo.childPhoneNumber);
	}

	@Test
	public void thirdPartyLoginHandsItsOwnType() throws Exception {
		Answer a = new Answer();
		a.of(new ThirdApplicationLoginThread(a, "3", "yxt-42"));
		assertEquals("login33", a.get("type"));
		assertEquals("0", a.get("result"));
		assertEquals("yxt-42", GroupMasterInfo.loginId);
		assertEquals("3", GroupMasterInfo.loginType);
	}
}
