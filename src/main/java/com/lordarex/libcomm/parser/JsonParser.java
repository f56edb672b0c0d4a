package com.lordarex.libcomm.parser;

import com.google.gson.Gson;
import com.lordarex.libcomm.result.JsonObjectParser;
import com.lordarex.libcomm.utils.JsonCodec;

/**
 * The older stack's JSON parser: the same keys and rules as result.JsonObjectParser, which does
 * the parsing, with the outcome given as this package's DataResult or ErrorResult.
 */
public class JsonParser<Data> extends ResponseParser {

	private final Body<Data> body;

	public JsonParser(String codeKey, String reasonKey, String dataKey, int successCode,
			boolean checkCode, Class<Data> dataClass) {
		body = new Body<Data>(this, codeKey, reasonKey, dataKey, successCode, checkCode, dataClass);
	}

	public JsonParser(String codeKey, String dataKey, Class<Data> dataClass) {
		// The short form uses the reason key "reason" and success code 1, and it checks the code.
		body = new Body<Data>(this, codeKey, "reason", dataKey, 1, true, dataClass);
	}

	/**
	 * The inner parser asks for its Gson here, so overriding this changes the Gson used for
	 * parsing.
	 */
	protected Gson createGson() {
		return JsonCodec.getGson();
	}

	@Override
	protected Result parse(String message) {
		com.lordarex.libcomm.result.Result result = body.parseText(message);
		// Results are mapped to this package's types. An error keeps its code and message but
		// takes the local time.
		if (result instanceof com.lordarex.libcomm.result.ErrorResult) {
			com.lordarex.libcomm.result.ErrorResult error = (com.lordarex.libcomm.result.ErrorResult) result;
			return new ErrorResult(error.getCode(), error.getMessage());
		}
		// Any result that is not an error is cast to DataResult, and its data is carried over.
		return new DataResult<Data>(((com.lordarex.libcomm.result.DataResult<Data>) result).getData());
	}

	/**
	 * Gives JsonParser the parsing of JsonObjectParser and routes getGson back to the owning
	 * parser.
	 */
	private static class Body<Data> extends JsonObjectParser<Data> {

		private final JsonParser<Data> owner;

		Body(JsonParser<Data> owner, String codeKey, String reasonKey, String dataKey,
				int successCode, boolean checkCode, Class<Data> dataClass) {
			super(codeKey, reasonKey, dataKey, successCode, checkCode, dataClass);
			this.owner = owner;
		}

		@Override
		protected Gson getGson() {
			return owner.createGson();
		}

		com.lordarex.libcomm.result.Result parseText(String text) {
			return parseBody(text);
		}
	}

}
