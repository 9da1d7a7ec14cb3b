package com.beltatix.care.babycare.pedometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.beltatix.care.R;
import com.beltatix.care.ServerTest;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.view.DonutProgress;
import com.beltatix.care.babycare.view.PullToRefreshLayout;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PedometerTest extends ServerTest {

	@Test
	public void stepsHistoryGoalAndPullToRefresh() throws Exception {
		GroupMasterInfo.loginId = "13900000001";
		MobileInfo.SUBMOBILE = "13800000001";
		MobileInfo.Step = "-1";
		MobileInfo.GoalStep = "0";
		data.phone("13800000001").put("goal", "15000");
		// the configuration that the main screen got before
		assertEquals("0", HttpUtil.httGetMethod("99", "13900000001|13800000001"));
		List<String> steps = data.list("steps.13800000001");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -9);
		for (int i = 1; i <= 10; i++, day.add(Calendar.DATE, 1))
			steps.add(new SimpleDateFormat("yyyyMMdd").format(day.getTime()) + "|" + i * 1000);

		PedometerActivity a = Robolectric.buildActivity(PedometerActivity.class).setup().get();
		DonutProgress donut = a.findViewById(R.id.donutProgress);
		waitUntil(() -> "10000".equals(donut.getInnerCenterText()));
		assertEquals("目标15000", donut.getInnerBottomText());
		assertEquals(66, donut.getProgress());
		LineChart chart = a.findViewById(R.id.linechat);
		waitUntil(() -> chart.getData() != null);
		List<Float> days = new ArrayList<Float>();
		for (Entry e : chart.getData().getDataSets().get(0).getEntries())
			days.add(e.getVal());
		assertEquals(10, days.size());
		assertEquals(1000f, days.get(0), 0);
		assertEquals(10000f, days.get(9), 0);

		a.findViewById(R.id.rg_set).performClick();
		waitUntil(() -> a.findViewById(R.id.et_goal) != null);
		EditText goal = a.findViewById(R.id.et_goal);
		waitUntil(() -> "15000".equals(goal.getText().toString()));
		goal.setText("0");
		a.findViewById(R.id.btn_goal_save).performClick();
		assertEquals("请输入目标步数", ShadowToast.getTextOfLatestToast());
		goal.setText("20000");
		a.findViewById(R.id.btn_goal_save).performClick();
		waitUntil(() -> "目标步数设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("20000", data.phone("13800000001").get("goal"));

		a.findViewById(R.id.rg_refresh).performClick();
		waitUntil(() -> a.findViewById(R.id.refreshlayout) != null);
		steps.add(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()) + "|12000");
		PullToRefreshLayout layout = a.findViewById(R.id.refreshlayout);
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 400, 0));
		DonutProgress shown = a.findViewById(R.id.donutProgress);
		waitUntil(() -> "12000".equals(shown.getInnerCenterText()));
		assertEquals("目标20000", shown.getInnerBottomText());
		assertEquals(60, shown.getProgress());
	}

	@Test
	public void leavingBeforeTheHistoryArrivesCloses() throws Exception {
		MobileInfo.SUBMOBILE = "13800000001";
		// the server answers only once the screen is gone: the history that the laid out pages asked for arrives late
		synchronized (data) {
			ActivityController<PedometerActivity> screen = Robolectric.buildActivity(PedometerActivity.class).setup();
			shadowOf(Looper.getMainLooper()).idle();
			screen.pause().stop().destroy();
		}
		waitUntil(() -> true);
	}
}
