package com.evrovan.feedads.data.entity.response;

import org.json.JSONObject;

/**
 * Answer of the bid server: status 0 with an "ad" object means an ad.
 */
public class AdResponse {
    /**
     * -1 marks a response with no status, whether it came from the empty constructor or the key
     * was missing.
     */
    private int status = -1;
    private AdInfo adInfo;

    public AdResponse() {
    }

    public AdResponse(JSONObject json) {
        status = json.optInt("status", -1);
        JSONObject ad = json.optJSONObject("ad");
        // Without an ad object, adInfo stays null, so check it even when status is 0.
        if (ad != null) {
            adInfo = new AdInfo(ad);
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
