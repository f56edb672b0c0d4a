package com.db.ta.sdk.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad: its image, click target, the ids echoed in event reports and the visibility of the
 * close button and the ad badge.
 */
public class TmResponse extends Response {
	private String request_id;
	private String img_url;
	private String click_url;
	private String activity_id;
	private String adslot_id;
	private String data1;
	private String data2;
	private boolean ad_close_visible;
	private boolean ad_icon_visible;

	public String getRequest_id() {
		return request_id;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getClick_url() {
		return click_url;
	}

	public String getActivity_id() {
		return activity_id;
	}

	public String getAdslot_id() {
		return adslot_id;
	}

	public String getData1() {
		return data1;
	}

	public String getData2() {
		return data2;
	}

	public boolean isAd_close_visible() {
		return ad_close_visible;
	}

	public boolean isAd_icon_visible() {
		return ad_icon_visible;
	}

	/** An answer holds an ad when it names an image or a click target. */
	public boolean hasAd() {
		// Either field is enough; an answer with only click_url still counts as an ad.
		return !TextUtils.isEmpty(img_url) || !TextUtils.isEmpty(click_url);
	}

	/**
	 * Parses the server's JSON answer.
	 */
	public static class TmResponseBuilder {
		public TmResponse build(String body) throws JSONException {
			JSONObject json = new JSONObject(body);
			TmResponse r = new TmResponse();
			// The raw body is kept before any field is read.
			r.rawData = body;
			r.request_id = json.optString("request_id", null);
			// Android's optString returns the text "null" for a JSON null, so an explicit null is
			// checked first. Without this check, hasAd would count the text as an ad.
			r.img_url = json.isNull("img_url") ? null : json.optString("img_url", null);
			r.click_url = json.isNull("click_url") ? null : json.optString("click_url", null);
			r.activity_id = json.optString("activity_id", null);
			r.adslot_id = json.optString("adslot_id", null);
			r.data1 = json.optString("data1", null);
			r.data2 = json.optString("data2", null);
			// Both default to shown when the key is absent.
			r.ad_close_visible = json.optBoolean("ad_close_visible", true);
			r.ad_icon_visible = json.optBoolean("ad_icon_visible", true);
			return r;
		}
	}
}
