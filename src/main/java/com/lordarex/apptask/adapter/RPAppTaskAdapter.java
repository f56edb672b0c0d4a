/*
 * Renders AppTask rows in the rp_app_item layout with an icon, a name, task text, a short
 * description and an optional promote line. Unlike AppTaskAdapter it shows no install state, size
 * or coin amount, and those views are emptied on every call.
 */
package com.lordarex.apptask.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordarex.apptask.R;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.common.ConfigSingleton;

import java.util.List;

public class RPAppTaskAdapter extends AppListBaseAdapter {
	public RPAppTaskAdapter(MartianActivity context, List<AppTask> apps) {
		super(context, apps);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Inflates and caches the child views only when no row is offered for reuse; recycled rows
		// reuse the ViewHolder from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rp_app_item, null);
			holder = new ViewHolder();
			holder.iv_logo = (ImageView) convertView
					.findViewById(R.id.rp_app_logo);
			holder.tv_app_name = (TextView) convertView
					.findViewById(R.id.rp_app_name);
			holder.tv_task_desc = (TextView) convertView
					.findViewById(R.id.rp_app_task_desc);
			holder.tv_download = (TextView) convertView
					.findViewById(R.id.rp_app_download);
			holder.tv_size_mb = (TextView) convertView
					.findViewById(R.id.rp_app_size_mb);
			holder.tv_short_desc = (TextView) convertView
					.findViewById(R.id.rp_app_short_desc);
			holder.tv_coins = (TextView) convertView
					.findViewById(R.id.rp_app_coins);
			holder.tv_app_promote = (TextView) convertView
					.findViewById(R.id.rp_app_promote);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AppTask app = getAppItem(position);

		ConfigSingleton.displayImage(app.iconUrl, holder.iv_logo, new int[] {
				R.drawable.ic_launcher, R.drawable.ic_launcher,
				R.drawable.ic_launcher });

		holder.tv_app_name.setText(app.name);

		holder.tv_task_desc.setText(app.taskDesc);
		// Kept visible but blank, so the row keeps the size view's layout space while showing no
		// size.
		holder.tv_size_mb.setVisibility(View.VISIBLE);
		holder.tv_size_mb.setText("");

		holder.tv_short_desc.setText(app.desc);
		holder.tv_coins.setText("");

		// Empty or null promote text hides the line; otherwise it is shown with the new text, so a
		// recycled row never keeps an earlier task's promote text.
		if (TextUtils.isEmpty(app.appPromote)) {
			holder.tv_app_promote.setVisibility(View.GONE);
		} else {
			holder.tv_app_promote.setVisibility(View.VISIBLE);
			holder.tv_app_promote.setText(app.appPromote);
		}

		// Same padding rule as AppTaskAdapter: the last row gets a bottom padding equal to its top
		// padding, and every other row gets zero.
		if (position == getCount() - 1)
			convertView.setPadding(convertView.getPaddingLeft(),
					convertView.getPaddingRight(), convertView.getPaddingTop(),
					convertView.getPaddingTop());
		else
			convertView.setPadding(convertView.getPaddingLeft(),
					convertView.getPaddingRight(), convertView.getPaddingTop(),
					0);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_logo;
		TextView tv_app_name;
		TextView tv_task_desc;
		TextView tv_download;
		TextView tv_size_mb;
		TextView tv_short_desc;
		TextView tv_coins;
		TextView tv_app_promote;
	}
}
