package com.lordarex.rpcard.adapter;

import android.content.Context;

import com.lordarex.rpcard.response.RPWithdrawOrder;

import java.util.List;

/**
 * WithdrawOrderAdapter2's rows for a list of one withdraw type: the type has already chosen the
 * orders (WithdrawOrderFragment asks the server for it), and each row shows its own order's
 * payment type.
 */
public class WithdrawOrderAdapter extends WithdrawOrderAdapter2 {

    /**
     * Only the context and orders go to the base class, and the rows are the orders as given.
     */
    public WithdrawOrderAdapter(Context context, List<RPWithdrawOrder> orders, int withdrawType) {
        super(context, orders);
    }
}
