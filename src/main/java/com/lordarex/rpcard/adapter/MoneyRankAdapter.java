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
import com.lordarex.rpcard.response.MoneyDetail;
import com.elrolor.libsupport.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Money leaderboard. With offsetRank, numbering starts at 4, which suits a list that continues
 * after three places shown elsewhere.
 */
public class MoneyRankAdapter extends BaseAdapter {

	private Context context;
	List<MoneyDetail> details;
	private boolean offsetRank;

	public MoneyRankAdapter(Context context, 
			List<MoneyDetail> details, boolean offsetRank) {
		this.context = context;
		// The caller's list is used directly, so changes on either side are shared. It may be
		// null, but addDetails would then throw.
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
	
	public void addDetails(List<MoneyDetail> moreDetails) {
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
		MoneyRankViewHolder viewHolder = null;
		// A recycled view without this holder type as its tag is replaced rather than cast over.
		if (convertView != null) {
			viewHolder = (MoneyRankViewHolder) convertView.getTag();
		}
		if (convertView == null || viewHolder == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.martian_grab_rank_item, null);
			viewHolder = new MoneyRankViewHolder();
			viewHolder.header = (CircleImageView) convertView.findViewById(R.id.gb_header);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.gb_nickname);
			viewHolder.money = (TextView) convertView.findViewById(R.id.gb_money);
			viewHolder.rank = (TextView) convertView.findViewById(R.id.gb_rank);
			viewHolder.inviteeCount = (TextView) convertView.findViewById(R.id.invitee_num);
			convertView.setTag(viewHolder);
		}
		MoneyDetail detail = (MoneyDetail) getItem(position);
		if (detail == null) {
			// Returning null from getView is not allowed by the list widget; this only happens
			// when the details list is null.
			return null;
		}
		ImageLoader.load(detail.getHeader(), viewHolder.header,
				new int[]{R.drawable.ic_avatar,
						R.drawable.ic_avatar,
						R.drawable.ic_avatar});
		// An empty nickname leaves the text a recycled row already had.
		if (!StringUtils.isEmpty(detail.getNickname())) {
			viewHolder.nickname.setText(detail.getNickname());
		}
		viewHolder.money.setText(MoneyFormat.formatMoney(detail.getMoney()) + "元");
		viewHolder.inviteeCount.setText("徒弟数：" + detail.getNumInvitees());
		if (offsetRank) {
			// For example, position 0 shows rank 4 with the offset and rank 1 without it.
			viewHolder.rank.setText(position + 4 + "");
		} else {
			viewHolder.rank.setText((position + 1) + "");
		}
		return convertView;
	}
	
	public class MoneyRankViewHolder {
		CircleImageView header;
		TextView nickname, money, rank, inviteeCount;
	}
	
}
