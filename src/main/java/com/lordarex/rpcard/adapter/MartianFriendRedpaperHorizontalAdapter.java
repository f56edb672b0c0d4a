/*
 * Backs a horizontal strip of activation cards held in a list that grows only by appending.
 * getView first makes every child view visible, then picks a layout by position: position 10 is a
 * fixed summary tile, the last position is an add-new-card tile, and every other position shows
 * the card's avatar, nickname and either an expired label or a countdown to its activation
 * deadline. A finished countdown calls notifyDataSetChanged so the tiles are rebound and each
 * deadline is checked again.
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

import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.widget.CountdownTextView;
import com.lordarex.rpauth.MartianRPUserManager;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.RedpaperCard;
import com.elrolor.libsupport.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MartianFriendRedpaperHorizontalAdapter extends BaseAdapter {

	private Context context;
	public int redpaperCardSize = 10;
	List<RedpaperCardWrapper> pageList;

	public MartianFriendRedpaperHorizontalAdapter(Context context) {
		super();
		this.context = context;
		pageList = new ArrayList<RedpaperCardWrapper>();
	}

	@Override
	public int getCount() {
		return pageList.size();
	}

	@Override
	public Object getItem(int position) {
		if (position >= pageList.size()) {
			return null;
		}
		return pageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class RedpaperCardWrapper {
		RedpaperCard redpaperCard;

		public RedpaperCardWrapper() {

		}

		public RedpaperCardWrapper(RedpaperCard redpaperCard) {
			this.redpaperCard = redpaperCard;
		}
	}

	public RedpaperCard getItemRedpaperCard(int position) {
		RedpaperCardWrapper redpaperCardWrapper = (RedpaperCardWrapper) getItem(position);
		return redpaperCardWrapper.redpaperCard;
	}

	/**
	 * Caches one tile's views, stored as the view tag so a recycled tile skips the lookups.
	 */
	public class ViewHolder {
		ImageView martian_rc_bg;
		CircleImageView rc_header;
		CountdownTextView rc_countdownText;
		ImageView rc_active;
		TextView martian_hor_nickname;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.martian_friend_redpaper_horizontal_item, null);
			holder = new ViewHolder();
			holder.martian_rc_bg = (ImageView) convertView.findViewById(R.id.martian_rc_bg);
			holder.rc_header = (CircleImageView) convertView.findViewById(R.id.rc_header);
			holder.rc_countdownText = (CountdownTextView) convertView.findViewById(R.id.rc_countdown_text);
			holder.rc_active = (ImageView) convertView.findViewById(R.id.rc_active);
			holder.martian_hor_nickname = (TextView) convertView.findViewById(R.id.martian_hor_nickname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.rc_active.setVisibility(View.VISIBLE);
		holder.rc_header.setVisibility(View.VISIBLE);
		holder.rc_countdownText.setVisibility(View.VISIBLE);
		holder.martian_hor_nickname.setVisibility(View.VISIBLE);

		// Position 10 is tested first, so when the list holds exactly eleven items the last
		// position gets this tile and not the add tile. The countdown is cancelled so a recycled
		// tile stops ticking before the fixed label is set.
		if (position == 10) {
			// the eleventh item is the "more" entry
			holder.martian_rc_bg.setImageResource(R.drawable.martian_rc_active_total);
			holder.rc_active.setImageResource(R.drawable.martian_rc_more_button);
			holder.rc_header.setImageResource(R.drawable.martian_rc_active_logo);
			holder.rc_countdownText.cancelCountdown();
			holder.rc_countdownText.setText("待激活");
			holder.rc_countdownText.setTextColor(ContextCompat.getColor(context, R.color.material_orange_600));
		} else if (position == getCount() - 1) {
			/* 激活新卡 */
			holder.martian_rc_bg.setImageResource(R.drawable.martian_rc_active_add);
			// These views are hidden here; they are made visible again above before every branch, so
			// a recycled view shows them for the other positions.
			holder.rc_active.setVisibility(View.GONE);
			holder.rc_header.setVisibility(View.GONE);
			holder.rc_countdownText.setVisibility(View.GONE);
			holder.martian_hor_nickname.setVisibility(View.GONE);
		} else {
			RedpaperCardWrapper redpaperCardWrapper = (RedpaperCardWrapper) getItem(position);
			RedpaperCard redpaperCard = redpaperCardWrapper.redpaperCard;

			if (redpaperCard != null) {
				ConfigSingleton.displayImage(redpaperCard.getHeader(), holder.rc_header, new int[] {
						R.drawable.martian_rc_active_logo, R.drawable.martian_rc_active_logo,
						R.drawable.martian_rc_active_logo });
				if (!StringUtils.isEmpty(redpaperCard.getNickname())) {
					holder.martian_hor_nickname.setText(redpaperCard.getNickname());
				}
				// Once the activation deadline is reached the tile takes the expired look: the
				// total background, a reinvite button and a blue fixed label, with the countdown
				// cancelled before the label is set.
				if (MartianRPUserManager.timeIsReady(redpaperCard.getActiveDeadline())) {
					holder.martian_rc_bg.setImageResource(R.drawable.martian_rc_active_total);
					holder.rc_active.setImageResource(R.drawable.martian_rc_reinvite_button);
					holder.rc_countdownText
							.setTextColor(ContextCompat.getColor(context, R.color.material_blue_600));
					holder.rc_countdownText.cancelCountdown();
					holder.rc_countdownText.setText("已截止");
				} else {
					holder.martian_rc_bg.setImageResource(R.drawable.martian_rc_active);
					holder.rc_active.setImageResource(R.drawable.martian_rc_active_button);
					// Otherwise the countdown runs to the target time derived from the deadline,
					// and its finish triggers a rebind that lands in the expired branch once
					// timeIsReady returns true.
					holder.rc_countdownText.startCountdown(MartianRPUserManager.getTargetTime(redpaperCard
							.getActiveDeadline().longValue()));
					holder.rc_countdownText.setTextColor(ContextCompat.getColor(context,
							R.color.martian_theme_alihb));
					holder.rc_countdownText.setOnCountDownFinishListener(new CountdownTextView.OnCountDownFinishListener() {

						@Override
						public void onCountDownFinished(CountdownTextView view) {
							notifyDataSetChanged();
						}
					});
				}
			}
		}
		return convertView;
	}

	/**
	 * Appends every card, without filtering nulls as add does, and without notifying; pages must
	 * not be null.
	 */
	public void addAll(List<RedpaperCard> pages) {
		for (RedpaperCard page : pages) {
			pageList.add(new RedpaperCardWrapper(page));
		}
	}

	/**
	 * Appends one card to the end; null is ignored.
	 */
	public void add(RedpaperCard page) {
		if (page != null) {
			pageList.add(new RedpaperCardWrapper(page));
		}
	}

}
