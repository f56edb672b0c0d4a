package com.lordarex.rpcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordarex.libmars.image.ImageLoader;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.RCInvitee;
import com.elrolor.libsupport.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * List of invitees with the coins each one brought in.
 */
public class InviteeCoinsAdapter extends BaseAdapter {

	private Context context;
	List<RCInvitee> invitees;

	public InviteeCoinsAdapter(Context context, List<RCInvitee> invitees) {
		this.context = context;
		// The caller's list is used as is and may be null; addInvitees would then throw.
		this.invitees = invitees;
	}

	@Override
	public int getCount() {
		if (invitees == null) {
			return 0;
		} else {
			return invitees.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (invitees == null) {
			return null;
		} else {
			return invitees.get(position);
		}
	}
	
	/**
	 * The parameter hides the field, so the null check applies to the argument; the appended list
	 * is this.invitees.
	 */
	public void addInvitees(List<RCInvitee> invitees) {
		if (invitees == null) {
			return;
		}
		this.invitees.addAll(invitees);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteeViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (InviteeViewHolder) convertView.getTag();
		}
		// A view without this holder as its tag is re-inflated instead of reused.
		if (convertView == null || viewHolder == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.martian_invitee_coins_rank_item, null);
			viewHolder = new InviteeViewHolder();
			viewHolder.header = (CircleImageView) convertView.findViewById(R.id.rd_invitee_header);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.rd_invitee_nickname);
			viewHolder.coins = (TextView) convertView.findViewById(R.id.rd_invitee_coins);
			convertView.setTag(viewHolder);
		}
		RCInvitee invitee = (RCInvitee) getItem(position);
		if (invitee == null) {
			// Returning null from getView is not allowed by the list widget; this only happens
			// when the invitee list is null.
			return null;
		}
		ImageLoader.load(invitee.getHeader(), viewHolder.header,
				new int[]{R.drawable.ic_launcher,
						R.drawable.ic_launcher,
						R.drawable.ic_launcher});
		// An empty nickname clears the text from the row's earlier use.
		if (!StringUtils.isEmpty(invitee.getNickname())) {
			viewHolder.nickname.setText(invitee.getNickname());
		} else {
			viewHolder.nickname.setText("");
		}
		viewHolder.coins.setText(invitee.getCoins() + "");
		return convertView;
	}
	
	public class InviteeViewHolder {
		CircleImageView header;
		TextView nickname, coins;
	}
	
}
