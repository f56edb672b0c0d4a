package com.lordarex.rpcard.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.HistoryCoins;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the coins history, appended page by page through addData.
 */
public class HistoryCoinsAdapter extends BaseAdapter {
  private Context context;
  private List<HistoryCoins> historyList = new ArrayList<HistoryCoins>();

  public HistoryCoinsAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getCount() {
    return historyList.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public Object getItem(int position) {
    return historyList.get(position);
  }

  static class ViewHolder {
    ImageView logo;
    TextView title;
    TextView num;
    TextView time;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.martian_income_list_item, null);
      holder = new ViewHolder();
      holder.logo = (ImageView) convertView.findViewById(R.id.martian_income_logo);
      holder.title = (TextView) convertView.findViewById(R.id.martian_income_title);
      holder.num = (TextView) convertView.findViewById(R.id.martian_income_num);
      holder.time = (TextView) convertView.findViewById(R.id.martian_income_time);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    HistoryCoins coins = historyList.get(position);
    holder.logo.setImageResource(R.drawable.icon_person_money_item);
    holder.title.setText(StringUtils.isEmpty(coins.getCtype()) ? "金币收入" : coins.getCtype());
    if (coins.getCoins() > 0) {
      holder.num.setTextColor(ContextCompat.getColor(context, R.color.material_green_600));
      holder.num.setText("+" + coins.getCoins());
    } else {
      holder.num.setTextColor(ContextCompat.getColor(context, R.color.martian_theme_alihb));
      holder.num.setText(String.valueOf(coins.getCoins()));
    }
    holder.time.setText(MoneyFormat.formatDate(coins.getCreatedOn()));
    return convertView;
  }

  /**
   * Appends a page; null entries are dropped.
   */
  public void addData(List<HistoryCoins> list) {
    if (list == null) {
      return;
    }
    for (HistoryCoins coins : list) {
      if (coins != null) {
        historyList.add(coins);
      }
    }
  }
}
