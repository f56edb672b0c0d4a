package com.lordarex.libmars.app;

/** QQ app id, returned by the singleton's getQqConfig. */
public class QqConfig {
	public final String appId;

	/**
	 * The id is set once at construction and never changes.
	 */
	public QqConfig(String appId) {
		this.appId = appId;
	}
}
