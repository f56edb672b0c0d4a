package com.lordarex.libcomm.http;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory cookie jar for the requests that keep cookies. A host that answered 403 Forbidden
 * counts as blocked from then on.
 */
public class CookieHelper {

	private static final CookieHelper instance = new CookieHelper();

	/**
	 * No store is given, so cookies live in memory only and are lost with the process. Every
	 * cookie is accepted.
	 */
	private final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	private final Set<String> blockedHosts = Collections.synchronizedSet(new HashSet<String>());

	public static CookieHelper getInstance() {
		return instance;
	}

	public boolean isBlocked(URL url) {
		return blockedHosts.contains(url.getHost());
	}

	/**
	 * Adds the stored cookie headers for the connection's URL, so it must run before the
	 * connection opens. Failures are only printed.
	 */
	public void attachCookies(HttpURLConnection conn) {
		try {
			Map<String, List<String>> headers = cookieManager.get(conn.getURL().toURI(),
					new HashMap<String, List<String>>());
			for (Map.Entry<String, List<String>> header : headers.entrySet()) {
				for (String value : header.getValue()) {
					conn.addRequestProperty(header.getKey(), value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void storeCookies(HttpURLConnection conn) {
		try {
			// A 403 marks the host as blocked for the life of the process, since nothing here
			// removes it.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
				blockedHosts.add(conn.getURL().getHost());
			}
			// Cookies are stored whatever the status, including from a 403 answer.
			cookieManager.put(conn.getURL().toURI(), conn.getHeaderFields());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
