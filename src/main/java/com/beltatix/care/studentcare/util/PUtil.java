package com.beltatix.care.studentcare.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.beltatix.care.studentcare.model.PConstant;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class PUtil {
    static Context context0;
    SharedPreferences sp_account;

//•	检查字符串是否为空
    public static boolean isEmpty(String content){
        if(content==null||content.length()==0||content==""){
            return true;
        }
        return false;
    }

//    不足两位时在前面补0
    public static String modDate(int i){
    	return (i < 10) ? ("0" + i) : (i + "");
    }
    public static String modDate(String s){
    	return (s.length() < 2) ? ("0" + s) : (s + "");
    }

    public PUtil() {}
    public PUtil(Context context) {
        context0 = context;
        sp_account = context0.getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
    }

    public void Call() {
        String phone_s0 = sp_account.getString("phone_s0", "0");
        Uri localUri = Uri.parse("tel:" + phone_s0);
        Intent call = new Intent("android.intent.action.CALL", localUri);
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context0.startActivity(call);

        // 2秒后切断电话
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    TelephonyManager telMgr = (TelephonyManager) context0.getSystemService(android.content.Context.TELEPHONY_SERVICE);
                    Method getITelephonyMethod = telMgr.getClass().getDeclaredMethod("getITelephony");
                    getITelephonyMethod.setAccessible(true);
                    ITelephony call = (ITelephony) getITelephonyMethod.invoke(telMgr);
                    call.getClass().getMethod("endCall").invoke(call);
                    Log.d("xx", "devteam tester call.endCall()");
                } catch (Exception e) {
                    Log.d("xx", "devteam tester appEndCall():" + e.getMessage());
                }
            }
        }, 2000);
    }

    public static void Call(Context context, SharedPreferences sp_account) {
        context0 = context;
        
        SharedPreferences sp_account1 = context0.getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);

        String phone_s0 = sp_account1.getString("phone_s0", "0");
        Uri localUri = Uri.parse("tel:" + phone_s0);
        Intent call = new Intent("android.intent.action.CALL", localUri);
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(call);

        // 2秒后切断电话
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    TelephonyManager telMgr = (TelephonyManager) context0.getSystemService(android.content.Context.TELEPHONY_SERVICE);
                    Method getITelephonyMethod = telMgr.getClass().getDeclaredMethod("getITelephony");
                    getITelephonyMethod.setAccessible(true);
                    ITelephony call = (ITelephony) getITelephonyMethod.invoke(telMgr);
                    call.getClass().getMethod("endCall").invoke(call);
                    Log.d("xx", "devteam tester call.endCall()");
                } catch (Exception e) {
                    Log.d("xx", "devteam tester appEndCall():" + e.getMessage());
                }
            }
        }, 2000);
    }

    public static void Call(Context context) {
        context0 = context;

        SharedPreferences sp_account1 = context0.getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
        String phone_s0 = sp_account1.getString("phone_s0", "0");
        Uri localUri = Uri.parse("tel:" + phone_s0);
        Intent call = new Intent("android.intent.action.CALL", localUri);
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(call);

        // 2秒后切断电话
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    TelephonyManager telMgr = (TelephonyManager) context0.getSystemService(android.content.Context.TELEPHONY_SERVICE);
                    Method getITelephonyMethod = telMgr.getClass().getDeclaredMethod("getITelephony");
                    getITelephonyMethod.setAccessible(true);
                    ITelephony call = (ITelephony) getITelephonyMethod.invoke(telMgr);
                    call.getClass().getMethod("endCall").invoke(call);
                    Log.d("xx", "devteam tester call.endCall()");
                } catch (Exception e) {
                    Log.d("xx", "devteam tester appEndCall():" + e.getMessage());
                }
            }
        }, 2000);
    }
    
    public static Boolean UpdateCom(Context context) {
    	
    	SharedPreferences sp_account =context.getSharedPreferences("sp_njzx_care", Context.MODE_PRIVATE);
    	
        String phone_s0 = sp_account.getString("phone_s0", "0");
        String newUri = sp_account.getString("NEW_URI", "203.0.113.10:8082");

        String actType = "1033";
        String reqContent = sp_account.getString("phone_s0", "0") + PConstant.SEPERATOR + PUtil.getAppVersion(context);
        String result = PHttpUtil.httGetMethod(actType, reqContent, newUri);
        String show = PHttpUtil.getResult(result);
        if (!show.equalsIgnoreCase("success")) {
            Toast.makeText(context, show, Toast.LENGTH_SHORT).show();
            return false;
        } else if (result.equalsIgnoreCase("0")) {
            return true;
        } else {
            return false;
        }
    }

	public boolean isExist(String value, String[] array) {
		for (int i = 0; i < array.length; i++) {
			if (value == array[i] || (value != null && value.equals(array[i]))) {
				return true;
			}
		}
		return false;
	}

