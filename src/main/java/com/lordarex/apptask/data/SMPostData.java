/*
 * Builds a request body of device and app details plus a signed token. Device fields are read from
 * the ImageLoader singleton as field initializers, which run before either constructor body, so
 * time is fixed at the moment of construction and is already set when the token is hashed. Both
 * constructors store the same values and differ only in where the screen size comes from.
 */
package com.lordarex.apptask.data;

import android.text.TextUtils;

import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libmars.activity.BaseActivity;

public class SMPostData {

	// 必要参数
	private String ver = "1.7.4"; // 版本号
	private String os = "1";
	private String osversion = ImageLoader.getInstance().getOsVersion();
	private String appversion = ImageLoader.getInstance().getAppVersion();
	private String androidid = ImageLoader.getInstance().getAndroidId();
	private String imei = ImageLoader.getInstance().getImei();
	private String mac = ImageLoader.getInstance().getMacAddress();
	private String idfa = "unknown";
	private String apppackagename = ImageLoader.getInstance().getPackageName();
	private String imsi = ImageLoader.getInstance().getImsi();
	private String network = ImageLoader.getInstance().getNetworkType();
	private Long time = System.currentTimeMillis();
	private String model = ImageLoader.getInstance().getModel();
	private String appid;
	private String token;
	private String lid;
	private Integer screenwidth;
	private Integer screenheight;
	private Integer width;
	private Integer height;

	public SMPostData(int screenHeight, int screenWidth, String appId,
			String appKey, int width, int height, String lid) {
		this.appid = appId;
		this.screenheight = screenHeight;
		this.screenwidth = screenWidth;
		this.width = width;
		this.height = height;
		this.lid = lid;
		// The token is the hash of appId, appKey, lid and time joined with no separator; it is
		// computed only here, so later calls to setLid leave it unchanged.
		token = com.elrolor.libsupport.HashUtils
				.hash((appId + "" + appKey + "" + lid + "" + time)
						.getBytes());
		// A null or empty imei or imsi is replaced with a fixed fallback value, so neither field
		// is left empty after construction.
		if (TextUtils.isEmpty(imei))
			imei = "02019201920192039";
		if (TextUtils.isEmpty(imsi))
			imsi = "unknown";
	}

	public SMPostData(BaseActivity activity, String appId, String appKey,
			int width, int height, String lid) {
		this.appid = appId;
		// Screen size is taken from the activity instead of being passed in; note that the other
		// constructor takes height before width.
		this.screenheight = activity.getScreenHeight();
		this.screenwidth = activity.getScreenWidth();
		this.width = width;
		this.height = height;
		this.lid = lid;
		token = com.elrolor.libsupport.HashUtils
				.hash((appId + "" + appKey + "" + lid + "" + time)
						.getBytes());
		if (TextUtils.isEmpty(imei))
			imei = "02019201920192039";
		if (TextUtils.isEmpty(imsi))
			imsi = "unknown";
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getLid() {
		return lid;
	}

	public Integer getScreenWidth() {
		return screenwidth;
	}

	public void setScreenWidth(Integer screenWidth) {
		this.screenwidth = screenWidth;
	}

	public Integer getScreenHeight() {
		return screenheight;
	}

	public void setScreenHeight(Integer screenHeight) {
		this.screenheight = screenHeight;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

}
