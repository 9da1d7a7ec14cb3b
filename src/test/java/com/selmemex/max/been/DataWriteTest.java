package com.selmemex.max.been;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataWriteTest {

	@Test
	public void frameHoldsProfileAlarmReminderAndGoalInOrderBetweenStartByteAndChecksum() {
		DataWrite data = new DataWrite();
		data.UpdateCommand = 1;
		data.UpdateYear = 2;
		data.UpdateMonth = 3;
		data.UpdateDay = 4;
		data.UpdateHour = 5;
		data.UpdateMin = 6;
		data.UpdateHeight = 7;
		data.UpdateWeight = 8;
		data.UpdateStepLength = 9;
		data.UpdateAlarmClockDay = 10;
		data.UpdateAlarmHour = 11;
		data.UpdateAlarmMin = 12;
		data.UpdateAlarmInterval = 13;
		data.UpdateRemindDay = 14;
		data.UpdateRemindStartHour = 15;
		data.UpdateRemindStopHour = 16;
		data.UpdateRemindInterval = 17;
		data.UpdateDayExerciseTarget = 18;

		byte[] frame = data.encodeData();

		assertEquals(20, frame.length);
		assertEquals((byte) 0xaa, frame[0]);
		for (int i = 1; i <= 18; i++) {
			assertEquals("byte " + i, i, frame[i]);
		}
		// the last byte is the checksum of the 19 bytes before it, 0xaa counted unsigned
		assertEquals((0xaa + 171) % 256, frame[19] & 0xff);
	}
}
