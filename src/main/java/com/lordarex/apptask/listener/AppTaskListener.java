/*
 * Callbacks for app-task list events: loading start, a task clicked, a task installed and a task
 * rewarded.
 */
package com.lordarex.apptask.listener;

import com.lordarex.apptask.data.AppTask;

public interface AppTaskListener {
    /**
     * 开始加载应用
     */
    void onLoadStart();
    
    /**
     * 点击了某个应用
     */
    void onTaskClick(AppTask appTask);
    
    /**
     * 某个应用已经下载安装
     */
    void onTaskInstalled(AppTask appTask);
    
    void onTaskReward(AppTask appTask);
}
