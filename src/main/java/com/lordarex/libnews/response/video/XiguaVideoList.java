/*
 * Xigua list response holding the video entries and paging fields. toKan360VideoList turns the
 * entries into the shared list model.
 */
package com.lordarex.libnews.response.video;

import java.util.ArrayList;
import java.util.List;

public class XiguaVideoList {

    private boolean has_more;
    private int return_count;
    private String html;

    public boolean isHas_more() {
        return has_more;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public int getReturn_count() {
        return return_count;
    }

    public void setReturn_count(int return_count) {
        this.return_count = return_count;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public List<XiguaVideo> getData() {
        return data;
    }

    public void setData(List<XiguaVideo> data) {
        this.data = data;
    }

    private List<XiguaVideo> data;

    /**
     * An empty list is set before the check, so the result's res is non-null even when data is
     * null or empty. has_more, return_count and html are not copied, and startKey stays "".
     */
    public Kan360VideoList toKan360VideoList() {
        Kan360VideoList result = new Kan360VideoList();
        result.setRes(new ArrayList<Kan360Video>());
        if (data == null || data.isEmpty()) {
            return result;
        }
        // Entries are converted one at a time and keep their original order.
        for (XiguaVideo xiguaVideo : data) {
            result.addVideo(xiguaVideo.to360Video());
        }
        return result;
    }

}
