/*
 * Shows one day of wristband history in one of three modes (calories, steps, sleep) as summary
 * circles plus a 24-column line chart. It reads the day row and the hourly rows for `currentDate`
 * from `DatabaseProvider` and merges the hourly rows into a 24-slot map from `CalendarHelper`. The
 * set*Information method for the current mode then fills the labels, and `showChart` redraws the
 * chart. `state` records the mode, and the arrow buttons and broadcasts switch it using the cached
 * lists without querying again. Dragging on the chart maps the finger's x to an hour column for
 * the `LineValue` overlay. Share captures the window's drawing cache and passes it to the host
 * through `OnShareListener`.
 */
package com.selmemex.max.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmemex.max.been.Goal;
import com.selmemex.max.been.HistoryDay;
import com.selmemex.max.been.HistoryHour;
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
import com.selmemex.max.view.LineValue;
import com.selmemex.wristband.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * The host activity must implement `OnShareListener`, because `onAttach` casts it and the share
 * dialog calls it.
 */
public class ActivityFragment extends Fragment {
	private String TAG = "ActivityFragment";

	// UI
	private TextView button_date_left, button_date_right, text_date,
			text_big_circle_label, text_big_circle_value,
			text_small_circle_1_lable, text_small_circle_1_value,
			text_small_circle_1_measure, text_small_circle_2_lable,
			text_small_circle_2_value, text_small_circle_2_measure,
			text_small_circle_3_lable, text_small_circle_3_value,
			text_small_circle_3_measure, text_activity;
	private ImageView image_activity;
	private ImageView image_share, button_left, button_right;

	// Chart
	private RelativeLayout layout_chart;
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private GraphicalView mChartView;

	/**
	 * `todayDate` is the upper bound for forward date navigation. `onResume` sets both fields to
	 * `CalendarHelper.getToday()`, so each resume starts on today.
	 */
	private Calendar currentDate, todayDate;
	/**
	 * After a load this holds one entry per slot of the hour map, in the map's order. The chart,
	 * the touch overlay and the mode switches all read this cached list.
	 */
	private List<HistoryHour> history_hour_list;
	private HistoryDay history_date;
	/**
	 * The hour skeleton for `currentDate`. `setHistoryListData` fills it in place with database
	 * rows.
	 */
	private Map<Calendar, HistoryHour> map;
	/**
	 * `getGoalValue` resets these to 10000 steps and 400 kcal, then overrides them with the
	 * profile's stored goal when one exists.
	 */
	private int goalStep;
	private double goalBurn;
	/**
	 * -1 means no profile. In that case `getDataAndUpdateUI` only updates the date arrow and keeps
	 * whatever the labels and chart already show.
	 */
	private int profileID = -1;

	// Share
	private Bitmap bmp;
	private OnShareListener mCallback;
	/**
	 * Set true when a share item is chosen, so the dismiss listener leaves the bitmap for the
	 * share callback.
	 */
	private boolean isClickShareItem = false;

	// Variable
	private LineValue line_value;
	/**
	 * Current mode. Each set*Information call assigns it. `showChart` uses its own type codes
	 * instead: 1 for burn, 2 for step, 3 for sleep.
	 */
	private int state = 0;
	private final int BURN_STATE = 0;
	private final int STEP_STATE = 1;
	private final int SLEEP_STATE = 2;

	/**
	 * Only the value "24" gives 24-hour labels in the touch overlay. Null or any other value gives
	 * AM/PM labels.
	 */
	private String timeFormat;
	/**
	 * Pixel boundaries of the 24 chart columns, 25 values in all, rebuilt in `showChart`.
	 */
	private float[] xArray;
	/**
	 * Compared with "ja" in `setCaloriesInformation`. It must be set before `initUI`, which calls
	 * that method.
	 */
	private String language;

