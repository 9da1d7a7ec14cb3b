/*
 * Builds the system settings menu. initTitle binds fifteen setting rows, makes this activity their
 * click listener, and shows or hides rows according to MobileInfo.mobilePlat and
 * MobileInfo.mobileType. onClick routes each row to its settings screen, and some targets and
 * extras depend on the same platform and type values. The activate-terminal row first asks for
 * confirmation in a dialog. requestActivation then makes an HTTP call on a worker thread and hands
 * the response to MyHandler, which reports the outcome in a toast on the UI thread.
 */
package com.beltatix.care.babycare.systemset;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.manage.ModNick;
import com.beltatix.care.babycare.manage.ModPwd;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.position.map.MapDownload;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.view.AlertDialog;
import com.beltatix.care.studentcare.misandroid.appmanage.SilenceControlGa365;

public class SystemSetActivity extends BaseActivity {
	private RelativeLayout layout_mobileset;
	private RelativeLayout layout_sosset, layout_timerlocate,
			layout_continuelocate, layout_mobilecall, layout_smsreceive,
			layout_messageforbid, layout_callshake, layout_soundoff,
			layout_offlinemap, layout_nickmob, layout_mobpwd,
			layout_activatedterminal, layout_alarmclock, layout_alarmset;

	/**
	 * Created as a field on the main thread, so messages sent from the worker thread in
	 * requestActivation are handled on the UI thread, where Toasts may be shown.
	 */
	private MyHandler myHandler = new MyHandler();

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// result is the raw response from HttpUtil.httGetMethod, and show is what
			// HttpUtil.getResult derives from it. Any show other than "success" (case-insensitive)
			// is displayed as the message itself.
			String result = msg.getData().getString("result");
			String show = HttpUtil.getResult(result);

