/*
 * Lets the user add a person to care for or, when started with type "change", view and edit that
 * person's profile and head photo. initData picks the mode. In change mode it calls saveOrChange
 * at once with addType "3" to fetch the stored profile. saveOrChange checks the fields and sends a
 * separator-joined request on a background thread, and the reply comes back to mHandler as
 * INFO_SAVE. Photos go from the camera or gallery through a crop activity, and the cropped bitmap
 * is written under rootPath and handed to ImageUtils for upload, which the PHOTO_UPLOAD case
 * handles.
 */
package com.beltatix.care.babycare.mycarecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.ImageUtils;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.babycare.view.ActionSheetDialog;
import com.beltatix.care.babycare.view.RoundImageView;
import com.beltatix.care.babycare.wechat.RongCloudEvent;
import com.beltatix.care.groupcare.model.GroupMasterInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.StringTokenizer;

public class AddBabyActivity extends BaseActivity{
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private static final int PHOTO_UPLOAD = 6;// 图片上传
	private static final int BIRTHDAY = 8;
	private static final int INFO_SAVE = 9;
	private EditText et_name;
	private EditText et_phonenum;
	private EditText et_pwd;
	private EditText et_height;
	private EditText et_weight;
	private TextView tv_birthday;
	/**
	 * "-1" means not set; it is sent as-is when a field is left empty, and reply fields equal to
	 * "-1" are skipped when filling the form.
	 */
	private String birthday = "-1";
	private String currentMobile;
	
	/**
	 * "1" adds, "2" saves edits and "3" only fetches the profile; mHandler reads it again when the
	 * reply arrives to decide how to interpret that reply.
	 */
	String addType = "1";//添加或保存标志
	String nickname = "-1";
	String height = "-1";
	String weight = "-1";
	String password = "-1";
	
	/**
	 * Last cropped bitmap; in add mode a non-null value makes a successful add go on to upload
	 * tempphoto.jpg before finishing.
	 */
	private Bitmap photo;//全局变量

	private RoundImageView iv_head;
	/**
	 * File name under rootPath of the existing head image, passed in as "img"; that file is
	 * deleted after a successful upload.
	 */
	private String headName;
	
