package com.lordarex.libcomm.net;

import com.lordarex.libcomm.utils.CommToolkit;

import java.util.Hashtable;

/**
 * CommToolkit's asynchronous GET under the name the ad reports use; the result reaches
 * handleMessage.
 */
public abstract class UrlRequester extends CommToolkit {

	/**
	 * Returns at once. The result reaches handleMessage later.
	 */
	public void sendRequest(String url, Hashtable<String, String> params) {
		commAsyncUrl(url, params);
	}

}
