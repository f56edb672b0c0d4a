/*
 * Describes one activity shown to the client: id, title and description, images, link, start and
 * end times, display and share flags, mission type and button text. Getters for the id, times and
 * flags return primitives with fixed fallbacks for null, so callers never unbox a null there. The
 * strings and missionType come back as stored and may be null.
 */
package com.lordarex.rpcard.response;

public class RPActivity {

  //活动Id
  private Long activityId;

  private String title;
  private String desc;

  //活动招牌
  private String posterImage;

  //开始签到后弹出的图片
  private String dialogImage;

  //活动链接
  private String activityUrl;

  //活动是否已开始
  private Boolean started = true;

  //活动开始时间
  private Long startTime;

  //活动结束时间
  private Long endTime;

  //是否是启动后弹出
  private Boolean showOnStart = false;

  //是否可以分享
  private Boolean shareable = false;

  /**
   * Share image URL; it has no default and is null until set.
   */
  private String shareImageUrl;

  //任务类型
  private Integer missionType;

  private String buttonText;

  /**
   * A null id reads as 0.
   */
  public long getActivityId() {
    return activityId == null ? 0 : activityId;
  }

  public void setActivityId(Long activityId) {
    this.activityId = activityId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getPosterImage() {
    return posterImage;
  }

  public void setPosterImage(String posterImage) {
    this.posterImage = posterImage;
  }

  public String getDialogImage() {
    return dialogImage;
  }

  public void setDialogImage(String dialogImage) {
    this.dialogImage = dialogImage;
  }

  public String getActivityUrl() {
    return activityUrl;
  }

  public void setActivityUrl(String activityUrl) {
    this.activityUrl = activityUrl;
  }

  /**
   * A null started reads as true, matching the field's default, so an activity counts as started
   * unless it is set to false.
   */
  public boolean getStarted() {
    return started == null ? true : started;
  }

  public void setStarted(Boolean started) {
    this.started = started;
  }

  /**
   * Unset start and end times both read as 0.
   */
  public long getStartTime() {
    return startTime == null ? 0 : startTime;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public long getEndTime() {
    return endTime == null ? 0 : endTime;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  /**
   * showOnStart and shareable fall back to false on null, the same as their field defaults.
   */
  public boolean getShowOnStart() {
    return showOnStart == null ? false : showOnStart;
  }

  public void setShowOnStart(Boolean showOnStart) {
    this.showOnStart = showOnStart;
  }

  public boolean getShareable() {
    return shareable == null ? false : shareable;
  }

  public void setShareable(Boolean shareable) {
    this.shareable = shareable;
  }

  public String getShareImageUrl() {
    return shareImageUrl;
  }

  public void setShareImageUrl(String shareImageUrl) {
    this.shareImageUrl = shareImageUrl;
  }

  /**
   * Returns the boxed value, so an unset mission type is null, not 0.
   */
  public Integer getMissionType() {
    return missionType;
  }

  public void setMissionType(Integer missionType) {
    this.missionType = missionType;
  }

  public String getButtonText() {
    return buttonText;
  }

  public void setButtonText(String buttonText) {
    this.buttonText = buttonText;
  }
}
