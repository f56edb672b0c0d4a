/*
 * Holds one search response: a list of LYSearchItem entries in data and a search_url string, each
 * read and replaced through plain getters and setters.
 */
package com.lordarex.apptask.data;

import java.util.List;

public class LYSearchResult {

    private List<LYSearchItem> data;
    private String search_url;

    public String getSearch_url() {
        return search_url;
    }

    public void setSearch_url(String search_url) {
        this.search_url = search_url;
    }

    public List<LYSearchItem> getData() {
        return data;
    }

    public void setData(List<LYSearchItem> data) {
        this.data = data;
    }
}