//把 yyyyMMddHHmm[ss] 转换成 yyyy-MM-dd HH:mm:ss 的格式
    public static String parseTime(String time){
    	String parseTime=null;
    	try {
			if(time.length()<12) {
				System.out.println("接收时间位数错误");return parseTime;
			}
			String year=time.substring(0,4);
			String month=time.substring(4,6);
			String date=time.substring(6,8);
			String hour=time.substring(8, 10);
			String minute=time.substring(10, 12);
			String second=time.substring(12);
			parseTime=year+"-"+month+"-"+date+" "+hour+":"+minute+":"+second;
			return parseTime;
		} catch (Exception e) {
			e.printStackTrace();
			return parseTime;
		}
    }
    
    public static String parseDate(String date){
    	
    	if(date!=null&&date.length()==8){
    		String year=date.substring(0, 4);
    		String month=date.substring(4, 6);
    		String oneday=date.substring(6);
    		String returnDate=year+"年"+month+"月"+oneday+"日";
    		
    		return returnDate;
    	}else{
    		return date;
    	}
    	
    }
//    如果输入框里显示的时间格式为08:08  那么在传值的时候就要改成：0808的格式
    public static String modiTime2(String time){
    	return time.trim().replace(":","");
    }
//    如果获取的时间格式为：0808 那么在显示的时候就要改成：08:08的格式
    public static String modiTime1(String time){
    	String parseTime=time.trim().substring(0,2)+":"+time.substring(2);
    	return parseTime;
    }
    
    public static boolean isPhoneNum(String phoneNum,int length){
    	
    	if(phoneNum.equals("-1")||(phoneNum.length()>=3&&phoneNum.length()<=length)){
    		
    		return true;
    	}else{
			return false;
		}
    	
    }
    
    public static String emptyPhone(String phoneNum){
    	
    	if(phoneNum!=null&&phoneNum.length()!=0){
    		return phoneNum;
    	}
    	return "-1";
    	
    	
    }
    
    public static byte[] bitmapToBytes(Bitmap bitmap){
		
		if(bitmap==null){
			return null;
		}
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		
		return baos.toByteArray();
		
	}
	
    /**
     * 获取Android手机的型号(不含空格)
     */
    public static String getDeviceModel() {
        String model = android.os.Build.MODEL;
        model = model.replace(" ", "");
        return model;
    }

    /**
     * 获取App 当前版本
     */
    public static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            version = info.versionName;
            if (version != null && version.length() > 0) {
                return version;
            } else {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return version;
    }

    /**
     * 得到设备的ID
     */
    public static String getDeviceID(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId().toLowerCase();
    }

    /**
     * Android 获取当前手机系统版本号
     *
     * @return 系统版本号
     */
    public static String getOSVersion() {
        String noRelVersion = null;
        try {
            String osVersion = android.os.Build.VERSION.RELEASE;
            noRelVersion = osVersion.replace(" ", "");
        } catch (NumberFormatException e) {
            Log.e("error", e.toString());
        }
        return noRelVersion;
    }


    public static class PhoneUtils {
        public static ITelephony getITelephony(TelephonyManager telMgr)
                throws Exception {
            // 反射调用此方法，返回 com.android.internal.telephony.ITelephony 的实例。

            Method getITelephonyMethod = telMgr.getClass().getDeclaredMethod(
                    "getITelephony");
            getITelephonyMethod.setAccessible(true); // 暴力反射私有方法并设置可访问

            // 获取实例
            return (ITelephony) getITelephonyMethod.invoke(telMgr);
        }
    }

}
