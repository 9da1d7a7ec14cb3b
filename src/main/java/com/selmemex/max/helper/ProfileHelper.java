/*
 * Reads and writes the profile name and unit type through SpHelper under fixed keys, falling back
 * to "NAME" and metric (0) when nothing is stored. It also returns the system 12/24-hour setting
 * as its raw string, null when unset.
 */
package com.selmemex.max.helper;

import android.content.Context;
import android.provider.Settings;

public class ProfileHelper { 
   
    public static final String KEY_PROFILE_NAME = "KEY_PROFILE_NAME";
    public static final String KEY_UNIT = "KEY_UNIT";
    public static final String DEF_NAME = "NAME";
    
    public static final int TYPE_UNIT_METRIC = 0;
    public static final int TYPE_UNIT_IMPERIAL = 1;
   

    public static String getProfileName() {
        return SpHelper.getString(KEY_PROFILE_NAME, DEF_NAME);
    }

    public static void setProfileName(String name) {
        SpHelper.putString(KEY_PROFILE_NAME, name); 
    }

    public static int getUint() {
        return SpHelper.getInt(KEY_UNIT, TYPE_UNIT_METRIC);

    }
    
    public static void setUint(int typeUnit) {
        SpHelper.putInt(KEY_UNIT, typeUnit);
    }
    
    public static String getTimeDisplay(Context context) {
        String time_format = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        return time_format;
    }
}
