/*
 * Feeds a ListView with app-wall task rows. getView reuses a recycled row through the holder
 * stored in its tag, or inflates a new one. It then fills the icon, title, status label, coin and
 * money rewards and description from the task at that position. The adapter reads from and appends
 * to the very list passed to its constructor. addTasks does not refresh the view, so callers
 * follow it with notifyDataSetChanged.
 */
package com.lordarex.appwall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.appwall.R;
import com.lordarex.appwall.response.MartianAppwallTask;
import com.lordarex.libmars.image.ImageLoader;
import com.lordarex.rpauth.utils.MoneyFormat;

import java.util.List;

public class AppwallTaskAdapter extends BaseAdapter {

	List<MartianAppwallTask> tasks;

	private Context context;

	public AppwallTaskAdapter(Context context, List<MartianAppwallTask> tasks) {
		this.context = context;
		this.tasks = tasks;
	}

	@Override
	public int getCount() {
		if (tasks == null) {
			return 0;
		}
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		if (tasks == null) {
			return null;
		}
		return tasks.get(position);
	}

	/**
	 * Appends to the constructor's list in place; a null argument is ignored.
	 */
	public void addTasks(List<MartianAppwallTask> tasks) {
		if (tasks != null) {
			this.tasks.addAll(tasks);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		AppwallTaskViewHolder holder = null;
		if (view != null) {
			holder = (AppwallTaskViewHolder) view.getTag();
		}
		// A view whose tag is not a holder, for example a null tag, is treated like no view, and a
		// fresh row is inflated.
		if (view == null || holder == null) {
			view = LayoutInflater.from(context).inflate(R.layout.martian_appwall_task_item, null);
			holder = new AppwallTaskViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.gb_header);
			holder.nickname = (TextView) view.findViewById(R.id.gb_nickname);
			holder.coinsView = (TextView) view.findViewById(R.id.gb_coins);
			holder.moneyView = (TextView) view.findViewById(R.id.gb_money);
			holder.inviteeNum = (TextView) view.findViewById(R.id.invitee_num);
			holder.statusView = (TextView) view.findViewById(R.id.appwall_status);
			view.setTag(holder);
		}
		MartianAppwallTask task = (MartianAppwallTask)getItem(position);
		// Null comes back when the list is null or holds a null element, and then no row is
		// returned.
		if (task == null) {
			return null;
		}
		if (task.getApp() != null) {
			ImageLoader.loadImage(task.getApp().getIconUrl(), holder.icon, new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher});
		}
		// The comparison runs on the constant, so a null status falls to the last branch. For
		// example, "completed" in any case gets the completed label, and any value other than
		// COMPLETED or INVALID gets the in-progress label.
		if ("COMPLETED".equalsIgnoreCase(task.getStatus())) {
			holder.statusView.setText("已完成");
		} else if ("INVALID".equalsIgnoreCase(task.getStatus())) {
			holder.statusView.setText("任务无效");
		} else {
			holder.statusView.setText("进行中");
		}

		if (!StringUtils.isEmpty(task.getTitle())) {
			holder.nickname.setText(task.getTitle());
		}

		// Both branches set visibility, so a recycled row that showed a reward is hidden again
		// when this task has none.
		if (task.getCoins() > 0) {
			holder.coinsView.setVisibility(View.VISIBLE);
			holder.coinsView.setText("+" + MoneyFormat.formatCoins(task.getCoins()) + "金币");
		} else {
			holder.coinsView.setVisibility(View.GONE);
		}

		if (task.getMoney() > 0) {
			holder.moneyView.setVisibility(View.VISIBLE);
			holder.moneyView.setText("+" + MoneyFormat.formatMoney(task.getMoney()) + "元");

		} else {
			holder.moneyView.setVisibility(View.GONE);
		}

		holder.inviteeNum.setText(task.getDesc());
		return view;
	}

	public class AppwallTaskViewHolder {

		ImageView icon;

		TextView nickname;

		TextView coinsView;

		TextView moneyView;

		TextView statusView;

		TextView inviteeNum;
	}
}
