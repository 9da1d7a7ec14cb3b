package com.beltatix.care.studentcare.smres.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.util.ApplicationUtil;

/**
 * 产品介绍
 */
public class ProductIntroActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ApplicationUtil.getInstance().addActivity(this);
		setContentView(R.layout.activity_text);
		show(this, "产品介绍", R.string.product_intro);
	}

	/** 标题栏和正文，返回键关闭界面（常见问题界面同用） */
	static void show(Activity activity, String title, int text) {
		((TextView) activity.findViewById(R.id.NavigateTitle)).setText(title);
		((TextView) activity.findViewById(R.id.tv_content)).setText(text);
		activity.findViewById(R.id.back).setOnClickListener((View.OnClickListener) activity);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