	/**
	 * Handles the actions registered in `initReceiver`. Goal and profile changes reload that value
	 * before refreshing. The three SHOW actions only switch mode using the data already loaded.
	 */
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.selmemex.wristband.ACTION_SET_GOAL_SUCCESS")) {
				Log.i(TAG, "receive com.selmemex.wristband.ACTION_SET_GOAL_SUCCESS");
				// Goals are read before the data so the percentages use the new goal.
				getGoalValue();
				getDataAndUpdateUI(currentDate);
			} else if (action.equals("com.selmemex.wristband.ACTION_RECEIVE_HISTORY_DATA")) {
				getDataAndUpdateUI(currentDate);
			} else if (action.equals("com.selmemex.wristband.ACTION_SHOW_STEP")) {
				Log.i(TAG, "receive com.selmemex.wristband.ACTION_SHOW_STEP");
				setStepInformation(history_hour_list, history_date);
				showChart(history_hour_list, 2);
			} else if (action.equals("com.selmemex.wristband.ACTION_SHOW_SLEEP")) {
				Log.i(TAG, "receive com.selmemex.wristband.ACTION_SHOW_SLEEP");
				setSleepInformation(history_hour_list, history_date);
				showChart(history_hour_list, 3);
			} else if ((action.equals("com.selmemex.wristband.ACTION_SHOW_BURN"))) {
				Log.i(TAG, "receive com.selmemex.wristband.ACTION_SHOW_BURN");
				setCaloriesInformation(history_hour_list, history_date);
				showChart(history_hour_list, 1);
			} else if (action.equals("com.selmemex.wristband.ACTION_SET_PROFILE_SUCCESS")) {
				// The profile may have changed, so the ID is read again before querying history
				// for it.
				profileID = MainActivity.initProfileID(getActivity());
				getDataAndUpdateUI(currentDate);
			} else if (action.equals("com.selmemex.wristband.ACTION_UNIT_CHANGE")) {
				getDataAndUpdateUI(currentDate);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				MResource.getLayout(getActivity(), "fragment_activity"),
				container, false);
		// Set before `initUI`, because `initUI` calls `setCaloriesInformation`, which calls
		// `language.equals` and would fail on null.
		language = Locale.getDefault().getLanguage();

		// init UI
		initUI(view);

		// Register broadcast
		initReceiver();

		timeFormat = ProfileHelper.getTimeDisplay(getActivity());
		profileID = MainActivity.initProfileID(getActivity());

		// Scale chart text and value line by screen density
		int density = getDensityDpi(getActivity());

		// Both calls are static setters, so the density applies to every chart and overlay drawn
		// afterwards.
		ChartHelper.setTextSize(density);
		LineValue.setSize(density);

		// Tells listeners in the app that the activity screen has been created.
		Intent intent = new Intent("com.selmemex.wristband.ACTION_SHOW_ACTIVITY_FINISH");
		getActivity().sendBroadcast(intent);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		timeFormat = ProfileHelper.getTimeDisplay(getActivity());
		language = Locale.getDefault().getLanguage();
		Log.i(TAG, "onResume activityFragment");
		// Resetting `currentDate` here means returning to the fragment always shows today,
		// whichever day was viewed before.
		todayDate = CalendarHelper.getToday();
		currentDate = CalendarHelper.getToday();
		CalendarHelper.setDateInformation(getActivity(), currentDate, text_date);
		getGoalValue();
		getDataAndUpdateUI(currentDate);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in `onCreateView`.
		getActivity().unregisterReceiver(myBroadcastReceiver);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails right away at attach time instead
			// of at the first share.
			mCallback = (OnShareListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnGoalUpdateListener");
		}
	}

	/**
	 * A stored goal of 0 is kept as is. The set*Information methods then skip the division and
	 * show 0%.
	 */
	private void getGoalValue() {
		goalStep = 10000;
		goalBurn = 400;
		if (profileID != -1) {
			Goal goal = DatabaseProvider.queryGoal(getActivity(), profileID);
			if (goal != null) {
				goalStep = goal.getStep();
				goalBurn = goal.getBurn();
			}
		}
	}

	/**
	 * Left cycles backwards: burn → sleep → step → burn. It reuses the cached lists, so no query
	 * runs.
	 */
	private void actionClickLeft() {
		switch (state) {
		case BURN_STATE:
			setSleepInformation(history_hour_list, history_date);
			showChart(history_hour_list, 3);
			break;
		case STEP_STATE:
			setCaloriesInformation(history_hour_list, history_date);
			showChart(history_hour_list, 1);
			break;
		case SLEEP_STATE:
			setStepInformation(history_hour_list, history_date);
			showChart(history_hour_list, 2);
			break;

		default:
			break;
		}
	}

	/**
	 * Right cycles forwards: burn → step → sleep → burn, the reverse of `actionClickLeft`.
	 */
	private void actionClickRight() {
		switch (state) {
		case BURN_STATE:
			setStepInformation(history_hour_list, history_date);
			showChart(history_hour_list, 2);
			break;
		case STEP_STATE:
			setSleepInformation(history_hour_list, history_date);
			showChart(history_hour_list, 3);
			break;
		case SLEEP_STATE:
			setCaloriesInformation(history_hour_list, history_date);
			showChart(history_hour_list, 1);
			break;

		default:
			break;
		}
	}

	private void actionClickShare() {
		// The dialog opens only if the drawing cache gave a bitmap. When `bmp` is null, nothing
		// happens.
		GetandSaveCurrentImage();
		if (bmp != null)
			showShareSelectDialog(bmp);
	}

	/**
	 * Runs on any dismissal, including touching outside the dialog. It frees the screenshot and
	 * the decor view's cache only when no item was picked.
	 */
	private DialogInterface.OnDismissListener myOnDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			if (!isClickShareItem && bmp != null) {
				bmp.recycle();
				decorView.destroyDrawingCache();
				System.gc();
				Log.i(TAG, "recycle success");
			}
		}
	};

	private void showShareSelectDialog(final Bitmap bmp) {
		isClickShareItem = false;
		// The list comes from the array resource "item". The chosen position is passed unchanged
		// to `OnShare` as the share target index.
		String[] items = getResources().getStringArray(MResource.getArray(getActivity(),"item"));
		AlertDialog dd;
		dd = new android.app.AlertDialog.Builder(getActivity()).setTitle(MResource.getString(getActivity(), "Share_via"))
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (bmp != null)
							mCallback.OnShare(bmp, which);
						isClickShareItem = true;
					}
				}).show();
		dd.setCanceledOnTouchOutside(true);
		// Attached after `show()`. It still fires on the later dismissal that follows an item
		// click or an outside touch.
		dd.setOnDismissListener(myOnDismissListener);
	}

	/**
	 * Window root whose drawing cache backs `bmp`. It is kept so the next capture and the dismiss
	 * listener can destroy that cache, and it is also handed to `WXEntryActivity`.
	 */
	View decorView = null;

	private void GetandSaveCurrentImage() {
		// 构建Bitmap
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		// Clearing the previous capture's cache makes `getDrawingCache` build a fresh image of the
		// current screen.
		if (decorView != null)
			decorView.destroyDrawingCache();
		decorView = getActivity().getWindow().getDecorView();

		decorView.setDrawingCacheEnabled(true);
		bmp = decorView.getDrawingCache();

		// The field now refers to the cache bitmap, not the blank one created above.
		this.bmp = bmp;
		WXEntryActivity.setView(decorView);
	}

	private void actionClickDateLeft() {
		// There is no lower bound, so the user can step back any number of days.
		currentDate = CalendarHelper.minADay(currentDate);
		CalendarHelper.setDateInformation(getActivity(), currentDate, text_date);
		getDataAndUpdateUI(currentDate);
	}

	private void actionClickDateRight() {
		// Moves forward only while `currentDate` is strictly before `todayDate`. The screen is
		// refreshed either way.
		if (!currentDate.equals(todayDate) && !currentDate.after(todayDate)) {
			currentDate = CalendarHelper.addADay(currentDate);
		}
		CalendarHelper.setDateInformation(getActivity(), currentDate, text_date);
		getDataAndUpdateUI(currentDate);
	}

	/**
	 * Static, so it can be called with any activity. It only broadcasts the show-progress action.
	 */
	public static void actionClickLogo(Activity activity) {
		Intent intent = new Intent("com.selmemex.wristband.ACTION_SHOW_PROGRESS");
		activity.sendBroadcast(intent);
	}

	/************************************************** Update UI **********************************************************/
	private void getDataAndUpdateUI(Calendar currentDate) {
		// The forward arrow is enabled only for past dates. On today it is dimmed to half alpha
		// and not clickable.
		if (currentDate.before(todayDate)) {
			button_date_right.setAlpha(1.0f);
			button_date_right.setClickable(true);
		} else {
			button_date_right.setAlpha(0.5f);
			button_date_right.setClickable(false);
		}
		if (profileID == -1)
			return;
		// Day summary row. It may be null, and each set*Information method then uses the hourly
		// sum alone.
		history_date = DatabaseProvider.queryHistoryDate(getActivity(),
				profileID, currentDate);

		// Hourly rows between the two bounds `CalendarHelper` gives for this date.
		List<HistoryHour> history_hour_list_database = getCurrentDayHistoryList(currentDate);
		map = CalendarHelper.getHourMap(currentDate);

		// history_hour_list : history list in currentDate (24 hour)
		history_hour_list = setHistoryListData(map,
				history_hour_list_database);

		// show Chart and information UI
		if (state == BURN_STATE) {
			// Redraws in whichever mode was showing, so a date change keeps the current mode.
			setCaloriesInformation(history_hour_list, history_date);
			showChart(history_hour_list, 1);
		} else if (state == STEP_STATE) {
			setStepInformation(history_hour_list, history_date);
			showChart(history_hour_list, 2);
		} else if (state == SLEEP_STATE) {
			setSleepInformation(history_hour_list, history_date);
			showChart(history_hour_list, 3);
		}
	}

	private List<HistoryHour> getCurrentDayHistoryList(Calendar currentDate) {
		Calendar[] calArray = CalendarHelper.getTodayToTomorrow(currentDate);
		// Without a profile an empty list is returned, which leaves every hour slot as a
		// placeholder.
		return profileID != -1 ? DatabaseProvider.queryHistoryHour(getActivity(),
				profileID, calArray[0], calArray[1]) : new ArrayList<HistoryHour>();
	}

	/**
	 * Places rows into the map by exact `Calendar` key and drops rows whose date is not a key. It
	 * then emits one entry per key in the map's iteration order, using a new `HistoryHour`
	 * carrying only that date for empty keys. If either argument is null, the result is an empty
	 * list.
	 */
	public static List<HistoryHour> setHistoryListData(
			Map<Calendar, HistoryHour> map, List<HistoryHour> historyList) {
		List<HistoryHour> historyHourList = new ArrayList<HistoryHour>();
		if (historyList != null && map != null) {
			for (HistoryHour history_hour : historyList) {
				Calendar history_datetime = history_hour.getDate();
				if (map.containsKey(history_datetime)) {
					// When two rows share an hour, the later one in the list wins.
					map.put(history_datetime, history_hour);
				}
			}
			Set<Calendar> keySet = map.keySet();
			for (Calendar key : keySet) {
				HistoryHour history = map.get(key);
				if (history == null) {
					history = new HistoryHour();
					history.setDate(key);
				}
				historyHourList.add(history);
			}
		}
		return historyHourList;
	}

	/****************************************************** Information **********************************************************/

	/**
	 * Set calories
	 */
	private void setCaloriesInformation(List<HistoryHour> history_hour_list,
			HistoryDay history_date) {
		// Set first so the arrow buttons and the touch overlay know the mode even before the
		// values are drawn.
		state = BURN_STATE;
		text_big_circle_label.setText(getString
				(MResource.getString(getActivity(), "GOAL")));
		text_small_circle_1_lable.setText(getString
				(MResource.getString(getActivity(), "Burned")));
		text_small_circle_1_measure.setText(getString
				(MResource.getString(getActivity(), "kcals")));
		text_small_circle_2_lable.setText(getString
				(MResource.getString(getActivity(), "Distance")));
		text_small_circle_3_lable.setText
				(getString(MResource.getString(getActivity(), "Steps")));
		text_small_circle_3_measure.setText(getString
				(MResource.getString(getActivity(), "steps")));
		image_activity.setBackgroundResource(MResource.getDrawable
				(getActivity(), "image_activity_calor"));
		text_activity.setText(MResource.getString(getActivity(), "CALORLES"));

		int sum_steps = 0;
		// Null entries are skipped, and a null or empty list gives 0 steps.
		if (history_hour_list != null && history_hour_list.size() > 0) {
			for (HistoryHour historyHour : history_hour_list) {
				if (historyHour != null) {
					sum_steps += historyHour.getStep();
				}
			}
		}

		// The day row wins when its count is higher. For example, an hourly sum of 3200 with a day
		// row of 3500 uses 3500.
		if (history_date != null) {
			int dayStep = history_date.getStep();
			if (dayStep > sum_steps)
				sum_steps = dayStep;
		}
		// The 0.5 rounds the percentage. A burn of 199.6 becomes 200.1, and 200.1 / 400 × 100
		// truncates to 50%. The small circle shows the unrounded burn.
		double burn = CalculateHelper.calculateBurn(getActivity(), sum_steps) + 0.5;

		int goalPercent = 0;
		// A goal of 0 leaves the value at 0% instead of dividing by zero.
		if (goalBurn != 0)
			goalPercent = (int) (burn / goalBurn * 100);

		text_big_circle_value.setText(String.valueOf(goalPercent) + "%");
		text_small_circle_1_value.setText(Global.df_1_1.format(CalculateHelper
				.calculateBurn(getActivity(), sum_steps)));
		int uint = ProfileHelper.getUint();
		double distance = CalculateHelper.calculateDistance(getActivity(),
				sum_steps, uint);
		text_small_circle_2_value.setText(Global.df_3.format(distance));
		// A unit value of 1 shows miles, and any other value shows kilometres.
		if (uint == 1) {
			text_small_circle_2_measure.setText(getString(MResource.getString(getActivity(), "mile")));
		} else {
			text_small_circle_2_measure.setText(getString(MResource.getString(getActivity(), "km")));
		}
		text_small_circle_3_value.setText(String.valueOf(sum_steps));

		// Only Japanese shrinks the unit text here. For other languages, the size last set by the
		// step or sleep view stays.
		if (language.equals("ja")) {
			text_small_circle_1_measure
					.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							getResources()
									.getDimensionPixelSize(
											MResource.getDimen
													(getActivity(), "activity_text_size_small_ja")));
		}
	}

	/**
	 * Set step
	 */
	private void setStepInformation(List<HistoryHour> history_hour_list,
			HistoryDay history_date) {
		state = STEP_STATE;
		text_big_circle_label.setText(getString(MResource.getString(
				getActivity(), "STEPS")));
		text_small_circle_1_lable.setText(getString(MResource.getString(
				getActivity(), "Active")));
		text_small_circle_1_measure.setText(getString(MResource.getString(
				getActivity(), "hours")));
		text_small_circle_2_lable.setText(getString(MResource.getString(
				getActivity(), "In_active")));
		text_small_circle_2_measure.setText(getString(MResource.getString(
				getActivity(), "hours")));
		text_small_circle_3_lable.setText(getString(MResource.getString(
				getActivity(), "percent_of_Average")));
		text_small_circle_3_measure.setText("");
		image_activity.setBackgroundResource(MResource.getDrawable(
				getActivity(), "image_activity_step"));
		text_activity.setText(MResource
				.getString(getActivity(), "Steps"));
		// An hour counts as active when it has more than 0 steps. Only those hours add to the sum,
		// which gives the same total as summing all hours when no hour has negative steps.
		int activeHour = 0;
		int sum_steps = 0;
		if (history_hour_list != null && history_hour_list.size() > 0) {
			for (HistoryHour historyHour : history_hour_list) {
				if (historyHour != null) {
					int stepHour = historyHour.getStep();
					if (stepHour > 0) {
						activeHour++;
						sum_steps += historyHour.getStep();
					}
				}
			}
		}
		if (history_date != null) {
			int dayStep = history_date.getStep();
			// When the day row is higher, both the step total and the active hours come from it,
			// so the two stay consistent.
			if (dayStep > sum_steps) {
				sum_steps = dayStep;
				activeHour = history_date.getActiveHour();
			}
		}

		double goalPercent = 0;
		// For example, 7500 steps with a goal of 10000 shows 75%. This figure is not capped at
		// 100.
		if (goalStep != 0)
			goalPercent = (double) sum_steps / goalStep * 100;

		text_big_circle_value.setText(String.valueOf(sum_steps));
		int activeStep = activeHour;
		text_small_circle_1_value.setText(Global.df_2.format(activeStep));
		// Inactive hours are the rest of a 24-hour day. For example, 9 active hours shows 15
		// inactive.
		text_small_circle_2_value.setText(Global.df_2.format(24 - activeStep));
		text_small_circle_3_value.setText(Global.df_2.format(goalPercent) + "%");
		text_small_circle_1_measure.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(
						MResource.getDimen(getActivity(),
								"activity_text_size_small")));
	}

	/**
	 * Set sleep
	 */
	private void setSleepInformation(List<HistoryHour> history_hour_list,
			HistoryDay history_date) {
		state = SLEEP_STATE;
		text_big_circle_label.setText(getString(MResource.getString(
				getActivity(), "SLEEP")));
		text_small_circle_1_lable.setText(getString(MResource.getString(
				getActivity(), "Deep")));
		text_small_circle_1_measure.setText(getString(MResource.getString(
				getActivity(), "hours")));
		text_small_circle_2_lable.setText(getString(MResource.getString(
				getActivity(), "Light")));
		text_small_circle_2_measure.setText(getString(MResource.getString(
				getActivity(), "hours")));
		text_small_circle_3_lable.setText(getString(MResource.getString(
				getActivity(), "Awake")));
		text_small_circle_3_measure.setText(getString(MResource.getString(
				getActivity(), "hours")));
		image_activity.setBackgroundResource(MResource.getDrawable(
				getActivity(), "image_activity_sleep"));
		text_activity.setText(MResource
				.getString(getActivity(), "Asleep"));

		int deep = 0, light = 0;
		int sum_steps = 0;
		if (history_hour_list != null && history_hour_list.size() > 0) {
			for (HistoryHour historyHour : history_hour_list) {
				if (historyHour != null) {
					sum_steps += historyHour.getStep();
					int sleepMove = historyHour.getSleepGrade();
					// Grades above 100 are treated as 0 before classification.
					if (sleepMove > 100)
						sleepMove = 0;
					int sleepPattern = ChartHelper.getSleepPattern(sleepMove);
					// 1 = light sleep, 2 = deep sleep
					if (sleepPattern == 1) {
						light++;
					} else if (sleepPattern == 2) {
						deep++;
					}
				}
			}
		}
		if (history_date != null) {
			int dayStep = history_date.getStep();
			// The day row's sleep hours replace the hourly counts only when its step total is
			// higher than the hourly step sum.
			if (dayStep > sum_steps) {
				deep = history_date.getDeepSleepHour();
				light = history_date.getLightSleepHour();
			}
		}
		text_big_circle_value.setText(String.valueOf(deep + light) + "h");
		text_small_circle_1_value.setText(Global.df_2.format(deep));
		text_small_circle_2_value.setText(Global.df_2.format(light));
		// For example, 3 deep and 4 light hours show "7h" in the big circle and 17 awake hours.
		int awake = 24 - (deep + light);
		text_small_circle_3_value.setText(Global.df_2.format(awake));
		text_small_circle_1_measure.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(
						MResource.getDimen(getActivity(),
								"activity_text_size_small")));
	}

	/************************************************************* Chart *******************************************************************/

	public static void setProgress(double value, double goalValue,
			GoalProgressbar progress_goal) {
		int goalPercent = 0;
		if (goalValue != 0) {
			goalPercent = (int) (value / goalValue * 100);
			if (goalPercent > 100)
				goalPercent = 100;
		}
		progress_goal.setProgress(goalPercent);
	}

	/**
	 * 
	 * @param historyHourList
	 * @param type
	 *            = 1 (Burn), 2 (Step), 3 (Sleep)
	 */
	private void showChart(List<HistoryHour> historyHourList, int type) {
		// A new chart view is built on every call, so the old one is removed first to avoid
		// stacking views.
		layout_chart.removeAllViews();
		mDataset = ChartHelper.setDataset_chart_activity(getActivity(),
				historyHourList, type);
		mRenderer = ChartHelper.setRenderer_chart_activity(getActivity(),
				historyHourList, MyApp.getIntance().face, 24, type);
		mChartView = ChartFactory.getCubeLineChartView(getActivity(), mDataset,
				mRenderer, ChartHelper.SMOTHNESS);
		mChartView.setOnTouchListener(chartViewOnTouchListener);
		// Column boundaries are recomputed with each chart, so touch mapping follows the current
		// layout.
		xArray = calculateXArray(mChartView);
		layout_chart.addView(mChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	private float[] calculateXArray(GraphicalView mChartView) {
		// 25 boundaries enclose 24 hour columns between the left and right chart margins. With a
		// content width of 1080 and margins summing to 120, each column is 40 px wide. The width
		// is taken from the window's content view.
		float[] xArray = new float[25];
		int width = getActivity().getWindow().findViewById(android.R.id.content).getRight();
		float interval = (width - ChartHelper.LEFT - ChartHelper.RIGHT) / 24.0f;
		int mark = ChartHelper.LEFT;
		for (int i = 0; i < xArray.length; i++) {
			xArray[i] = mark + (interval) * i;
		}
		return xArray;
	}

	/**
	 * Hour column last found by `getXValue`. It starts at -1 and keeps its old value when a touch
	 * falls outside every column.
	 */
	private int index = -1;

	/**
	 * Returns the left edge of the column containing `xEvent` and records that column in `index`.
	 * With boundaries 60, 100 and 140, an x of 115 returns 100 and sets `index` to 1. A touch
	 * outside all columns returns 0.
	 */
	private float getXValue(int xEvent, float[] xArray) {
		float value = 0;
		for (int i = 0; i + 1 < xArray.length; i++) {
			if (xEvent >= xArray[i] && xEvent < xArray[i + 1]) {
				value = xArray[i];
				index = i;
				break;
			}
		}
		return value;
	}

	/**
	 * Returns 0 for a null list, an out-of-range index or a null entry.
	 */
	private int getStepValue(List<HistoryHour> history_hour_list, int index) {
		if (history_hour_list != null && index < history_hour_list.size()
				&& index > -1) {
			HistoryHour history = history_hour_list.get(index);
			if (history != null) {
				return history.getStep();
			}
		}
		return 0;
	}

	private double getBurnValue(List<HistoryHour> history_hour_list, int index) {
		// The profile is looked up on each call, which happens on every move event in burn mode.
		String name = ProfileHelper.getProfileName();
		Profile profile = DatabaseProvider.queryProfile(getActivity(),
				name);
		// Defaults of 175 and 70 apply when there is no profile or a stored value is 0.
		double height = 175;
		double weight = 70;
		if (profile != null) {
			double heightTemp = profile.getHeight();
			double weightTemp = profile.getWeight();
			if (heightTemp != 0)
				height = heightTemp;
			if (weightTemp != 0)
				weight = weightTemp;
		}
		if (history_hour_list != null && index < history_hour_list.size()
				&& index > -1) {
			HistoryHour history = history_hour_list.get(index);
			if (history != null) {
				double burn = 0;
				if (history.getStep() != 0) {
					// Worked case: height 175, weight 70 and 1000 steps give 92.75 + 40.6 + 40 −
					// 135 = 38.35. An hour with 0 steps stays at 0.
					burn = (0.53 * height + 0.58 * weight + 0.04 * history
							.getStep()) - 135;
				}
				String strBurn = Global.df_3.format(burn);
				// Locales with a decimal comma format 38,350, so the comma is replaced before
				// `Double.parseDouble`, which accepts only a dot.
				if (strBurn.contains(","))
					strBurn = strBurn.replace(",", ".");
				burn = Double.parseDouble(strBurn);
				// Small step counts make the formula negative, so the result is clamped to 0.
				if (burn <= 0)
					burn = 0;
				return burn;
			}
		}
		return 0;
	}

	private String getSleepValue(List<HistoryHour> history_hour_list, int index) {
		if (history_hour_list != null && index < history_hour_list.size()
				&& index > -1) {
			HistoryHour history = history_hour_list.get(index);
			if (history != null) {
				int sleepMove = history.getSleepGrade();
				int sleepPattern = ChartHelper.getSleepPattern(sleepMove);
				if (sleepPattern == 2) {
					return getString(MResource.getString(getActivity(), "Deep"));
				} else if (sleepPattern == 1) {
					return getString(MResource.getString(getActivity(),
							"Light"));
				} else {
					return getString(MResource.getString(getActivity(),
							"Awake"));
				}
			}
		}
		// Missing data is labelled as awake.
		return getString(MResource.getString(getActivity(), "Awake"));
	}

	private View.OnTouchListener chartViewOnTouchListener = new View.OnTouchListener() {
		private float startY = 0, currentY = 0;
		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			// DOWN records the start height, UP clears the overlay, and MOVE draws the value for
			// the touched hour column.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = event.getY();
				break;

			case MotionEvent.ACTION_UP:
				line_value.setDrawData(0, "", "");
				break;

			case MotionEvent.ACTION_MOVE:
				int hourIndex = index;
				String format24Time = Global.df_1.format(hourIndex) + ":00";
				if (timeFormat == null || !timeFormat.equals("24")) {
					// In 12-hour mode, hour 0 shows as 12 AM, 1 to 11 as AM, 12 as 12 PM, and 13
					// to 23 as 1 to 11 PM. For example, 15 becomes 3:00 PM.
					if (index < 12) {
						if (index == 0)
							hourIndex = 12;
						else
							hourIndex = index;
						format24Time = Global.df_1.format(hourIndex) + ":00"
								+ getString(MResource.getString(getActivity(), "AM"));
					} else {
						if (index > 12) {
							hourIndex = index - 12;
						}
						format24Time = Global.df_1.format(hourIndex) + ":00"
								+ getString(MResource.getString(getActivity(), "PM"));
					}
				}
				int xEvent = (int) event.getX();
				float x = getXValue(xEvent, xArray);

				if (state == BURN_STATE) {
					String value = Global.df_3.format(
							getBurnValue(history_hour_list, index));
					line_value.setDrawData(x, value, format24Time);
				} else if (state == STEP_STATE) {
					String value = String.valueOf(getStepValue(
							history_hour_list, index));
					line_value.setDrawData(x, value, format24Time);
				} else if (state == SLEEP_STATE) {
					String value = String.valueOf(getSleepValue(
								history_hour_list, index));
					line_value.setDrawData(x, value, format24Time);
				}
				currentY = event.getY();
				// Dragging more than 30 px vertically from the touch-down point hides the overlay.
				if (Math.abs(currentY - startY) > 30) {
					line_value.setDrawData(0, "", "");
				}
				break;
			}
			// Returning false lets the chart view's own touch handling run as well.
			return false;
		}
	};

	// Init UI
	private void initUI(View view) {
		// Views are looked up by resource name through `MResource` instead of generated IDs.
		button_date_left = (TextView) view.findViewById(MResource.getId(
				getActivity(), "button_date_left"));
		button_date_left.setOnClickListener(myOnClickListener);
		button_date_right = (TextView) view.findViewById(MResource.getId(
				getActivity(), "button_date_right"));
		button_date_right.setOnClickListener(myOnClickListener);
		ImageView image_logo = (ImageView) view.findViewById(MResource.getId(
				getActivity(), "image_title_logo"));
		image_logo.setOnClickListener(myOnClickListener);
		image_activity = (ImageView) view.findViewById(MResource.getId(
				getActivity(), "image_activity"));
		image_activity.setBackgroundResource(MResource.getDrawable(
				getActivity(), "image_activity_calor"));
		text_activity = (TextView) view.findViewById(MResource.getId(
				getActivity(), "activity_text"));
		text_activity.setText(MResource.getString(getActivity(), "CALORLES"));
		image_share = (ImageView) view.findViewById(MResource.getId(
				getActivity(), "image_share"));
		image_share.setOnClickListener(myOnClickListener);
		button_left = (ImageView) view.findViewById(MResource.getId(
				getActivity(), "button_left"));
		button_left.setOnClickListener(myOnClickListener);
		button_right = (ImageView) view.findViewById(MResource.getId(
				getActivity(), "button_right"));
		button_right.setOnClickListener(myOnClickListener);
		text_date = (TextView) view
				.findViewById(MResource.getId(getActivity(), "text_date"));
		text_big_circle_label = (TextView) view.findViewById(MResource.getId(
				getActivity(), "text_big_circle_label"));
		text_big_circle_value = (TextView) view.findViewById(MResource.getId(
				getActivity(), "text_big_circle_value"));
		text_small_circle_1_lable = (TextView) view.findViewById(MResource
				.getId(getActivity(), "text_small_circle_1_lable"));
		text_small_circle_1_value = (TextView) view.findViewById(MResource
				.getId(getActivity(), "text_small_circle_1_value"));
		text_small_circle_1_measure = (TextView) view.findViewById(MResource
				.getId(getActivity(), "text_small_circle_1_measure"));
		text_small_circle_2_lable = (TextView) view.findViewById(MResource
				.getId(getActivity(), "text_small_circle_2_lable"));
		text_small_circle_2_value = (TextView) view.findViewById(MResource
				.getId(getActivity(), "text_small_circle_2_value"));
		text_small_circle_2_measure = (TextView) view.findViewById(MResource
				.getId(getActivity(), "text_small_circle_2_measure"));
		text_small_circle_3_lable = (TextView) view.findViewById(MResource
				.getId(getActivity(), "text_small_circle_3_lable"));
		text_small_circle_3_value = (TextView) view.findViewById(MResource
				.getId(getActivity(), "text_small_circle_3_value"));
		text_small_circle_3_measure = (TextView) view.findViewById(MResource
				.getId(getActivity(), "text_small_circle_3_measure"));
		line_value = (LineValue) view.findViewById(MResource.getId(
				getActivity(), "linevalue"));
		layout_chart = (RelativeLayout) view.findViewById(MResource.getId(
				getActivity(), "layout_chart"));
		// Fills the labels in calorie mode with null data, so the screen has text before the first
		// load in `onResume`.
		setCaloriesInformation(history_hour_list, history_date);
	}

	// Init Receiver
	private void initReceiver() {
		// These seven actions must match the branches in `myBroadcastReceiver`.
		IntentFilter f = new IntentFilter();
		f.addAction("com.selmemex.wristband.ACTION_SET_GOAL_SUCCESS");
		f.addAction("com.selmemex.wristband.ACTION_RECEIVE_HISTORY_DATA");
		f.addAction("com.selmemex.wristband.ACTION_SHOW_STEP");
		f.addAction("com.selmemex.wristband.ACTION_SHOW_SLEEP");
		f.addAction("com.selmemex.wristband.ACTION_SHOW_BURN");
		f.addAction("com.selmemex.wristband.ACTION_SET_PROFILE_SUCCESS");
		f.addAction("com.selmemex.wristband.ACTION_UNIT_CHANGE");
		getActivity().registerReceiver(myBroadcastReceiver, f);
	}

	/**
	 * Static helper returning the display density in dpi, used to scale chart text and the value
	 * line.
	 */
	public static int getDensityDpi(Activity context) {
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int densityDpi = metric.densityDpi;
		return densityDpi;
	}

	// Set on Click on button
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each click compares the view ID with IDs resolved by name, matching the lookups in
			// `initUI`.
			int id = v.getId();
			if (id == MResource.getId(getActivity(), "button_date_left")) {
				actionClickDateLeft();
			} else if (id == MResource
					.getId(getActivity(), "button_date_right")) {
				actionClickDateRight();
			} else if (id == MResource
					.getId(getActivity(), "image_title_logo")) {
				actionClickLogo(getActivity());
			} else if (id == MResource.getId(getActivity(), "button_left")) {
				actionClickLeft();
			} else if (id == MResource.getId(getActivity(), "button_right")) {
				actionClickRight();
			} else if (id == MResource.getId(getActivity(), "image_share")) {
				actionClickShare();
			}
		}
	};

	/**
	 * Implemented by the host activity. It receives the screenshot and the position of the chosen
	 * share item.
	 */
	public interface OnShareListener {
		public void OnShare(Bitmap bmp, int index);
	}

}