	/**
	 * Camera output file, created on the first take-photo tap and reused afterwards.
	 */
	private File tempFile;
    private String rootPath = Environment.getExternalStorageDirectory()+"/ShouHuBao/head/";
    /**
     * "change" selects edit mode and any other value selects add mode; callers must pass the
     * "type" extra because initData calls equals on it.
     */
    private String type = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbaby);
		
		// A broadcast on this action finishes the screen; the receiver is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter("com.beltatix.care.babycare.refresh");
		registerReceiver(myReceiver, filter);

		initView();
		initData();
	}
	@Override
	public void initTitle() {
		super.initTitle();
		tv_Title.setText("添加宝贝");
		btn_right.setText("完成");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}
	private void initView() {
		initTitle();
		
		et_name = (EditText) findViewById(R.id.et_name);
		et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		
		et_height = (EditText) findViewById(R.id.et_height);
		et_weight = (EditText) findViewById(R.id.et_weight);
		
		tv_birthday = (TextView)findViewById(R.id.tv_birthday);
		iv_head = (RoundImageView)findViewById(R.id.iv_head);
		
		tv_birthday.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		iv_head.setOnClickListener(this);
	}
	
	private void initData(){
		type = getIntent().getStringExtra("type");
		if(type.equals("change")){
			String phonenum = getIntent().getStringExtra("phonenum");
			headName = getIntent().getStringExtra("img");
			if(!TextUtils.isEmpty(headName)){
				Bitmap bmp = BitmapFactory.decodeFile(rootPath+headName);
				iv_head.setImageBitmap(bmp);
			}
			currentMobile = phonenum;
			tv_Title.setText("修改资料");
			et_phonenum.setText(phonenum);
			// The phone number identifies the person being edited, so it is shown but cannot be
			// changed.
			et_phonenum.setEnabled(false);
			addType = "3";
			// addType "3" makes saveOrChange skip the password checks and only request the current
			// profile, which INFO_SAVE writes into the fields.
			saveOrChange();
		}else{//如果不是修改资料,完成键改为:下一步
			btn_right.setText("下一步");
			et_height.setVisibility(View.GONE);
			tv_birthday.setVisibility(View.GONE);
			et_weight.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Asks a crop activity for a size-by-size square; with return-data true the bitmap comes back
	 * in the result extras under "data", read in the PHOTO_REQUEST_CUT case.
	 */
	private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);// 输出图片大小
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 如果是直接从相册获取
		case PHOTO_REQUEST_GALLERY:
			if (data != null)
				// 得到图片的全路径
				startPhotoZoom(data.getData(), 200);
			break;
		// 如果是调用相机拍照时
		case PHOTO_REQUEST_TAKEPHOTO:
			// The camera was told to write to tempFile through EXTRA_OUTPUT, so the file's
			// existence is checked instead of the returned data.
			if (tempFile.exists())
				startPhotoZoom(Uri.fromFile(tempFile), 200);
			break;

		case BIRTHDAY:
			if (data != null) {
				String Year = data.getStringExtra("Year");
				String Month = data.getStringExtra("Month");
				String Day = data.getStringExtra("Day");
				
				// The parts are joined with no separator, so the stored birthday is the year,
				// month and day strings run together.
				birthday = Year+""+Month+Day;
				tv_birthday.setText(Year+""+Month+""+Day);
			}
			break;
			
		case PHOTO_REQUEST_CUT:
			// 裁剪后保存到文件中
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					photo = bundle.getParcelable("data");
					
					// In change mode the crop is saved as <mobile>.jpg and uploaded at once; in
					// add mode it stays in tempphoto.jpg until the add succeeds.
					if(type.equals("change")){
						Util.saveBitmap2file(photo, rootPath+currentMobile+".jpg");
						showLoadingDialog("图片上传中");
						String httpUrl = Constant.HTTPURL_IMG;
						new ImageUtils(mHandler).uploadImg(httpUrl,currentMobile,new File(rootPath+currentMobile+".jpg"));
					}else{
						Util.saveBitmap2file(photo, rootPath+"tempphoto"+".jpg");
						iv_head.setImageBitmap(photo);
					}
						
				}
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.iv_head:
			new ActionSheetDialog(mContext)
			.builder()
			.setCancelable(false)
			.setCanceledOnTouchOutside(false)
			.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							if (!Util.isSdCardExit()) {
								Toast.makeText(mContext, "SD卡不存在！", Toast.LENGTH_SHORT).show();
								return;
							}
							// The path is fixed on the first tap, using the mode and currentMobile
							// at that moment.
							if (tempFile == null)
								if(type.equals("change"))
									tempFile = new File(rootPath+currentMobile+".jpg");
								else
									tempFile = new File(rootPath+"tempphoto"+".jpg");
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 指定调用相机拍照后照片的储存路径
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(tempFile));
							startActivityForResult(intent,
									PHOTO_REQUEST_TAKEPHOTO);
						}
					}).addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							if (!Util.isSdCardExit()) {
								Toast.makeText(mContext, "SD卡不存在！", Toast.LENGTH_SHORT).show();
								return;
							}
							Intent intent4 = new Intent(Intent.ACTION_PICK, null);
							intent4.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
							startActivityForResult(intent4,PHOTO_REQUEST_GALLERY);
						}
					}).show();
			
			break;
		case R.id.tv_birthday:
			Intent intent = new Intent(this,SelectBirthdayActivity.class);
			startActivityForResult(intent, BIRTHDAY);
			break;
		// In change mode this switches addType to "2" so the password is required and the edits
		// are sent; in add mode addType stays "1".
		case R.id.save:
			if(type.equals("change"))
				addType = "2";
			saveOrChange();
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Validates input for the current addType, fills height, weight and nickname from non-empty
	 * fields, then sends the request on a new thread and posts the reply as INFO_SAVE.
	 */
	private void saveOrChange(){
		if(addType.equals("1")){//如果添加宝贝
			if(TextUtils.isEmpty(et_phonenum.getText().toString().trim())||TextUtils.isEmpty(et_pwd.getText().toString().trim())){
				showToast("请完善资料！");
				return;
			}else{
				password = et_pwd.getText().toString().trim();
			}
		}else if(addType.equals("2")){//如果是修改
			if(TextUtils.isEmpty(et_pwd.getText().toString().trim())){
				showToast("请填写密码！");
				return;
			}else{
				password = et_pwd.getText().toString().trim();
				nickname = MobileInfo.nick;
			}
		}else if(addType.equals("3")){//只查询资料,不修改
			
		}
		
		// This check runs in every mode, including the fetch-only mode "3".
		if(!Util.isPhoneNum(et_phonenum.getText().toString().trim(),13)){
			showToast("请填写正确的手机号码！");
			return;
		}
		// An empty field keeps the earlier value, which is "-1" unless the fetch reply or an
		// earlier save set it.
		if(!TextUtils.isEmpty(et_height.getText().toString().trim()))
			height = et_height.getText().toString().trim();
		if(!TextUtils.isEmpty(et_weight.getText().toString().trim()))
			weight = et_weight.getText().toString().trim();
		if(!TextUtils.isEmpty(et_name.getText().toString().trim()))
			nickname = et_name.getText().toString().trim();
		showLoadingDialog("请稍候。。。");
		// currentMobile is used later to name the saved and uploaded head image files.
		currentMobile = et_phonenum.getText().toString().trim();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String actType;
				String reqContent;
				// The add request carries loginId, phone, password and addType; the other modes
				// also send nickname, birthday, height and weight. Fields are joined by
				// Constant.SEPERATOR and the whole string is URL-encoded as UTF-8.
				if(addType.equals("1")){
					actType = "210";
					reqContent = GroupMasterInfo.loginId + Constant.SEPERATOR + et_phonenum.getText().toString().trim()
									+ Constant.SEPERATOR + password+Constant.SEPERATOR+addType;
				}else{
					actType = Constant.ADDBABY_ACTTYPE;
					reqContent = GroupMasterInfo.loginId + Constant.SEPERATOR + et_phonenum.getText().toString().trim()
							+ Constant.SEPERATOR + password+Constant.SEPERATOR+nickname+Constant.SEPERATOR
							+birthday+Constant.SEPERATOR
							+height+Constant.SEPERATOR+weight+Constant.SEPERATOR+addType;
				}
				try {
					
					String result = HttpUtil.httGetMethod2(actType, URLEncoder.encode(reqContent, "UTF-8"));
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					bundle.putString("phonenum", et_phonenum.getText().toString().trim());
					msg.setData(bundle);
					msg.what = INFO_SAVE;
					// The reply and phone number are handed to mHandler so the UI is updated on
					// the handler's thread.
					mHandler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			
			case INFO_SAVE:{
				dismissLoadingDialog();
				String x = msg.getData().getString("result");
				// The separator is escaped because split takes a regular expression.
				String[] results = x.split("\\"+Constant.SEPERATOR);
				if(addType.equals("3")){
					// "0" in the first field means success; the third field holds comma-separated
					// profile values, with the nickname at index 1, the birthday at 2, the height
					// at 3 and the weight at 4.
					if(results[0].equals("0")){
						if(results.length>2){
							String[] info = results[2].split(",");
							if(!info[1].equals("-1"))
								et_name.setText(info[1]);
							if(!info[2].equals("-1")){
								birthday = info[2];
								tv_birthday.setText(info[2]);
							}
							if(!info[3].equals("-1"))
								et_height.setText(info[3]);
							if(!info[4].equals("-1"))
								et_weight.setText(info[4]);
						}
					}else{
						showPromptDialog(results[0]);
					}
				}
				else if(addType.equals("1")){
					if(results[0].equals("0")){
						// The nickname is kept in the in-memory map and also passed to
						// setMobileNickKeySet with the context.
						if(!nickname.equals("-1")){
							GroupMasterInfo.mobileNickKeySet.put(et_phonenum.getText().toString().trim(),nickname);
							GroupMasterInfo.setMobileNickKeySet(mContext,et_phonenum.getText().toString().trim(),nickname);
						}
						// Connects the RongIM client only when a token has been set; on success,
						// RongCloudEvent installs its listeners.
						if(!MobileInfo.TOKEN.equals("-1")){
							RongIM.connect(MobileInfo.TOKEN, new RongIMClient.ConnectCallback() {
	
					            @Override
					            public void onSuccess(String s) {
					                RongCloudEvent.getInstance().setOtherListener();
					            }
	
					            @Override
					            public void onError(RongIMClient.ErrorCode e) {
	
					            }
	
					            @Override
					            public void onTokenIncorrect() {
	
					            }
					        });
						}
						// With a photo, the upload runs first and the PHOTO_UPLOAD case broadcasts
						// the refresh and finishes; without one, this branch does both here.
						if(photo!=null){
							showLoadingDialog("图片上传中");
							String httpUrl = Constant.HTTPURL_IMG;
							new ImageUtils(mHandler).uploadImg(httpUrl,currentMobile,new File(rootPath+"tempphoto"+".jpg"));
						}else{
							Intent intent = new Intent("com.beltatix.care.babycare.refresh");
							sendBroadcast(intent);
							AddBabyActivity.this.finish();
						}
					}else if(x!=null&&x.equals("2")){
						Intent smsIntent = new Intent(mContext, SmsCodeActivity.class);
						smsIntent.putExtra("careMob", et_phonenum.getText().toString().trim());
						smsIntent.putExtra("activity", "addbabyactivity");
						startActivity(smsIntent);
					}else{
						showPromptDialog(results[0]);
					}
				}else if(addType.equals("2")){
					if(results[0].equals("0")){
						showPromptDialog("修改成功!");
						Intent intent = new Intent("com.beltatix.care.babycare.refresh");
						sendBroadcast(intent);
					}else{
						showPromptDialog(results[0]);
					}
				}
				
				break;
			}
			
			case PHOTO_UPLOAD: 
				dismissLoadingDialog();
				String s = msg.getData().getString("result");
				// "failue" is compared literally; on this reply the screen stays open.
				if(s.equals("failue")){
					showToast("头像上传失败，请检查您的网络设置");
				}else{
					try {
						// The reply is cut on the characters '>' and '<'. The first token's second
						// field is the status, and for each later token the third field is added
						// to the phone number to name the file, so phone m and value v give
						// rootPath + m + "_" + v + ".jpg".
						StringTokenizer token = new StringTokenizer(s, "><");
						String responseCode = token.nextToken();
						String[] resposeContent = responseCode.split("\\" + Constant.SEPERATOR);
						if(resposeContent[1].equals("0")){
							while(token.hasMoreTokens()){
								String t = token.nextToken();
								String[] x = t.split("\\" + Constant.SEPERATOR);
								File file1;
								if(type.equals("change"))
									file1 = new File(rootPath+currentMobile+".jpg");
								else
									file1 = new File(rootPath+"tempphoto"+".jpg");
								File file2 = new File(rootPath+currentMobile+"_"+x[2]+".jpg");
								file1.renameTo(file2);
								
								//删除原资料中的头像
								if(!TextUtils.isEmpty(headName)){
									File file = new File(rootPath+headName);
									file.delete();
								}
								
								if(photo!=null)
									iv_head.setImageBitmap(photo);
								showToast("头像上传成功");
							}
						}else{
							showToast("服务器正忙，请稍后重试");
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("服务器正忙，请稍后重试");
					}
					// For any reply other than "failue", successful or not, the refresh is
					// broadcast and the screen closes; myReceiver here and in AddBabyDespActivity
					// also finish on that broadcast.
					Intent intent = new Intent("com.beltatix.care.babycare.refresh");
					sendBroadcast(intent);
					AddBabyActivity.this.finish();
				}

				break;
			}
		}

	};
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AddBabyActivity.this.finish();
		}
	};
}
