package com.beltatix.care.babycare.view.wheel.widget.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.beltatix.care.babycare.view.wheel.widget.adapters.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	@Test
	public void aWheelDrawsItsItemsAgainAfterTurning() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(RuntimeEnvironment.getApplication(), new String[] { "00", "01", "02" }));
		wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY));
		wheel.layout(0, 0, 300, 180);
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 180, Bitmap.Config.ARGB_8888));
		wheel.draw(canvas);
		wheel.setCurrentItem(2);
		wheel.draw(canvas);
		assertEquals(2, wheel.getCurrentItem());
	}
}
