package com.lordarex.libmars.app;

/** Push service keys of the app, returned by the singleton's getPushConfig. */
public class PushConfig {
	public final String appId;
	public final String appKey;

	/**
	 * Both keys are set once at construction and never change.
	 */
	public PushConfig(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}
}
