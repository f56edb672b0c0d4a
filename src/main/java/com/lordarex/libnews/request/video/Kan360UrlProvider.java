package com.lordarex.libnews.request.video;

import com.lordarex.libcomm.http.requests.RequestProvider;

public class Kan360UrlProvider extends RequestProvider {

    @Override
    public String getBaseUrl() {
        // The request method carries the full URL
        return "";
    }

}
