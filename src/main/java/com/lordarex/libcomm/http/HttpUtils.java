/*
 * Sends HTTP GET, form POST and multipart POST requests, and returns the body, status code and
 * server date in an HttpResponse2 instead of throwing. request picks a path from the request
 * object's runtime class; GET, form POST and prefetch use HttpURLConnection, while multipart uses
 * an Apache DefaultHttpClient. One shared CookieHelper is checked before and updated after the
 * connection-based calls, so cookies saved by one call are sent on later ones. Failures come back
 * as exception text in the message field.
 */
package com.lordarex.libcomm.http;

import android.util.Log;

import com.lordarex.libcomm.http.requests.HttpGetParams;
import com.lordarex.libcomm.http.requests.HttpPostParams;
import com.lordarex.libcomm.http.requests.HttpRequest;
import com.lordarex.libcomm.http.requests.HttpRequestParams;
import com.lordarex.libcomm.http.requests.MultipartPostParams;
import com.lordarex.libcomm.http.response.HttpResponse2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

  public static final String TAG = "b";
  public static final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android 4.4; en-us; Nexus 5 Build/JOP24G) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
  /**
   * One helper shared by every static method, so the cookie state it keeps spans all calls in the
   * process.
   */
  private static final CookieHelper cookieHelper = CookieHelper.getInstance();

  public static boolean isBlocked(String url) {
    try {
      URL urlObject = new URL(url);
      return cookieHelper.isBlocked(urlObject);
    } catch (MalformedURLException e) {
      // A URL that cannot be parsed counts as not blocked, so callers go on to request it.
      return false;
    }
  }

  public static HttpResponse2 request(HttpRequest r, Hashtable<String, String> c, String encoding) {
    // Default timeout of 8000 ms: 4000 ms to connect and 8000 ms to read in the paths below.
    return request(r, c, encoding, 8000);
  }

  public static HttpResponse2 request(HttpRequest r, Hashtable<String, String> c, String encoding, int timeout) {
    // The isPost test runs first, so a request that reports isPost is sent as a form post whatever
    // later branch its class would match.
    if (r instanceof HttpRequestParams && ((HttpRequestParams) r).isPost()) {
      return requestPost(r, c, encoding, timeout);
    } else if (r instanceof HttpGetParams) {
      return requestGet((HttpGetParams)r, c, encoding, timeout);

    } else if (r instanceof MultipartPostParams) {
      return requestMultipart((MultipartPostParams)r, c, encoding, timeout);

    } else if (r instanceof HttpPostParams) {
      return requestPost((HttpPostParams)r, c, encoding, timeout);
      
    } else {
      // The status code is not set here, so it keeps HttpResponse2's default.
      HttpResponse2 response = new HttpResponse2();
      response.setMessage("Invalid HttpRequestParams class.");
      return response;
    }
  }
  
  /**
   * Reads the whole body and discards it, so its only effect is on the cookie store. Cookies are
   * always attached, blocked URLs are skipped, and errors are only printed.
   */
  public static void prefetch(String url) {
    URL urlObject;
    HttpURLConnection conn = null;
    InputStream input = null;
    try {
      urlObject = new URL(url);
      if (cookieHelper.isBlocked(urlObject)) {
        return;
      }
      conn = (HttpURLConnection) urlObject.openConnection();
      conn.setConnectTimeout(4000);
      conn.setReadTimeout(8000);
      cookieHelper.attachCookies(conn);

      input = conn.getInputStream();
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buf = new byte[8064]; // 63 * 128
      int readCount;
      while ((readCount = input.read(buf)) != -1) {
         bos.write(buf, 0, readCount);
      }
      bos.flush();
      // Cookies are stored only after the body has been read in full, so a read failure leaves the
      // store unchanged.
      cookieHelper.storeCookies(conn);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (conn != null) {
        conn.disconnect();
      }
    }
  }

  public static HttpResponse2 get(String url) {
    return fetch(url, null, "UTF8", 8000, false);
  }
  
  public static HttpResponse2 getWithCookies(String url, boolean enableCookie) {
    return fetch(url, null, "UTF8", 8000, enableCookie);
  }

  /**
   * Connect timeout is half the read timeout; with 8000 the connect gets 4000 ms and each read
   * gets 8000 ms. Custom headers are set after cookies are attached.
   */
  public static HttpResponse2 fetch(String url, Hashtable<String, String> customizedHeaders,
      String encoding, int timeout, boolean enableCookie) {
    HttpResponse2 response = new HttpResponse2();
    HttpURLConnection conn = null;
    InputStream input = null;
    try {
      Log.i(TAG, url);
      URL urlObject = new URL(url);
      conn = (HttpURLConnection) urlObject.openConnection();
      conn.setConnectTimeout(timeout / 2);
      conn.setReadTimeout(timeout);
      if (enableCookie) {
        cookieHelper.attachCookies(conn);
      }
      
      if (customizedHeaders != null) {
        Enumeration<String> headerKeys = customizedHeaders.keys();
        String key;
        while (headerKeys.hasMoreElements()) {
          key = headerKeys.nextElement();
          conn.setRequestProperty(key, customizedHeaders.get(key));
        }
      }

      // HttpURLConnection throws here for error statuses such as 404. The catch then stores the
      // exception text, and the finally block still records the code.
      input = conn.getInputStream();
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buf = new byte[8064]; // 63 * 128
      int readCount;
      while ((readCount = input.read(buf)) != -1) {
         bos.write(buf, 0, readCount);
      }
      bos.flush();
      // The whole body is decoded in one step, so a multi-byte character split across two reads
      // still decodes correctly.
      response.setMessage(new String(bos.toByteArray(), encoding));
      response.setTimestamp(conn.getDate());
      if (enableCookie) {
        cookieHelper.storeCookies(conn);
      }
    } catch (Throwable t) {
      response.setMessage(t.toString());
    } finally {
      try {
        if (conn != null) {
          // If no response can be obtained, getResponseCode throws an IOException that is
          // swallowed here, so the code stays at its default.
          response.setCode(conn.getResponseCode());
          response.setTimestamp(conn.getDate());
        }
        if (input != null) {
          input.close();
        }
      } catch (IOException ex) {
        // Ignored
      }
      if (conn != null) {
        conn.disconnect();
      }
    }
    return response;
  }

  public static HttpResponse2 requestGet(HttpGetParams r, Hashtable<String, String> c, String encoding, int timeout) {
    // Query parameters go into the URL, and the request itself decides whether cookies are used.
    return fetch(r.toHttpUrl(encoding), c, encoding, timeout, r.enableCookie());
  }

  /**
   * Writes toPostContent as the body and joins the reply lines with their line breaks removed, so
   * "a\nb" becomes "ab". Redirects are not followed.
   */
  public static HttpResponse2 requestPost(HttpRequest r, Hashtable<String, String> c, String encoding, int timeout) {
    HttpURLConnection conn = null;
    BufferedReader rd = null;
    OutputStream out = null;
    InputStream input = null;
    StringBuilder inputLine = new StringBuilder();
    HttpResponse2 response = new HttpResponse2();
    try {
      String url = r.toHttpUrl(encoding);
      URL urlObject = new URL(r.toHttpUrl(encoding));
      conn = (HttpURLConnection) urlObject.openConnection();
      conn.setReadTimeout(timeout);
      conn.setConnectTimeout(timeout / 2);
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setRequestMethod(HttpPost.METHOD_NAME);
      conn.setUseCaches(false);
      // With automatic redirects off, a 302 stays visible to the finally block, which reports its
      // target.
      conn.setInstanceFollowRedirects(false);
      
      if (r.enableCookie()) {
        cookieHelper.attachCookies(conn);
      }
      if (c != null) {
        Enumeration<String> headerKeys = c.keys();
        String key;
        while (headerKeys.hasMoreElements()) {
          key = headerKeys.nextElement();
          conn.setRequestProperty(key, c.get(key));
        }
      }
      // Timeouts, method and headers must all be set before this connect.
      conn.connect();

      out = conn.getOutputStream();
      String content = r.toPostContent(encoding);
      Log.i(TAG, url + " -> " + content);
      out.write(content.getBytes(encoding));
      out.flush();
      input = conn.getInputStream();
      rd = new BufferedReader(new InputStreamReader(input, encoding));
      String dataline = null;
      while ((dataline = rd.readLine()) != null) {
        inputLine.append(dataline);
      }
      response.setMessage(inputLine.toString());
      response.setTimestamp(conn.getDate());
      // Cookies are stored once the reply to this post has been read.
      if (r.enableCookie()) {
        cookieHelper.storeCookies(conn);
      }
    } catch (Exception ex) {
      response.setMessage(ex.toString());
    } finally {
      try {
        if (conn != null) {
          // On a 302, the Location header replaces whatever message the body or the exception
          // left.
          if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
            response.setMessage(conn.getHeaderField("Location"));
          }
          response.setCode(conn.getResponseCode());
          response.setTimestamp(conn.getDate());
        }
        if (out != null) {
          out.close();
        }
        if (input != null) {
          input.close();
        }
        if (rd != null) {
          rd.close();
        }
      } catch (Exception ex) {
        // Any failure while closing overwrites both the code and the message, even after a
        // successful read.
        response.setCode(-1);
        response.setMessage("Unknown Error");
      }

      if (conn != null) {
        conn.disconnect();
      }
    }
    return response;
  }
  
  /**
   * Uses the same timeout split as the other paths, through Apache connection parameters. A new
   * client is built on every call and no cookies are attached or stored. Headers are added, not
   * replaced, so repeated names are all sent.
   */
  public static HttpResponse2 requestMultipart(MultipartPostParams r, Hashtable<String, String> c, String encoding, int timeout) {
    BasicHttpParams httpParameters = new BasicHttpParams();
    int timeoutConnection = timeout / 2;
    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
    int timeoutSocket = timeout;
    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

    DefaultHttpClient httpclient;

    httpclient = new DefaultHttpClient(httpParameters);
    
    String url = r.toHttpUrl(encoding);
    HttpPost httppostreq = new HttpPost(url);
    if (c != null) {
      Enumeration<String> headerKeys = c.keys();
      String key;
      while (headerKeys.hasMoreElements()) {
        key = headerKeys.nextElement();
        httppostreq.addHeader(key, c.get(key));
      }
    }
    
    httppostreq.setEntity(r.toMultipartEntity(encoding));
    HttpResponse2 response = new HttpResponse2();
    try {
      org.apache.http.HttpResponse httpresponse = httpclient.execute(httppostreq);
      // The code is set only if execute returns; on an exception only the message is filled.
      response.setCode(httpresponse.getStatusLine().getStatusCode());
      // The given encoding applies only when the response entity declares no charset of its own.
      response.setMessage(EntityUtils.toString(httpresponse.getEntity(), encoding));
    } catch (ClientProtocolException e) {
      response.setMessage(e.toString());
    } catch (IOException e) {
      response.setMessage(e.toString());
    }

    return response;

  }

}
