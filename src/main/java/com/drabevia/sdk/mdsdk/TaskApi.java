/*
 * Entry points for task features, each taking the calling Activity and a callback that receives
 * the result: the task list, user info, task status, a report, paged lists with an optional type
 * filter, installed tasks, and starting a task.
 */
package com.drabevia.sdk.mdsdk;

import android.app.Activity;

import com.drabevia.sdk.mdsdk.model.TaskInfo;

public interface TaskApi {

    void fetchTaskList(Activity systemField, CampaignListCallback dialogAdListListener);

    void fetchUserInfo(Activity systemField, ResultCallback resultCallback);

    void fetchTaskStatus(Activity systemField, AdListCallback mdTaskListListener);

    void reportTask(Activity systemField, TaskInfo info, ResultCallback resultCallback);

    void fetchTaskPage(Activity systemField, AdListCallback mdTaskListListener, int page, int pageSize);

    void fetchTaskPageFiltered(Activity systemField, AdListCallback mdTaskListListener, int page, int pageSize, int type);

    void fetchInstalledTasks(Activity systemField, AdListCallback mdTaskListListener);

    void start(Activity systemField, TaskInfo info, ResultCallback resultCallback);

}
