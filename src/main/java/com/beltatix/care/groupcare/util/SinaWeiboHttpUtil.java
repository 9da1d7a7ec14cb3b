/*
 * Sends HTTP requests to a Weibo web API with Apache HttpClient and returns the reply as a
 * JSONObject that carries a "result" key set to "success" or "error". The GET helper builds its
 * URL from a fixed API base, a resource path and a ready-made query string. The POST helper takes
 * a full URL and turns a parameter map into a JSON body. Both read the body into a string, parse
 * it and then add the result flag. Both are static synchronized on the class, so only one call of
 * either runs at a time, and neither uses its Context argument.
 */
package com.beltatix.care.groupcare.util;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @备注： 类的备注说明：Http请求工具
 * 
 */

public class SinaWeiboHttpUtil {

	/**
	 * method：httpGetMethod
	 * 
	 * @param 参数说明：
	 *            {resPath...资源在官方的路径，
	 *            urlParams...资源的请求参数(eg:access_token=ewr12ad54&&page=1)}；
	 * @返回结果：JSONObject；
	 * @return:{"result":"error"}//失败时返回
	 * 
	 *               {"result":"success"...响应属性内容(官方资源不同，属性内容也不同)}//成功时返回
	 * 
	 */
	public synchronized static JSONObject httpGetMethod(Context context,
			String resPath, String urlParams) {

		// Starts empty so an error path can add "result" to it; it is replaced by the parsed reply
		// only after the whole body has been read.
		JSONObject jsonResult = new JSONObject();

		InputStreamReader reader = null;

		try {
			
			HttpClient httpclient = new DefaultHttpClient();

			String url = "https://api.weibo.com/2/" + resPath + "?" + urlParams;

			HttpGet httpGet = new HttpGet(url);

			HttpResponse response = httpclient.execute(httpGet);

			// 获得响应的状态码,若响应码为错误则直接作为错误参数返回，否则继续处理
			int resultCode = response.getStatusLine().getStatusCode();

			// Any status other than 200, including other 2xx codes, returns {"result":"error"} at
			// once without reading the body; the finally block still runs, with reader still null.
			if (200 != resultCode) {
				jsonResult.put("result", "error");
				return jsonResult;
			}

			InputStream is = response.getEntity().getContent();

			reader = new InputStreamReader(is);

			StringBuffer sb = new StringBuffer();
			int len = -1;
			while ((len = reader.read()) > 0) {
				sb.append((char) len);
			}

			String strResult = sb.toString();
			
			System.out.println(strResult);
			
			// Parsing replaces jsonResult; because "success" is then added to the reply itself, a
			// reply field named result is overwritten.
			jsonResult = new JSONObject(strResult);

			jsonResult.put("result", "success");

		} catch (Exception e) {
			// Network errors, a null entity and a body that is not a JSON object all end here,
			// where the original empty object gets only the error flag.
			e.printStackTrace();
			try {
				jsonResult.put("result", "error");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} finally {

			// Closing the reader also closes the entity stream it wraps; on the early non-200
			// return there is no reader to close.
			if (null != reader) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		return jsonResult;
	}

	/**
	 * method：httpPostMethod
	 * 
	 * @param 参数说明：
	 *            {resPath...资源在官方的路径(全路径)，
	 *            urlParams...资源请求参数集合，以json格式字符串作为请求体发送}
	 *            
	 * @返回结果：JSONObject；
	 * @return:{"result":"error"}//失败时返回
	 * 
	 *               {"result":"success"...响应属性内容(官方资源不同，属性内容也不同)}//成功时返回
	 * 
	 */
	public synchronized static JSONObject httpPostMethod(Context context,
			String resPath, Map<String, Object> urlParams) {

		JSONObject jsonResult = new JSONObject();

		InputStreamReader reader = null;

		try {

			HttpClient httpclient = new DefaultHttpClient(); // 实例化
			
			// resPath is used as the whole URL here, unlike the GET helper, which adds the API
			// base.
			String url = resPath;

			HttpPost httpPost = new HttpPost(url);

			JSONObject jso = new JSONObject();

			// Each map entry becomes one top-level JSON field; a null map throws
			// NullPointerException, which the catch turns into {"result":"error"}.
			Iterator<Map.Entry<String, Object>> it = urlParams.entrySet()
					.iterator();
			while (it.hasNext()) {

				Map.Entry<String, Object> entry = it.next();

				jso.put(entry.getKey(), entry.getValue());
			}
			String jsonBody =  jso.toString();
			
			StringEntity entity = new StringEntity(jsonBody);
			
			httpPost.setEntity(entity);
			// setHeader replaces any earlier header with the same name, so the second User-Agent
			// set below is the one sent.
			httpPost.setHeader("User-Agent", "ZTEN909");
			httpPost.setHeader("Content-Type",  "multipart/form-data");
			httpPost
					.setHeader(
							"User-Agent",
							"Opera/9.80 (Windows NT 6.1; Edition Next) Presto/2.12.378 Version/12.50");
			httpPost.setHeader("Host", "open.weibo.com");
			httpPost
					.setHeader("Accept",
							"ext/html, application/xml;q=0.9, application/xhtml+xml, image/png, image/webp, image/jpeg, image/gif, image/x-xbitmap, */*;q=0.1");
			httpPost.setHeader("Accept-Language", "zh-CN,zh;q=0.9,en;q=0.8");
			httpPost
					.setHeader(
							"Cookie",
							"YOUR_WEIBO_COOKIE");
			httpPost.setHeader("Proxy-Connection", "Keep-Alive");
			httpPost.setHeader("X-Requested-With", "XMLHttpRequest");
			httpPost.setHeader("Referer", "http://open.weibo.com/tools/console");

			HttpResponse response = httpclient.execute(httpPost);

			// 获得响应的状态码,若响应码为错误则直接作为错误参数返回，否则继续处理
			int resultCode = response.getStatusLine().getStatusCode();
			
			// Logs the status code, then returns only the error flag.
			if (200 != resultCode) {
				
				System.out.println(resultCode);
				
				jsonResult.put("result", "error");
				
				return jsonResult;
			}

			InputStream is = response.getEntity().getContent();

			reader = new InputStreamReader(is);
			StringBuffer sb = new StringBuffer();
			int len = -1;
			while ((len = reader.read()) > 0) {
				sb.append((char) len);
			}

			String strResult = sb.toString();

			System.out.println(strResult);
			
			jsonResult = new JSONObject(strResult);

			jsonResult.put("result", "success");

		} catch (Exception e) {
			e.printStackTrace();
			try {
				jsonResult.put("result", "error");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} finally {

			if (null != reader) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		// Logs the final object on every path except the non-200 early return.
		System.out.println(jsonResult);
		
		return jsonResult;
	}
}
