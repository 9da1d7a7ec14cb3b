package com.selmemex.max.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selmemex.max.been.Alarm;
import com.selmemex.max.been.Goal;
import com.selmemex.max.been.HistoryDay;
import com.selmemex.max.been.HistoryHour;
import com.selmemex.max.been.Profile;
import com.selmemex.max.been.Remind;
import com.selmemex.max.helper.CalendarHelper;
import com.selmemex.max.helper.ChartHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 手环数据库：用户资料、目标、闹钟、提醒开关、每小时和每天的记录。
 * 目标、闹钟、提醒和记录都按用户资料的 ID（profileID）保存；日期存为毫秒数。
 */
public class DatabaseProvider {

	private static final String DB_NAME = "wristband.db";
	private static final int DB_VERSION = 1;

	private static final String[] DAYS = { "monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday" };

	private static DatabaseHelper helper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private final Context context;

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE profile (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, gender INTEGER,"
					+ " height REAL, weight REAL, language TEXT, datetime_begin INTEGER, datetime_end INTEGER)");
			db.execSQL("CREATE TABLE goal (profile_id INTEGER PRIMARY KEY, step INTEGER, burn REAL, sleep REAL)");
			db.execSQL("CREATE TABLE alarm (profile_id INTEGER PRIMARY KEY, state INTEGER, hour INTEGER, minute INTEGER,"
					+ " duration INTEGER, monday INTEGER, tuesday INTEGER, wednesday INTEGER, thursday INTEGER,"
					+ " friday INTEGER, saturday INTEGER, sunday INTEGER)");
			db.execSQL("CREATE TABLE remind (profile_id INTEGER PRIMARY KEY, call_state INTEGER, sms_state INTEGER, mail_state INTEGER)");
			db.execSQL("CREATE TABLE history_hour (profile_id INTEGER, date INTEGER, step INTEGER, sleep_grade INTEGER,"
					+ " burn REAL, PRIMARY KEY (profile_id, date))");
			db.execSQL("CREATE TABLE history_day (profile_id INTEGER, date INTEGER, step INTEGER, burn REAL, sleep_grade INTEGER,"
					+ " active_hour INTEGER, deep_sleep_hour INTEGER, light_sleep_hour INTEGER, PRIMARY KEY (profile_id, date))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static synchronized SQLiteDatabase getDb(Context context) {
		Context app = context.getApplicationContext();
		if (helper == null || helper.context != app) {
			if (helper != null) {
				helper.close();
			}
			helper = new DatabaseHelper(app);
		}
		return helper.getWritableDatabase();
	}

	/*********************************** profile ***********************************/

	public static Profile queryProfile(Context context, String name) {
		Cursor c = getDb(context).query("profile", null, "name=?", new String[] { String.valueOf(name) }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			Profile profile = new Profile();
			profile.setID(c.getInt(c.getColumnIndex("_id")));
			profile.setName(c.getString(c.getColumnIndex("name")));
			profile.setGender(c.getInt(c.getColumnIndex("gender")));
			profile.setHeight(c.getDouble(c.getColumnIndex("height")));
			profile.setWeight(c.getDouble(c.getColumnIndex("weight")));
			profile.setLanguage(c.getString(c.getColumnIndex("language")));
			profile.setDatetimeBegin(c.getInt(c.getColumnIndex("datetime_begin")));
			profile.setDatetimeEnd(c.getInt(c.getColumnIndex("datetime_end")));
			return profile;
		} finally {
			c.close();
		}
	}

	public static void insertProfile(Context context, Profile profile) {
		getDb(context).insert("profile", null, profileValues(profile));
	}

	public static void updateProfile(Context context, String name, Profile profile) {
		getDb(context).update("profile", profileValues(profile), "name=?", new String[] { name });
	}

	private static ContentValues profileValues(Profile profile) {
		ContentValues values = new ContentValues();
		values.put("name", profile.getName());
		values.put("gender", profile.getGender());
		values.put("height", profile.getHeight());
		values.put("weight", profile.getWeight());
		values.put("language", profile.getLanguage());
		values.put("datetime_begin", profile.getDatetimeBegin());
		values.put("datetime_end", profile.getDatetimeEnd());
		return values;
	}

	/*********************************** goal ***********************************/

