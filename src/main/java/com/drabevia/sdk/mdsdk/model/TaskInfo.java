package com.drabevia.sdk.mdsdk.model;

import java.io.Serializable;

/**
 * One task of the wall, filled from the server's task lists. The SDK reads the same value under
 * several names (the applink id is the task id, the app name is the task name, ...).
 */
public class TaskInfo implements Serializable {
    /**
     * Passed between screens as a Serializable extra. Keeping this fixed lets instances written
     * before a field change still be read back.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    private String logo;
    private String taskLink;
    private String price;
    private String priceAllExdw;
    private double uprice;
    private double upriceAll;
    private double usignPriceTotal;
    private double exchange;
    private String exdw;
    private String signPrice;
    private String signPriceTotalExdw;
    private String signDescription;
    private int signDuration;
    private int duration;
    private String size;
    private String downloadLink;
    private int downloaded;
    private String from;
    private String activities;
    private String signActivities;
    private String groupTime;
    private String time;
    private long validTimestamp;
    private String packageName;
    private String appId;
    private String guide;
    private String type;
    private int jumpType;
    private String jumpUrl;
    private String miniProgramId;
    private String myCode;
    private String targetId;
    private int applyState;

    /**
     * Several getters share one field: getId, getApplinkId and getTaskId all read id, so setting
     * it changes them all.
     */
    public String getId() {
        return id;
    }

    public String getApplinkId() {
        return id;
    }

    public String getTaskId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTaskName() {
        return name;
    }

    public String getAppName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTaskDescription() {
        return description;
    }

    public String getDefaultDescription() {
        return signDescription;
    }

    public String getBrief() {
        return activities;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTargetPackage() {
        return packageName;
    }

    public String getMarketPackage() {
        return packageName;
    }

    public String getDownloadKey() {
        return packageName;
    }

    public String getSource() {
        return from;
    }

    public String getFrom() {
        return from;
    }

    /**
     * The status is the downloaded value.
     */
    public int getStatus() {
        return downloaded;
    }

    public int getApplyState() {
        return applyState;
    }

    public int getInstallType() {
        return jumpType;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Same field as getDuration and getDefaultReward. The detail screen counts down this many
     * seconds and stops checking a minute after.
     */
    public int getCountdownSeconds() {
        return duration;
    }

    public int getDefaultDuration() {
        return signDuration;
    }

    /**
     * Reads signDuration, the same as getDefaultDuration.
     */
    public int getRewardId() {
        return signDuration;
    }

    public int getDefaultReward() {
        return duration;
    }

    /**
     * The detail screen shows the reward line only when this is non-empty.
     */
    public String getReward() {
        return price;
    }

    public String getSignInReward() {
        return signPrice;
    }

    public String getRewardText() {
        return signPriceTotalExdw;
    }

    public double getExchangeRate() {
        return exchange;
    }

    /** The day of the task's sign-in group, on every row of the group. */
    public String getSignInDate() {
        return time;
    }

    /** The group's day as a header: only on the group's first row. */
    public String getDateText() {
        return groupTime;
    }

    public String getIconUrl() {
        return logo;
    }

    public String getDownloadUrl() {
        return downloadLink;
    }

    public String getDownloadUrls() {
        return downloadLink;
    }

    public String getLink() {
        return taskLink;
    }

    public String getLinkUrl() {
        return taskLink;
    }

    /**
     * Null or empty hides the keyword line on the detail screen and gives an empty market search.
     */
    public String getKeyword() {
        return guide;
    }

    public String getKeywords() {
        return guide;
    }

    public String getExtra() {
        return from;
    }

    public String getRemark() {
        return signActivities;
    }

    public String getWxAppId() {
        return appId;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramPath() {
        return jumpUrl;
    }

    /** Position of the app in the market's search results for the keyword; the list holds none. */
    public int getRank() {
        // Always 0 for every task.
        return 0;
    }

    /** Mini-program kind for WeChat: 0 is the release build. */
    public int getMiniProgramType() {
        return 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTaskLink(String taskLink) {
        this.taskLink = taskLink;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAllExdw(String priceAllExdw) {
        this.priceAllExdw = priceAllExdw;
    }

    public void setUprice(double uprice) {
        this.uprice = uprice;
    }

    public void setUpriceAll(double upriceAll) {
        this.upriceAll = upriceAll;
    }

    public void setUsignPriceTotal(double usignPriceTotal) {
        this.usignPriceTotal = usignPriceTotal;
    }

    public void setExchange(double exchange) {
        this.exchange = exchange;
    }

    public void setExdw(String exdw) {
        this.exdw = exdw;
    }

    public void setSignPrice(String signPrice) {
        this.signPrice = signPrice;
    }

    public void setSignPriceTotalExdw(String signPriceTotalExdw) {
        this.signPriceTotalExdw = signPriceTotalExdw;
    }

    public void setSignDescription(String signDescription) {
        this.signDescription = signDescription;
    }

    public void setSignDuration(int signDuration) {
        this.signDuration = signDuration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setActivities(String activities) {
        this.activities = activities;
    }

    public void setSignActivities(String signActivities) {
        this.signActivities = signActivities;
    }

    public void setGroupTime(String groupTime) {
        this.groupTime = groupTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setValidTimestamp(long validTimestamp) {
        this.validTimestamp = validTimestamp;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setMyCode(String myCode) {
        this.myCode = myCode;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setApplyState(int applyState) {
        this.applyState = applyState;
    }
}
