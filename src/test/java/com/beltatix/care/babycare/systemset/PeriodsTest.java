package com.beltatix.care.babycare.systemset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import com.beltatix.care.R;
import com.beltatix.care.babycare.model.LocTimingInfo;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.position.zj.conpos.UserRelate;
import com.beltatix.care.studentcare.misandroid.appmanage.SilenceControlGa365;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Timed location, continuous positioning, call vibration and silence periods; terminal activation. */
public class PeriodsTest extends SettingTest {

	@Test
	public void ga365TimedLocationUsesEightTimesAndRefusesAnEmptyOne() throws Exception {
		login("13800000024", "1", "24", "47", "31");
		LocTiming t = open(R.id.layout_timerlocate, LocTiming.class);
		((CheckBox) t.findViewById(R.id.checkBox1)).setChecked(true);
		pickTime(t.findViewById(R.id.user1), 7, 0);
		((CheckBox) t.findViewById(R.id.checkBox8)).setChecked(true);
		assertEquals("开启的时间段不能为空！", click(t, R.id.save));
		pickTime(t.findViewById(R.id.user8), 20, 15);
		assertEquals("设置成功", click(t, R.id.save));
		assertEquals("2015", data.phone("13800000024").get("locTiming365.16"));
		assertEquals("0700", LocTimingInfo.locationTime[0]);
		LocTiming again = open(R.id.layout_timerlocate, LocTiming.class);
		assertEquals("20:15", text(again, R.id.user8));
	}

	@Test
	public void continuousPeriodsMayNotOverlap() throws Exception {
		login("13800000001", "1", "2", "43");
		ContinuePosSet c = open(R.id.layout_continuelocate, ContinuePosSet.class);
		period(c, R.id.checkBox1, R.id.timeDisplay11, 8, R.id.timeDisplay12, 10);
		period(c, R.id.checkBox2, R.id.timeDisplay21, 9, R.id.timeDisplay22, 11);
		assertEquals("连续定位时间段不能交叉设置，请检查修改后重新保存", click(c, R.id.save));
		period(c, R.id.checkBox2, R.id.timeDisplay21, 11, R.id.timeDisplay22, 10);
		assertEquals("结束时间必须大于开始时间", click(c, R.id.save));
		period(c, R.id.checkBox2, R.id.timeDisplay21, 10, R.id.timeDisplay22, 11);
		assertEquals("设置成功", click(c, R.id.save));
		assertEquals("1", data.phone("13800000001").get("continue.4"));
		assertEquals("时间段2: 10:00-11:00", MobileInfo.continueTimeMap.get(2));
		ContinuePosSet again = open(R.id.layout_continuelocate, ContinuePosSet.class);
		assertEquals("08:00", text(again, R.id.timeDisplay11));
		again.findViewById(R.id.btn_userrelate).performClick();
		assertEquals(UserRelate.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ga365ContinuousPositioningHasNoUserRelation() {
		login("13800000024", "1", "24");
		ContinuePosSet c = open(R.id.layout_continuelocate, ContinuePosSet.class);
		assertEquals(View.GONE, c.findViewById(R.id.btn_userrelate).getVisibility());
	}

	private static void period(ContinuePosSet c, int check, int begin, int beginHour, int end, int endHour) {
		((CheckBox) c.findViewById(check)).setChecked(true);
		pickTime(c.findViewById(begin), beginHour, 0);
		pickTime(c.findViewById(end), endHour, 0);
	}

	@Test
	public void vibrationPeriodsAreSavedUnlessCrossing() throws Exception {
		login("13800000001", "1", "2", "45");
		VibrateTime v = open(R.id.layout_callshake, VibrateTime.class);
		assertEquals("时间设置没有修改，不用保存", click(v, R.id.save));
		((CheckBox) v.findViewById(R.id.myCheckBox1)).setChecked(true);
		pickTime(v.findViewById(R.id.timeDisplay11), 8, 0);
		pickTime(v.findViewById(R.id.timeDisplay12), 12, 0);
		((CheckBox) v.findViewById(R.id.myCheckBox2)).setChecked(true);
		pickTime(v.findViewById(R.id.timeDisplay21), 11, 0);
		pickTime(v.findViewById(R.id.timeDisplay22), 13, 0);
		assertEquals("来电振动时间不能交叉设置，请检查修改后重新保存", click(v, R.id.save));
		((CheckBox) v.findViewById(R.id.myCheckBox2)).setChecked(false);
		assertEquals("设置成功", click(v, R.id.save));
		assertEquals("0800", data.phone("13800000001").get("vibrate.2"));
		assertEquals("-1", data.phone("13800000001").get("vibrate.4"));
		assertEquals("12:00", text(open(R.id.layout_callshake, VibrateTime.class), R.id.timeDisplay12));
	}

	@Test
	public void silencePeriodsAreSavedUnlessReversedOrCrossing() throws Exception {
		login("13800000024", "1", "24", "55");
		SilenceControlGa365 s = open(R.id.layout_soundoff, SilenceControlGa365.class);
		pickTime(s.findViewById(R.id.tv_start1), 12, 0);
		pickTime(s.findViewById(R.id.tv_end1), 8, 0);
		assertEquals("起始时间应小于终止时间", click(s, R.id.save));
		pickTime(s.findViewById(R.id.tv_start1), 8, 0);
		pickTime(s.findViewById(R.id.tv_end1), 12, 0);
		pickTime(s.findViewById(R.id.tv_start2), 11, 0);
		pickTime(s.findViewById(R.id.tv_end2), 14, 0);
		assertEquals("时间段不能交叉", click(s, R.id.save));
		pickTime(s.findViewById(R.id.tv_start2), 14, 0);
		pickTime(s.findViewById(R.id.tv_end2), 16, 30);
		assertEquals("设置成功", click(s, R.id.save));
		assertEquals("1630", data.phone("13800000024").get("silence.4"));
		assertEquals("16:30", text(open(R.id.layout_soundoff, SilenceControlGa365.class), R.id.tv_end2));
	}

	@Test
	public void activationIsAskedAfterConfirming() throws Exception {
		login("13800000001", "1", "1");
		SystemSetActivity s = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
		s.findViewById(R.id.layout_activatedterminal).performClick();
		assertEquals(null, data.phone("13800000001").get("activation"));
		assertEquals("激活命令已发送！", click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos)));
		assertEquals("sent", data.phone("13800000001").get("activation"));
	}
}
