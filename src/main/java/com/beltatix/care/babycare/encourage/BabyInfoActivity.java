package com.beltatix.care.babycare.encourage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.babycare.encourage.net.DownloadHandler;
import com.beltatix.care.babycare.encourage.net.DownloadThread;
import com.beltatix.care.babycare.encourage.net.FlushedInputStream;
import com.beltatix.care.babycare.encourage.net.HttpMethod;
import com.beltatix.care.babycare.encourage.net.PrefUtils;
import com.beltatix.care.babycare.encourage.net.TempLists;
import com.beltatix.care.babycare.encourage.net.ToastUtils;
import com.beltatix.care.babycare.encourage.net.UploadHandler;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.ImageUtils;
import com.beltatix.care.babycare.view.SelectDateDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 宝宝信息：显示3003查到的昵称、性别（0男孩，1女孩）、生日和头像，修改后用3000保存；
 * 点头像从相册选图，存为本地头像并上传到服务器
 */
public class BabyInfoActivity extends Activity implements View.OnClickListener {

	private static final int PHOTO_REQUEST_GALLERY = 1;
	private Context mContext;
	private ImageView imageBaby;
	private EditText etBabyNick;
	private RadioButton rbBoy;
	private RadioButton rbGirl;
	private TextView tvBirthday;
	private String birthday;
	private MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.encourage_baby_info);
		((TextView) findViewById(R.id.NavigateTitle)).setText("宝宝信息");
		imageBaby = (ImageView) findViewById(R.id.imageBaby);
		etBabyNick = (EditText) findViewById(R.id.etBabyNick);
		rbBoy = (RadioButton) findViewById(R.id.rbBoy);
		rbGirl = (RadioButton) findViewById(R.id.rbGirl);
		tvBirthday = (TextView) findViewById(R.id.tvBirthday);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		imageBaby.setOnClickListener(this);
		tvBirthday.setOnClickListener(this);
		myHandler = new MyHandler();
		iniData();
		refeshViews();
		synBabayData();
	}

	private void iniData() {
		etBabyNick.setText(TempLists.babyNick);
		if ("1".equals(TempLists.babyGender)) {
			rbGirl.setChecked(true);
		} else {
			rbBoy.setChecked(true);
		}
		birthday = TempLists.babyBirthDay;
		tvBirthday.setText(birthday);
	}

	/** 显示本地保存的头像 */
	public void refeshViews() {
		if (new PrefUtils(this).getBoolean("localized")) {
			Bitmap bitmap = BitmapFactory.decodeFile(getFileStreamPath(TempLists.IMAGE_FILE_NAME).getPath());
			if (bitmap != null) {
				imageBaby.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save:
			saveData();
			break;
		case R.id.imageBaby:
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			break;
		case R.id.tvBirthday:
			SelectDateDialog dialog = new SelectDateDialog(this);
			dialog.show();
			dialog.setDateListener(new SelectDateDialog.OnDateListener() {
				@Override
				public void onClick(String year, String month, String day) {
					birthday = year + month + day;
					tvBirthday.setText(birthday);
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PHOTO_REQUEST_GALLERY || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap photo = BitmapFactory.decodeStream(new FlushedInputStream(in));
			in.close();
			if (photo == null) {
				throw new IOException("not an image");
			}
			TempLists.IMAGE_FILE_NAME = MobileInfo.SUBMOBILE + ".jpg";
			FileOutputStream fos = openFileOutput(TempLists.IMAGE_FILE_NAME, MODE_PRIVATE);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtils.showToastShort(mContext, "图片读取失败");
			return;
		}
		new PrefUtils(this).setBoolean("localized", true);
		refeshViews();
		// 上传结果（ImageUtils 应答 <actType|0|文件名> 为成功）交给 UploadHandler：0 成功，1 失败时重新下载服务器上的头像
		new ImageUtils(new UploadHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				String result = msg.getData().getString("result");
				super.handleMessage(obtainMessage(result != null && result.contains("|0|") ? 0 : 1));
			}
		}).uploadImg(Constant.HTTPURL_IMG, MobileInfo.SUBMOBILE, getFileStreamPath(TempLists.IMAGE_FILE_NAME));
	}

	private void saveData() {
		final String nick = etBabyNick.getText().toString().trim();
		final String gender = rbGirl.isChecked() ? "1" : "0";
		if (TextUtils.isEmpty(nick)) {
			ToastUtils.showToastShort(mContext, "请填写宝宝昵称！");
			return;
		}
		if (TextUtils.isEmpty(birthday)) {
			ToastUtils.showToastShort(mContext, "请选择生日！");
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				String reqContent = MobileInfo.SUBMOBILE + Constant.SEPERATOR + nick
						+ Constant.SEPERATOR + gender + Constant.SEPERATOR + birthday;
				send(0, HttpMethod.ACTYPE_MODIFY_BABYINFO, reqContent);
			}
		}).start();
	}

	private void synBabayData() {
		if (!TextUtils.isEmpty(MobileInfo.SUBMOBILE)) {
			new Thread(new Runnable() {
				public void run() {
					send(1, HttpMethod.ACTYPE_QUERY, MobileInfo.SUBMOBILE);
				}
			}).start();
		}
	}

	private void send(int what, String actType, String reqContent) {
		Message msg = myHandler.obtainMessage(what);
		Bundle b = new Bundle();
		b.putString("result", HttpMethod.httpMethod2(actType, reqContent, mContext));
		msg.setData(b);
		myHandler.sendMessage(msg);
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			boolean ok = HttpMethod.getResult(result).equals("success") && result.equals("0");
			if (msg.what == 0) {
				ToastUtils.showToastShort(mContext, ok ? "保存成功" : "保存失败");
				if (ok) {
					finish();
				}
			} else if (ok) {
				iniData();
				if (TempLists.image != null && !TempLists.image.equals("11111111")
						&& !new PrefUtils(mContext).getBoolean("localized")) {
					new Thread(new DownloadThread(new DownloadHandler(BabyInfoActivity.this),
							BabyInfoActivity.this)).start();
				}
			}
		}
	}
}
