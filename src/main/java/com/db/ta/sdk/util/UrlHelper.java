package com.db.ta.sdk.util;

import android.text.TextUtils;

/**
 * Makes the server's URLs loadable: a scheme-relative "//host/..." or a bare "host/..." gets
 * "http:".
 */
public final class UrlHelper {
	private UrlHelper() {
	}

	public static String normalize(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		String u = url.trim();
		if (u.startsWith("//")) {
			return "http:" + u;
		}
		if (!u.contains("://")) {
			return "http://" + u;
		}
		return u;
	}

	public static String process(String url) {
		return normalize(url);
	}
}
