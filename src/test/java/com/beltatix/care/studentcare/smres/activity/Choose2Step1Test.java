package com.beltatix.care.studentcare.smres.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.beltatix.care.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Choose2Step1Test {

	private String step3(Class<? extends Activity> step1) {
		Activity a = Robolectric.buildActivity(step1).setup().get();
		a.findViewById(R.id.button_zzkh).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void bothStepOneScreensLeadToTheirStepThree() {
		assertEquals(Choose2Step3Activity.class.getName(), step3(Choose2Step1Activity.class));
		assertEquals(Choose2Step3_Activity.class.getName(), step3(Choose2Step1_Activity.class));
	}
}
