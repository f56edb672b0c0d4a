/*
 * Parallel request for a single common app-wall task; onPreDataRecieved casts the reply to a task,
 * rejects null, and otherwise returns whatever the base class decides.
 */
package com.lordarex.appwall.task;

import com.lordarex.appwall.request.MartianGetCommonAppwallParams;
import com.lordarex.appwall.response.MartianAppwallTask;
import com.lordarex.rpauth.request.ParallelRequest;

public abstract class CommonAppwallTaskRequest extends ParallelRequest {


    @Override
    public boolean onPreDataRecieved(Object data) {
        return acceptTask((MartianAppwallTask) data);
    }

    public CommonAppwallTaskRequest() {
        super(MartianGetCommonAppwallParams.class, MartianAppwallTask.class);
    }

    public boolean acceptTask(MartianAppwallTask task) {
        if (task == null) {
            return false;
        }
        return super.onPreDataRecieved(task);
    }
}
