/*
 * Handles incoming push messages by their numeric title. The matching block in parseInfo splits
 * the body with parsing and usually ignores the message unless field 1 equals this device's id. It
 * then sends a named broadcast or starts an activity so other components can react. For several
 * titles, a status of "1" first triggers a PHttpUtil call whose raw reply is screened by foretest1
 * before anything is broadcast. parseInfo1 is the asynchronous entry point, and isStarted
 * separately reports whether the push client service is running.
 */
package com.beltatix.care.studentcare.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.beltatix.care.studentcare.groupadmin.AccountTemInfo;
import com.beltatix.care.studentcare.misandroid.activity.QuerySuperviseActivity;
import com.beltatix.care.studentcare.model.AppRunList;
import com.beltatix.care.studentcare.model.PConstant;
import com.beltatix.care.studentcare.model.StudentList;

import java.util.List;
import java.util.StringTokenizer;

public class PushUtil {
	static SharedPreferences sp_account;
	SharedPreferences sp_account_last;
	SharedPreferences sp_psw;
	SharedPreferences sp_psw_last;
	SharedPreferences.Editor editor_sp_account;
	SharedPreferences.Editor editor_sp_account_last;
	SharedPreferences.Editor editor_sp_psw;
	SharedPreferences.Editor editor_sp_psw_last;	
    public static void parseInfo1(final String title,final String message,final Context context){  
    	// Each message gets its own new thread, so the caller returns at once while parseInfo and
    	// its PHttpUtil calls run; no result or error is reported back.
    	new Thread( new Runnable(){
    		@Override  
           public void run() {
    			parseInfo (title, message, context);
    									}  
    }).start();                                                                                                 
 }

