/*
 * Carries one response record as a mutable bean. String, date and id fields are returned exactly
 * as stored. Each boxed Integer field is read through an int getter that replaces null with a
 * default, so callers never unbox null themselves. The two boolean flags start true, and the type
 * and status fields start at 0. Nothing here validates or relates the values, so any consistency
 * between counts, amounts and times is left to whoever fills the object.
 */
package com.lordarex.rpcard.response;

import java.util.Date;

public class VirtualRedpaper {	
	
	/**
	 * This is a boxed Long with no default, so getVrid may return null, unlike the int getters
	 * below.
	 */
	private Long vrid;
	private String title;
	private Date startTime;
	private Date endTime;
	private String vrdesc;
	private String iconUrl;
	private String bgImgUrl;
	private String downloadUrl;
	private String notification;
	private String adsTitle;
	private String adsUrl;
	private String packageName;
	
	private Integer money;
	private Integer nTotalCount;
	private Integer nTotalMoney;
	private Integer nPersons;
	private Integer joinMoney;
	private Integer vipJoinMoney;
	
	/**
	 * These start at 0, but their setters accept null, so the getters still apply their own 0
	 * fallback.
	 */
	private Integer vrtype = 0;
	private Integer vrstatus = 0;
	private Integer nLeft;
	private Integer joinLimitSeconds;
	
	/**
	 * Both flags default to true. Their setters take a Boolean and unbox it, so passing null
	 * throws NullPointerException.
	 */
	private boolean forceInstall = true;
	private boolean showJoinCount = true;
	
	public Long getVrid() {
		return vrid;
	}
	
	public void setVrid(Long vrid) {
		this.vrid = vrid;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the stored Date object itself, so changing it through the returned reference changes
	 * this record too.
	 */
	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getVrdesc() {
		return vrdesc;
	}

	public void setVrdesc(String vrdesc) {
		this.vrdesc = vrdesc;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getBgImgUrl() {
		return bgImgUrl;
	}

	public void setBgImgUrl(String bgImgUrl) {
		this.bgImgUrl = bgImgUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getNotification() {
		return notification;
	}

	public void setNotification(String notification) {
		this.notification = notification;
	}	
	
	/**
	 * A null money value reads as 0, so callers see an unset amount and an explicit zero the same
	 * way.
	 */
	public int getMoney() {
		return money == null ? 0 : money;
	}
	
	public void setMoney(Integer money) {
		this.money = money;
	}
	
	public int getnTotalCount() {
		return nTotalCount == null ? 0 : nTotalCount;
	}

	public void setnTotalCount(Integer nTotalCount) {
		this.nTotalCount = nTotalCount;
	}

	/**
	 * Unlike the other counters, this falls back to 1 rather than 0 when unset. A null value
	 * therefore never reads as 0 here, but an explicitly set 0 is still returned as 0.
	 */
	public int getnTotalMoney() {
		return nTotalMoney == null ? 1 : nTotalMoney;
	}

	public void setnTotalMoney(Integer nTotalMoney) {
		this.nTotalMoney = nTotalMoney;
	}	
	
	public int getJoinMoney() {
		return joinMoney == null ? 0 : joinMoney;
	}
	
	/**
	 * 设置参与活动所需的钱数. 
	 * @param joinMoney 参与活动所需金额
	 */
	public void setJoinMoney(Integer joinMoney) {
		this.joinMoney = joinMoney;
	}
	
	public int getVipJoinMoney() {
		return vipJoinMoney == null ? 0 : vipJoinMoney;
	}
	
	public void setVipJoinMoney(Integer vipJoinMoney) {
		this.vipJoinMoney = vipJoinMoney;
	}

	public int getnPersons() {
		return nPersons == null ? 0 : nPersons;
	}

	public void setnPersons(Integer nPersons) {
		this.nPersons = nPersons;
	}	
	
	public boolean getForceInstall() {
		return forceInstall;
	}
	
	public void setForceInstall(Boolean forceInstall) {
		this.forceInstall = forceInstall;
	}
	
	/**
	 * Reads the showJoinCount field, which is written by setShowJoinCount.
	 */
	public boolean getShowJoinHint() {
		return showJoinCount;
	}
	
	public void setShowJoinCount(Boolean showJoinCount) {
		this.showJoinCount = showJoinCount;
	}

	public String getAdsTitle() {
		return adsTitle;
	}

	public void setAdsTitle(String adsTitle) {
		this.adsTitle = adsTitle;
	}

	public String getAdsUrl() {
		return adsUrl;
	}

	public void setAdsUrl(String adsUrl) {
		this.adsUrl = adsUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVrtype() {
		return vrtype == null ? 0 : vrtype;
	}

	public void setVrtype(Integer vrtype) {
		this.vrtype = vrtype;
	}

	public int getVrstatus() {
		return vrstatus == null ? 0 : vrstatus;
	}

	public void setVrstatus(Integer vrstatus) {
		this.vrstatus = vrstatus;
	}

	/**
	 * An unset count reads as 0, the same as one that has been explicitly set to 0.
	 */
	public int getnLeft() {
		return nLeft == null ? 0 : nLeft;
	}

	public void setnLeft(Integer nLeft) {
		this.nLeft = nLeft;
	}

	public int getJoinLimitSeconds() {
		return joinLimitSeconds == null ? 0 : joinLimitSeconds;
	}

	public void setJoinLimitSeconds(Integer joinLimitSeconds) {
		this.joinLimitSeconds = joinLimitSeconds;
	}
	
}
