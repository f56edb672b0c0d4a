/*
 * Runs the base HTTP task with the shared config, records the offset between server and client
 * clocks, and repeats the request once when the server reports an invalid signature.
 */
package com.lordarex.libmars.comm;

import com.lordarex.libcomm.http.requests.HttpRequestParams;
import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libcomm.parser.Result;
import com.lordarex.libcomm.task.HttpBaseTask;
import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.libmars.common.ConfigSingleton;

public abstract class MTHttpTask<Params extends HttpRequestParams, Data> extends
		HttpBaseTask<Params, Data, MTJsonParser<Data>> {
	
	public static final int ERRCODE_INVALID_SIGNING = 201;

	public MTHttpTask(Class<Params> paramsClass, MTJsonParser<Data> parser) {
		super(paramsClass, ConfigSingleton.getInstance(), parser);
	}
	
	@Override
	protected Result doInBackground(HttpRequestParams param) {
		Result result = super.doInBackground(param);
		// Offset is server time minus local time. Example: server 1000, local 400 gives 600. It is
		// stored in MTHttpGetParams' static field.
		MTHttpGetParams.diffServerTime = result.getServerTime() - System.currentTimeMillis();
		// Retries at most once, only for MTHttpGetParams, and calls initTime before resending.
		if (result instanceof ErrorResult
				&& (((ErrorResult) result).getErrorCode() == ERRCODE_INVALID_SIGNING)
				&& param instanceof MTHttpGetParams) {
			((MTHttpGetParams) param).initTime();
			result = super.doInBackground(param);
		}
		return result;
	}

}
