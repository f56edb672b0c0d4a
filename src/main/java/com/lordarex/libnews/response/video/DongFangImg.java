package com.lordarex.libnews.response.video;

public class DongFangImg {

    private String src;

    /**
     * src reads null until filled; this class gives no setter.
     */
    public String getSrc() {
        return src;
    }
}
