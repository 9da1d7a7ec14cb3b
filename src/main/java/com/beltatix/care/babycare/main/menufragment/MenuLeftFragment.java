/*
 * Runs a side menu fragment that shows the current device's nickname and head picture, opens other
 * screens and toggles a follow mode. Head pictures are cached under rootPath as
 * SUBMOBILE_time.jpg: getHeadImg scans that folder on a worker thread and posts PHOTO_Exit or
 * PHOTO_NOT_Exit to mHandler, which compares the cached time with MobileInfo.headTime and may
 * start downLoadImg, whose result comes back as PHOTO_DOWNLOAD. A new picture goes through camera
 * or gallery, then the system crop, is saved as SUBMOBILE.jpg and uploaded, and the reply arrives
 * as PHOTO_UPLOAD. The follow checkbox sends a request from a worker thread; its reply, a
 * 40-second wait loop and broadcasts from myReceiver together settle the loading dialog and the
 * checkbox.
 */
package com.beltatix.care.babycare.main.menufragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.addservice.AddServiceActivity;
import com.beltatix.care.babycare.main.MainActivity;
import com.beltatix.care.babycare.manage.ModPwd;
import com.beltatix.care.babycare.manage.SearchPeopleActivity;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.mycarecenter.BabyCenterActivity;
import com.beltatix.care.babycare.pedometer.PedometerActivity;
import com.beltatix.care.babycare.systemset.SystemSetActivity;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.util.ImageUtils;
import com.beltatix.care.babycare.util.Util;
import com.beltatix.care.babycare.view.ActionSheetDialog;
import com.beltatix.care.babycare.view.ActionSheetDialog.OnSheetItemClickListener;
import com.beltatix.care.babycare.view.ActionSheetDialog.SheetItemColor;
import com.beltatix.care.babycare.view.AlertDialog;
import com.beltatix.care.studentcare.misandroid.activity.MainTabActivity;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.studentcare.util.Info;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Acts as the click listener for every menu row, the head image and the follow checkbox, and
 * onClick dispatches on the view id.
 */
public class MenuLeftFragment extends Fragment implements OnClickListener {
	private Context mContext;
	private RelativeLayout layout_systemset, layout_addservice, layout_modpwd,
			layout_mylove, layout_shouhuan, layout_searchpeople, layout_didi,
			layout_pedometer;
	private TextView tv_nickname, tv_fllowdes;
	/** 回调 */
	CloseMenuCallBack callback;
	/**
	 * Request codes 1 to 3 are passed to startActivityForResult and matched again in
	 * onActivityResult.
	 */
	private final static int PHOTO_REQUEST_TAKEPHOTO = 1;
	private final static int PHOTO_REQUEST_GALLERY = 2;
	private final static int PHOTO_REQUEST_CUT = 3;
	/**
	 * Codes 4 to 9 are message types for mHandler, posted by worker threads and by the follow
	 * timer.
	 */
	private final static int PHOTO_Exit = 4;
	private final static int PHOTO_NOT_Exit = 5;
	private final static int PHOTO_UPLOAD = 6;
	private final static int PHOTO_DOWNLOAD = 7;
	private final static int FLLOWING = 8;
	private final static int DISMISS = 9;

	private ImageView iv_head;
	private Bitmap photo = null;
	/**
	 * Created on the first camera request as rootPath plus temp.jpg; onActivityResult reads it
	 * back for PHOTO_REQUEST_TAKEPHOTO.
	 */
	private File tempFile;
	/**
	 * Shared by the upload flow and the follow flow; createLoadingDialog replaces this field each
	 * time it runs.
	 */
	private Dialog loadingDialog;
	private String rootPath = Environment.getExternalStorageDirectory()
			+ "/ShouHuBao/head/";


	/**
	 * Written by the download thread and read on the handler thread in PHOTO_DOWNLOAD; recycled
	 * and cleared in onDestroyView.
	 */
	private Bitmap mServerBitmap;

