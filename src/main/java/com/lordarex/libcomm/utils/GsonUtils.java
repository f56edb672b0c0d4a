package com.lordarex.libcomm.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

	/**
	 * Gson reading and writing dates in the China form "yyyy-MM-dd HH:mm:ss".
	 */
	public static Gson newCNDateGson() {
		// A new instance each call. The pattern has no zone, so times use the device's default
		// time zone.
		return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	}

}
