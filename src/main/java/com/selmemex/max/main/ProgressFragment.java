/*
 * Shows step, sleep and burn summaries for a day, week, month or year, with a matching chart and
 * goal progress bars. Hourly and daily history for the past year is loaded from the database into
 * the year lists in onStart and again in refreshUI. Every report slices or rolls up those lists:
 * the day report filters hours, the week and month reports sum hours into days, and the year
 * report sums days into months. The state field records which period is shown; each
 * set*ReportInformation method sets it, fills the text views and progress bars, and must run
 * before the matching show*Chart method, which reads the list that setter filled. The left and
 * right buttons cycle the period, the radio buttons pick the awake or asleep chart, and broadcasts
 * for goal, profile or new history data trigger a full refresh.
 */
package com.selmemex.max.main;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmemex.max.been.Goal;
import com.selmemex.max.been.HistoryDay;
import com.selmemex.max.been.HistoryHour;
import com.selmemex.max.been.HistoryMonth;
import com.selmemex.max.been.MResource;
import com.selmemex.max.been.MyApp;
import com.selmemex.max.been.Profile;
import com.selmemex.max.database.DatabaseProvider;
import com.selmemex.max.global.Global;
import com.selmemex.max.helper.CalculateHelper;
import com.selmemex.max.helper.CalendarHelper;
import com.selmemex.max.helper.ChartHelper;
import com.selmemex.max.helper.Log;
import com.selmemex.max.helper.ProfileHelper;
import com.selmemex.max.view.GoalProgressbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ProgressFragment extends Fragment {

	private String TAG = "ProgressFragment";
	private TextView text_value_step;
	private TextView text_value_sleep;
	private TextView text_value_burn;
	private TextView text_title;
	private TextView text_progress;
	private ImageView button_left;
	private ImageView button_right;
	private RadioButton radio_awake;
	private RadioButton radio_asleep;
	private RelativeLayout layout_chart;
	private ImageView image_progress_date;
	private GoalProgressbar progressbar_step;
	private GoalProgressbar progressbar_sleep;

	/**
	 * Replaced by a new chart view on every show*Chart call; mDataset and mRenderer are likewise
	 * reassigned there before each use.
	 */
	private GraphicalView mChartView;
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

	/**
	 * Reset in onCreateView and onStart; every period range (today to tomorrow, or last week,
	 * month or year to tomorrow) is computed from it.
	 */
	private Calendar today;
	/**
	 * Stored per-day records for the past year; null until onStart runs, which queryHistoryDay
	 * treats as no stored day.
	 */
	private List<HistoryDay> historyDayList_year;
	/**
	 * Hourly records for the past year; the day, week and month reports filter this list instead
	 * of querying again. Null until onStart, which getSubHistoryHourList handles by returning an
	 * empty list.
	 */
	private List<HistoryHour> historyHourList_year;

	/**
	 * Each of these lists holds the last computed data for its period and is read by the matching
	 * show*Chart method, so the matching setter must refill it first.
	 */
	private List<HistoryHour> historyList_daily = new ArrayList<HistoryHour>();
	private List<HistoryDay> historyList_weekly = new ArrayList<HistoryDay>();
	private List<HistoryDay> historyList_monthly = new ArrayList<HistoryDay>();
	private List<HistoryMonth> historyList_yearly = new ArrayList<HistoryMonth>();

	/**
	 * -1 means no profile; the history queries then return empty lists and setProgressBar keeps
	 * its default goals.
	 */
	private int profileID = -1;

	// current report: STATE_DAILY, STATE_WEEK, STATE_MONTH or STATE_YEAR
	private int state = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(MResource.getLayout(getActivity(),
				"fragment_progress"), container, false);
		// Profile ID and chart text size are set before initUI because initUI already builds the
		// daily report.
		profileID = MainActivity.initProfileID(getActivity());
		ChartHelper.setTextSize(ActivityFragment.getDensityDpi(getActivity()));
		today = CalendarHelper.getToday();
		initUI(view);
		// Paired with the unregisterReceiver call in onDestroy.
		initBroadcastReceiver();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refresh the date and the year lists each time the fragment starts, so history stored
		// while it was stopped is shown.
		today = CalendarHelper.getToday();
		historyHourList_year = getYearHistoryHourList(today);
		historyDayList_year = getYearHistoryDateList(today);
		refreshUI();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(myBroadcastReceiver);
	}

	/**
	 * Reloads the year lists, then redraws the current period for whichever radio button is
	 * checked; if neither is checked nothing is redrawn.
	 */
	private void refreshUI() {
		historyHourList_year = getYearHistoryHourList(today);
		historyDayList_year = getYearHistoryDateList(today);
		if (radio_awake.isChecked()) {
			if (state == STATE_DAILY) {
				setDailyReportInformation();
				showAwakeDayChart();
			} else if (state == STATE_WEEK) {
				setWeeklyReportInformation();
				showAwakeWeekChart();
			} else if (state == STATE_MONTH) {
				setMonthlyReportInformation();
				showAwakeMonthChart();
			} else if (state == STATE_YEAR) {
				setYearlyReportInformation();
				showAwakeYearChart();
			}
		} else if (radio_asleep.isChecked()) {
			if (state == STATE_DAILY) {
				setDailyReportInformation();
				showAsleepDayChart();
			} else if (state == STATE_WEEK) {
				setWeeklyReportInformation();
				showAsleepWeekChart();
			} else if (state == STATE_MONTH) {
				setMonthlyReportInformation();
				showAsleepMonthChart();
			} else if (state == STATE_YEAR) {
				setYearlyReportInformation();
				showAsleepYearChart();
			}
		}
	}

	/**
	 * Steps to the previous period, wrapping: day goes to year, week to day, month to week, year
	 * to month. The setters change state themselves, so no assignment is needed here.
	 */
	private void actionClickLeft() {
		switch (state) {
		// daily
		case STATE_DAILY:
			setYearlyReportInformation();
			if (radio_awake.isChecked()) {
				showAwakeYearChart();
			} else if (radio_asleep.isChecked()) {
				showAsleepYearChart();
			}
			break;
		// week
		case STATE_WEEK:
			setDailyReportInformation();
			if (radio_awake.isChecked()) {
				showAwakeDayChart();
			} else if (radio_asleep.isChecked()) {
				showAsleepDayChart();
			}
			break;
		// month
		case STATE_MONTH:
			setWeeklyReportInformation();
			if (radio_awake.isChecked()) {
				showAwakeWeekChart();
			} else if (radio_asleep.isChecked()) {
				showAsleepWeekChart();
			}
			break;
		// year
		case STATE_YEAR:
			setMonthlyReportInformation();
			if (radio_awake.isChecked()) {
				showAwakeMonthChart();
			} else if (radio_asleep.isChecked()) {
				showAsleepMonthChart();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Steps to the next period, wrapping: day, week, month, year, then back to day.
	 */
	private void actionClickRight() {
		switch (state) {
		// daily
		case STATE_DAILY:
			setWeeklyReportInformation();
			if (radio_awake.isChecked()) {
				showAwakeWeekChart();
			} else if (radio_asleep.isChecked()) {
				showAsleepWeekChart();
			}
			break;
		// week
		case STATE_WEEK:
			setMonthlyReportInformation();
			if (radio_awake.isChecked()) {
				showAwakeMonthChart();
			} else if (radio_asleep.isChecked()) {
				showAsleepMonthChart();
			}
			break;
		// month
		case STATE_MONTH:
			setYearlyReportInformation();
			if (radio_awake.isChecked()) {
				showAwakeYearChart();
			} else if (radio_asleep.isChecked()) {
				showAsleepYearChart();
			}
			break;
		// year
		case STATE_YEAR:
			setDailyReportInformation();
			if (radio_awake.isChecked()) {
				showAwakeDayChart();
			} else if (radio_asleep.isChecked()) {
				showAsleepDayChart();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Broadcasts a request to show the step tab; the sleep and burn variants differ only in the
	 * KEY_TAB extra.
	 */
	private void actionClickCircleStep() {
		Intent i = new Intent("com.selmemex.wristband.ACTION_SHOW_ACTIVITY");
		i.putExtra("KEY_TAB", "com.selmemex.wristband.ACTION_SHOW_STEP");
		getActivity().sendBroadcast(i);
	}

	private void actionClickCircleSleep() {
		Intent i = new Intent("com.selmemex.wristband.ACTION_SHOW_ACTIVITY");
		i.putExtra("KEY_TAB", "com.selmemex.wristband.ACTION_SHOW_SLEEP");
		getActivity().sendBroadcast(i);
	}

	private void actionClickCircleBurn() {
		Intent i = new Intent("com.selmemex.wristband.ACTION_SHOW_ACTIVITY");
		i.putExtra("KEY_TAB", "com.selmemex.wristband.ACTION_SHOW_BURN");
		getActivity().sendBroadcast(i);
	}

	/**
	 * Final with a constant initializer, so it can serve as a case label in the switch statements.
	 */
	private final int STATE_DAILY = 0;

	/**
	 * Builds the daily report from today's hours cut out of the year list.
	 */
	private void setDailyReportInformation() {
		state = STATE_DAILY;
		text_progress.setText(MResource.getString(getActivity(), "DAY"));
		historyList_daily.clear();
		text_title.setText(getString(MResource.getString(getActivity(),
				"DAILY_REPORT")));
		List<HistoryHour> dailyHistoryList = getTodayHistoryHourList(today,
				historyHourList_year);
		// getHourMap supplies today's hour slots and setHistoryListData fills them from the
		// filtered records, so the chart gets one entry per hour.
		Map<Calendar, HistoryHour> map = CalendarHelper.getHourMap(today);
		historyList_daily = ActivityFragment.setHistoryListData(map,
				dailyHistoryList);
		// Sleep here is a count of hours: each hour whose sleep pattern is 1 or 2 adds one, so 6
		// such hours show as 6h.
		int step = 0;
		int sleep = 0; // h
		double burn = 0;
		for (HistoryHour historyHour : historyList_daily) {
			if (historyHour != null) {
				step += historyHour.getStep();
				int sleepPattern = ChartHelper.getSleepPattern(historyHour
						.getSleepGrade());
				if (sleepPattern == 1 || sleepPattern == 2) {
					sleep++;
				}
			}
		}
		text_value_step.setText(String.valueOf(step));
		text_value_sleep.setText(new StringBuilder(String.valueOf(Global.df_2
				.format(sleep))).append("h").toString());
		// Burn is derived from the total step count rather than summed from hourly burn values.
		burn = CalculateHelper.calculateBurn(getActivity(), step);
		text_value_burn.setText(Global.df_1_1.format(burn));
		// progressbar
		setProgressBar(step, sleep);
	}

	private final int STATE_WEEK = 1;

	/**
	 * Sums hours into days over the last week up to tomorrow, fills in sleep quality, then shows
	 * per-day averages.
	 */
	private void setWeeklyReportInformation() {
		state = STATE_WEEK;
		text_progress.setText(MResource.getString(getActivity(), "WEEK"));
		historyList_weekly.clear();
		// textview
		text_title.setText(getString(MResource.getString(getActivity(),
				"WEEKLY_REPORT")));
		List<HistoryHour> weeklyHistoryHourList = getWeekHistoryHourList(today,
				historyHourList_year);
		Calendar[] calArray = CalendarHelper.getLastWeekToTomorrow(today);
		Map<Calendar, HistoryDay> map = CalendarHelper.getDayMap(calArray);
		// One HistoryDay per day key, preferring a stored day record when it has more steps.
		historyList_weekly = setWeekOrMonthData(map, weeklyHistoryHourList);
		calculateSleepQuality(historyList_weekly);
		int sleep = 0;
		int step = 0;
		double burn = 0;
		for (HistoryDay history : historyList_weekly) {
			if (history != null) {
				step += history.getStep();
				burn += history.getBurn();
				// Per-day sleep hours are the counts of deep and light hourly slots built in
				// setWeekOrMonthData.
				sleep += history.getDeepSleepHour() + history.getLightSleepHour();
			}
		}
		// average
		int size = historyList_weekly.size();
		// Burn is recomputed from total steps and divided by the day count; step and sleep use
		// integer division, e.g. 49,500 steps over 7 days gives 7071 and 52 sleep hours gives 7.
		burn = CalculateHelper.calculateBurn(getActivity(), step) / size;
		// Integer division by zero would throw ArithmeticException, so an empty day list leaves
		// step and sleep at 0.
		if (size != 0) {
			step /= size;
			sleep /= size;
		}

		text_value_step.setText(String.valueOf(step));
		text_value_sleep.setText(new StringBuilder(String.valueOf(Global.df_2
				.format(sleep))).append("h").toString());
		text_value_burn.setText(Global.df_1_1.format(burn));
		// progressbar
		setProgressBar(step, sleep);
	}

	/**
	 * Sets each day's sleep quality to its summed sleep grade divided by the expected sleep hours,
	 * 24 minus the profile's begin-to-end span, capped at 100. With the defaults 9 and 21 the
	 * expected sleep is 12 hours, so a grade total of 600 gives 50 and 1500 is capped at 100. Days
	 * get 0 when both bounds are 0 or the span is 24 hours.
	 */
	private void calculateSleepQuality(List<HistoryDay> historyList) {
		// The profile is looked up by name, not by profileID; without one the default 9 and 21
		// bounds are used.
		String name = ProfileHelper.getProfileName();
		Profile profile = DatabaseProvider
				.queryProfile(getActivity(), name);
		int datetimeBegin = 9;
		int datetimeEnd = 21;
		if (profile != null) {
			datetimeBegin = profile.getDatetimeBegin();
			datetimeEnd = profile.getDatetimeEnd();
		}
		if (historyList != null) {
			for (HistoryDay historyDate : historyList) {
				if (historyDate != null) {
					int sleepQuality = 0;
					if (datetimeBegin != 0 || datetimeEnd != 0) {
						int sleepHour = 24
								- (datetimeEnd - datetimeBegin);
						if (sleepHour != 0) {
							sleepQuality = historyDate.getSleepGrade()
									/ sleepHour;
							if (sleepQuality > 100) {
								sleepQuality = 100;
							}
						}
					}
					historyDate.setSleepQuality(sleepQuality);
				}
			}
		}
	}

	private final int STATE_MONTH = 2;

	/**
	 * Same steps as the weekly report over the last month up to tomorrow; averages divide by the
	 * number of day keys produced.
	 */
	private void setMonthlyReportInformation() {
		state = STATE_MONTH;
		text_progress.setText(MResource.getString(getActivity(), "MONTH"));
		historyList_monthly.clear();
		// textview
		text_title.setText(getString(MResource.getString(getActivity(),
				"MONTHLY_REPORT")));
		List<HistoryHour> monthlyHistoryHourList = getMonthHistoryHourList(
				today, historyHourList_year);
		Calendar[] calArray = CalendarHelper.getLastMonthToTomorrow(today);
		Map<Calendar, HistoryDay> map = CalendarHelper.getDayMap(calArray);
		historyList_monthly = setWeekOrMonthData(map, monthlyHistoryHourList);
		calculateSleepQuality(historyList_monthly);
		int sleep = 0;
		int step = 0;
		double burn = 0;
		for (HistoryDay history : historyList_monthly) {
			if (history != null) {
				step += history.getStep();
				burn += history.getBurn();
				sleep += history.getDeepSleepHour() + history.getLightSleepHour();
			}
		}
		// average
		int size = historyList_monthly.size();
		burn = CalculateHelper.calculateBurn(getActivity(), step) / size;
		if (size != 0) {
			step /= size;
			sleep /= size;
		}
		text_value_step.setText(String.valueOf(step));
		text_value_sleep.setText(new StringBuilder(String.valueOf(Global.df_2
				.format(sleep))).append("h").toString());
		text_value_burn.setText(Global.df_1_1.format(burn));
		// progressbar
		setProgressBar(step, sleep);
	}

	private final int STATE_YEAR = 3;

	/**
	 * Rolls the whole year list into months through setYearDate rather than filtering hours like
	 * the other reports.
	 */
	private void setYearlyReportInformation() {
		state = STATE_YEAR;
		text_progress.setText(MResource.getString(getActivity(), "YEAR"));
		historyList_yearly.clear();
		// textview
		text_title.setText(getString(MResource.getString(getActivity(),
				"YEARLY_REPORT")));
		Calendar[] calArray = CalendarHelper.getLastYearToTomorrow(today);
		Map<Calendar, HistoryDay> map = CalendarHelper.getDayMap(calArray);
		historyList_yearly = setYearDate(today, map, historyHourList_year);
		int sleep = 0;
		int step = 0;
		double burn = 0;
		for (HistoryMonth history : historyList_yearly) {
			if (history != null) {	
				step += history.getStep();
				burn += history.getBurn();
				// Sleep is each month's deep plus light hour totals.
				sleep += history.getTotalDeepSleep() + history.getTotalLightSleep();
			}
		}
		// average
		int size = 365;
		// Averages divide by a fixed 365 regardless of how many months hold data, e.g. 730,000
		// steps in the year average to 2000 a day.
		burn = CalculateHelper.calculateBurn(getActivity(), step) / size;
		if (size != 0) {
			step /= size;
			sleep /= size;
		}
		text_value_step.setText(String.valueOf(step));
		text_value_sleep.setText(new StringBuilder(String.valueOf(Global.df_2
				.format(sleep))).append("h").toString());
		text_value_burn.setText(Global.df_1_1.format(burn));
		// progressbar
		setProgressBar(step, sleep);
	}

	/**
	 * Sums hourly records into per-day records keyed by the day form of their time, ignoring hours
	 * whose day is not a key of dayMap, then emits one record per key. dayMap is modified in
	 * place, so each caller passes a fresh map from CalendarHelper.getDayMap.
	 */
	private List<HistoryDay> setWeekOrMonthData(
			Map<Calendar, HistoryDay> dayMap,
			List<HistoryHour> historyHourList_week_month) {
		List<HistoryDay> historyDateList = new ArrayList<HistoryDay>();
		if (historyHourList_week_month != null && dayMap != null) {
			// sum the hourly records per day
			for (HistoryHour history_hour : historyHourList_week_month) {
				// Work on a copy of the hour's time so the hour record's own Calendar is not the
				// one passed to setDayFormat.
				Calendar history_datetime = Calendar.getInstance();
				history_datetime.setTimeInMillis(history_hour.getDate()
						.getTimeInMillis());
				history_datetime = CalendarHelper.setDayFormat(history_datetime);
				// Lookup relies on Calendar equality, so the day form from setDayFormat must match
				// getDayMap's keys exactly.
				if (dayMap.containsKey(history_datetime)) {
					HistoryDay historyDate = dayMap.get(history_datetime);
					// A null value marks a day with no hours yet, so the first hour starts the
					// record and later hours add to it.
					if (historyDate == null) {
						historyDate = new HistoryDay();
						historyDate.setDate(history_datetime);
						historyDate.setBurn(history_hour.getBurn());
						historyDate.setStep(history_hour.getStep());
						int sleepMove = history_hour.getSleepGrade();
						// Grades above 100 count as 0, both in the summed grade and when choosing
						// the sleep pattern.
						if (sleepMove > 100) {
							sleepMove = 0;
						}
						historyDate.setSleepGrade(sleepMove);
						int sleepPattern = ChartHelper.getSleepPattern(sleepMove);
						// Each hour with pattern 2 adds one deep-sleep hour and pattern 1 one
						// light-sleep hour; e.g. 3 hours of pattern 2 and 4 of pattern 1 give 3
						// deep and 4 light.
						if (sleepPattern == 2) {
							historyDate.setDeepSleepHour(1);
						} else if (sleepPattern == 1) {
							historyDate.setLightSleepHour(1);
						}
					} else {
						historyDate
								.setBurn(historyDate.getBurn()
										+ history_hour.getBurn());
						historyDate.setStep(historyDate.getStep()
								+ history_hour.getStep());
						int sleepMove = history_hour.getSleepGrade();
						if (sleepMove > 100) {
							sleepMove = 0;
						}
						historyDate
								.setSleepGrade(historyDate.getSleepGrade()
										+ sleepMove);
						int sleepPattern = ChartHelper
								.getSleepPattern(sleepMove);
						if (sleepPattern == 2) {
							historyDate.setDeepSleepHour(historyDate
									.getDeepSleepHour() + 1);
						} else if (sleepPattern == 1) {
							historyDate
									.setLightSleepHour(historyDate
											.getLightSleepHour() + 1);
						}
					}
					dayMap.put(history_datetime, historyDate);
				}
			}
			// one entry per day of the map
			Set<Calendar> keySet = dayMap.keySet();
			// Days with no hourly data still get an empty record, so every day in the range has an
			// entry.
			for (Calendar key : keySet) {
				HistoryDay history = dayMap.get(key);
				if (history == null) {
					history = new HistoryDay();
					history.setDate(key);
				}
				// take the day record if it has more steps than the hourly sum
				HistoryDay dayData = queryHistoryDay(key, historyDayList_year);
				if (dayData != null) {
					int step = history.getStep();
					int dayStep = dayData.getStep();
					// On a tie, e.g. 5000 steps in both, the hourly sum is kept.
					if (dayStep <= step) {
						historyDateList.add(history);
					} else {
						historyDateList.add(dayData);
					}
				} else {
					historyDateList.add(history);
				}
			}
		}
		return historyDateList;
	}

	/**
	 * Builds per-day records for the whole year, adds sleep quality, then sums them into the month
	 * buckets from CalendarHelper.getYearMap; days whose month is not a key there are dropped.
	 */
	private List<HistoryMonth> setYearDate(Calendar today,
			Map<Calendar, HistoryDay> dayMap,
			List<HistoryHour> historyHourList_year) {
		List<HistoryDay> dateList = setWeekOrMonthData(dayMap,
				historyHourList_year);
		calculateSleepQuality(dateList);
		Map<Calendar, HistoryMonth> monthMap = CalendarHelper
				.getYearMap(today);
		for (HistoryDay historyDate : dateList) {
			if (historyDate != null) {
				// Copy before setMonthFormat so the day record's own date is not the object passed
				// in.
				Calendar date = Calendar.getInstance();
				date.setTimeInMillis(historyDate.getDate().getTimeInMillis());
				// every day -> month
				date = CalendarHelper.setMonthFormat(date);
				if (monthMap.containsKey(date)) {
					int sleepQuality = historyDate.getSleepQuality();
					HistoryMonth month = monthMap.get(date);
					if (month == null) {
						month = new HistoryMonth();
						month.setDate(date);
						month.setBurn(historyDate.getBurn());
						month.setStep(historyDate.getStep());
						month.setTotoalSleepQuality(sleepQuality);
						// dayAmount counts only days whose sleep quality is nonzero; e.g. a month
						// of 30 days with 20 rated days ends with 20.
						if (sleepQuality != 0) {
							month.setDayAmount(1);
						} else {
							month.setDayAmount(0);
						}
						month.setTotalDeepSleep(historyDate.getDeepSleepHour());
						month.setTotalLightSleep(historyDate.getLightSleepHour());
					} else {
						month.setBurn(month.getBurn() + historyDate.getBurn());
						month.setStep(month.getStep() + historyDate.getStep());
						month.setTotoalSleepQuality(month
								.getTotoalSleepQuality() + sleepQuality);
						if (sleepQuality != 0) {
							month.setDayAmount(month.getDayAmount() + 1);
						} else {
							month.setDayAmount(month.getDayAmount());
						}
						month.setTotalDeepSleep(month.getTotalDeepSleep()
								+ historyDate.getDeepSleepHour());
						month.setTotalLightSleep(month.getTotalLightSleep()
								+ historyDate.getLightSleepHour());
					}
					monthMap.put(date, month);
				}
			}
		}
		// One entry per month key, including null values for months without data; the yearly loop
		// skips those nulls.
		List<HistoryMonth> historyMonthList = new ArrayList<HistoryMonth>();
		Set<Calendar> keySet = monthMap.keySet();
		for (Calendar key : keySet) {
			HistoryMonth history = monthMap.get(key);
			historyMonthList.add(history);
		}
		return historyMonthList;
	}

	/**
	 * Queries hourly history over the last-year-to-tomorrow range, whose bounds are calArray[0]
	 * and calArray[1]; with no profile an empty list is returned instead.
	 */
	private List<HistoryHour> getYearHistoryHourList(Calendar today) {
		List<HistoryHour> list;
		if (profileID != -1) {
			Calendar[] calArray = CalendarHelper.getLastYearToTomorrow(today);
			list = DatabaseProvider.queryHistoryHour(getActivity(),
					profileID, calArray[0], calArray[1]);
		} else {
			list = new ArrayList<HistoryHour>();
		}
		return list;
	}

	private List<HistoryDay> getYearHistoryDateList(Calendar today) {
		List<HistoryDay> list;
		if (profileID != -1) {
			Calendar[] calArray = CalendarHelper.getLastYearToTomorrow(today);
			list = DatabaseProvider.queryHistoryDate(getActivity(),
					profileID, calArray[0], calArray[1]);
		} else {
			list = new ArrayList<HistoryDay>();
		}
		return list;
	}

	/**
	 * Matches by the date text from Global.sdf_2, so two records match whenever their formatted
	 * dates are equal, whatever fields that format leaves out. Returns the first match in list
	 * order, or null when none matches or either argument is null.
	 */
	private HistoryDay queryHistoryDay(Calendar cal,
			List<HistoryDay> historydayList) {
		if (cal == null || historydayList == null) {
			return null;
		}
		String queryDate = Global.sdf_2.format(cal.getTime());
		for (HistoryDay historyDay : historydayList) {
			String date = Global.sdf_2.format(historyDay.getDate().getTime());
			if (date.equals(queryDate)) {
				return historyDay;
			}
		}
		return null;
	}

	/**
	 * Day, week and month lists are cut from the already loaded year list rather than queried
	 * again.
	 */
	private List<HistoryHour> getTodayHistoryHourList(Calendar today,
			List<HistoryHour> yearList) {
		Calendar[] calArray = CalendarHelper.getTodayToTomorrow(today);
		return getSubHistoryHourList(calArray, yearList);
	}

	private List<HistoryHour> getWeekHistoryHourList(Calendar today,
			List<HistoryHour> yearList) {
		Calendar[] calArray = CalendarHelper.getLastWeekToTomorrow(today);
		return getSubHistoryHourList(calArray, yearList);
	}

	private List<HistoryHour> getMonthHistoryHourList(Calendar today,
			List<HistoryHour> yearList) {
		Calendar[] calArray = CalendarHelper.getLastMonthToTomorrow(today);
		return getSubHistoryHourList(calArray, yearList);
	}

	/**
	 * Keeps hours with begin <= time < end, so an hour stamped exactly at calArray[1] is excluded
	 * while one at calArray[0] is kept.
	 */
	private List<HistoryHour> getSubHistoryHourList(Calendar[] calArray,
			List<HistoryHour> yearList) {
		long begin = calArray[0].getTimeInMillis();
		long end = calArray[1].getTimeInMillis();
		Log.i(TAG, "getSubHistoryHourList: " + calArray[0].getTime()
				+ " --- " + calArray[1].getTime());
		List<HistoryHour> historyList = new ArrayList<HistoryHour>();
		if (yearList != null) {
			for (int i = 0; i < yearList.size(); i++) {
				HistoryHour history = yearList.get(i);
				long calTime = history.getDate().getTimeInMillis();
				if (calTime >= begin && calTime < end) {
					historyList.add(history);
				}
			}
		}
		return historyList;
	}

	// chart
	private void showAwakeDayChart() {
		// Each show*Chart method clears the container, builds dataset and renderer from the list
		// its report setter filled, and adds a cubic line chart with ChartHelper.SMOTHNESS that
		// fills the container.
		layout_chart.removeAllViews();
		mDataset = ChartHelper.setDataset_chart_progress_day_awake(
				getActivity(), historyList_daily);
		mRenderer = ChartHelper.setRenderer_chart_progress_day_awake(
				getActivity(), historyList_daily, MyApp.getIntance().face,
				23);
		mChartView = ChartFactory.getCubeLineChartView(getActivity(), mDataset,
				mRenderer, ChartHelper.SMOTHNESS);
		layout_chart.addView(mChartView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Reads historyList_weekly, so setWeeklyReportInformation must run first.
	 */
	private void showAwakeWeekChart() {
		layout_chart.removeAllViews();
		mDataset = ChartHelper.setDataset_chart_progress_week_awake(
				getActivity(), historyList_weekly);
		mRenderer = ChartHelper.setRenderer_chart_progress_week_awake(
				getActivity(), MyApp.getIntance().face, 7,today);
		mChartView = ChartFactory.getCubeLineChartView(getActivity(), mDataset,
				mRenderer, ChartHelper.SMOTHNESS);
		layout_chart.addView(mChartView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Uses the week dataset builder with the month list, paired with the month renderer.
	 */
	private void showAwakeMonthChart() {
		layout_chart.removeAllViews();
		mDataset = ChartHelper.setDataset_chart_progress_week_awake(
				getActivity(), historyList_monthly);
		mRenderer = ChartHelper.setRenderer_chart_progress_month_awake(
				getActivity(), MyApp.getIntance().face, 31,today);
		mChartView = ChartFactory.getCubeLineChartView(getActivity(), mDataset,
				mRenderer, ChartHelper.SMOTHNESS);
		layout_chart.addView(mChartView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Reads historyList_yearly, which may hold null months from setYearDate.
	 */
	private void showAwakeYearChart() {
		layout_chart.removeAllViews();
		mDataset = ChartHelper.setDataset_chart_progress_year_awake(
				getActivity(), historyList_yearly);
		mRenderer = ChartHelper.setRenderer_chart_progress_year_awake(
				getActivity(), MyApp.getIntance().face, 12,today);
		mChartView = ChartFactory.getCubeLineChartView(getActivity(), mDataset,
				mRenderer, ChartHelper.SMOTHNESS);
		layout_chart.addView(mChartView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Reads historyList_daily, so setDailyReportInformation must run first.
	 */
	private void showAsleepDayChart() {
		layout_chart.removeAllViews();
		mDataset = ChartHelper.setDataset_chart_progress_day_asleep(
				getActivity(), historyList_daily);
		mRenderer = ChartHelper.setRenderer_chart_progress_day_asleep(
				getActivity(), historyList_daily, MyApp.getIntance().face,
				23);
		mChartView = ChartFactory.getCubeLineChartView(getActivity(), mDataset,
				mRenderer, ChartHelper.SMOTHNESS);
		layout_chart.addView(mChartView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void showAsleepWeekChart() {
		layout_chart.removeAllViews();
		mDataset = ChartHelper.setDataset_chart_progress_week_asleep(
				getActivity(), historyList_weekly);
		mRenderer = ChartHelper.setRenderer_chart_progress_week_asleep(
				getActivity(), MyApp.getIntance().face, 7,today);
		mChartView = ChartFactory.getCubeLineChartView(getActivity(), mDataset,
				mRenderer, ChartHelper.SMOTHNESS);
		layout_chart.addView(mChartView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void showAsleepMonthChart() {
		layout_chart.removeAllViews();
		mDataset = ChartHelper.setDataset_chart_progress_week_asleep(
				getActivity(), historyList_monthly);
		mRenderer = ChartHelper.setRenderer_chart_progress_month_asleep(
				getActivity(), MyApp.getIntance().face, 31,today);
		mChartView = ChartFactory.getCubeLineChartView(getActivity(), mDataset,
				mRenderer, ChartHelper.SMOTHNESS);
		layout_chart.addView(mChartView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void showAsleepYearChart() {
		layout_chart.removeAllViews();
		mDataset = ChartHelper.setDataset_chart_progress_year_asleep(
				getActivity(), historyList_yearly);
		mRenderer = ChartHelper.setRenderer_chart_progress_year_asleep(
				getActivity(), MyApp.getIntance().face, 12,today);
		mChartView = ChartFactory.getCubeLineChartView(getActivity(), mDataset,
				mRenderer, ChartHelper.SMOTHNESS);
		layout_chart.addView(mChartView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Goals default to 10,000 steps and 8 hours and are replaced by the stored goal when a profile
	 * exists and has one; step and sleep are the report's totals for a day or per-day averages
	 * otherwise.
	 */
	private void setProgressBar(int step, int sleep) {
		int goalStep = 10000;
		double goalSleep = 8.0;
		if (profileID != -1) {
			Goal goal = DatabaseProvider
					.queryGoal(getActivity(), profileID);
			if (goal != null) {
				goalStep = goal.getStep();
				goalSleep = goal.getSleep();
			}
		}
		ActivityFragment.setProgress(step, goalStep, progressbar_step);
		ActivityFragment.setProgress(sleep, goalSleep, progressbar_sleep);
	}

	/**
	 * Listens for goal, profile and history updates, each of which leads to refreshUI.
	 */
	private void initBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selmemex.wristband.ACTION_SET_GOAL_SUCCESS");
		intentFilter.addAction("com.selmemex.wristband.ACTION_RECEIVE_HISTORY_DATA");
		intentFilter.addAction("com.selmemex.wristband.ACTION_SET_PROFILE_SUCCESS");
		getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
	}

	/**
	 * Finds views by names resolved through MResource, wires the listeners, then draws the initial
	 * daily report.
	 */
	private void initUI(View view) {
		// textview
		text_title = (TextView) view.findViewById(MResource.getId(
				getActivity(), "text_title"));
		text_value_step = (TextView) view.findViewById(MResource.getId(
				getActivity(), "text_value_steps"));
		text_value_sleep = (TextView) view.findViewById(MResource.getId(
				getActivity(), "text_value_sleep"));
		text_value_burn = (TextView) view.findViewById(MResource.getId(
				getActivity(), "text_value_burn"));
		text_progress = (TextView) view.findViewById(MResource.getId(
				getActivity(), "progress_text"));
		text_progress.setText(MResource.getString(getActivity(), "DAY"));
		// imageview
		button_left = (ImageView) view.findViewById(MResource.getId(
				getActivity(), "button_left"));
		button_left.setOnClickListener(myOnClickListener);
		button_right = (ImageView) view.findViewById(MResource.getId(
				getActivity(), "button_right"));
		button_right.setOnClickListener(myOnClickListener);
		// radiobutton
		radio_awake = (RadioButton) view.findViewById(MResource.getId(
				getActivity(), "radio_awake"));
		radio_awake.setOnCheckedChangeListener(myOnCheckedChangeListener);
		radio_asleep = (RadioButton) view.findViewById(MResource.getId(
				getActivity(), "radio_asleep"));
		radio_asleep.setOnCheckedChangeListener(myOnCheckedChangeListener);
		// progressbar
		progressbar_step = (GoalProgressbar) view.findViewById(MResource
				.getId(getActivity(), "progress_step"));
		progressbar_sleep = (GoalProgressbar) view.findViewById(MResource
				.getId(getActivity(), "progress_sleep"));
		// layout
		layout_chart = (RelativeLayout) view.findViewById(MResource.getId(
				getActivity(), "layout_chart"));
		// imageview
		ImageView image_circle_step = (ImageView) view.findViewById(MResource
				.getId(getActivity(), "image_circle_step"));
		image_circle_step.setOnClickListener(myOnClickListener);
		ImageView image_circle_sleep = (ImageView) view.findViewById(MResource
				.getId(getActivity(), "image_circle_sleep"));
		image_circle_sleep.setOnClickListener(myOnClickListener);
		ImageView image_circle_burn = (ImageView) view.findViewById(MResource
				.getId(getActivity(), "image_circle_burn"));
		image_circle_burn.setOnClickListener(myOnClickListener);
		// imageview
		image_progress_date = (ImageView) view.findViewById(MResource.getId(
				getActivity(), "progress_date"));
		image_progress_date.setBackgroundResource(MResource.getDrawable(
				getActivity(), "image_progress_day"));
		// Runs before onStart loads the year lists, so these first daily figures come from empty
		// data until onStart's refreshUI replaces them.
		setDailyReportInformation();
		// If this changes the checked state it fires myOnCheckedChangeListener, which redraws the
		// daily awake chart since state is now STATE_DAILY.
		radio_awake.setChecked(true);
		state = STATE_DAILY;
	}

	// receiver
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the three registered actions are handled; any other action is ignored.
			String action = intent.getAction();
			if (action.equals("com.selmemex.wristband.ACTION_SET_GOAL_SUCCESS")) {
				refreshUI();
			} else if (action.equals("com.selmemex.wristband.ACTION_SET_PROFILE_SUCCESS")) {
				// The profile may have changed, so the ID is read again before refreshUI reloads
				// history for it.
				profileID = MainActivity.initProfileID(getActivity());
				refreshUI();
			} else if (action.equals("com.selmemex.wristband.ACTION_RECEIVE_HISTORY_DATA")) {
				refreshUI();
			}
		}
	};

	// onclick
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// View IDs are compared with IDs resolved by name through MResource at click time.
			int id = v.getId();
			if (id == MResource.getId(getActivity(),
					"image_circle_burn")) {
				actionClickCircleBurn();
			} else if (id == MResource.getId(getActivity(),
					"image_circle_step")) {
				actionClickCircleStep();
			} else if (id == MResource.getId(getActivity(),
					"image_circle_sleep")) {
				actionClickCircleSleep();
			} else if (id == MResource.getId(getActivity(),
					"button_left")) {
				actionClickLeft();
			} else if (id == MResource.getId(getActivity(),
					"button_right")) {
				actionClickRight();
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Only a button becoming checked redraws; the event for a button being unchecked is
			// ignored. The current period's setter is run again so the figures match the newly
			// chosen chart.
			int id = buttonView.getId();
			if (id == MResource.getId(getActivity(),
					"radio_awake")) {
				if (isChecked) {
					if (state == STATE_DAILY) {
						setDailyReportInformation();
						showAwakeDayChart();
					} else if (state == STATE_WEEK) {
						setWeeklyReportInformation();
						showAwakeWeekChart();
					} else if (state == STATE_MONTH) {
						setMonthlyReportInformation();
						showAwakeMonthChart();
					} else if (state == STATE_YEAR) {
						setYearlyReportInformation();
						showAwakeYearChart();
					}
				}
			} else if (id == MResource.getId(getActivity(),
					"radio_asleep")) {
				if (isChecked) {
					if (state == STATE_DAILY) {
						setDailyReportInformation();
						showAsleepDayChart();
					} else if (state == STATE_WEEK) {
						setWeeklyReportInformation();
						showAsleepWeekChart();
					} else if (state == STATE_MONTH) {
						setMonthlyReportInformation();
						showAsleepMonthChart();
					} else if (state == STATE_YEAR) {
						setYearlyReportInformation();
						showAsleepYearChart();
					}

				}
			}
		}
	};
}
