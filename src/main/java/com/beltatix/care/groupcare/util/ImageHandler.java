package com.beltatix.care.groupcare.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.beltatix.care.groupcare.model.GroupMasterInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像下载完成后（TencentHeadImage 发来 type 为 "tencentHead" 的消息），把 GroupMasterInfo.head 显示到构造时给的 ImageView
 */
public class ImageHandler extends Handler {

	private ImageView iv;

	public ImageHandler(ImageView iv) {
		this.iv = iv;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		if ("tencentHead".equals(b.getString("type")) && GroupMasterInfo.head != null && iv != null) {
			iv.setImageBitmap(GroupMasterInfo.head);
		}
	}

	/** 把头像保存为 path/fileName.format（png 或 jpg） */
	public static void SaveBitmapAsFile(Bitmap bitmap, String path, String fileName, String format) throws IOException {
		if (bitmap == null) {
			return;
		}
		File dir = new File(path);
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, fileName + "." + format));
		try {
			bitmap.compress("png".equalsIgnoreCase(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}
}
