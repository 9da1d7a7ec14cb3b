package com.beltatix.care.groupcare.thread;

import static org.junit.Assert.assertEquals;

import com.beltatix.care.Answer;
import com.beltatix.care.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UpdateThreadTest extends ServerTest {

	private Answer check() throws Exception {
		Answer a = new Answer();
		return a.of(new UpdateThread(a, RuntimeEnvironment.getApplication(), null));
	}

	@Test
	public void theCurrentVersionNeedsNoUpdate() throws Exception {
		assertEquals("update", check().get("type"));
	}

	@Test
	public void aNewerVersionOnTheServerNeedsAnUpdate() throws Exception {
		data.list("version").add("V1.1|计步|围栏");
		Answer a = check();
		assertEquals("needUpdate", a.get("type"));
		assertEquals("发现新版本V1.1", a.get("result"));
	}
}
