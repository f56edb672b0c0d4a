/*
 * Shows a ranking list of users by coins, with avatar, nickname, coin total, invitee bonus and a
 * rank number. The list is the one the caller passed in; it is stored as given, and addDetails
 * appends more entries to that same list. A null list gives an empty adapter. The rank comes from
 * the row position, shifted when offsetRank is set.
 */
package com.lordarex.rpcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordarex.libmars.image.ImageLoader;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.CoinsDetail;
import com.elrolor.libsupport.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CoinsRankAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Stored by reference, so entries added here are also added to the caller's list.
	 */
	List<CoinsDetail> details;
	/**
	 * When true, the rank numbers start at 4 instead of 1.
	 */
	private boolean offsetRank;

	public CoinsRankAdapter(Context context, 
			List<CoinsDetail> details, boolean offsetRank) {
		this.context = context;
		this.details = details;
		this.offsetRank = offsetRank;
	}

	@Override
	public int getCount() {
		if (details == null) {
			return 0;
		} else {
			return details.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (details == null) {
			return null;
		} else {
			return details.get(position);
		}
	}
	
	/**
	 * A null argument is ignored. Nothing is notified, so the caller must call
	 * notifyDataSetChanged to show the added rows.
	 */
	public void addDetails(List<CoinsDetail> moreDetails) {
		if (moreDetails == null) {
			return;
		}
		details.addAll(moreDetails);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CoinsRankViewHolder viewHolder = null;
		// The tag is read first, so a recycled view that carries no holder is inflated again
		// instead of being used.
		if (convertView != null) {
			viewHolder = (CoinsRankViewHolder) convertView.getTag();
		}
		if (convertView == null || viewHolder == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.martian_grab_rank_item, null);
			viewHolder = new CoinsRankViewHolder();
			viewHolder.header = (CircleImageView) convertView.findViewById(R.id.gb_header);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.gb_nickname);
			viewHolder.coins = (TextView) convertView.findViewById(R.id.gb_money);
			viewHolder.rank = (TextView) convertView.findViewById(R.id.gb_rank);
			viewHolder.inviteeBonus = (TextView) convertView.findViewById(R.id.invitee_num);
			convertView.setTag(viewHolder);
		}
		CoinsDetail detail = (CoinsDetail) getItem(position);
		if (detail == null) {
			return null;
		}
		ImageLoader.load(detail.getHeader(), viewHolder.header,
				new int[]{R.drawable.ic_avatar,
						R.drawable.ic_avatar,
						R.drawable.ic_avatar});
		// An empty nickname clears the text a recycled row already had.
		if (!StringUtils.isEmpty(detail.getNickname())) {
			viewHolder.nickname.setText(detail.getNickname());
		} else {
			viewHolder.nickname.setText("");
		}
		// Both figures go through MoneyFormat.formatCoins, and each has its unit text added after
		// it.
		viewHolder.coins.setText(MoneyFormat.formatCoins(detail.getCoins()) + "金币");
		viewHolder.inviteeBonus.setText("徒弟收益" + MoneyFormat.formatCoins(detail.getInviteeBonusCoins()) + "金币");
		// For position 0, the label is "4" when offsetRank is set and "1" when it is not.
		if (offsetRank) {
			viewHolder.rank.setText(position + 4 + "");
		} else {
			viewHolder.rank.setText((position + 1) + "");
		}
		return convertView;
	}
	
	public class CoinsRankViewHolder {
		CircleImageView header;
		TextView nickname, coins, rank, inviteeBonus;
	}
	
}