	/**
	 * Name of the cached head file, such as SUBMOBILE_1700.jpg, or empty while getHeadImg scans;
	 * before a new name is stored here, the file under the old name is deleted.
	 */
	private String headName;
	/**
	 * Set from the scan result so that a failed download keeps the cached picture on screen
	 * instead of falling back to the default.
	 */
	private boolean isPhotoExit;

	private CheckBox cb_fllow;

	/**
	 * The follow wait loop adds one to currenttime per second and posts DISMISS when it reaches
	 * maxtime, so it gives up after about 40 seconds; isstart set to false ends the loop early.
	 */
	private int maxtime = 40;
	boolean isstart = true;
	private int currenttime = 0;

	/**
	 * Filled with start coordinates when the layout_didi row is clicked.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * Worker threads post their results here so that views, toasts and dialogs are touched only on
	 * the handler's thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PHOTO_DOWNLOAD:
				if (mServerBitmap != null) {
					iv_head.setImageBitmap(mServerBitmap);
					// A bitmap is passed with resource id 0; the no-picture paths pass null
					// together with the default drawable id.
					callback.changeImg(mServerBitmap, 0);
					if (Util.isSdCardExit()) {
						// The file is saved under the server time, so the next scan finds it and
						// the time comparison in PHOTO_Exit treats it as current; the previous
						// cached file is then deleted.
						Util.saveBitmap2file(mServerBitmap, rootPath
								+ MobileInfo.SUBMOBILE + "_"
								+ MobileInfo.headTime + ".jpg");
						if (!TextUtils.isEmpty(headName)) {
							File file = new File(rootPath, headName);
							file.delete();
						}
						headName = MobileInfo.SUBMOBILE + "_"
								+ MobileInfo.headTime + ".jpg";
					}
				} else {
					// With no downloaded bitmap, the default image appears only if no cached file
					// was already shown.
					if (!isPhotoExit) {
						iv_head.setImageResource(R.drawable.head_default);
						callback.changeImg(null, R.drawable.head_default);
					}
				}
				break;
			case PHOTO_UPLOAD:
				loadingDialog.dismiss();
				// The literal "failue" marks a failed upload; any other text is parsed as the
				// server reply.
				String result = msg.getData().getString("result");
				if (result.equals("failue")) {
					showToast("上传失败，请检查您的网络设置");
					break;
				}
				try {
					// The reply is split on the characters '>' and '<'. The first token's second
					// SEPERATOR field must be "0"; each later token carries the new picture time
					// at index 2. For example, with separator S, the token xSyS1700 renames
					// SUBMOBILE.jpg to SUBMOBILE_1700.jpg.
					StringTokenizer st = new StringTokenizer(result, "><");
					String resultCode = st.nextToken();
					if (resultCode.split("\\" + Constant.SEPERATOR)[1]
							.equals("0")) {
						while (st.hasMoreTokens()) {
							String tokenStr = st.nextToken();
							String[] res2 = tokenStr.split("\\"
									+ Constant.SEPERATOR);
							File from = new File(rootPath
									+ MobileInfo.SUBMOBILE + ".jpg");
							File to = new File(rootPath + MobileInfo.SUBMOBILE
									+ "_" + res2[2] + ".jpg");
							// Renaming gives the uploaded file the timed name that getHeadImg and
							// PHOTO_Exit expect to find and parse.
							from.renameTo(to);

							if (!TextUtils.isEmpty(headName)) {
								File file = new File(rootPath, headName);
								file.delete();
							}
							headName = MobileInfo.SUBMOBILE + "_" + res2[2]
									+ ".jpg";
							showToast("修改图片成功");
						}
						if (photo != null) {
							iv_head.setImageBitmap(photo);
							callback.changeImg(photo, 0);
						}
					} else {
						showToast("服务器正忙，请稍后重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("服务器正忙，请稍后重试");
				}
				break;
			case PHOTO_Exit:
				isPhotoExit = true;
				try {
					// For example, SUBMOBILE_1700.jpg gives "1700.jpg" after splitting on "_",
					// then 1700. A name without "_" throws and is caught, so no download is tried,
					// but the file is still shown below.
					long localTime = Long.parseLong(headName.split("_")[1]
							.split("\\.")[0]);
					if (!TextUtils.isEmpty(MobileInfo.headTime)
							&& !MobileInfo.headTime.equals("-1")) {
						long serverTime = Long.parseLong(MobileInfo.headTime);
						// A download starts only when the server copy is newer; local 1700 against
						// server 1800 downloads, while equal times keep the cache.
						if (serverTime > localTime) {
							downLoadImg(Constant.HTTPURL_IMG_DOWNLOAD
									+ MobileInfo.SUBMOBILE + ".jpg");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The cached file is shown at once even when a download has started;
				// PHOTO_DOWNLOAD replaces it later.
				Bitmap bmp = BitmapFactory.decodeFile(rootPath + headName);
				iv_head.setImageBitmap(bmp);
				callback.changeImg(bmp, 0);
				break;
			case PHOTO_NOT_Exit:
				isPhotoExit = false;
				// A headTime of "-1" or empty skips the download and shows the default picture.
				if (!MobileInfo.headTime.equals("-1")
						&& !TextUtils.isEmpty(MobileInfo.headTime)) {
					downLoadImg(Constant.HTTPURL_IMG_DOWNLOAD
							+ MobileInfo.SUBMOBILE + ".jpg");
				} else {
					iv_head.setImageResource(R.drawable.head_default);
					callback.changeImg(null, R.drawable.head_default);
				}
				break;
			case FLLOWING:
				String fllowing = msg.getData().getString("result");
				// "0" means the request was accepted, so the dialog and the one-second timer
				// thread start. Any other reply reverts the checkbox, because the click had
				// already toggled it: "1" shows a generic failure, and other text is shown as it
				// is.
				if (fllowing.equals("0")) {

					currenttime = 0;
					isstart = true;
					loadingDialog = createLoadingDialog("设备连接中，请稍候");
					loadingDialog.show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Runs until myReceiver clears isstart or currenttime reaches maxtime,
							// then posts DISMISS once.
							while (isstart) {
								if (currenttime == maxtime) {
									isstart = false;
									Message msg = new Message();
									msg.what = DISMISS;
									mHandler.sendMessage(msg);
								} else {
									currenttime++;
									try {
										new Thread();
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}

							}
						}
					}).start();

				} else {
					cb_fllow.setChecked(!cb_fllow.isChecked());
					if (fllowing.equals("1")) {
						Toast.makeText(mContext, "设置失败", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(mContext, fllowing, Toast.LENGTH_SHORT)
								.show();
					}
				}
				// The label follows the checkbox's final state, after any revert above.
				if (cb_fllow.isChecked()) {
					tv_fllowdes.setText("跟随功能已开启");
				} else {
					tv_fllowdes.setText("跟随功能已关闭");
				}
				break;
			case DISMISS:
				// Posted only by the timer when no device broadcast arrived within maxtime
				// seconds.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					Toast.makeText(mContext, "设备未连接", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Types "8-1" and "8-3" end the follow wait, and "8-3" also unchecks follow; a missing or
	 * other type reloads the nickname and head picture.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		public void onReceive(Context arg0, Intent arg1) {// 如果接收到别的指令

			String type = arg1.getStringExtra("type");
			if (type != null && (type.equals("8-1") || type.equals("8-3"))) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					// Clearing isstart stops the timer thread, so no late DISMISS closes a newer
					// dialog or shows a not-connected toast.
					isstart = false;
				}
				if (type.equals("8-3")) {
					Toast.makeText(mContext, "跟随功能已关闭", Toast.LENGTH_SHORT)
							.show();
					tv_fllowdes.setText("跟随功能已关闭");
					cb_fllow.setChecked(false);
				} else {
					Toast.makeText(mContext, "设备已连接", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				changeNickName();
				getHeadImg();
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_menu, container, false);
		initView(view);

		return view;
	}

	/**
	 * Re-applies the nickname and two rows on each return, since MobileInfo may have changed while
	 * other screens were open; the other rows are set only by refreshView.
	 */
	public void onResume() {
		changeNickName();
		if (MobileInfo.mobileType.equals("999")) {
			layout_systemset.setVisibility(View.GONE);
			layout_addservice.setVisibility(View.GONE);
		} else {
			layout_systemset.setVisibility(View.VISIBLE);
			layout_addservice.setVisibility(View.VISIBLE);
		}

		super.onResume();
	}

