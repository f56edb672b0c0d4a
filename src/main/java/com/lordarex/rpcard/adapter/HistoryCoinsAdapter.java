package com.lordarex.rpcard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.rpcard.response.HistoryCoins;
import com.lordarex.rpcard.response.HistoryMoney;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the coins history: the rows of the money history, with the coins as the amount,
 * appended page by page through addData.
 */
public class HistoryCoinsAdapter extends HistoryMoneyAdapter {

	public HistoryCoinsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent fills the row from the HistoryMoney, then the title and amount are rewritten
		// for coins.
		View view = super.getView(position, convertView, parent);
		ViewHolder holder = (ViewHolder) view.getTag();
		HistoryMoney coins = (HistoryMoney) getItem(position);
		if (StringUtils.isEmpty(coins.getMoneyType())) {
			holder.title.setText("金币收入");
		}
		// Here the money field holds coins: 5 shows "+5", -5 shows "-5", and 0 shows "0".
		holder.num.setText((coins.getMoney() > 0 ? "+" : "") + coins.getMoney());
		return view;
	}

	/**
	 * Appends a page; null entries are dropped.
	 */
	public void addData(List<HistoryCoins> list) {
		if (list == null) {
			return;
		}
		List<HistoryMoney> rows = new ArrayList<HistoryMoney>();
		for (HistoryCoins coins : list) {
			if (coins != null) {
				// Coins go in HistoryMoney's money field and ctype in its money type, so the
				// parent row can render them.
				HistoryMoney row = new HistoryMoney();
				row.setMoney(coins.getCoins());
				row.setMoneyType(coins.getCtype());
				row.setCreatedOn(coins.getCreatedOn());
				rows.add(row);
			}
		}
		addHistory(rows);
	}
}
