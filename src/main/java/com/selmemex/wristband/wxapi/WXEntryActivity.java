package com.selmemex.wristband.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

/**
 * 微信分享的入口：分享时记下截图和截图的界面，微信分享完回到这里时释放它们
 */
public class WXEntryActivity extends Activity {

	private static Bitmap bmp;
	private static View view;

	public static void setImagePath(Bitmap bitmap) {
		bmp = bitmap;
	}

	public static void setView(View decorView) {
		view = decorView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
		if (view != null) {
			view.destroyDrawingCache();
		}
		bmp = null;
		view = null;
		finish();
	}
}
