/*
 * Sends a GET request to the server with actType and a URL-encoded reqContent, reads the body, and
 * parses it into the static fields of TempLists. It returns a result code, null or "error". The
 * body is cut into tokens at '<' and '>'. The first token is a header split on Constant.SEPERATOR:
 * field 0 echoes the action type, and the later fields carry status, counts or profile data. Any
 * later tokens are batches of history records. getResult turns the returned value into a message
 * for the user.
 */
package com.beltatix.care.babycare.encourage.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.util.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.StringTokenizer;

public class HttpMethod {

	// 修改用户信息- 3000
	public static final String ACTYPE_MODIFY_BABYINFO = "3000";

	// 奖惩信息- 3001
	public static final String ACTYPE_REWARD_PUNISH = "3001";

	// 查询奖惩 - 3003
	public static final String ACTYPE_QUERY = "3003";

	/**
	 * These values are compared against header fields 1 and 2 of a reply, and the same "0", "1"
	 * and "2" strings also come back as result codes.
	 */
	public static final String QUERY_TYPE_REWARD = "0";
	public static final String QUERY_TYPE_PUNISH = "1";
	public static final String QUERY_TYPE_PRIZE = "2";
	/**
	 * Keys of each record map built from a history reply.
	 */
	public static final String CONTENT = "content";
	public static final String NUMBER = "NUMBER";
	public static final String TIME = "time";

	// 获取奖惩 -3002
	public static final String ACTYPE_HISTORY = "3002";
	
	public static final String SYN_QUERY = "1";
	public static final String SYN_TRIGGER = "2";
	
	// 奖惩同步- 155
	public static final String ACTYPE_SYN = "155";


