/*
 * Grid adapter showing red-packet cards, each row with an avatar, a nickname and either a
 * countdown to the next grab or a pulsing grab button. addAll filters incoming cards and wraps
 * each with a local grabbed flag. getView binds a row from that wrapper and sets the flag when
 * grab is tapped on a ready card. The flag lives only in pageList, so it survives row recycling.
 * Tap handling itself goes to the onGrabClickListener given to the constructor.
 */
package com.lordarex.rpcard.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.widget.CountdownTextView;
import com.lordarex.rpauth.MartianRPUserManager;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.RedpaperCard;
import com.elrolor.libsupport.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MartianAllRedpaperCardListGridAdapter extends BaseAdapter {

    private Context context;

    /**
     * Wrappers in display order; getCount, getItem and getHasGrabed all index into it, so
     * positions follow the order addAll appended them.
     */
    List<RedpaperCardWrapper> pageList;
    // 点击抢红包
    private onGrabClickListener onGrabClickListener;
    /**
     * When true, addAll also keeps cards whose invitee is -3; it is fixed at construction.
     */
    private boolean isRated = false;
    public interface onGrabClickListener{
        void onGrabClick(int position);
    }

    /**
     * Pairs a card with a flag set locally once grab is tapped while the card is ready; this
     * adapter never clears it.
     */
    static class RedpaperCardWrapper {

        public RedpaperCardWrapper() {}

        public RedpaperCardWrapper(RedpaperCard card) {
            this.redpaperCard = card;
        }

        RedpaperCard redpaperCard;
        boolean hasGrabed  = false;
    }

    public MartianAllRedpaperCardListGridAdapter(Context context,onGrabClickListener onGrabClickListener, boolean isRated) {
        this.context = context;
        this.onGrabClickListener = onGrabClickListener;
        this.pageList = new ArrayList<RedpaperCardWrapper>();
        this.isRated = isRated;
    }

    @Override
    public int getCount() {
        return pageList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the unwrapped card, not the wrapper, which getView's cast to RedpaperCard relies
        // on.
        return pageList.get(i).redpaperCard;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    public boolean getHasGrabed(int position){
        // Answers false when the list or the wrapper is null; an index outside the list still
        // throws from ArrayList.get.
        return pageList != null && pageList.get(position) != null ? pageList.get(position).hasGrabed : false;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.martian_all_redpaper_card_list_item, null);
            holder = new ViewHolder();
            holder.martian_rc_header = (ImageView) view.findViewById(R.id.martian_rc_header);
            holder.martian_rc_nickname = (TextView) view.findViewById(R.id.martian_rc_nickname);
            holder.martian_rc_countdown_text = (CountdownTextView) view.findViewById(R.id.martian_rc_countdown_text);
            holder.martian_rc_countdown_deadline = (TextView) view.findViewById(R.id.martian_rc_countdown_deadline);
            holder.martian_rc_grab = (ImageView) view.findViewById(R.id.martian_rc_grab);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final RedpaperCard redpaperCard = (RedpaperCard) getItem(position);
        if (redpaperCard != null) {
            final ViewHolder clickHolder = holder;
            final int clickPosition = position;
            // 点击抢红包
            holder.martian_rc_grab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
		    // Only a ready card is marked grabbed and has its button hidden at once; the listener
		    // below is told on every tap, ready or not.
		    if (MartianRPUserManager.timeIsReady(redpaperCard.getNextGrabTime())) {
			clickHolder.martian_rc_grab.setVisibility(View.GONE);
			pageList.get(position).hasGrabed = true;
		    }

                    if (onGrabClickListener != null) {
                        onGrabClickListener.onGrabClick(clickPosition);
                    }


                }
            });

            ConfigSingleton.displayImage(redpaperCard.getHeader(), holder.martian_rc_header, new int[]{R.drawable.ic_avatar, R.drawable.ic_avatar, R.drawable.ic_avatar});
            if (!StringUtils.isEmpty(redpaperCard.getNickname())) {
                holder.martian_rc_nickname.setText(redpaperCard.getNickname());
            } else {
                holder.martian_rc_nickname.setText("");
            }
            // A recycled row may still run a pulse from its previous card, so that pulse is
            // cancelled before deciding whether this card needs one.
            if (holder.grabAnimator != null) {
                holder.grabAnimator.cancel();
                holder.grabAnimator = null;
            }

            if (MartianRPUserManager.timeIsReady(redpaperCard.getNextGrabTime())) {
                // Each axis scales 1.0 to 1.1 and back over 2500 ms and repeats until the next
                // bind of this holder cancels it.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.martian_rc_grab, "scaleX", 1.0f, 1.1f, 1.0f);
                scaleX.setRepeatCount(ObjectAnimator.INFINITE);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.martian_rc_grab, "scaleY", 1.0f, 1.1f, 1.0f);
                scaleY.setRepeatCount(ObjectAnimator.INFINITE);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleX).with(scaleY);
                animatorSet.setDuration(2500);
                animatorSet.start();
                holder.grabAnimator = animatorSet;

                holder.martian_rc_countdown_text.setVisibility(View.GONE);

                // A ready card already grabbed here keeps its button hidden and shows the claimed
                // text instead of the grab prompt.
                if(getHasGrabed(position)){
                    holder.martian_rc_grab.setVisibility(View.GONE);
                    holder.martian_rc_countdown_deadline.setText("已领取");
                }else {
                    holder.martian_rc_grab.setVisibility(View.VISIBLE);
                    holder.martian_rc_countdown_deadline.setText("红包已生成，点击速抢");
                }
            } else {
                holder.martian_rc_grab.setVisibility(View.GONE);
                holder.martian_rc_countdown_text.setVisibility(View.VISIBLE);
                // Counts down to the target built from the next grab time; when it ends, the whole
                // adapter refreshes so this row is rebound and re-checks timeIsReady.
                holder.martian_rc_countdown_text.startCountdown(MartianRPUserManager.getTargetTime(redpaperCard.getNextGrabTime()));
                holder.martian_rc_countdown_text.setOnCountDownFinishListener(new CountdownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onCountDownFinished(CountdownTextView countdownButton) {
                        notifyDataSetChanged();
                    }
                });
                holder.martian_rc_countdown_deadline.setText(" 后产生红包");

            }
        }

        return view;
    }

    public class ViewHolder {
        ImageView martian_rc_header;
        TextView martian_rc_nickname;
        CountdownTextView martian_rc_countdown_text;
        TextView martian_rc_countdown_deadline;
        ImageView martian_rc_grab;
        AnimatorSet grabAnimator;


    }

    /**
     * Appends without clearing, skipping nulls and, unless isRated, cards whose invitee is -3;
     * with isRated false, cards with invitee 5, -3 and a null entry leave only the first. Callers
     * must call notifyDataSetChanged themselves.
     */
    public void addAll(final List<RedpaperCard> list) {
        if (list != null && pageList != null) {
            for (int i = 0; i < list.size(); i++) {
                RedpaperCard card = list.get(i);
                if (card != null) {
                    if (card.getInvitee() != -3 || isRated) {
                        pageList.add(new RedpaperCardWrapper(card));
                    }
                }
            }
        }
    }

}
