package com.selmemex.max.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.selmemex.max.been.MResource;
import com.selmemex.max.helper.ShareHelper;
import com.selmemex.max.main.MainActivity;

/**
 * 手环模块的启动页：护理应用的菜单按类名打开它，并传入微信的 AppID（wechatID）。
 * 手机不支持蓝牙BLE时提示后关闭；否则稍后进入手环主界面，第一次使用时主界面先进入设置。
 */
public class SplashActivity extends Activity {

	private static final long SPLASH_TIME = 1500;
	private Handler handler = new Handler();

	private Runnable startMain = new Runnable() {
		@Override
		public void run() {
			SharedPreferences mPrefs = getSharedPreferences("KEY_WRISTBAND", Context.MODE_PRIVATE);
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			intent.putExtra("KEY_IS_NEW_START_UP", mPrefs.getBoolean("KEY_IS_NEW_START_UP", true));
			startActivity(intent);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getLayout(getApplication(), "activity_splash"));

		String wechatID = getIntent().getStringExtra("wechatID");
		if (wechatID != null) {
			ShareHelper.setWechatID(wechatID);
		}

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, getString(MResource.getString(getApplication(), "ble_not_supported")), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		handler.postDelayed(startMain, SPLASH_TIME);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(startMain);
		super.onDestroy();
	}
}
