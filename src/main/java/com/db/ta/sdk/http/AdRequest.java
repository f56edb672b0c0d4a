package com.db.ta.sdk.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * An ad request. The app key, and the ad slot unless the host sets one, come from the
 * application's manifest meta-data (TA_APPKEY, TA_ADSLOT_ID).
 */
public class AdRequest {
	static final String SERVER = "http://tm-ad.example/";
	static final String META_APP_KEY = "TA_APPKEY";
	static final String META_ADSLOT_ID = "TA_ADSLOT_ID";

	private String appKey;
	private String adslotId;
	/**
	 * One ad per request unless setAdCount changes it.
	 */
	private int adCount = 1;
	private String packageName;

	public String getAppKey() {
		return appKey;
	}

	public String getAdslotId() {
		return adslotId;
	}

	public String toUrl() {
		return Uri.parse(SERVER + "index/serving").buildUpon()
				.appendQueryParameter("app_key", appKey)
				.appendQueryParameter("adslot_id", adslotId)
				.appendQueryParameter("ad_count", String.valueOf(adCount))
				.appendQueryParameter("package_name", packageName)
				.build().toString();
	}

	static String metaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			Object value = meta == null ? null : meta.get(key);
			// String.valueOf turns a numeric manifest value such as 123 into "123". A missing key,
			// missing meta-data or unknown package gives null.
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Every setter writes into the single request that build() returns. Changes made after build()
	 * still reach that object, and every build() returns the same one.
	 */
	public static class Builder {
		private final AdRequest request = new AdRequest();

		public Builder(Context context) {
			request.appKey = metaData(context, META_APP_KEY);
			request.adslotId = metaData(context, META_ADSLOT_ID);
			request.packageName = context.getPackageName();
		}

		public Builder setAdCount(int count) {
			request.adCount = count;
			return this;
		}

		/**
		 * Overrides the slot read from the manifest.
		 */
		public Builder setAdslotId(int adslotId) {
			request.adslotId = String.valueOf(adslotId);
			return this;
		}

		public AdRequest build() {
			return request;
		}
	}
}
