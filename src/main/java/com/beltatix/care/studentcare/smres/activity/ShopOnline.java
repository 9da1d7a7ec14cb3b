package com.beltatix.care.studentcare.smres.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.beltatix.care.R;

/**
 * 在线购买：在应用内打开商城页面
 */
public class ShopOnline extends Activity implements OnClickListener {

	public static final String SHOP_URL = "http://shop.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_online);
		((TextView) findViewById(R.id.NavigateTitle)).setText("在线购买");
		findViewById(R.id.save).setVisibility(View.INVISIBLE);
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		WebView web = (WebView) findViewById(R.id.shop_web);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(SHOP_URL);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
