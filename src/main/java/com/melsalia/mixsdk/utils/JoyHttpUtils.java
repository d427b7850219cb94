package com.melsalia.mixsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class JoyHttpUtils {
	/** Posts the params as a UTF-8 form and returns the answer; a status other than 2xx throws. */
	public static String syncConnect(String url, List<NameValuePair> params) throws IOException {
		// Names and values are URL-encoded, e.g. a=1 and b="x y" give "a=1&b=x+y"; a null value is
		// sent as empty.
		StringBuilder form = new StringBuilder();
		for (NameValuePair p : params) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// 15 s to connect and 15 s for each read.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			// Blocks on the network, so callers must not be on the main thread.
			int status = conn.getResponseCode();
			// Checked before reading, so errors carry the status and URL; 204 passes with an empty
			// body.
			if (status / 100 != 2) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n = in.read(buf); n != -1; n = in.read(buf)) {
					body.write(buf, 0, n);
				}
			}
			// Decoded as UTF-8 whatever charset the server declares.
			return body.toString("UTF-8");
		} finally {
			// Runs on every path, including the non-2xx throw.
			conn.disconnect();
		}
	}
}
