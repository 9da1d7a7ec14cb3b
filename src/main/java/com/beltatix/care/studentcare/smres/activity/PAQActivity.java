package com.beltatix.care.studentcare.smres.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.util.ApplicationUtil;

/**
 * 常见问题
 */
public class PAQActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ApplicationUtil.getInstance().addActivity(this);
		setContentView(R.layout.activity_text);
		ProductIntroActivity.show(this, "常见问题", R.string.paq);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
