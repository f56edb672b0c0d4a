/*
 * Fetches webpage ads by appending every non-null device parameter, URL-encoded as UTF-8, to the
 * caller's URL and decoding the JSON reply into WebpageAds. An empty URL starts from nothing. Any
 * failure while building, requesting or decoding yields ErrorResult -1.
 */
package com.lordarex.apptask.loader;

import android.text.TextUtils;

import com.lordarex.apptask.data.WebpageAds;
import com.lordarex.libcomm.result.DataResult;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.result.Result;
import com.lordarex.libcomm.task.RequestTask;
import com.lordarex.libcomm.utils.HttpUtils;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libmars.common.ImageLoader;

import java.net.URLEncoder;

public abstract class WebpageAdsLoader extends RequestTask<String, WebpageAds> {
    @Override
    protected Result doInBackground(String params) {
        return loadWebpageAds(params);
    }

    protected Result loadWebpageAds(String url) {
        try {
            url = TextUtils.isEmpty(url) ? "" : url;

            StringBuilder sb = new StringBuilder(url);
            if (!sb.toString().endsWith("?"))
                sb.append("?");

            // append device info
            for (int i = 0; i < ImageLoader.DEVICE_PARAM_KEYS.length; i++) {
                String key = ImageLoader.DEVICE_PARAM_KEYS[i];
                String value = ImageLoader.getInstance().getDeviceParam(key);
                // Only null values are skipped, so an empty value is still sent as key= with
                // nothing after it.
                if (value == null)
                    continue;

                value = URLEncoder.encode(value, "UTF-8");
                sb.append(key).append("=").append(value).append("&");
            }

            // Drops the final character: the trailing '&' after the last pair, or the '?' when no
            // pair was added. For example, base?a=1& becomes base?a=1.
            sb.deleteCharAt(sb.length() - 1);

            String responseStr = HttpUtils.request(sb.toString(), null);
            WebpageAds result = JsonCodec.getInstance().fromJson(responseStr, WebpageAds.class);
            return new DataResult<WebpageAds>(result);
        } catch (Exception e) {
            return new ErrorResult(-1, "");
        }
    }
}
