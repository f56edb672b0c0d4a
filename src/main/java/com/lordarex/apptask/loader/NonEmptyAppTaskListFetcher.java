/*
 * Starts the app-task list load with an empty or given URL. A null or empty app list returns
 * false, so only lists with at least one task reach the parent's install check.
 */
package com.lordarex.apptask.loader;

import com.lordarex.apptask.data.AppTaskList;

public abstract class NonEmptyAppTaskListFetcher extends AppTaskListLoader {
    public void execute() {
        super.execute("");
    }

    public void execute(String url) {
        super.execute(url);
    }

    @Override
    public boolean onPreDataRecieved(AppTaskList receivedData) {
        if (receivedData.getApps() == null || receivedData.getApps().isEmpty())
            return false;

        return super.onPreDataRecieved(receivedData);
    }
}
