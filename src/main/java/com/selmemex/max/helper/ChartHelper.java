/*
 * Builds AChartEngine renderers and datasets for the activity and sleep charts: hourly views of
 * one day, and daily, monthly or yearly views over longer periods. Every renderer builder starts
 * from one shared base style whose sizes come from static fields, so setTextSize must run before
 * the builders for its scaling to show. Each renderer builder pairs with a dataset builder, and
 * series renderers are added in the same order as the series, burn first in red and steps second
 * in blue. Awake datasets divide each series by its own maximum so values fall in 0..1, which is
 * why those Y axes stop at 1.1. Day sleep charts sort grades into three levels named on the Y
 * axis, while the longer sleep charts plot raw or averaged quality on a 0..105 axis.
 */
package com.selmemex.max.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.selmemex.max.been.HistoryDay;
import com.selmemex.max.been.HistoryHour;
import com.selmemex.max.been.HistoryMonth;
import com.selmemex.max.been.MResource;
import com.selmemex.max.been.Profile;
import com.selmemex.max.database.DatabaseProvider;
import com.selmemex.max.global.Global;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartHelper {
	/**
	 * Default sizes kept until setTextSize rescales them; the builders read these statics each
	 * time they run, so a change only affects renderers built after it.
	 */
	private static int TEXT_SIZE = 17;
	public static float POINT_SIZE = (float) 8;
	public static int PADDING_SIZE = 20;
	public static int TOP = 20;
	public static int LEFT = 80;
	public static int RIGHT = 20;
	public static int BOTTOM = 20;
	public static int LINE_WIDTH = 4;
	public static float SMOTHNESS = (float) 0;
	/**
	 * The "0.00" pattern rounds to two decimals; in locales whose decimal separator is a comma the
	 * output holds a comma, which getMaxBurn swaps for a dot before parsing.
	 */
	public static final DecimalFormat df_3 = new DecimalFormat("0.00");

	/**
	 * Scales every size linearly with the screen density using integer division, except
	 * POINT_SIZE. For density 160: text 160/40+5 = 9, padding, top, right and bottom 800/80 = 10,
	 * left 3680/80 = 46, line width 2. For density 480: text 17, left 138, line width 6.
	 */
	public static void setTextSize(int density) {
		TEXT_SIZE = 1 * density / 40 + 5;
		// The float cast keeps the fraction: density 100 gives a point size of 200/80 = 2.5, where
		// the int fields below round down (5*100/80 = 6).
		POINT_SIZE = (float) ((float) 2 * density / 80);
		PADDING_SIZE = 5 * density / 80;
		TOP = 5 * density / 80;
		LEFT = 23 * density / 80;
		RIGHT = 5 * density / 80;
		BOTTOM = 5 * density / 80;
		LINE_WIDTH = 1 * density / 80;
	}

	/**
	 * Applies the style every chart shares and returns the same renderer, or a new one when null
	 * is passed. The builders call it first and then override the axis maxima and labels for their
	 * own chart.
	 */
	private static XYMultipleSeriesRenderer setNormalXYMultipleSeriesRenderer(
			XYMultipleSeriesRenderer mRenderer, Typeface mSerifFace) {
		if (mRenderer == null) {
			mRenderer = new XYMultipleSeriesRenderer();
		}
		mRenderer.setShowGridY(true);
		
		mRenderer.setPanEnabled(true, false);// 设置拖动范围
		mRenderer.setPanLimits(new double[] { 0, 0, 0, 0 });

		mRenderer.setZoomEnabled(false, false);// 设置放大缩小范围
		// Alpha 0 makes the margins and the plot background transparent, so whatever lies behind
		// the chart view shows through.
		mRenderer.setMarginsColor(Color.argb(0x00, 0xff, 0xff, 0xff));
		mRenderer.setBackgroundColor(Color.argb(0x00, 0xff, 0xff, 0xff));
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setGridColor(Color.WHITE);

		mRenderer.setLabelsColor(Color.WHITE);
		mRenderer.setXLabelsColor(Color.WHITE);
		mRenderer.setYLabelsColor(0, Color.WHITE);
		mRenderer.setAxesColor(Color.WHITE);
		mRenderer.setLegendHeight(40);// 设置图例的高度
		// Both axes start at zero; the builders only set the maxima.
		mRenderer.setXAxisMin(0);
		mRenderer.setYAxisMin(0);

		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mRenderer.setYLabelsPadding(PADDING_SIZE);

		mRenderer.setLabelsTextSize(TEXT_SIZE);
		mRenderer.setLegendTextSize(TEXT_SIZE);
		mRenderer.setAxisTitleTextSize(TEXT_SIZE);

		mRenderer.setPointSize(POINT_SIZE);
		// AChartEngine takes margins in the order top, left, bottom, right. LEFT is the largest
		// value, which leaves room for the right-aligned Y labels.
		mRenderer.setMargins(new int[] { TOP, LEFT, BOTTOM, RIGHT });
		mRenderer.setYLabelsVerticalPadding(-3);

		return mRenderer;

	}

	/**
	 * Gives one series a line of LINE_WIDTH with filled circle points; the caller then sets the
	 * colour.
	 */
	private static XYSeriesRenderer setNormalXYSeriesRenderer(
			XYSeriesRenderer r) {
		if (r == null) {
			r = new XYSeriesRenderer();
		}
		r.setLineWidth(LINE_WIDTH);
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillPoints(true);
		return r;
	}

	/**
	 * Renderer for the single-series hourly chart chosen by task: 1 for calories, 2 for steps, 3
	 * for sleep levels. Any other task leaves the Y title and maximum unset. The X axis runs
	 * 0..size, one slot per hourly entry, with hour text labels instead of numbers.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_activity(
			Context mContext, List<HistoryHour> dayHistoryList,
			Typeface mSerifFace, int width, int task) {
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer = setNormalXYMultipleSeriesRenderer(mRenderer, mSerifFace);
		int size = dayHistoryList.size();
		// Zero numeric X labels hides the default numbers, so only the text labels added in the
		// loop below appear.
		mRenderer.setXLabels(0);
		mRenderer.setXAxisMax(size);
		mRenderer.setShowCustomTextGrid(true);
		mRenderer.setXTitle(mContext.getString(MResource.getString(mContext,
				"TIME")));
		if (task == 1) {
			mRenderer.setYTitle(mContext.getString(MResource.getString(
					mContext, "CALORLES")));
			// Adding 1 keeps the highest calorie point below the top edge; getMaxBurn returns at
			// least 1, so the maximum is at least 2.
			mRenderer.setYAxisMax(getMaxBurn(mContext, dayHistoryList) + 1);
		} else if (task == 2) {
			mRenderer.setYTitle(mContext.getString(MResource.getString(
					mContext, "Steps")));
			// Same headroom for steps, with 10 added; getMaxStep returns at least 1, so the
			// maximum is at least 11.
			mRenderer.setYAxisMax(getMaxStep(dayHistoryList) + 10);
		} else if (task == 3) {
			mRenderer.setYTitle(mContext.getString(MResource.getString(
					mContext, "SLEEP_PATTERN")));
			// Sleep values are only 0, 1 or 2 (see getSleepPattern), so 2.5 leaves room above the
			// top level. setYLabels(0) hides numeric Y labels so the three text labels replace
			// them.
			mRenderer.setYAxisMax(2.5);
			mRenderer.setYLabels(0);
			// The trailing spaces pad each level name away from the axis, because the labels are
			// right-aligned.
			mRenderer.addYTextLabel(0, mContext.getString(MResource.getString(
					mContext, "Active")) + "    ");
			mRenderer.addYTextLabel(1, mContext.getString(MResource.getString(
					mContext, "Light")) + "    ");
			mRenderer.addYTextLabel(2, mContext.getString(MResource.getString(
					mContext, "Deep")) + "    ");
		}

		for (int i = 0; i < size; i++) {
			// Formats the entry's time with Global.sdf_HH and parses the result as an int; a null
			// entry or null date would throw here.
			int hourTemp = Integer.parseInt(Global.sdf_HH
					.format(dayHistoryList.get(i).getDate().getTime()));

			// The setting is read again for every entry; "24" selects plain hour numbers, and any
			// other value, including null, selects the 12-hour branch.
			String mHourSystemString = ProfileHelper.getTimeDisplay(mContext);
			if (mHourSystemString != null && mHourSystemString.equals("24")) {
				mRenderer.addXTextLabel(i, String.valueOf(hourTemp));
			} else {
				// With more than 12 entries only every other hour gets a label. The first label
				// line below maps hour 0 to 12 AM, 1 to 11 to the same number AM, 12 to 12 PM, and
				// 13 to 23 to hour minus 12 PM.
				if (size > 12) {
					if (hourTemp < 12) {
						if (hourTemp == 0) {
							mRenderer.addXTextLabel(i,
									String.valueOf(12)
											+ mContext
													.getString(MResource
															.getString(
																	mContext,
																	"AM")));
						} else {
							mRenderer.addXTextLabel(i,
									String.valueOf(hourTemp)
											+ mContext
													.getString(MResource
															.getString(
																	mContext,
																	"AM")));
						}

					} else if (hourTemp == 12) {
						mRenderer.addXTextLabel(i,
								String.valueOf(12)
										+ mContext.getString(MResource
												.getString(mContext, "PM")));
					} else if (hourTemp > 12) {
						mRenderer.addXTextLabel(
								i,
								String.valueOf(hourTemp - 12)
										+ mContext.getString(MResource
												.getString(mContext, "PM")));
					}
					// Moves the index forward so the next slot gets an empty label, and the loop's
					// own increment then skips it. For 24 entries, indices 0, 2, 4 ... carry hours
					// and 1, 3, 5 ... stay blank. For an odd count the last blank lands at index
					// size, which is still within the axis maximum set above.
					i++;
					mRenderer.addXTextLabel(i, "");
				} else {
					if (hourTemp < 12) {
						if (hourTemp == 0) {
							mRenderer.addXTextLabel(i,
									String.valueOf(12)
											+ mContext
													.getString(MResource
															.getString(
																	mContext,
																	"AM")));
						} else {
							mRenderer.addXTextLabel(i,
									String.valueOf(hourTemp)
											+ mContext
													.getString(MResource
															.getString(
																	mContext,
																	"AM")));
						}

					} else if (hourTemp == 12) {
						mRenderer.addXTextLabel(i,
								String.valueOf(12)
										+ mContext.getString(MResource
												.getString(mContext, "PM")));
					} else if (hourTemp > 12) {
						mRenderer.addXTextLabel(
								i,
								String.valueOf(hourTemp - 12)
										+ mContext.getString(MResource
												.getString(mContext, "PM")));
					}
				}
			}
		}

		// One red series renderer, matching the single series that setDataset_chart_activity
		// always adds.
		XYSeriesRenderer r = new XYSeriesRenderer();
		r = setNormalXYSeriesRenderer(r);
		r.setColor(Color.RED);
		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}

	/**
	 * Renderer for the two-series hourly chart of normalized calories and steps, paired with
	 * setDataset_chart_progress_day_awake. It uses the same hour labels as the activity chart.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_day_awake(
			Context mContext, List<HistoryHour> dayHistoryList,
			Typeface mSerifFace, int width) {
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer = setNormalXYMultipleSeriesRenderer(mRenderer, mSerifFace);
		int size = dayHistoryList.size();

		// The axis ends at size minus 1, so the last entry sits on the right edge; 24 entries span
		// 0..23.
		mRenderer.setXAxisMax(size - 1);
		mRenderer.setXLabels(0);
		mRenderer.setXTitle(mContext.getString(MResource.getString(mContext,
				"TIME")));
		mRenderer.setYTitle(mContext.getString(MResource.getString(mContext,
				"CALORIES_STEPS")));
		// Both series are divided by their maxima in the dataset, so they peak at 1.0 and 1.1
		// leaves a margin.
		mRenderer.setYAxisMax(1.1);
		mRenderer.setShowCustomTextGrid(true);
		for (int i = 0; i < size; i++) {
			int hourTemp = Integer.parseInt(Global.sdf_HH
					.format(dayHistoryList.get(i).getDate().getTime()));
			String mHourSystemString = ProfileHelper.getTimeDisplay(mContext);
			if (mHourSystemString != null && mHourSystemString.equals("24")) {
				mRenderer.addXTextLabel(i, String.valueOf(hourTemp));
			} else {
				if (size > 12) {
					if (hourTemp < 12) {
						if (hourTemp == 0) {
							mRenderer.addXTextLabel(i,
									String.valueOf(12)
											+ mContext
													.getString(MResource
															.getString(
																	mContext,
																	"AM")));
						} else {
							mRenderer.addXTextLabel(i,
									String.valueOf(hourTemp)
											+ mContext
													.getString(MResource
															.getString(
																	mContext,
																	"AM")));
						}

					} else if (hourTemp == 12) {
						mRenderer.addXTextLabel(i,
								String.valueOf(12)
										+ mContext.getString(MResource
												.getString(mContext, "PM")));
					} else if (hourTemp > 12) {
						mRenderer.addXTextLabel(
								i,
								String.valueOf(hourTemp - 12)
										+ mContext.getString(MResource
												.getString(mContext, "PM")));
					}
					// Same every-other-hour labelling as in setRenderer_chart_activity: the blank
					// label takes the next slot and the loop skips past it.
					i++;
					mRenderer.addXTextLabel(i, "");
				} else {
					if (hourTemp < 12) {
						if (hourTemp == 0) {
							mRenderer.addXTextLabel(i,
									String.valueOf(12)
											+ mContext
													.getString(MResource
															.getString(
																	mContext,
																	"AM")));
						} else {
							mRenderer.addXTextLabel(i,
									String.valueOf(hourTemp)
											+ mContext
													.getString(MResource
															.getString(
																	mContext,
																	"AM")));
						}

					} else if (hourTemp == 12) {
						mRenderer.addXTextLabel(i,
								String.valueOf(12)
										+ mContext.getString(MResource
												.getString(mContext, "PM")));
					} else if (hourTemp > 12) {
						mRenderer.addXTextLabel(
								i,
								String.valueOf(hourTemp - 12)
										+ mContext.getString(MResource
												.getString(mContext, "PM")));
					}
				}
			}
		}

		// Series renderers are matched to series by position, so red goes with the burn series and
		// blue with the step series, the order the dataset builder adds them.
		XYSeriesRenderer r = new XYSeriesRenderer();
		r = setNormalXYSeriesRenderer(r);
		r.setColor(Color.RED);
		XYSeriesRenderer r2 = new XYSeriesRenderer();
		r2 = setNormalXYSeriesRenderer(r2);
		r2.setColor(Color.BLUE);
		mRenderer.addSeriesRenderer(r);
		mRenderer.addSeriesRenderer(r2);
		return mRenderer;
	}

	/**
	 * Renderer for the hourly sleep-level chart paired with setDataset_chart_progress_day_asleep,
	 * using the three named Y levels and the same hour labels as the other day charts.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_day_asleep(
			Context mContext, List<HistoryHour> dayHistoryList,
			Typeface mSerifFace, int width) {
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer = setNormalXYMultipleSeriesRenderer(mRenderer, mSerifFace);
		int size = dayHistoryList.size();

		// Unlike the other day charts, the X maximum is the caller's width argument rather than
		// the entry count.
		mRenderer.setXAxisMax(width);
		mRenderer.setXLabels(0);
		mRenderer.setXTitle(mContext.getString(MResource.getString(mContext,
				"TIME")));
		mRenderer.setYTitle(mContext.getString(MResource.getString(mContext,
				"SLEEP_PATTERN")));
		mRenderer.setYAxisMax(2.5);
		mRenderer.setYLabels(0);
		mRenderer.addYTextLabel(0, mContext.getString(MResource.getString(
				mContext, "Active")) + "    ");
		mRenderer.addYTextLabel(1, mContext.getString(MResource.getString(
				mContext, "Light")) + "    ");
		mRenderer.addYTextLabel(2, mContext.getString(MResource.getString(
				mContext, "Deep")) + "    ");
		mRenderer.setShowCustomTextGrid(true);
		for (int i = 0; i < size; i++) {
			int hourTemp = Integer.parseInt(Global.sdf_HH
					.format(dayHistoryList.get(i).getDate().getTime()));
			String mHourSystemString = ProfileHelper.getTimeDisplay(mContext);
			if (mHourSystemString != null && mHourSystemString.equals("24")) {
				mRenderer.addXTextLabel(i, String.valueOf(hourTemp));
			} else {
				if (size > 12) {
					if (hourTemp < 12) {
						if (hourTemp == 0) {
							mRenderer.addXTextLabel(i,
									String.valueOf(12)
											+ mContext
													.getString(MResource
															.getString(
																	mContext,
																	"AM")));
						} else {
							mRenderer.addXTextLabel(i,
									String.valueOf(hourTemp)
											+ mContext
													.getString(MResource
															.getString(
																	mContext,
																	"AM")));
						}

					} else if (hourTemp == 12) {
						mRenderer.addXTextLabel(i,
								String.valueOf(12)
										+ mContext.getString(MResource
												.getString(mContext, "PM")));
					} else if (hourTemp > 12) {
						mRenderer.addXTextLabel(
								i,
								String.valueOf(hourTemp - 12)
										+ mContext.getString(MResource
												.getString(mContext, "PM")));
					}
					// The blank label and skip work as in setRenderer_chart_activity.
					i++;
					mRenderer.addXTextLabel(i, "");
				} else {
					if (hourTemp < 12) {
						if (hourTemp == 0) {
							mRenderer.addXTextLabel(i,
									String.valueOf(12)
											+ mContext
													.getString(MResource
															.getString(
																	mContext,
																	"AM")));
						} else {
							mRenderer.addXTextLabel(i,
									String.valueOf(hourTemp)
											+ mContext
													.getString(MResource
															.getString(
																	mContext,
																	"AM")));
						}

					} else if (hourTemp == 12) {
						mRenderer.addXTextLabel(i,
								String.valueOf(12)
										+ mContext.getString(MResource
												.getString(mContext, "PM")));
					} else if (hourTemp > 12) {
						mRenderer.addXTextLabel(
								i,
								String.valueOf(hourTemp - 12)
										+ mContext.getString(MResource
												.getString(mContext, "PM")));
					}
				}
			}
		}

		XYSeriesRenderer r = new XYSeriesRenderer();
		r = setNormalXYSeriesRenderer(r);
		r.setColor(Color.BLUE);
		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}

	/**
	 * Renderer for the daily calories and steps chart over the range that
	 * CalendarHelper.getLastWeekToTomorrow builds from date. Only the map's keys are used, one X
	 * label per key.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_week_awake(
			Context mContext, Typeface mSerifFace, int width, Calendar date) {
		Calendar[] calendarArray = CalendarHelper.getLastWeekToTomorrow(date);
		Map<Calendar, HistoryDay> weekMap = CalendarHelper
				.getDayMap(calendarArray);

		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer = setNormalXYMultipleSeriesRenderer(mRenderer, mSerifFace);
		mRenderer.setXAxisMax(width);
		// This label count is overridden by setXLabels(0) further down; the last call wins, so
		// only the text labels show.
		mRenderer.setXLabels(width);
		mRenderer.setXTitle(mContext.getString(MResource.getString(mContext,
				"DATE")));

		int j = 0;
		Set<Calendar> dateSet = weekMap.keySet();
		for (Calendar calD : dateSet) {
			// Drops the first five characters of the sdf_2 text, so this throws if the formatted
			// date is shorter. Index j follows the map's key iteration order, so labels line up
			// with dataset indices only if that order matches the order of the dataset's list.
			mRenderer.addXTextLabel(j, Global.sdf_2.format(calD.getTime())
					.substring(5));
			j++;
		}
		mRenderer.setXLabels(0);

		mRenderer.setShowCustomTextGrid(true);

		mRenderer.setYTitle(mContext.getString(MResource.getString(mContext,
				"CALORIES_STEPS")));
		// The dataset normalizes both series to 0..1, as in the day chart.
		mRenderer.setYAxisMax(1.1);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r = setNormalXYSeriesRenderer(r);
		// Red burn renderer first, then blue steps, matching setDataset_chart_progress_week_awake.
		r.setColor(Color.RED);
		XYSeriesRenderer r2 = new XYSeriesRenderer();
		r2 = setNormalXYSeriesRenderer(r2);
		r2.setColor(Color.BLUE);
		mRenderer.addSeriesRenderer(r);
		mRenderer.addSeriesRenderer(r2);
		return mRenderer;

	}

	/**
	 * Renderer for the daily sleep quality chart over the same range as the week awake chart, with
	 * one blue series.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_week_asleep(
			Context mContext, Typeface mSerifFace, int width, Calendar date) {
		Calendar[] calendarArray = CalendarHelper.getLastWeekToTomorrow(date);
		Map<Calendar, HistoryDay> weekMap = CalendarHelper
				.getDayMap(calendarArray);

		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer = setNormalXYMultipleSeriesRenderer(mRenderer, mSerifFace);

		mRenderer.setXAxisMax(width);
		mRenderer.setXLabels(width);
		mRenderer.setXTitle(mContext.getString(MResource.getString(mContext,
				"DATE")));

		mRenderer.setXLabels(0);

		int j = 0;
		Set<Calendar> dateSet = weekMap.keySet();
		for (Calendar calD : dateSet) {
			mRenderer.addXTextLabel(j, Global.sdf_2.format(calD.getTime())
					.substring(5));
			j++;
		}
		mRenderer.setXLabels(0);

		mRenderer.setShowCustomTextGrid(true);
		mRenderer.setYTitle(mContext.getString(MResource.getString(mContext,
				"SLEEP_PATTERN")));
		// Raw quality values are plotted, so the axis runs to 105, a margin above 100, with about
		// three numeric Y labels instead of named levels.
		mRenderer.setYAxisMax(105);
		mRenderer.setYLabels(3);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r = setNormalXYSeriesRenderer(r);
		r.setColor(Color.BLUE);
		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}

	/**
	 * Renderer for daily calories and steps over the range from
	 * CalendarHelper.getLastMonthToTomorrow, labelled like the week chart but more sparsely.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_month_awake(
			Context mContext, Typeface mSerifFace, int width, Calendar date) {
		Calendar[] calendarArray = CalendarHelper.getLastMonthToTomorrow(date);
		Map<Calendar, HistoryDay> monthMap = CalendarHelper
				.getDayMap(calendarArray);

		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer = setNormalXYMultipleSeriesRenderer(mRenderer, mSerifFace);
		mRenderer.setXAxisMax(width);
		mRenderer.setXLabels(width);
		mRenderer.setXTitle(mContext.getString(MResource.getString(mContext,
				"DATE")));

		mRenderer.setXLabels(0);

		int j = 0;
		Set<Calendar> dateSet = monthMap.keySet();
		for (Calendar calD : dateSet) {
			// Only indices 0, 5, 10 ... 30 get a date and all others get an empty label, so a
			// 31-day range shows seven dates. An index past 30 would stay blank even if it were a
			// multiple of five.
			if (j == 0 || j == 5 || j == 10 || j == 15 || j == 20 || j == 25
					|| j == 30) {
				mRenderer.addXTextLabel(j, Global.sdf_2.format(calD.getTime())
						.substring(5));
			} else {
				mRenderer.addXTextLabel(j, "");
			}
			j++;
		}

		mRenderer.setXLabels(0);

		mRenderer.setShowCustomTextGrid(true);

		mRenderer.setYTitle(mContext.getString(MResource.getString(mContext,
				"CALORIES_STEPS")));
		mRenderer.setYAxisMax(1.1);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r = setNormalXYSeriesRenderer(r);
		r.setColor(Color.RED);
		XYSeriesRenderer r2 = new XYSeriesRenderer();
		r2 = setNormalXYSeriesRenderer(r2);
		r2.setColor(Color.BLUE);
		mRenderer.addSeriesRenderer(r);
		mRenderer.addSeriesRenderer(r2);

		return mRenderer;

	}

	/**
	 * Sleep counterpart of the month awake renderer: same sparse date labels, with the 0..105
	 * quality axis and one blue series.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_month_asleep(
			Context mContext, Typeface mSerifFace, int width, Calendar date) {
		Calendar[] calendarArray = CalendarHelper.getLastMonthToTomorrow(date);
		Map<Calendar, HistoryDay> monthMap = CalendarHelper
				.getDayMap(calendarArray);
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer = setNormalXYMultipleSeriesRenderer(mRenderer, mSerifFace);

		mRenderer.setXAxisMax(width);
		mRenderer.setXLabels(width);
		mRenderer.setXTitle(mContext.getString(MResource.getString(mContext,
				"DATE")));

		mRenderer.setXLabels(0);

		int j = 0;
		Set<Calendar> dateSet = monthMap.keySet();
		for (Calendar calD : dateSet) {
			if (j == 0 || j == 5 || j == 10 || j == 15 || j == 20 || j == 25
					|| j == 30) {
				mRenderer.addXTextLabel(j, Global.sdf_2.format(calD.getTime())
						.substring(5));
			} else {
				mRenderer.addXTextLabel(j, "");
			}
			j++;
		}

		mRenderer.setXLabels(0);

		mRenderer.setShowCustomTextGrid(true);

		mRenderer.setYTitle(mContext.getString(MResource.getString(mContext,
				"SLEEP_PATTERN")));
		mRenderer.setYAxisMax(105);
		mRenderer.setYLabels(3);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r = setNormalXYSeriesRenderer(r);
		r.setColor(Color.BLUE);
		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}

	/**
	 * Renderer for monthly calories and steps over the months that CalendarHelper.getYearMap
	 * returns, with one month-number label per map key.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_year_awake(
			Context mContext, Typeface mSerifFace, int width, Calendar date) {
		Map<Calendar, HistoryMonth> yearMap = CalendarHelper.getYearMap(date);

		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer = setNormalXYMultipleSeriesRenderer(mRenderer, mSerifFace);
		mRenderer.setXAxisMax(width);
		mRenderer.setXLabels(width);
		mRenderer.setXTitle(mContext.getString(MResource.getString(mContext,
				"MONTH_")));

		mRenderer.setXLabels(0);

		int j = 0;
		Set<Calendar> dateSet = yearMap.keySet();
		for (Calendar calD : dateSet) {

			// Calendar.MONTH counts from 0, so 1 is added before formatting; January (0) is
			// labelled with the number 1.
			int month = calD.get(Calendar.MONTH);
			mRenderer.addXTextLabel(j, Global.df_1.format(month + 1));
			j++;
		}

		mRenderer.setXLabels(0);

		mRenderer.setShowCustomTextGrid(true);

		mRenderer.setYTitle(mContext.getString(MResource.getString(mContext,
				"CALORIES_STEPS")));
		mRenderer.setYAxisMax(1.1);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r = setNormalXYSeriesRenderer(r);
		r.setColor(Color.RED);
		XYSeriesRenderer r2 = new XYSeriesRenderer();
		r2 = setNormalXYSeriesRenderer(r2);
		r2.setColor(Color.BLUE);
		mRenderer.addSeriesRenderer(r);
		mRenderer.addSeriesRenderer(r2);

		return mRenderer;

	}

	/**
	 * Sleep counterpart of the year awake renderer, with month-number labels and the 0..105
	 * quality axis.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_year_asleep(
			Context mContext, Typeface mSerifFace, int width, Calendar date) {
		Map<Calendar, HistoryMonth> yearMap = CalendarHelper.getYearMap(date);
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer = setNormalXYMultipleSeriesRenderer(mRenderer, mSerifFace);

		mRenderer.setXAxisMax(width);
		mRenderer.setXLabels(width);
		mRenderer.setXTitle(mContext.getString(MResource.getString(mContext,
				"MONTH_")));

		mRenderer.setXLabels(0);

		int j = 0;
		Set<Calendar> dateSet = yearMap.keySet();
		for (Calendar calD : dateSet) {
			int month = calD.get(Calendar.MONTH);
			mRenderer.addXTextLabel(j, Global.df_1.format(month + 1));
			j++;
		}

		mRenderer.setXLabels(0);

		mRenderer.setShowCustomTextGrid(true);

		mRenderer.setYTitle(mContext.getString(MResource.getString(mContext,
				"SLEEP_PATTERN")));
		mRenderer.setYAxisMax(105);
		mRenderer.setYLabels(3);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r = setNormalXYSeriesRenderer(r);
		r.setColor(Color.BLUE);
		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}

	/**
	 * Returns the highest hourly calorie value in the list, computed with the same formula as
	 * setDataset_chart_activity, for use as an axis bound and as a divisor. It never returns zero
	 * or less: an all-zero list gives 1, and a null or empty list also gives 1.
	 */
	private static double getMaxBurn(Context mContext,
			List<HistoryHour> dayHistoryList) {
		// 获取用户信息
		String profileNameSelected = ProfileHelper.getProfileName();
		Profile params = DatabaseProvider.queryProfile(mContext,
				profileNameSelected);
		// Defaults used when no profile is found or its height or weight is zero.
		double height = 175;
		double weight = 70;
		if (params != null) {
			double heightTemp = params.getHeight();
			double weightTemp = params.getWeight();
			if (heightTemp != 0) {
				height = heightTemp;
			}
			if (weightTemp != 0) {
				weight = weightTemp;
			}

		}
		if (dayHistoryList != null && dayHistoryList.size() > 0) {
			double maxBurn = 0;
			for (HistoryHour history : dayHistoryList) {
				if (history != null) {
					double currentBurn = 0;
					int stepTemp = history.getStep();
					if (stepTemp != 0) {
						// Linear estimate from height, weight and steps. With 175, 70 and 1000
						// steps: 92.75 + 40.6 + 40 - 135 = 38.35. Low step counts can go negative,
						// hence the clamp to 0 below. An hour with zero steps stays at 0 rather
						// than -135 plus the body terms.
						double burn = (0.53 * height + 0.58 * weight + 0.04 * stepTemp - 135);
						if (burn < 0) {
							burn = 0;
						}
						// Rounds to two decimals through text; the comma swap lets
						// Double.parseDouble read the value in locales that format 38,35.
						String str = df_3.format(burn);
						if (str.contains(",")) {
							str = str.replace(",", ".");
						}
						currentBurn = Double.parseDouble(str);
					}
					if (currentBurn <= 0) {
						currentBurn = 0;
					}
					if (currentBurn > maxBurn) {
						maxBurn = currentBurn;
					}
				}
			}
			// A floor of 1 keeps the later division defined when every hour is zero.
			if (maxBurn == 0) {
				maxBurn = 1;
			}
			return maxBurn;
		}
		return 1;
	}

	/**
	 * Largest hourly step count, or 1 when the list is null, empty or all zero, so it is safe to
	 * divide by.
	 */
	private static double getMaxStep(List<HistoryHour> dayHistoryList) {
		if (dayHistoryList != null && dayHistoryList.size() > 0) {
			int maxStep = 0;
			for (HistoryHour history : dayHistoryList) {
				if (history != null) {
					int currentStep = history.getStep();
					if (currentStep > maxStep) {
						maxStep = currentStep;
					}
				}
			}
			if (maxStep == 0) {
				maxStep = 1;
			}
			// Returned as a double so that int steps divided by it give a fraction: 500 / 2000.0 =
			// 0.25, where int division would give 0.
			return maxStep;
		}
		return 1;
	}

	/**
	 * Same maximum as getMaxStep, over daily records.
	 */
	private static double getMaxStep_day(List<HistoryDay> dayHistoryList) {
		if (dayHistoryList != null && dayHistoryList.size() > 0) {
			int maxStep = 0;
			for (HistoryDay history : dayHistoryList) {
				if (history != null) {
					int currentStep = history.getStep();
					if (currentStep > maxStep) {
						maxStep = currentStep;
					}
				}
			}
			if (maxStep == 0) {
				maxStep = 1;
			}
			return maxStep;
		}
		return 1;
	}

	/**
	 * Same maximum again, over monthly records.
	 */
	private static double getMaxStep_month(List<HistoryMonth> dayHistoryList) {
		if (dayHistoryList != null && dayHistoryList.size() > 0) {
			int maxStep = 0;
			for (HistoryMonth history : dayHistoryList) {
				if (history != null) {
					int currentStep = history.getStep();
					if (currentStep > maxStep) {
						maxStep = currentStep;
					}
				}
			}
			if (maxStep == 0) {
				maxStep = 1;
			}
			return maxStep;
		}
		return 1;
	}

	/**
	 * Maps a sleep grade to the three Y levels used by the sleep charts: 0 Active, 1 Light, 2
	 * Deep.
	 */
	public static int getSleepPattern(int sleepGrade) {
		// Grades above 100 are treated as 0, so 150 gives level 0.
		if (sleepGrade > 100) {
			sleepGrade = 0;
		}
		int result = 0;
		// 0 gives 0, 1 to 79 give 1 (50 gives 1), and 80 to 100 give 2 (85 gives 2). A negative
		// grade matches no branch and stays 0.
		if (sleepGrade == 0) {
			result = 0;
		} else if (sleepGrade > 0 && sleepGrade < 80) {
			result = 1;
		} else if (sleepGrade >= 80) {
			result = 2;
		}
		return result;
	}

	/**
	 * Builds the one series for setRenderer_chart_activity with the same task codes; x is the list
	 * index, so points line up with the hour labels.
	 */
	public static XYMultipleSeriesDataset setDataset_chart_activity(
			Context mContext, List<HistoryHour> dayHistoryList, int task) {
		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		// Starts as an empty unnamed series, so a null list or an unknown task still yields a
		// dataset with one series for the one series renderer.
		XYSeries nullSeries = new XYSeries("");

		String profileNameSelected = ProfileHelper.getProfileName();

		Profile params = DatabaseProvider.queryProfile(mContext,
				profileNameSelected);
		// Same profile defaults as getMaxBurn, so plotted calories and the Y maximum come from the
		// same numbers.
		double weight = 70;
		double height = 175;
		if (params != null) {
			double heightTemp = params.getHeight();
			double weightTemp = params.getWeight();
			if (heightTemp != 0) {
				height = heightTemp;
			}
			if (weightTemp != 0) {
				weight = weightTemp;
			}

		}

		if (dayHistoryList != null) {
			if (task == 1) {
				XYSeries burnSeries = new XYSeries(
						mContext.getString(MResource.getString(mContext,
								"CALORIES_")));

				for (int i = 0; i < dayHistoryList.size(); i++) {
					HistoryHour history = dayHistoryList.get(i);
					if (history != null) {
						double currentBurn = 0;
						// Only hours with steps get the formula; zero steps plot 0.
						if (history.getStep() != 0) {
							currentBurn = 0.53 * height + 0.58 * weight + 0.04
									* history.getStep() - 135;
						}
						// Same rounding and comma handling as in getMaxBurn, here using
						// Global.df_3. Negative results are then clamped to 0.
						String str = Global.df_3.format(currentBurn);
						if (str.contains(",")) {
							str = str.replace(",", ".");
						}
						currentBurn = Double.parseDouble(str);
						if (currentBurn <= 0) {
							currentBurn = 0;
						}
						burnSeries.add(i, currentBurn);
					} else {
						// Null entries are plotted as 0 rather than skipped, so later points keep
						// their index.
						burnSeries.add(i, 0);
					}

				}
				nullSeries = burnSeries;
			} else if (task == 2) {
				XYSeries stepSeries = new XYSeries(
						mContext.getString(MResource.getString(mContext,
								"Steps")));
				for (int i = 0; i < dayHistoryList.size(); i++) {
					HistoryHour history = dayHistoryList.get(i);
					if (history != null) {
						stepSeries.add(i, history.getStep());
					} else {
						stepSeries.add(i, 0);
					}
				}
				nullSeries = stepSeries;
			} else if (task == 3) {
				XYSeries sleepSeries = new XYSeries(
						mContext.getString(MResource.getString(mContext,
								"SLEEP_RATING")));

				for (int i = 0; i < dayHistoryList.size(); i++) {
					HistoryHour history = dayHistoryList.get(i);
					if (history != null) {
						int sleepGrade = history.getSleepGrade();
						// Grades above 100 become 0 here, giving level 0 through getSleepPattern.
						if (sleepGrade > 100) {
							sleepGrade = 0;
						}
						int result = getSleepPattern(sleepGrade);
						sleepSeries.add(i, result);
					} else {
						sleepSeries.add(i, 0);
					}
				}
				nullSeries = sleepSeries;
			}
		}
		// Exactly one series is added in every case.
		mDataset.addSeries(nullSeries);
		return mDataset;
	}

	/**
	 * Builds the normalized burn and step series for setRenderer_chart_progress_day_awake. Burn
	 * comes from CalculateHelper.calculateBurn and is divided by getMaxBurn, which uses this
	 * class's own formula; steps are divided by getMaxStep. Both divisors are at least 1.
	 */
	public static XYMultipleSeriesDataset setDataset_chart_progress_day_awake(
			Context mContext, List<HistoryHour> dayHistoryList) {
		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		XYSeries burnSeries = new XYSeries(
				mContext.getString(MResource.getString(mContext, "CALORLES")));
		XYSeries stepSeries = new XYSeries(
				mContext.getString(MResource.getString(mContext, "Steps")));
		if (dayHistoryList != null) {
			double maxBurn = getMaxBurn(mContext, dayHistoryList);
			double maxStep = getMaxStep(dayHistoryList);
			for (int i = 0; i < dayHistoryList.size(); i++) {
				HistoryHour history = dayHistoryList.get(i);
				if (history != null) {
					burnSeries.add(
							i,
							CalculateHelper.calculateBurn(mContext,
									history.getStep()) / maxBurn);
					// Dividing an int by the double maximum gives a fraction in 0..1; the busiest
					// hour plots at 1.0.
					stepSeries.add(i, history.getStep() / maxStep);
				} else {
					burnSeries.add(i, 0);
					stepSeries.add(i, 0);
				}

			}
		}
		// Burn first, then steps, the order the renderer's red and blue series renderers expect.
		mDataset.addSeries(burnSeries);
		mDataset.addSeries(stepSeries);
		return mDataset;
	}

	/**
	 * Daily version of the awake dataset: calories are computed once per day, then both series are
	 * divided by their maxima.
	 */
	public static XYMultipleSeriesDataset setDataset_chart_progress_week_awake(
			Context mContext, List<HistoryDay> dayHistoryList) {
		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		XYSeries burnSeries = new XYSeries(
				mContext.getString(MResource.getString(mContext, "CALORLES")));
		XYSeries stepSeries = new XYSeries(
				mContext.getString(MResource.getString(mContext, "Steps")));

		if (dayHistoryList != null) {
			double[] calories = null;
			// Starting at 1 means a day below 1 calorie is never scaled up, and a list with no
			// calories still divides by 1. A null day keeps calories[i] at 0, but the plotting
			// loop below writes 0 for it anyway.
			double maxCalories = 1;
			if (dayHistoryList != null && dayHistoryList.size() > 0) {
				calories = new double[dayHistoryList.size()];
				for (int i = 0; i < dayHistoryList.size(); i++) {
					HistoryDay calData = dayHistoryList.get(i);
					if (calData != null) {
						calories[i] = CalculateHelper.calculateBurn(mContext,
								calData.getStep());
						if (calories[i] > maxCalories) {
							maxCalories = calories[i];
						}
					}
				}
			}

			// The step maximum comes from getMaxStep_day, at least 1.
			double maxStep = getMaxStep_day(dayHistoryList);
			for (int i = 0; i < dayHistoryList.size(); i++) {
				HistoryDay history = dayHistoryList.get(i);
				if (history != null) {
					// Days with 200 and 400 calories give maxCalories 400 and plot 0.5 and 1.0. An
					// empty list leaves calories null, but the loop then never runs.
					burnSeries.add(i, calories[i] / maxCalories);
					stepSeries.add(i, history.getStep() / maxStep);
				} else {
					burnSeries.add(i, 0);
					stepSeries.add(i, 0);
				}

			}
		}
		mDataset.addSeries(burnSeries);
		mDataset.addSeries(stepSeries);
		return mDataset;
	}

	/**
	 * Monthly version of the awake dataset, with the same steps as
	 * setDataset_chart_progress_week_awake over HistoryMonth records.
	 */
	public static XYMultipleSeriesDataset setDataset_chart_progress_year_awake(
			Context mContext, List<HistoryMonth> dayHistoryList) {
		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		XYSeries burnSeries = new XYSeries(
				mContext.getString(MResource.getString(mContext, "CALORLES")));
		XYSeries stepSeries = new XYSeries(
				mContext.getString(MResource.getString(mContext, "Steps")));
		if (dayHistoryList != null) {
			double[] calories = null;
			double maxCalories = 1;
			if (dayHistoryList != null && dayHistoryList.size() > 0) {
				calories = new double[dayHistoryList.size()];
				for (int i = 0; i < dayHistoryList.size(); i++) {
					HistoryMonth calData = dayHistoryList.get(i);
					if (calData != null) {
						calories[i] = CalculateHelper.calculateBurn(mContext,
								calData.getStep());
						if (calories[i] > maxCalories) {
							maxCalories = calories[i];
						}
					}
				}
			}

			double maxStep = getMaxStep_month(dayHistoryList);
			for (int i = 0; i < dayHistoryList.size(); i++) {
				HistoryMonth history = dayHistoryList.get(i);
				if (history != null) {
					burnSeries.add(i, calories[i] / maxCalories);
					stepSeries.add(i, history.getStep() / maxStep);
				} else {
					burnSeries.add(i, 0);
					stepSeries.add(i, 0);
				}

			}

		}

		mDataset.addSeries(burnSeries);
		mDataset.addSeries(stepSeries);
		return mDataset;
	}

	/**
	 * Hourly sleep levels for setRenderer_chart_progress_day_asleep, each grade passed through
	 * getSleepPattern so values are only 0, 1 or 2.
	 */
	public static XYMultipleSeriesDataset setDataset_chart_progress_day_asleep(
			Context mContext, List<HistoryHour> dayHistoryList) {
		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();

		XYSeries sleepSeries = new XYSeries(
				mContext.getString(MResource.getString(mContext,
						"SLEEP_RATING")));

		if (dayHistoryList != null) {
			for (int i = 0; i < dayHistoryList.size(); i++) {
				HistoryHour history = dayHistoryList.get(i);
				if (history != null) {
					int sleepGrade = history.getSleepGrade();
					if (sleepGrade > 100) {
						sleepGrade = 0;
					}
					int result = getSleepPattern(sleepGrade);

					sleepSeries.add(i, result);
				} else {
					sleepSeries.add(i, 0);
				}
			}
		}
		mDataset.addSeries(sleepSeries);
		return mDataset;
	}

	/**
	 * Daily sleep quality plotted as is, not sorted into levels, which matches the 0..105 axis of
	 * the week and month sleep renderers.
	 */
	public static XYMultipleSeriesDataset setDataset_chart_progress_week_asleep(
			Context mContext, List<HistoryDay> dayHistoryList) {
		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		XYSeries sleepSeries = new XYSeries(
				mContext.getString(MResource.getString(mContext,
						"SLEEP_RATING")));
		if (dayHistoryList != null) {
			for (int i = 0; i < dayHistoryList.size(); i++) {
				HistoryDay history = dayHistoryList.get(i);
				if (history != null) {
					int sleepGrade = history.getSleepQuality();
					sleepSeries.add(i, sleepGrade);
				} else {
					sleepSeries.add(i, 0);
				}
			}
		}
		mDataset.addSeries(sleepSeries);
		return mDataset;
	}

	/**
	 * Plots each month's average sleep quality, the total divided by the number of days. If both
	 * getters return integers the division truncates, so 250 over 3 days plots 83.
	 */
	public static XYMultipleSeriesDataset setDataset_chart_progress_year_asleep(
			Context mContext, List<HistoryMonth> dayHistoryList) {
		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		XYSeries burnSeries = new XYSeries(
				mContext.getString(MResource.getString(mContext,
						"SLEEP_RATING")));
		if (dayHistoryList != null) {
			for (int i = 0; i < dayHistoryList.size(); i++) {
				HistoryMonth historyMonth = dayHistoryList.get(i);
				if (historyMonth != null) {
					// A month with no days plots 0 instead of dividing by zero.
					if (historyMonth.getDayAmount() != 0) {
						burnSeries
								.add(i,
										historyMonth.getTotoalSleepQuality()
												/ historyMonth.getDayAmount());
					} else {
						burnSeries.add(i, 0);
					}
				} else {
					burnSeries.add(i, 0);
				}
			}

		}

		mDataset.addSeries(burnSeries);
		return mDataset;
	}

}
