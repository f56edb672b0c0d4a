/*
 * Chooses the news service base URL from the global run-mode flags in MarsConfig.
 */
package com.lordarex.libnews.request;

import com.lordarex.libmars.app.MarsConfig;
import com.lordarex.libmars.comm.MTUrlProvider;

public class RPNewsUrlProvider extends MTUrlProvider {

	@Override
	public String getBaseUrl() {
		// TEST_MODE is checked first, so it wins when both the test and beta flags are set; with
		// neither flag set, the production host is used.
		if (MarsConfig.TEST_MODE) {
			return "http://test.newsapi.example/";
		} else if (MarsConfig.BETA_MODE) {
			return "http://beta.newsapi.example/";
		} else {
			return "http://api.newsapi.example/";
		}
	}

}
