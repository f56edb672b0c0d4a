/*
 * Feeds a ListView with the numbered steps of one task. getView reuses or inflates a row through
 * the holder in its tag, styles the step badge by status, and shows the step text and the coin and
 * money rewards. addSubTasks appends into the constructor's list in place, ignores null and does
 * not refresh the view, so callers must call notifyDataSetChanged.
 */
package com.lordarex.appwall.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.appwall.R;
import com.lordarex.appwall.response.MartianSubTask;
import com.lordarex.rpauth.utils.MoneyFormat;

import java.util.List;

public class SubTaskAdapter extends BaseAdapter {

	List<MartianSubTask> subTasks;

	private Context context;

	public SubTaskAdapter(Context context, List<MartianSubTask> subTasks) {
		this.context = context;
		this.subTasks = subTasks;
	}

	@Override
	public int getCount() {
		if (subTasks == null) {
			return 0;
		}
		return subTasks.size();
	}

	@Override
	public Object getItem(int position) {
		if (subTasks == null) {
			return null;
		}
		return subTasks.get(position);
	}

	public void addSubTasks(List<MartianSubTask> subTasks) {
		if (subTasks != null) {
			this.subTasks.addAll(subTasks);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SubTaskViewHolder holder = null;
		if (view != null) {
			holder = (SubTaskViewHolder) view.getTag();
		}
		// A missing view, or one without a holder in its tag, leads to inflating a fresh row.
		if (view == null || holder == null) {
			view = LayoutInflater.from(context).inflate(R.layout.martian_appwall_subtask_item, null);
			holder = new SubTaskViewHolder();
			holder.idView = (TextView) view.findViewById(R.id.subtask_id);
			holder.descView = (TextView) view.findViewById(R.id.subtask_desc);
			holder.coinsView = (TextView) view.findViewById(R.id.subtask_coins);
			holder.moneyView = (TextView) view.findViewById(R.id.subtask_money);
			view.setTag(holder);
		}
		MartianSubTask subTask = (MartianSubTask)getItem(position);
		if (subTask == null) {
			return null;
		}
		if (!StringUtils.isEmpty(subTask.getContent())) {
			holder.descView.setText(subTask.getContent());
		}
		// Status picks one of three badges. COMPLETED shows the finished drawable with no number.
		// EXECUTABLE shows the running drawable with a number. Any other value, including null,
		// shows the to-do drawable with the theme red text.
		if ("COMPLETED".equalsIgnoreCase(subTask.getStatus())) {
			holder.idView.setBackgroundResource(R.drawable.ic_task_finish);
			holder.idView.setTextColor(ContextCompat.getColor(context, R.color.white));
			holder.idView.setText("");
		} else if ("EXECUTABLE".equalsIgnoreCase(subTask.getStatus())) {
			holder.idView.setBackgroundResource(R.drawable.ic_task_doing);
			holder.idView.setTextColor(ContextCompat.getColor(context, R.color.white));
			// Steps are numbered from one, so position 0 shows "1" and position 4 shows "5".
			holder.idView.setText((position + 1) + "");
			if (!StringUtils.isEmpty(subTask.getContent())) {
				// Overwrites the plain text set above with the same content behind a marker,
				// parsed as HTML so that the marker's font and bold tags render.
				holder.descView.setText(Html.fromHtml(markRunning(subTask.getContent())));
			}
		} else {
			holder.idView.setBackgroundResource(R.drawable.ic_task_todo);
			holder.idView.setTextColor(ContextCompat.getColor(context, R.color.theme_light_red));
			holder.idView.setText((position + 1) + "");
		}

		// Both branches set visibility, so a recycled row never keeps the reward of an earlier
		// step.
		if (subTask.getCoins()> 0) {
			holder.coinsView.setVisibility(View.VISIBLE);
			holder.coinsView.setText("+" + MoneyFormat.formatCoins(subTask.getCoins()) + "金币");
		} else {
			holder.coinsView.setVisibility(View.GONE);
		}

		if (subTask.getMoney() > 0) {
			holder.moneyView.setVisibility(View.VISIBLE);
			holder.moneyView.setText("+" + MoneyFormat.formatMoney(subTask.getMoney()) + "元");

		} else {
			holder.moneyView.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Prefixes the text with a fixed red bold HTML label; the result only renders as intended when
	 * passed through Html.fromHtml, as getView does.
	 */
	public String markRunning(String target) {
		return "<font color='red'><b>[进行中]</b></font>" + target;
	}

	public class SubTaskViewHolder {

		TextView idView;

		TextView descView;

		TextView coinsView;

		TextView moneyView;
	}
}
