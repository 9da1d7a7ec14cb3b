package com.selmemex.max.been;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.beltatix.care.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MResourceTest {

	@Test
	public void findsResourcesByNameAndAnswersZeroForAnUnknownName() {
		Application app = RuntimeEnvironment.getApplication();

		assertEquals(R.layout.fragment_settings, MResource.getLayout(app, "fragment_settings"));
		assertEquals(R.id.layout_chart, MResource.getId(app, "layout_chart"));
		assertEquals("步数", app.getString(MResource.getString(app, "Steps")));
		assertEquals(3, app.getResources().getStringArray(MResource.getArray(app, "item")).length);

		assertEquals(0, MResource.getLayout(app, "no_such_layout"));
		assertEquals(0, MResource.getString(app, "no_such_string"));
	}
}
