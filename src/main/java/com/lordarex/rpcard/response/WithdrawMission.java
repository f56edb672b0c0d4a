/*
 * Holds a numeric id, an amount, a status, a list of behavior missions and a poster URL, with
 * null-safe int getters for the numbers.
 */
package com.lordarex.rpcard.response;

import java.util.List;

public class WithdrawMission {

	private Integer wmid;
	
	private Integer money;
	private Integer status;
	
	private List<BehaviorMission> behaviorMissions;
	
	private String posterUrl;
	
	
	public int getWmid() {
		return wmid == null ? 0 : wmid;
	}

	public void setWmid(Integer wmid) {
		this.wmid = wmid;
	}

	public int getMoney() {
		return money == null ? 0 : money;
	}

	public void setMoney(Integer money) {
		this.money = money;
	}

	/**
	 * Status falls back to -1 instead of 0, so an unset status stays distinguishable from a stored
	 * 0.
	 */
	public int getStatus() {
		return status == null ? -1 : status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Returns the stored list reference itself, which may be null.
	 */
	public List<BehaviorMission> getBehaviorMissions() {
		return behaviorMissions;
	}

	public void setBehaviorMissions(List<BehaviorMission> behaviorMissions) {
		this.behaviorMissions = behaviorMissions;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}
	
}
