package com.selmemex.max.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.selmemex.max.been.HistoryHour;
import com.selmemex.max.database.DatabaseProvider;
import com.selmemex.max.global.Global;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartHelperTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static HistoryHour hour(Calendar day, int hour, int step, int sleepGrade) {
		HistoryHour history = new HistoryHour();
		Calendar date = (Calendar) day.clone();
		date.set(Calendar.HOUR_OF_DAY, hour);
		history.setDate(date);
		history.setStep(step);
		history.setSleepGrade(sleepGrade);
		return history;
	}

	@Test
	public void buildsADaysStepSleepAndCalorieSeriesFromStoredHours() {
		Calendar today = CalendarHelper.getToday();
		List<HistoryHour> stored = new ArrayList<HistoryHour>();
		stored.add(hour(today, 2, 0, 90));
		stored.add(hour(today, 3, 0, 40));
		stored.add(hour(today, 9, 500, 101));
		DatabaseProvider.insertHistoryHour(app, 1, stored);
		Calendar[] range = CalendarHelper.getTodayToTomorrow(today);
		List<HistoryHour> day = DatabaseProvider.queryHistoryHour(app, 1, range[0], range[1]);

		XYSeries steps = ChartHelper.setDataset_chart_activity(app, day, 2).getSeriesAt(0);
		assertEquals("步数", steps.getTitle());
		assertEquals(3, steps.getItemCount());
		assertEquals(500, steps.getY(2), 0);

		XYSeries sleep = ChartHelper.setDataset_chart_activity(app, day, 3).getSeriesAt(0);
		assertEquals(2, sleep.getY(0), 0); // deep
		assertEquals(1, sleep.getY(1), 0); // light
		assertEquals(0, sleep.getY(2), 0); // awake

		XYSeries burn = ChartHelper.setDataset_chart_activity(app, day, 1).getSeriesAt(0);
		assertEquals(0, burn.getY(0), 0);
		assertEquals(18.35, burn.getY(2), 1e-9);
	}

	@Test
	public void buildsAWeeksSeriesScaledToTheBestDayWithTheSevenDatesAsLabels() {
		Calendar today = CalendarHelper.getToday();
		Calendar twoDaysAgo = (Calendar) today.clone();
		twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
		List<HistoryHour> stored = new ArrayList<HistoryHour>();
		stored.add(hour(twoDaysAgo, 9, 500, 101));
		stored.add(hour(today, 9, 600, 101));
		stored.add(hour(today, 10, 400, 101));
		DatabaseProvider.insertHistoryHour(app, 1, stored);
		Calendar[] week = CalendarHelper.getLastWeekToTomorrow(today);

		XYMultipleSeriesDataset dataset = ChartHelper.setDataset_chart_progress_week_awake(app,
				DatabaseProvider.queryHistoryDate(app, 1, week[0], week[1]));

		assertEquals(2, dataset.getSeriesCount());
		XYSeries burn = dataset.getSeriesAt(0);
		XYSeries steps = dataset.getSeriesAt(1);
		assertEquals(0.5, steps.getY(0), 1e-9);
		assertEquals(1.0, steps.getY(1), 1e-9);
		assertEquals(CalculateHelper.calculateBurn(app, 500) / CalculateHelper.calculateBurn(app, 1000), burn.getY(0), 1e-9);
		assertEquals(1.0, burn.getY(1), 1e-9);

		XYMultipleSeriesRenderer renderer = ChartHelper.setRenderer_chart_progress_week_awake(app, null, 7, today);
		assertEquals(7, renderer.getXTextLabels().size());
		assertEquals(Global.sdf_2.format(week[0].getTime()).substring(5), renderer.getXTextLabels().get(0.0));
		assertEquals(Global.sdf_2.format(today.getTime()).substring(5), renderer.getXTextLabels().get(6.0));
	}
}
