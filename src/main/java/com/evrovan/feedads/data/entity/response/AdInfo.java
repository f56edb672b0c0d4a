package com.evrovan.feedads.data.entity.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad of an answer: template, texts, images, landing page and report URLs. Serializable for
 * the on-disk cache.
 */
public class AdInfo implements Serializable {
    /**
     * Fixed, so cached AdInfo files stay readable; changing it makes existing files fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int templateid;
    private String title;
    private String client;
    private String[] imglist;
    private String landingUrl;
    private ArrayList<String> impUrls;
    private ArrayList<String> clkUrls;

    public AdInfo(JSONObject json) {
        // Missing keys give 0 or an empty string, never null, as the opt methods do.
        templateid = json.optInt("templateid");
        title = json.optString("title");
        client = json.optString("client");
        // A missing list or one that isn't an array becomes empty, so the list getters never
        // return null.
        List<String> imgs = strings(json.optJSONArray("imglist"));
        imglist = imgs.toArray(new String[0]);
        landingUrl = json.optString("landing_url");
        impUrls = strings(json.optJSONArray("imp_urls"));
        clkUrls = strings(json.optJSONArray("clk_urls"));
    }

    private static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> list = new ArrayList<String>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public int getTemplateid() {
        return templateid;
    }

    public String getTitle() {
        return title;
    }

    public String getClient() {
        return client;
    }

    /**
     * Returns the stored array itself, so writing into it changes this ad.
     */
    public String[] getImglist() {
        return imglist;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public List<String> getImpUrls() {
        return impUrls;
    }

    public List<String> getClkUrls() {
        return clkUrls;
    }
}
