/*
 * Renders AppTask rows whose status text and action label depend on whether the app is installed,
 * activated and has started downloading, as reported by AppTaskManager. Before each refresh,
 * notifyDataSetChanged marks every task whose package is now installed, so getView sees the
 * current install state. Rows for apps not yet installed show a claim count drawn by
 * getRandomNumber.
 */
package com.lordarex.apptask.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordarex.apptask.AppTaskManager;
import com.lordarex.apptask.R;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.utils.LocalToolkit;

import java.util.List;
import java.util.Random;

public class AppTaskAdapter extends AppListBaseAdapter {

	public AppTaskAdapter(MartianActivity context, List<AppTask> apps) {
		super(context, apps);
	}

	public boolean isActivated(AppTask app) {
		return AppTaskManager.isAdsAppActivated(context, app);
	}

	public boolean isAppDownloadStarted(AppTask app) {
		return AppTaskManager.isAdsAppDownloadStarted(context, app.packageName);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.app_task_item, null);
			holder = new ViewHolder();
			holder.iv_logo = (ImageView) convertView
					.findViewById(R.id.app_task_logo);
			holder.tv_app_name = (TextView) convertView
					.findViewById(R.id.app_task_name);
			holder.tv_task_desc = (TextView) convertView
					.findViewById(R.id.app_task_desc);
			holder.tv_download = (TextView) convertView
					.findViewById(R.id.app_task_download);
			holder.tv_size_mb = (TextView) convertView
					.findViewById(R.id.app_task_size_mb);
			holder.tv_short_desc = (TextView) convertView
					.findViewById(R.id.app_task_short_desc);
			holder.tv_coins = (TextView) convertView
					.findViewById(R.id.app_task_coins);
			holder.tv_app_promote = (TextView) convertView
					.findViewById(R.id.app_task_promote);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AppTask app = getAppItem(position);

		ConfigSingleton.displayImage(app.iconUrl, holder.iv_logo, new int[] {
				R.drawable.cover_loading_default,
				R.drawable.cover_loading_default,
				R.drawable.cover_loading_default });

		holder.tv_app_name.setText(app.name);
		// Not installed shows the claim label and the size in MB. Installed but not activated with
		// a started download asks the user to register and activate. Any other installed case
		// shows the open label.
		if (!app.isInstalled) {
			holder.tv_task_desc.setText(Html.fromHtml(getRandomNumber()));
			holder.tv_download.setText("领取");
			holder.tv_size_mb.setVisibility(View.VISIBLE);
			holder.tv_size_mb.setText("(" + app.appSizeInMB + "M)");
		} else {
			// Hidden first, so it reappears only for tasks with long activation times below.
			holder.tv_size_mb.setVisibility(View.GONE);
			if (!isActivated(app) && isAppDownloadStarted(app)) {
				holder.tv_task_desc.setText(app.taskDesc);
				holder.tv_download.setText("注册激活");
				// Only tasks needing more than 600 seconds show a countdown. A time left of zero
				// or less clears the text rather than showing a negative time.
				if (app.activateSeconds > 600) {
					holder.tv_size_mb.setVisibility(View.VISIBLE);
					long activateTime = AppTaskManager.getActivateTimeLeftMs(
							context, app);
					if (activateTime <= 0) {
						holder.tv_size_mb.setText("");
					} else {
						holder.tv_size_mb.setText(LocalToolkit
								.getTimeString(activateTime) + "后");
					}
				}
			} else {
				holder.tv_download.setText("打开");
				holder.tv_task_desc.setText("已领取或安装");
			}
		}
		holder.tv_short_desc.setText(app.desc);
		holder.tv_coins.setText("+" + app.taskCoins + "金币");

		if (TextUtils.isEmpty(app.appPromote)) {
			holder.tv_app_promote.setVisibility(View.GONE);
		} else {
			holder.tv_app_promote.setVisibility(View.VISIBLE);
			holder.tv_app_promote.setText(app.appPromote);
		}

		// Only the last row gets a bottom padding equal to its top padding; every other row is set
		// to zero, which also clears the gap a recycled former last row would carry.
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

	@Override
	public void notifyDataSetChanged() {
		if (this.apps != null) {
			// Only ever sets isInstalled to true; an app removed later keeps its earlier true
			// value.
			for (AppTask app : this.apps) {
				if (ConfigSingleton.getInstance().isPackageInstalled(
						app.packageName)) {
					app.isInstalled = true;
				}
			}
		}
		super.notifyDataSetChanged();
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
	
	/**
	 * nextInt(13000) returns 0 to 12999, and adding 7000 gives a value from 7000 to 19999. The
	 * HTML wraps it in grey bold text that Html.fromHtml renders. A new number is drawn on each
	 * getView, so the count can change whenever the row redraws.
	 */
	public String getRandomNumber() {
		int max = 20000, min = 7000;
		Random ran = new Random();
		int tmpNUm = ran.nextInt(max - min) + min;
		String num = "" + tmpNUm;
		return  "<font color='grey'><b>已有</b></font>" + num + "<font color='grey'><b>人领取</b></font>";

	}
}
