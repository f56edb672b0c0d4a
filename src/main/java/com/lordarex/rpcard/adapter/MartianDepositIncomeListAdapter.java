/*
 * List adapter for deposit income history: addAll appends non-null HistoryDeposit records, and
 * getView renders each as a fixed icon, a title, a signed amount in yuan and a time string,
 * reusing rows through a ViewHolder tag.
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

import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.HistoryDeposit;
import com.elrolor.libsupport.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MartianDepositIncomeListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Records in display order; nothing in this adapter removes or clears them.
     */
    List<HistoryDeposit> pageList;


    public MartianDepositIncomeListAdapter(Context context) {
        this.context = context;
        this.pageList = new ArrayList<HistoryDeposit>();

    }

    @Override
    public int getCount() {
        return pageList.size();
    }

    @Override
    public Object getItem(int i) {
        return pageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are only stable while records are appended, never
        // reordered.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.martian_income_list_item, null);
            holder = new ViewHolder();
            holder.martian_income_logo = (ImageView) view.findViewById(R.id.martian_income_logo);
            holder.martian_income_title = (TextView) view.findViewById(R.id.martian_income_title);
            holder.martian_income_num = (TextView) view.findViewById(R.id.martian_income_num);
            holder.martian_income_time = (TextView) view.findViewById(R.id.martian_income_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null record leaves a recycled row showing whatever it held before.
        HistoryDeposit historyDeposit = (HistoryDeposit) getItem(i);
        if (historyDeposit != null) {
            holder.martian_income_logo.setImageResource(R.drawable.icon_person_deposit_item);
            // An empty deposit type falls back to the generic income label.
            if(!StringUtils.isEmpty(historyDeposit.getDepositType())){
                holder.martian_income_title.setText(historyDeposit.getDepositType());
            }else {
                holder.martian_income_title.setText("存款收入");
            }
            // Only a strictly positive amount gets a leading plus and the blue color; zero and
            // negatives use the theme color with no added sign, so 0 shows without a plus.
            if(historyDeposit.getDeposit()> 0){
                holder.martian_income_num.setTextColor(ContextCompat.getColor(context,R.color.material_blue_600));
                holder.martian_income_num.setText("+" + MoneyFormat.getMoneyString(historyDeposit.getDeposit()) + "元");
            }else {
                holder.martian_income_num.setTextColor(ContextCompat.getColor(context,R.color.martian_theme_alihb));
                holder.martian_income_num.setText(MoneyFormat.getMoneyString(historyDeposit.getDeposit()) + "元");
            }
            holder.martian_income_time.setText(MoneyFormat.getDescTime(historyDeposit.getCreatedOn()));
        }
        return view;
    }

    public class ViewHolder  {
        ImageView  martian_income_logo;
        TextView  martian_income_title;
        TextView  martian_income_num;
        TextView  martian_income_time;
    }


    /**
     * Appends, skipping null entries and ignoring a null list; it does not notify, so the caller
     * must refresh the view afterwards.
     */
    public void addAll(final List<HistoryDeposit> list) {
        if (list != null && pageList != null) {
            for(int i = 0; i < list.size(); i ++) {
                HistoryDeposit li = list.get(i);
                if (li != null) {
                    pageList.add(li);
                }
            }
        }
    }

}
