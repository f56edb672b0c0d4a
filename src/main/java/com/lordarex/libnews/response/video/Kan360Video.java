/*
 * Common video item model that the DongFang and Xigua entries are converted into; it also carries
 * ad-related state. Besides display data such as title, source, poster, duration and counts, it
 * holds flags for ads, downloads, and read or exposed status. It also keeps several lists of
 * report and tracker URLs and a map of extra string data. Several getters are aliases over the
 * same short-named fields. The extra-data map is created on first access instead of at
 * construction.
 */
package com.lordarex.libnews.response.video;

import com.lordarex.apptask.data.ViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Kan360Video {

	private int cai_num;
	private int zan_num;
	/**
	 * Play count; DongFangVideo fills it with its urlpv multiplied by 10.
	 */
	private int playcnt;
	/**
	 * Holds seconds when filled by DongFangVideo, which divides its value by 1000; XiguaVideo
	 * copies its duration without scaling.
	 */
	private int duration;
	private String videoUrl;
	/**
	 * Poster image URL, also returned by getPosterUrl.
	 */
	private String i;
	/**
	 * Title, read by both getT and getTitle.
	 */
	private String t;
	/**
	 * Source name, read by both getF and getFrom.
	 */
	private String f;
	private String fromicon;
	private String videoFileUrl;
	private boolean downloadDirectly = false;
	private boolean readBefore = false;
	private boolean exposed = false;
	/**
	 * Transient, so it is left out of Java serialization and, by Gson's default rules, out of JSON
	 * as well; it holds whatever view wrapper was passed to setCustomView.
	 */
	private transient ViewWrapper customView;
	private Map<String, String> exData;
	private boolean isRPAds;
	private boolean isVideoAds;
	private boolean downloadHint = false;
	private String rpIconUrl;
	/**
	 * Each report list starts empty, so its getter returns a non-null list unless a setter has
	 * stored null.
	 */
	private List<String> clickReportUrls = new ArrayList<String>();
	private List<String> exposeReportUrls = new ArrayList<String>();
	private List<String> downloadStartedReportUrls = new ArrayList<String>();
	private List<String> downloadFinishedReportUrls = new ArrayList<String>();
	private List<String> installStartedReportUrls = new ArrayList<String>();
	private List<String> installFinishedReportUrls = new ArrayList<String>();
	/**
	 * Public, unlike the other lists, and also reachable through its getter and setter.
	 */
	public List<String> openDplinkReportUrls = new ArrayList<String>();
	private List<String> playStartTrackers = new ArrayList<>();
	private List<String> playEndTrackers = new ArrayList<>();
	private String dplink;
	/**
	 * Copied from XiguaVideo during its conversion; the DongFang conversion leaves it at 0.
	 */
	private long behot_time;
	/**
	 * Set by the DongFang conversion from its url; the Xigua conversion leaves it null.
	 */
	private String id;
	/**
	 * Only the DongFang conversion fills this field.
	 */
	private String date;


	public ViewWrapper getCustomView() {
		return customView;
	}

	public void setCustomView(ViewWrapper customView) {
		this.customView = customView;
	}

	public boolean isExposed() {
		return exposed;
	}

	public void setExposed(boolean exposed) {
		this.exposed = exposed;
	}

    /**
     * Holds any object a caller chooses to keep with the item; nothing in this class reads it.
     */
    private Object origin;

	public Object getOrigin() {
		return origin;
	}

	public void setOrigin(Object origin) {
		this.origin = origin;
	}

	public String getF() {
		return f;
	}
	
	public String getTitle() {
		return t;
	}

	public void setF(String f) {
		this.f = f;
	}

    public String getFrom() {
        return f;
    }

	public String getFromicon() {
		return fromicon;
	}

	public void setFromicon(String fromicon) {
		this.fromicon = fromicon;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getI() {
		return i;
	}

    public String getPosterUrl() {
        return i;
    }

	public void setI(String i) {
		this.i = i;
	}
	
	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}


	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPlaycnt() {
		return playcnt;
	}

	public void setPlaycnt(int playcnt) {
		this.playcnt = playcnt;
	}

	public int getZan_num() {
		return zan_num;
	}

	public void setZan_num(int zan_num) {
		this.zan_num = zan_num;
	}

	public int getCai_num() {
		return cai_num;
	}

	public void setCai_num(int cai_num) {
		this.cai_num = cai_num;
	}

	/**
	 * Creates the map on the first call, so callers can put entries without a null check; later
	 * calls return the same map.
	 */
	public Map<String, String> getExData() {
		if (exData == null) {
			exData = new HashMap<String, String>();
		}
		return exData;
	}

	public void setExData(Map<String, String> exData) {
		this.exData = exData;
	}

	/**
	 * Returns "" only while no map exists. Once getExData has created the map, a missing playLink
	 * key gives null instead.
	 */
	public String getPlayLink() {
		if (exData != null) {
			return exData.get("playLink");
		}
		
		return "";
	}

	public boolean isRPAds() {
		return isRPAds;
	}

	public void setRPAds(boolean isRPAds) {
		this.isRPAds = isRPAds;
	}

	public String getRpIconUrl() {
		return rpIconUrl;
	}

	public void setRpIconUrl(String rpIconUrl) {
		this.rpIconUrl = rpIconUrl;
	}

	public List<String> getClickReportUrls() {
		return clickReportUrls;
	}

	public void setClickReportUrls(List<String> clickReportUrls) {
		this.clickReportUrls = clickReportUrls;
	}

	public List<String> getExposeReportUrls() {
		return exposeReportUrls;
	}

	public void setExposeReportUrls(List<String> exposeReportUrls) {
		this.exposeReportUrls = exposeReportUrls;
	}

	public List<String> getDownloadStartedReportUrls() {
		return downloadStartedReportUrls;
	}

	public void setDownloadStartedReportUrls(List<String> downloadStartedReportUrls) {
		this.downloadStartedReportUrls = downloadStartedReportUrls;
	}

	public List<String> getDownloadFinishedReportUrls() {
		return downloadFinishedReportUrls;
	}

	public void setDownloadFinishedReportUrls(
			List<String> downloadFinishedReportUrls) {
		this.downloadFinishedReportUrls = downloadFinishedReportUrls;
	}

	public List<String> getInstallStartedReportUrls() {
		return installStartedReportUrls;
	}

	public void setInstallStartedReportUrls(List<String> installStartedReportUrls) {
		this.installStartedReportUrls = installStartedReportUrls;
	}

	public List<String> getInstallFinishedReportUrls() {
		return installFinishedReportUrls;
	}

	public void setInstallFinishedReportUrls(List<String> installFinishedReportUrls) {
		this.installFinishedReportUrls = installFinishedReportUrls;
	}

	public boolean isDownloadDirectly() {
		return downloadDirectly;
	}

	public void setDownloadDirectly(boolean downloadDirectly) {
		this.downloadDirectly = downloadDirectly;
	}

	/**
	 * Returns the same flag as isReadBefore.
	 */
	public boolean getReadBefore() {
		return readBefore;
	}

	public void setReadBefore(boolean readBefore) {
		this.readBefore = readBefore;
	}

	public List<String> getPlayStartTrackers() {
		return playStartTrackers;
	}

	public void setPlayStartTrackers(List<String> playStartTrackers) {
		this.playStartTrackers = playStartTrackers;
	}

	public List<String> getPlayEndTrackers() {
		return playEndTrackers;
	}

	public void setPlayEndTrackers(List<String> playEndTrackers) {
		this.playEndTrackers = playEndTrackers;
	}

	public boolean isVideoAds() {
		return isVideoAds;
	}

	public void setVideoAds(boolean isVideoAds) {
		this.isVideoAds = isVideoAds;
	}

	public String getVideoFileUrl() {
		return videoFileUrl;
	}

	public void setVideoFileUrl(String videoFileUrl) {
		this.videoFileUrl = videoFileUrl;
	}

	public boolean isDownloadHint() {
		return downloadHint;
	}

	public void setDownloadHint(boolean downloadHint) {
		this.downloadHint = downloadHint;
	}

	public List<String> getOpenDplinkReportUrls() {
		return openDplinkReportUrls;
	}

	public void setOpenDplinkReportUrls(List<String> openDplinkReportUrls) {
		this.openDplinkReportUrls = openDplinkReportUrls;
	}

	public String getDplink() {
		return dplink;
	}

	public void setDplink(String dplink) {
		this.dplink = dplink;
	}

	public long getBehot_time() {
		return behot_time;
	}

	public void setBehot_time(long behot_time) {
		this.behot_time = behot_time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isReadBefore() {
        return readBefore;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


}
