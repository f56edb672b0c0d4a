package com.lordarex.libcomm.utils;

import com.google.gson.Gson;

/**
 * The shared Gson instance; Gson is thread-safe, so one serves every caller.
 */
public class JsonCodec {

	private static final Gson GSON = new Gson();

	/**
	 * All three getters return the same instance, so callers can use any of them.
	 */
	public static Gson getInstance() {
		return GSON;
	}

	public static Gson getGson() {
		return GSON;
	}

	public static Gson getDefaultGson() {
		return GSON;
	}

}
