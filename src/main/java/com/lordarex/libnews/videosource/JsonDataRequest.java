/*
 * Base HTTP task that parses responses with a JsonObjectParser set up with "errno", "errmsg",
 * "data", the value 0 and the given data class, for subclasses to supply types.
 */
package com.lordarex.libnews.videosource;

import com.lordarex.libcomm.result.JsonObjectParser;
import com.lordarex.libcomm.task.HttpTask;
import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libcomm.http.requests.HttpRequest;

public abstract class JsonDataRequest<Params extends HttpRequest, Data>
        extends HttpTask<Params, Data, JsonObjectParser<Data>> {
  public JsonDataRequest(Class<Params> clazz, Class<Data> dataClazz) {
    super(clazz, ImageLoader.getInstance(), new JsonObjectParser<Data>("errno", "errmsg", "data", 0,
            dataClazz));
    }


  }
