package com.beltatix.care.babycare.util;

import static org.junit.Assert.assertEquals;

import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.studentcare.util.Info;

import org.junit.Test;

import java.util.Arrays;

public class HttpUtilTest extends ServerTest {

	@Test
	public void loginAnswerFillsTheAccount() {
		data.account("13900000001").put("totalPoints", "35");
		assertEquals("0", HttpUtil.httGetMethod2("200", "0|13900000001|123456"));
		assertEquals("13900000001", GroupMasterInfo.loginId);
		assertEquals(Arrays.asList("13800000001"), GroupMasterInfo.childPhoneNumber);
		assertEquals("13900000001", MobileInfo.TOKEN);
		assertEquals("parent@example.com", GroupMasterInfo.email);
		assertEquals("-1", GroupMasterInfo.sinaId);
		assertEquals("张爸爸", GroupMasterInfo.nickName);
		assertEquals("0", GroupMasterInfo.loginType);
		assertEquals("0", GroupMasterInfo.isSignCheck);
		assertEquals("35", GroupMasterInfo.totalPoints);
	}

	@Test
	public void configAnswerFillsTheChildsPhone() {
		assertEquals("0", HttpUtil.httGetMethod("99", "13900000001|13800000001"));
		assertEquals("小明", MobileInfo.nick);
		assertEquals("1", MobileInfo.mobilePlat);
		assertEquals(data.phone("13800000001").get("type"), MobileInfo.mobileType);
		assertEquals("13900000001", MobileInfo.guardian);
		assertEquals("1", Info.audioBookShowFlag);
		assertEquals("1", Info.serachPeopleShowFlag);
	}
}
