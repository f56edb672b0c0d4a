/*
 * HttpRequestTask whose result is a List of E, its parser limited to a TextParser of E such as
 * JsonListParser. The constructors only forward; those without charset use defaultCharset, and
 * those without keyValues start from an empty property map before Accept-Language is added.
 */
package com.lordarex.libcomm.task;

import android.content.Context;

import com.lordarex.libcomm.http.requests.HttpRequest;
import com.lordarex.libcomm.result.TextParser;

import java.util.Hashtable;
import java.util.List;

public abstract class HttpListTask<Params extends HttpRequest, E, ResultParser extends TextParser<E>> extends HttpRequestTask<Params, List<E>, ResultParser> {

	public HttpListTask(Class<Params> paramsClazz, Context context,
			ResultParser resultParser, Hashtable<String, String> keyValues,
			String charset) {
		super(paramsClazz, context, resultParser, keyValues, charset);
	}

	public HttpListTask(Class<Params> paramsClazz, Context context,
			ResultParser resultParser, Hashtable<String, String> keyValues) {
		super(paramsClazz, context, resultParser, keyValues);
	}

	public HttpListTask(Class<Params> paramsClazz, Context context,
			ResultParser resultParser, String charset) {
		super(paramsClazz, context, resultParser, charset);
	}

	public HttpListTask(Class<Params> paramsClazz, Context context,
			ResultParser resultParser) {
		super(paramsClazz, context, resultParser);
	}

}
