/*
 * GET request whose whole URL comes from the selected channel's ajax URL template. The template is
 * filled with the page number, and a uid shared by all instances is appended when one is set.
 * Kan360UrlProvider supplies an empty base URL, so the request method alone forms the address.
 */
package com.lordarex.libnews.request.video;

import android.text.TextUtils;

import com.lordarex.libcomm.http.requests.HttpGetParams;
import com.lordarex.libnews.response.RPVideoChannel;

public class Kan360Params extends HttpGetParams {

    private RPVideoChannel videoChannel;
    private int page;
    /**
     * Static, so one value is shared by every instance; it is appended to the URL only when
     * non-empty.
     */
    public static String uid;

    public Kan360Params() {
        super(new Kan360UrlProvider());
    }


    public RPVideoChannel getVideoChannel() {
        return videoChannel;
    }

    public void setVideoChannel(RPVideoChannel videoChannel) {
        this.videoChannel = videoChannel;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String getRequestMethod() {
        // The page is zero-based here and one-based in the URL, so page 0 fills {PAGE} with "1". A
        // video channel must be set before this is called.
        String url = videoChannel.getAjaxUrl().replace("{PAGE}", "" + (page + 1));
        if (!TextUtils.isEmpty(uid)) {
            url += "&uid=" + uid;
        }
        return url;
    }

    @Override
    public boolean enableCookie() {
        return true;
    }

}
