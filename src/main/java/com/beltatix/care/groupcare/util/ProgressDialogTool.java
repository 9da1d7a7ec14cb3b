package com.beltatix.care.groupcare.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局的进度框：同一时间只显示一个
 */
public class ProgressDialogTool {
	private static ProgressDialog progressDialog;

	public static void startProgressDialog(Context context, String message) {
		stopProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCanceledOnTouchOutside(false);
		try {
			progressDialog.show();
		} catch (RuntimeException e) {
			// 非界面 Context 时不能显示
			e.printStackTrace();
		}
	}

	public static void stopProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
