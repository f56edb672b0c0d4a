package com.lordarex.libnews.response;

import com.lordarex.apptask.data.ViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A row of the news feed: a news item from the server, or a feed ad turned into one.
 */
public class RPNewsItem {
	private String newsId;
	private String title;
	private String summary;
	private String author;
	private String contentUrl;
	private String tkey;
	private String ukey;
	/**
	 * Starts null, unlike the report url lists; addImageUrl creates it on first add, so
	 * getImageUrls may return null.
	 */
	private List<String> imageUrls;
	private List<String> postImageUrls;
	private long postTime;
	/**
	 * shareUrl, shareBefore, newsType, stickOnTop and injectCookie have getters only, so these
	 * methods cannot change them.
	 */
	private String shareUrl;
	private String shareImageUrl;
	private boolean readBefore;
	private boolean shareBefore;
	private boolean shareQQBefore;
	/**
	 * money and coins are Integer and come back null when unset, unlike the primitive fields.
	 */
	private Integer money;
	private Integer coins;
	private String newsType;
	private boolean stickOnTop;
	private boolean injectCookie;
	private boolean downloadDirectly;
	private boolean downloadHint;
	private String dplink;
	/**
	 * The report url lists start empty, so their getters return non-null unless a setter was given
	 * null. Getters return the lists themselves, so a caller's change shows in the item.
	 */
	private List<String> exposeReportUrls = new ArrayList<String>();
	private List<String> clickReportUrls = new ArrayList<String>();
	private List<String> downloadStartedReportUrls = new ArrayList<String>();
	private List<String> downloadFinishedReportUrls = new ArrayList<String>();
	private List<String> installStartedReportUrls = new ArrayList<String>();
	private List<String> installFinishedReportUrls = new ArrayList<String>();
	private List<String> openDplinkReportUrls = new ArrayList<String>();
	private boolean isAds;
	private boolean isRPAds;
	private boolean posterView;
	/**
	 * False until setExposed is called.
	 */
	private boolean exposed;
	private Map<String, String> extra;
	/**
	 * Kept out of serialization by transient; set at runtime through the setters.
	 */
	private transient Object origin;
	private transient ViewWrapper customView;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getTkey() {
		return tkey;
	}

	public void setTkey(String tkey) {
		this.tkey = tkey;
	}

	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	public List<String> getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	public List<String> getPostImageUrls() {
		return postImageUrls;
	}

	public void setPostImageUrls(List<String> postImageUrls) {
		this.postImageUrls = postImageUrls;
	}

	public long getPostTime() {
		return postTime;
	}

	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	public boolean getReadBefore() {
		return readBefore;
	}

	public void setReadBefore(boolean readBefore) {
		this.readBefore = readBefore;
	}

	public boolean getShareBefore() {
		return shareBefore;
	}

	public boolean getShareQQBefore() {
		return shareQQBefore;
	}

	public void setShareQQBefore(boolean shareQQBefore) {
		this.shareQQBefore = shareQQBefore;
	}

	public Integer getMoney() {
		return money;
	}

	public void setMoney(Integer money) {
		this.money = money;
	}

	public Integer getCoins() {
		return coins;
	}

	public void setCoins(Integer coins) {
		this.coins = coins;
	}

	public String getNewsType() {
		return newsType;
	}

	public boolean getStickOnTop() {
		return stickOnTop;
	}

	public boolean getInjectCookie() {
		return injectCookie;
	}

	public boolean isDownloadDirectly() {
		return downloadDirectly;
	}

	public void setDownloadDirectly(boolean downloadDirectly) {
		this.downloadDirectly = downloadDirectly;
	}

	public boolean isDownloadHint() {
		return downloadHint;
	}

	public void setDownloadHint(boolean downloadHint) {
		this.downloadHint = downloadHint;
	}

	public String getDplink() {
		return dplink;
	}

	public void setDplink(String dplink) {
		this.dplink = dplink;
	}

	public List<String> getExposeReportUrls() {
		return exposeReportUrls;
	}

	public void setExposeReportUrls(List<String> exposeReportUrls) {
		this.exposeReportUrls = exposeReportUrls;
	}

	public List<String> getClickReportUrls() {
		return clickReportUrls;
	}

	public void setClickReportUrls(List<String> clickReportUrls) {
		this.clickReportUrls = clickReportUrls;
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

	public void setDownloadFinishedReportUrls(List<String> downloadFinishedReportUrls) {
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

	public List<String> getOpenDplinkReportUrls() {
		return openDplinkReportUrls;
	}

	public void setOpenDplinkReportUrls(List<String> openDplinkReportUrls) {
		this.openDplinkReportUrls = openDplinkReportUrls;
	}

	public void addImageUrl(String url) {
		if (imageUrls == null) {
			imageUrls = new ArrayList<String>();
		}
		imageUrls.add(url);
	}

	public boolean isAds() {
		return isAds;
	}

	public void setAds(boolean isAds) {
		this.isAds = isAds;
	}

	public boolean isRPAds() {
		return isRPAds;
	}

	public void setRPAds(boolean isRPAds) {
		this.isRPAds = isRPAds;
	}

	public boolean isPosterView() {
		return posterView;
	}

	public void setPosterView(boolean posterView) {
		this.posterView = posterView;
	}

	public boolean isExposed() {
		return exposed;
	}

	/**
	 * No-argument form always sets true; setExposed(boolean) can clear it.
	 */
	public void setExposed() {
		this.exposed = true;
	}

	public void setExposed(boolean exposed) {
		this.exposed = exposed;
	}

	public Map<String, String> getExtra() {
		// Created on first use, so this never returns null and callers may put into it directly.
		if (extra == null) {
			extra = new HashMap<String, String>();
		}
		return extra;
	}

	public Object getOrigin() {
		return origin;
	}

	public void setOrigin(Object origin) {
		this.origin = origin;
	}

	public ViewWrapper getCustomView() {
		return customView;
	}

	public void setCustomView(ViewWrapper customView) {
		this.customView = customView;
	}
}
