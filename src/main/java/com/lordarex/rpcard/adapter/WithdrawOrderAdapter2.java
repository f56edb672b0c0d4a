/*
 * Shows a list of withdrawal orders; each row has a payment icon and name, a status label, time,
 * amount and, for failed orders, the failure message. The adapter keeps the list instance passed
 * to its constructor, so addOrders appends into the caller's list. getCount and getItem treat a
 * null list as empty.
 */
package com.lordarex.rpcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.RPWithdrawOrder;

import java.util.List;

public class WithdrawOrderAdapter2 extends BaseAdapter {
    private Context context;
    List<RPWithdrawOrder> orders;

    public WithdrawOrderAdapter2(Context context, List<RPWithdrawOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        if (orders == null) {
            return 0;
        }
        return orders.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        if (orders == null) {
            return null;
        }
        return orders.get(position);
    }

    /**
     * Appends to the same list object the constructor received; a null batch is ignored. The
     * caller must call notifyDataSetChanged for the rows to redraw.
     */
    public void addOrders(List<RPWithdrawOrder> withdrawOrders) {
        if (withdrawOrders == null) return;
        orders.addAll(withdrawOrders);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view is reused only when its tag holds a ViewHolder; when the tag is missing,
        // a new row is inflated and tagged.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }

        if (convertView == null || holder == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.martian_withdraw_order_item, null);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.rd_withdraw_type);
            holder.name = (TextView) convertView.findViewById(R.id.rd_withdraw_name);
            holder.status = (TextView) convertView.findViewById(R.id.rd_withdraw_status);
            holder.time = (TextView) convertView.findViewById(R.id.rd_withdraw_time);
            holder.money = (TextView) convertView.findViewById(R.id.rd_withdraw_money);
            holder.msg = (TextView) convertView.findViewById(R.id.rd_withdraw_msg);
            convertView.setTag(holder);
        }

        RPWithdrawOrder order = (RPWithdrawOrder) getItem(position);
        if (order == null) {
            return null;
        }
        // Payment type 0 is shown as Alipay and 4 as WeChat; other types set neither the icon nor
        // the name.
        if (order.getPaymentType() == 0) {
            holder.logo.setImageResource(R.drawable.martian_withdraw_alipay_icon);
            holder.name.setText("支付宝提现");
        } else if (order.getPaymentType() == 4) {
            holder.logo.setImageResource(R.drawable.martian_withdraw_weixin_icon);
            holder.name.setText("微信提现");
        }
        holder.status.setText(getStatusText(order.getWostatus()));
        // The message is only made visible for status -1 and is hidden for every other status.
        if (order.getWostatus() == -1) {// error
            holder.msg.setVisibility(View.VISIBLE);
            holder.msg.setText("失败原因: " + order.getWomsg());
        } else {
            holder.msg.setVisibility(View.GONE);
        }
        // A zero amount leaves the money text as it was.
        if (order.getMoney() != 0)
            holder.money.setText(MoneyFormat.format(order.getMoney()));
        holder.time.setText(MoneyFormat.formatDate(order.getCreatedOn()));
        return convertView;
    }

    public class ViewHolder {
        ImageView logo;
        TextView name;
        TextView status;
        TextView time;
        TextView money;
        TextView msg;
    }

    /**
     * True only when the first order in the list exists and has status 2, the paid status in
     * getStatusText. A null or empty list, or a null first entry, gives false.
     */
    public boolean isFirstPaid() {
        if (orders == null
                || orders.isEmpty()
                || orders.get(0) == null) return false;
        return orders.get(0).getWostatus() == 2;
    }

    /**
     * Maps order status codes to labels: 0 under review, 1 approved, -1 payment failed, 2 paid.
     * Any other code falls back to the same under-review label as 0.
     */
    public String getStatusText(int status) {
        switch (status) {
            case 0:
                return "审核中";
            case 1:
                return "审核通过";
            case -1:
                return "付款失败";
            case 2:
                return "已付款";
            default:
                return "审核中";
        }
    }

}
