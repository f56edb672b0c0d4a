/*
 * Parallel request built with MartianHbnewsOptionParams as its parameter class and WXOptions as
 * its data class. Received data is cast to WXOptions and passed to handleOptions, which returns
 * false for null before the base handler runs, so subclasses can override handleOptions to filter
 * further.
 */
package com.lordarex.hbnews.task;

import com.lordarex.hbnews.data.WXOptions;
import com.lordarex.rpauth.request.ParallelRequest;
import com.lordarex.rpcard.request.MartianHbnewsOptionParams;

public abstract class WxOptionsHandler extends ParallelRequest {

	public WxOptionsHandler() {
		super(MartianHbnewsOptionParams.class, WXOptions.class);
	}

	@Override
	public boolean onPreDataRecieved(Object data) {
		return handleOptions((WXOptions) data);
	}

	public boolean handleOptions(WXOptions options) {
		if (options == null) return false;
		return super.onPreDataRecieved(options);
	}

}