	/**
	 * layout_student is bound straight from the view and kept in no field.
	 */
	private void initView(View view) {
		layout_systemset = (RelativeLayout) view
				.findViewById(R.id.layout_systemset);
		layout_addservice = (RelativeLayout) view
				.findViewById(R.id.layout_addservice);
		layout_modpwd = (RelativeLayout) view.findViewById(R.id.layout_modpwd);
		layout_mylove = (RelativeLayout) view.findViewById(R.id.layout_mylove);
		layout_pedometer = (RelativeLayout) view
				.findViewById(R.id.layout_pedometer);
		layout_shouhuan = (RelativeLayout) view
				.findViewById(R.id.layout_shouhuan);
		layout_searchpeople = (RelativeLayout) view
				.findViewById(R.id.layout_searchpeople);
		tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		tv_fllowdes = (TextView) view.findViewById(R.id.tv_fllowdes);
		iv_head = (ImageView) view.findViewById(R.id.iv_head);
		cb_fllow = (CheckBox) view.findViewById(R.id.cb_fllow);
		tv_nickname.setText(MobileInfo.nick);

		layout_systemset.setOnClickListener(this);
		layout_addservice.setOnClickListener(this);
		layout_modpwd.setOnClickListener(this);
		layout_mylove.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		layout_pedometer.setOnClickListener(this);
		layout_shouhuan.setOnClickListener(this);
		cb_fllow.setOnClickListener(this);
		layout_searchpeople.setOnClickListener(this);

		layout_didi = (RelativeLayout) view.findViewById(R.id.layout_didi);
		layout_didi.setOnClickListener(this);
		view.findViewById(R.id.layout_student).setOnClickListener(this);
		// refreshView reads every bound field, so it must run after all findViewById calls.
		refreshView();

	}

