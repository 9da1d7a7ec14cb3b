/*
 * Converts between the app's data and 20-byte device packets. The get...Value builders put a
 * command code in byte 0 and values in the next bytes, leaving unused bytes zero. Some of these
 * values come from profile, goal and alarm records read through DatabaseProvider, or from system
 * settings. The parse... methods read incoming packets into hourly activity records, counts,
 * sensor readings, hex strings and version text, widening signed bytes to 0-255 where they need
 * to. Helpers encode weekday masks and turn phone digits into ASCII for the call and SMS packets.
 */
package com.selmemex.max.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;

import com.selmemex.max.been.Alarm;
import com.selmemex.max.been.Goal;
import com.selmemex.max.been.HistoryHour;
import com.selmemex.max.been.Profile;
import com.selmemex.max.been.Reminder;
import com.selmemex.max.database.DatabaseProvider;
import com.selmemex.max.global.Global;
import com.selmemex.max.main.MainActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ParserHelper {

    /**
     * Activity values below this are step counts, and values above it carry a sleep grade equal to
     * the amount over it. A value exactly equal to it sets neither.
     */
    private static final int STEP_SLEEP_BOUNDARY = 65280; // 0xFF00
    public static final double DEFAULT_STEP_DISTANCE = 78.75;

    public static final int DEFAULT_GOAL = 10000;
    /**
     * The gender, height, weight, day-mode and alarm defaults below are sent when no profile or
     * alarm record is found. Height and weight also replace a stored zero.
     */
    public static final int DEFAULT_GENDER = 1;
    public static final double DEFAULT_HEIGHT = 175.0;
    public static final double DEFAULT_WEIGHT = 70.0;
    public static final int DEFAULT_DAY_TIME_BEGIN = 9;
    public static final int DEFAULT_DAY_TIME_END = 21;
    public static final int DEFAULT_ALARM_HOUR = 0;
    public static final int DEFAULT_ALARM_MINUTE = 0;
    public static final int DEFAULT_ALARM_REPEAT = 0;

    /**
     * getGoalValue sends this step goal when no goal record is found.
     */
    public static final int DEFAULT_GOAL_STEP = 10000;
    public static final int DEFAULT_GOAL_BURN = 400;
    public static final double DEFAULT_GOAL_SLEEP = 8;

    // Six hourly step or sleep values, starting at the packet's date and hour
    public static List<HistoryHour> parseActivity(byte[] value) {
        // Stays null and is returned as is when byte 1 or 2 is 0xFF, which marks a packet without
        // a record; otherwise a list of up to six entries is returned.
        List<HistoryHour> historyhourList = null;

        Log.i("parserHelper", Arrays.toString(value));
        // Java bytes are signed, so each of the first 20 bytes is widened to 0-255 by adding 256
        // to negatives (-1 becomes 255). The input must hold at least 20 bytes.
        int dat[] = new int[20];
        for (int i = 0; i < 20; i++) {
            if (value[i] >= 0) {
                dat[i] = (value[i]);
            } else {
                dat[i] = (value[i]) + 256;
            }
        }
        if (dat[1] == 255 || dat[2] == 255) {
            return historyhourList;
        }
        historyhourList = new ArrayList<HistoryHour>();
        // The year comes as two bytes, hundreds and remainder, the same split getDateTimeValue
        // sends.
        int year = dat[1] * 100 + dat[2];
        int month = dat[3];
        int day = dat[4];
        int beginHour = dat[5];

        // Entry i covers hour beginHour + i and reads its 16-bit value big-endian from bytes 6+2i
        // and 7+2i, so bytes 6 to 17 carry the six values.
        for (int i = 0; i < 6; i++) {
            String datetime = year + "-" + Global.df_1.format(month) + "-" + Global.df_1.format(day) + " "
                    + (beginHour + i);
            // Both bytes are padded to eight binary digits and joined, so parsing base 2 gives
            // high*256+low. For example, 0x03 and 0xE8 give 1000.
            String valueStr = "" + byteToBinaryString(dat[6 + i * 2]) + byteToBinaryString(dat[7 + i * 2]);
            int intValue = Integer.parseInt(valueStr, 2);
            try {
                Date date = Global.sdf_3.parse(datetime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                HistoryHour history = new HistoryHour();
                history.setDate(cal);
                // step - sleep
                if (intValue < STEP_SLEEP_BOUNDARY) {
                    int step = intValue;
                    history.setStep(step);
                    history.setSleepGrade(101);
                } else if (intValue > STEP_SLEEP_BOUNDARY) {
                    int sleep = intValue - STEP_SLEEP_BOUNDARY;
                    history.setSleepGrade(sleep);
                }
                historyhourList.add(history);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return historyhourList;
    }
    
    /**
     * Reads the same header as parseActivity and returns only its year-month-day hour label, or
     * null when byte 1 or 2 is 0xFF.
     */
    public static String parseActivityDate(byte[] value) {
        String datetime = null;
        Log.i("parserHelper", Arrays.toString(value));
        int dat[] = new int[20];
        for (int i = 0; i < 20; i++) {
            if (value[i] >= 0) {
                dat[i] = (value[i]);
            } else {
                dat[i] = (value[i]) + 256;
            }
        }
        if (dat[1] == 255 || dat[2] == 255) {
            return datetime;
        }
        int year = dat[1] * 100 + dat[2];
        int month = dat[3];
        int day = dat[4];
        int beginHour = dat[5];

      
            datetime = year + "-" + Global.df_1.format(month) + "-" + Global.df_1.format(day) + " "
                    + (beginHour);
      
       
       
        return datetime;
    }

    //get activitysn and datanumber & date
    public static int parseActivityCount(byte[] value) {
        int dat[] = new int[20];
        for (int i = 0; i < 20; i++) {
            if (value[i] >= 0) {
                dat[i] = (value[i]);
            } else {
                dat[i] = (value[i]) + 256;
            }
        }

        // Byte 1 is the sn and byte 2 the count; the date in bytes 3-6 is only logged, never
        // returned.
        int sn = dat[1];
        int count = dat[2];
         Log.i("parserHelper", "3字节" + value[3] + ", 4字节" + value[4] + ", 5字节" + value[5] + ", 6字节" + value[6]);
        int year = dat[3] * 100 + dat[4];
        int month = dat[5];
        int day = dat[6];
        Log.i("parserHelper", "sn:" + sn + "\n" + "count:" + count + "\n" + "date:" + year + "-" + month + "-" + day);
        
        return count;
    }
    
    /**
     * Uses the same decoding and layout as parseActivityCount, but returns byte 1 (widened to
     * 0-255) instead of byte 2.
     */
    public static int parseActivitySn(byte[] value) {
        int dat[] = new int[20];
        for (int i = 0; i < 20; i++) {
            if (value[i] >= 0) {
                dat[i] = (value[i]);
            } else {
                dat[i] = (value[i]) + 256;
            }
        }

        int sn = dat[1];
        int count = dat[2];
         Log.i("parserHelper", "3字节" + value[3] + ", 4字节" + value[4] + ", 5字节" + value[5] + ", 6字节" + value[6]);
        int year = dat[3] * 100 + dat[4];
        int month = dat[5];
        int day = dat[6];
        Log.i("parserHelper", "sn:" + sn + "\n" + "count:" + count + "\n" + "date:" + year + "-" + month + "-" + day);
        
        return sn;
    }
    //get Sensor Type
    public static List<Byte> parseSensorType(byte[] value) {
        List<Byte> list = new ArrayList<Byte>();
        // Flag value reported for each index of getBooleanArray's result.
        byte type[] = { 0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, (byte) 0x80 };

        // Index 0 of the array holds the most significant bit, so a set top bit adds 0x01 and a
        // set low bit adds 0x80. Mask 0x81 yields [0x01, 0x80], and mask 0 yields an empty list.
        byte[] array = getBooleanArray(value[1]);
        for (int i=0; i<array.length; i++) {
            if (array[i] == 1) {
                list.add(type[i]);
            }
        }
        return list;
    }
    
    //get Sensor Data
    public static int parseSensorData(byte[] value) {
        // Stays 0 for any type other than 0x01, 0x02, 0x04, 0x08 and 0x10. The single-byte types
        // keep the sign, giving -128 to 127.
        int intValue = 0;
        
        byte type = value[1];
        if (type == 0x01) {
            intValue = (int)value[2];
        } else if (type == 0x02) {
            intValue = (int)value[2];
        } else if (type == 0x04) {
            // Masking with 0x00FF stops each part from sign-extending, and the short cast restores
            // the sign of the joined 16-bit value. For example, 0xFF and 0x38 give -200.
            intValue = (short)((value[2]&0x00FF) << 8 | (value[3]&0x00FF));
        } else if (type == 0x08) {
            intValue = (int)value[2];
        }else if (type == 0x10) {
            intValue = (short)((value[2]&0x00FF) << 8 | (value[3]&0x00FF));
        }
       
        
        return intValue;
    }
    
    /**
     * Turns bytes 2 to 5 into eight upper-case hex digits, two per byte with any leading zero
     * kept; 0x0A, 0x1B, 0x2C, 0x3D give "0A1B2C3D". The widening loop needs at least 20 input
     * bytes.
     */
    public static String parseZoon(byte[] value) {
        int dat[] = new int[20];
        for (int i=0; i<20; i++ ) {
            if (value[i]>=0) {
                dat[i] = (int)(value[i]);
            } else {
                dat[i] = (int)(value[i]) + 256;
            }
        }
        
        StringBuffer sb = new StringBuffer();        
        for (int i=2; i<6; i++) {
            String macAddress = Integer.toHexString(dat[i]);
            if (macAddress.length() == 1) {
                macAddress = "0" + macAddress;
            }
            sb.append(macAddress);
        }
        return sb.toString().toUpperCase(Locale.ENGLISH);
    }
    
   //get Version
    public static String parseVersion(byte[] value) {
        
        String version = "";
       
        // Starts after the command byte and drops zero bytes wherever they occur. Each other byte
        // becomes one char directly, so bytes 0x01-0x7F read as ASCII text.
        for (int i=1; i<value.length; i++) {
            if (value[i] != 0x00) {
                version += (char)value[i];
            }
        }
       return version;
    }
    
    
   
    /**
     * Returns eight 0/1 entries with the most significant bit first; 0x05 gives [0,0,0,0,0,1,0,1].
     */
    public static byte[] getBooleanArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 7; i >= 0; i--) {
            array[i] = (byte) (b & 1);  
            // Each round moves the next higher bit into position 0. Sign bits shifted in at the
            // top of a negative byte are never reached within eight rounds.
            b = (byte) (b >> 1);
        }
        return array;
    }

    /**
     * Builds packet 0x01 from the current local time: year split into hundreds and remainder, then
     * month, day, 24-hour hour, minute and second.
     */
    public static byte[] getDateTimeValue() {
        byte[] value = new byte[20];
        
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 sends 1-12.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        value[0] = 0x01;
        value[1] = (byte)(year/100);
        value[2] = (byte)(year%100);
        value[3] = (byte)month;
        value[4] = (byte)day;
        value[5] = (byte)hour;
        value[6] = (byte)minute;
        value[7] = (byte)second;

        return value;
    }

    /**
     * Uses the goal of the profile whose id MainActivity.initProfileID returns.
     */
    public static byte[] getGoalValue(Context context) {
        int stepGoal = DEFAULT_GOAL_STEP;
        int profileIDQuery=MainActivity.initProfileID(context);
 
          Goal goal = DatabaseProvider.queryGoal(context, profileIDQuery);
          
        if (goal != null) {
            stepGoal = goal.getStep();
        }
        
        byte[] value = new byte[20];
        // Pads the goal to 16 binary digits and splits it into high and low bytes. 10000 is
        // 0010011100010000, giving 0x27 and 0x10 (39*256+16 = 10000).
        String stepGoalBinary = Integer.toBinaryString(stepGoal);
        if (stepGoalBinary != null) {
             int size = stepGoalBinary.length();
             if (size < 16) {
                 for (int i = 0; i < 16-size; i++) {
                     stepGoalBinary = "0" + stepGoalBinary;
                 }
             } 
        }
        String stepHigh = stepGoalBinary.substring(0, 8);
        String stepLow = stepGoalBinary.substring(8, 16);

        value[0] = 0x0B;
        value[1] = 0x01;
        value[2] = (byte)Integer.parseInt(stepHigh, 2);
        value[3] = (byte)Integer.parseInt(stepLow, 2);
        
        return value;
      
    }

    public static byte[] getActivityCountValue() {
        byte[] value = new byte[20];
       
        value[0] = 0x10;
        
        return value;
    }

    /**
     * Only the low eight bits of sn and hour are kept, so values above 255 wrap.
     */
    public static byte[] getActivityValue(int sn, int hour) {
        byte[] value = new byte[20];
        
        value[0] = 0x13;
        value[1] = (byte)sn;
        value[2] = (byte)hour;
        
        return value;
      
    }

    /**
     * Looks the profile up by the stored profile name, not by id as the goal and alarm builders
     * do, and sends its begin and end hours.
     */
    public static byte[] getDayModeValue(Context context) {
        int begin = DEFAULT_DAY_TIME_BEGIN;
        int end = DEFAULT_DAY_TIME_END;
        String nameQuery=ProfileHelper.getProfileName();
        Profile profile = DatabaseProvider.queryProfile(context, nameQuery);
        
        if (profile != null) {
            begin = profile.getDatetimeBegin();
            end = profile.getDatetimeEnd();
        }

        byte[] value = new byte[20];
        value[0] = 0x02;
        value[1] = (byte)begin;
        value[2] = (byte)end;

        return value;
    }

    public static byte[] getAlarmValue(Context context) {
        int hour = DEFAULT_ALARM_HOUR;
        int minute = DEFAULT_ALARM_MINUTE;
        int repeat = DEFAULT_ALARM_REPEAT;
        int profileIDQuery=MainActivity.initProfileID(context);
        Alarm alarm = DatabaseProvider.queryAlarm(context, profileIDQuery);
        if (alarm != null) {
            hour = alarm.getHour();
            minute = alarm.getMinute();
            // State 0 sends the weekday mask from getRepeatDate. State 1, any other state and a
            // missing alarm record all send 0.
            int state = alarm.getState();
            if (state == 0) {
                repeat = getRepeatDate(alarm);
            } else if (state == 1) {
                repeat = 0;
            }
        }

        byte[] value = new byte[20];
        value[0] = 0x03;
        value[1] = (byte)hour;
        value[2] = (byte)minute;
        value[3] = (byte)repeat;

        return value;
    }

    /**
     * Sends the mark CalculateHelper gives for the profile's language, or 0x01 when no profile is
     * found.
     */
    public static byte[] getLanguageValue(Context context) {
        byte mark = 0x01;
        String language = null;
         String nameQuery=ProfileHelper.getProfileName();
        Profile profile = DatabaseProvider.queryProfile(context, nameQuery);
        if (profile != null) {
            language = profile.getLanguage();
            mark = CalculateHelper.getLanguageMark(context, language);
            Log.i("parserHelper", language + ", " + mark);
        }

        byte[] value = new byte[20];
        value[0] = 0x0A;
        value[1] = 0x01;
        value[2] = mark;

        return value;
    }

    /**
     * Sends height, weight and gender of the profile found by name, in bytes 1-3 after command
     * 0x0C.
     */
    public static byte[] getProfileValue(Context context) {
        int gender = DEFAULT_GENDER;
        double height = DEFAULT_HEIGHT;
        double weight = DEFAULT_WEIGHT;
        
       String nameQuery=ProfileHelper.getProfileName();
        Profile profile = DatabaseProvider.queryProfile(context, nameQuery);
        if (profile != null) {
            gender = profile.getGender();
            double heightTemp = profile.getHeight();
            double weightTemp = profile.getWeight();
            if (heightTemp != 0) {
                height = heightTemp;
            }
            if (weightTemp != 0) {
                weight = weightTemp;
            }
        }

        byte[] value = new byte[20];
        value[0] = 0x0C;
        // Casting to byte drops any fraction (175.6 is sent as 175) and keeps only the low eight
        // bits.
        value[1] = (byte)height;
        value[2] = (byte)weight;
        value[3] = (byte)gender;

        return value;
    }
    
    /**
     * Type 0 puts 0x51 in byte 2 and type 1 puts 0x50; any other type leaves it 0.
     */
    public static byte[] getCameraValue(int type) {
        byte[] value = new byte[20];
        value[0] = 0x50;
        value[1] = 0x01;
        if (type == 0) { 
           value[2] = 0x51;    
        } else if (type == 1) {
           value[2] = 0x50;
        }
        
        return value;
    }
    
    /**
     * Sends the filtered digits as ASCII, with the digit count in byte 2 and the digits from byte
     * 3. "+86 12-345" filters to "12345", giving count 5 and bytes 0x31 to 0x35. A null or empty
     * number gives count 0.
     */
    public static byte[] getCallValue(String number) {
        String s = phoneNumberFilter(number);
        Log.i("parserHelper", "number = " + s);
        if (s != null) {
            byte[] value = new byte[20];
            value[0] = 0x20;
            value[1] = 0x00;
            value[2] = (byte)s.length();
            char[] num = s.toCharArray();
            for (int i=0; i<num.length; i++) {
                // Each char is parsed back to its digit, and getASCIIValue maps that digit to its
                // ASCII code.
                value[i+3] = getASCIIValue(Integer.parseInt(s.substring(i, i+1)));
            }
            return value;  
        } else {
            byte[] value = new byte[20];
            value[0] = 0x20;
            value[1] = 0x00;
            value[2] = 0x00;
           
            return value;
        }
      
    }
    
    /**
     * Uses the same command 0x20 as getCallValue, with 1 in byte 1 instead of 0.
     */
    public static byte[] getCallTerminationValue() {
        byte[] value = new byte[20];
        value[0] = 0x20;
        value[1] = 0x01;
        
        return  value;
    }
    
    /**
     * Like getCallValue, but under command 0x21, with the count in byte 1 and the digits from byte
     * 2.
     */
    public static byte[] getSMSValue(String number) {
        String s = phoneNumberFilter(number);
        
        if (s != null) {
            byte[] value = new byte[20];
            value[0] = 0x21;
            value[1] = (byte)s.length();  
            char[] num = s.toCharArray();
            for (int i=0; i<num.length; i++) {
                value[i+2] = getASCIIValue(Integer.parseInt(s.substring(i, i+1)));
            }
            return value;  
        } else {
            byte[] value = new byte[20];
            value[0] = 0x20;
            value[1] = 0x00;
            value[2] = 0x00;
           
            return value;
        }
    }
    public static byte[] getZoonValue() {
        byte[] value = new byte[20];
        value[0] = 0x41;
        value[1] = 0x00;
        
        return  value;
    }
    //Lost Mode
    public static byte[] getLostModeValue(int type) {
        byte[] value = new byte[20];
        value[0] = 0x23;
        value[1] = (byte)type;
        
        return  value;
    }
    public static byte[] getSensorType() {
        byte[] value = new byte[20];
        value[0] = 0x60;
        
        return  value;
    }
    /**
     * The type goes into byte 1 unchanged; parseSensorData branches on the same flag values in
     * byte 1 of its input.
     */
    public static byte[] getSensorValue(byte type) {
        byte[] value = new byte[20];
        value[0] = 0x61;
        value[1] = type;
        
        return  value;
    }
    
    public static byte[] getVersionValue() {
        byte[] value = new byte[20];
        value[0] = 0x70;
        
        return  value;
    }
    //Vertical or Horizontal 
    public static byte[] getHVvalue(boolean isVertical) {
        byte[] value = new byte[20];
        value[0] = 0x52;
        value[1] = 0x01;
        
        if (isVertical) {
            value[2] = 0x01;
        } else {
            value[2] = 0x00;
        }
        
        return  value;
    }
    /**
     * When enabled, time is truncated to one byte (300 becomes 44). Disabled sends 0, so a time of
     * 0 looks the same as off.
     */
    public static byte[] getTouchVibrationvalue(boolean isTouchVibration,int time) {
        byte[] value = new byte[20];
        value[0] = 0x54;
        value[1] = 0x01;
        
        if (isTouchVibration) {
            value[2] =(byte)time;
        } else {
            value[2] = 0x00;
        }
        
        return  value;
    }
    //24/12hour
   public static byte[] getTimeFormatValue(Context context) {
        byte[] value = new byte[20];
        int time_format =0;
        // A setting of "24" sends 0 and "12" sends 1; an unset or other value also sends 0.
        String timeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        if (timeFormat != null && timeFormat.equals("24")) {
            time_format = 0;
        } else if(timeFormat != null && timeFormat.equals("12")) {
            time_format = 1;
        }
        value[0] = 0x0D;
        value[1] = (byte)time_format;
        
        return  value;
    }
     
   
    public static byte[] getUnitValue(int type) {
        byte[] value = new byte[20];
        value[0] = 0x55;
        value[1] = 0x01;
        value[2] = (byte)type;
        
        return  value;
    }
    /**
     * Pads to eight binary digits, so 5 becomes 00000101. Callers pass widened bytes in 0-255, and
     * for these the result always has exactly eight digits.
     */
    private static String byteToBinaryString(int b) {
        String binaryString = Integer.toBinaryString(b);
        if (binaryString != null) {
             int size = binaryString.length();
             if (size < 8) {
                 for (int i = 0; i < 8-size; i++) {
                     binaryString = "0" + binaryString;
                 }
             } 
        }
        return binaryString;
    }

    /**
     * Builds an eight-digit mask, most significant first: a fixed 0, then Sunday down to Monday,
     * so Monday is bit 0 and Sunday bit 6. A day whose flag is 0 sets its bit; any other value
     * clears it. All flags 0 except Saturday and Sunday (set to 1) gives 00011111, which is 31.
     */
    public static String getRepeatDateBinary(int mon, int tue, int wed, int thu, int fri, int sat, int sun) {
        StringBuffer sb = new StringBuffer();
        
        sb.append("0");
        
        if (sun == 0) { 
            sb.append(1);
        } else { 
            sb.append(0);
        }
        if (sat == 0) { 
            sb.append(1);
        } else { 
            sb.append(0);
        }
        if (fri == 0) { 
            sb.append(1);
        } else { 
            sb.append(0);
        }
        if (thu == 0) { 
            sb.append(1);
        } else { 
            sb.append(0);
        }
        if (wed == 0) { 
            sb.append(1);
        } else { 
            sb.append(0);
        }
        if (tue == 0) { 
            sb.append(1);
        } else { 
            sb.append(0);
        }
        if (mon == 0) {
            sb.append(1);
        } else {
            sb.append(0);
        }
        
        return sb.toString();
    }
    
    /**
     * Returns 0 for null, else the mask parsed base 2, in 0-127 since the top digit is always 0.
     */
    public static int getRepeatDate(Alarm alarm) {
        int repeat = 0;
        if (alarm != null) {
            String repeatBinary = getRepeatDateBinary(alarm.getMonday(), alarm.getTuesday(), alarm.getWednesday(), 
                    alarm.getThursday(), alarm.getFriday(), alarm.getSaturday(), alarm.getSunday());
            repeat = Integer.parseInt(repeatBinary, 2);
        }
        return repeat;
    }
  
    
    /**
     * Same encoding as the Alarm overload, built from the reminder's weekday flags.
     */
    public static int getRepeatDate(Reminder reminder) {
        int repeat = 0;
        if (reminder != null) {
           
            String repeatBinary = getRepeatDateBinary(reminder.getMonday(), reminder.getTuesday(), reminder.getWednesday(), 
                    reminder.getThursday(), reminder.getFriday(), reminder.getSaturday(), reminder.getSunday());
           
            repeat = Integer.parseInt(repeatBinary, 2);
        }
        return repeat;
    }
    /**
     * Returns null for null or empty input. Otherwise it keeps only digit characters and drops a
     * leading "86" when more than two digits remain, so "86" alone is kept and input with no
     * digits gives "".
     */
    public static String phoneNumberFilter(String number) {
        if (number == null || number.equals("")) {
            return null;
        }
        
        StringBuffer sb = new StringBuffer();
        char[] num = number.toCharArray();
        for (char c : num) {
            if (Character.isDigit(c)) {
                sb.append(c);
            }
        }
       
        if (sb.length() > 2) {
            if (sb.substring(0, 2).equalsIgnoreCase("86")) {
                return sb.toString().substring(2);
            }
        }
      
        return sb.toString();
    }
    
    /**
     * Maps 1-9 to ASCII codes 0x31-0x39; 0 and any value outside 0-9 give 0x30.
     */
    public static byte getASCIIValue(int number) {
        byte returnValue = 0x30;  //0
        
        switch (number) {
            case 1:
                returnValue = 0x31;
                break;
            case 2:
                returnValue = 0x32;
                break;
            case 3:
                returnValue=0x33;
                break;
            case 4:
                returnValue=0x34;
                break;
            case 5:
                returnValue=0x35;
                break;
            case 6:
                returnValue=0x36;
                break;
            case 7:
                returnValue=0x37;
                break;
            case 8:
                returnValue=0x38;
                break;
            case 9:
                returnValue=0x39;
                break;
        }
        
        return (byte)returnValue;
    }
    
    /**
     * Finds contacts whose stored number equals address exactly and returns the display name of
     * the first row. It returns null when the cursor is null or empty. Querying contacts needs the
     * READ_CONTACTS permission.
     */
    public static String getNameByNumber(Context context, String address) {
        String resultName = null;
        
        String[] projection = new String[] { Phone.DISPLAY_NAME,Phone.NUMBER };
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection,Phone.NUMBER+"=?",new String[] { String.valueOf(address) },null);
        if (cursor != null) {
            Log.i("parserHelper", "cursor getCount = " + cursor.getCount());
            if(cursor.getCount() != 0) {
                
               cursor.moveToPosition(0);
                int nameFieldColumnIndex = cursor.getColumnIndex(Phone.DISPLAY_NAME);
                resultName = cursor.getString(nameFieldColumnIndex);
                Log.i("parserHelper", "name = " + resultName);
            }
        }
        return  resultName;
    }
}
