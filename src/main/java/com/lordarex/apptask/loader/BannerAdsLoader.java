/*
 * Starts an app-task list load for banner ads, using a fixed debug endpoint when ImageLoader.DEBUG
 * is set and an empty URL otherwise. A result without an app list returns false instead of
 * reaching the parent's install check.
 */
package com.lordarex.apptask.loader;

import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.libmars.common.ImageLoader;

/**
 * LargeBannerAds加载任务
 *
 */
public abstract class BannerAdsLoader extends AppTaskListLoader {
	public void fetchBannerAds() {
		if (ImageLoader.DEBUG)
			super.execute("http://203.0.113.10/testredpaper/dv/get_large_banner_ads.do");
		else
			super.execute("");
	}

	public void fetchBannerAds(String additionalUrl) {
		super.execute(additionalUrl);
	}

	@Override
	public boolean onPreDataRecieved(AppTaskList result) {
		if (result.getApps() == null)
			return false;

		return super.onPreDataRecieved(result);
	}
}
