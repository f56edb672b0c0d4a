/*
 * GET request for a list of videos from a fixed external host, filtered by a tag. The time and the
 * two hash values are computed from the clock when the instance is created.
 */
package com.lordarex.libnews.request.video;

import com.elrolor.libsupport.HashUtils;
import com.lordarex.libcomm.http.requests.HttpGetParams;
import com.lordarex.libcomm.http.requests.RequestProvider;
import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class XiguaParams extends HttpGetParams {

    @QueryParam
    private Long min_behot_time = System.currentTimeMillis() / 1000;
    @QueryParam
    private String tag;

    @QueryParam
    private String ac = "wap";
    @QueryParam
    private Integer count = 20;
    @QueryParam
    private String format = "json_raw";
    /**
     * The first 16 hex characters, upper-cased, of the HashUtils digest of the current
     * milliseconds written as text.
     */
    @QueryParam
    private String as = HashUtils.hexDigest(String.valueOf(System.currentTimeMillis())
            .getBytes()).substring(0, 16).toUpperCase();
    /**
     * Same scheme applied to the current seconds, keeping 15 characters; each of these fields
     * reads the clock on its own.
     */
    @QueryParam
    private String cp = HashUtils.hexDigest(String.valueOf(System.currentTimeMillis() / 1000)
            .getBytes()).substring(0, 15).toUpperCase();

    public XiguaParams() {
        super(new RequestProvider() {
            @Override
            public String getBaseUrl() {
                return "http://m.ixigua.com/";
            }
        });
    }


    public long getMin_behot_time() {
        return min_behot_time;
    }

    public void setMin_behot_time(long min_behot_time) {
        this.min_behot_time = min_behot_time;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean enableCookie() {
        return true;
    }


    @Override
    public String getRequestMethod() {
        return "list/";
    }

}
