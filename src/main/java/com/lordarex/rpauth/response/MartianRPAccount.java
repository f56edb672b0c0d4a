package com.lordarex.rpauth.response;

import com.lordarex.libmars.utils.PrefUtils;
import com.lordarex.libmars.utils.PreferenceUtil;

/**
 * Balance account of the user: coins, money and deposit in cents, the new-user red packet count
 * and the total earned (wealth). Cached in preferences by both account managers.
 */
public class MartianRPAccount {

  /**
   * Each field carries both annotations, one for each preference helper. A new field needs both to
   * be cached by both account managers.
   */
  @PrefUtils.PrefKey
  @PreferenceUtil.PrefField
  private Long uid;

  @PrefUtils.PrefKey
  @PreferenceUtil.PrefField
  private String nickname;

  @PrefUtils.PrefKey
  @PreferenceUtil.PrefField
  private String header;

  @PrefUtils.PrefKey
  @PreferenceUtil.PrefField
  private Integer coins;

  @PrefUtils.PrefKey
  @PreferenceUtil.PrefField
  private Integer money;

  @PrefUtils.PrefKey
  @PreferenceUtil.PrefField
  private Integer deposit;

  @PrefUtils.PrefKey
  @PreferenceUtil.PrefField
  private Integer freshRedpaper;

  @PrefUtils.PrefKey
  @PreferenceUtil.PrefField
  private Integer wealth;

  /**
   * uid, nickname and header can be null. The int getters below map a missing value to 0.
   */
  public Long getUid() {
    return uid;
  }

  public String getNickname() {
    return nickname;
  }

  public String getHeader() {
    return header;
  }

  public int getCoins() {
    return coins == null ? 0 : coins;
  }

  /**
   * Setters store boxed values, so after one is called the getter no longer falls back to 0.
   */
  public void setCoins(int coins) {
    this.coins = coins;
  }

  public int getMoney() {
    return money == null ? 0 : money;
  }

  public void setMoney(int money) {
    this.money = money;
  }

  public int getDeposit() {
    return deposit == null ? 0 : deposit;
  }

  public void setDeposit(int deposit) {
    this.deposit = deposit;
  }

  public int getFreshRedpaper() {
    return freshRedpaper == null ? 0 : freshRedpaper;
  }

  public void setFreshRedpaper(int freshRedpaper) {
    this.freshRedpaper = freshRedpaper;
  }

  public int getWealth() {
    return wealth == null ? 0 : wealth;
  }
}
