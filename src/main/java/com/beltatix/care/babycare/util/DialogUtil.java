package com.beltatix.care.babycare.util;

import android.content.Context;
import android.view.View;

import com.beltatix.care.babycare.view.AlertDialog;

/**
 * 提示框：体验账号的功能说明、操作结果
 */
public class DialogUtil {
	private Context context;

	public DialogUtil(Context context) {
		this.context = context;
	}

	/** 带标题的说明框 */
	public void show(String msg) {
		new AlertDialog(context).builder().setTitle("提示").setMsg(msg)
				.setNegativeButton("知道了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	/** 通用样式的结果提示框 */
	public void showComStyle(String msg) {
		new AlertDialog(context).builder().setMsg(msg)
				.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}
}
