/*
 * Fetches the app task list from a fixed footer-ads address unless the caller passes another URL.
 */
package com.lordarex.apptask.task;

public abstract class GetFooterAdsTask extends GetAppTaskListTask {

	public void execute() {
		super.execute("http://api.appserver.example/redpaper/dv/get_footer_ads.do");
	}

    public void execute(String ListURL) {
		super.execute(ListURL);
	}
}
