/*
 * Sends one HTTP request described by an HttpRequest and packs the outcome into a Response: the
 * body text or the text of the exception that stopped it, the status code and, for the
 * HttpURLConnection paths, the server's Date header in milliseconds. doHttpRequest picks the path
 * from the runtime type of the request object. GET and url-encoded POST go through
 * HttpURLConnection, and multipart POST goes through the Apache DefaultHttpClient. No state is
 * kept between calls: each call opens and configures its own connection, and copies every entry of
 * the optional header table onto the request.
 */
package com.lordarex.libcomm.http;

import android.util.Log;

import com.lordarex.libcomm.http.requests.HttpGetParams;
import com.lordarex.libcomm.http.requests.HttpPostParams;
import com.lordarex.libcomm.http.requests.HttpRequest;
import com.lordarex.libcomm.http.requests.HttpRequestParams;
import com.lordarex.libcomm.http.requests.MultipartPostParams;
import com.lordarex.libcomm.http.responses.Response;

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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpExecutor {

	public static final String TAG = HttpExecutor.class.getSimpleName();
	
	//移动浏览器
	public static final String MOBILE_USER_AGENT = "Mozilla/5.0 (Linux; U; Android 4.4; en-us; Nexus 5 Build/JOP24G) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
	
	
	/**
	 * 
	 *<p>Title: doHttpRequest</p>
	 * @param params  请求参数
	 * @param properties    请求头
	 * @param charset  编码方式
	 * @return   返回结果
	 */
	public static Response doHttpRequest(HttpRequest params ,Hashtable<String, String> properties,String charset)
	{
		// Default timeout of 8000 ms, so the paths below allow 4000 ms to connect and 8000 ms for
		// reads.
		return doHttpRequest(params, properties, charset , 8000);
	} 
	public static Response doHttpRequest(HttpRequest params ,Hashtable<String, String> properties,String charset,int timeout)
	{
		Response msg = null;
		// The isPost check has to come first. HttpRequestParams extends HttpGetParams, so a
		// post-flagged instance would otherwise fall into the GET branch. A HttpRequestParams
		// whose isPost is false is sent as GET by the next branch.
		if (params instanceof HttpRequestParams && ((HttpRequestParams) params).isPost()) {
			msg = doHttpPostRequest(params, properties, charset, timeout);
		} else if (params instanceof HttpGetParams){
			msg = doHttpGetRequest((HttpGetParams)params, properties,charset,timeout);
		} else if(params instanceof MultipartPostParams){
			msg = doMultipartPostRequest((MultipartPostParams)params, properties,charset,timeout);
		} else if(params instanceof HttpPostParams){
			msg = doHttpPostRequest((HttpPostParams)params,properties,charset,timeout);
		} else {
			// A request of any other type is not sent, and no status code is set on the returned
			// Response.
			msg = new Response();
			msg.setResponseMessage("Invalid HttpRequestParams class.");
		}
		return msg;
	}
	
	
	/**
	 * 
	 *<p>Title: doHttpGetRequest</p>
	 * @param params  请求参数
	 * @param properties  请求头
	 * @param charset   编码方式
	 * @return   返回结果
	 */
	public static Response doHttpGetRequest(HttpGetParams params,Hashtable<String,String> properties,String charset,int timeout) 
	{
		Response respMsg = new Response();
		HttpURLConnection conn = null;
		InputStream is = null;
		BufferedReader br = null;
		boolean isReader = false;
	    try { 
	        // The full URL comes from params; for HttpRequestParams it already carries the
	        // GetParam and QueryParam fields, and this GET writes no body.
	        String urlstr = params.toHttpUrl(charset);
	        Log.i(TAG,urlstr);
	        URL url = new URL(urlstr);
	        conn = (HttpURLConnection) url.openConnection();
	        // The connect timeout is half the read timeout, so 8000 gives 4000 ms to connect.
	        conn.setConnectTimeout(timeout / 2);
	        conn.setReadTimeout(timeout);
	        if(properties!=null){
	        	Enumeration<String> keys = properties.keys();    		
	        	
	    		while(keys.hasMoreElements()){
	    			String key = keys.nextElement();
	    			conn.setRequestProperty(key, properties.get(key));
			    }
	        }
	        is = conn.getInputStream();
	        ByteArrayOutputStream stream = new ByteArrayOutputStream();
	        // The whole body is gathered as bytes and decoded once at the end, so a multi-byte
	        // character split across two reads is not broken.
	        byte[] buffer = new byte[8 * 1024-128];
	        int rd;
	        while(( rd = is.read(buffer)) != -1)
	        {
	        	stream.write(buffer, 0, rd);
        	}
	        stream.flush();
	        buffer = stream.toByteArray();
	        // If the platform does not know charset, this throws UnsupportedEncodingException, an
	        // IOException, and its text becomes the message.
	        String response = new String(buffer, charset);
        	respMsg.setResponseMessage(response);
        	respMsg.setServerTime(conn.getDate());
        } catch (MalformedURLException e) { 
            // On failure the message carries the exception's toString in place of a body.
            respMsg.setResponseMessage(e.toString());
        } catch (IOException e) { 
            respMsg.setResponseMessage(e.toString());
        }
        finally
        {
        	try {
	        	// This runs on success and failure alike, so the status code and date are recorded
	        	// whenever a connection object was created.
	        	if(conn!=null){
	        		respMsg.setResponseCode(conn.getResponseCode());
	        		respMsg.setServerTime(conn.getDate());
	        	}
				if(is!=null)
					is.close();
				if(isReader)
					br.close();
			} catch (IOException e) {}
        	// Disconnect sits outside the try, so it still runs if reading the code or closing the
        	// stream throws.
        	if(conn!=null)
	        	conn.disconnect();
        	 
        }
        
        return respMsg;
		
	}
		
	/**
	 * 
	 *<p>Title: doHttpPostRequest</p>
	 * @param params   网络请求参数
	 * @param properties
	 * @param charset
	 * @return
	 */
	public static Response doHttpPostRequest(HttpRequest params,Hashtable<String,String> properties,String charset,int timeout)
	{
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream is = null;
		BufferedReader reader = null;
		Response respMsg = new Response();
        try {  
            // For HttpRequestParams this URL holds only the GetParam and QueryParam fields; the
            // PostParam and FormParam fields are written to the body below.
            URL url = new URL(params.toHttpUrl(charset));  
            conn = (HttpURLConnection)url.openConnection();   
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout / 2);
            conn.setDoInput(true);  
            conn.setDoOutput(true); 
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);  
            // Redirects are not followed, so a 302 reaches the finally block, which reports its
            // Location header.
            conn.setInstanceFollowRedirects(false);  
            // Headers must be set before connect, because HttpURLConnection rejects request
            // properties once it is connected.
            if(properties!=null){
	        	Enumeration<String> keys = properties.keys();    		
	        	
	    		while(keys.hasMoreElements()){
	    			String key = keys.nextElement();
	    			conn.setRequestProperty(key, properties.get(key));
			    }
            }
                       
            conn.connect(); 
            out = conn.getOutputStream();
            String content = params.toPostContent(charset);
            Log.i(TAG,params.toHttpUrl(charset)+" -> " + content);
            // The body is encoded with the same charset the builder used for URL-encoding its
            // values.
            out.write(content.getBytes(charset));
            out.flush();
            is = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is, charset));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line terminators and none are added back, so a body made of the
            // lines "a" and "b" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }     
            respMsg.setResponseMessage(sb.toString());
            respMsg.setServerTime(conn.getDate());
        }catch (MalformedURLException e) {
        	respMsg.setResponseMessage(e.toString());
        } catch (IOException e) {
        	respMsg.setResponseMessage(e.toString()); 
        } finally{
        	try {
        		if(conn!=null){
	        		int responseCode = conn.getResponseCode();
	        		// On a 302 the message becomes the Location header value, replacing any body
	        		// or error text, and the code still records 302.
	        		if(responseCode == HttpURLConnection.HTTP_MOVED_TEMP){
	        			String location = conn.getHeaderField("Location");
	        			respMsg.setResponseMessage(location);
	        		} 
	        		respMsg.setResponseCode(conn.getResponseCode());
	        		respMsg.setServerTime(conn.getDate());
        		}
				if(out!=null)
					out.close();
				if(is!=null)
					is.close();
				if(reader!=null)
					reader.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			} 
        	if(conn!=null)
        		conn.disconnect();
			
			
        }
        
        return respMsg;
	}
	/**
	 * 用于 http POST 提交数据，支持上传数据和文件
	 * @param params   http请求参数
	 * @param charset   编码方式
	 * @return  应答
	 */
	public static Response doMultipartPostRequest(MultipartPostParams params ,Hashtable<String, String> properties,String charset,int timeout)
	{
		final int TIMEOUT_MILLISEC = timeout;  
		HttpParams httpParameters = new BasicHttpParams();
		// This uses the same split as the other paths: half the timeout to connect, the full value
		// for socket reads.
		HttpConnectionParams.setConnectionTimeout(httpParameters,  
		  TIMEOUT_MILLISEC/2);  
		HttpConnectionParams.setSoTimeout(httpParameters,  
		  TIMEOUT_MILLISEC);  
		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
	
		// Unlike the other two paths, toHttpUrl and toMultipartEntity run outside the try, so an
		// exception from them leaves this method instead of going into the Response.
		HttpPost post = new HttpPost(params.toHttpUrl(charset));
		if(properties!=null){
        	Enumeration<String> keys = properties.keys();    		
        	
    		while(keys.hasMoreElements()){
    			String key = keys.nextElement();
    			post.addHeader(key, properties.get(key));
		    }
        }
		
		post.setEntity(params.toMultipartEntity(charset));
		Response msg =  new Response();
		try {
			HttpResponse response = client.execute(post);
			msg.setResponseCode(response.getStatusLine().getStatusCode());
			// The entity is decoded with charset. No server date is recorded on this path.
			msg.setResponseMessage(EntityUtils.toString(response.getEntity(), charset));
		} catch (ClientProtocolException e) {
			msg.setResponseMessage(e.toString());
		} catch (IOException e) {
			msg.setResponseMessage(e.toString());
		}
		return msg;
	}
}
