package com.db.ta.sdk.http;

import android.content.Context;
import android.net.Uri;

/**
 * An exposure (type 0) or click (type 1) report with the ids the ad answer carried.
 */
public class EventRequest {
	private String appKey;
	private String type;
	private String data1;
	private String data2;
	private String adslotId;
	private String clickUrl;
	private String activityId;
	private String requestId;

	public String toUrl() {
		Uri.Builder b = Uri.parse(AdRequest.SERVER + "log/event").buildUpon();
		add(b, "app_key", appKey);
		add(b, "type", type);
		add(b, "data1", data1);
		add(b, "data2", data2);
		add(b, "adslot_id", adslotId);
		add(b, "click_url", clickUrl);
		add(b, "activity_id", activityId);
		add(b, "request_id", requestId);
		return b.build().toString();
	}

	/**
	 * Null values are left out of the URL instead of being sent.
	 */
	private static void add(Uri.Builder b, String name, String value) {
		if (value != null) {
			b.appendQueryParameter(name, value);
		}
	}

	/**
	 * As with AdRequest.Builder, build() returns the one object the setters keep writing into.
	 */
	public static class Builder {
		private final EventRequest request = new EventRequest();

		public Builder(Context context) {
			// The app key comes from the manifest as in AdRequest; every other field stays null
			// unless set.
			request.appKey = AdRequest.metaData(context, AdRequest.META_APP_KEY);
		}

		public Builder setType(String type) {
			request.type = type;
			return this;
		}

		/**
		 * Same as setType; both names write the one type field.
		 */
		public Builder setEventType(String type) {
			return setType(type);
		}

		public Builder setData1(String data1) {
			request.data1 = data1;
			return this;
		}

		public Builder setData2(String data2) {
			request.data2 = data2;
			return this;
		}

		public Builder setAdslotId(String adslotId) {
			request.adslotId = adslotId;
			return this;
		}

		public Builder setClickUrl(String clickUrl) {
			request.clickUrl = clickUrl;
			return this;
		}

		public Builder setActivityId(String activityId) {
			request.activityId = activityId;
			return this;
		}

		public Builder setRequestId(String requestId) {
			request.requestId = requestId;
			return this;
		}

		public EventRequest build() {
			return request;
		}
	}
}
