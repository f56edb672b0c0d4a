/*
 * Base for HTTP tasks: the constructor hands the params type and a MartianJsonParser to
 * MTHttpTask, and execute() is routed to executeParallel().
 */
package com.lordarex.rpauth.task;

import com.lordarex.libcomm.http.requests.HttpRequestParams;
import com.lordarex.libmars.comm.MTHttpTask;

public abstract class MartianHttpTask<Params extends HttpRequestParams, Data> extends MTHttpTask<Params, Data> {

  public MartianHttpTask(Class<Params> paramsType,
                         MartianJsonParser<Data> dataParser) {
    super(paramsType, dataParser);
  }


  @Override
  public void execute() {
    this.executeParallel();
  }

}