	/**
	 * Returns "error" for a status other than 200 and for any exception, including one thrown
	 * while parsing. A body of more than 3 bytes returns the code from parseContent2; a shorter
	 * body also returns "error".
	 */
	public static String httpMethod2(String actType, String reqContent,
			Context mContext) {
		String result = "error";
		try {
			String httpUrl = Constant.HTTPURL + "?actType=" + actType
					+ "&reqContent=" + URLEncoder.encode(reqContent, "UTF-8");
			System.out.println("httpurl is *************" + httpUrl);
			URL url = new URL(httpUrl);

			// The connection goes through the system default proxy when one is set.
			HttpURLConnection connection = getURLConnection(httpUrl);
			// Turns off HTTP keep-alive for the whole process, not only for this request.
			System.setProperty("http.keepAlive", "false");
			URLEncoder.encode(reqContent, "UTF-8");

			connection.setReadTimeout(60000);
			connection.setDoInput(true);
			connection.setConnectTimeout(10000);
			connection.setRequestMethod("GET");

			connection.setRequestProperty("accept", "*/*");
			String location = connection.getRequestProperty("location");
			// getResponseCode already sends the request, so the connect() call below adds nothing.
			int resCode = connection.getResponseCode();
			if (resCode == 200) {
				System.out.println("resCode is" + resCode);
				connection.connect();
				InputStream inputStream = connection.getInputStream();
				String str = "";
				byte[] b0 = HttpUtil.readAll(inputStream);
				int length = b0.length;
				if (length > 3) {
					// The bytes are decoded with the platform default charset.
					str = new String(b0, 0, length);
					System.out.println(str);
					result = parseContent2(str, mContext);
				} else {
					System.out.println("str = 0******************" + b0
							+ "  length=" + length);
				}
				inputStream.close();
				connection.disconnect();

				System.out.println(str);

			} else {
				System.out.println("resCode is  " + resCode + "  return");
				result = "error";
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			result = "error";
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			result = "error";
		} catch (ProtocolException e) {
			e.printStackTrace();
			result = "error";
		} catch (IOException e) {
			e.printStackTrace();
			result = "error";
		} catch (Exception e) {
			e.printStackTrace();
			result = "error";
		}
		return result;
	}

	private static String parseContent2(String content, Context mContext) {
		// Because '<' and '>' are delimiters, the first token is the text before the first
		// delimiter.
		StringTokenizer st = new StringTokenizer(content, "><");
		String result = st.nextToken();

		String[] res = result.split("\\" + Constant.SEPERATOR);
		// The header needs at least two fields here; a shorter one throws, and httpMethod2 catches
		// that and returns "error".
		String resultCode = res[1];

		if (res[0].equals(ACTYPE_MODIFY_BABYINFO)) {
		} else if (res[0].equals(ACTYPE_REWARD_PUNISH)) {
			while (st.hasMoreTokens()) {
				String tokenStr = st.nextToken();
				String[] setting = tokenStr.split("\\" + Constant.SEPERATOR);
				if (res[2].equals(QUERY_TYPE_REWARD)) {

				} else if (res[2].equals(QUERY_TYPE_PUNISH)) {

				} else if (res[2].equals(QUERY_TYPE_PRIZE)) {

				} else {

				}
			}
		} else if (res[0].equals(ACTYPE_HISTORY)) {
			// In a history reply, field 1 picks the list: "0" is reward, "1" is punish, "2" is
			// prize. If field 2 is not "0", the call returns "0" and loads records. If field 2 is
			// "0", it returns "1" and only resets that list and its total from field 3.
			if (!res[2].equals(QUERY_TYPE_REWARD)) {
				resultCode = QUERY_TYPE_REWARD;
				if (res[1].equals(QUERY_TYPE_REWARD)) {
					// The list is cleared before refilling, so each reply replaces the earlier
					// history instead of adding to it.
					TempLists.rewardList.clear();
					TempLists.totalReward = test2(res[1], res[3]);
				} else if (res[1].equals(QUERY_TYPE_PUNISH)) {
					TempLists.punsihList.clear();
					TempLists.totalPunish = test2(res[1], res[3]);
				} else if (res[1].equals(QUERY_TYPE_PRIZE)) {
					TempLists.prizeList.clear();
					TempLists.totalPrize = test2(res[1], res[3]);
				}
				while (st.hasMoreTokens()) {
					String tokenStr = st.nextToken();
					String[] setting = tokenStr
							.split("\\" + Constant.SEPERATOR);
					// Each record is "time,number,content"; for example, "t1,3,read" becomes
					// {time=t1, NUMBER=3, content=read}. A record with fewer than three comma
					// fields throws partway through, leaving the list partly filled and the call
					// returning "error".
					for (int i = 0; i < setting.length; i++) {
						String[] setting2 = setting[i].split("\\,");
						if (res[1].equals(QUERY_TYPE_REWARD)) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put(TIME, setting2[0]);
							map.put(NUMBER, setting2[1]);
							map.put(CONTENT, setting2[2]);
							TempLists.rewardList.add(map);
						} else if (res[1].equals(QUERY_TYPE_PUNISH)) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put(TIME, setting2[0]);
							map.put(NUMBER, setting2[1]);
							map.put(CONTENT, setting2[2]);
							TempLists.punsihList.add(map);
						} else if (res[1].equals(QUERY_TYPE_PRIZE)) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put(TIME, setting2[0]);
							map.put(NUMBER, setting2[1]);
							map.put(CONTENT, setting2[2]);
							TempLists.prizeList.add(map);
						}
					}
				}
			} else {
				resultCode = "1";
				if (res[1].equals(QUERY_TYPE_REWARD)) {
					TempLists.rewardList.clear();
					TempLists.totalReward = test2(res[1], res[3]);
				} else if (res[1].equals(QUERY_TYPE_PUNISH)) {
					TempLists.punsihList.clear();
					TempLists.totalPunish = test2(res[1], res[3]);
				} else if (res[1].equals(QUERY_TYPE_PRIZE)) {
					TempLists.prizeList.clear();
					TempLists.totalPrize = test2(res[1], res[3]);
				}
			}
		} else if (res[0].equals(ACTYPE_QUERY)) {
			// Status "0" needs at least 11 fields: 3 nick, 4 gender, 5 birthday, 6 image, 7 left
			// reward count, 8 total reward, 9 total punish, 10 total prize. Any other status
			// returns "1" and changes nothing.
			if (res[1].equals(QUERY_TYPE_REWARD)) {
				resultCode = QUERY_TYPE_REWARD;
				TempLists.image = test2(res[1], res[6]);
				TempLists.totalPunish = test2(res[1], res[9]);
				TempLists.leftRewardNum = test2(res[1], res[7]);
				TempLists.totalPrize = test2(res[1], res[10]);
				TempLists.totalReward = test2(res[1], res[8]);

				TempLists.babyBirthDay = test2(res[1], res[5]);
				TempLists.babyGender = test2(res[1], res[4]);
				TempLists.babyNick = test2(res[1], res[3]);
				// The image field replaces the download file name unless it equals the literal
				// compared here, so DownloadThread then fetches the new name.
				if (TempLists.image != null
						&& !TempLists.image.equals("11111111")) {
					TempLists.IMAGE_FILE_NAME = TempLists.image;
				}

			} else {

				resultCode = "1";
			}
		} else if (res[0].equals(ACTYPE_SYN)) {
			// When field 1 is "0", field 2 of "0" gives "00", field 2 of "1" gives "01", and any
			// other field 2 gives "0". Any other field 1 gives "1".
			if (res[1].equals(QUERY_TYPE_REWARD)) {
				if (res[2].equals(QUERY_TYPE_REWARD)) {
					resultCode = "00";
				} else if (res[2].equals(QUERY_TYPE_PUNISH)) {
					resultCode = "01";
				} else {
					resultCode = "0";
				}

			} else {
				resultCode = "1";
			}
		} else {
			// An unknown action type returns null, which getResult maps to its first message.
			resultCode = null;
		}

		return resultCode;
	}

	private static void test(String s1, String s2) {
		String s3 = TextUtils.isEmpty(s2) ? "d" : s2;
	}

	/**
	 * Returns s2, or "" when s2 is null or empty; the first argument has no effect on the result.
	 */
	private static String test2(String s1, String s2) {
		s1 = TextUtils.isEmpty(s2) ? "" : s2;
		return s1;
	}

	/**
	 * Reads Android's default proxy host and port; a null host opens a direct connection.
	 */
	public static HttpURLConnection getURLConnection(String httpUrl)
			throws Exception {
		String proxyHost = android.net.Proxy.getDefaultHost();

		HttpURLConnection connection;
		if (proxyHost != null) {
			Proxy p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
					android.net.Proxy.getDefaultHost(),
					android.net.Proxy.getDefaultPort()));
			connection = (HttpURLConnection) new URL(httpUrl)
					.openConnection(p);
		} else {
			Log.v("test", "come here");
			connection = (HttpURLConnection) new URL(httpUrl)
					.openConnection();
		}
		return connection;

	}


	/**
	 * Maps null to the first message and "error" (in any letter case) to the second. Every other
	 * value, including the codes "0" and "1", maps to "success".
	 */
	public static String getResult(String result) {
		return result == null ? "网络连接错误，请检查网络设置重试" :
			result.equalsIgnoreCase("error")? "网络接收信息错误，请设置其它接入点重试":"success";
	}

}
