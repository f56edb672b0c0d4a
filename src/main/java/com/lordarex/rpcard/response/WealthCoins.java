/*
 * Holds a coin count whose getter reports 0 while it is unset.
 */
package com.lordarex.rpcard.response;

public class WealthCoins {

	private Integer coins;

	public int getCoins() {
		return coins == null ? 0 : coins;
	}

	public void setCoins(Integer coins) {
		this.coins = coins;
	}
}
