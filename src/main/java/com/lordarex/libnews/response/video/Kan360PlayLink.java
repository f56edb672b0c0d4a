package com.lordarex.libnews.response.video;

/**
 * The mp4 file url resolved from a Kan360 play link.
 */
public class Kan360PlayLink {

    private String url;

    /**
     * Reads null until a value is set.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
