package com.lordarex.libnews.request.video;

import com.lordarex.libcomm.http.requests.HttpGetParams;
import com.lordarex.libcomm.http.requests.RequestProvider;
import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * Resolves a Kan360 play link to its mp4 file url.
 */
public class Kan360mp4Params extends HttpGetParams {

    @QueryParam
    private String playLink;

    public Kan360mp4Params() {
        // This request alone uses this host as its base; getRequestMethod gives the path under it.
        super(new RequestProvider() {
            @Override
            public String getBaseUrl() {
                return "https://m.360kan.com/";
            }
        });
    }

    public String getPlayLink() {
        return playLink;
    }

    public void setPlayLink(String playLink) {
        this.playLink = playLink;
    }

    @Override
    public String getRequestMethod() {
        return "video/playlink";
    }
}
