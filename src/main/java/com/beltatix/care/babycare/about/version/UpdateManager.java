package com.beltatix.care.babycare.about.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.APKDownloadService;
import com.beltatix.care.babycare.util.HttpUtil;

/**
 * 版本更新：向服务器查询版本，有新版本时提示更新，确认后由 APKDownloadService 下载安装包
 */
public class UpdateManager {

	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/** 检查版本，请求内容为当前版本号 */
	public void checkUpdateInfo(Context context) {
		mContext = context;
		final String version = context.getString(R.string.current_version);
		new Thread(new Runnable() {
			public void run() {
				String result = HttpUtil.httGetMethod(Constant.VERSION_ACTYPE, version);
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			String show = HttpUtil.getResult(result);
			if (!show.equalsIgnoreCase("success")) {
				Toast.makeText(mContext, show, Toast.LENGTH_SHORT).show();
			} else if (!"0".equals(result)) {
				Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
			} else if (MobileInfo.versionInfo.getVersionMod().equalsIgnoreCase(Constant.VERSION_NEW)) {
				showNoticeDialog();
			} else {
				Toast.makeText(mContext, "现在已经是最新版本" + mContext.getString(R.string.current_version),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void showNoticeDialog() {
		StringBuilder sb = new StringBuilder("发现新版本" + MobileInfo.versionInfo.getVersionNew());
		String[] notes = VersionUtil.parseContentVerNote(MobileInfo.versionInfo.getVersionContent());
		if (notes != null) {
			for (String note : notes) {
				sb.append("\n").append(note);
			}
		}
		new AlertDialog.Builder(mContext).setTitle("软件版本更新").setMessage(sb.toString())
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mContext.startService(APKDownloadService.createIntent(mContext,
								Constant.downloadUrl + MobileInfo.apkFile));
						Toast.makeText(mContext, "正在后台下载新版本", Toast.LENGTH_SHORT).show();
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
