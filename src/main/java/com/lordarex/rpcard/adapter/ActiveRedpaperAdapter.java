/*
 * Shows a list of cards whose rows keep their activation countdown current while the adapter is
 * running. The constructor starts a Timer that ticks once a second on its own thread and posts
 * refreshTask to a Handler. The Handler runs it on the thread that built the adapter, where it
 * re-runs refreshState on every view holder created so far. Holders join that shared list only
 * when getView inflates a new row, and each holder keeps the card it last bound so a tick can
 * recompute its state. pause stops the ticks and resume starts them again.
 */
package com.lordarex.rpcard.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.libmars.utils.TimeUtils;
import com.lordarex.libmars.widget.CountdownTextView;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.RedpaperCard;
import com.lordarex.libmars.image.ImageLoader;
import com.elrolor.libsupport.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActiveRedpaperAdapter extends BaseAdapter {

	private Context context;
	private OnInviteClickListener listener;
	
	List<RedpaperCard> cards;
	private List<ActiveViewHolder> holders;
	/**
	 * Created with the adapter, so it runs posted work on the constructing thread's looper. Timer
	 * ticks arrive on a background thread and go through here, so row views are only touched on
	 * that thread.
	 */
	private Handler handler = new Handler();
	private Timer timer;

	/**
	 * Checked inside the refresh loop as well as set by pause, so a pause stops updates partway
	 * through a walk over the holders.
	 */
	private boolean autoRefresh = true;

	public interface OnInviteClickListener {

		/**
		 * The position given is the row index in cards at the time that row was last bound.
		 */
		void onInvite(int position);

	}

	public ActiveRedpaperAdapter(Context context, OnInviteClickListener listener) {
		this.context = context;
		this.listener = listener;
		this.cards = new ArrayList<RedpaperCard>();
		this.holders = new ArrayList<ActiveViewHolder>();
		// The timer starts here; pause cancels it and resume starts it again.
		startRefreshTimer();
	}
	
	public void resume() {
		autoRefresh = true;
		startRefreshTimer();
	}
	
	/**
	 * The timer is cancelled first so no new refreshTask gets posted, then any refreshTask already
	 * queued on the handler is removed.
	 */
	public void pause() {
		autoRefresh = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeCallbacks(refreshTask);
	}

	/**
	 * Any running timer is cancelled before it is replaced, so repeated resume calls never leave
	 * two timers posting. The first tick comes after 1000 ms, then one every 1000 ms.
	 */
	private void startRefreshTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(refreshTask);
			}
		}, 1000, 1000);
	}

	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			// Same lock getView uses when it adds a holder, so the list does not change while this
			// loop walks it.
			synchronized (holders) {
				for (ActiveViewHolder holder : holders) {
					if (!autoRefresh) {
						break;
					}
					holder.refreshState();
				}
			}
		}
	};

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ActiveViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.martian_friend_redpaper_active_item, null);
			viewHolder = new ActiveViewHolder();
			viewHolder.deadlineText = (TextView) convertView
					.findViewById(R.id.fr_countdown_deadline);
			viewHolder.background = (ImageView) convertView.findViewById(R.id.fr_bg_ready);
			viewHolder.header = (CircleImageView) convertView.findViewById(R.id.fr_header);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.fr_nickname);
			viewHolder.inviteButton = (Button) convertView.findViewById(R.id.fr_invite_active);
			viewHolder.countdown = (CountdownTextView) convertView.findViewById(R.id.fr_countdown_text);
			convertView.setTag(viewHolder);
			// A holder is added only when a row is inflated, so the list grows with the number of
			// row views created, not with the number of cards.
			synchronized (holders) {
				holders.add(viewHolder);
			}
		} else {
			viewHolder = (ActiveViewHolder) convertView.getTag();
		}
		// Set again on every bind because a recycled row would otherwise report the position it
		// had before.
		viewHolder.inviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onInvite(position);
				}
			}
		});
		RedpaperCard card = (RedpaperCard) getItem(position);
		if (card == null) {
			return convertView;
		}
		viewHolder.bind(card);
		return convertView;
	}
	
	/**
	 * Appends without calling notifyDataSetChanged, so the new rows appear only after the caller
	 * calls it.
	 */
	public void addCards(List<RedpaperCard> moreCards) {
		if (moreCards == null 
				|| cards == null) {
			return;
		}
		cards.addAll(moreCards);
	}

	public class ActiveViewHolder {
		RedpaperCard card;
		ImageView background;
		CircleImageView header;
		TextView nickname, deadlineText;
		Button inviteButton;
		CountdownTextView countdown;
		
		/**
		 * The card is kept on the holder so that later timer ticks can recompute the row without
		 * calling getView.
		 */
		public void bind(RedpaperCard card) {
			this.card = card;
			ImageLoader.load(card.getHeader(), header,
					new int[]{R.drawable.ic_launcher,
							R.drawable.ic_launcher,
							R.drawable.ic_launcher});
			// An empty nickname clears the text a recycled row already had.
			if (!StringUtils.isEmpty(card.getNickname())) {
				nickname.setText(card.getNickname());
			} else {
				nickname.setText("");
			}
			refreshState();
		}
		
		public void refreshState() {
			// A passed deadline switches the row to the expired look and hides the countdown.
			// Otherwise the remaining time is deadline minus now minus diffServerTime. For
			// example, with a deadline 10000 ms ahead and diffServerTime 0, formatCountdown
			// receives 10000.
			if (RPAuthManager2.isPassed(RPAuthManager2.toLocalTime(card.getActiveDeadline()))) {
				background.setImageResource(R.drawable.martian_waite_hb);
				deadlineText.setText("红包激活期限已截止");
				countdown.setVisibility(View.GONE);
				inviteButton.setText("再次邀请");
				inviteButton.setBackgroundResource(R.drawable.border_button_blue);
			} else {
				background.setImageResource(R.drawable.martian_cando_hb);
				deadlineText.setText(" 后截止激活");
				countdown.setVisibility(View.VISIBLE);
				countdown.setText(
						TimeUtils.formatCountdown(
							card.getActiveDeadline() - System.currentTimeMillis()
								- MTHttpGetParams.diffServerTime));
				inviteButton.setText("激活红包");
				inviteButton.setBackgroundResource(R.drawable.border_button_red);
			}
		}
	}

}
