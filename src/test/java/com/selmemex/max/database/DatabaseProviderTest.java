package com.selmemex.max.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.selmemex.max.been.HistoryDay;
import com.selmemex.max.been.HistoryHour;
import com.selmemex.max.been.Profile;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseProviderTest {

	private final Application app = RuntimeEnvironment.getApplication();

	static HistoryHour hour(int year, int month, int day, int hour, int step, int sleepGrade) {
		Calendar date = Calendar.getInstance();
		date.clear();
		date.set(year, month - 1, day, hour, 0);
		HistoryHour history = new HistoryHour();
		history.setDate(date);
		history.setStep(step);
		history.setSleepGrade(sleepGrade);
		history.setBurn(step / 100.0);
		return history;
	}

	@Test
	public void storesTheProfileAndReadsItBackByName() {
		Profile profile = new Profile();
		profile.setName("Tom");
		profile.setGender(1);
		profile.setHeight(180);
		profile.setWeight(75.5);
		profile.setLanguage("中文");
		profile.setDatetimeBegin(8);
		profile.setDatetimeEnd(22);
		DatabaseProvider.insertProfile(app, profile);

		Profile stored = DatabaseProvider.queryProfile(app, "Tom");
		assertEquals(1, stored.getID());
		assertEquals(1, stored.getGender());
		assertEquals(180, stored.getHeight(), 0);
		assertEquals(75.5, stored.getWeight(), 0);
		assertEquals("中文", stored.getLanguage());
		assertEquals(8, stored.getDatetimeBegin());
		assertEquals(22, stored.getDatetimeEnd());

		profile.setWeight(72);
		DatabaseProvider.updateProfile(app, "Tom", profile);
		assertEquals(72, DatabaseProvider.queryProfile(app, "Tom").getWeight(), 0);
		assertNull(DatabaseProvider.queryProfile(app, "Ann"));
	}

	@Test
	public void storesADaysHoursAndSumsThemIntoTheDay() {
		DatabaseProvider.insertHistoryHour(app, 1, Arrays.asList(
				hour(2015, 6, 1, 2, 0, 90),      // deep sleep
				hour(2015, 6, 1, 3, 0, 40),      // light sleep
				hour(2015, 6, 1, 9, 500, 101),   // active, no sleep
				hour(2015, 6, 1, 10, 300, 101),
				hour(2015, 6, 2, 9, 1000, 101))); // next day
		// a second sync of the same hour replaces it
		DatabaseProvider.insertHistoryHour(app, 1, Arrays.asList(hour(2015, 6, 1, 10, 700, 101)));

		Calendar day = hour(2015, 6, 1, 0, 0, 0).getDate();
		Calendar nextDay = hour(2015, 6, 2, 0, 0, 0).getDate();
		List<HistoryHour> hours = DatabaseProvider.queryHistoryHour(app, 1, day, nextDay);
		assertEquals(4, hours.size());
		assertEquals(hour(2015, 6, 1, 2, 0, 0).getDate().getTimeInMillis(), hours.get(0).getDate().getTimeInMillis());
		assertEquals(90, hours.get(0).getSleepGrade());
		assertEquals(500, hours.get(2).getStep());
		assertEquals(700, hours.get(3).getStep());
		assertEquals(7.0, hours.get(3).getBurn(), 1e-9);

		HistoryDay total = DatabaseProvider.queryHistoryDate(app, 1, day);
		assertEquals(day.getTimeInMillis(), total.getDate().getTimeInMillis());
		assertEquals(1200, total.getStep());
		assertEquals(12.0, total.getBurn(), 1e-9);
		assertEquals(2, total.getActiveHour());
		assertEquals(1, total.getDeepSleepHour());
		assertEquals(1, total.getLightSleepHour());
		assertEquals(130, total.getSleepGrade());
		assertEquals(1000, DatabaseProvider.queryHistoryDate(app, 1, nextDay).getStep());
		// another profile's history is apart
		assertNull(DatabaseProvider.queryHistoryDate(app, 2, day));
	}
}
