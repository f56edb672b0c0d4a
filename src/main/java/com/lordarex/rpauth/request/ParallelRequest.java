/*
 * HTTP task that parses responses into the Data class. execute runs on the parallel executor when
 * TaskUtils reports support, and otherwise falls back to the inherited execute.
 */
package com.lordarex.rpauth.request;

import com.elrolor.libsupport.TaskUtils;
import com.lordarex.libcomm.http.requests.HttpRequest;
import com.lordarex.libmars.comm.HttpTask;
import com.lordarex.libmars.comm.ResponseParser;

/**
 * 并行请求，并根据情况选择串行执行
 */

public abstract class ParallelRequest<Params extends HttpRequest, Data> extends HttpTask<Params, Data> {


    public ParallelRequest(Class<Params> param, Class<Data> response) {
        super(param, new ResponseParser<>(response));
    }

    @Override
    public void execute() {
        if (TaskUtils.isParallelSupported()) {
            executeParallel();
        } else {
            super.execute();
        }
    }
}
