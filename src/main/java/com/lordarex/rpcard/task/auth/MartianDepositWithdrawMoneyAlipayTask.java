/*
 * Submits a withdraw request for the logged-in user and parses the reply into an RPWithdrawOrder.
 * Auth fields and invalid-token handling come from MartianAuthHttpTask, and subclasses handle
 * other errors.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianDepositWithdrawMoneyAlipayParams;
import com.lordarex.rpcard.response.RPWithdrawOrder;

public abstract class MartianDepositWithdrawMoneyAlipayTask extends
		MartianAuthHttpTask<MartianDepositWithdrawMoneyAlipayParams, RPWithdrawOrder> {

	public MartianDepositWithdrawMoneyAlipayTask(MartianActivity activity) {
		super(activity, MartianIUserManager.getInstance(),
				MartianDepositWithdrawMoneyAlipayParams.class,
				new MartianJsonParser<RPWithdrawOrder>(
						RPWithdrawOrder.class));
	}
	
	/**
	 * Only a null order is screened out here; a non-null order is passed to the superclass
	 * unchanged.
	 */
	@Override
	public boolean onPreDataRecieved(RPWithdrawOrder result) {
		if (result == null) {
			return false;
		}
		return super.onPreDataRecieved(result);
	}
}
