/*
 * Reads a Sina Weibo profile reply from a message bundle and stores its avatar URL and name in
 * GroupMasterInfo. It then starts an avatar load into the activity's headIv view through
 * TencentHeadImage. Messages of any other type, or with a null or empty result, are ignored.
 */
package com.beltatix.care.groupcare.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.beltatix.care.R;
import com.beltatix.care.groupcare.model.GroupMasterInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboUserInfoHandler extends Handler {

	private String type;
	private String result;
	private Activity ctx;

	public WeiboUserInfoHandler(Activity ctx) {
		
		this.ctx = ctx;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		Bundle b = msg.getData();
		type = b.getString("type");
		result = b.getString("result");

		// A message without a "type" key throws NullPointerException here.
		if (type.equals("sinaWeiboUserInfo") && result != null && !result.equals("")) {

			ImageHandler ih = new ImageHandler((ImageView)ctx.findViewById(R.id.headIv));
			
			String sinaHeadUrl = "";
			try {
				JSONObject jso = new JSONObject(result);
				
				sinaHeadUrl = jso.getString("profile_image_url");
				
				System.out.println(jso.toString());
				
				GroupMasterInfo.headUrl = sinaHeadUrl;
				
				GroupMasterInfo.nickName = jso.getString("name");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}		
			// If "profile_image_url" is missing, sinaHeadUrl stays empty and no download starts;
			// if only "name" is missing, headUrl is already updated and the download still runs.
			if(!sinaHeadUrl.equals("")){
				TencentHeadImage th = new TencentHeadImage(GroupMasterInfo.headUrl, ih);
				th.getHead();
			}
		} 

	}

	public WeiboUserInfoHandler(Looper looper) {

	}

}
