package com.beltatix.care.babycare.encourage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.encourage.net.DownloadHandler;
import com.beltatix.care.babycare.encourage.net.DownloadThread;
import com.beltatix.care.babycare.encourage.net.FlushedInputStream;
import com.beltatix.care.babycare.encourage.net.HttpMethod;
import com.beltatix.care.babycare.encourage.net.PrefUtils;
import com.beltatix.care.babycare.encourage.net.TempLists;
import com.beltatix.care.babycare.model.MobileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Entry screen for the incentive pool: shows the baby's name, flower count and portrait, and opens
 * the reward, punish, prize and baby-info screens.
 */
public class EncourageMainActivity extends Activity implements View.OnClickListener{

	private ImageView imageModify;
	private ImageView imageBaby;
	private ImageView imageFlower;
	private TextView tvBabayName;
	private TextView tvAwardNum;
	private TextView tvTitle;

	private Button btnBack;
	private Button btnSave;

	private Button btnReward;
	private Button btnPunish;
	private Button btnPrize;
	private Button btnBabyInfo;

	private MyHandler myHandler;
	private Context mContext;

	/**
	 * internal storage
	 * @throws IOException
	 */
	public Bitmap getInternal(String filename) throws IOException {
		// Reads from the app's private files directory; BitmapFactory returns null when the bytes
		// cannot be decoded.
		FileInputStream fis = mContext.openFileInput(filename);
		Log.i("getInternal", "fis.getFD().toString()   "+ fis.getFD().toString());
		Bitmap bitmap = BitmapFactory.decodeStream(fis);
		fis.close();
		return bitmap;
	}

	/**
	 * external storage
	 * @throws IOException
	 */
	public Bitmap get(String filename) throws IOException{
		// Reads the file named by TempLists.IMAGE_FILE_NAME at the root of external storage.
		File file = new File(Environment.getExternalStorageDirectory() + "/"+TempLists.IMAGE_FILE_NAME);
		Bitmap bitmap = null;
		if( file != null){
			FileInputStream fis = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(new FlushedInputStream(fis));
			fis.close();
		}
		return bitmap;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.encourage_main_n);
		iniViews();
		registerListeners();
		myHandler = new MyHandler();

		// The default portrait is written once. The flag is set only after the write succeeds, so
		// a failed write is retried on the next create.
		if(!new PrefUtils(mContext).getString("img_default_stored").equals("true")){
			// This Handler is created on the main thread, so storeImgDefault runs on the UI
			// thread, one second after the layout is set.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						storeImgDefault();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}, 1000);
		}

	}

	public void refeshViews(){
		// The portrait is replaced only when "localized" is true; otherwise the layout's image
		// stays.
		if(new PrefUtils(this).getBoolean("localized")){
			try {
				imageBaby.setImageBitmap(getInternal(TempLists.IMAGE_FILE_NAME));
			}catch (IOException e) {
				imageBaby = (ImageView) findViewById(R.id.imageBaby);
				e.printStackTrace();
			}
		}
	}

	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Views are filled from cached TempLists values first, then refreshed again once the
		// server answers in MyHandler.
		refeshViews();
		iniData();
		synBabayData();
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
			finish();
			break;
		case R.id.imageModify:
			go2Activity(new Intent(this,BabyInfoActivity.class));
			break;
		case R.id.buttonReward:
			go2Activity(new Intent(this, RewardActivity.class));
			break;
		case R.id.buttonPunish:
			go2Activity(new Intent(this, PunishActivity.class));
			break;
		case R.id.buttonPrize:
			go2Activity(new Intent(this, PrizeActivity.class));
			break;
		case R.id.buttonBabyinfo:
			go2Activity(new Intent(this, BabyInfoActivity.class));
			break;
		default:
			break;
		}
	}
	
	private void go2Activity(Intent intent){
		startActivity(intent);
	}

	private void iniViews(){
		imageBaby = (ImageView) findViewById(R.id.imageBaby);
		imageModify = (ImageView) findViewById(R.id.imageModify);
		btnBack = (Button) findViewById(R.id.back);
		btnSave = (Button) findViewById(R.id.save);
		btnReward = (Button) findViewById(R.id.buttonReward);
		btnPunish = (Button) findViewById(R.id.buttonPunish);
		btnPrize = (Button) findViewById(R.id.buttonPrize);
		btnBabyInfo = (Button) findViewById(R.id.buttonBabyinfo);
		tvBabayName = (TextView) findViewById(R.id.textBabyName);
		tvAwardNum = (TextView) findViewById(R.id.textAwardNum);
		tvTitle = (TextView) findViewById(R.id.NavigateTitle);
		tvTitle.setText("宝宝激励池");

	}

	private void iniData(){
		// An empty or null nick falls back to "宝宝", and an empty count to zero flowers.
		if (!TextUtils.isEmpty(TempLists.babyNick)) {
			tvBabayName.setText(TempLists.babyNick);
		} else {
			tvBabayName.setText("宝宝");
		}
		if (!TextUtils.isEmpty(TempLists.leftRewardNum)) {
			tvAwardNum.setText("现有"+TempLists.leftRewardNum+"朵小红花");
		}else {
			tvAwardNum.setText("现有0朵小红花");
		}
	}

	private void registerListeners(){
		btnBack.setOnClickListener(this);
		btnReward.setOnClickListener(this);
		btnPunish.setOnClickListener(this);
		btnPrize.setOnClickListener(this);
		btnBabyInfo.setOnClickListener(this);
		imageModify.setOnClickListener(this);
	}

	/**
	 * The request runs off the main thread. Nothing is sent when MobileInfo.SUBMOBILE is empty, so
	 * views keep their cached values.
	 */
	private void synBabayData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String actType = "3003";
				String reqContent = MobileInfo.SUBMOBILE;
				if(!TextUtils.isEmpty(reqContent)){
					String result = HttpMethod.httpMethod2(actType, reqContent, mContext);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("result", result);
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Bound to the looper of the thread that creates it, here the main thread in onCreate, so view
	 * updates in handleMessage are allowed.
	 */
	class MyHandler extends Handler{
		int flag;
		public MyHandler() {
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			String Sresult = HttpMethod.getResult(result);
			// Views refresh only when getResult reports "success" and the raw result is "0". The
			// image download starts only if TempLists.image is set, is not "11111111", and no
			// local copy exists yet.
			if(Sresult.equalsIgnoreCase("success")){
				if(result.equalsIgnoreCase("0")){
					iniData();
					refeshViews();
					if(TempLists.image!=null
							&& !TempLists.image.equals("11111111")
							&& !new PrefUtils(EncourageMainActivity.this)
							.getBoolean("localized")){
						new Thread(new DownloadThread(
								new DownloadHandler((Activity)mContext),
								(Activity)mContext)).start();
					}
				}	
			}
		}
	}

	/**
	 * 保存默认图片.
	 * @throws IOException
	 */
	public void storeImgDefault() throws IOException{
		// Saves the bundled portrait as JPEG at quality 90 to "img_default" in the private files
		// directory.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.encourage_baby_portrait);
		File file = new File(mContext.getFilesDir(), "img_default");
		FileOutputStream fos = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		fos.close();

		new PrefUtils(mContext).setString("img_default_stored","true");
	}

}
