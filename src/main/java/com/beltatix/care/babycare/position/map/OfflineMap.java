/*
 * Shows the offline map screen with no window title bar and sets the inherited title view's
 * heading.
 */
package com.beltatix.care.babycare.position.map;

import android.os.Bundle;
import android.view.Window;

import com.beltatix.care.R;
import com.beltatix.care.babycare.main.BaseActivity;

public class OfflineMap extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title flag must be requested before content is set, so it comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offlinemap_new);
		setView();
	}

	public void setView() {
		initTitle();
		tv_Title.setText("离线地图");
	}

}
