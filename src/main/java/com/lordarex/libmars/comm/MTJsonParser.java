/*
 * Passes "errcode", "errmsg", "data", 0 and true to the base JSON parser, and builds its Gson with
 * GsonUtils.newCNDateGson.
 */
package com.lordarex.libmars.comm;

import com.google.gson.Gson;
import com.lordarex.libcomm.parser.JsonParser;
import com.lordarex.libcomm.utils.GsonUtils;

public class MTJsonParser<Data> extends JsonParser<Data> {

	public MTJsonParser(Class<Data> dataType) {
		super("errcode", "errmsg", "data", 0, true, dataType);
	}

	@Override
	protected Gson createGson() {
		return GsonUtils.newCNDateGson();
	}
	
}
