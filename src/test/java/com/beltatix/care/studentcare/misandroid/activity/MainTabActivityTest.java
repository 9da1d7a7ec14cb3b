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

	/** From the main screen's left menu, the student tabs' 亲情号码 shows this first number. */
	private static Activity specialNumberShown(Activity main, String number) throws Exception {
		main.findViewById(R.id.id_left_menu).findViewById(R.id.layout_student).performClick();
		MainTabActivity tabs = (MainTabActivity) open(started(main));
		// Robolectric's TabHost keeps the tabs' specs: the tab's screen is started from its intent, as the TabHost would
		ShadowTabHost host = Shadow.extract(tabs.getTabHost());
		ShadowTabHost.ShadowTabSpec tab = Shadow.extract(host.getSpecByTag("亲情号码"));
		assertEquals("亲情号码", tab.getIndicatorLabel());
		Activity special = open(tab.getContentAsIntent());
		waitUntil(() -> number.equals(((TextView) special.findViewById(R.id.timeDisplay12)).getText().toString()));
		return special;
	}

	@Test
	public void afterTheLoginTheLeftMenuOpensTheStudentPhonesTabsWithItsData() throws Exception {
		specialNumberShown(open(started(login("13900000001", "123456"))), "13900000001");
	}

	@Test
	public void afterBindingAChildTheStudentTabsActForThatChild() throws Exception {
		data.phone("13800000003").put("special", "13900000003,-1,-1,-1");
		Activity bind = open(started(login("13900000003", "333333")));
		((EditText) bind.findViewById(R.id.mobile)).setText("13800000003");
		((EditText) bind.findViewById(R.id.password)).setText("111111");
		bind.findViewById(R.id.add_care_number).performClick();
		specialNumberShown(open(started(bind)), "13900000003");
	}

	@Test
	public void theExperienceAccountsStudentTabsActForItsPhone() throws Exception {
		data.phone("10000000000").put("special", "13900000005,-1,-1,-1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.button_exp_account).performClick();
		Activity special = specialNumberShown(open(started(login)), "13900000005");
		((EditText) special.findViewById(R.id.timeDisplay22)).setText("13700000002");
		special.findViewById(R.id.save).performClick();
		waitUntil(() -> "13900000005,13700000002,-1,-1".equals(data.phone("10000000000").get("special")));
	}
}
