package com.beltatix.care.studentcare.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatterTest {

	@Test
	public void refusalCarriesItsMessageInTheHeaderOrNone() {
		String reply = "<01|1|该号码已停机>";
		assertEquals("1", Formatter.checkSuccessful(reply));
		assertEquals("该号码已停机", Formatter.getThirdElement(Formatter.formatMessage(reply)));
		assertEquals("", Formatter.getStringExtra(reply));

		// HttpUtil 已解析过的应答只剩标志
		assertEquals("2", Formatter.checkSuccessful("2"));
		assertEquals("", Formatter.getThirdElement(Formatter.formatMessage("2")));
		assertEquals("", Formatter.checkSuccessful(null));
	}

	@Test
	public void successCarriesTheUserTypeInTheExtra() {
		String reply = "<03|0><201404181102141090000001|1|系统分配号码成功>";
		assertEquals("0", Formatter.checkSuccessful(reply));
		assertEquals("1", Formatter.getSecondElement(Formatter.getStringExtra(reply)));

		String braced = "1{201404181102141090000001|2|号码不存在}";
		assertEquals("1", Formatter.checkSuccessful(braced));
		assertEquals("号码不存在", Formatter.getThirdElement(Formatter.formatMessage(braced)));
		assertEquals("2", Formatter.getSecondElement(Formatter.getStringExtra(braced)));
	}

	@Test
	public void mobileNumberHasElevenDigitsFromOne() {
		assertTrue(Formatter.isMobileNo("13912345678"));
		assertFalse(Formatter.isMobileNo("1391234567"));
		assertFalse(Formatter.isMobileNo("23912345678"));
	}
}
