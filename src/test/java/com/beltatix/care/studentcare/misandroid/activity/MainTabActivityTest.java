package com.beltatix.care.studentcare.misandroid.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.studentcare.smres.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

public class MainTabActivityTest extends ScreenTest {

	@Test
	public void afterTheLoginTheLeftMenuOpensTheStudentPhonesTabsWithItsData() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edittext_mobile_login)).setText("13900000001");
		((EditText) login.findViewById(R.id.edittext_password_login)).setText("123456");
		login.findViewById(R.id.button_login).performClick();
		Activity main = open(started(login));
		main.findViewById(R.id.id_left_menu).findViewById(R.id.layout_student).performClick();
		MainTabActivity tabs = (MainTabActivity) open(started(main));
		// Robolectric's TabHost keeps the tabs' specs: the tab's screen is started from its intent, as the TabHost would
		ShadowTabHost host = Shadow.extract(tabs.getTabHost());
		ShadowTabHost.ShadowTabSpec tab = Shadow.extract(host.getSpecByTag("亲情号码"));
		assertEquals("亲情号码", tab.getIndicatorLabel());
		Activity special = open(tab.getContentAsIntent());
		waitUntil(() -> "13900000001".equals(((TextView) special.findViewById(R.id.timeDisplay12)).getText().toString()));
	}
}
