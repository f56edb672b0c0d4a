package com.lordarex.libcomm.utils;

import java.util.Hashtable;

/**
 * Short names for CommToolkit's synchronous requests.
 */
public class HttpUtils {

	/**
	 * GET with the given query parameters; returns the body.
	 */
	public static String request(String url, Hashtable<String, String> params) throws Exception {
		// Returns the response body as the toolkit gives it, with the table's entries as the query
		// parameters.
		return CommToolkit.commInUiThreadUrl(url, params);
	}

	/**
	 * Wraps the toolkit's dated response so callers see only the success flag, the body and the
	 * server time.
	 */
	public static Response fetch(String url) throws Exception {
		return new Response(CommToolkit.syncCommWithTimedResponse(url));
	}

	/**
	 * A fetched body with its HTTP status and the server's Date.
	 */
	public static class Response {

		private final CommToolkit.DatedResponse response;

		Response(CommToolkit.DatedResponse response) {
			this.response = response;
		}

		public boolean isSuccess() {
			return response.isSuccessCode();
		}

		public String getContent() {
			return response.getMessage();
		}

		public long getServerTime() {
			return response.getResponseTime();
		}
	}

}
