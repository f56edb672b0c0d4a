package com.lordarex.libmars.comm;

import com.lordarex.libcomm.http.requests.HttpRequest;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.result.Result;
import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.libmars.common.ConfigSingleton;

/**
 * Request task of the app's API on the newer request stack, with the application as its context:
 * it keeps the server clock offset and, after a signing error (201), sends once more with a new
 * request time.
 */
public abstract class HttpTask<Params extends HttpRequest, Data> extends
		com.lordarex.libcomm.task.HttpTask<Params, Data, ResponseParser<Data>> {

	public static final int ERRCODE_INVALID_SIGNING = 201;

	public HttpTask(Class<Params> paramsClass, ResponseParser<Data> parser) {
		// Uses the application singleton as the context, so ConfigSingleton.onCreate must have run
		// before any task is built.
		super(paramsClass, ConfigSingleton.getInstance(), parser);
	}

	@Override
	protected Result doInBackground(HttpRequest input) {
		Result result = super.doInBackground(input);
		// The offset is taken from every response, error or not, before the retry, so initTime
		// gives the retry the corrected time. For example, a server stamp 5000 ms ahead of the
		// local clock sets diffServerTime to 5000.
		MTHttpGetParams.diffServerTime = result.getTimestamp() - System.currentTimeMillis();
		if (result instanceof ErrorResult
				&& ((ErrorResult) result).getCode() == ERRCODE_INVALID_SIGNING
				&& input instanceof MTHttpGetParams) {
			((MTHttpGetParams) input).initTime();
			// There is only one retry; a second signing error is returned as it is.
			result = super.doInBackground(input);
		}
		return result;
	}
}
