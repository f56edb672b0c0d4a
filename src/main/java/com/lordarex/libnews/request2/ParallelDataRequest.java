/*
 * Base class for the requests in this package: it passes the params class and the JSON parser to
 * HttpTask, and overrides execute so every request runs through executeParallel.
 */
package com.lordarex.libnews.request2;

import com.lordarex.libcomm.http.requests.HttpRequest;
import com.lordarex.libmars.comm.HttpTask;

/**
 * 并行执行的数据请求基类
 */
abstract public class ParallelDataRequest<Params extends HttpRequest, Data> extends HttpTask<Params, Data> {

    public ParallelDataRequest(Class<Params> classOfT, JsonResponseParser<Data> parser) {
        super(classOfT, parser);
    }

    @Override
    public void execute() {
        executeParallel();
    }
}
