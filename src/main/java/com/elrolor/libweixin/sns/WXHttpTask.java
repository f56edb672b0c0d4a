/*
 * Base for HTTP tasks whose parser type is fixed to WXJsonParser; subclasses pass their params
 * class, a context and a parser for their data type.
 */
package com.elrolor.libweixin.sns;

import android.content.Context;

import com.lordarex.libcomm.http.requests.HttpRequestParams;
import com.lordarex.libcomm.task.HttpBaseTask;

public abstract class WXHttpTask<Params extends HttpRequestParams, Data>
        extends HttpBaseTask<Params, Data, WXJsonParser<Data>>{

    public WXHttpTask(Class<Params> paramCls, Context context, WXJsonParser<Data> parser) {
        super(paramCls, context, parser);
    }


}
