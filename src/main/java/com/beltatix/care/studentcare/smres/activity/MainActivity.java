/*
 * Splash screen that fades the background image in over three seconds and then decides where to
 * go. On a first run, when the development flag allows it, it records in the role preferences that
 * the first run is over and opens RoleChooseActivity. Otherwise it reads the saved IMSI, mobile
 * number and password from a second preferences file, compares the saved IMSI with the current
 * SIM's and logs the result, then always opens LoginActivity. In both paths it finishes itself so
 * back does not return to the splash.
 */
package com.beltatix.care.studentcare.smres.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

import com.beltatix.care.R;
import com.beltatix.care.develop.DevelopConstant;
import com.beltatix.care.studentcare.misandroid.activity.RoleChooseActivity;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.Constants;
import com.beltatix.care.studentcare.util.LogUtil;
import com.beltatix.care.studentcare.util.Util;

public class MainActivity extends Activity {
	private static final String LOGTAG = LogUtil.makeLogTag(MainActivity.class);
	private SharedPreferences sharedPrefs;
    private SharedPreferences spRole;
    private SharedPreferences.Editor spEditorRole;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stu_main);
		ApplicationUtil.getInstance().addActivity(this);

		ImageView iv = (ImageView) findViewById(R.id.imageview_bkg_main);

		// Fades from 80% to full opacity, so the image is visible from the first frame.
		final AlphaAnimation amination = new AlphaAnimation(0.8f, 1.0f) ; //后面参数是图片的开始透明度和最后的透明度
		amination.setDuration(3000); // 定义渐变过程的时间间隔3000ms
		iv.startAnimation(amination);
		// The routing logic lives in onAnimationEnd, so navigation waits for the full 3000 ms
		// fade.
		amination.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {

                //判断如果是第一次安装应用，进入之后打开前先进入角色选择界面
                spRole = getSharedPreferences(Constants.ROLE_SP_NAME, MODE_PRIVATE);
                // A missing key defaults to "first", so a fresh install counts as a first run;
                // both that and the development flag must hold.
                if (spRole.getString("first_time", "first").equalsIgnoreCase("first") && DevelopConstant.FIRST_INSTALL_SHOW_ROLECHOOSE){
                    spEditorRole = spRole.edit();
                    spEditorRole.putString("first_time", "not_first");
                    // commit writes synchronously, so the marker is stored before this activity
                    // finishes and the next launch takes the else branch.
                    spEditorRole.commit();
                    Intent intent = new Intent(MainActivity.this, RoleChooseActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Log.d(LOGTAG, "从SharedPreferences读取注册信息...");
                    sharedPrefs = getSharedPreferences("sp_njzx_care", MODE_PRIVATE);
                    String IMSI = sharedPrefs.getString("IMSI", null);
                    String mobile = sharedPrefs.getString("MOBILE_NUMBER", null);
                    String password = sharedPrefs.getString("PASSWORD", null);
                    // A null or empty stored IMSI is treated as not registered.
                    if(IMSI != null && !"".equals(IMSI)){
                        if(!Util.isEmpty(mobile) && !Util.isEmpty(password)) {
                            // If the current subscriber id is null, equals returns false and this
                            // is logged as a SIM change.
                            if(!IMSI.equals(getCurrentIMSI())){
                                Log.w(LOGTAG,"检测到SIM卡号变化，原SIM卡号："+IMSI+"，现SIM卡号："+getCurrentIMSI());
                                Log.e(LOGTAG, "不启动任何服务");
                            }
                        } else {
                            Log.e(LOGTAG, "未读取到注册信息，不启动任何服务");
                        }
                    } else {
                        Log.e(LOGTAG, "未读取到注册信息，不启动任何服务");
                    }
                    // Reached whatever the checks above found; they only produce log messages.
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * Returns the subscriber id of the SIM now in the device, read through TelephonyManager.
	 */
	private String getCurrentIMSI(){
        TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        return telManager.getSubscriberId();
    }
}