	/**
	 * "999" hides system settings, add service and follow. Constant.MOBILE_GA366 shows the
	 * pedometer and password rows but leaves follow visibility untouched, and any other type hides
	 * pedometer, password and follow. The search row is shown only for type "24" when
	 * Info.isHasSerachPeople is "0".
	 */
	public void refreshView() {
		Log.e("tag", "refreshView...MobileInfo.mobileType="
				+ MobileInfo.mobileType);
		if (MobileInfo.mobileType.equals("999")) {
			layout_systemset.setVisibility(View.GONE);
			layout_addservice.setVisibility(View.GONE);
			cb_fllow.setVisibility(View.GONE);
			tv_fllowdes.setVisibility(View.GONE);
		} else {
			if (MobileInfo.mobileType.equals(Constant.MOBILE_GA366)) {
				layout_pedometer.setVisibility(View.VISIBLE);
				layout_modpwd.setVisibility(View.VISIBLE);
			} else {

				layout_pedometer.setVisibility(View.GONE);
				layout_modpwd.setVisibility(View.GONE);
				cb_fllow.setVisibility(View.GONE);
				tv_fllowdes.setVisibility(View.GONE);
			}

		}
		if (MobileInfo.mobileType.equals("24")
				&& Info.isHasSerachPeople.equalsIgnoreCase("0")) {
			layout_searchpeople.setVisibility(View.VISIBLE);
		} else {
			layout_searchpeople.setVisibility(View.GONE);
		}
	}

	public void setOnMenuCloseListener(CloseMenuCallBack listener) {
		this.callback = listener;
	}

	// 更改宝贝昵称
	public void changeNickName() {
		// For mobileType "999", a fixed text replaces the nickname.
		tv_nickname.setText(MobileInfo.nick);
		if (MobileInfo.mobileType.equals("999")) {
			tv_nickname.setText("未开通守护宝业务");
		}
	}

