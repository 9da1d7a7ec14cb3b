package com.beltatix.care.babycare.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.babycare.util.HttpUtil;
import com.beltatix.care.babycare.view.AlertDialog;

/**
 * 界面基类：标题栏（返回、标题、右侧按钮）、加载框、提示框
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected Context mContext;
	protected TextView tv_Title;
	protected Button btn_right;
	protected ImageView img_save;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	/** 初始化标题栏，子类在 setContentView 之后调用 */
	public void initTitle() {
		tv_Title = (TextView) findViewById(R.id.NavigateTitle);
		btn_right = (Button) findViewById(R.id.save);
		img_save = (ImageView) findViewById(R.id.img_save);
		View back = findViewById(R.id.back);
		if (back != null) {
			back.setOnClickListener(this);
		}
		if (btn_right != null) {
			btn_right.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	/** 弹出提示信息 */
	public void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	/** 可取消的加载框 */
	public void showLoadingDialog(String msg) {
		showNoCancelLoadingDialog(msg, true);
	}

	/** 加载框，cancelable 为 false 时返回键不能取消 */
	public void showNoCancelLoadingDialog(String msg, boolean cancelable) {
		dismissLoadingDialog();
		View v = LayoutInflater.from(this).inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		spaceshipImage.setBackgroundResource(R.anim.search_progress);
		((AnimationDrawable) spaceshipImage.getBackground()).start();
		((TextView) v.findViewById(R.id.tipTextView)).setText(msg);
		loadingDialog = new Dialog(this, R.style.loading_dialog);
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		if (!isFinishing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	/** 只有“确定”按钮的提示框 */
	public void showPromptDialog(String msg) {
		new AlertDialog(this).builder().setMsg(msg)
				.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	/** 后台把设置发给服务器：成功时提示并关闭界面，否则提示出错原因或服务器的应答 */
	protected void saveSetting(final String actType, final String reqContent) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String result = (String) msg.obj;
				String show = HttpUtil.getResult(result);
				if (!show.equalsIgnoreCase("success")) {
					showToast(show);
				} else if (result.equalsIgnoreCase("0")) {
					showToast("设置成功");
					finish();
				} else {
					showPromptDialog(result);
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.obtainMessage(0, HttpUtil.httGetMethod(actType, reqContent)).sendToTarget();
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		super.onDestroy();
	}
}
