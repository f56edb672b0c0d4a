/*
 * Shows a ranked list of invitees with avatar, nickname and coin count, reading straight from the
 * list handed to the constructor. That list is kept by reference, so addAll appends to the
 * caller's own list, and a null list makes the adapter report zero rows.
 */
package com.lordarex.rpcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.RCInvitee;
import com.elrolor.libsupport.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MartianInviteeCoinsRankAdapter extends BaseAdapter {

	private Context context;

	List<RCInvitee> rcInvitees;

	public MartianInviteeCoinsRankAdapter(Context context, List<RCInvitee> rcInvitees) {
		super();
		this.context = context;
		this.rcInvitees = rcInvitees;
	}

	@Override
	public int getCount() {
		return rcInvitees == null ? 0 : rcInvitees.size();
	}

	@Override
	public Object getItem(int position) {
		return rcInvitees == null ? null : rcInvitees.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		CircleImageView rd_invitee_header;
		TextView rd_invitee_nickname;
		TextView rd_invitee_coins;
	}

	/**
	 * Does nothing if either list is null, and does not notify, so callers call
	 * notifyDataSetChanged afterward.
	 */
	public void addAll(List<RCInvitee> rcInvitees) {
		if (rcInvitees != null && this.rcInvitees != null) {
			this.rcInvitees.addAll(rcInvitees);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled view without a ViewHolder tag is not reused; a fresh row is inflated so
		// holder is never null below.
		if (convertView == null || holder == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.martian_invitee_coins_rank_item, null);
			holder = new ViewHolder();
			holder.rd_invitee_header = (CircleImageView) convertView.findViewById(R.id.rd_invitee_header);
			holder.rd_invitee_nickname = (TextView) convertView.findViewById(R.id.rd_invitee_nickname);
			holder.rd_invitee_coins = (TextView) convertView.findViewById(R.id.rd_invitee_coins);
			convertView.setTag(holder);
		}

		RCInvitee rcInvitee = (RCInvitee) getItem(position);

		if (rcInvitee == null) {
			convertView = null;
		} else {
			ConfigSingleton.displayImage(rcInvitee.getHeader(), holder.rd_invitee_header, new int[] { R.drawable.ic_launcher,
					R.drawable.ic_launcher, R.drawable.ic_launcher });
			// An empty nickname clears the text, so a recycled row does not keep the previous
			// invitee's name.
			if (!StringUtils.isEmpty(rcInvitee.getNickname())) {
				holder.rd_invitee_nickname.setText(rcInvitee.getNickname());
			} else {
				holder.rd_invitee_nickname.setText("");
			}
			// Coins are shown as the plain string form of the number, for example 120 gives "120".
			holder.rd_invitee_coins.setText(rcInvitee.getCoins() + "");
		}

		return convertView;
	}

}
