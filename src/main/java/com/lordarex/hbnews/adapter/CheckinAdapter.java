/*
 * Renders daily check-in rewards, one list entry per day. Days before todayIndex are marked
 * collected, and todayIndex is marked as the current target. Each entry is a coin amount, or -1
 * for a non-coin reward that shows a different icon and hides the amount. The checkedIn flag
 * shifts the labels: once today's check-in is done, the entry before todayIndex reads today and
 * todayIndex reads tomorrow. Rows are recycled through a ViewHolder stored in each row's tag.
 */
package com.lordarex.hbnews.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordarex.hbnews.R;

import java.util.List;

public class CheckinAdapter extends BaseAdapter{
    private Context context;
    private List<Integer> rewards;
    /**
     * Zero-based position of the highlighted day; positions below it get the success icons.
     */
    private int todayIndex;
    private boolean checkedIn;

    public CheckinAdapter(Context context, List<Integer> rewards, int todayIndex, boolean checkedIn){
        this.context = context;
        this.rewards = rewards;
        this.checkedIn = checkedIn;
        this.todayIndex = todayIndex;
    }

    @Override
    public int getCount() {
        return rewards.size();
    }

    @Override
    public Object getItem(int position) {
        return rewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckinAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.checkin_item, null);
            viewHolder = new CheckinAdapter.ViewHolder();
            viewHolder.logo = (RelativeLayout) convertView.findViewById(R.id.checkin_logo);
            viewHolder.coins = (TextView) convertView.findViewById(R.id.checkin_coins);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.checkin_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CheckinAdapter.ViewHolder) convertView.getTag();
        }
        // The label and color are reset on every call because a recycled row may still carry the
        // today label and yellow color from another position.
        int coins = (int) getItem(position);

        viewHolder.desc.setText(""+ (position+1) + "天");
        viewHolder.desc.setTextColor(ContextCompat.getColor(context, R.color.theme_black));
        // With todayIndex 3 and checkedIn true, position 2 reads today and position 3 reads
        // tomorrow. With checkedIn false, position 3 reads today and position 2 keeps its day
        // label "3天".
        if(checkedIn && position == todayIndex - 1){
            viewHolder.desc.setText("今天");
        }
        if (position == todayIndex) {
            if (checkedIn) {
                viewHolder.desc.setText("明天");
            }
            else {
                viewHolder.desc.setText("今天");
            }
            viewHolder.desc.setTextColor(ContextCompat.getColor(context, R.color.checkin_yellow));
            startPulse(viewHolder.desc);
        }
        // A value of -1 marks a non-coin reward: the amount text is hidden and only the icon
        // changes with the day's state.
        if (coins == -1) {
            viewHolder.coins.setVisibility(View.GONE);
            if (position < todayIndex) {
                viewHolder.logo.setBackgroundResource(R.drawable.martian_ic_checkin_money_success);
            } else if (position == todayIndex) {
                viewHolder.logo.setBackgroundResource(R.drawable.martian_ic_checkin_money_today);
                startPulse(viewHolder.logo);
            } else {
                viewHolder.logo.setBackgroundResource(R.drawable.martian_ic_checkin_money);
            }
        } else {
            viewHolder.coins.setText("+" + coins);
            viewHolder.coins.setVisibility(View.VISIBLE);
            // Past days get grey amount text on the success icon; today and future days keep white
            // text.
            if (position < todayIndex) {
                viewHolder.coins.setTextColor(ContextCompat.getColor(context, R.color.heavy_grey));
                viewHolder.logo.setBackgroundResource(R.drawable.martian_ic_checkin_coins_success);
            } else if (position == todayIndex) {
                viewHolder.coins.setTextColor(ContextCompat.getColor(context, R.color.white));
                viewHolder.logo.setBackgroundResource(R.drawable.martian_ic_checkin_coins_today);
                startPulse(viewHolder.logo);
            } else {
                viewHolder.coins.setTextColor(ContextCompat.getColor(context, R.color.white));
                viewHolder.logo.setBackgroundResource(R.drawable.martian_ic_checkin_coins);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        RelativeLayout logo;
        TextView desc;
        TextView coins;
    }

    /**
     * Scales the view from 1 to 1.1 and back on both axes together, over 2500 ms per cycle,
     * repeating without end.
     */
    public void startPulse(View view){
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(2500);
        animatorSet.start();
    }
}
