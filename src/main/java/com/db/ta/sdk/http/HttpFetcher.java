package com.db.ta.sdk.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET of a URL for the ad requests, the event reports and the image views.
 */
public final class HttpFetcher {
	private static final int TIMEOUT_MS = 10000;

	private HttpFetcher() {
	}

	public static String get(String url) throws IOException {
		// The body is decoded as UTF-8, whatever the server declares.
		return new String(getBytes(url), "UTF-8");
	}

	/**
	 * Reads the whole body into memory. Any status outside 200..299 throws, for example 301 or
	 * 404, as do the 10 s connect and read timeouts. The connection is closed in every case.
	 */
	public static byte[] getBytes(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
