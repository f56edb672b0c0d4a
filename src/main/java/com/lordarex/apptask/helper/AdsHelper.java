/*
 * Loads native ads by creating an anonymous SMNativeAdsLoader for each call and routes the
 * loader's data, error and loading-state callbacks to the caller's RequestListener. Each load
 * method first sets an SMPostData on the loader's SMAdsParams and then calls execute. loadTaskAd
 * copies the first ad into an AppTask, while loadAds and loadActivityAds pass the whole result
 * through unchanged. The report methods send one UrlRequester request per tracking URL, and their
 * handlers return false for every message.
 */
package com.lordarex.apptask.helper;

import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.DisplayReport;
import com.lordarex.apptask.data.SMNativeAds;
import com.lordarex.apptask.data.SMNativeAdsResult;
import com.lordarex.apptask.data.SMPostData;
import com.lordarex.apptask.loader.SMNativeAdsLoader;
import com.lordarex.apptask.request.SMAdsParams;
import com.lordarex.libcomm.net.UrlRequester;
import com.lordarex.libcomm.http.requests.HttpRequest;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.result.Result;
import com.lordarex.libcomm.task.RequestListener;
import com.lordarex.libmars.activity.MartianActivity;

import java.util.List;

/**
 * 广告辅助类
 *
 */
public class AdsHelper {

	/**
	 * Fills the caller's AppTask from the first returned ad and passes it to callback; a null or
	 * empty ad list becomes ErrorResult(-1) instead.
	 */
	public static void loadTaskAd(final MartianActivity activity, String appId, String appSlot, String adId, AppTask task, final RequestListener<AppTask> callback){
		
		// Copied into a final local so the anonymous loader below can capture it, because the task
		// parameter itself is not final.
		final AppTask appTask = task;
		
		SMNativeAdsLoader mLoader = new SMNativeAdsLoader() {

			@Override
			public void onDataReceived(Object obj) {
				// The loader delivers an untyped Object, so a result of any other type would throw
				// ClassCastException here.
				SMNativeAdsResult result = (SMNativeAdsResult) obj;
				handleResult(result);
			}

			@Override
			protected synchronized Result doInBackground(
					HttpRequest mRequest) {
				return super.doInBackground(mRequest);
			}

			public void handleResult(SMNativeAdsResult result) {
				List<SMNativeAds> ads = result.getAds();

				if (ads != null && !ads.isEmpty()) {
					// Only the first ad is used and any further ads are ignored.
					SMNativeAds smNativeAds = ads.get(0);
					appTask.iconUrl = smNativeAds.getIcon();
					appTask.title = smNativeAds.getTitle();
					// The ad's title fills both title and name, because the ad supplies no
					// separate name.
					appTask.name = smNativeAds.getTitle();
					appTask.desc = smNativeAds.getDesc();
					appTask.homepageUrl = smNativeAds.getLink();
					// These two flags are fixed for every ad-backed task, whatever the ad
					// contains.
					appTask.downloadDirectly = false;
					appTask.downloadHint = true;
					appTask.packageName = "xxx";
					callback.onDataReceived(appTask);

				} else {
					callback.onResultError(new ErrorResult(-1, "Invalid ads"));
				}
			}

			@Override
			public void onResultError(ErrorResult error) {
				callback.onResultError(error);
			}

			@Override
			protected void showLoading(boolean show) {
				callback.onLoading(show);
			}
		};
		
		// The params must be filled before execute() is called; the cast assumes this loader's
		// params object is an SMAdsParams.
		SMAdsParams mParams = (SMAdsParams)mLoader.getParams();
		// The constants 720 and 1280 are sent the same way for every request, whatever the device.
		mParams.setData(new SMPostData(activity, appId, appSlot, 720, 1280, adId));
		mLoader.execute();
	}
	
