package com.lordarex.libmars;

import com.elrolor.libweixin.WxConfig;
import com.lordarex.libmars.app.PushConfig;
import com.lordarex.libmars.app.QqConfig;
import com.lordarex.libmars.common.ConfigSingleton;

/** The library's singleton with a known app secret, as an app subclass gives it. */
public class TestApp extends ConfigSingleton {

	/**
	 * Public so tests can use the same secret the app key carries.
	 */
	public static final String SECRET = "test-secret";

	@Override
	public AppKey getAppKey() {
		return new AppKey("test-app", SECRET);
	}

	@Override
	public WxConfig getWxConfig() {
		// Empty values: LoginRulesTest gives WeixinApi its own config.
		return new WxConfig("", "", null);
	}

	@Override
	public QqConfig getQqConfig() {
		return new QqConfig("");
	}

	@Override
	public PushConfig getPushConfig() {
		return new PushConfig("", "");
	}
}