			if (!show.equalsIgnoreCase("success")) {
				Toast.makeText(getBaseContext(), show, Toast.LENGTH_SHORT)
						.show();
			} else {
				// Once show is success, only a raw result of exactly "0" counts as sent. For
				// example, result "0" gives the sent toast, and any other successful result gives
				// the retry toast.
				if (result.equalsIgnoreCase("0")) {
					Toast.makeText(getBaseContext(), "激活命令已发送！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getBaseContext(), "激活失败，请稍后重试！",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemset);
		initTitle();
	}

	@Override
	public void initTitle() {
		// The base initTitle runs first, before tv_Title is written below.
		super.initTitle();
		tv_Title.setText("系统设置");
		layout_mobileset = (RelativeLayout) findViewById(R.id.layout_mobileset);
		layout_sosset = (RelativeLayout) findViewById(R.id.layout_sosset);
		layout_timerlocate = (RelativeLayout) findViewById(R.id.layout_timerlocate);
		layout_continuelocate = (RelativeLayout) findViewById(R.id.layout_continuelocate);
		layout_mobilecall = (RelativeLayout) findViewById(R.id.layout_mobilecall);
		layout_smsreceive = (RelativeLayout) findViewById(R.id.layout_smsreceive);
		layout_messageforbid = (RelativeLayout) findViewById(R.id.layout_messageforbid);
		layout_callshake = (RelativeLayout) findViewById(R.id.layout_callshake);
		layout_soundoff = (RelativeLayout) findViewById(R.id.layout_soundoff);
		layout_offlinemap = (RelativeLayout) findViewById(R.id.layout_offlinemap);
		layout_nickmob = (RelativeLayout) findViewById(R.id.layout_nickmob);
		layout_mobpwd = (RelativeLayout) findViewById(R.id.layout_mobpwd);
		layout_alarmset = (RelativeLayout) findViewById(R.id.layout_alarmset);
		layout_activatedterminal = (RelativeLayout) findViewById(R.id.layout_activatedterminal);
		layout_alarmclock = (RelativeLayout) findViewById(R.id.layout_alarmclock);
		// Every row uses this activity as its listener, so all taps reach onClick below and are
		// told apart by view id.
		layout_mobileset.setOnClickListener(this);
		layout_sosset.setOnClickListener(this);
		layout_timerlocate.setOnClickListener(this);
		layout_continuelocate.setOnClickListener(this);
		layout_mobilecall.setOnClickListener(this);
		layout_smsreceive.setOnClickListener(this);
		layout_messageforbid.setOnClickListener(this);
		layout_callshake.setOnClickListener(this);
		layout_soundoff.setOnClickListener(this);
		layout_offlinemap.setOnClickListener(this);
		layout_nickmob.setOnClickListener(this);
		layout_mobpwd.setOnClickListener(this);
		layout_activatedterminal.setOnClickListener(this);
		layout_alarmclock.setOnClickListener(this);
		layout_alarmset.setOnClickListener(this);

		// Rows that the chosen branch does not touch keep their layout visibility. Branches are
		// tested in order and only the first match applies, so a platform and type pair listed in
		// an earlier branch never reaches a later one. This first branch covers PLAT_HZ with
		// MOBILE_GA200_NEW, MOBILE_GA300 or type "14".
		if ((MobileInfo.mobilePlat.equals(Constant.PLAT_HZ) && MobileInfo.mobileType
				.equals(Constant.MOBILE_GA200_NEW))
				|| (MobileInfo.mobilePlat.equals(Constant.PLAT_HZ) && MobileInfo.mobileType
						.equals(Constant.MOBILE_GA300))
				|| (MobileInfo.mobilePlat.equals(Constant.PLAT_HZ) && MobileInfo.mobileType
						.equals("14"))) {

			layout_continuelocate.setVisibility(View.VISIBLE);
			layout_mobilecall.setVisibility(View.VISIBLE);
			layout_callshake.setVisibility(View.VISIBLE);
			layout_activatedterminal.setVisibility(View.GONE);
		} else if ((MobileInfo.mobilePlat.equals(Constant.PLAT_BJ) && MobileInfo.mobileType
				.equals(Constant.MOBILE_GA200_NEW))
				|| (MobileInfo.mobilePlat.equals(Constant.PLAT_HZ) && MobileInfo.mobileType
						.equals(Constant.MOBILE_S210))
				|| (MobileInfo.mobilePlat.equals(Constant.PLAT_BJ) && MobileInfo.mobileType
						.equals(Constant.MOBILE_GA300))
				|| (MobileInfo.mobilePlat.equals(Constant.PLAT_BJ) && MobileInfo.mobileType
						.equals("13"))
				||(MobileInfo.mobilePlat.equals(Constant.PLAT_BJ) && MobileInfo.mobileType
						.equals("14"))) {

			// This branch covers PLAT_BJ with GA200_NEW, GA300, "13" or "14", as well as PLAT_HZ
			// with S210. It only reveals rows and hides none.
			layout_sosset.setVisibility(View.VISIBLE);
			layout_mobilecall.setVisibility(View.VISIBLE);
			layout_smsreceive.setVisibility(View.VISIBLE);
		}else if(MobileInfo.mobilePlat.equals(Constant.PLAT_HZ)&& MobileInfo.mobileType
				.equals("34")){
			// Besides MOBILE_S158, PLAT_HZ type "34" is the only case that hides layout_mobileset.
			layout_mobileset.setVisibility(View.GONE);
			layout_continuelocate.setVisibility(View.VISIBLE);
			layout_timerlocate.setVisibility(View.VISIBLE);
			layout_mobilecall.setVisibility(View.VISIBLE);
			layout_soundoff.setVisibility(View.VISIBLE);
			layout_sosset.setVisibility(View.VISIBLE);
			layout_activatedterminal.setVisibility(View.GONE);
		}else if(MobileInfo.mobilePlat.equals(Constant.PLAT_HZ)&& MobileInfo.mobileType
				.equals("24")){
			layout_sosset.setVisibility(View.VISIBLE);
			layout_continuelocate.setVisibility(View.VISIBLE);
			layout_timerlocate.setVisibility(View.VISIBLE);
			layout_mobilecall.setVisibility(View.VISIBLE);
			layout_soundoff.setVisibility(View.VISIBLE);
			layout_activatedterminal.setVisibility(View.GONE);
		}else if(MobileInfo.mobilePlat.equals(Constant.PLAT_HZ)
				&& (MobileInfo.mobileType.equals("191") || MobileInfo.mobileType
						.equals("192")
						|| MobileInfo.mobileType
								.equals("193") || MobileInfo.mobileType
									.equals("195"))){
			// PLAT_HZ types "191", "192", "193" and "195" share one set of rows.
			layout_sosset.setVisibility(View.VISIBLE);
			layout_timerlocate.setVisibility(View.VISIBLE);
			layout_activatedterminal.setVisibility(View.GONE);
		}else if (MobileInfo.mobileType.equals(Constant.MOBILE_GA366)) {

			// MOBILE_GA366 and MOBILE_S158 are matched by type alone on any platform, but only
			// after every platform-specific branch above has failed. For GA366 the contacts row is
			// relabelled, and onClick sends this type to ContactListActivity instead of
			// MobileSetActivity.
			layout_sosset.setVisibility(View.VISIBLE);
			layout_messageforbid.setVisibility(View.VISIBLE);
			layout_alarmclock.setVisibility(View.VISIBLE);
			layout_alarmset.setVisibility(View.VISIBLE);
			layout_activatedterminal.setVisibility(View.GONE);
			layout_offlinemap.setVisibility(View.GONE);
			layout_nickmob.setVisibility(View.VISIBLE);
			layout_mobpwd.setVisibility(View.GONE);
			TextView tv_contactset = (TextView) findViewById(R.id.tv_contactset);

			tv_contactset.setText("通讯录");
		}else if(MobileInfo.mobileType.equals(Constant.MOBILE_S158)){
			layout_sosset.setVisibility(View.GONE);
			layout_messageforbid.setVisibility(View.GONE);
			layout_alarmclock.setVisibility(View.GONE);
			layout_alarmset.setVisibility(View.GONE);
			layout_activatedterminal.setVisibility(View.GONE);
			layout_offlinemap.setVisibility(View.GONE);
			layout_nickmob.setVisibility(View.VISIBLE);
			layout_mobpwd.setVisibility(View.VISIBLE);
			layout_mobileset.setVisibility(View.GONE);
		}
	}

	private void requestActivation() {
		{
			// The HTTP call runs on a new thread so that the UI thread is not blocked. Its result
			// travels back through myHandler in a Bundle under the key "result", which
			// handleMessage reads.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Sends Constant.ACTIVETYPE as the request type and MobileInfo.SUBMOBILE as
					// the request content.
					String actType = Constant.ACTIVETYPE;
					String reqContent = MobileInfo.SUBMOBILE;
					String result = HttpUtil.httGetMethod(actType, reqContent);
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					msg.setData(bundle);
					myHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	@Override
	public void onClick(View arg0) {
		// super.onClick runs for every tap before the switch. Ids with no case below do nothing
		// here.
		super.onClick(arg0);
		Intent intent = null;
		switch (arg0.getId()) {
		case R.id.layout_alarmset:
			 intent = new Intent(SystemSetActivity.this,AlarmSetActivity.class);
			 startActivity(intent);
			 break;
		case R.id.layout_mobileset:
			if(MobileInfo.mobileType.equals(Constant.MOBILE_GA366)){
				intent = new Intent(SystemSetActivity.this,
						ContactListActivity.class);
				startActivity(intent);
			}else{
				intent = new Intent(SystemSetActivity.this,
						MobileSetActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_sosset:
			// PLAT_BJ opens SOS, and every other platform opens SOSL.
			if (MobileInfo.mobilePlat.equals(Constant.PLAT_BJ)) {
				intent = new Intent(SystemSetActivity.this, SOS.class);
				startActivity(intent);
			} else {
				intent = new Intent(SystemSetActivity.this, SOSL.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_timerlocate:
			intent = new Intent(SystemSetActivity.this, LocTiming.class);
			// is365 is true only for PLAT_HZ type "24". The continuous-positioning case below also
			// sets it for type "34".
			if(MobileInfo.mobilePlat.equals(Constant.PLAT_HZ)&& MobileInfo.mobileType
					.equals("24")){
				intent.putExtra("is365", true);
			}else{
				intent.putExtra("is365", false);
			}
			startActivity(intent);
			break;
		case R.id.layout_continuelocate:
			intent = new Intent(SystemSetActivity.this, ContinuePosSet.class);
			if(MobileInfo.mobilePlat.equals(Constant.PLAT_HZ)&& 
					(MobileInfo.mobileType.equals("24")||MobileInfo.mobileType
							.equalsIgnoreCase("34"))){
				intent.putExtra("is365", true);
			}else{
				intent.putExtra("is365", false);
			}
			startActivity(intent);
			break;
		case R.id.layout_mobilecall:

			// Non-BJ platforms open WhileListGA365 for types "24" and "34" and WhileList for
			// anything else. PLAT_BJ always opens WhileListCallBJ, whatever the type.
			if (!MobileInfo.mobilePlat.equals(Constant.PLAT_BJ)) {
				if (MobileInfo.mobileType.equals("24")||MobileInfo.mobileType
						.equals("34")) {
					intent = new Intent(SystemSetActivity.this,
							WhileListGA365.class);
					startActivity(intent);
				}else{
					intent = new Intent(SystemSetActivity.this, WhileList.class);
					startActivity(intent);
				}

			} else {
				intent = new Intent(SystemSetActivity.this,
						WhileListCallBJ.class);
				startActivity(intent);
			}

			break;
		case R.id.layout_smsreceive:
			intent = new Intent(SystemSetActivity.this,
					WhileListMsgBJ.class);
			startActivity(intent);
			break;
		case R.id.layout_messageforbid:
			 intent = new Intent(SystemSetActivity.this, ProfilesActivity.class);
			 startActivity(intent);
	
			break;
		case R.id.layout_alarmclock:
			 intent = new Intent(SystemSetActivity.this,AlarmManagerActivity.class);
			 startActivity(intent);
			break;
		case R.id.layout_callshake:
			intent = new Intent(SystemSetActivity.this, VibrateTime.class);
			startActivity(intent);
			break;
		case R.id.layout_soundoff:

			intent = new Intent(SystemSetActivity.this,
					SilenceControlGa365.class);
			startActivity(intent);
			break;
		case R.id.layout_offlinemap:

			intent = new Intent(SystemSetActivity.this, MapDownload.class);
			startActivity(intent);
			break;
		case R.id.layout_nickmob:
			intent = new Intent(SystemSetActivity.this, ModNick.class);
			startActivity(intent);
			break;
		case R.id.layout_mobpwd:
			intent = new Intent(SystemSetActivity.this, ModPwd.class);
			startActivity(intent);
			break;
		case R.id.layout_activatedterminal:
			// Activation is requested only after the user confirms in this dialog. The cancel
			// button's listener takes no action of its own.
			new AlertDialog(SystemSetActivity.this).builder().setTitle("激活终端")
					.setMsg("满足以下所有条件方可使用此功能：\n"
							+ "1.用户因售后换新机或重新购买新款儿童、老人终端。\n"
							+ "2.使用原手机号码或账户登录，无法定位或设置按键号码等数据不能同步到终端，终端无法正常使用。")
					.setPositiveButton("确认激活", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestActivation();
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
			break;
		}
	}
}
