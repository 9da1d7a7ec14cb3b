package com.beltatix.care.babycare.addservice;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.babycare.encourage.EncourageMainActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.position.map.mapabc.ElectronicRailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddServiceTest extends ScreenTest {

	@Test
	public void eachAddOnServiceOpensItsScreen() throws Exception {
		MobileInfo.mobileType = Constant.MOBILE_GA366;
		AddServiceActivity a = Robolectric.buildActivity(AddServiceActivity.class).setup().get();
		a.findViewById(R.id.layout_encourage).performClick();
		assertEquals(EncourageMainActivity.class.getName(), next(a));
		a.findViewById(R.id.layout_rail).performClick();
		assertEquals(ElectronicRailActivity.class.getName(), next(a));
		a.findViewById(R.id.layout_point).performClick();
		assertEquals(GroupPointUserActivity.class.getName(), next(a));
	}

	@Test
	public void theFenceIsOfferedOnlyToTerminalsThatHaveIt() {
		MobileInfo.mobileType = Constant.MOBILE_GA200_NEW;
		AddServiceActivity a = Robolectric.buildActivity(AddServiceActivity.class).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.layout_rail).getVisibility());
	}
}
