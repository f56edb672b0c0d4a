/*
 * Describes one card: its id, the inviter and invitee, activation state and times, grab count, and
 * the owner's header and nickname with the time left to grab. init fills the three display fields
 * in one call and returns the same object so it can be chained. Numeric getters mostly fall back
 * to 0 on null; the activation deadline falls back to -1 instead.
 */
package com.lordarex.rpcard.response;

public class RedpaperCard {

  private Long rcid;

  //红包卡主人id
  private Long inviter;

  /**
   * invitee has no default; its getter turns null into 0.
   */
  private Long invitee;

  //是否激活
  private Integer active = 1;

  //激活时间
  private Long activeTime;

  //激活抽奖时间
  private Long nextGrabTime;

  //激活获得金币
  private Integer activeCoins;

  //激活截止日期
  private Long activeDeadline;

  //已领卡次数
  private Integer grabCount;

  //红包卡主人头像链接
  private String header;

  //红包卡主人昵称
  private String nickname;

  //距离卡过期还有多久
  private Long grabLeftTime;

  /**
   * Sets header, nickname and grabLeftTime and returns this, so a caller can build and fill a card
   * in one expression, for example new RedpaperCard().init(h, n, t).
   */
  public RedpaperCard init(String header, String nickname, Long grabLeftTime) {
    this.header = header;
    this.nickname = nickname;
    this.grabLeftTime = grabLeftTime;
    return this;
  }

  public Long getRcid() {
    return rcid;
  }

  public void setRcid(Long rcid) {
    this.rcid = rcid;
  }

  public Long getInviter() {
    return inviter;
  }

  public void setInviter(Long inviter) {
    this.inviter = inviter;
  }

  public Long getInvitee() {
    return invitee == null ? 0 : invitee;
  }

  public void setInvitee(Long invitee) {
    this.invitee = invitee;
  }

  /**
   * The field starts at 1, but if it is set to null this reads 0, not 1.
   */
  public int getActive() {
    return active == null ? 0 : active;
  }

  public void setActive(Integer active) {
    this.active = active;
  }

  /**
   * A null deadline reads as -1 instead of 0.
   */
  public Long getActiveDeadline() {
    return activeDeadline == null ? -1L : activeDeadline;
  }

  public void setActiveDeadline(Long activeDeadline) {
    this.activeDeadline = activeDeadline;
  }

  /**
   * activeTime, like grabLeftTime, is returned boxed and may be null.
   */
  public Long getActiveTime() {
    return activeTime;
  }

  public void setActiveTime(Long activeTime) {
    this.activeTime = activeTime;
  }

  public int getActiveCoins() {
    return activeCoins == null ? 0 : activeCoins;
  }

  public void setActiveCoins(Integer activeCoins) {
    this.activeCoins = activeCoins;
  }

  public int getGrabCount() {
    return grabCount == null ? 0 : grabCount;
  }

  public void setGrabCount(Integer grabCount) {
    this.grabCount = grabCount;
  }

  public String getHeader() {
    return header;
  }

  public void setHeader(String header) {
    this.header = header;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public Long getGrabLeftTime() {
    return grabLeftTime;
  }

  public void setGrabLeftTime(Long grabLeftTime) {
    this.grabLeftTime = grabLeftTime;
  }

  public long getNextGrabTime() {
    return nextGrabTime == null ? 0 : nextGrabTime;
  }

  public void setNextGrabTime(Long nextGrabTime) {
    this.nextGrabTime = nextGrabTime;
  }
}
