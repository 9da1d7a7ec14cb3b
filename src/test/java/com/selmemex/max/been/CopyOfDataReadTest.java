package com.selmemex.max.been;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class CopyOfDataReadTest {

	@Test
	public void readingIsDatedTodayYesterdayAndTheDayBeforeAtMidnight() {
		CopyOfDataRead read = new CopyOfDataRead(100, 200, 300, 4, 8, 12, 6, 7, 8, 90);

		Calendar today = read.getToday();
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.DAY_OF_YEAR), today.get(Calendar.DAY_OF_YEAR));
		assertEquals(0, today.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, today.get(Calendar.MINUTE));
		assertEquals(0, today.get(Calendar.MILLISECOND));
		Calendar day = (Calendar) today.clone();
		day.add(Calendar.DAY_OF_MONTH, -1);
		assertEquals(day, read.getYesterday());
		day.add(Calendar.DAY_OF_MONTH, -1);
		assertEquals(day, read.getBeforeYesterday());
	}
}
