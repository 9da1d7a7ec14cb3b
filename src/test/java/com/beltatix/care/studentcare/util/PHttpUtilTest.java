package com.beltatix.care.studentcare.util;

import static org.junit.Assert.assertEquals;

import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.studentcare.model.AccountInfo;
import com.beltatix.care.studentcare.model.StudentList;

import org.junit.Test;

import java.util.Arrays;

public class PHttpUtilTest extends ServerTest {

	@Test
	public void getThroughTheNamedHostComesBackParsed() {
		data.account("13900000001").put("children", "13800000001,13800000003");
		assertEquals("0", PHttpUtil.httGetMethod0("10100", "13900000001"));
		assertEquals(Arrays.asList("13800000001", "13800000003"), StudentList.phone_s_list);
	}

	@Test
	public void postComesBackParsed() {
		assertEquals("0", PHttpUtil.httGetMethod1("00", "13800000001|123456", null));
		assertEquals(Constant.SERVER, AccountInfo.uri_new);
		assertEquals("密码错误", PHttpUtil.httGetMethod1("00", "13800000001|000000", null));
		assertEquals("0", PHttpUtil.httGetMethod1("10100", "13900000004", Constant.SERVER));
		assertEquals(Arrays.asList("13800000099"), StudentList.phone_s_list);
	}
}
