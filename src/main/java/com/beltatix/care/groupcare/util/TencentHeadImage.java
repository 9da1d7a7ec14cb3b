/*
 * Loads a user's avatar bitmap on a background thread. It reads the bitmap from a file cache on
 * external storage when one exists, and otherwise downloads it and saves it there. The result goes
 * into the shared static GroupMasterInfo.head, and a message of type "tencentHead" is sent to the
 * ImageHandler when one was given. getHead starts the work.
 */
package com.beltatix.care.groupcare.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import com.beltatix.care.groupcare.model.GroupMasterInfo;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 类的备注说明：获取头像图片类
 * 本地已缓存则直接读取，否则从网络下载并保存到本地，结果赋值给GroupMasterInfo.head，
 * 并通过handler通知
 * 返回参数: type,其值为自定义"tencentHead"
 * 
 */
public class TencentHeadImage {

   
	/**
	 * Null when built with the one-argument constructor; in that case the result is still stored,
	 * but no message is sent.
	 */
	private ImageHandler myHandler;
	
	Context ctx;
	private String headMapUrl; // 头像url
	private Bitmap headMap = null; // 头像图片
	
	/**
	 * 
	 * @Constructor：
	 * @备注： 初始化，保存头像url及handler
	 * 
	 * */
	public TencentHeadImage(String url,ImageHandler myHandler){
		
		this.myHandler = myHandler;
		this.headMapUrl = url;
	
	}
	
	public TencentHeadImage(String url){
		
		this.headMapUrl = url;
	
	}
	
	public void getHead(){
		
		new Thread(image).start();
	}
	/**
	 * 获取头像图片Bitmap,以子线程实现
	 * */
	Runnable image = new Runnable() {

		@Override
		public void run() {

				// 头像文件保存格式
				String imageFormat = "png";
				String urlStr = headMapUrl;

				String fileName = headMapUrl.substring(0,
						headMapUrl.lastIndexOf('/'));
				fileName = fileName.substring(fileName.lastIndexOf('/') + 1,
						fileName.length());

				File head = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "ShouHuBao" + File.separator
						+ "Images" + File.separator + fileName + "."
						+ imageFormat);

				// A cached file is decoded with no network access; if decoding fails, headMap is
				// null.
				if (head.exists()) {

					headMap = BitmapFactory.decodeFile(head.getAbsolutePath());

				} else {
					// 创建网址url
					StringBuilder urlSb = new StringBuilder(urlStr);
					try {
						URL url = new URL(urlSb.toString());
						// 创建HttpURLConnection对象
						HttpURLConnection httpConnection = (HttpURLConnection) url
								.openConnection();
						httpConnection.setDoInput(true); // 打开头像图片下载流
						httpConnection.connect(); // 网络连接

						// 创建头像图片输入流
						InputStream is = httpConnection.getInputStream();
						// 创建头像图片Bitmap
						headMap = BitmapFactory.decodeStream(is);
						
						String path = Environment.getExternalStorageDirectory()
								+ File.separator + "ShouHuBao" + File.separator
								+ "Images";

						// Saves under the same directory, name and format that the existence check
						// above builds.
						ImageHandler.SaveBitmapAsFile(headMap, path,
								fileName, imageFormat);
						is.close();
						httpConnection.disconnect();

					} catch (Exception e) {

						// After a download failure, headMap keeps its earlier value (null for a
						// new instance), and the publishing code below still runs.
						e.printStackTrace();

					}
				}

			// Stored and reported as "OK" even when no bitmap was obtained.
			GroupMasterInfo.head = headMap;

			Message msg = new Message();
			Bundle b = new Bundle();				// 存放数据
			b.putString("result", "OK");
			b.putString("type", "tencentHead"); 	//添加数据类型
			msg.setData(b);
		
			if(myHandler != null){
				
				myHandler.sendMessage(msg);
			}
		}
	};
}
