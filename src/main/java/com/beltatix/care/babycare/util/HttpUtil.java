/*
 * Sends GET requests of the form base URL?actType=…&reqContent=… and turns the server's
 * angle-bracketed reply into static state shared across the app. Each httGet variant opens a
 * connection through getURLConnection, which honours the system HTTP proxy, reads the whole body
 * with readAll, and passes bodies longer than three bytes to parseContent or parseContent2. Those
 * parsers return the header token's result code and write each later token's fields into static
 * members of MobileInfo, GroupMasterInfo, SOSInfo, LocTimingInfo, SilenceModel and Info, so
 * screens read the results from those holders after a call returns. A reply token of type
 * DSTB_ACTTYPE rewrites Constant.HTTPURL, the base used by httGetMethod, httGetMethodm and
 * httGetMethodGA365. getResult maps a returned value to a status text.
 */
package com.beltatix.care.babycare.util;

import android.net.Proxy;
import android.util.Log;

import com.beltatix.care.babycare.model.AreaAlarmInfo;
import com.beltatix.care.babycare.model.Constant;
import com.beltatix.care.babycare.model.LocTimingInfo;
import com.beltatix.care.babycare.model.MobileInfo;
import com.beltatix.care.babycare.model.PositionInfo;
import com.beltatix.care.babycare.model.SOSInfo;
import com.beltatix.care.babycare.model.TimeInfo;
import com.beltatix.care.babycare.model.UserRelateInfo;
import com.beltatix.care.babycare.model.VersionInfo;
import com.beltatix.care.groupcare.model.GroupMasterInfo;
import com.beltatix.care.studentcare.model.SilenceModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class HttpUtil {

	/**
	 * Copies the stream into memory in 10 KB chunks until read returns -1 and returns every byte
	 * read; an empty stream yields an empty array. The stream is left open, so callers close it.
	 */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[1024 * 10];
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Performs the request against Constant.HTTPURL and returns parseContent's result code. A
	 * non-200 status or a body of three bytes or fewer returns the fixed network-error message,
	 * and any exception returns "error". reqContent goes into the query string exactly as passed,
	 * so callers must supply text that is already valid in a URL.
	 */
	public static String httGetMethod(String actType, String reqContent) {
		String finalResult = null;
		try {

			String httpUrl = Constant.HTTPURL + "?actType=" + actType + "&reqContent=" + reqContent;
			Log.e("tag", "url..." + httpUrl);
			System.out.println("httpurl is *************" + httpUrl);

			HttpURLConnection conn = getURLConnection(httpUrl);
			// System properties are process-wide, so turning off keep-alive here also affects
			// every later HttpURLConnection in the app.
			System.setProperty("http.keepAlive", "false");
			URLEncoder.encode(reqContent, "UTF-8");

			// Reads may wait up to 60 seconds and connecting up to 10 seconds; a timeout throws
			// and ends in the "error" result.
			conn.setReadTimeout(1000 * 60);
			conn.setDoInput(true);
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("accept", "*/*");

			// getResponseCode sends the request and waits for the status, so the later connect
			// call finds the connection already open.
			int resCode = conn.getResponseCode();

			if (resCode != HttpURLConnection.HTTP_OK) {
				System.out.println("resCode is  " + resCode + "  return");
				finalResult = "未知错误，请检查网络设置";
				return finalResult;
			} else
				System.out.println("resCode is" + resCode);

			conn.connect();
			InputStream _inputStream = conn.getInputStream();
			byte[] b = readAll(_inputStream);
			int lenth = b.length;

			String str = null;
			// Bodies of three bytes or fewer count as failure; new String uses the platform
			// default charset, which is UTF-8 on Android.
			if (lenth > 3) {
				str = new String(b, 0, lenth);
				System.out.println(str);
				// The raw body is replaced by the result code, so callers see the other tokens
				// only through the static holders parseContent fills.
				str = parseContent(str);
				finalResult = str;
			} else {
				finalResult = "未知错误，请检查网络设置";
				System.out.println("str = 0******************");
			}

			_inputStream.close();
			conn.disconnect();
		} catch (Exception ee) {
			// Every exception, including timeouts and malformed URLs, collapses to the literal
			// "error", which getResult recognises.
			ee.printStackTrace();
			try {
				finalResult = "error";
			} catch (Exception eee) {
			}
		}
		return (finalResult);
	}

	/**
	 * Follows exactly the same steps and returns the same results as httGetMethod, against the
	 * same Constant.HTTPURL base.
	 */
	public static String httGetMethodm(String actType, String reqContent) {
		String finalResult = null;
		try {

			String httpUrl = Constant.HTTPURL + "?actType=" + actType + "&reqContent=" + reqContent;
			Log.e("tag", "url..." + httpUrl);
			System.out.println("httpurl is *************" + httpUrl);

			HttpURLConnection conn = getURLConnection(httpUrl);
			System.setProperty("http.keepAlive", "false");
			URLEncoder.encode(reqContent, "UTF-8");

			conn.setReadTimeout(1000 * 60);
			conn.setDoInput(true);
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("accept", "*/*");

			int resCode = conn.getResponseCode();

			if (resCode != HttpURLConnection.HTTP_OK) {
				System.out.println("resCode is  " + resCode + "  return");
				finalResult = "未知错误，请检查网络设置";
				return finalResult;
			} else
				System.out.println("resCode is" + resCode);

			conn.connect();
			InputStream _inputStream = conn.getInputStream();
			byte[] b = readAll(_inputStream);
			int lenth = b.length;

			String str = null;
			if (lenth > 3) {
				str = new String(b, 0, lenth);
				System.out.println(str);
				str = parseContent(str);
				finalResult = str;
			} else {
				finalResult = "未知错误，请检查网络设置";
				System.out.println("str = 0******************");
			}

			_inputStream.close();
			conn.disconnect();
		} catch (Exception ee) {
			ee.printStackTrace();
			try {
				finalResult = "error";
			} catch (Exception eee) {
			}
		}
		return (finalResult);
	}

	/**
	 * 使用 Constant.HTTPURL_DEFAULT 请求；actType 为 03 时返回原始内容，为 210 时用 parseContent2 解析
	 */
	public static String httGetMethod2(String actType, String reqContent) {
		String finalResult = null;
		try {
			// The default base is used even after a DSTB_ACTTYPE reply has changed
			// Constant.HTTPURL.
			String httpUrl = Constant.HTTPURL_DEFAULT + "?actType=" + actType + "&reqContent=" + reqContent;

			Log.e("tag", "http请求接口....." + httpUrl);
			System.out.println("httpurl is *************" + httpUrl);

			HttpURLConnection conn = getURLConnection(httpUrl);
			System.setProperty("http.keepAlive", "false");
			URLEncoder.encode(reqContent, "UTF-8");

			conn.setReadTimeout(1000 * 60);
			conn.setDoInput(true);
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("accept", "*/*");
			int resCode = conn.getResponseCode();

			if (resCode != HttpURLConnection.HTTP_OK) {
				System.out.println("resCode is  " + resCode + "  return");
				finalResult = "未知错误，请检查网络设置";
				return finalResult;
			} else
				System.out.println("resCode is" + resCode);

			conn.connect();
			InputStream _inputStream = conn.getInputStream();
			byte[] b = readAll(_inputStream);
			int lenth = b.length;

			String str = null;
			if (lenth > 3) {
				str = new String(b, 0, lenth);

				// For "03" the raw body is returned unparsed, header included; a "210" reply goes
				// to parseContent2, whose guardian value lands in MobileInfo.guardian2 rather than
				// MobileInfo.guardian.
				if (actType.equals("03")) {
					finalResult = str;
				} else if (actType.equals("210")) {
					finalResult = parseContent2(str);
				} else {
					finalResult = parseContent(str);
				}
			} else {

				finalResult = "未知错误，请检查网络设置";
				System.out.println("str = 0******************");
			}

			_inputStream.close();
			conn.disconnect();
		} catch (Exception ee) {
			ee.printStackTrace();
			try {
				finalResult = "error";
			} catch (Exception eee) {
			}
		}
		return (finalResult);
	}

	/**
	 * Same request path against Constant.HTTPURL, but every failure, including a non-200 status or
	 * a short body, returns "error" instead of the network-error text, so getResult reports all of
	 * them the same way.
	 */
	@SuppressWarnings("unused")
	public static String httGetMethodGA365(String actType, String reqContent) {
		String finalResult = null;
		try {

			String httpUrl = Constant.HTTPURL + "?actType=" + actType + "&reqContent=" + reqContent;

			System.out.println("httpurl is *************" + httpUrl);

			HttpURLConnection conn = getURLConnection(httpUrl);
			System.setProperty("http.keepAlive", "false");
			URLEncoder.encode(reqContent, "UTF-8");

			conn.setReadTimeout(1000 * 60);
			conn.setDoInput(true);
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("accept", "*/*");
			int resCode = conn.getResponseCode();

			if (resCode != HttpURLConnection.HTTP_OK) {
				System.out.println("resCode is  " + resCode + "  return");
				finalResult = "error";
				return finalResult;
			} else
				System.out.println("resCode is" + resCode);

			conn.connect();
			InputStream _inputStream = conn.getInputStream();
			byte[] b = readAll(_inputStream);
			int lenth = b.length;

			String str = "";
			if (lenth > 3) {
				str = new String(b, 0, lenth);
				System.out.println(str);
				finalResult = parseContent(str);
			} else {

				finalResult = "error";
				System.out.println("str = 0******************");
			}

			_inputStream.close();
			conn.disconnect();
			System.out.println(str);
		} catch (Exception ee) {
			ee.printStackTrace();
			try {
				finalResult = "error";
			} catch (Exception eee) {
			}
		}
		return (finalResult);
	}

    /**
     * Creates, without connecting, an HttpURLConnection for the URL, routing it through an HTTP
     * proxy at the system default host and port when android.net.Proxy reports a host and opening
     * a direct connection otherwise. A malformed URL throws, which callers turn into "error".
     */
    public static HttpURLConnection getURLConnection(String url)
            throws Exception {
         HttpURLConnection connection ;
        String proxyHost = android.net.Proxy.getDefaultHost();
        if (proxyHost != null) {
            java.net.Proxy p;
            p = new java.net.Proxy(
                    java.net.Proxy.Type.HTTP,
                    new InetSocketAddress(android.net.Proxy.getDefaultHost(),
                            android.net.Proxy.getDefaultPort()));
             connection = (HttpURLConnection) new URL(url).openConnection(p);
        } else {
            Log.v("test", "come here");
            connection = (HttpURLConnection) new URL(url).openConnection();
        }
        return connection;
    }
	
	/**
	 * Requests against HTTPURL_DEFAULT, returning "error" for every failure as httGetMethodGA365
	 * does; a DSTB_ACTTYPE token in its reply sets Constant.HTTPURL through parseContent.
	 */
	@SuppressWarnings("unused")
	public static String httGetServerUrlMethod(String actType, String reqContent) {
		String finalResult = null;
		try {
			String httpUrl = Constant.HTTPURL_DEFAULT + "?actType=" + actType + "&reqContent=" + reqContent;

			System.out.println("httpurl is *************" + httpUrl);

			URL url = new URL(httpUrl);

			HttpURLConnection conn = getURLConnection(httpUrl);
			System.setProperty("http.keepAlive", "false");
			URLEncoder.encode(reqContent, "UTF-8");

			conn.setReadTimeout(1000 * 60);
			conn.setDoInput(true);
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("accept", "*/*");

			conn.getRequestProperty("location");

			int resCode = conn.getResponseCode();

			if (resCode != HttpURLConnection.HTTP_OK) {
				System.out.println("resCode is  " + resCode + "  return");
				finalResult = "error";
				return finalResult;
			} else
				System.out.println("resCode is" + resCode);

			conn.connect();
			InputStream _inputStream = conn.getInputStream();
			byte[] b = readAll(_inputStream);
			int lenth = b.length;

			String str = "";
			if (lenth > 3) {
				str = new String(b, 0, lenth);
				System.out.println(str);
				finalResult = parseContent(str);
			} else {

				finalResult = "error";
				System.out.println("str = 0******************");
			}

			_inputStream.close();
			conn.disconnect();
			System.out.println(str);
		} catch (Exception ee) {
			ee.printStackTrace();
			try {
				finalResult = "error";
			} catch (Exception eee) {
			}
		}
		return (finalResult);
	}

	/**
	 * Handles only the "210" cases: it returns the header's second field, and on an exception
	 * returns whatever was set before it, which is null if the header itself failed.
	 */
	public static String parseContent2(String content) {
		Log.e("tag", "返回数据...." + content);
		String resultCode = null;
		try {
			// Splitting on both '<' and '>' drops empty pieces, so a body <aS1><bSx>, writing S
			// for Constant.SEPERATOR, yields the tokens aS1 and bSx.
			StringTokenizer st = new StringTokenizer(content, "><");
			String result = st.nextToken();
			// The backslash escapes the separator so split treats it literally even when it is a
			// regex metacharacter; a header without a separator throws on res[1].
			String[] res = result.split("\\" + Constant.SEPERATOR);
			resultCode = res[1];

			// For a "210" header with result code "2", every later token whose second field is not
			// "-1" overwrites MobileInfo.guardian2, so the last such token wins.
			if (res[0].equalsIgnoreCase("210") && resultCode.equals("2")) {
				while (st.hasMoreTokens()) {
					String ss = st.nextToken();
					String[] arr = ss.split("\\" + Constant.SEPERATOR);
					if (arr.length > 1 && !arr[1].equals("-1")) {
						MobileInfo.guardian2 = arr[1];
					}
				}

			} else {
				while (st.hasMoreTokens()) {
					String s = st.nextToken();
					String[] setting = s.split("\\" + Constant.SEPERATOR);

					// Each "210" token replaces GroupMasterInfo.childPhoneNumber with its fields
					// after the type, skipping "-1" placeholders; fields [210, a, -1, b] leave the
					// list as [a, b]. Other tokens are only printed.
					if (setting[0].equalsIgnoreCase("210")) {
						GroupMasterInfo.childPhoneNumber.clear();
						for (int i = 1; i < setting.length; i++) {
							if (!setting[i].equals("-1")) {
								GroupMasterInfo.childPhoneNumber.add(setting[i]);
							}
						}

					} else {

						System.out.println(s);
					}

				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * Returns the header's second field, except that ONCE_POSITION_ACTTYPE returns the whole
	 * header and ADDBABY_ACTTYPE appends every later token. Each later token is dispatched on its
	 * first field into the static holders; an exception at any token stops parsing, keeps the
	 * updates already made and returns the code set so far, or null if the header failed.
	 */
	@SuppressWarnings("static-access")
	public static String parseContent(String content) {
		Log.e("tag", "返回数据...." + content);
		String resultCode = null;
		try {
			StringTokenizer st = new StringTokenizer(content, "><");
			String result = st.nextToken();
			String[] res = result.split("\\" + Constant.SEPERATOR);
			if (res[0].equalsIgnoreCase(Constant.ONCE_POSITION_ACTTYPE))
				resultCode = result;
			else
				resultCode = res[1];

			if (res[0].equalsIgnoreCase(Constant.HISTORYPOS_ACTTYPE)) {
				// The list is emptied here so the HISTORYPOS_ACTTYPE tokens appended in the loop
				// below make up the whole new list.
				MobileInfo.posiList.clear();
			}
			if (res[0].equalsIgnoreCase(Constant.ADDBABY_ACTTYPE)) {
				// This drains the tokenizer, so the token loop below sees nothing for this
				// actType; a header with result code 1 followed by tokens t1 and t2 returns
				// "1|t1|t2".
				while (st.hasMoreTokens()) {
					resultCode += "|" + st.nextToken();
				}
			}

			// Writes MobileInfo.guardian and consumes all tokens, so the last token with a second
			// field other than "-1" wins.
			if (res[0].equalsIgnoreCase("210") && resultCode.equals("2")) {
				while (st.hasMoreTokens()) {
					String ss = st.nextToken();
					String[] arr = ss.split("\\" + Constant.SEPERATOR);
					if (arr.length > 1 && !arr[1].equals("-1")) {
						MobileInfo.guardian = arr[1];
					}
				}

			}

			// The single step-history token is a comma list whose items carry the step count as
			// their second separator-delimited field; the method returns right after, skipping the
			// general loop.
			if (res[0].equalsIgnoreCase(Constant.STEP_HISTORY_ACTTYPE)) {
				MobileInfo.stepList.clear();
				String step = st.nextToken();
				String[] arr = step.split(",");
				for (int i = 0; i < arr.length; i++) {
					MobileInfo.stepList.add(arr[i].split("\\" + Constant.SEPERATOR)[1]);
				}
				resultCode = res[1];
				return resultCode;
			}

			if (res[0].equalsIgnoreCase(Constant.STEPGET_ACTTYPE)) {
				// The step count is the header's third field, with "-1" treated as zero.
				if (res[2].equals("-1")) {
					MobileInfo.Step = "0";
				} else {
					MobileInfo.Step = res[2];
				}
				resultCode = res[1];

			} else if (res[0].equalsIgnoreCase("6003")) {
				resultCode = res[1];
			} else {
				// Each remaining token is one setting record; its first field selects the handler
				// and the rest are positional fields.
				while (st.hasMoreTokens()) {
					String s = st.nextToken();
					String[] setting = s.split("\\" + Constant.SEPERATOR);

					if (setting[0].equalsIgnoreCase(Constant.PLAT_TYPE)) {
						MobileInfo.mobilePlat = setting[1];
					} else if (setting[0].equalsIgnoreCase(Constant.WHILELIST_ACTTYPE_BJ)) {
						// Field 1 is the call-in setting and fields 2 onward go into the map under
						// keys starting at 1, so [T, c, a, b] stores callIn c and {1: a, 2: b}.
						MobileInfo.callIn = setting[1];
						for (int i = 1; i < setting.length - 1; i++) {
							MobileInfo.whileListInfo_bj.put(i, setting[i + 1]);
						}

					} else if (setting[0].equalsIgnoreCase(Constant.WHILELISTMSG_ACTTYPE_BJ)) {
						// Same shifted layout as the call whitelist above, applied to the message
						// whitelist.
						MobileInfo.msgIn = setting[1];
						for (int i = 1; i < setting.length - 1; i++) {

							MobileInfo.whileListMsg_bj.put(i, setting[i + 1]);
						}

					} else if (setting[0].equalsIgnoreCase(Constant.CONTACTlIST_ACTTYPE)) {
						MobileInfo.mobileType = setting[1];
						MobileInfo.ContactListMethod = setting[2];
						if (MobileInfo.mobileType.equals(Constant.MOBILE_GA366)) {
							MobileInfo.terminalType = "终端类型:GA366";
						}

						// Field 3 is the contact count; when it is "0" the cleared list stays
						// empty, otherwise every field from index 4 to the end is split on '-'
						// into mobile and nickname, so "123-Mom" gives mobile 123 and nickName
						// Mom. A field without '-' throws.
						String sum = setting[3];

						MobileInfo.ContactList.clear();

						if (sum.equals("0")) {

						} else {
							for (int i = 4; i < setting.length; i++) {

								String mobile = setting[i].split("-")[0];
								String nickName = setting[i].split("-")[1];
								Map<String, String> map = new HashMap<String, String>();
								map.put("mobile", mobile);
								map.put("nickName", nickName);
								MobileInfo.ContactList.add(map);
							}
						}

					} else if (setting[0].equalsIgnoreCase(Constant.SOSGA366)) {
						if (setting.length > 1) {
							SOSInfo.sos[0] = setting[1];
						} else {
							SOSInfo.sos[0] = "-1";
						}

					} else if (setting[0].equalsIgnoreCase(Constant.PROFILE_ACTTYPE)) {
						// Six profiles of five fields each are rebuilt by joining with the
						// separator: profile i takes fields 5i+1 to 5i+5, so profile 1 uses fields
						// 6 to 10 and the record needs at least 31 fields.
						for (int i = 0; i < 6; i++) {

							String str = "";
							for (int j = i * 5 + 1; j < i * 5 + 6; j++) {

								if (j != i * 5 + 5)
									str += setting[j] + Constant.SEPERATOR;
								else
									str += setting[j];

							}

							MobileInfo.profile[i] = str;

						}

					} else if (setting[0].equalsIgnoreCase(Constant.STEPGET_ACTTYPE)) {

					} else if (setting[0].equalsIgnoreCase("6001")) {
						// Field 1 is a comma list whose second item is a user name and third a
						// flag; following is on only when the flag is not "0" and the name equals
						// GroupMasterInfo.loginId.
						String flag = setting[1].split("\\,")[2];
						String userName = setting[1].split("\\,")[1];
						if (flag.equals("0")) {
							MobileInfo.isFllowStart = false;
						} else {
							if (userName.equals(GroupMasterInfo.loginId)) {
								MobileInfo.isFllowStart = true;
							} else {
								MobileInfo.isFllowStart = false;
							}
						}
					} else if (setting[0].equalsIgnoreCase("6002")) {
						String[] arr = setting[1].split("\\,");

						// Items 1 to 3 of the comma list are the fall, power and low-battery
						// switches, where only "0" means off.
						MobileInfo.fallSwitch = !arr[1].equals("0") ? true : false;
						MobileInfo.pwrSwitch = !arr[2].equals("0") ? true : false;
						MobileInfo.lowbattSwitch = !arr[3].equals("0") ? true : false;
					} else if (setting[0].equalsIgnoreCase(Constant.ALARMMANAGER_ACTTYPE)) {
						// Three alarm entries of three fields each are joined with the separator:
						// entry i uses fields 3i+1 to 3i+3, so entry 2 uses fields 7, 8 and 9.
						for (int i = 0; i < 3; i++) {

							String str = "";
							for (int j = i * 3 + 1; j < i * 3 + 4; j++) {

								if (j != i * 3 + 3)
									str += setting[j] + Constant.SEPERATOR;
								else
									str += setting[j];

							}

							MobileInfo.AlarmManager[i] = str;

						}
					} else if (setting[0].equalsIgnoreCase(Constant.MOBILE_ACTTYPE)) {

						MobileInfo.mobileType = setting[1];

						// Fields from index 2 onward land in mobileSetMap under keys from 1, the
						// same shifted layout as the whitelists.
						for (int i = 1; i < setting.length - 1; i++) {
							MobileInfo.mobileSetMap.put(i, setting[i + 1]);
						}

						if (MobileInfo.mobileType == null) {
							MobileInfo.terminalType = "";
						}
						// The device type code picks the display label stored in terminalType; an
						// unlisted code gets the default-terminal label.
						if (MobileInfo.mobileType.equalsIgnoreCase(Constant.MOBILE_GA200_NEW)
								|| MobileInfo.mobileType.equalsIgnoreCase(Constant.MOBILE_GA200_OLD)) {
							MobileInfo.terminalType = "终端类型:GA200";
						} else if (MobileInfo.mobileType.equalsIgnoreCase(Constant.MOBILE_GA300)) {
							MobileInfo.terminalType = "终端类型:GA300";
						} else if (MobileInfo.mobileType.equalsIgnoreCase(Constant.MOBILE_S210)) {
							MobileInfo.terminalType = "终端类型:S210";
						} else if (MobileInfo.mobileType.equalsIgnoreCase(Constant.MOBILE_AD)) {
							MobileInfo.terminalType = "终端类型:anydata";
						} else if (MobileInfo.mobileType.equalsIgnoreCase("7")) {
							MobileInfo.terminalType = "终端类型：KDDI ALFA.BINO1.S01E";
						} else if (MobileInfo.mobileType.equalsIgnoreCase("9")) {
							MobileInfo.terminalType = "终端类型：关爱行终端 G11-C.01";
						} else if (MobileInfo.mobileType.equalsIgnoreCase("8")) {
							MobileInfo.terminalType = "终端类型：鑫方迅 XFX.CS100.S01F";
						} else if (MobileInfo.mobileType.equalsIgnoreCase("10")) {
							MobileInfo.terminalType = "终端类型：DESAY德赛  C68";
						} else if (MobileInfo.mobileType.equalsIgnoreCase("13")) {
							MobileInfo.terminalType = "终端类型:GA350";
						} else if (MobileInfo.mobileType.equalsIgnoreCase("14")) {
							MobileInfo.terminalType = "终端类型:GA360";
						} else if (MobileInfo.mobileType.equalsIgnoreCase("12")) {
							MobileInfo.terminalType = "终端类型：HT101(老人机)终端";
						} else if (MobileInfo.mobileType.equalsIgnoreCase("191")) {
							MobileInfo.terminalType = "终端类型:L510";
						} else if (MobileInfo.mobileType.equalsIgnoreCase("192")) {
							MobileInfo.terminalType = "终端类型:L520";
						} else if (MobileInfo.mobileType.equalsIgnoreCase("193")) {
							MobileInfo.terminalType = "终端类型:L530";
						} else if (MobileInfo.mobileType.equalsIgnoreCase("195")) {
							MobileInfo.terminalType = "终端类型:Q680";
						} else if (MobileInfo.mobileType.equalsIgnoreCase("24")) {
							MobileInfo.terminalType = "终端类型:GA365";
						} else {
							MobileInfo.terminalType = "默认类型终端";
						}

					} else if (setting[0].equalsIgnoreCase(Constant.WHILELIST_ACTTYPE)) {
						for (int i = 1; i < setting.length; i++) {
							// Unlike the other whitelist, keys match field positions: field i is
							// stored under key i.
							MobileInfo.whileListInfo_hz.put(i, setting[i]);
						}
					} else if (setting[0].equalsIgnoreCase(Constant.INTERVAL_ACTTYPE)) {
						MobileInfo.INTERVAL_TIME = setting[1];
					} else if (setting[0].equalsIgnoreCase(Constant.POISITION_ACTYPE)) {
						// Coordinates go through Double.parseDouble, so a non-numeric value throws
						// and ends the parse at this token.
						if (!setting[1].equalsIgnoreCase("null") && !Util.isEmpty(setting[1])) {
							MobileInfo.pos[0] = Double.parseDouble(setting[1]);
						} else {
							System.out.println("收到的位置信息为空");
						}

						if (!setting[1].equalsIgnoreCase("null") && !Util.isEmpty(setting[1])) {
							MobileInfo.pos[1] = Double.parseDouble(setting[2]);
						} else {
							System.out.println("收到的位置信息为空");
						}

					} else if (setting[0].equalsIgnoreCase(Constant.CONTINUE_ACTYPE)) {
						// Three periods of three fields (flag, begin, end) start at field 1, so
						// period 2 reads fields 4, 5 and 6. A "-1" flag stores a disabled entry
						// with zeroed times; otherwise modiTime1 formats the display text, so
						// begin "0830" and end "1700" give "08:30-17:00".
						for (int i = 0; i < 3; i++) {
							TimeInfo con = new TimeInfo();
							con.setId(Integer.toString(i + 1));
							MobileInfo.conFlags[i] = setting[i * 3 + 1];
							if (setting[i * 3 + 1].equalsIgnoreCase("-1")) {
								MobileInfo.continueTimeMap.put(i + 1, "时间段" + (i + 1) + ":未启用");
								con.setCheckFlag("0");
								con.setBeginTime("0000");
								con.setEndTime("0000");
							} else {
								MobileInfo.continueTimeMap.put(i + 1, "时间段" + (i + 1) + ": " + modiTime1(setting[i * 3 + 2])
										+ "-" + modiTime1(setting[i * 3 + 3]));
								con.setCheckFlag(setting[i * 3 + 1]);
								con.setBeginTime(setting[i * 3 + 2]);
								con.setEndTime(setting[i * 3 + 3]);
							}
							MobileInfo.contiList.put(Integer.toString(i + 1), con);
						}
					} else if (setting[0].equalsIgnoreCase(Constant.VIBRATE_ACTTYPE)) {
						// Three vibrate periods of four fields (id, flag, begin, end) start at
						// field 1, so period 3 reads fields 9 to 12; a "-1" flag stores flag "0"
						// with zeroed times.
						for (int i = 0; i < 3; i++) {
							TimeInfo con = new TimeInfo();
							con.setId(setting[i * 4 + 1]);
							if (setting[i * 4 + 2].equalsIgnoreCase("-1")) {
								con.setCheckFlag("0");
								con.setBeginTime("0000");
								con.setEndTime("0000");
							} else {
								con.setCheckFlag(setting[i * 4 + 2]);
								con.setBeginTime(setting[i * 4 + 3]);
								con.setEndTime(setting[i * 4 + 4]);
							}
							MobileInfo.vibrateList.put(Integer.toString(i + 1), con);
						}
					} else if (setting[0].equalsIgnoreCase(Constant.HISTORYPOS_ACTTYPE)) {
						// Each HISTORYPOS_ACTTYPE token adds one point; the list was cleared while
						// reading the header, so several tokens accumulate.
						PositionInfo pos = new PositionInfo();
						pos.setId(setting[1]);
						pos.setLant(setting[2]);
						pos.setLngt(setting[3]);
						pos.setTime(setting[4]);
						MobileInfo.posiList.add(pos);
					}

//					 解析围栏上传的位置信息		
					else if (setting[0].equalsIgnoreCase(Constant.AREAALARM_HISTORYPOS)) {
						// Every field after the type is a comma list holding longitude, latitude,
						// second latitude, second longitude and time, in that order.
						MobileInfo.posiList.clear();
						for (int i = 1; i < setting.length; i++) {
							String areadata = setting[i];
							String[] settingA = areadata.split("\\,");
							PositionInfo pos = new PositionInfo();
							pos.setLant(settingA[1]);
							pos.setLngt(settingA[0]);
							pos.setXLant(settingA[2]);
							pos.setXLngt(settingA[3]);
							pos.setTime(settingA[4]);
							MobileInfo.posiList.add(pos);
						}

					}

					// 解析电子围栏列表
					else if (setting[0].equalsIgnoreCase(Constant.AREAALARM)) {
						// Field 1 is the fence count n and fields 2 to n+1 each hold one comma
						// list; items 2 and 3 are not read, longitude precedes latitude at items 4
						// and 5, and each list needs at least 13 items.
						MobileInfo.areaList.clear();
						String areaNum = setting[1];
						for (int i = 1; i < (Integer.parseInt(areaNum) + 1); i++) {
							String areadata = setting[i + 1];
							String[] settingA = areadata.split("\\,");
							AreaAlarmInfo area = new AreaAlarmInfo();
							area.setareaId(settingA[0]);
							area.setareaName(settingA[1]);
							area.setLant(settingA[5]);
							area.setLngt(settingA[4]);
							area.setcurrentR(settingA[6]);
							area.setBTime(settingA[7]);
							area.setETime(settingA[8]);
							area.setinformMobile0(settingA[9]);
							area.setinformMobile1(settingA[10]);
							area.setinformMobile2(settingA[11]);
							area.setinformMobile3(settingA[12]);
							MobileInfo.areaList.add(area);
							Log.d("areaName=====", settingA[1]);
							System.out.println("areaName=====" + settingA[1]);
							System.out.println("areaId=====" + settingA[0]);
						}

					} else if (setting[0].equalsIgnoreCase(Constant.AREAALARM_GA366)) {

						// Same layout as the fence list above, but items 9 and 10 hold the time
						// interval and weekday match instead of the four inform mobiles, so 11
						// items are needed.
						MobileInfo.areaList.clear();
						String areaNum = setting[1];
						for (int i = 1; i < (Integer.parseInt(areaNum) + 1); i++) {
							String areadata = setting[i + 1];
							String[] settingA = areadata.split("\\,");
							AreaAlarmInfo area = new AreaAlarmInfo();
							area.setareaId(settingA[0]);
							area.setareaName(settingA[1]);
							area.setLant(settingA[5]);
							area.setLngt(settingA[4]);
							area.setcurrentR(settingA[6]);
							area.setBTime(settingA[7]);
							area.setETime(settingA[8]);
							area.settime_interval(settingA[9]);
							area.setmatch_week(settingA[10]);
							MobileInfo.areaList.add(area);
							Log.d("areaName=====", settingA[1]);
							System.out.println("areaName=====" + settingA[1]);
							System.out.println("areaId=====" + settingA[0]);
						}

					}

					else if (setting[0].equalsIgnoreCase(Constant.CONTINUE_USER_ACTTYPE)) {
						// Four related users of four fields each (user and three times) start at
						// field 1, so user 4 reads fields 13 to 16.
						for (int i = 0; i < 4; i++) {
							UserRelateInfo users = new UserRelateInfo();
							users.setId((i + 1) + "");
							users.setUser(setting[i * 4 + 1]);
							users.setTime1(setting[i * 4 + 2]);
							users.setTime2(setting[i * 4 + 3]);
							users.setTime3(setting[i * 4 + 4]);
							MobileInfo.usersRelateList.put(i + 1, users);
						}
					} else if (setting[0].equalsIgnoreCase(Constant.SOS_ACTTYPE)) {
						MobileInfo.sos = setting[1];
					} else if (setting[0].equalsIgnoreCase(Constant.NICK_ACTTYPE)) {
						// A record with no value sets the nickname to an empty string instead of
						// throwing.
						if (setting.length < 2) {
							MobileInfo.nick = "";
						} else {
							MobileInfo.nick = setting[1];
						}
					}

					else if (setting[0].equalsIgnoreCase(Constant.VERSION_ACTYPE)) {
						MobileInfo.versionInfo = new VersionInfo();
						MobileInfo.versionInfo.setVersionMod(setting[1]);
						MobileInfo.versionInfo.setVersionNew(setting[2]);
						MobileInfo.versionInfo.setVersionContent(setting[3]);
						MobileInfo.versionInfo.setVersionName(MobileInfo.versionName);

						// The download file name is built from field 2, the new version, so
						// version 2.1 gives shouhubao_2.1.apk.
						MobileInfo.apkFile = "shouhubao_" + setting[2] + ".apk";

					} else if (setting[0].equalsIgnoreCase(Constant.ACCOUNT_ACTTYPE)) {
						MobileInfo.account_type = setting[1];
						MobileInfo.selfInfo.setBusinessKind(setting[1]);
						MobileInfo.selfInfo.setRegisterTime(setting[2]);
						MobileInfo.selfInfo.setRegisterPlace(setting[3]);
					} else if (setting[0].equalsIgnoreCase(Constant.ACCOUNT_CZ_ACTTYPE)) {
						// The card info is tied to MobileInfo.SUBMOBILE and the method returns at
						// once, so tokens after this one are not parsed.
						MobileInfo.cardInfo.setMobile(MobileInfo.SUBMOBILE);
						MobileInfo.cardInfo.setCz(setting[1]);
						MobileInfo.cardInfo.setDsLeft(setting[2]);
						MobileInfo.cardInfo.setStartDate(setting[3]);
						MobileInfo.cardInfo.setEndDate(setting[4]);
						return resultCode;
					} else if (setting[0].equalsIgnoreCase(Constant.ACCOUNT_QUERY_QCTTYPE)) {
						MobileInfo.cardInfo.setMobile(MobileInfo.SUBMOBILE);
						MobileInfo.cardInfo.setDsLeft(setting[1]);
						MobileInfo.cardInfo.setStartDate(setting[2]);
						MobileInfo.cardInfo.setEndDate(setting[3]);
						return resultCode;
					} else {
						// SHOWTYPE 与 SEARCH 处理后继续向下匹配
						if(setting[0].equalsIgnoreCase(Constant.SHOWTYPE)){
							if(setting.length<2){
								System.out.println("消息格式错误");
							}
							// The inner try keeps a short or missing flag field from ending the
							// parse of later tokens.
							try{
								String showFlag=setting[1];
								Log.e("tag","99协议120返回内容：" + showFlag);
								if(showFlag.length()<10){
									System.out.println("消息格式错误");
								}
								else{
									// Each flag is one character of field 1: character 0 for
									// video, 1 for audio books and 2 for people search; fewer than
									// ten characters leaves the flags unchanged.
									com.beltatix.care.studentcare.util.Info.audioBookShowFlag=showFlag.substring(1,2);
									com.beltatix.care.studentcare.util.Info.videoShowFlag=showFlag.substring(0,1);
									com.beltatix.care.studentcare.util.Info.isHasSerachPeople=showFlag.substring(2,3);
								}
							}catch(Exception e)
							{

								e.printStackTrace();
							}
						}
						// These two checks stand apart from the chain below, which still runs for
						// the same token afterwards.
						if (setting[0].equalsIgnoreCase(Constant.SEARCH)) {
							String str = setting[1];
							Log.e("tag","99协议中<6003>返回数据..." + str);
							// The people-search flag is item 1 of a comma list in field 1; a list
							// with one item leaves it unchanged.
							String[] settingStr = str.split("\\,");
							if(settingStr.length>1)
							{
								com.beltatix.care.studentcare.util.Info.serachPeopleShowFlag=settingStr[1];
							}
						}
						if (setting[0].equalsIgnoreCase(Constant.SOSL)) {
							// Five SOS numbers are copied from fields 1 to 5.
							for(int i=0;i<5;i++){
								SOSInfo.sos[i] = setting[i+1];
							}					
						}else if (setting[0].equalsIgnoreCase(Constant.LOC_TIMING_L)) {
							// Six flag/time pairs fill fields 1 to 12, pair i at 2i+1 and 2i+2,
							// and four inform mobiles follow at fields 13 to 16.
							for(int i=0;i<6;i++){
								LocTimingInfo.checkFlag[i] = setting[(i*2)+1];
								LocTimingInfo.locationTime[i] = setting[(i*2)+2];
							}
							for(int i=0;i<4;i++){
								LocTimingInfo.informMobile[i] = setting[i+13];
							}
						}
						else if (setting[0].equalsIgnoreCase(Constant.LOC_TIMING_GA365)) {
							// This layout has eight pairs in fields 1 to 16, which moves the
							// inform mobiles to fields 17 to 20.
							for(int i=0;i<8;i++){
								LocTimingInfo.checkFlag[i] = setting[(i*2)+1];
								LocTimingInfo.locationTime[i] = setting[(i*2)+2];
							}
							for(int i=0;i<4;i++){
								LocTimingInfo.informMobile[i] = setting[i+17];
							}
						}
						else if (setting[0].equalsIgnoreCase("55")) {
							// Four silence periods are read as start/end pairs from fields 1 to 8.
							for(int i=0;i<4;i++){
								SilenceModel.startTime[i] = setting[(i*2)+1];
								SilenceModel.endTime[i] = setting[(i*2)+2];
							}
						}
						else if (setting[0].equalsIgnoreCase("210")) {
							// Both "210" and "6005" replace the child number list with the fields
							// after the type, skipping "-1" placeholders.
							GroupMasterInfo.childPhoneNumber.clear();
							for (int i = 1; i < setting.length; i++) {
								if (!setting[i].equals("-1")) {
									GroupMasterInfo.childPhoneNumber.add(setting[i]);
								}
							}
						}
						else if (setting[0].equalsIgnoreCase("6005")) {
							GroupMasterInfo.childPhoneNumber.clear();
							for (int i = 1; i < setting.length; i++) {
								if (!setting[i].equals("-1")) {
									GroupMasterInfo.childPhoneNumber.add(setting[i]);
								}
							}
						}
						else if (setting[0].equalsIgnoreCase("6004")) {
							// Field 2 becomes the guardian unless it is the "-1" placeholder.
							if (!setting[2].equals("-1")) {
								MobileInfo.guardian = setting[2];
							}
						}else if(setting[0].equalsIgnoreCase("202")){
							// The account record lists login id, mobile, email, two linked account
							// ids, nickname and login type in fields 1 to 7.
							GroupMasterInfo.loginId=setting[1];
							GroupMasterInfo.mobile=setting[2];
							GroupMasterInfo.email=setting[3];
							GroupMasterInfo.sinaId=setting[4];
							GroupMasterInfo.tencent=setting[5];
							GroupMasterInfo.nickName=setting[6];
							GroupMasterInfo.loginType=setting[7];
						}else if(setting[0].equalsIgnoreCase("220")){
							// Records "220" and "222" fill the same five sign-in fields from
							// fields 1 to 5.
							GroupMasterInfo.isSignCheck=setting[1];
							GroupMasterInfo.checkDays=setting[2];
							GroupMasterInfo.sharePoints=setting[3];
							GroupMasterInfo.maxSharePoints=setting[4];
							GroupMasterInfo.totalPoints=setting[5];						
						}else if(setting[0].equalsIgnoreCase("222")){
							GroupMasterInfo.isSignCheck=setting[1];
							GroupMasterInfo.checkDays=setting[2];
							GroupMasterInfo.sharePoints=setting[3];
							GroupMasterInfo.maxSharePoints=setting[4];
							GroupMasterInfo.totalPoints=setting[5];						
						}
						// 请求用来得到服务器域名结果信息
						else if (setting[0].equalsIgnoreCase(Constant.DSTB_ACTTYPE)) {
							Constant.HTTPURL = "http://" + setting[1]+ "/s";
						} else if (setting[0].equalsIgnoreCase(Constant.HEAD_ACTTYPE)) {
							// The whole record, type field included, is kept as the header time
							// array.
							MobileInfo.headTimeStr = setting;
						} else if (setting[0].equalsIgnoreCase(Constant.GROUP_TOKEN)) {
							MobileInfo.TOKEN = setting[1];
						}
						else if (setting[0].equalsIgnoreCase(Constant.STEP_GOAL_ACTTYPE)) {
							// The goal is item 1 of a comma list in field 1, with "null" stored as
							// "0".
							if (setting[1].split(",")[1].equals("null")) {
								MobileInfo.GoalStep = "0";
							} else
								MobileInfo.GoalStep = setting[1].split(",")[1];
						}
						else {

							System.out.println(s);
						}
					}
				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return resultCode;
	}

	/**
	 * Inserts a colon after the first two characters, so "0830" becomes "08:30"; input shorter
	 * than two characters throws.
	 */
	public static String modiTime1(String time) {
		String result = time.trim().substring(0, 2) + ":" + time.substring(2);
		return result;
	}

	/**
	 * Reverses modiTime1 by trimming and removing every colon, so "08:30" becomes "0830".
	 */
	public static String modiTime2(String time) {
		String result = time.trim().replace(":", "");

		return result;

	}

	/**
	 * Maps a request result to status text: null gets the connection-error message, "error" in any
	 * letter case gets the receive-error message, and any other value, including a result code,
	 * becomes "success".
	 */
	public static String getResult(String result) {
		if (result == null) {
			result = "网络连接错误，请检查网络设置重试";
		} else if (result.equalsIgnoreCase("error"))
			result = "网络接收信息错误，请设置其它接入点重试";
		else
			result = "success";

		return result;
	}
}
