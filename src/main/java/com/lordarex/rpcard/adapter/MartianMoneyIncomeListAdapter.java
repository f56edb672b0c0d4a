/*
 * Lists money history entries, each row showing a fixed icon, a title, a signed amount coloured by
 * direction and a formatted creation time. Entries are appended by addAll, which skips nulls, and
 * getView formats each one with MoneyFormat and DateStringUtils.
 */
package com.lordarex.rpcard.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordarex.apptask.util.DateStringUtils;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.HistoryMoney;
import com.elrolor.libsupport.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MartianMoneyIncomeListAdapter extends BaseAdapter {

	private Context context;

	List<HistoryMoney> pageList;

	public MartianMoneyIncomeListAdapter(Context context) {
		super();
		this.context = context;
		pageList = new ArrayList<HistoryMoney>();
	}

	@Override
	public int getCount() {
		return pageList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters there is no range check here, so position must be below
		// getCount().
		return pageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		ImageView martian_income_logo;
		TextView martian_income_title;
		TextView martian_income_num;
		TextView martian_income_time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.martian_income_list_item, null);
			holder = new ViewHolder();
			holder.martian_income_logo = (ImageView) convertView.findViewById(R.id.martian_income_logo);
			holder.martian_income_title = (TextView) convertView.findViewById(R.id.martian_income_title);
			holder.martian_income_num = (TextView) convertView.findViewById(R.id.martian_income_num);
			holder.martian_income_time = (TextView) convertView.findViewById(R.id.martian_income_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HistoryMoney historyMoney = (HistoryMoney) getItem(position);

		if (historyMoney != null) {
			holder.martian_income_logo.setImageResource(R.drawable.icon_person_money_item);
			// An empty money type falls back to a fixed title, so every row shows one.
			if (!StringUtils.isEmpty(historyMoney.getMoneyType())) {
				holder.martian_income_title.setText(historyMoney.getMoneyType());
			} else {
				holder.martian_income_title.setText("金币兑换余额");
			}

			// Only amounts above zero get the green colour and a plus sign; zero and negative
			// amounts use the theme colour and appear as MoneyFormat returns them. Example: an
			// amount of 500 shows "+" followed by MoneyFormat's string for 500.
			if (historyMoney.getMoney() > 0) {
				holder.martian_income_num.setTextColor(ContextCompat.getColor(context, R.color.material_green_600));
				holder.martian_income_num.setText("+" + MoneyFormat.getMoneyString(historyMoney.getMoney()));
			} else {
				holder.martian_income_num.setTextColor(ContextCompat.getColor(context, R.color.martian_theme_alihb));
				holder.martian_income_num.setText(MoneyFormat.getMoneyString(historyMoney.getMoney()));
			}

			// Any exception from formatting the creation time is caught so the row still renders,
			// and the time view then keeps its previous text.
			try {
				holder.martian_income_time.setText(DateStringUtils.longToString(historyMoney.getCreatedOn()));
			} catch (Exception e) {
			}

		}

		return convertView;
	}

	/**
	 * Does nothing for a null list and skips null entries; it does not notify, so callers call
	 * notifyDataSetChanged afterward.
	 */
	public void addAll(List<HistoryMoney> pages) {
		if (pages != null && pageList != null) {
			for (HistoryMoney page : pages) {
				if (page != null) {
					pageList.add(page);
				}
			}
		}
	}
}
