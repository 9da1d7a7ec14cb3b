/*
 * Decides whether to announce a new version and shows a dialog built from the shared
 * MobileInfo.versionInfo. isNewVersion checks the version mode and the version already announced.
 * newDialog builds its message through parseContVerNot, which turns the semicolon-separated
 * version content into HTML lines.
 */
package com.beltatix.care.babycare.about.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.widget.Toast;

import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.util.Util;

public class VersionUtil {

	/**
	 * Splits on ';', so "fix a;fix b" gives two items. Null input returns null, which
	 * parseContVerNot reports as empty content.
	 */
	public static String[] parseContentVerNote(String content) {
		String[] retStr = null;
		if (content == null) {
			System.out.println("内容为空");
			return null;
		}

		retStr = content.split(";");

		return retStr;
	}

	/**
	 * versionNN is the version already announced. If it matches getVersionNew, only a toast
	 * appears; an empty or different value opens the dialog.
	 */
	public static void isNewVersion(Context context, String versionNN) {
		if (MobileInfo.versionInfo.getVersionMod().equalsIgnoreCase(Constant.VERSION_NEW)) {
			if (!Util.isEmpty(versionNN)
					&& MobileInfo.versionInfo.getVersionNew().equalsIgnoreCase(versionNN)) {
				Toast.makeText(context, "已经提醒", Toast.LENGTH_SHORT).show();
			} else {
				newDialog(context);
			}
		} else {
			Toast.makeText(context, "版本没有更新", Toast.LENGTH_SHORT).show();
		}
	}

	public static void newDialog(Context context) {
		String note = parseContVerNot(context);
		if (note == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(Html.fromHtml(note)).setTitle("新版本提示")
				.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();

		alert.show();
	}

	/***
	 * 得到版本说明项
	 */
	private static String parseContVerNot(Context context) {

		// With version "2.0" and content "fix a;fix b", the message is "2.0<br>fix a</br><br>fix
		// b</br><p>" followed by Constant.downloadUrl.
		String[] combo = parseContentVerNote(MobileInfo.versionInfo
				.getVersionContent());
		StringBuilder sb = null;
		if (combo != null) {
			sb = new StringBuilder();
			sb.append(MobileInfo.versionInfo.getVersionNew());
			for (String item : combo) {
				sb.append("<br>" + item + "</br>");
			}
			sb.append("<p>" + Constant.downloadUrl);
		} else {
			Toast.makeText(context, "收到内容为空", Toast.LENGTH_SHORT).show();
			return null;
		}

		return sb.toString();
	}
}
