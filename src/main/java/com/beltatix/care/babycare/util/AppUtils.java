/*
 * Static Android helpers that check whether a package is known, open an APK file in the installer,
 * launch another app's activity with stored login data, write a string to a file and Base64-encode
 * a string. The methods share no state and work only from their arguments, the given Context and
 * the login_data preferences.
 */
package com.beltatix.care.babycare.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppUtils {

    /**
     * True only when the package manager finds the name; GET_UNINSTALLED_PACKAGES also matches
     * packages removed with data kept. A null or empty name gives false without a lookup.
     */
    public static boolean isApkInstalled(Context context, String strApkPackage) {
        boolean isInstalled = false;
        if (!TextUtils.isEmpty(strApkPackage)) {
            try {
                context.getPackageManager().getApplicationInfo(strApkPackage, PackageManager.GET_UNINSTALLED_PACKAGES);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return isInstalled;
    }

    public static void installApk(Context context, String apkName) {
        if (!TextUtils.isEmpty(apkName)) {
            File file = new File(apkName);
            if (file.exists()) {
                // apkName is a file path; an empty path or missing file does nothing. No
                // FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(apkName)), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        }
    }

    public static void openApk(Context context, String packageName, String appName) {
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appName)) {
            ComponentName componetName = new ComponentName(
                    packageName, appName);
            Intent intent = new Intent();
            intent.setComponent(componetName);

            // The target gets an opener tag, the last stored user id under both loginName and
            // userName, the stored password and fixed profile values; missing preferences become
            // null strings.
            Bundle data = new Bundle();
            data.putString("opener", "ZTE_SHB");
            data.putString("loginName", context.getSharedPreferences("login_data", Context.MODE_PRIVATE).getString("LAST_LOGIN_USER_ID", null));
            data.putString("userName", context.getSharedPreferences("login_data", Context.MODE_PRIVATE).getString("LAST_LOGIN_USER_ID", null));
            data.putString("password", context.getSharedPreferences("login_data", Context.MODE_PRIVATE).getString("LAST_LOGIN_PASSWORD", null));
            data.putInt("sex", 0);
            data.putString("birthDay", "1980-1-1");
            data.putFloat("bodyWeight", 60);
            data.putFloat("bodyHeight", 175);

            intent.putExtras(data);
            context.startActivity(intent);
        }
    }

    /**
     * Overwrites the file at path, creating missing parent directories; the path needs a parent,
     * since getParentFile() is used unchecked.
     */
    public static void writeToSD(String log, String path) throws IOException {
        File file = new File(path);
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(log.getBytes());
        fos.close();
    }

    public static String strToBase64(String input) {
        byte[] byte_arr = input.getBytes();
        // Encodes the default-charset bytes; Base64.DEFAULT wraps long output and ends with a
        // newline, so "abc" gives "YWJj" plus a newline.
        return Base64.encodeToString(byte_arr, Base64.DEFAULT);
    }

}
