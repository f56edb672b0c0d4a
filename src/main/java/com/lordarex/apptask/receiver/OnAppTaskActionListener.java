package com.lordarex.apptask.receiver;

import com.lordarex.apptask.data.AppTask;

/**
 * 用于处理广告点击事件
 *
 */
public interface OnAppTaskActionListener {
    /**
     * 广告下载
     */
    public void onAppTaskDownload(AppTask appTask);

    /**
     * 应用广告打开, 激活成功
     */
    public void onAppTaskActivated(AppTask appTask);

    /**
     * 广告已安装
     */
    public void onAppTaskInstalled(AppTask appTask);

    /**
     * 广告点击
     */
    public void onAppTaskClick(AppTask appTask);
}
