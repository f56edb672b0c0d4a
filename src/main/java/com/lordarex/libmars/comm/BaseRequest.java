package com.lordarex.libmars.comm;

import com.lordarex.libcomm.http.requests.HttpRequest;

/** Another name of HttpTask, kept for its callers. */
public abstract class BaseRequest<Params extends HttpRequest, Data> extends HttpTask<Params, Data> {

	/**
	 * Adds nothing; the context, the clock offset and the retry are HttpTask's.
	 */
	public BaseRequest(Class<Params> paramsClass, ResponseParser<Data> parser) {
		super(paramsClass, parser);
	}
}
