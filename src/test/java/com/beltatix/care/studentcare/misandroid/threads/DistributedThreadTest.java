package com.beltatix.care.studentcare.misandroid.threads;

import static org.junit.Assert.assertEquals;

import com.beltatix.care.Answer;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.studentcare.util.Formatter;

import org.junit.Test;

public class DistributedThreadTest extends ServerTest {

	@Test
	public void anOpenedNumberGetsThisServer() throws Exception {
		Constant.HTTPURL = "http://unassigned.example/s";
		Answer a = new Answer();
		assertEquals("0", a.of(new DistributedThread("13800000001", null, a)).get("result"));
		assertEquals(Constant.HTTPURL_DEFAULT, Constant.HTTPURL);
	}

	@Test
	public void anUnopenedNumberIsRefusedWithTheCodesMessage() throws Exception {
		Answer a = new Answer();
		assertEquals("该号码未开通守护宝业务", a.of(new DistributedThread("13800000099", null, a)).get("result"));
	}

	@Test
	public void typeDistinguishHandsTheRawAnswer() throws Exception {
		Answer a = new Answer();
		a.of(new TypeDistinguishThread("13800000001", null, a));
		assertEquals("0", Formatter.checkSuccessful(a.get("result")));
		a = new Answer();
		a.of(new TypeDistinguishThread("13800000099", null, a));
		assertEquals("1", Formatter.checkSuccessful(a.get("result")));
	}
}
