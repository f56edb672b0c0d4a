/*
 * Authorized request for a bonus pool ranking, built with the manager from
 * RPAuthManager.onStart(), that rejects replies lacking a rank list.
 */
package com.lordarex.rpcard.api;

import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.BonusPollRankParams;
import com.lordarex.rpcard.response.BonusPoolRankList;

public abstract class BonusPoolRankRequest extends
AuthorizedRequest<BonusPollRankParams, BonusPoolRankList> {

	public BonusPoolRankRequest() {
		super(RPAuthManager.onStart(), BonusPollRankParams.class, BonusPoolRankList.class);
	}

	@Override
	public boolean onPreDataRecieved(BonusPoolRankList result) {
		return validateRankList(result);
	}
	

	/**
	 * A null reply or a null rank list returns false, and otherwise the superclass decides.
	 */
	public boolean validateRankList(BonusPoolRankList result) {
		if (result == null || result.getBonusPoolRank() == null) {
			return false;
		}
		return super.onPreDataRecieved(result);
	}

}
