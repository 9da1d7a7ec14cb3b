/*
 * Stand-in for the care server (a server that commands the child's phone, not rebuilt): a small HTTP
 * server on 127.0.0.1 that answers each actType the app sends, as GET `?actType=..&reqContent=..` or as
 * a form POST, in the `<actType|code|..><key|field|..>` replies that the app's parsers read. It keeps
 * accounts, child numbers and settings in memory (CareData, seeded from care-data.txt) and computes
 * every answer from what it was sent. It also serves uploaded and stored files (/upload, /img/, /download/)
 * and works as the HTTP proxy through which the hosts named in the app's code are reached.
 * Run on its own from the project root: javac -d /tmp/cs stubs/server/com/beltatix/careserver/*.java &&
 *   java -cp /tmp/cs com.beltatix.careserver.CareServer [port]
 */
package com.beltatix.careserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CareServer {

	/** One actType's answer, computed from the request's fields (reqContent split on "|"). */
	public interface Act {
		String answer(Request req, CareData data);
	}

	/** What the app sent: its actType, its reqContent and that content's fields. */
	public static class Request {
		public final String actType;
		public final String content;
		public final String[] f;
		public final String host;

		Request(String actType, String content, String host) {
			this.actType = actType;
			this.content = content == null ? "" : content;
			this.f = this.content.split("\\|", -1);
			this.host = host;
		}

		/** Field i, or "" when the app sent fewer. */
		public String f(int i) {
			return i < f.length ? f[i] : "";
		}
	}

	private final Map<String, Act> acts = new HashMap<String, Act>();
	public final CareData data;
	private ServerSocket socket;
	private volatile boolean up;

	public CareServer(CareData data) {
		this.data = data;
		Acts.registerAll(this);
	}

	public void on(String actType, Act act) {
		acts.put(actType, act);
	}

	public int port() {
		return socket.getLocalPort();
	}

	/** Listens on 127.0.0.1 at the port (0: a free one) and serves on a background thread. */
	public CareServer start(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		up = true;
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (up) {
					try {
						final Socket s = socket.accept();
						new Thread(new Runnable() {
							public void run() {
								serve(s);
							}
						}).start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "care-server");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void stop() throws IOException {
		up = false;
		socket.close();
	}

	private void serve(Socket s) {
		try {
			InputStream in = s.getInputStream();
			String line = readLine(in);
			if (line == null || line.isEmpty()) {
				s.close();
				return;
			}
			Map<String, String> headers = new HashMap<String, String>();
			for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
				int c = h.indexOf(':');
				if (c > 0)
					headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
			}
			byte[] body = new byte[0];
			if (headers.containsKey("content-length")) {
				body = in.readNBytes(Integer.parseInt(headers.get("content-length")));
			}
			// the request line's target may hold raw '|', spaces and other bytes the app did not encode
			int sp = line.indexOf(' '), end = line.lastIndexOf(" HTTP/");
			String method = line.substring(0, sp);
			String target = line.substring(sp + 1, end > sp ? end : line.length());
			if (target.startsWith("http://")) {
				int slash = target.indexOf('/', 7);
				headers.put("host", target.substring(7, slash < 0 ? target.length() : slash));
				target = slash < 0 ? "/" : target.substring(slash);
			}
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			Map<String, String> params = form(q < 0 ? "" : target.substring(q + 1));
			String type = headers.getOrDefault("content-type", "");
			if ("POST".equals(method) && type.startsWith("application/x-www-form-urlencoded")) {
				params.putAll(form(new String(body, StandardCharsets.ISO_8859_1)));
			}
			byte[] reply;
			String replyType = "text/html; charset=UTF-8";
			if (path.endsWith("/upload") && type.startsWith("multipart/form-data")) {
				reply = text(upload(type, body));
			} else if (path.startsWith("/img/") || path.startsWith("/download/")) {
				reply = data.file(path.substring(path.indexOf('/', 1) + 1));
				replyType = "application/octet-stream";
				if (reply == null) {
					respond(s, 404, replyType, new byte[0]);
					return;
				}
			} else {
				String actType = params.get("actType");
				Act act = actType == null ? null : acts.get(actType);
				if (act == null) {
					respond(s, 404, replyType, text("<" + actType + "|1|unknown actType>"));
					return;
				}
				String answer;
				synchronized (data) {
					answer = act.answer(new Request(actType, params.get("reqContent"), headers.get("host")), data);
				}
				reply = text(answer);
			}
			respond(s, 200, replyType, reply);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Stores the "filename" part of a multipart upload under the name the "mobile" part gives (or its own);
	 * answers <actType|0|stored name><actType|mobile|upload time (yyyyMMddHHmmss)>; a child phone keeps the time of
	 * its head photo ("headTime"), which the login answers.
	 */
	private String upload(String type, byte[] body) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		Map<String, String> parts = new LinkedHashMap<String, String>();
		String fileName = null;
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = part.substring(0, head);
			String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			String name = between(headers, "name=\"", "\"");
			if (headers.contains("filename=\"")) {
				fileName = between(headers, "filename=\"", "\"");
			}
			parts.put(name, value);
		}
		String mobile = parts.containsKey("mobile") ? latin(parts.get("mobile")) : "";
		String file = parts.get("filename"), act = latin(parts.getOrDefault("actType", ""));
		if (file == null)
			return "<" + act + "|1|no file>";
		String stored = !mobile.isEmpty() ? mobile + ".jpg" : fileName;
		data.putFile(stored, file.getBytes(StandardCharsets.ISO_8859_1));
		String time = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
		synchronized (data) {
			if (data.phones.containsKey(mobile))
				data.phone(mobile).put("headTime", time);
		}
		return "<" + act + "|0|" + stored + "><" + act + "|" + mobile + "|" + time + ">";
	}

	private static String between(String s, String a, String b) {
		int i = s.indexOf(a);
		if (i < 0)
			return null;
		i += a.length();
		return s.substring(i, s.indexOf(b, i));
	}

	private static String latin(String s) {
		return decode(s.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static void respond(Socket s, int code, String type, byte[] body) throws IOException {
		OutputStream out = s.getOutputStream();
		out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
		s.close();
	}

	private static byte[] text(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r')
				b.write(c);
		}
		if (c == -1 && b.size() == 0)
			return null;
		return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	/** Reads a query or form body; values arrive percent-encoded in UTF-8 or GBK, or raw. */
	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int e = pair.indexOf('=');
			String k = e < 0 ? pair : pair.substring(0, e);
			String v = e < 0 ? "" : pair.substring(e + 1);
			m.put(k, percent(v));
		}
		return m;
	}

	private static String percent(String v) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if (c == '%' && i + 2 < v.length()) {
				b.write(Integer.parseInt(v.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+') {
				b.write(' ');
			} else {
				b.write(c);
			}
		}
		return decode(b.toByteArray());
	}

	private static String decode(byte[] bytes) {
		try {
			return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			return new String(bytes, Charset.forName("GBK"));
		}
	}

	public static void main(String[] args) throws Exception {
		CareServer server = new CareServer(CareData.load()).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("care server stand-in on 127.0.0.1:" + server.port());
		Thread.currentThread().join();
	}
}
