package com.lordarex.rpcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.widget.CountdownTextView;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.RedpaperCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the friend red-packet cards: an inactive card shows its activation deadline, an active
 * one counts down to its next grab time and then offers the grab. A tap on a row goes to the
 * listener with its position.
 */
public class RedpaperCardAdapter extends BaseAdapter {

	public interface OnCardClickListener {
		void onItemClick(int position);
	}

	private Context context;
	private OnCardClickListener listener;
	private boolean shareEnabled;
	private List<RedpaperCard> cards = new ArrayList<RedpaperCard>();

	public RedpaperCardAdapter(Context context, OnCardClickListener listener, boolean shareEnabled) {
		this.context = context;
		this.listener = listener;
		this.shareEnabled = shareEnabled;
	}

	/**
	 * Appends a page of cards. Null cards are dropped, and so are cards of invitee -3 unless sharing
	 * is enabled.
	 */
	public void setCards(List<RedpaperCard> page) {
		// A null page is ignored. Cards are only appended, never cleared, and nothing is notified
		// here, so callers must call notifyDataSetChanged.
		if (page == null) {
			return;
		}
		for (RedpaperCard card : page) {
			// The null check comes first because comparing a null invitee with -3 would unbox it
			// and throw.
			if (card != null && (shareEnabled || card.getInvitee() == null || card.getInvitee() != -3)) {
				cards.add(card);
			}
		}
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		// Out of range gives null. getView reads the list directly instead.
		return position >= 0 && position < cards.size() ? cards.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void pauseLoading() {
		com.nostra13.universalimageloader.core.ImageLoader loader =
				com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Pausing is skipped when the image loader was never initialized.
		if (loader.isInited()) {
			loader.pause();
		}
	}

	public void resumeLoading() {
		com.nostra13.universalimageloader.core.ImageLoader loader =
				com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// As in pauseLoading, resuming is skipped for an uninitialized loader.
		if (loader.isInited()) {
			loader.resume();
		}
	}

	static class ViewHolder {
		ImageView header;
		TextView nickname;
		CountdownTextView countdown;
		TextView hint;
		ImageView grab;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.martian_all_redpaper_card_list_item, null);
			holder = new ViewHolder();
			holder.header = (ImageView) view.findViewById(R.id.martian_rc_header);
			holder.nickname = (TextView) view.findViewById(R.id.martian_rc_nickname);
			holder.countdown = (CountdownTextView) view.findViewById(R.id.martian_rc_countdown_text);
			holder.hint = (TextView) view.findViewById(R.id.martian_rc_countdown_deadline);
			holder.grab = (ImageView) view.findViewById(R.id.martian_rc_grab);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		RedpaperCard card = cards.get(position);
		// All three image slots get the default avatar.
		ConfigSingleton.displayImage(card.getHeader(), holder.header,
				new int[]{R.drawable.ic_avatar, R.drawable.ic_avatar, R.drawable.ic_avatar});
		// A null or empty nickname shows as empty text.
		holder.nickname.setText(StringUtils.isEmpty(card.getNickname()) ? "" : card.getNickname());
		// Rows are recycled, so the listener from the card this view showed before is dropped
		// here. Only the countdown branch sets a new one.
		holder.countdown.setOnCountDownFinishListener(null);
		// There are three states: inactive (expired or not yet activated), grab time reached, or
		// counting down.
		if (card.getActive() == 0) {
			holder.grab.setVisibility(View.GONE);
			holder.countdown.setVisibility(View.GONE);
			holder.hint.setText(RPAuthManager2.isDeadlinePassed(card.getActiveDeadline())
					? "红包卡已过期" : "红包卡未激活");
		} else if (RPAuthManager2.isTimeReached(card.getNextGrabTime())) {
			holder.countdown.setVisibility(View.GONE);
			holder.grab.setVisibility(View.VISIBLE);
			holder.hint.setText("红包已生成，点击速抢");
		} else {
			holder.grab.setVisibility(View.GONE);
			holder.countdown.setVisibility(View.VISIBLE);
			// The server's next grab time goes through toLocalTime before the countdown starts.
			holder.countdown.startCountdown(RPAuthManager2.toLocalTime(card.getNextGrabTime()));
			holder.countdown.setOnCountDownFinishListener(
					new CountdownTextView.OnCountDownFinishListener() {
						@Override
						public void onCountDownFinish(CountdownTextView view) {
							// Rebinding all rows moves this card into the grab state once its time
							// has been reached.
							notifyDataSetChanged();
						}
					});
			holder.hint.setText(" 后产生红包");
		}
		// The listener is set on every bind so that a recycled view reports the position it now
		// shows.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
		return view;
	}
}