	/**
	 * Passes the raw SMNativeAdsResult through without inspecting it, so the caller must handle an
	 * empty ad list; adType and adWidth go into the post data.
	 */
	public static void loadAds(int adType, int adWidth, String appId, String appSlot, String adsId, final RequestListener<SMNativeAdsResult> callback){
		SMNativeAdsLoader mLoader = new SMNativeAdsLoader() {

			@Override
			public void onDataReceived(Object obj) {
				SMNativeAdsResult result = (SMNativeAdsResult) obj;
				handleResult(result);
			}

			@Override
			protected synchronized Result doInBackground(
					HttpRequest mRequest) {
				return super.doInBackground(mRequest);
			}

			public void handleResult(SMNativeAdsResult result) {
				callback.onDataReceived(result);
			}

			@Override
			public void onResultError(ErrorResult error) {
				callback.onResultError(error);
			}

			@Override
			protected void showLoading(boolean show) {
				callback.onLoading(show);
			}
		};
		
		SMAdsParams mParams = (SMAdsParams)mLoader.getParams();
		mParams.setData(new SMPostData(adType, adWidth, appId, appSlot, 720, 1280, adsId));
		mLoader.execute();
	}
	
	/**
	 * Matches loadAds except that the post data is built from the activity rather than from an ad
	 * type and width.
	 */
	public static void loadActivityAds(final MartianActivity activity, String appId, String appSlot, String adsId, 
			final RequestListener<SMNativeAdsResult> callback){
		SMNativeAdsLoader mLoader = new SMNativeAdsLoader() {

			@Override
			public void onDataReceived(Object obj) {
				SMNativeAdsResult result = (SMNativeAdsResult) obj;
				handleResult(result);
			}

			@Override
			protected synchronized Result doInBackground(
					HttpRequest mRequest) {
				return super.doInBackground(mRequest);
			}

			public void handleResult(SMNativeAdsResult result) {
				callback.onDataReceived(result);
			}

			@Override
			public void onResultError(ErrorResult error) {
				callback.onResultError(error);
			}

			@Override
			protected void showLoading(boolean show) {
				callback.onLoading(show);
			}
		};
		
		SMAdsParams mParams = (SMAdsParams)mLoader.getParams();
		mParams.setData(new SMPostData(activity, appId, appSlot, 720, 1280, adsId));
		mLoader.execute();
	}
	
	/**
	 * Sends a request to each click-report URL of the first ad, and does nothing when result or
	 * its ad list is null.
	 */
	public static void reportClicks(SMNativeAdsResult result) {
		if (result != null && result.getAds() != null) {
			List<String> urls = result.getAds().get(0)
					.getClickreport();
			// A null or empty URL list sends nothing.
			if (urls != null && urls.size() > 0) {
				for (String url : urls) {
					// A new requester is created per URL; returning false from handleMessage
					// leaves each response unhandled here.
					new UrlRequester() {
						@Override
						public boolean handleMessage(android.os.Message msg) {
							return false;
						}
					}.sendRequest(url, null);
				}
			}
		}
	}
	
	/**
	 * Requires a non-null result holding at least one ad, because result.getAds().get(0) is read
	 * directly.
	 */
	public static void reportDisplays(SMNativeAdsResult result) {
		List<DisplayReport> urls = result.getAds().get(0)
				.getDisplayreport();
		
		if (urls != null && urls.size() > 0) {
			for (DisplayReport url : urls) {
				new UrlRequester() {
					@Override
					public boolean handleMessage(android.os.Message msg) {
						return false;
					}
				}.sendRequest(url.reporturl, null);
			}
		}
	}
	
	public static void reportUrl(String url){
		new UrlRequester() {
			@Override
			public boolean handleMessage(android.os.Message msg) {
				return false;
			}
		}.sendRequest(url, null);
	}
	
	/**
	 * Sends every URL and then empties the caller's list, so a second call with the same list
	 * sends nothing; an unmodifiable list would throw at clear().
	 */
	public static void reportUrls(List<String> urls){
        
        if (urls != null && !urls.isEmpty()) {
            for (String url : urls) {
                AdsHelper.reportUrl(url);
            }
            urls.clear();
        }
    }
}
