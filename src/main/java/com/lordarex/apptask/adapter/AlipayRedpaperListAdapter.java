/*
 * Shows a list of AlipayRedpaper entries as rows with an icon, a description, a scheduled open
 * time and a grab button. The button's label and background depend on how close the current time
 * is to the entry's time. Each getView call recycles a row through ViewHolder and first resets the
 * button to its red "未开抢" default; then at most one of the time windows below overrides it. The
 * adapter reads the list it was given and never changes it, and extra getters expose each row's
 * passcode, rpid and time.
 */
package com.lordarex.apptask.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordarex.apptask.AppTaskManager;
import com.lordarex.apptask.R;
import com.lordarex.apptask.data.AlipayRedpaper;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.utils.LocalToolkit;

import java.text.SimpleDateFormat;
import java.util.List;

public class AlipayRedpaperListAdapter extends BaseAdapter {

	private MartianActivity context;
	private List<AlipayRedpaper> redpaperList;
	/**
	 * Formats only hour and minute; the day part of the row text comes from
	 * LocalToolkit.getDayDetail.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"HH:mm");


	public AlipayRedpaperListAdapter(MartianActivity context, List<AlipayRedpaper> redpaperList) {
		this.context = context;
		this.redpaperList = redpaperList;
	}

	/**
	 * Like the other per-row getters, this throws IndexOutOfBoundsException for a position outside
	 * the list.
	 */
	public String getPasscode(int position) {
		return redpaperList.get(position).getPasscode();
	}
	
	public int getRpid(int position) {
		return redpaperList.get(position).getRpid();
	}
	
	public long getTime(int position) {
		return redpaperList.get(position).getTime();
	}
	@Override
	public int getCount() {
		return redpaperList.size();
	}

	@Override
	public Object getItem(int position) {
		return redpaperList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// child views are cached in a ViewHolder stored as the tag; later calls skip findViewById.
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(
					R.layout.redpaper_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_logo = (ImageView) convertView
					.findViewById(R.id.iv_logo);
			viewHolder.tv_app_title = (TextView) convertView
					.findViewById(R.id.tv_app_title);
			viewHolder.tv_app_desc = (TextView) convertView
					.findViewById(R.id.tv_app_desc);
			viewHolder.tv_app_promote = (TextView) convertView
					.findViewById(R.id.tv_app_promote);
			viewHolder.tv_grab_button = (TextView) convertView
					.findViewById(R.id.tv_grab_button);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		AlipayRedpaper redpaper = (AlipayRedpaper) getItem(position);

		// An empty or null icon URL falls back to the launcher icon directly; otherwise the same
		// launcher icon is passed for all three placeholder states.
		if (!TextUtils.isEmpty(redpaper.getIconUrl())) {
			ConfigSingleton.displayImage(redpaper.getIconUrl(), viewHolder.iv_logo,
					new int[] { R.drawable.ic_launcher,
							R.drawable.ic_launcher, R.drawable.ic_launcher });
		} else {
			viewHolder.iv_logo.setImageResource(R.drawable.ic_launcher);
		}

		
		viewHolder.tv_app_title.setText(redpaper.getDesc());
		
		
		String dateString = LocalToolkit.getDayDetail(redpaper.getDate())+ " " + dateFormat.format(redpaper.getDate());
		viewHolder.tv_app_desc.setText(dateString + " 准时开抢");
		
		
		long curTime = System.currentTimeMillis();
		long redpaperTime = redpaper.getTime();
		int rpid = redpaper.getRpid();
		
		boolean isToushiOpened = AppTaskManager.isToushiOpened(context);
		// These defaults are reset on every call because a recycled row may still carry another
		// entry's label or grey background.
		viewHolder.tv_app_promote.setVisibility(View.GONE);
		viewHolder.tv_grab_button.setBackgroundResource(R.drawable.border_button_red);
		viewHolder.tv_grab_button.setText("未开抢");
		
		// First window: the entry opens within the next five minutes (300000 ms). For example,
		// time = now + 3 min shows "透视中" on the button when toushi is opened and rpid < 1000;
		// otherwise the button keeps "未开抢". The promote view stays GONE here and in every later
		// branch; only its text changes.
		if (redpaperTime < curTime + 5 * 60 * 1000
				&& redpaperTime > curTime) {
			if (isToushiOpened && rpid < 1000) {
				
				viewHolder.tv_app_promote.setVisibility(View.GONE);
				viewHolder.tv_app_promote.setText("透视中");
				viewHolder.tv_grab_button.setText("透视中");
			} else {
				
				viewHolder.tv_app_promote.setVisibility(View.GONE);
				viewHolder.tv_app_promote.setText("即将开抢");
			}
			viewHolder.tv_grab_button.setBackgroundResource(R.drawable.border_button_red);
			
		} else if (curTime > redpaperTime
				&& curTime < redpaperTime + 5 * 60 * 1000) {
			
			// Reached when the entry opened less than five minutes ago, e.g. time = now - 4 min.
			viewHolder.tv_app_promote.setVisibility(View.GONE);
			viewHolder.tv_app_promote.setText("开抢中");
			viewHolder.tv_grab_button.setText("开抢中");
			viewHolder.tv_grab_button.setBackgroundResource(R.drawable.border_button_red);
		
		} else if (curTime > redpaperTime + 2 * 60 * 1000) {
			// Reached only after the previous window fails, so in effect this runs at five or more
			// minutes past the time. For example, now - 10 min gives the grey "已抢光" button.
			viewHolder.tv_grab_button.setText("已抢光");
			viewHolder.tv_grab_button.setBackgroundResource(R.drawable.border_background_grey);
		} else if (redpaperTime > curTime + 5 * 60 * 1000
				&& redpaperTime < curTime + 60 * 60 * 1000) {
			// The entry opens between five and sixty minutes from now, and the button keeps "未开抢".
			// Times an hour or more away, or exactly on a window edge such as time == now, fall
			// through with the defaults.
			if (isToushiOpened && rpid < 1000) {
				
				viewHolder.tv_app_promote.setVisibility(View.GONE);
				viewHolder.tv_app_promote.setText("即将透视");
			} else {
				
				viewHolder.tv_app_promote.setVisibility(View.GONE);
				viewHolder.tv_app_promote.setText("即将开抢");
			}
		}

		return convertView;
	}

	class ViewHolder {
		ImageView iv_logo;
		TextView tv_app_title;
		TextView tv_app_desc;
		TextView tv_app_promote;
		TextView tv_grab_button;
	}

}
