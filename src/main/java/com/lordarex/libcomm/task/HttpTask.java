/*
 * HttpRequestTask with the same type parameters, adding nothing but four constructors that forward
 * unchanged. Omitting charset selects HttpRequestTask.defaultCharset as read at construction time;
 * omitting keyValues leaves Accept-Language as the only property this task supplies.
 */
package com.lordarex.libcomm.task;

import android.content.Context;

import com.lordarex.libcomm.http.requests.HttpRequest;
import com.lordarex.libcomm.result.Parser;

import java.util.Hashtable;

public abstract class HttpTask<Params extends HttpRequest, Data, ResultParser extends Parser>
		extends HttpRequestTask<Params, Data, ResultParser> {

	public HttpTask(Class<Params> paramsClazz, Context context, ResultParser resultParser, Hashtable<String, String> keyValues,
			String charset) {
		super(paramsClazz, context, resultParser, keyValues, charset);
	}
	
	public HttpTask(Class<Params> paramsClazz, Context context, ResultParser resultParser, Hashtable<String, String> keyValues) {
		super(paramsClazz, context, resultParser, keyValues);
	}
	
	public HttpTask(Class<Params> paramsClazz, Context context, ResultParser resultParser, String charset) {
		super(paramsClazz, context, resultParser, charset);
	}
	
	public HttpTask(Class<Params> paramsClazz, Context context, ResultParser resultParser) {
		super(paramsClazz, context, resultParser);
	}

}
