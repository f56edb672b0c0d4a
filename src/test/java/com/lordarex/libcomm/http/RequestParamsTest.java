package com.lordarex.libcomm.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lordarex.libcomm.http.requests.HttpGetParams;
import com.lordarex.libcomm.http.requests.HttpPostParams;
import com.lordarex.libcomm.http.requests.MultipartPostParams;
import com.lordarex.libcomm.http.requests.RequestParamEncoder;
import com.lordarex.libcomm.http.requests.RequestProvider;
import com.lordarex.libcomm.http.requests.RequestUrlProvider;
import com.lordarex.libcomm.http.requests.annotations.FormParam;
import com.lordarex.libcomm.http.requests.annotations.MultipartParam;
import com.lordarex.libcomm.http.requests.annotations.QueryParam;
import com.lordarex.libcomm.http.response.HttpResponse2;
import com.lordarex.libmars.comm.request.MTHttpPostParams;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Requests built from params classes reach the server with their annotated fields.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

	private HttpServer server;
	private static String base;
	private String query;
	private String body;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			query = exchange.getRequestURI().getRawQuery();
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
			body = bytes.toString("UTF-8");
			byte[] answer = "{}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	static class Provider extends RequestProvider {
		@Override
		public String getBaseUrl() {
			return base;
		}
	}

	public static class ListParams extends HttpGetParams {
		@QueryParam private String name = "a b";
		@QueryParam private Integer page = 2;
		@QueryParam private String unset;
		ListParams() { super(new Provider()); }
		@Override public String getRequestMethod() { return "list.do"; }
	}

	public static class PostParams extends HttpPostParams {
		@FormParam private String data = "x=1";
		@QueryParam private String uid = "7";
		PostParams() { super(new Provider()); }
		@Override public String getRequestMethod() { return "post.do"; }
	}

	public static class OldPostParams extends MTHttpPostParams {
		@FormParam private String data = "x=1";
		OldPostParams() {
			super(new RequestUrlProvider() {
				@Override public String getBaseUrl() { return base; }
			});
		}
		@Override public String getRequestMethod() { return "old_post.do"; }
	}

	public static class CookiePostParams extends PostParams {
		@Override public boolean enableCookie() { return true; }
	}

	public static class DoubleParams extends MultipartPostParams {
		@QueryParam @FormParam @MultipartParam private Double rate = 1.5;
		DoubleParams() { super(new Provider()); }
		@Override public String getRequestMethod() { return "rate.do"; }
	}

	@Test
	public void getSendsQueryFields() {
		assertEquals(200, HttpUtils.request(new ListParams(), null, "UTF-8").getCode());
		assertEquals("name=a+b&page=2", query);
	}

	@Test
	public void postSendsFormFieldsInBodyAndQueryFieldsInUrl() {
		assertEquals(200, HttpUtils.request(new PostParams(), null, "UTF-8").getCode());
		assertEquals("uid=7", query);
		assertEquals("data=x%3D1", body);
	}

	@Test
	public void olderPostParamsArePostedByBothSenders() {
		assertEquals(200, HttpExecutor.doHttpRequest(new OldPostParams(), null, "UTF-8").getCode());
		assertEquals("data=x%3D1", body);
		body = null;
		assertEquals(200, HttpUtils.request(new OldPostParams(), null, "UTF-8").getCode());
		assertEquals("data=x%3D1", body);
	}

	@Test
	public void postWithCookiesSendsItsBodyAndReadsTheReply() {
		HttpResponse2 response = HttpUtils.requestPost(new CookiePostParams(), null, "UTF-8", 10000);
		assertEquals(200, response.getCode());
		assertEquals("data=x%3D1", body);
		assertEquals("{}", response.getMessage());
	}

	@Test
	public void aFieldOfAnUnsupportedTypeIsReportedNotDropped() {
		DoubleParams params = new DoubleParams();
		try {
			params.toHttpUrl("UTF-8");
			fail("query string built without rate");
		} catch (RuntimeException expected) {
		}
		try {
			RequestParamEncoder.collectAllParams(params, "UTF-8", true);
			fail("parameter map built without rate");
		} catch (RuntimeException expected) {
		}
		try {
			params.toMultipartEntity("UTF-8");
			fail("multipart entity built without rate");
		} catch (RuntimeException expected) {
		}
	}
}
