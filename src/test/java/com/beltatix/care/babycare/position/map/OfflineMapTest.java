package com.beltatix.care.babycare.position.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beltatix.care.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {

	@Test
	public void opensWithItsTitleAndBackCloses() {
		OfflineMap a = Robolectric.buildActivity(OfflineMap.class).setup().get();
		assertEquals("离线地图", ((TextView) a.findViewById(R.id.NavigateTitle)).getText().toString());
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}
}
