/*
 * Feeds a horizontal strip of cards, each wrapped in a CardItem. getView chooses one of three tile
 * types. Position 10 is a fixed summary tile. The last position is an "add" tile that hides its
 * content. Every other position shows a card with either a live countdown to its activation
 * deadline or an expired look. When a countdown finishes it calls notifyDataSetChanged, so that
 * card is bound again and, once its deadline has passed, takes the expired look.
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

import com.lordarex.libmars.widget.CountdownTextView;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.RedpaperCard;
import com.lordarex.libmars.image.ImageLoader;
import com.elrolor.libsupport.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HorizontalRedpaperAdapter extends BaseAdapter {

	private Context context;
	/**
	 * addCard skips null cards, but addCards wraps every element as given, so an item can hold a
	 * null card. getView handles that case.
	 */
	List<CardItem> items;
	
	public int maxItems = 10;

	public HorizontalRedpaperAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<CardItem>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for any position at or past the end instead of throwing.
		if (position >= items.size()) {
			return null;
		} else {
			return items.get(position);
		}
	}
	
	/**
	 * Unwraps the card stored at that position.
	 */
	public RedpaperCard getCard(int position) {
		return ((CardItem) getItem(position)).card;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		HorizontalViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.martian_friend_redpaper_horizontal_item, null);
			viewHolder = new HorizontalViewHolder();
			viewHolder.background = (ImageView) convertView.findViewById(R.id.martian_rc_bg);
			viewHolder.header = (CircleImageView) convertView.findViewById(R.id.rc_header);
			viewHolder.countdown = (CountdownTextView) convertView.findViewById(R.id.rc_countdown_text);
			viewHolder.activeIcon = (ImageView) convertView.findViewById(R.id.rc_active);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.martian_hor_nickname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HorizontalViewHolder) convertView.getTag();
		}
		// Every bind first shows all four views again, so a row recycled from the add tile shows
		// its content.
		viewHolder.activeIcon.setVisibility(View.VISIBLE);
		viewHolder.header.setVisibility(View.VISIBLE);
		viewHolder.countdown.setVisibility(View.VISIBLE);
		viewHolder.nickname.setVisibility(View.VISIBLE);
		// Tested before the last-position check, so with 11 items index 10 gets this tile and not
		// the add tile. The countdown is cancelled so a recycled view stops ticking.
		if (position == 10) {
			viewHolder.background.setImageResource(R.drawable.martian_rc_active_total);
			viewHolder.activeIcon.setImageResource(R.drawable.martian_rc_more_button);
			viewHolder.header.setImageResource(R.drawable.martian_rc_active_logo);
			viewHolder.countdown.cancelCountdown();
			viewHolder.countdown.setText("待激活");
			viewHolder.countdown.setTextColor(
					ContextCompat.getColor(context, R.color.material_orange_600));
			return convertView;
		}
		
		// The add tile hides the icon, header, countdown and nickname. They are set back to
		// visible at the start of every bind.
		if (position == (getCount() - 1)) {
			viewHolder.background.setImageResource(R.drawable.martian_rc_active_add);
			viewHolder.activeIcon.setVisibility(View.GONE);
			viewHolder.header.setVisibility(View.GONE);
			viewHolder.countdown.setVisibility(View.GONE);
			viewHolder.nickname.setVisibility(View.GONE);
			return convertView;
		}
		
		RedpaperCard card =((CardItem) getItem(position)).card;
		if (card == null) {
			return convertView;
		}
		
		ImageLoader.load(card.getHeader(), viewHolder.header,
				new int[]{R.drawable.martian_rc_active_logo,
						R.drawable.martian_rc_active_logo,
						R.drawable.martian_rc_active_logo});
		if (!StringUtils.isEmpty(card.getNickname())) {
			viewHolder.nickname.setText(card.getNickname());
		}
		// On the expired path the countdown is cancelled before the fixed text and blue colour are
		// set.
		if (RPAuthManager2.isDeadlinePassed(card.getActiveDeadline())) {
			// already expired
			viewHolder.background.setImageResource(R.drawable.martian_rc_active_total);
			viewHolder.activeIcon.setImageResource(R.drawable.martian_rc_reinvite_button);
			viewHolder.countdown.setTextColor(
					ContextCompat.getColor(context, R.color.material_blue_600));
			viewHolder.countdown.cancelCountdown();
			viewHolder.countdown.setText("已截止");
		} else {
			viewHolder.background.setImageResource(R.drawable.martian_rc_active);
			viewHolder.activeIcon.setImageResource(R.drawable.martian_rc_active_button);
			// The countdown runs to the deadline after toLocalTime. Its finish listener rebinds
			// every tile.
			viewHolder.countdown.startCountdown(RPAuthManager2.toLocalTime(card.getActiveDeadline()));
			viewHolder.countdown.setTextColor(
					ContextCompat.getColor(context, R.color.martian_theme_alihb));
			viewHolder.countdown.setOnCountDownFinishListener(new CountdownTextView.OnCountDownFinishListener() {
				@Override
				public void onFinish(CountdownTextView view) {
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Appends one item per element with no null filter and does not notify the list.
	 */
	public void addCards(List<RedpaperCard> cards) {
		for (RedpaperCard card : cards) {
			items.add(new CardItem(card));
		}
	}
	
	public void addCard(RedpaperCard card) {
		if (card == null) {
			return;
		}
		items.add(new CardItem(card));
	}
	
	static class CardItem {
		RedpaperCard card;
		public CardItem() {
			
		}
		public CardItem(RedpaperCard card) {
			this.card = card;
		}
	}

	

	public class HorizontalViewHolder {
		ImageView background;
		CircleImageView header;
		CountdownTextView countdown;
		ImageView activeIcon;
		TextView nickname;
	}

}
