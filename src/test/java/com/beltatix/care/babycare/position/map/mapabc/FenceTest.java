package com.beltatix.care.babycare.position.map.mapabc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.view.wheel.widget.views.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class FenceTest extends ServerTest {

	@Before
	public void ga366Child() {
		Constant.HTTPURL = Constant.HTTPURL_DEFAULT;
		MobileInfo.SUBMOBILE = "13800000011";
		MobileInfo.mobileType = Constant.MOBILE_GA366;
		MobileInfo.areaList.clear();
		MobileInfo.pos = new double[] { 118.784220, 31.971112 };
	}

	@Test
	public void fenceIsAddedAtTheTappedPlaceWithItsTimeThenDeleted() throws Exception {
		ElectronicRailActivity list = Robolectric.buildActivity(ElectronicRailActivity.class).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		ElectronicRail_DetailActivity d = Robolectric
				.buildActivity(ElectronicRail_DetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		((MapView) d.findViewById(R.id.map)).getMap().getOnMapClickListener().onMapClick(new LatLng(31.98, 118.79));
		waitUntil(() -> text(d, R.id.tv_address).equals("北纬31.9800 东经118.7900附近"));
		d.findViewById(R.id.layout_railname).performClick();
		Dialog name = ShadowDialog.getLatestDialog();
		name.findViewById(R.id.rb2).performClick();
		name.findViewById(R.id.btn_sure).performClick();
		d.findViewById(R.id.iv_add).performClick();

		d.findViewById(R.id.layout_railtime).performClick();
		Intent asked = shadowOf(d).getNextStartedActivityForResult().intent;
		UpdateElectronicRailTime t = Robolectric.buildActivity(UpdateElectronicRailTime.class, asked).setup().get();
		pickTime(t, R.id.tv_starttime, 7, 30);
		pickTime(t, R.id.tv_endtime, 17, 0);
		((CheckBox) t.findViewById(R.id.week1)).setChecked(true);
		((CheckBox) t.findViewById(R.id.week5)).setChecked(true);
		((RadioButton) t.findViewById(R.id.rb3)).setChecked(true);
		t.findViewById(R.id.save).performClick();
		shadowOf(d).receiveResult(asked, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		assertEquals("星期一五 07:30-17:00", text(d, R.id.tv_time));

		d.findViewById(R.id.btn_save).performClick();
		waitUntil(d::isFinishing);
		assertEquals(Arrays.asList("1,学校,2,3,118.79,31.98,250,0730,1700,15,15"), data.list("fences.13800000011"));
		waitUntil(() -> "学校".equals(list.areaList.get(0).getareaName()));

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
		waitUntil(() -> list.areaList.size() == 1 && "add".equals(list.areaList.get(0).getareaName()));
		assertTrue(data.list("fences.13800000011").isEmpty());
	}

	@Test
	public void radiusStaysWithinBoundsAndAGa366FenceNeedsATime() throws Exception {
		Intent add = new Intent().putExtra("handleType", "1");
		ElectronicRail_DetailActivity d = Robolectric.buildActivity(ElectronicRail_DetailActivity.class, add).setup().get();
		d.findViewById(R.id.iv_reduce).performClick();
		assertEquals("电子围栏半径不能少于200米", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 7; i++)
			d.findViewById(R.id.iv_add).performClick();
		assertEquals("电子围栏半径不能超过500米", ShadowToast.getTextOfLatestToast());
		assertEquals("当前围栏半径为500米", text(d, R.id.tv_radius));
		d.findViewById(R.id.btn_save).performClick();
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
	}

	private static void pickTime(UpdateElectronicRailTime t, int field, int hour, int minute) {
		t.findViewById(field).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.wv_hour)).setCurrentItem(hour);
		((WheelView) dialog.findViewById(R.id.wv_minute)).setCurrentItem(minute);
		dialog.findViewById(R.id.btn_time_ok).performClick();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
