/*
 * Backs a list view of balance changes with recycled rows. Rows start empty, callers append
 * records with addHistory, and getView fills each row from the record at its position. Each newly
 * inflated row stores a ViewHolder in its tag, so reused views skip the findViewById lookups.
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

import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.helper.DateUtils;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.HistoryMoney;

import java.util.ArrayList;
import java.util.List;

public class HistoryMoneyAdapter extends BaseAdapter {
    private Context context;
    /**
     * Created empty by the constructor and grown only by addHistory; nothing here removes entries.
     */
    List<HistoryMoney> historyList;

    public HistoryMoneyAdapter(Context context) {
        this.context = context;
        this.historyList = new ArrayList<HistoryMoney>();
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

    public class ViewHolder {
        ImageView logo;
        TextView title;
        TextView num;
        TextView time;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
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

        HistoryMoney historyMoney = (HistoryMoney) getItem(position);
        // addHistory never adds nulls, so this guards only against nulls placed in the
        // package-visible list directly.
        if (historyMoney == null) return convertView;

        holder.logo.setImageResource(R.drawable.icon_person_money_item);
        // An empty or missing type falls back to a fixed label.
        if (!StringUtils.isEmpty(historyMoney.getMoneyType())) {
            holder.title.setText(historyMoney.getMoneyType());
        } else {
            holder.title.setText("金币兑换余额");
        }
        // Positive amounts get a "+" and the green color. Zero and negative amounts use the theme
        // color with no added sign, so 0 prints without a plus.
        if (historyMoney.getMoney() > 0) {
            holder.num.setTextColor(ContextCompat.getColor(context,R.color.material_green_600));
            holder.num.setText("+" + MoneyFormat.format(historyMoney.getMoney()));
        } else {
            holder.num.setTextColor(ContextCompat.getColor(context,R.color.martian_theme_alihb));
            holder.num.setText(MoneyFormat.format(historyMoney.getMoney()));
        }
        try {
            holder.time.setText(DateUtils.formatTimestamp(historyMoney.getCreatedOn()));
        } catch (Exception e) {
            // a missing or unformattable timestamp leaves the time empty
        }
        return convertView;
    }

    /**
     * Appends non-null records in order and skips nulls. It does not call notifyDataSetChanged, so
     * the caller must do that for the list to redraw.
     */
    public void addHistory(List<HistoryMoney> historyMoneyList) {
        if (historyMoneyList == null) return;
        if (historyList == null) return;
        for (HistoryMoney history : historyMoneyList) {
            if (history == null) continue;
            historyList.add(history);
        }
    }
}
