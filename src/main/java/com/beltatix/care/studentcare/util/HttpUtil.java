package com.beltatix.care.studentcare.util;

import android.content.Context;

import com.beltatix.care.babycare.model.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 学生端的请求：与守护宝的 HttpUtil 同一接口地址，但返回服务器的原始应答（由 Formatter 解析），通信失败时返回 "error"
 */
public class HttpUtil extends com.beltatix.care.babycare.util.HttpUtil {

	public HttpUtil(Context context) {
	}

	public static String httGetMethod(String actType, String reqContent) {
		String result = "error";
		try {
			HttpURLConnection conn = getURLConnection(Constant.HTTPURL + "?actType=" + actType + "&reqContent=" + reqContent);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(1000 * 60);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				for (int n; (n = in.read(b)) > 0;) {
					out.write(b, 0, n);
				}
				in.close();
				result = out.toString("UTF-8");
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
