package com.beltatix.care.babycare.addservice;

import static org.junit.Assert.assertEquals;

import com.beltatix.care.R;
import com.beltatix.care.ScreenTest;
import com.beltatix.care.babycare.encourage.EncourageMainActivity;
import com.beltatix.care.babycare.position.map.mapabc.ElectronicRailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddServiceTest extends ScreenTest {

	@Test
	public void eachAddOnServiceOpensItsScreen() throws Exception {
		AddServiceActivity a = Robolectric.buildActivity(AddServiceActivity.class).setup().get();
		a.findViewById(R.id.layout_encourage).performClick();
		assertEquals(EncourageMainActivity.class.getName(), next(a));
		a.findViewById(R.id.layout_rail).performClick();
		assertEquals(ElectronicRailActivity.class.getName(), next(a));
		a.findViewById(R.id.layout_point).performClick();
		assertEquals(GroupPointUserActivity.class.getName(), next(a));
	}
}
