/*
 * Adapts the splash-ad web page to its host activity, with the base class's shouldShowAds switched
 * off. The countdown-finished, ad-hidden, ad-clicked and page-loaded callbacks are each forwarded
 * to the activity when it implements OnAdsListener, and are dropped otherwise. The ad page URL is
 * chosen by the global test-mode flag.
 */
package com.lordarex.hbnews.fragment;

import android.app.Activity;

import com.lordarex.apptask.fragment.AdsWebViewFragment;
import com.lordarex.libmars.common.ConfigSingleton;

public class MartianAdsWebViewFragment extends AdsWebViewFragment {

	@Override
	protected boolean shouldShowAds() {
		return false;
	}
	
	@Override
	protected void finishCountdown() {
		Activity activity = getActivity();
		if (null != activity && activity instanceof OnAdsListener) {
			((OnAdsListener) activity).onCountdownFinished();
		}
	}
	
	@Override
	protected void onAdHidden() {
		Activity activity = getActivity();
		if (null != activity && activity instanceof OnAdsListener) {
			((OnAdsListener) activity).onAdsDimissed();
		}
	}
	
	@Override
	protected void onAdClicked(String url) {
		Activity activity = getActivity();
		if (null != activity && activity instanceof OnAdsListener) {
			((OnAdsListener) activity).onAdsClicked(url);
		}
		// The activity's listener is notified first, and then the base class handles the click.
		super.onAdClicked(url);
	}
	
	@Override
	protected void onPageLoaded() {
		Activity activity = getActivity();
		if (null != activity && activity instanceof OnAdsListener) {
			((OnAdsListener) activity).onAdsShown();
		}
	}

	@Override
	public String getAdsUrl() {
		return ConfigSingleton.isTestMode ? 
				"http://203.0.113.10/testredpaper/dv/get_splash_webpage_ads.do" 
				: "https://api.newsapp.example/redpaper/dv/get_splash_webpage_ads.do";
	}

	public interface OnAdsListener {
		public void onCountdownFinished();
		public void onAdsDimissed();
		public void onAdsClicked(String url);
		public void onAdsShown();
	}
}
