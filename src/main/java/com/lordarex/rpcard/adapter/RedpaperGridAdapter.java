/*
 * Lays out a fixed grid of card slots. Every slot exists from construction, and each is empty
 * until fillSlots places a card there in a fixed scattered order. getView draws each slot in one
 * of three ways. An empty slot is a blank cell. A card whose next grab time has been reached gets
 * a pulsing ready view. Any other card gets a countdown to that time. When that countdown ends it
 * calls notifyDataSetChanged, so the cell is redrawn as ready. clearSlot empties a single slot
 * while keeping its place. allExpired reports whether no filled slot is ready.
 */
package com.lordarex.rpcard.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RedpaperGridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds slotCount slots from the start. fillSlots writes into the first ten and only appends
	 * when more than ten cards are placed.
	 */
	List<CardSlot> slots;

	private boolean includeSelf = false;

	/**
	 * Read only in the constructor, after the field initializer sets it to 10. Changing it later
	 * does not resize the grid.
	 */
	public int slotCount = 10;

	public RedpaperGridAdapter(Context context, 
			boolean includeSelf) {
		this.context = context;
		this.slots = new ArrayList<CardSlot>(slotCount);
		for (int i = 0; i < slotCount; ++i) {
			slots.add(new CardSlot());
		}
		this.includeSelf = includeSelf;
	}

	@Override
	public int getCount() {
		return slots.size();
	}

	@Override
	public Object getItem(int position) {
		if (position >= slots.size()) {
			return null;
		} else {
			return slots.get(position);
		}
	}
	
	/**
	 * Returns null for an empty slot.
	 */
	public RedpaperCard getCard(int position) {
		return ((CardSlot) getItem(position)).card;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.martian_friend_redpaper_item, null);
			viewHolder = new GridViewHolder();
			viewHolder.readyContainer = convertView.findViewById(R.id.ready);
			viewHolder.readyRing = convertView.findViewById(R.id.fr_ready_view);
			viewHolder.readyBackground = (ImageView) convertView.findViewById(R.id.fr_bg_ready);
			viewHolder.readyHeader = (CircleImageView) convertView.findViewById(R.id.fr_header);
			viewHolder.readyNickname = (TextView) convertView.findViewById(R.id.fr_nickname);
			
			viewHolder.unreadyContainer = convertView.findViewById(R.id.unready);
			viewHolder.unreadyHeader = (CircleImageView) convertView.findViewById(R.id.fr_header_unready);
			viewHolder.unreadyNickname = (TextView) convertView.findViewById(R.id.fr_nickname_unready);
			viewHolder.countdown = (CountdownTextView) convertView.findViewById(R.id.fr_countdown_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GridViewHolder) convertView.getTag();
		}
		// The pulse started by the last bind of this view is cancelled, so a recycled cell never
		// keeps animating for another slot.
		if (viewHolder.readyAnimator != null) {
			viewHolder.readyAnimator.cancel();
			viewHolder.readyAnimator = null;
		}
		RedpaperCard card = ((CardSlot) getItem(position)).card;
		// INVISIBLE rather than GONE keeps the empty cell taking up its space in the grid.
		if (card == null) {
			viewHolder.readyContainer.setVisibility(View.INVISIBLE);
			viewHolder.unreadyContainer.setVisibility(View.INVISIBLE);
		} else {
			if (RPAuthManager2.isTimeReached(card.getNextGrabTime())) {
				viewHolder.readyContainer.setVisibility(View.VISIBLE);
				viewHolder.unreadyContainer.setVisibility(View.INVISIBLE);
				// A positive active value picks the active background; zero or less picks the
				// inactive one.
				if (card.getActive() > 0) {
					viewHolder.readyBackground.setImageResource(R.drawable.martian_cando_hb);
				} else {
					viewHolder.readyBackground.setImageResource(R.drawable.martian_cando_hb_unactived);
				}
				ImageLoader.load(card.getHeader(), viewHolder.readyHeader,
						new int[]{R.drawable.ic_launcher,
								R.drawable.ic_launcher,
								R.drawable.ic_launcher});
				// A new looping animation is started on every bind of a ready cell; the one from
				// the previous bind of this view is cancelled above.
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewHolder.readyRing,
				        "scaleX",
				        new float[]{1.0f, 1.1f, 1.0f});
				scaleX.setRepeatCount(ValueAnimator.INFINITE);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(viewHolder.readyRing,
				        "scaleY",
				        new float[]{1.0f, 1.1f, 1.0f});
				scaleY.setRepeatCount(ValueAnimator.INFINITE);
				AnimatorSet set = new AnimatorSet();
				set.play(scaleX).with(scaleY);
				// Each scale goes 1.0 to 1.1 and back over 2500 ms and repeats without end until
				// it is cancelled on the next bind.
				set.setDuration(2500);
				set.start();
				viewHolder.readyAnimator = set;
				viewHolder.readyNickname.setText(card.getNickname());
			} else {
				// do countdown here
				viewHolder.readyContainer.setVisibility(View.INVISIBLE);
				viewHolder.unreadyContainer.setVisibility(View.VISIBLE);
				ImageLoader.load(card.getHeader(), viewHolder.unreadyHeader,
						new int[]{R.drawable.ic_launcher,
								R.drawable.ic_launcher,
								R.drawable.ic_launcher});
				viewHolder.unreadyNickname.setText(card.getNickname());
				// The countdown runs to the next grab time after toLocalTime. Its finish listener
				// rebinds the grid, so the cell switches to the ready view.
				viewHolder.countdown.startCountdown(
						RPAuthManager2.toLocalTime(card.getNextGrabTime()));
				viewHolder.countdown.setOnCountDownFinishListener(
						new CountdownTextView.OnCountDownFinishListener() {

					@Override
					public void onFinish(CountdownTextView view) {
						notifyDataSetChanged();
					}
				});
			}
		}
		
		return convertView;
	}

	static class CardSlot {
		RedpaperCard card;
		public CardSlot() {
			
		}
		public CardSlot(RedpaperCard card) {
			this.card = card;
		}
	}
	
	/**
	 * Counting only the cards that are not skipped, cards 1 to 10 go to slots 7, 1, 3, 5, 9, 2, 8,
	 * 4, 6, 0, and the rest are appended. For example, with includeSelf false, the list [A with
	 * invitee -3, B, C] puts B in slot 7 and C in slot 1. Slots the list does not reach keep their
	 * earlier cards, and a null or empty list leaves all slots untouched.
	 */
	public void fillSlots(List<RedpaperCard> newSlots) {
		if (newSlots == null || newSlots.size() == 0) {
			return;
		}
		int cardIndex = 0;
		for (RedpaperCard card : newSlots) {
			// cards with invitee -3 are only placed when includeSelf is set
			if (card.getInvitee() == -3 && (!includeSelf)) {
				continue;
			}
			// cardIndex counts only the cards that are placed, so a skipped card does not use up a
			// position in the order.
			if (cardIndex == 0) {
				slots.get(7).card = card;
			} else if (cardIndex == 1) {
				slots.get(1).card = card;
			} else if (cardIndex == 2) {
				slots.get(3).card = card;
			} else if (cardIndex == 3) {
				slots.get(5).card = card;
			} else if (cardIndex == 4) {
				slots.get(9).card = card;
			} else if (cardIndex == 5) {
				slots.get(2).card = card;
			} else if (cardIndex == 6) {
				slots.get(8).card = card;
			} else if (cardIndex == 7) {
				slots.get(4).card = card;
			} else if (cardIndex == 8) {
				slots.get(6).card = card;
			} else if (cardIndex == 9) {
				slots.get(0).card = card;
			} else if (cardIndex > 9) {
				slots.add(new CardSlot(card));
			}
			cardIndex++;
		}
	}
	
	/**
	 * Only the card is removed and the slot object stays, so later positions do not shift.
	 */
	public void clearSlot(int position) {
		if (slots.get(position) != null) {
			slots.get(position).card = null;
		}
	}
	
	/**
	 * Returns false as soon as any filled slot has reached its next grab time. It returns true
	 * when none has, including when every slot is empty.
	 */
	public boolean allExpired() {
		if (slots == null || slots.size() == 0) {
			return true;
		}
		for (CardSlot slot : slots) {
			if (slot.card == null) {
				continue;
			}
			if (RPAuthManager2.isTimeReached(slot.card.getNextGrabTime())) {
				return false;
			}
		}
		return true;
	}

	public class GridViewHolder {
		View readyContainer;
		View readyRing;
		ImageView readyBackground;
		CircleImageView readyHeader;
		TextView readyNickname;
		/**
		 * Kept so the next bind of this view can cancel the running pulse.
		 */
		AnimatorSet readyAnimator;
		
		View unreadyContainer;
		CircleImageView unreadyHeader;
		TextView unreadyNickname;
		
		CountdownTextView countdown;
	}

}