	public static Goal queryGoal(Context context, int profileID) {
		Cursor c = queryByProfile(context, "goal", profileID);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			Goal goal = new Goal();
			goal.setStep(c.getInt(c.getColumnIndex("step")));
			goal.setBurn(c.getDouble(c.getColumnIndex("burn")));
			goal.setSleep(c.getDouble(c.getColumnIndex("sleep")));
			return goal;
		} finally {
			c.close();
		}
	}

	public static void insertGoal(Context context, int profileID, Goal goal) {
		getDb(context).insert("goal", null, goalValues(profileID, goal));
	}

	public static void updateGoal(Context context, int profileID, Goal goal) {
		updateByProfile(context, "goal", profileID, goalValues(profileID, goal));
	}

	private static ContentValues goalValues(int profileID, Goal goal) {
		ContentValues values = new ContentValues();
		values.put("profile_id", profileID);
		values.put("step", goal.getStep());
		values.put("burn", goal.getBurn());
		values.put("sleep", goal.getSleep());
		return values;
	}

	/*********************************** alarm ***********************************/

	public static Alarm queryAlarm(Context context, int profileID) {
		Cursor c = queryByProfile(context, "alarm", profileID);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			Alarm alarm = new Alarm();
			alarm.setState(c.getInt(c.getColumnIndex("state")));
			alarm.setHour(c.getInt(c.getColumnIndex("hour")));
			alarm.setMinute(c.getInt(c.getColumnIndex("minute")));
			alarm.setDuration(c.getInt(c.getColumnIndex("duration")));
			alarm.setMonday(c.getInt(c.getColumnIndex("monday")));
			alarm.setTuesday(c.getInt(c.getColumnIndex("tuesday")));
			alarm.setWednesday(c.getInt(c.getColumnIndex("wednesday")));
			alarm.setThursday(c.getInt(c.getColumnIndex("thursday")));
			alarm.setFriday(c.getInt(c.getColumnIndex("friday")));
			alarm.setSaturday(c.getInt(c.getColumnIndex("saturday")));
			alarm.setSunday(c.getInt(c.getColumnIndex("sunday")));
			return alarm;
		} finally {
			c.close();
		}
	}

	public static void insertAlarm(Context context, int profileID, Alarm alarm) {
		getDb(context).insert("alarm", null, alarmValues(profileID, alarm));
	}

	public static void updateAlarm(Context context, int profileID, Alarm alarm) {
		updateByProfile(context, "alarm", profileID, alarmValues(profileID, alarm));
	}

	private static ContentValues alarmValues(int profileID, Alarm alarm) {
		ContentValues values = new ContentValues();
		values.put("profile_id", profileID);
		values.put("state", alarm.getState());
		values.put("hour", alarm.getHour());
		values.put("minute", alarm.getMinute());
		values.put("duration", alarm.getDuration());
		int[] days = { alarm.getMonday(), alarm.getTuesday(), alarm.getWednesday(), alarm.getThursday(),
				alarm.getFriday(), alarm.getSaturday(), alarm.getSunday() };
		for (int i = 0; i < DAYS.length; i++) {
			values.put(DAYS[i], days[i]);
		}
		return values;
	}

	/*********************************** remind ***********************************/

	public static Remind queryRemind(Context context, int profileID) {
		Cursor c = queryByProfile(context, "remind", profileID);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			Remind remind = new Remind();
			remind.setCallRemindState(c.getInt(c.getColumnIndex("call_state")));
			remind.setSMSRemindState(c.getInt(c.getColumnIndex("sms_state")));
			remind.setMailRemindState(c.getInt(c.getColumnIndex("mail_state")));
			return remind;
		} finally {
			c.close();
		}
	}

	public static void insertRemind(Context context, int profileID, Remind remind) {
		getDb(context).insert("remind", null, remindValues(profileID, remind));
	}

	public static void updateRemind(Context context, int profileID, Remind remind) {
		updateByProfile(context, "remind", profileID, remindValues(profileID, remind));
	}

	private static ContentValues remindValues(int profileID, Remind remind) {
		ContentValues values = new ContentValues();
		values.put("profile_id", profileID);
		values.put("call_state", remind.getCallRemindState());
		values.put("sms_state", remind.getSMSRemindState());
		values.put("mail_state", remind.getMailRemindState());
		return values;
	}

	/*********************************** history ***********************************/

	/** 区间 [begin, end) 内的每小时记录，按时间排序 */
	public static List<HistoryHour> queryHistoryHour(Context context, int profileID, Calendar begin, Calendar end) {
		List<HistoryHour> list = new ArrayList<HistoryHour>();
		Cursor c = queryRange(context, "history_hour", profileID, begin, end);
		try {
			while (c.moveToNext()) {
				HistoryHour history = new HistoryHour();
				history.setDate(toCalendar(c.getLong(c.getColumnIndex("date"))));
				history.setStep(c.getInt(c.getColumnIndex("step")));
				history.setSleepGrade(c.getInt(c.getColumnIndex("sleep_grade")));
				history.setBurn(c.getDouble(c.getColumnIndex("burn")));
				list.add(history);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 保存同步得到的每小时记录（同一小时的旧记录被替换），并重新统计这些记录所在的每一天
	 */
	public static void insertHistoryHour(Context context, int profileID, List<HistoryHour> historyList) {
		SQLiteDatabase db = getDb(context);
		Set<Calendar> days = new TreeSet<Calendar>();
		db.beginTransaction();
		try {
			for (HistoryHour history : historyList) {
				ContentValues values = new ContentValues();
				values.put("profile_id", profileID);
				values.put("date", history.getDate().getTimeInMillis());
				values.put("step", history.getStep());
				values.put("sleep_grade", history.getSleepGrade());
				values.put("burn", history.getBurn());
				db.insertWithOnConflict("history_hour", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				days.add(CalendarHelper.setDayFormat((Calendar) history.getDate().clone()));
			}
			for (Calendar day : days) {
				updateHistoryDay(context, db, profileID, day);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 由当天的每小时记录统计出一天的记录 */
	private static void updateHistoryDay(Context context, SQLiteDatabase db, int profileID, Calendar day) {
		Calendar[] range = CalendarHelper.getTodayToTomorrow(day);
		int step = 0, sleepGrade = 0, activeHour = 0, deep = 0, light = 0;
		double burn = 0;
		for (HistoryHour hour : queryHistoryHour(context, profileID, range[0], range[1])) {
			step += hour.getStep();
			burn += hour.getBurn();
			if (hour.getStep() > 0) {
				activeHour++;
			}
			int sleep = hour.getSleepGrade() > 100 ? 0 : hour.getSleepGrade();
			sleepGrade += sleep;
			int pattern = ChartHelper.getSleepPattern(sleep);
			if (pattern == 2) {
				deep++;
			} else if (pattern == 1) {
				light++;
			}
		}
		ContentValues values = new ContentValues();
		values.put("profile_id", profileID);
		values.put("date", range[0].getTimeInMillis());
		values.put("step", step);
		values.put("burn", burn);
		values.put("sleep_grade", sleepGrade);
		values.put("active_hour", activeHour);
		values.put("deep_sleep_hour", deep);
		values.put("light_sleep_hour", light);
		db.insertWithOnConflict("history_day", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 某一天的记录，没有时为 null */
	public static HistoryDay queryHistoryDate(Context context, int profileID, Calendar date) {
		Calendar[] range = CalendarHelper.getTodayToTomorrow(date);
		List<HistoryDay> list = queryHistoryDate(context, profileID, range[0], range[1]);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 区间 [begin, end) 内每一天的记录，按时间排序 */
	public static List<HistoryDay> queryHistoryDate(Context context, int profileID, Calendar begin, Calendar end) {
		List<HistoryDay> list = new ArrayList<HistoryDay>();
		Cursor c = queryRange(context, "history_day", profileID, begin, end);
		try {
			while (c.moveToNext()) {
				HistoryDay history = new HistoryDay();
				history.setDate(toCalendar(c.getLong(c.getColumnIndex("date"))));
				history.setStep(c.getInt(c.getColumnIndex("step")));
				history.setBurn(c.getDouble(c.getColumnIndex("burn")));
				history.setSleepGrade(c.getInt(c.getColumnIndex("sleep_grade")));
				history.setActiveHour(c.getInt(c.getColumnIndex("active_hour")));
				history.setDeepSleepHour(c.getInt(c.getColumnIndex("deep_sleep_hour")));
				history.setLightSleepHour(c.getInt(c.getColumnIndex("light_sleep_hour")));
				list.add(history);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/*********************************** common ***********************************/

	private static Cursor queryByProfile(Context context, String table, int profileID) {
		return getDb(context).query(table, null, "profile_id=?", new String[] { String.valueOf(profileID) },
				null, null, null);
	}

	private static void updateByProfile(Context context, String table, int profileID, ContentValues values) {
		getDb(context).update(table, values, "profile_id=?", new String[] { String.valueOf(profileID) });
	}

	private static Cursor queryRange(Context context, String table, int profileID, Calendar begin, Calendar end) {
		return getDb(context).query(table, null, "profile_id=? AND date>=? AND date<?",
				new String[] { String.valueOf(profileID), String.valueOf(begin.getTimeInMillis()),
						String.valueOf(end.getTimeInMillis()) }, null, null, "date");
	}

	private static Calendar toCalendar(long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		return cal;
	}
}