	// 获取头像
	public void getHeadImg() {
		// Does nothing without SUBMOBILE. The first file whose name starts with SUBMOBILE wins and
		// sends PHOTO_Exit; an empty folder, or reaching the last file with no match, sends
		// PHOTO_NOT_Exit.
		if (MobileInfo.SUBMOBILE != null) {
			headName = "";
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<File> list = Util.getAllFiles(new File(rootPath));
					if (list.size() != 0) {
						for (File f : list) {
							String filename = f.getName();
							if (filename.startsWith(MobileInfo.SUBMOBILE)) {
								headName = filename;
								mHandler.sendEmptyMessage(PHOTO_Exit);
								return;
							} else {
								// Compares references with the last list element, which is valid
								// because f comes from the same list.
								if (f == list.get(list.size() - 1)) {
									mHandler.sendEmptyMessage(PHOTO_NOT_Exit);
								}
							}

						}
					} else {
						mHandler.sendEmptyMessage(PHOTO_NOT_Exit);
					}
				}
			}).start();
		}
	}

	/**
	 * mContext and wifiManager are first set here, so methods that use them depend on this
	 * callback having run. The folder is created and the picture loaded only when the SD card is
	 * present.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		if (Util.isSdCardExit()) {
			File file = new File(rootPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			getHeadImg();
		}

		if (MobileInfo.headTimeStr != null) {
			// Entries from index 1 have the form number,time; the entry for SUBMOBILE with a time
			// other than "-1" sets headTime, e.g. "x,1700" sets "1700". The scan's messages are
			// handled on mHandler's looper, which, when that is the main thread, runs only after
			// this method returns.
			for (int i = 1; i < MobileInfo.headTimeStr.length; i++) {
				if (MobileInfo.headTimeStr[i].split(",")[0]
						.equals(MobileInfo.SUBMOBILE)) {
					if (!MobileInfo.headTimeStr[i].split(",")[1].equals("-1")) {
						MobileInfo.headTime = MobileInfo.headTimeStr[i]
								.split(",")[1];
					}
				}
			}
		}
		IntentFilter filter = new IntentFilter("com.beltatix.care.babycare.refresh");
		// Registered on the activity context; onDestroy unregisters it.
		mContext.registerReceiver(myReceiver, filter);

	}

	/** 弹出提示信息 */
	private void showToast(String content) {
		Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only requestCode picks the step and resultCode is never read, so each step checks for
		// the file or data it needs.
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			if (tempFile.exists()) {
				// A size of 200 requests a 200 by 200 crop.
				startPhotoZoom(Uri.fromFile(tempFile), 200);
			}
			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null) {
				startPhotoZoom(data.getData(), 200);
			}
			break;

		case PHOTO_REQUEST_CUT:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The crop returns the bitmap inline in the "data" extra because return-data
					// is true. It is saved under the untimed name that PHOTO_UPLOAD later renames.
					photo = bundle.getParcelable("data");
					Util.saveBitmap2file(photo, rootPath
							+ MobileInfo.SUBMOBILE + ".jpg");
					// createLoadingDialog stores the dialog in the field itself; an existing
					// dialog is reused with its old text.
					if (loadingDialog == null) {
						createLoadingDialog("图片上传中");
					}
					loadingDialog.show();
					String httpUrl = Constant.HTTPURL_IMG;
					// Given mHandler so the reply comes back as PHOTO_UPLOAD, which reads it from
					// the "result" key.
					ImageUtils imageUtils = new ImageUtils(mHandler);
					imageUtils.uploadImg(httpUrl, MobileInfo.SUBMOBILE,
							new File(rootPath + MobileInfo.SUBMOBILE + ".jpg"));
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 调用系统的裁剪
	 * 
	 * @param uri
	 * @param size
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// Asks for a square 1:1 crop of size by size pixels, returned as data to
		// PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高

		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Starts the frame animation and sets the text before building the dialog. Back can cancel it
	 * but an outside touch cannot. It assigns the loadingDialog field and also returns it.
	 */
	private Dialog createLoadingDialog(String msg) {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		spaceshipImage.setBackgroundResource(R.anim.search_progress);
		// 提示文字
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		// 加载动画
		AnimationDrawable frameAnimation = (AnimationDrawable) spaceshipImage
				.getBackground();
		if (!frameAnimation.isRunning()) {
			frameAnimation.start();
		}
		// 设置文字再加载动画后设置
		tipTextView.setText(msg);
		// 创建自定义样式dialog
		loadingDialog = new Dialog(mContext, R.style.loading_dialog);
		// 能否取消，点击空白处能否取消此dialog，这里不响应
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}

	// 通过URL获取网络图片的流
	private InputStream getImageStream(String path) {
		// Returns null on a non-200 response or any exception; only the connect step has the 5000
		// ms limit.
		InputStream is = null;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * 下载图片
	 */
	public void downLoadImg(final String url) {

		// A null stream or undecodable data leaves mServerBitmap null, which PHOTO_DOWNLOAD treats
		// as no server picture.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 根据URL获取输入流
				InputStream is = getImageStream(url);
				// 根据输入流得到Bitmap对象
				mServerBitmap = BitmapFactory.decodeStream(is);
				// 在UI主线程里面显示图片
				mHandler.sendEmptyMessage(PHOTO_DOWNLOAD);

			}
		}).start();

	}

	/**
	 * Releases both bitmaps with the view, and nulls them so later checks see no bitmap.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		if (photo != null) {
			photo.recycle();
			photo = null;
		}
		if (mServerBitmap != null) {
			mServerBitmap.recycle();
			mServerBitmap = null;
		}

	}

	public void onDestroy() {

		super.onDestroy();
		mContext.unregisterReceiver(myReceiver);
	}

	/**
	 * The button's listener does nothing itself.
	 */
	public void showPromptDialog(String msg) {
		new AlertDialog(mContext).builder().setMsg(msg)
				.setNegativeButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		// Branches that call setClass reuse this default intent; the others replace it.
		Intent intent = new Intent();
		switch (v.getId()) {
		// Both choices need the SD card, since the photo and the crop result are stored under
		// rootPath.
		case R.id.iv_head:
			// 点击头像
			new ActionSheetDialog(mContext).builder().setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("拍照", SheetItemColor.Blue, new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									if (!Util.isSdCardExit()) {
										Toast.makeText(mContext, "SD卡不存在！",Toast.LENGTH_SHORT).show();
										return;
									}
									if (tempFile == null) {
										tempFile = new File(rootPath + "temp.jpg");
									}
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
									startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
								}
							})
					.addSheetItem("从手机相册选择", SheetItemColor.Blue,  new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									if (!Util.isSdCardExit()) {
										Toast.makeText(mContext, "SD卡不存在！",Toast.LENGTH_SHORT).show();
										return;
									}
									Intent intent = new Intent(Intent.ACTION_PICK, null);
									intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
									startActivityForResult(intent,PHOTO_REQUEST_GALLERY);
								}
							}).show();

			break;

		case R.id.layout_mylove:
			intent = new Intent(mContext, BabyCenterActivity.class);
			// The extra is the class's toString form, "class " followed by the full name.
			intent.putExtra("fromActivity", MainActivity.class.toString());
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			callback.closeMenu();
			break;

		case R.id.layout_systemset:
			intent.setClass(getActivity(), SystemSetActivity.class);
			mContext.startActivity(intent);
			callback.closeMenu();
			break;
		case R.id.layout_pedometer:
			intent = new Intent(mContext, PedometerActivity.class);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			callback.closeMenu();
			break;
		case R.id.layout_addservice:
			intent.setClass(getActivity(), AddServiceActivity.class);
			mContext.startActivity(intent);
			callback.closeMenu();
			break;
		case R.id.layout_modpwd:

			intent.setClass(getActivity(), ModPwd.class);
			startActivity(intent);
			callback.closeMenu();
			break;
		case R.id.layout_shouhuan:
			// Below SDK 18 only a prompt is shown and the menu stays open.
			if (Util.getSDKVersionNumber() < 18) {
				showPromptDialog("该手机不支持手环");
			} else {
				intent = new Intent();
				intent.setClassName(getActivity(),
						"com.selmemex.max.splash.SplashActivity");
				String WECHAT_ID = "YOUR_WECHAT_APP_ID";
				intent.putExtra("wechatID", WECHAT_ID);
				startActivity(intent);
				
				callback.closeMenu();

			}
			break;
		case R.id.layout_searchpeople:
			intent.setClass(getActivity(), SearchPeopleActivity.class);
			startActivity(intent);
			callback.closeMenu();
			break;
		case R.id.layout_student:
			intent.setClass(getActivity(), MainTabActivity.class);
			startActivity(intent);
			callback.closeMenu();
			break;
		case R.id.layout_didi:
			// By this mapping pos[1] holds latitude and pos[0] longitude; the values go only into
			// map, and no screen opens and the menu stays open.
			String lat = String.valueOf(MobileInfo.pos[1]);
			String lng = String.valueOf(MobileInfo.pos[0]);
			Log.e("tag", "lat=" + lat + ",lng=" + lng);
			map.put("fromlat", lat);
			map.put("fromlng", lng);
			map.put("biz", "1");
			map.put("maptype", "soso");
			break;
		case R.id.cb_fllow:
			// The click has already toggled the box, so when the hotspot is off it is toggled back
			// and the request is skipped; the dialog opens the system airplane mode settings
			// screen.
			if (!isApEnabled()) {
				cb_fllow.setChecked(!cb_fllow.isChecked());
				new AlertDialog(mContext).builder().setTitle("打开热点").setMsg("您热点尚未打开，先去打开您的热点？")
						.setPositiveButton("确定打开", new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										Settings.ACTION_AIRPLANE_MODE_SETTINGS);
								startActivity(intent);
							}
						}).setNegativeButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
				return;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					String httpReply = "0";
					// The request joins loginId, SUBMOBILE, flag ("1" when now checked), the wifi
					// MAC, 0, -1 and -1 with SEPERATOR under actType 6001; the reply returns as
					// FLLOWING.
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					String wifiMAC = wifiInfo.getMacAddress();
					String actType = "6001";
					String flag = "0";
					if (cb_fllow.isChecked()) {
						flag = "1";
					}
					String reqContent = GroupMasterInfo.loginId
							+ Constant.SEPERATOR + MobileInfo.SUBMOBILE
							+ Constant.SEPERATOR + flag + Constant.SEPERATOR
							+ wifiMAC + Constant.SEPERATOR + 0
							+ Constant.SEPERATOR + -1 + Constant.SEPERATOR
							+ -1;
					httpReply = HttpUtil.httGetMethod(actType, reqContent);
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("result", httpReply);
					msg.setData(bundle);
					msg.what = FLLOWING;
					mHandler.sendMessage(msg);
				}
			}).start();

			break;
		}

	}

	/**
	 * closeMenu follows each navigation; changeImg gets either a bitmap with id 0 or null with a
	 * drawable id.
	 */
	public interface CloseMenuCallBack {
		void closeMenu();

		void changeImg(Bitmap mServerBitmap, int reid);
	}

	// WIFI热点开关
	WifiManager wifiManager;
	/**
	 * Compared with the value returned by the hidden getWifiApState method; 14 also serves as the
	 * fallback when that call fails.
	 */
	public static final int WIFI_AP_STATE_DISABLING = 10;
	public static final int WIFI_AP_STATE_DISABLED = 11;
	public static final int WIFI_AP_STATE_ENABLING = 12;
	public static final int WIFI_AP_STATE_ENABLED = 13;
	public static final int WIFI_AP_STATE_FAILED = 14;

	// 检查热点开关状态（通过反射调用隐藏接口）
	public int getWifiApState(Context context) {
		try {
			int tmp;
			// Any reflection failure, such as a missing method, returns WIFI_AP_STATE_FAILED,
			// which isApEnabled treats as off.
			Method method = wifiManager.getClass().getMethod("getWifiApState");
			tmp = ((Integer) method.invoke(wifiManager)).intValue();
			return tmp;
		} catch (Exception e) {
			return WIFI_AP_STATE_FAILED;
		}
	}

	// 检查wifi热点是否开启
	public boolean isApEnabled() {
		int wifistate = getWifiApState(mContext);
		// A hotspot that is still enabling already counts as on.
		if (WIFI_AP_STATE_ENABLING == wifistate
				|| WIFI_AP_STATE_ENABLED == wifistate) {
			return true;
		} else {
			return false;
		}
	}
}
