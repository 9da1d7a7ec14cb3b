package com.selmemex.max.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selmemex.max.been.MResource;

import java.lang.reflect.Field;

public class DialogHelper {

	/** 新建一个进度框，由调用者 show() */
	public static ProgressDialog showProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		return dialog;
	}

	public static void hideDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.hide();
		}
	}

	public static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static AlertDialog showAlertDialog_2(Context context, String title, String message,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(MResource.getString(context, "Commit"), positiveListener)
				.setNegativeButton(MResource.getString(context, "Cancel"), negativeListener)
				.show();
	}

	/** 点击按钮后是否关闭对话框：close 为 false 时对话框保持显示 */
	public static void closeDialogByClickButton(DialogInterface dialog, boolean close) {
		try {
			Field field = Dialog.class.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, close);
		} catch (Exception e) {
			Log.w("DialogHelper", "closeDialogByClickButton: " + e);
		}
		if (close) {
			dialog.dismiss();
		}
	}
}
