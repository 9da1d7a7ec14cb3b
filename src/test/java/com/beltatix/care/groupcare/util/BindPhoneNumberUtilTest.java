package com.beltatix.care.groupcare.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.beltatix.care.babycare.model.MobileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneNumberUtilTest {

	@Test
	public void eachAccountKeepsItsLastBoundNumberUntilLogout() {
		String current = MobileInfo.SUBMOBILE;
		Application app = RuntimeEnvironment.getApplication();
		BindPhoneNumberUtil util = BindPhoneNumberUtil.getInstance();
		util.setBindPhoneNumber(app, "parent01", "13800000001");
		util.setBindPhoneNumber(app, "parent01", "13800000002");
		util.setBindPhoneNumber(app, "parent02", "13900000009");
		assertEquals("13800000002", util.getBindPhoneNumber(app, "parent01"));
		assertEquals("13900000009", MobileInfo.SUBMOBILE);

		util.unBindPhoneNumber(app, "parent01");
		assertEquals("", util.getBindPhoneNumber(app, "parent01"));
		assertEquals("13900000009", util.getBindPhoneNumber(app, "parent02"));
		assertNull(MobileInfo.SUBMOBILE);
		MobileInfo.SUBMOBILE = current;
	}
}
