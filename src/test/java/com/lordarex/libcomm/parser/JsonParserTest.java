package com.lordarex.libcomm.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordarex.libcomm.http.responses.Response;
import com.lordarex.libcomm.result.JsonObjectParser;
import com.lordarex.libcomm.utils.EmptyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The errcode/errmsg/data envelope (success code 0) and the code/reason/data one (success 1).
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	public static class Item {
		int n;
	}

	/**
	 * errcode, errmsg and data are the field names; 0 is the success code.
	 */
	private final JsonParser<Item> envelope = new JsonParser<Item>("errcode", "errmsg", "data", 0, true, Item.class);

	private static Response response(int code, String body) {
		Response response = new Response();
		response.setResponseCode(code);
		response.setResponseMessage(body);
		return response;
	}

	@Test
	public void successGivesData() {
		Result result = envelope.parse(response(200, "{\"errcode\":0,\"data\":{\"n\":3},\"errmsg\":\"ok\"}"));
		assertEquals(3, ((DataResult<Item>) result).getData().n);
	}

	@Test
	public void errorCodeGivesErrorWithServerMessage() {
		Result result = envelope.parse(response(200, "{\"errcode\":205,\"errmsg\":\"token invalid\",\"data\":null}"));
		assertEquals(205, ((ErrorResult) result).getErrorCode());
		// Error text reads "Error (code): message".
		assertEquals("Error (205): token invalid", result.toString());
	}

	@Test
	public void httpFailureAndBadBodyGiveErrors() {
		// A non-200 reply gives its HTTP status as the code; a body that is not JSON gives
		// DEFAULT_CODE.
		assertEquals(500, ((ErrorResult) envelope.parse(response(500, "oops"))).getErrorCode());
		assertEquals(com.lordarex.libcomm.result.ErrorResult.DEFAULT_CODE,
				((ErrorResult) envelope.parse(response(200, "not json"))).getErrorCode());
		// The success code with no data is still an error, carrying code 0.
		assertEquals(0, ((ErrorResult) envelope.parse(response(200, "{\"errcode\":0}"))).getErrorCode());
	}

	@Test
	public void emptyResultNeedsNoData() {
		JsonParser<EmptyResult> parser = new JsonParser<EmptyResult>("errcode", "errmsg", "data", 0, true, EmptyResult.class);
		// EmptyResult succeeds without a data field.
		assertTrue(parser.parse(response(200, "{\"errcode\":0,\"errmsg\":\"\"}")) instanceof DataResult);
	}

	@Test
	public void codeReasonDataEnvelope() {
		// In this envelope the success code is 1.
		JsonObjectParser<Item> parser = new JsonObjectParser<Item>("code", "reason", "data", 1, Item.class);
		com.lordarex.libcomm.result.Result error = parser.parse(response(200, "{\"code\":4,\"reason\":\"bad\"}"));
		assertEquals("Error (4): bad", error.toString());
		com.lordarex.libcomm.result.Result ok = parser.parse(response(200, "{\"code\":1,\"data\":{\"n\":5}}"));
		assertEquals(5, ((com.lordarex.libcomm.result.DataResult<Item>) ok).getData().n);
	}

}
