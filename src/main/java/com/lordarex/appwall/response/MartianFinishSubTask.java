/*
 * Carries coins, money and one MartianAppwallTask, and its numeric getters turn a value that was
 * never set into 0.
 */
package com.lordarex.appwall.response;

public class MartianFinishSubTask {

  private Integer coins;
  private Integer money;
  private MartianAppwallTask appwallTask;

  public int getCoins() {
    return coins == null ? 0 : coins;
  }

  public void setCoins(Integer coins) {
    this.coins = coins;
  }

  public int getMoney() {
    return money == null ? 0 : money;
  }

  public void setMoney(Integer money) {
    this.money = money;
  }

  /**
   * Despite the plural name, this getter and its setter hold a single task, not a list.
   */
  public MartianAppwallTask getAppwallTasks() {
    return appwallTask;
  }

  public void setAppwallTasks(MartianAppwallTask appwallTask) {
    this.appwallTask = appwallTask;
  }
}
