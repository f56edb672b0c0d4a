/*
 * Builds GET URLs from a parameter table and fetches their bodies, either blocking the caller or
 * on an AsyncTask that hands a Message to the subclass's handleMessage. The prefix variants
 * prepend the shared base URL and a "?" and then delegate to the URL variants, which UTF-8-encode
 * each value and join the pairs with "&". commInUiThreadUrl and syncCommWithTimedResponse block
 * the calling thread. commAsyncUrl reads on the thread pool and reports through onPostExecute on
 * the main thread. syncCommWithTimedResponse does not throw on I/O errors; it returns the body or
 * error text, the HTTP code and the server Date header in a DatedResponse.
 */
package com.lordarex.libcomm.utils;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lordarex.libcomm.http.responses.Response;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class CommToolkit implements Handler.Callback {
	/**
	 * Base that commInUiThread and commAsync put before every prefix; it is static and not final,
	 * so all instances share it.
	 */
	private static String UrlBase = "http://comm.example/altest02/";

	/**
	 * 网络请求同步发送，可能会在 UI 上出现卡顿。
	 * @throws Exception
	 */
	public static String commInUiThreadUrl(String urls, Hashtable<String, String> paraments)
			throws Exception {
		// A null table is treated as empty, so the URL is requested unchanged.
		if (paraments == null) {
			paraments = new Hashtable<String, String>();
		}
		Enumeration<String> keys = paraments.keys();
		// The "?" is added only when there are parameters and the URL does not already end with
		// one, so an empty table leaves the URL as given.
		if (paraments.size() != 0 && !urls.endsWith("?")) {
			urls += "?";
		}
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			String values = "";
			try {
				// If encoding throws, the key is still sent, with an empty value.
				values = URLEncoder.encode(paraments.get(key), "UTF-8");
			} catch (Exception e) {
			}

			// Each pair ends with "&". Example: {a:"1"} on "x?" gives "x?a=1&", trimmed below to
			// "x?a=1". Pair order follows the Hashtable's enumeration order, not insertion order.
			urls += key + "=" + values + "&";
		}
		if (paraments.size() != 0) {
			// Runs only when at least one pair was appended, and removes its trailing "&".
			urls = urls.substring(0, urls.length() - 1);
		}

		Log.e("QueryAddr", urls);
		URL url = new URL(urls);
		URLConnection urlc = url.openConnection();
		// 设置超时时间
		urlc.setReadTimeout(10000);
		urlc.setConnectTimeout(10000);
		InputStream is = urlc.getInputStream();

		// Lines are joined with no separator, so the body's line breaks are lost; bytes are
		// decoded with the default charset.
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer buffer = new StringBuffer();
		String line = null;
		while ((line = in.readLine()) != null) {
			buffer.append(line);
		}
		String response = buffer.toString();

		return response;
	}

	/**
	 * Malformed-URL and I/O errors are caught, and their toString becomes the response message.
	 */
	public static DatedResponse syncCommWithTimedResponse(String urlstr) throws Exception {
		DatedResponse respMsg = new DatedResponse();
		// 生成一个URL对象
		URL url = null;
		// 生成一个HttpURLConnection对象
		HttpURLConnection conn = null;
		// 生成一个InputStream对象
		InputStream is = null;
		// 生成一个BufferedReader对象
		BufferedReader br = null;

		try {
			url = new URL(urlstr);
			conn = (HttpURLConnection) url.openConnection();
			// 设置连接超时时间为5秒
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			is = conn.getInputStream();
			{
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				byte[] buffer = new byte[8064];
				int rd;
				// Copies the raw bytes in 8064-byte chunks before decoding, so line breaks are
				// kept.
				while ((rd = is.read(buffer)) != -1) {
					stream.write(buffer, 0, rd);
				}
				stream.flush();
				buffer = stream.toByteArray();

				String response = new String(buffer);
				respMsg.setResponseMessage(response);
				// getDate reads the Date header in milliseconds since the epoch, or 0 when it is
				// absent.
				respMsg.setResponseTime(conn.getDate());
			}
		} catch (MalformedURLException e) {
			respMsg.setResponseMessage(e.toString());
		} catch (IOException e) {
			respMsg.setResponseMessage(e.toString());
		} finally {
			try {
				if (conn != null) {
					// This also runs after a caught error, so a failed request can still carry a
					// status such as 404.
					respMsg.setResponseCode(conn.getResponseCode());
				}
				if (is != null) {
					is.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		return respMsg;
	}

	public static String commInUiThread(String prefix,
			Hashtable<String, String> paraments) throws Exception {
		// Appends "?" unless the prefix already ends with one; commInUiThreadUrl then adds no
		// second "?".
		String urls = UrlBase + prefix + (prefix.endsWith("?") ? "" : "?");
		return commInUiThreadUrl(urls, paraments);
	}

	/**
	 * Pairs are appended straight after urls with no "?" added, which is why commAsync passes a
	 * URL that ends in "?".
	 */
	public void commAsyncUrl(String urls,
			Hashtable<String, String> paraments) {
		if (paraments == null) {
			paraments = new Hashtable<String, String>();
		}
		Enumeration<String> keys = paraments.keys();
		//如果参数含有中文,get方式需要以utf-8 encode一次
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			String values = "";
			try {

				values = URLEncoder.encode(paraments.get(key), "UTF-8");
			} catch (Exception e) {
			}
			urls += key + "=" +values + "&";
		}
		if (paraments.size() > 0) {
			urls = urls.substring(0, urls.length() - 1);
		}
		MyTask task = new MyTask();
		// From API 11, plain execute runs tasks one at a time, so the thread pool is named
		// explicitly to let requests overlap.
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{urls});
		} else {
			task.execute(new String[] {urls});
		}
	}

	public void commAsync(String prefix,
			Hashtable<String, String> paraments) {
		String urls = UrlBase + prefix + (prefix.endsWith("?") ? "" : "?");
		commAsyncUrl(urls, paraments);
	}

	/**
	 * Receives what=1 with the body under "result", or what=0 with the text under "error".
	 */
	@Override
	public abstract boolean handleMessage(Message msg);

	private class MyTask extends AsyncTask<String, Integer, String> {
		public MyTask() {
			super();
		}

		@Override
		protected String doInBackground(String... params) {
			// With MaxCount 1 there is a single attempt; a larger value retries after each
			// exception.
			int MaxCount = 1;
			int count = 0;
			String error = "";

			while (count < MaxCount) {
				try {
					String urlStr = params[0];
					Log.e("URL", urlStr);
					// 生成一个URL对象
					URL url = new URL(urlStr);
					URLConnection urlc = url.openConnection();
					// 设置超时时间
					urlc.setReadTimeout(10000);
					urlc.setConnectTimeout(5000);
					InputStream is = urlc.getInputStream();

					BufferedReader in = new BufferedReader(new InputStreamReader(
							is));
					StringBuffer buffer = new StringBuffer();
					String line = null;
					while ((line = in.readLine()) != null) {
						buffer.append(line);
					}
					String response = buffer.toString();

					return response;
				} catch (Exception e) {
					error = e.toString();
					Log.e("CommAsync", "::" + error);
					count++;
				}
			}

			// something goes wrong
			return "Error:" + error;
		}

		@Override
		protected void onPostExecute(String result) {
			Bundle b = new Bundle();
			Message m = new Message();
			// A successful body that itself starts with "Error:" is also reported as an error.
			if (result == null || result.startsWith("Error:")) {
				m.what = 0;
				if (result != null) {
					// substring(6) drops the six-character "Error:" prefix.
					b.putString("error", result.substring(6));
				} else {
					b.putString("error", "Unknown Error");
				}
				m.setData(b);
			} else {
				m.what = 1;
				b.putString("result", result);
				m.setData(b);
			}

			// Called directly on the main thread, not dispatched through a Handler.
			handleMessage(m);
		}
	}

	/**
	 * 一个带有响应时间的 Response。
	 *
	 */
	public static class DatedResponse extends Response {
		/**
		 * Milliseconds since the epoch from the Date header; it stays 0 when the request failed.
		 */
		private long time;
		public void setResponseTime(long time) {
			this.time = time;
		}
		public long getResponseTime() {
			return time;
		}
		public Date getResponseDate() {
			return new Date(time);
		}
	}
}
