/*
 * Requests all withdraw orders over HTTP and parses the JSON reply into an RPWithdrawOrderList. It
 * adds a null check before the superclass sees the data, and concrete subclasses supply the
 * remaining callbacks.
 */
package com.lordarex.rpcard.task;

import com.lordarex.rpauth.task.MartianHttpTask;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.MartianGetAllWithdrawOrdersParams;
import com.lordarex.rpcard.response.RPWithdrawOrderList;

public abstract class MartianGetAllWithdrawOrdersTask extends
		MartianHttpTask<MartianGetAllWithdrawOrdersParams, RPWithdrawOrderList> {

	public MartianGetAllWithdrawOrdersTask() {
		super(MartianGetAllWithdrawOrdersParams.class,
				new MartianJsonParser<RPWithdrawOrderList>(
						RPWithdrawOrderList.class));
	}

	/**
	 * Returns false without calling the superclass when the parsed object or its withdraw order
	 * list is null, so the superclass check runs only on a non-null list.
	 */
	@Override
	public boolean onPreDataRecieved(final RPWithdrawOrderList result) {
		if (result == null || result.getWithdrawOrders() == null) {
			return false;
		}
		return super.onPreDataRecieved(result);
	}
}
