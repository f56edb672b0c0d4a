/*
 * Runs SMGetAppTaskListTask against the header-ads address. It chooses the test host when
 * ConfigSingleton.isTestMode is set, unless the caller passes an address. onPreDataRecieved turns
 * away a null apps list and then defers to GetAppTaskListTask. That step flags installed apps,
 * which decides which entries SMGetAppTaskListTask swaps.
 */
package com.lordarex.apptask.task;

import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.libmars.common.ConfigSingleton;

public abstract class SMGetHeaderAdsTask extends SMGetAppTaskListTask {

    /**
     * 构造函数
     */
    public SMGetHeaderAdsTask(int screenHeight, int screenWidth) {
        super(screenHeight, screenWidth);
    }

    public void execute() {
        // The mode is checked on each call of execute(), so the address follows the current
        // setting.
        if(ConfigSingleton.isTestMode) {
            super.execute("http://203.0.113.10/testredpaper/dv/get_header_ads.do");
        }else {
            super.execute("http://api.appserver.example/redpaper/dv/get_header_ads.do");
        }
    }

    public void execute(String addr) {
        super.execute(addr);
    }

    /**
     * 对于头条广告，如无广告，不显示
     *
     */
    @Override
    public boolean onPreDataRecieved(AppTaskList result) {
        // Same null check as GetAppTaskListTask. Returning false here skips the installed-app
        // marking as well.
        if (result.getApps() == null) {
            return false;
        }
        return super.onPreDataRecieved(result);
    }

}
