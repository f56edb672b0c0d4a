/*
 * Backs a grid of friend red-paper cards with ten fixed slots that start empty and are filled by
 * addAll in a set order, with any further cards appended. getView draws each slot in one of three
 * states: empty (both halves invisible), ready to grab (avatar, nickname and an endlessly pulsing
 * scale animation) or waiting (avatar, nickname and a countdown). A finished countdown calls
 * notifyDataSetChanged, which rebinds the grid so each card's readiness is checked again.
 * removeItem empties a slot in place, and needRefresh reports whether no filled slot is ready.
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

import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.widget.CountdownTextView;
import com.lordarex.rpauth.MartianRPUserManager;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.RedpaperCard;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MartianFriendRedpaperGridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Set once by the constructor; when false, addAll drops cards whose invitee value is -3.
	 */
	private boolean isRated = false;

	/**
	 * Read only by the constructor to create that many empty wrappers, so changing it later has no
	 * effect; addAll writes slots up to index 9, so it must be at least ten.
	 */
	public int redpaperCardSize = 10;
	List<RedpaperCardWrapper> pageList;

	public MartianFriendRedpaperGridAdapter(Context context, boolean isRated) {
		super();
		this.context = context;
		pageList = new ArrayList<RedpaperCardWrapper>(redpaperCardSize);
		for (int i = 0; i < redpaperCardSize; i++) {
			pageList.add(new RedpaperCardWrapper());
		}
		this.isRated = isRated;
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

	/**
	 * Mutable holder, so a slot keeps its position while its card is set or cleared; a null card
	 * marks an empty slot.
	 */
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
	 * Caches one cell's views; animatorSet keeps the pulse started for the cell's current card so
	 * the next bind can stop it.
	 */
	public class ViewHolder {
		View readyView;
		CircleImageView header;
		TextView nickname;
		View fr_ready_view;

		View unReadyView;
		CircleImageView header_unready;
		TextView nickname_unready;
		ImageView fr_bg_ready;
		CountdownTextView countdownText_unready;
		AnimatorSet animatorSet;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.martian_friend_redpaper_item, null);
			holder = new ViewHolder();
			holder.readyView = convertView.findViewById(R.id.ready);
			holder.fr_ready_view = convertView.findViewById(R.id.fr_ready_view);
			holder.fr_bg_ready = (ImageView) convertView.findViewById(R.id.fr_bg_ready);
			holder.header = (CircleImageView) convertView.findViewById(R.id.fr_header);
			holder.nickname = (TextView) convertView.findViewById(R.id.fr_nickname);
			holder.unReadyView = convertView.findViewById(R.id.unready);
			holder.header_unready = (CircleImageView) convertView.findViewById(R.id.fr_header_unready);
			holder.nickname_unready = (TextView) convertView.findViewById(R.id.fr_nickname_unready);
			holder.countdownText_unready = (CountdownTextView) convertView.findViewById(R.id.fr_countdown_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The ready-state pulse repeats forever, so it is stopped before every rebind; otherwise a
		// recycled cell now showing an empty or waiting card would keep scaling.
		if (holder.animatorSet != null) {
			holder.animatorSet.cancel();
			holder.animatorSet = null;
		}

		RedpaperCardWrapper redpaperCardWrapper = (RedpaperCardWrapper) getItem(position);
		RedpaperCard redpaperCard = redpaperCardWrapper.redpaperCard;

		if (redpaperCard == null) {
			holder.readyView.setVisibility(View.INVISIBLE);
			holder.unReadyView.setVisibility(View.INVISIBLE);
		} else if (MartianRPUserManager.timeIsReady(redpaperCard.getNextGrabTime())) {
			holder.readyView.setVisibility(View.VISIBLE);
			holder.unReadyView.setVisibility(View.INVISIBLE);
			if (redpaperCard.getActive() > 0) {
				holder.fr_bg_ready.setImageResource(R.drawable.martian_cando_hb);
			} else {
				holder.fr_bg_ready.setImageResource(R.drawable.martian_cando_hb_unactived);
			}
			ConfigSingleton.displayImage(redpaperCard.getHeader(), holder.header, new int[] { R.drawable.ic_launcher,
					R.drawable.ic_launcher, R.drawable.ic_launcher });
			ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(holder.fr_ready_view, "scaleX", 1.0F, 1.1F, 1.0F);
			scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);

			ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(holder.fr_ready_view, "scaleY", 1.0F, 1.1F, 1.0F);
			scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);

			// A new AnimatorSet starts on every bind of a ready card; the previous one on a recycled
			// view is cancelled above.
			AnimatorSet animatorSet = new AnimatorSet();
			holder.animatorSet = animatorSet;
			animatorSet.play(scaleXAnim).with(scaleYAnim);
			// Each child animation takes 5 * 500 = 2500 ms to go from scale 1.0 up to 1.1 and
			// back, then repeats.
			animatorSet.setDuration(5 * 500);
			animatorSet.start();
			holder.nickname.setText(redpaperCard.getNickname());
		} else {
			holder.readyView.setVisibility(View.INVISIBLE);
			holder.unReadyView.setVisibility(View.VISIBLE);
			ConfigSingleton.displayImage(redpaperCard.getHeader(), holder.header_unready, new int[] {
					R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher });
			holder.nickname_unready.setText(redpaperCard.getNickname());
			holder.countdownText_unready.startCountdown(MartianRPUserManager.getTargetTime(redpaperCard
					.getNextGrabTime()));
			// When the countdown ends the whole adapter is notified, so getView runs again and
			// timeIsReady is asked anew, which can move this card into the ready branch.
			holder.countdownText_unready.setOnCountDownFinishListener(new CountdownTextView.OnCountDownFinishListener() {

				@Override
				public void onCountDownFinished(CountdownTextView view) {
					notifyDataSetChanged();
				}
			});

		}

		return convertView;
	}

	/**
	 * Fills the grid without clearing it first, and does not notify, so callers call
	 * notifyDataSetChanged afterward. index counts only accepted cards, so a skipped -3 card uses
	 * no slot. Example: with three cards where the second is skipped, the two kept cards land in
	 * slots 7 and 1.
	 */
	public void addAll(List<RedpaperCard> pages) {
		if (pages != null && pages.size() != 0) {
			int index = 0;
			for (RedpaperCard page : pages) {
				if (page.getInvitee().longValue() == -3 && !isRated) {
					continue;
				}
				// the first ten cards go into fixed grid slots, the rest are appended
				if (index == 0) {
					pageList.get(7).redpaperCard = page;
				} else if (index == 1) {
					pageList.get(1).redpaperCard = page;
				} else if (index == 2) {
					pageList.get(3).redpaperCard = page;
				} else if (index == 3) {
					pageList.get(5).redpaperCard = page;
				} else if (index == 4) {
					pageList.get(9).redpaperCard = page;
				} else if (index == 5) {
					pageList.get(2).redpaperCard = page;
				} else if (index == 6) {
					pageList.get(8).redpaperCard = page;
				} else if (index == 7) {
					pageList.get(4).redpaperCard = page;
				} else if (index == 8) {
					pageList.get(6).redpaperCard = page;
				} else if (index == 9) {
					pageList.get(0).redpaperCard = page;
				} else if (index > 9) {
					pageList.add(new RedpaperCardWrapper(page));
				}
				index++;
			}
		}
	}

	/**
	 * Clears the card but keeps its wrapper, so the slot count and the positions of other cards
	 * stay the same and the cell renders as empty.
	 */
	public void removeItem(int index) {
		if (pageList.get(index) != null) {
			pageList.get(index).redpaperCard = null;
		}
	}

	/**
	 * Returns true when the list is empty or no filled slot is ready, and false as soon as one
	 * ready card is found. Example: ten slots that are all empty or counting down give true.
	 */
	public boolean needRefresh() {
		boolean needRefresh = true;
		if (pageList == null || pageList.size() == 0) {
			needRefresh = true;
		} else {
			for (RedpaperCardWrapper redpaperCardWrapper : pageList) {

				if (redpaperCardWrapper.redpaperCard != null
						&& MartianRPUserManager.timeIsReady(redpaperCardWrapper.redpaperCard.getNextGrabTime())) {
					needRefresh = false;
					break;
				}
			}
		}
		return needRefresh;
	}
}
