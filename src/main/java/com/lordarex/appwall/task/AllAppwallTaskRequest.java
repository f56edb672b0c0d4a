/*
 * Parallel request for the full app-wall task list. It rejects replies that are null or carry a
 * null task list. Others, including empty lists, go on to the base class's check.
 */
package com.lordarex.appwall.task;

import com.lordarex.appwall.request.MartianGetAllAppwalListParams;
import com.lordarex.appwall.response.MartianAppwallTaskList;
import com.lordarex.rpauth.request.ParallelRequest;

public abstract class AllAppwallTaskRequest extends ParallelRequest {

    @Override
    public boolean onPreDataRecieved(Object data) {
        return acceptTaskList((MartianAppwallTaskList)data);
    }

    public AllAppwallTaskRequest() {
        super(MartianGetAllAppwalListParams.class, MartianAppwallTaskList.class);
    }

    public boolean acceptTaskList(MartianAppwallTaskList task) {
        if (task == null || task.getAppwallTasks() == null) {
            return false;
        }
        return super.onPreDataRecieved(task);
    }
}
