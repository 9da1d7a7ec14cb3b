/*
 * Collects a reason, a number and a date for a prize and sends them to a server, then refreshes
 * the reward count shown on screen. onCreate inflates the layout, adds a DatePickerView fragment
 * into the date container, wires the listeners and creates the handler. saveDaata validates the
 * input on the UI thread and sends request "3001" from a worker thread; the reply reaches
 * MyHandler as message 0. A successful save starts synBabayData, whose "3003" reply comes back as
 * message 1 and leads to refreshViews. Both methods read shared static state in TempLists and
 * MobileInfo.
 */
package com.beltatix.care.babycare.encourage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.encourage.net.DatePickerView;
import com.beltatix.care.babycare.encourage.net.HttpMethod;
import com.beltatix.care.babycare.encourage.net.TempLists;
import com.beltatix.care.babycare.encourage.net.ToastUtils;
import com.beltatix.care.babycare.encourage.net.Utils;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.Util;

import java.math.BigInteger;
import java.util.Calendar;

/**
 * Implements OnDatesSelectedListener so that the date the user picks is passed back through
 * OnDatesSelected.
 */
public class PrizeActivity extends FragmentActivity implements View.OnClickListener,
		OnDatesSelectedListener {
	private LinearLayout layoutDate, layoutReason, layoutReason1, layoutNum, layoutNum1;
	private EditText etPrizeReason, etPrizeNum;
	private FrameLayout dpBabyBirthDay;
	private Button btnBack, btnSave, btnPrizeHistory;
	/**
	 * Created in onCreate on the main thread, so its messages are handled on the main thread even
	 * when worker threads post them.
	 */
	protected MyHandler myHandler;
	private int mYear, mMonth, mDay;

	/**
	 * prizeTime starts as today's date, set in registerListeners, and OnDatesSelected replaces it.
	 */
	private String prizeReason, prizeNum, prizeTime, babyBirthDay;
	private Context mContext;

	private TextView tvDateShow, tvNumShow, tvPrizeShow, tvTitle, textBabyName,
			textPrizeNum;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.encourage_prize);

		iniViews();
		// The fragment is added only on a fresh start; after a recreation the fragment manager
		// restores it, and adding it again would put a second picker in the container.
		DatePickerView dp = new DatePickerView();
		dp.setContext(this);
		if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.datePicker1, dp)
                    .commit();
        }
		// Must run after iniViews, because it calls methods on the view fields that iniViews
		// assigns.
		registerListeners();
		iniData();

		myHandler = new MyHandler();
	}

	private void iniData() {
		
	}

	void registerListeners() {
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnPrizeHistory.setOnClickListener(this);
			
		// Calendar.MONTH is zero-based, so month 2 (March) is sent to Util.modDate as 3.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		prizeTime = mYear + Util.modDate(mMonth + 1)
				+ Util.modDate(mDay);
		
		layoutDate.setOnClickListener(this);
		layoutReason.setOnClickListener(this);
		layoutNum.setOnClickListener(this);
		// Copies the typed text into a summary label on each change, so the label stays current
		// while its input row is collapsed.
		etPrizeReason.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				tvPrizeShow.setText(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		etPrizeNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				tvNumShow.setText(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void iniViews() {
		btnBack = (Button) findViewById(R.id.back);
		btnSave = (Button) findViewById(R.id.save);
		// The shared title bar's save button is made visible here and used as the confirm action.
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setText("确定");
		btnPrizeHistory = (Button) findViewById(R.id.btnPrizeHistory);

		etPrizeReason = (EditText) findViewById(R.id.etPrizeReason);
		etPrizeNum = (EditText) findViewById(R.id.etPrizeNum);
		dpBabyBirthDay = (FrameLayout) findViewById(R.id.datePicker1);

		tvTitle = (TextView) findViewById(R.id.NavigateTitle);
		tvTitle.setText("换礼物");

		textBabyName = (TextView) findViewById(R.id.textBabyName);
		textPrizeNum = (TextView) findViewById(R.id.textPrizeNum);

		layoutDate = (LinearLayout) findViewById(R.id.linearlayoutDate);
		layoutReason = (LinearLayout) findViewById(R.id.linearlayoutReason);
		layoutReason1 = (LinearLayout) findViewById(R.id.linearlayoutReason1);
		layoutNum = (LinearLayout) findViewById(R.id.linearlayoutNum);
		layoutNum1 = (LinearLayout) findViewById(R.id.linearlayoutNum1);
		// The picker and both input rows start collapsed; onClick toggles each one between GONE
		// and VISIBLE.
		dpBabyBirthDay.setVisibility(View.GONE);
		layoutReason1.setVisibility(View.GONE);
		layoutNum1.setVisibility(View.GONE);

		tvDateShow = (TextView) findViewById(R.id.date_show);
		tvPrizeShow = (TextView) findViewById(R.id.prize_show);
		tvNumShow = (TextView) findViewById(R.id.num_show);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here means the name and count are read from TempLists again each time the
		// screen returns to the front.
		refreshViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.save:
			saveDaata();
			break;
		case R.id.linearlayoutNum:
			// The first expand also makes a summary label visible, and that label stays visible
			// after the row collapses again.
			if (layoutNum1.getVisibility() == View.GONE) {
				layoutNum1.setVisibility(View.VISIBLE);
				tvPrizeShow.setVisibility(View.VISIBLE);
			} else if (layoutNum1.getVisibility() == View.VISIBLE) {
				layoutNum1.setVisibility(View.GONE);
			}
			break;
		case R.id.linearlayoutDate:
			if (dpBabyBirthDay.getVisibility() == View.GONE) {
				dpBabyBirthDay.setVisibility(View.VISIBLE);
				tvDateShow.setVisibility(View.VISIBLE);
			} else if (dpBabyBirthDay.getVisibility() == View.VISIBLE) {
				dpBabyBirthDay.setVisibility(View.GONE);
			}
			break;
		case R.id.linearlayoutReason:
			if (layoutReason1.getVisibility() == View.GONE) {
				layoutReason1.setVisibility(View.VISIBLE);
				tvNumShow.setVisibility(View.VISIBLE);
			} else if (layoutReason1.getVisibility() == View.VISIBLE) {
				layoutReason1.setVisibility(View.GONE);
			}
			break;
		case R.id.btnPrizeHistory:
			go2Activity(new Intent(PrizeActivity.this, PrizeHistoryActivity.class));
			break;

		default:
			break;
		}
	}

	private void go2Activity(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Checks run in this order: all three fields non-empty, number at most 10000, enough rewards
	 * left, then the reason text. Only when every check passes does it send the request.
	 */
	private void saveDaata() {
		prizeReason = etPrizeReason.getText().toString();
		prizeNum = etPrizeNum.getText().toString();
		Log.i("prizeReason", prizeReason);
		Log.i("prizeNum", prizeNum);
		if (!TextUtils.isEmpty(prizeReason) && !TextUtils.isEmpty(prizeNum)
				&& !TextUtils.isEmpty(prizeTime)) {
			if (TextUtils.isEmpty(prizeReason)) {
				ToastUtils.showToastShort(mContext, "请将原因填写完整！");
				return;
			} else if (TextUtils.isEmpty(prizeNum)) {
				ToastUtils.showToastShort(mContext, "请填写数量！");
				return;
			} else if (TextUtils.isEmpty(prizeTime)) {
				ToastUtils.showToastShort(mContext, "请选择时间！");
				return;
			} else if(new BigInteger(prizeNum).compareTo(BigInteger.valueOf(10000)) > 0){
				ToastUtils.showToastShort(mContext, "数量不能大于10000！");
				return;
			}else if(!TextUtils.isEmpty(TempLists.leftRewardNum) && Integer.valueOf(prizeNum) <= Integer.valueOf(TempLists.leftRewardNum)){
				// Utils.test rejects with 0 or -1, each with its own toast; any other result lets
				// the request go ahead.
				if (Utils.test(prizeReason, 100) == 0) {
					ToastUtils.showToastShort(mContext, "原因不能超过100个字符，一个汉字占2字符，数字、字母占一个字符。");
					return;
				} else if (Utils.test(prizeReason, 100) == -1) {
					ToastUtils.showToastShort(mContext, "不能使用汉字、数字、字母和常见标点符号以外的字符。");
					return;
				}
				
				// The request runs off the UI thread and returns its raw result to myHandler in a
				// Bundle under "result".
				new Thread(new Runnable() {
					@Override
					public void run() {
						String actType = "3001";
						String reqContent;
						// Without MobileInfo.SUBMOBILE no request is sent and the user sees no
						// message.
						if (!TextUtils.isEmpty(MobileInfo.SUBMOBILE)) {
							// The fields are joined with Constant.SEPERATOR in a fixed order:
							// mobile, time, reason, number and the literal "2".
							reqContent = MobileInfo.SUBMOBILE
									+ Constant.SEPERATOR + prizeTime
									+ Constant.SEPERATOR + prizeReason
									+ Constant.SEPERATOR + prizeNum
									+ Constant.SEPERATOR + "2";

							String result = HttpMethod.httpMethod2(actType,
									reqContent, mContext);
							Message msg = new Message();
							// what = 0 marks this as the reply to the save request.
							msg.what = 0;
							Bundle b = new Bundle();
							b.putString("result", result);
							msg.setData(b);
							if (myHandler != null)
								myHandler.sendMessage(msg);
						}
					}
				}).start();
			}else {
				ToastUtils.showToastShort(mContext, "剩余红花数不足！");
				return;
			}
		} else {
			ToastUtils.showToastShort(mContext, "请将信息填写完整！");
			return;
		}

	}

	/**
	 * Handles both replies on the main thread, branching on msg.what: 0 for the save reply and 1
	 * for the sync reply.
	 */
	class MyHandler extends Handler {

		public MyHandler() {
		}

		// 子类必须重写此方法,接受数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 此处可以更新UI
			Bundle b = msg.getData();
			int flag = msg.what;
			String result = b.getString("result");
			String show = "";
			// HttpMethod.getResult turns the raw reply into a status, which is then compared with
			// "success".
			show = HttpMethod.getResult(result);
			if (flag == 0) {
				if (!show.equalsIgnoreCase("success")) {
					ToastUtils.showToastShort(mContext, "保存失败");
				} else if (result.equalsIgnoreCase("0")) {
					ToastUtils.showToastShort(mContext, "保存成功");
					synBabayData();
				}
			} else if (flag == 1) {
				if (!show.equalsIgnoreCase("success")) {
					Log.i("synBabayData", "信息同步失败");
				} else {
					result.equalsIgnoreCase("0");
					Log.i("synBabayData", "信息同步成功");
					refreshViews();
				}
			}

		}
	}

	/**
	 * Sends request "3003" with only the mobile value and posts the reply as what = 1; the handler
	 * then calls refreshViews to read TempLists again.
	 */
	private void synBabayData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String actType = "3003";
				String reqContent = MobileInfo.SUBMOBILE;

				if (!TextUtils.isEmpty(reqContent)) {
					String result = HttpMethod.httpMethod2(actType, reqContent,
							mContext);
					Message msg = new Message();
					msg.what = 1;
					Bundle b = new Bundle();
					b.putString("result", result);
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Falls back to default texts when TempLists has no values: a default name, and "0" when
	 * totalPrize is empty.
	 */
	public void refreshViews() {
		if (!TextUtils.isEmpty(TempLists.babyNick)) {
			textBabyName.setText(TempLists.babyNick);
		} else {
			textBabyName.setText("宝宝");
		}
		if (!TextUtils.isEmpty(TempLists.totalPrize)) {
			// Shows the remaining reward count, not totalPrize; totalPrize only decides whether a
			// count is shown.
			textPrizeNum.setText(TempLists.leftRewardNum);
		} else {
			textPrizeNum.setText("0");
		}
	}

	@Override
	public void OnDatesSelected(String year, String month, String day) {
		// The picker's year, month and day strings are joined as given, with no separators added.
		prizeTime = year + month + day;
		tvDateShow.setText(prizeTime);
	}

}
