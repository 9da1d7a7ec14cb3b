/* Stand-in for the old WeChat SDK's WXImageObject (not served by any registry): the shared picture, kept as PNG bytes. */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.platformtools.Util;

public class WXImageObject {

	public byte[] imageData;

	public WXImageObject(Bitmap bmp) {
		imageData = Util.bmpToByteArray(bmp, false);
	}
}