	/**
	 * The titles are tested one after another, but each is compared with a different literal, so
	 * at most one block runs and an unknown title does nothing. Any exception, such as a body with
	 * fewer fields than an index read or a null title, is caught at the end and only printed.
	 */
	public static void parseInfo(String title,String message,Context context) {
		try {
		sp_account = context.getSharedPreferences("sp_njzx_care", android.content.Context.MODE_PRIVATE);
		String account_stu = sp_account.getString("phone_s0", "0");
		String account_sch = sp_account.getString("user", "0");
		// When the preference is absent, NEW_URI falls back to a fixed host and port; it is passed
		// to every PHttpUtil call below.
		String NEW_URI = sp_account.getString("NEW_URI", "203.0.113.10:8082");
		String mob1 = sp_account.getString("phone_s0", "0");
		// A stored number that starts with 9 gets that digit turned into 1, so "9abc" becomes
		// "1abc"; startsWith guarantees replaceFirst hits index 0. Only mob1 is changed, and
		// titles 2035 and 2036 read phone_s0 again unmodified.
		if(!Util.isEmpty(mob1)&&mob1.startsWith("9")){
			mob1=mob1.replaceFirst("9", "1");
		}
			String[] content;
			// Title 2003 checks field 1 against StudentList.phone_s_add rather than the device id
			// and reads its status from field 4.
			if (title.equalsIgnoreCase("2003")) {
				content = parsing(message);
				if(!content[1].equalsIgnoreCase(StudentList.phone_s_add))
				{
					return;
				}
				if (content[4].equalsIgnoreCase("0")) {
					Intent intent = new Intent("title.ok.2003");
					context.sendBroadcast(intent);

				} else if (content[4].equalsIgnoreCase("1")) {
					Intent intent = new Intent("title.no.2003");
					context.sendBroadcast(intent);
				} else {
					return;
				}
			}
			if (title.equalsIgnoreCase("2010")) {
				content = parsing(message);
				// Title 2010 has no status field: once the device id matches, it always
				// broadcasts.
				if(!content[1].equalsIgnoreCase(Util.getDeviceId(context)))
				{
					return;
				}
					Intent intent = new Intent("title.onceposition.2010");
					context.sendBroadcast(intent);
			}
			if (title.equalsIgnoreCase("2020")) {
				content = parsing(message);
				if(!content[1].equalsIgnoreCase(Util.getDeviceId(context))){
					return;
				}
				// Field 3 holds the status. "0" broadcasts ok directly, "1" goes through a "101"
				// call for mob1, and any other value stops.
				if (content[3].equalsIgnoreCase("0")) {
					Intent intent = new Intent("title.ok.2020");
					context.sendBroadcast(intent);
					
				} else if (content[3].equalsIgnoreCase("1")) {
					String account=mob1;
					String re = PHttpUtil.httGetMethod1("101", account,NEW_URI);						
					// The no action goes out only when getResult reports success, foretest1
					// accepts the raw reply, and that raw reply equals "0"; any other reply ends
					// silently.
					if (PHttpUtil.getResult(re).equalsIgnoreCase("success")) {
						if (!foretest1(re)) {
							return;
						}
					   if (re.equalsIgnoreCase("0")) {
							Intent intent = new Intent("title.no.2020");
							context.sendBroadcast(intent);
					   }else if (re.equalsIgnoreCase("1")) {
							return;
					   }else{
							return;
					   }
					
				}	
				} else {
					return;
				}
			}		
			if (title.equalsIgnoreCase("2031")) {
				content = parsing(message);
			for(int i=0;i<4;i++){
                 System.out.println("---------content["+i+"]---------"+content[i]);
		}
	    System.out.println("----------StudentList.phone_s0-----------"+StudentList.phone_s0);
        System.out.println("---------content[3]---------"+content[3]
				.equalsIgnoreCase("0"));
        System.out.println("---------content[3]---------"+content[3]
				.equalsIgnoreCase("1"));
        System.out.println("---------content[3]---------"+content[3]
				.equalsIgnoreCase("l"));
        System.out.println("---------content[3]---------"+content[3]);

				if(!content[1].equalsIgnoreCase(Util.getDeviceId(context)))
				{
					return;
				}
				System.out.println("------EEEEEEEEEEEEE-------");
				// Same status flow as title 2020, using the 2031 actions.
				if (content[3].equalsIgnoreCase("0")) {
					Intent intent = new Intent("title.ok.2031");
					context.sendBroadcast(intent);
					System.out.println("------AAAAAAAAAAAA-------");
					
				} else if (content[3].equalsIgnoreCase("1")) {
					System.out.println("-----BBBBBBBBB-------");
					String account=mob1;
					String re = PHttpUtil.httGetMethod1("101", account,NEW_URI);						
					String RESULT=PHttpUtil.getResult(re);
					System.out.println("------CCCCCCCCCC-------");
				    if (RESULT.equalsIgnoreCase("success")) {
					    if (!foretest1(re)) {
						    return;
					    }
					   if (re.equalsIgnoreCase("0")) {
							Intent intent = new Intent("title.no.2031");
							context.sendBroadcast(intent);
					   }else if (re.equalsIgnoreCase("1")) {
							return;
					   }else{
							return;
					   }
					
				}	
				} else {
					return;
				}
			}				
			if (title.equalsIgnoreCase("2032")) {
				content = parsing(message);
				if(!content[1].equalsIgnoreCase(Util.getDeviceId(context)))
				{
					return;
				}				
				// Same status flow as title 2020, using the 2032 actions.
				if (content[3].equalsIgnoreCase("0")) {
					Intent intent = new Intent("title.ok.2032");
					context.sendBroadcast(intent);
				} else if (content[3].equalsIgnoreCase("1")){
					String account=mob1;
					String re = PHttpUtil.httGetMethod1("101", account,NEW_URI);						
					if (PHttpUtil.getResult(re).equalsIgnoreCase("success")) {
					if (!foretest1(re)) {
							return;
					}
				   if (re.equalsIgnoreCase("0")) {
						Intent intent = new Intent("title.no.2032");
						context.sendBroadcast(intent);
				   }else if (re.equalsIgnoreCase("1")) {
						return;
				   }else{
						return;
				   }
			}
				}else {
					return;
				}
			}		
			if (title.equalsIgnoreCase("2090")) {
				content = parsing(message);
				if(!content[1].equalsIgnoreCase(Util.getDeviceId(context)))
				{
					return;
				}					
				// Title 2090 makes no follow-up call: "0" and "1" map straight to the ok and no
				// broadcasts.
				if (content[3].equalsIgnoreCase("0")) {
					Intent intent = new Intent("title.ok.2090");
					context.sendBroadcast(intent);
				} else if (content[3].equalsIgnoreCase("1")){
					Intent intent = new Intent("title.no.2090");
					context.sendBroadcast(intent);
				}else {
					return;
			}
			}		
			if (title.equalsIgnoreCase("2035")) {
				content = parsing(message);
				if(!content[1].equalsIgnoreCase(Util.getDeviceId(context))){
					return;
				}
				// The request argument joins the unmodified phone_s0, the device id, the literal
				// "1" and PConstant.flag1 with SEPERATOR, giving the form phone S device S 1 S
				// flag.
				String acount = sp_account.getString("phone_s0", "0") + PConstant.SEPERATOR + Util.getDeviceId(context) + PConstant.SEPERATOR + "1" + 
				PConstant.SEPERATOR + PConstant.flag1;
				String re2 = PHttpUtil.httGetMethod("1035", acount, NEW_URI);						
				if (PHttpUtil.getResult(re2).equalsIgnoreCase("success")) {
				if (!foretest1(re2)) {
						return;
				}
			   if (re2.equalsIgnoreCase("0")) {

				System.out.println("-------AppRunList.appNum-------"+AppRunList.appNum);
					for(String s:AppRunList.appName){
						System.out.println("-------AppRunList.appName-------"+s);
					}
					for(String s:AppRunList.appId){
						System.out.println("-------AppRunList.appId-------"+s);
					}
				   Intent intent = new Intent("title.ok.2035");
				   context.sendBroadcast(intent);
			   }else if (re2.equalsIgnoreCase("1")) {
					return;
			   }else{
					return;
			   }
			}
			}		
			if (title.equalsIgnoreCase("2036")) {
				content = parsing(message);
				if(!content[1].equalsIgnoreCase(Util.getDeviceId(context))){
					return;
				}				
				// Title 2036 broadcasts ok at once for status "0"; for "1" it repeats the 2035
				// request and broadcasts no only on a raw "0" reply.
				if (content[3].equalsIgnoreCase("0")) {
					Intent intent = new Intent("title.ok.2036");
					context.sendBroadcast(intent);
				} else if (content[3].equalsIgnoreCase("1")){
					String acount = sp_account.getString("phone_s0", "0") + PConstant.SEPERATOR + Util.getDeviceId(context) + PConstant.SEPERATOR + "1" + 
					PConstant.SEPERATOR + PConstant.flag1;
					String re2 = PHttpUtil.httGetMethod("1035", acount, NEW_URI);						
					if (PHttpUtil.getResult(re2).equalsIgnoreCase("success")) {
					if (!foretest1(re2)) {
							return;
					}
				   if (re2.equalsIgnoreCase("0")) {
					   Intent intent = new Intent("title.no.2036");
					   context.sendBroadcast(intent);
				   }else if (re2.equalsIgnoreCase("1")) {
						return;
				   }else{
						return;
				   }
				}
			}else {
				return;
			}
			}
			if (title.equalsIgnoreCase("2081")) {
				content = parsing(message);
				if(!content[1].equalsIgnoreCase(Util.getDeviceId(context))){
					return;
				}
				// Title 2081 carries its status in field 7, so the body needs at least eight
				// fields.
				if (content[7].equalsIgnoreCase("0")) {
					Intent intent = new Intent("title.ok.2081");
					context.sendBroadcast(intent);
				} else if (content[7].equalsIgnoreCase("1")){
					// Status "1" saves fields 3 to 6 under four keys. Both the file name and each
					// key are suffixed with StudentList.phone_s0, so each student number keeps its
					// own set. commit writes before the broadcast goes out.
					SharedPreferences sp_relativePhone = context.getSharedPreferences("sp_relativePhone_key" + StudentList.phone_s0, 
								android.content.Context.MODE_PRIVATE);
					SharedPreferences.Editor editor_sp_relativePhone = sp_relativePhone.edit();
					editor_sp_relativePhone.putString("relativePhone_key1" + StudentList.phone_s0, 
							content[3]);
					editor_sp_relativePhone.putString("relativePhone_key2" + StudentList.phone_s0, 
							content[4]);
					editor_sp_relativePhone.putString("relativePhone_key3" + StudentList.phone_s0, 
							content[5]);
					editor_sp_relativePhone.putString("relativePhone_key4" + StudentList.phone_s0, 
							content[6]);
					editor_sp_relativePhone.commit();
					
					Intent intent = new Intent("title.no.2081");
					context.sendBroadcast(intent);
				}else{
					return;
				}
			}		
			if (title.equalsIgnoreCase("2034")) {
				// Title 2034 parses the body but uses none of its fields and makes no device
				// check; it broadcasts dataChange after the same "101" screening.
				content = parsing(message);
				System.out.println("------2034----2034--2034-----2034-------");
				String account=mob1;
				String re = PHttpUtil.httGetMethod1("101", account,NEW_URI);						
				if (PHttpUtil.getResult(re).equalsIgnoreCase("success")) {
				if (!foretest1(re)) {
						return;
				}
			   if (re.equalsIgnoreCase("0")) {
				   Intent intent = new Intent("title.dataChange.2034");
				   context.sendBroadcast(intent);
			   }else if (re.equalsIgnoreCase("1")) {
					return;
			   }else{
					return;
			   }
			}			
		}
			if (title.equalsIgnoreCase("2099")) {
				content = parsing(message);
				// Title 2099 follows the 2034 flow but checks the device id first.
				if(!content[1].equalsIgnoreCase(Util.getDeviceId(context))){
					return;
				}
				System.out.println("----2099--2099-- 2099---2099-----2099---");
				String account=mob1;
				String re = PHttpUtil.httGetMethod1("101", account,NEW_URI);						
				if (PHttpUtil.getResult(re).equalsIgnoreCase("success")) {
				if (!foretest1(re)) {
						return;
				}
			   if (re.equalsIgnoreCase("0")) {
				   Intent intent = new Intent("title.dataChange.2099");
				   context.sendBroadcast(intent);
			   }else if (re.equalsIgnoreCase("1")) {
					return;
			   }else{
					return;
			   }
			}			
		}
			// Title 5010 is acted on only when Constants.USER_TYPE is "2"; fields 0, 1, 4 and 5 go
			// into the static AccountTemInfo fields before the activity starts.
			if (title.equalsIgnoreCase("5010") && "2".equals(Constants.USER_TYPE)) {
					content = parsing(message);
					
					AccountTemInfo.stuMobile = content[1];
					AccountTemInfo.groupId =  content[4];
					AccountTemInfo.manageMobile = content[0];
					AccountTemInfo.manageNick = content[5];
					System.out.println("---*---家长机收到管理机push消息--5010--*---");
					Intent intentQuerySuperviseActivity =new Intent(context,QuerySuperviseActivity.class);
					// Starting an activity from a context that may not be an Activity requires
					// this new-task flag.
					intentQuerySuperviseActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					context.startActivity(intentQuerySuperviseActivity);
				}

			if (title.equalsIgnoreCase("6010")) {
					content = parsing(message);
					// Title 6010 makes no device check and broadcasts the 4012 action only when
					// field 6 is "1".
					if(content[6].equalsIgnoreCase("1")){
						
						System.out.println("---*---管理机收到家长机push消息---6010-*---");
						Intent intent = new Intent("title.no.4012");
						context.sendBroadcast(intent);
					}
					
				}	
			// Title 1044 reads no body and always broadcasts.
			if (title.equalsIgnoreCase("1044")) {
				Intent intent = new Intent("title.no.1044");
				context.sendBroadcast(intent);
			}			
       } catch (Exception e) {
              e.printStackTrace();
                           }
	}
	
