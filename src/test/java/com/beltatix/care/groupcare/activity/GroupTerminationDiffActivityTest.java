package com.beltatix.care.groupcare.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.misandroid.activity.RoleChooseActivity;
import com.beltatix.care.studentcare.smres.activity.ChooseTypeActivity;
import com.beltatix.care.studentcare.smres.activity.RegisterActivity;
import com.beltatix.care.studentcare.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupTerminationDiffActivityTest {

	private String choose(String role, int button) {
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.ROLE_SP_NAME, 0).edit().putString("roleKey", role)
				.commit();
		Activity a = Robolectric.buildActivity(GroupTerminationDiffActivity.class).setup().get();
		a.findViewById(button).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void terminalRegistrationFollowsTheChosenRole() {
		assertEquals(GroupRegisterActivity.class.getName(), choose("", R.id.groupReg));
		assertEquals(RoleChooseActivity.class.getName(), choose("", R.id.ter));
		assertEquals("未选择用户角色！", ShadowToast.getTextOfLatestToast());
		assertEquals(ChooseTypeActivity.class.getName(), choose("roleParent", R.id.terminal));
		assertEquals(RegisterActivity.class.getName(), choose("roleStudent", R.id.ter));
	}
}
