/*
 * Base for app-wall requests built from a params class and an AppwallParser; execute is redirected
 * to executeParallel, so every plain execute call takes the parallel path.
 */
package com.lordarex.appwall.task;

import com.lordarex.libcomm.http.requests.HttpRequest;
import com.lordarex.libmars.comm.BaseRequest;

/**
 * Appwall request.
 */
public abstract class AppwallRequest<Params extends HttpRequest, Data> extends BaseRequest<Params,Data> {

    public AppwallRequest(Class<Params> paramsClazz, AppwallParser<Data> parser) {
        super(paramsClazz, parser);
    }

    @Override
    public void execute() {
        executeParallel();
    }
}
