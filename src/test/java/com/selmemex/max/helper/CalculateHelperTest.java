package com.selmemex.max.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.selmemex.max.been.Profile;
import com.selmemex.max.database.DatabaseProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalculateHelperTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void withoutAProfileUsesA175cm70kgPerson() {
		assertEquals(0.53 * 175 + 0.58 * 70 + 0.04 * 10000 - 135, CalculateHelper.calculateBurn(app, 10000), 1e-9);
		assertEquals(0, CalculateHelper.calculateBurn(app, 0), 0);
		// a few steps burn less than nothing by the formula: no negative calories
		assertEquals(0, CalculateHelper.calculateBurn(app, 10), 0);

		assertEquals(7.875, CalculateHelper.calculateDistance(app, 10000, ProfileHelper.TYPE_UNIT_METRIC), 1e-9);
		assertEquals(7.875 / 1.609344,
				CalculateHelper.calculateDistance(app, 10000, ProfileHelper.TYPE_UNIT_IMPERIAL), 1e-9);
	}

	@Test
	public void usesTheHeightAndWeightOfTheCurrentProfile() {
		Profile profile = new Profile();
		profile.setName("Tom");
		profile.setHeight(180);
		profile.setWeight(80);
		DatabaseProvider.insertProfile(app, profile);
		ProfileHelper.setProfileName("Tom");

		assertEquals(0.53 * 180 + 0.58 * 80 + 0.04 * 10000 - 135, CalculateHelper.calculateBurn(app, 10000), 1e-9);
		assertEquals(8.1, CalculateHelper.calculateDistance(app, 10000, ProfileHelper.TYPE_UNIT_METRIC), 1e-9);
	}
}
