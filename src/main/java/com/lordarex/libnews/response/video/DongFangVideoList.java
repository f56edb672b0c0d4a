package com.lordarex.libnews.response.video;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of DongFang videos.
 */
public class DongFangVideoList {

    private List<DongFangVideo> data;

    public List<DongFangVideo> getData() {
        return data;
    }

    public void setData(List<DongFangVideo> data) {
        this.data = data;
    }

    public Kan360VideoList toKan360VideoList() {
        Kan360VideoList result = new Kan360VideoList();
        result.setRes(new ArrayList<Kan360Video>());
        // Null data gives an empty list, never null. Elements of data must not be null; order is
        // kept.
        if (data == null) {
            return result;
        }
        for (DongFangVideo video : data) {
            result.addVideo(video.to360Video());
        }
        return result;
    }
}
