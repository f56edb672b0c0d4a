/*
 * Grid adapter for friend red-packet cards awaiting activation. Each row shows the friend's avatar
 * and nickname. Depending on whether the activation deadline has passed, the row shows either an
 * expired state with an invite-again button or a live countdown with an activate button. Button
 * taps go to the onActiveClickListener with the row position. A finished countdown refreshes the
 * whole adapter, so the row is rebound in its expired state once timeIsReady reports the deadline
 * reached.
 */
package com.lordarex.rpcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.widget.CountdownTextView;
import com.lordarex.rpauth.MartianRPUserManager;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.RedpaperCard;
import com.elrolor.libsupport.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MartianFriendRedpaperActiveGridAdapter extends BaseAdapter {
    private Context context;

    /**
     * Cards in display order as appended by addAll; it may hold nulls because addAll copies the
     * list unfiltered.
     */
    List<RedpaperCard> pageList;

    // 激活好友红包
    private onActiveClickListener onActiveClickListener;

    public interface onActiveClickListener {
        void onActiveClick(int position);
    }

    public MartianFriendRedpaperActiveGridAdapter(Context context,onActiveClickListener onActiveClickListener) {
        this.context = context;
        this.onActiveClickListener = onActiveClickListener;
        this.pageList = new ArrayList<RedpaperCard>();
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
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.martian_friend_redpaper_active_item, null);
            holder = new ViewHolder();

            holder.fr_countdown_view = (TextView) view.findViewById(R.id.fr_countdown_deadline);
            holder.fr_bg_ready = (ImageView) view.findViewById(R.id.fr_bg_ready);
            holder.header = (CircleImageView) view.findViewById(R.id.fr_header);
            holder.nickname = (TextView) view.findViewById(R.id.fr_nickname);
            holder.fr_invite_active = (Button) view.findViewById(R.id.fr_invite_active);
            holder.countdownText_unready = (CountdownTextView) view.findViewById(R.id.fr_countdown_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final int clickPosition = position;
        // The listener is set before the null check, so even a row whose card is null reports its
        // position on tap.
        holder.fr_invite_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onActiveClickListener != null) {
                    onActiveClickListener.onActiveClick(clickPosition);
                }

            }
        });
        RedpaperCard redpaperCard = (RedpaperCard) getItem(position);
        if (redpaperCard != null ) {

            ConfigSingleton.displayImage(redpaperCard.getHeader(), holder.header, new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher});
            if(!StringUtils.isEmpty(redpaperCard.getNickname())){
                holder.nickname.setText(redpaperCard.getNickname());
            } else {
                holder.nickname.setText("");
            }

            // A deadline that timeIsReady treats as reached means activation has expired: the
            // countdown is hidden and the button switches to re-invite with the blue border.
            if (MartianRPUserManager.timeIsReady(redpaperCard.getActiveDeadline())) {
                holder.fr_bg_ready.setImageResource(R.drawable.martian_waite_hb);
                holder.fr_countdown_view.setText("红包激活期限已截止");
                holder.countdownText_unready.setVisibility(View.GONE);
                holder.fr_invite_active.setText("再次邀请");
                holder.fr_invite_active.setBackgroundResource(R.drawable.border_button_blue);
            } else {
                holder.fr_bg_ready.setImageResource(R.drawable.martian_cando_hb);
                // Still within the deadline: the countdown is shown and started toward the target
                // time derived from the deadline, next to the red activate button.
                holder.fr_countdown_view.setText(" 后截止激活");
                holder.countdownText_unready.setVisibility(View.VISIBLE);
                holder.countdownText_unready.startCountdown(MartianRPUserManager.getTargetTime(redpaperCard.getActiveDeadline()));
                holder.countdownText_unready.setOnCountDownFinishListener(new CountdownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onCountDownFinished(CountdownTextView countdownButton) {
                        // Rebinding every row lets this one re-check the deadline and move to the
                        // expired branch.
                        notifyDataSetChanged();
                    }
                });
                holder.fr_invite_active.setText("激活红包");
                holder.fr_invite_active.setBackgroundResource(R.drawable.border_button_red);


            }
        }

        return view;
    }

    public class ViewHolder {
        TextView fr_countdown_view;
        ImageView fr_bg_ready;
        CircleImageView header;
        TextView nickname;
        CountdownTextView countdownText_unready;
        Button fr_invite_active;
    }

    /**
     * Appends the whole list as is, null elements included, and does not notify; a null list is
     * ignored.
     */
    public void addAll(final List<RedpaperCard> list) {
        if (list != null && pageList != null) {
            pageList.addAll(list);
        }
    }

}
