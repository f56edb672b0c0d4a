/*
 * Supplies the fixed endpoint the inherited ads web view loads banners from.
 */
package com.lordarex.apptask.fragment;

public class BannerAdsViewFragment extends AdsWebViewFragment {

    @Override
    public String getAdsUrl() {
        return "http://203.0.113.10/redpaper/get_banner_ads.do";
    }
}
