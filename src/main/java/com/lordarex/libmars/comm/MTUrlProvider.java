/*
 * Builds a signed GET URL from the base URL, the request method name, "?", the encoded parameters
 * and finally "sign=". The signature comes from CipherUtil over the parameter map and the
 * configured app secret.
 */
package com.lordarex.libmars.comm;

import android.text.TextUtils;

import com.elrolor.libsupport.CipherUtil;
import com.lordarex.libcomm.http.requests.HttpParamsBuilder;
import com.lordarex.libcomm.http.requests.HttpRequestParams;
import com.lordarex.libcomm.http.requests.RequestUrlProvider;
import com.lordarex.libmars.common.ConfigSingleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

public abstract class MTUrlProvider extends RequestUrlProvider {
	
	@Override
	public String getRequestUrl(HttpRequestParams params, String charset) {
		StringBuilder urlBuilder = new StringBuilder(getBaseUrl());
		String facename = params.getRequestMethod();
		urlBuilder.append(facename);
		
		// The TreeMap keeps the keys sorted, and the signature is computed over that map.
		TreeMap<String, String> info = HttpParamsBuilder.buildHttpParamMap(params, charset, false);
		String sign = CipherUtil.genSign(info, ConfigSingleton.getInstance().getAppKey().appsecret);
		try {
			// If the charset is unsupported, the sign is appended without encoding.
			sign = URLEncoder.encode(sign, charset);
		} catch (UnsupportedEncodingException e) {
		}
		urlBuilder.append("?");
		String paramStr = HttpParamsBuilder.buildGetHttpParams(params, charset);
		urlBuilder.append(paramStr);
		// "&" is added only between parameters and sign. Examples: "m?sign=x" or "m?a=1&sign=x".
		if (!TextUtils.isEmpty(paramStr)) {
			urlBuilder.append("&");
		}
		urlBuilder.append("sign=").append(sign);
		return urlBuilder.toString();
	}

}
