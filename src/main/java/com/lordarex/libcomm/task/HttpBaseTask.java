/*
 * Sends an HTTP request in the background and parses the response with the given parser, so the
 * result reaches DataReceivingTask's callbacks. The constructor creates the Params object from its
 * class by reflection. It also puts an Accept-Language header, taken from the device locale, into
 * the header table. Each execute variant passes that same Params object as the task input, so
 * callers fill it in through getParams before executing.
 */
package com.lordarex.libcomm.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.lordarex.libcomm.http.HttpExecutor;
import com.lordarex.libcomm.http.requests.HttpRequestParams;
import com.lordarex.libcomm.http.responses.Response;
import com.lordarex.libcomm.parser.ResponseParser;
import com.lordarex.libcomm.parser.Result;

import java.util.Hashtable;

public abstract class HttpBaseTask<Params extends HttpRequestParams, Data, Parser extends ResponseParser> extends DataReceivingTask<HttpRequestParams, Data> {

	private Parser parser;
	protected Hashtable<String, String> properties;
	protected String charset;
	/**
	 * Used by the constructors that take no charset; a change affects only tasks built afterwards.
	 */
	public static String defaultCharset = "UTF-8";
	private Params mParams;

	public HttpBaseTask(Class<Params> cls, Context context, Parser parser, Hashtable<String, String> properties, String charset) {
		this.properties = properties;
		this.charset = charset;
		this.parser = parser;
		addLocaleProperty(context);
		// Needs an accessible no-argument constructor; if that fails, the stack trace is printed
		// and getParams returns null.
		try {
			mParams = cls.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public HttpBaseTask(Class<Params> cls, Context context, Parser parser, Hashtable<String, String> properties) {
		this(cls, context, parser, properties, defaultCharset);
	}

	public HttpBaseTask(Class<Params> cls, Context context, Parser parser, String charset) {
		this(cls, context, parser, null, charset);
	}

	public HttpBaseTask(Class<Params> cls, Context context, Parser parser) {
		this(cls, context, parser, null, defaultCharset);
	}

	private void addLocaleProperty(Context context) {
		// With no table passed, a new one is made; a table that is passed is changed in place by
		// the put below.
		if (properties == null) {
			properties = new Hashtable<String, String>();
		}
		// A locale string such as en_US becomes the header form en-US.
		String locales = context.getResources().getConfiguration().locale.toString().replace("_", "-");
		properties.put("Accept-Language", locales);
	}

	@Override
	protected Result doInBackground(HttpRequestParams val) {
		Response resp = HttpExecutor.doHttpRequest(val, properties, charset);
		return parser.parse(resp);
	}

	public void executeParallel() {
		// From Honeycomb on, uses the thread pool so this task need not queue behind tasks started
		// with plain execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getParams());
		} else {
			execute();
		}
	}

	public void execute() {
		super.execute(getParams());
	}

	public Result executeBlocking () {
		return super.executeBlocking(getParams());
	}
	
	public Params getParams() {
		return mParams;
	}

	public Parser getParser() {
		return parser;
	}
}
