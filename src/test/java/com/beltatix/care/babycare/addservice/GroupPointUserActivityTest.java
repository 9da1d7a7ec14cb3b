package com.beltatix.care.babycare.addservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.beltatix.care.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupPointUserActivityTest {

	@Test
	public void thePointsScreenOpensFromTheAddOnServices() {
		Activity services = Robolectric.buildActivity(AddServiceActivity.class).setup().get();
		services.findViewById(R.id.layout_point).performClick();
		Intent points = shadowOf(services).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(GroupPointUserActivity.class, points).setup().get();
		assertEquals("积分使用", ((TextView) a.findViewById(R.id.NavigateTitle)).getText().toString());
	}
}
