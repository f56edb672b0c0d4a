package com.drabevia.sdk.mdsdk;

import android.app.Activity;

import com.drabevia.sdk.mdsdk.model.TaskInfo;

public interface AdActions {
    /**
     * 安装或下载应用
     */
    public void installOrDownload(Activity act, TaskInfo ad);

    /**
     * 打开Task链接
     */
    public void openLink(TaskInfo ad);

    /**
     * 复制关键字并搜索
     */
    public void copyKeywordAndSearch(TaskInfo ad, ResultCallback listener);

    /**
     * 清除下载中标记
     */
    public void clearPending(String appId);

    /**
     * 打开小程序
     */
    public void openMiniProgram(TaskInfo ad);
}