	// Check whether the push notification service is running
    public static boolean isStarted(Context context) {
    	
			    boolean isStarted = false;
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the first 30 running services are examined, and a match needs the exact class
			// name.
			List<ActivityManager.RunningServiceInfo> mServiceList = manager.getRunningServices(30);
			for (int i = 0; i<mServiceList.size(); i++) {
			if ("org.androidpn.client.NotificationService".equals(mServiceList.get(i).service.getClassName())) {
			isStarted = true;
			break;}}
			    
			return isStarted;
			}
    
    public static String[] parsing(String message0) {
		// Both '<' and '>' are delimiters and only the first token is kept, so "<aSb>c" yields
		// "aSb" (S being SEPERATOR). nextToken throws NoSuchElementException for an empty body or
		// one made only of brackets.
		StringTokenizer st = new StringTokenizer(message0, "><");
		String content0 = st.nextToken();
		// The backslash makes a single-character separator literal in the regex; split drops
		// trailing empty fields, so "aSbS" gives two entries.
		String[] content = content0.split("\\" + PConstant.SEPERATOR);
		return content;
	}   
    /**
     * Returns false for any of six fixed reply codes and true for everything else, including "0"
     * and "1"; a null result throws.
     */
    public static boolean foretest1(String result) {
		if (result.equalsIgnoreCase("902")
			|| result.equalsIgnoreCase("903")
			|| result.equalsIgnoreCase("990")
			|| result.equalsIgnoreCase("997")
			|| result.equalsIgnoreCase("998")
			|| result.equalsIgnoreCase("999")) {

			return false;
		} else {
			return true;
		}
	}
}
