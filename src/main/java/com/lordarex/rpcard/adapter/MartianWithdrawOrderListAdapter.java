/*
 * Binds a list of withdrawal orders to rows of an Android list: each row shows a type icon and
 * label, a status label, the creation time, the amount and, for failed orders, a reason line.
 * getView reuses rows through a ViewHolder kept in each row's tag, and getWoStatus turns the
 * numeric status into its label. The constructor keeps the given list by reference, so addAll
 * appends to that same list, and callers must call notifyDataSetChanged afterwards for the rows to
 * refresh. successToRate reports whether the first order in the list has reached status 2.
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

public class MartianWithdrawOrderListAdapter extends BaseAdapter{

    private Context context;

    /**
     * Backing list, held by reference from the constructor; getCount and getItem treat a null list
     * as empty.
     */
    List<RPWithdrawOrder> rpWithdrawOrders;

    public MartianWithdrawOrderListAdapter(Context context,
                                           List<RPWithdrawOrder> rpWithdrawOrders) {
        this.context = context;
        this.rpWithdrawOrders = rpWithdrawOrders;
    }

    @Override
    public int getCount() {
        return rpWithdrawOrders == null ? 0 : rpWithdrawOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return rpWithdrawOrders == null ? null : rpWithdrawOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, not identifiers of the orders themselves.
        return position;
    }

    /**
     * Appends a page of orders to the backing list and ignores a null page. It does not notify the
     * list view, so the caller follows it with notifyDataSetChanged.
     */
    public void addAll(List<RPWithdrawOrder> grabUsers) {
        if (grabUsers != null) {
            rpWithdrawOrders.addAll(grabUsers);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view without a ViewHolder tag is handled like no view at all and a fresh row
        // is inflated, so the holder is never null after this block.
        if (convertView == null || holder == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.martian_withdraw_order_item, null);
            holder = new ViewHolder();
            holder.rd_withdraw_type = (ImageView)convertView.findViewById(R.id.rd_withdraw_type);
            holder.rd_withdraw_name = (TextView)convertView.findViewById(R.id.rd_withdraw_name);
            holder.rd_withdraw_status = (TextView)convertView.findViewById(R.id.rd_withdraw_status);
            holder.rd_withdraw_time = (TextView)convertView.findViewById(R.id.rd_withdraw_time);
            holder.rd_withdraw_money = (TextView)convertView.findViewById(R.id.rd_withdraw_money);
            holder.rd_withdraw_msg = (TextView)convertView.findViewById(R.id.rd_withdraw_msg);
            convertView.setTag(holder);
        }
        RPWithdrawOrder rpWithdrawOrder = (RPWithdrawOrder)getItem(position);
        if(rpWithdrawOrder == null){
            return null;
        }
        // Type 0 gets the first label and every other type gets the second; both branches set the
        // same icon resource.
        if(rpWithdrawOrder.getWotype() == 0) {
            holder.rd_withdraw_type.setImageResource(R.drawable.martian_withdraw_alipay_icon);
            holder.rd_withdraw_name.setText("支付宝提现");
        } else {
            holder.rd_withdraw_type.setImageResource(R.drawable.martian_withdraw_alipay_icon);
            holder.rd_withdraw_name.setText("话费直充");
        }
        holder.rd_withdraw_status.setText(getWoStatus(rpWithdrawOrder.getWostatus()));
        // The message view is shown only for a failed order and hidden for any other status.
        if(rpWithdrawOrder.getWostatus() == -1) {
            holder.rd_withdraw_msg.setVisibility(View.VISIBLE);
            holder.rd_withdraw_msg.setText("提现失败原因: " + rpWithdrawOrder.getWomsg());
        } else {
            holder.rd_withdraw_msg.setVisibility(View.GONE);
        }
        if(rpWithdrawOrder.getMoney() != 0)
            holder.rd_withdraw_money.setText(MoneyFormat.getMoneyString(rpWithdrawOrder.getMoney()));
        holder.rd_withdraw_time.setText(MoneyFormat.getDescTime(rpWithdrawOrder.getCreatedOn()));
        return convertView;
    }

    /**
     * Caches the six child views, looked up once per inflated row, so rebinding a recycled row
     * skips findViewById.
     */
    public class ViewHolder {
        ImageView rd_withdraw_type;
        TextView rd_withdraw_name;
        TextView rd_withdraw_status;
        TextView rd_withdraw_time;
        TextView rd_withdraw_money;
        TextView rd_withdraw_msg;
    }

    /**
     * Maps status codes to labels: 0 pending review, 1 approved, -1 rejected, 2 paid. Any other
     * code, such as 3, falls back to the same label as 0.
     */
    public String getWoStatus(int wostatus){
        String statusStr = "";
        switch (wostatus){
            case 0:
                statusStr = "审核中";
                break;
            case 1:
                statusStr = "审核通过";
                break;
            case -1:
                statusStr = "审核不通过";
                break;
            case 2:
                statusStr = "已付款";
                break;
            default:
                statusStr = "审核中";
                break;
        }
        return statusStr;
    }

    /**
     * True only when the list is non-empty, its first element is non-null and that element has
     * status 2; for statuses [2, 0] it returns true, for [0, 2] false.
     */
    public boolean successToRate() {
        return rpWithdrawOrders != null
                && !rpWithdrawOrders.isEmpty()
                && rpWithdrawOrders.get(0) != null
                && rpWithdrawOrders.get(0).getWostatus() == 2;
    }
}
