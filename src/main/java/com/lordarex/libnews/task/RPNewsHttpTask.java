/*
 * Base for the Martian news tasks: it binds a request-parameter class and an RPNewsJsonParser into
 * MTHttpTask.
 */
package com.lordarex.libnews.task;

import com.lordarex.libcomm.http.requests.HttpRequestParams;
import com.lordarex.libmars.comm.MTHttpTask;

public abstract class RPNewsHttpTask<Params extends HttpRequestParams, Data>
    extends MTHttpTask<Params, Data> {
  public RPNewsHttpTask(Class<Params> clazz, RPNewsJsonParser<Data> parser) {
    super(clazz, parser);
  }

  @Override
  public void execute() {
    // Every execute() call is routed to the base class's executeParallel.
    executeParallel();
  }

}
