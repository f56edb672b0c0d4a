/*
 * Sends one HttpRequest through HttpUtils with a property map and charset, then turns the response
 * into a Result with the given parser. The request object is created once from paramsClazz at
 * construction, filled in by callers through getParams, and passed as the sole input by execute,
 * executeParallel and executeBlocking.
 */
package com.lordarex.libcomm.task;

import android.content.Context;

import com.lordarex.libcomm.http.HttpUtils;
import com.lordarex.libcomm.http.requests.HttpRequest;
import com.lordarex.libcomm.http.response.HttpResponse2;
import com.lordarex.libcomm.result.Parser;
import com.lordarex.libcomm.result.Result;

import java.util.Hashtable;

public abstract class HttpRequestTask<Params extends HttpRequest, Data, ResultParser extends Parser> extends RequestTask<HttpRequest, Data> {

	/**
	 * Read when a constructor omits charset; later changes affect only tasks built afterwards.
	 */
	public static String defaultCharset = "UTF-8";

	private ResultParser parser;

	private Params mParams;

	protected Hashtable<String, String> properties;

	protected String charset;

	public HttpRequestTask(Class<Params> paramsClazz, Context context, ResultParser resultParser, Hashtable<String, String> keyValues, String charset) {
		super();
		this.properties = keyValues;
		this.charset = charset;
		this.parser = resultParser;
		addLocaleProperty(context);
		try {
			// Needs an accessible no-arg constructor; on failure the stack trace is printed and
			// getParams then returns null.
			mParams = paramsClazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	public HttpRequestTask(Class<Params> paramsClazz, Context context, ResultParser resultParser, Hashtable<String, String> keyValues) {
		this(paramsClazz, context, resultParser, keyValues, defaultCharset);
	}
	
	public HttpRequestTask(Class<Params> paramsClazz, Context context, ResultParser resultParser, String charset) {
		this(paramsClazz, context, resultParser, null, charset);
	}
	
	public HttpRequestTask(Class<Params> paramsClazz, Context context, ResultParser resultParser) {
		this(paramsClazz, context, resultParser, null, defaultCharset);
	}

	private void addLocaleProperty(Context context) {
		if (properties == null) {
			properties = new Hashtable<String, String>();
		}
		String locale = context.getResources().getConfiguration().locale.toString();
		// Locale en_US becomes "en-US"; the entry goes into the caller's map when one was given.
		properties.put("Accept-Language", locale.replace("_", "-"));
	}
	
	@Override
	protected Result doInBackground(HttpRequest input) {
		HttpResponse2 response = HttpUtils.request(input, properties, charset);
		return parser.parse(response);
	}
	
	public void executeParallel() {
		super.executeParallel(new HttpRequest[]{getParams()});
	}
	
	public void execute() {
		super.execute(new HttpRequest[]{getParams()});
	}

	public Result executeBlocking() {
		// Runs pre-execute, request, parse and post-execute on the calling thread.
		return super.executeBlocking(getParams());
	}

	public Params getParams() {
		return mParams;
	}

	public ResultParser getParser() {
		return parser;
	}

}
