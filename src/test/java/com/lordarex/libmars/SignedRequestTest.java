package com.lordarex.libmars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;
import com.lordarex.libcomm.parser.DataResult;
import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libcomm.parser.Result;
import com.lordarex.libmars.comm.MTHttpTask;
import com.lordarex.libmars.comm.MTJsonParser;
import com.lordarex.libmars.comm.MTUrlProvider;
import com.lordarex.libmars.comm.request.MTHttpGetParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Signed requests of the app's API: sign and time, the server clock offset, the retry on 201. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SignedRequestTest {

	static String baseUrl;

	public static class Provider extends MTUrlProvider {
		@Override
		public String getBaseUrl() {
			return baseUrl;
		}
	}

	public static class Item {
		String name;
	}

	public static class ItemParams extends MTHttpGetParams {
		@QueryParam
		String name = "a b";

		public ItemParams() {
			super(new Provider());
		}

		@Override
		public String getRequestMethod() {
			return "get_item.do";
		}
	}

	private ServerSocket server;
	private final List<String> queries = new ArrayList<String>();
	/**
	 * The server's Date header is an hour ahead of the local clock.
	 */
	private static final long SERVER_AHEAD = 3600 * 1000L;

	@Before
	public void setUp() throws Exception {
		// diffServerTime is static and outlives each test; it is reset so one test's offset cannot
		// leak into the next.
		MTHttpGetParams.diffServerTime = 0;
		server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		// The first request is refused as badly signed (201), the next ones answer the item; the
		// server's clock is an hour ahead.
		Thread thread = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					BufferedReader in = new BufferedReader(
							new InputStreamReader(socket.getInputStream(), "UTF-8"));
					String requestLine = in.readLine();
					// Headers are skipped up to the blank line; the GET has no body to read.
					while (!in.readLine().isEmpty()) {
					}
					// Raw queries are kept in arrival order; index 0 is the first try.
					queries.add(URI.create(requestLine.split(" ")[1]).getRawQuery());
					// The refusal comes as errcode 201 inside an HTTP 200.
					String body = queries.size() == 1
							? "{\"errcode\":201,\"errmsg\":\"invalid sign\"}"
							: "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"name\":\"ok\"}}";
					// An HTTP date in GMT; Locale.US keeps the day and month names in English.
					SimpleDateFormat http = new SimpleDateFormat(
							"EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
					http.setTimeZone(TimeZone.getTimeZone("GMT"));
					byte[] bytes = body.getBytes("UTF-8");
					OutputStream out = socket.getOutputStream();
					// HTTP/1.0 with Connection: close, so each request needs its own connection.
					out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/json\r\n"
							+ "Date: " + http.format(new Date(System.currentTimeMillis() + SERVER_AHEAD))
							+ "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
							.getBytes("UTF-8"));
					out.write(bytes);
					out.flush();
				} catch (Exception e) {
					// closed
				}
			}
		});
		// A daemon thread cannot hold the JVM open; the loop ends once close() makes accept fail.
		thread.setDaemon(true);
		thread.start();
		baseUrl = "http://127.0.0.1:" + server.getLocalPort() + "/";
	}

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	@Test
	public void urlCarriesTimeAndSignOfSortedParamsLast() throws Exception {
		// With the offset at 5000, the time sent is the local clock plus 5000 ms.
		MTHttpGetParams.diffServerTime = 5000;
		long before = System.currentTimeMillis();
		ItemParams params = new ItemParams();
		params.setUid(7L);
		String url = params.toHttpUrl("UTF-8");

		String query = URI.create(url).getRawQuery();
		String[] pairs = query.split("&");
		assertTrue(url.startsWith(baseUrl + "get_item.do?"));
		// The sign is always the last parameter.
		assertTrue(pairs[pairs.length - 1].startsWith("sign="));
		long time = Long.parseLong(query.replaceAll(".*time=(\\d+).*", "$1"));
		// The time sent falls between the local clock before and after, shifted by the offset.
		assertTrue(time >= before + 5000 && time <= System.currentTimeMillis() + 5000);

		// at a known time: md5 of "name=a b&time=1700000000000&uid=7&test-secret", worked out once
		Field field = MTHttpGetParams.class.getDeclaredField("time");
		// The time is fixed so that the sign becomes a known value; the params are signed in name
		// order with raw values.
		field.setAccessible(true);
		field.set(params, 1700000000000L);
		String signed = params.toHttpUrl("UTF-8");
		assertEquals("sign=da525b63d0c3fc5661f232eb2e617a3b", signed.substring(signed.lastIndexOf('&') + 1));
	}

	private long timeOf(String query) {
		return Long.parseLong(query.replaceAll(".*time=(\\d+).*", "$1"));
	}

	private void assertRetriedOnServerClock() {
		assertEquals(2, queries.size());
		long now = System.currentTimeMillis();
		// The offset is learned from the Date header; 5 s of slack covers its one-second precision
		// and the request time.
		assertTrue(Math.abs(MTHttpGetParams.diffServerTime - SERVER_AHEAD) < 5000);
		// The second request carries a new time on the server's clock.
		assertTrue(Math.abs(timeOf(queries.get(1)) - (now + SERVER_AHEAD)) < 5000);
		// The first try still used the local clock.
		assertTrue(timeOf(queries.get(0)) < now + 5000);
	}

	@Test
	public void mtHttpTaskSendsAgainWithServerTimeAfterSigningError() {
		MTHttpTask<ItemParams, Item> task = new MTHttpTask<ItemParams, Item>(ItemParams.class,
				new MTJsonParser<Item>(Item.class)) {
			@Override
			public void onDataReceived(Item item) {
			}

			@Override
			public void onResultError(ErrorResult error) {
			}

			@Override
			protected void showLoading(boolean show) {
			}
		};
		// The retry after 201 happens inside this one blocking call.
		Result result = task.executeBlocking();

		assertRetriedOnServerClock();
		// The data comes from the second answer.
		assertEquals("ok", ((DataResult<Item>) result).getData().name);
	}
}
