/*
 * Loads the app task list from the header-ads address by default. onPreDataRecieved repeats the
 * null-apps check before GetAppTaskListTask flags installed apps.
 */
package com.lordarex.apptask.task;

import com.lordarex.apptask.data.AppTaskList;

public abstract class GetHeaderAdsTask extends GetAppTaskListTask {

	public void execute() {
		super.execute("http://api.appserver.example/redpaper/dv/get_header_ads.do");
	}

    public void execute(String ListURL) {
		super.execute(ListURL);
	}

	/**
	 * 对于头条广告，如无广告，不显示
	 *
	 */
	@Override
	public boolean onPreDataRecieved(AppTaskList result) {
		if (result.getApps() == null) {
			return false;
		}

		return super.onPreDataRecieved(result);
	}
}
