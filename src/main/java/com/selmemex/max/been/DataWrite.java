package com.selmemex.max.been;

import java.util.Calendar;

public class DataWrite {

	byte UpdateFrameStart = (byte) 0xaa;
	byte UpdateCommand;
	byte UpdateYear;
	byte UpdateMonth;
	byte UpdateDay;
	byte UpdateHour;
	byte UpdateMin;
	byte UpdateSec;
	byte UpdateHeight;
	byte UpdateWeight;
	byte UpdateStepLength;
	byte UpdateAlarmClockDay;
	byte UpdateAlarmHour;
	byte UpdateAlarmMin;
	byte UpdateAlarmInterval;
	byte UpdateRemindDay;
	byte UpdateRemindStartHour;
	byte UpdateRemindStopHour;
	byte UpdateRemindInterval;
	byte UpdateDayExerciseTarget;
	byte UpdateFrameStop = (byte) 0xbb;
	
	public void InitDataBufForTest()
	{
		UpdateCommand = 0;
        Calendar cal = Calendar.getInstance();

        UpdateYear = (byte) (cal.get(Calendar.YEAR) - 2000);
		UpdateMonth = (byte) (cal.get(Calendar.MONTH) + 1);
		UpdateDay = (byte) cal.get(Calendar.DAY_OF_MONTH);
		UpdateHour = (byte) cal.get(Calendar.HOUR_OF_DAY);
		UpdateMin = (byte) cal.get(Calendar.MINUTE);
		UpdateHeight = (byte) (0xb4);
		UpdateWeight = (byte) (70);
		UpdateStepLength = (byte) (50);
		UpdateAlarmClockDay = (byte) (0xff);
		UpdateAlarmHour = (byte) (6);
		UpdateAlarmMin = (byte) (0);
		UpdateAlarmInterval = (byte) (30);
		UpdateRemindDay = (byte) (0xff);
		UpdateRemindStartHour = (byte) (9);
		UpdateRemindStopHour = (byte) (19);
		UpdateRemindInterval = (byte) (30);
		UpdateDayExerciseTarget = (byte) (5);
	}
	
	public  byte[] encodeData(){
		byte[] buffer = new byte[20];
		buffer[0] = UpdateFrameStart;
		buffer[1] = UpdateCommand;
		buffer[2] = UpdateYear;
		buffer[3] = UpdateMonth;
		buffer[4] = UpdateDay;
		buffer[5] = UpdateHour;
		buffer[6] = UpdateMin;
		buffer[7] = UpdateHeight;
		buffer[8] = UpdateWeight;
		buffer[9] = UpdateStepLength;
		buffer[10] = UpdateAlarmClockDay;
		buffer[11] = UpdateAlarmHour;
		buffer[12] = UpdateAlarmMin;
		buffer[13] = UpdateAlarmInterval;
		buffer[14] = UpdateRemindDay;
		buffer[15] = UpdateRemindStartHour;
		buffer[16] = UpdateRemindStopHour;
		buffer[17] = UpdateRemindInterval;
		buffer[18] = UpdateDayExerciseTarget;
		// checksum: sum of the first 19 bytes as unsigned values, modulo 256
		int m = 0;
		for (int i = 0; i <19 ; i++) {
			if(buffer[i]>=0){
				m = m+buffer[i];
			}else {
				m = m+buffer[i]+256;
			}
		}
		buffer[19] = (byte) (m%256);
		return buffer;
	}
}
