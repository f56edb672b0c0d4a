/*
 * Builds the rows of a reward task list. addMissions wraps each TaskInfo in a MissionItem that
 * carries a task type and a download progress kept only in this list, and it skips any task whose
 * name contains a blocked string. getView chooses the reward text, progress bar, button label and
 * button state from the item's type, whether the package is installed, and the stored progress.
 * The button's click handler and updateProgress both change an item's progress and call
 * notifyDataSetChanged, which rebinds the rows with the new state.
 */
package com.lordarex.libmidong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.libmars.image.ImageLoader;
import com.lordarex.libmars.utils.EventLogger;
import com.lordarex.libmidong.R;
import com.lordarex.libmidong.fragment.MidongTaskFragment;
import com.drabevia.sdk.mdsdk.AdManager;
import com.drabevia.sdk.mdsdk.model.TaskInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MissionAdapter extends BaseAdapter {

    /**
     * Starts empty and only grows through addMissions, since nothing in this class removes items,
     * so each load appends after earlier ones.
     */
    private List<MissionItem> missions;
    private Activity activity;

    public MissionAdapter(Activity activity) {
        this.activity = activity;
        this.missions = new ArrayList<MissionItem>();
    }

    @Override
    public int getCount() {
        if (missions == null) {
            return 0;
        }
        return missions.size();
    }

    @Override
    public Object getItem(int position) {
        if (missions == null) {
            return null;
        }
        return missions.get(position);
    }

    /**
     * Has no null check on the list, and it throws for a position outside 0 to getCount()-1.
     */
    public MissionItem getMission(int position) {
        return missions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row is reused only when it carries a holder; a recycled view with no tag is dropped,
        // and a fresh row is inflated and tagged.
        ViewHolder viewHolder = null;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (view == null || viewHolder == null) {
            view = LayoutInflater.from(this.activity).inflate(
                    R.layout.midong_wall_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) view
                    .findViewById(R.id.tv_title);
            viewHolder.descView = (TextView) view
                    .findViewById(R.id.tv_des);
            viewHolder.rewardView = (TextView) view
                    .findViewById(R.id.tv_reward);
            viewHolder.sizeView = (TextView) view
                    .findViewById(R.id.tv_size);
            viewHolder.dateView = (TextView) view
                    .findViewById(R.id.tv_date);
            viewHolder.tagView = (TextView) view
                    .findViewById(R.id.tv_tag);
            viewHolder.downloadView = (TextView) view
                    .findViewById(R.id.tv_download);
            viewHolder.iconView = (ImageView) view
                    .findViewById(R.id.iv_icon);
            viewHolder.progressBar = (ProgressBar) view
                    .findViewById(R.id.progress);

            view.setTag(viewHolder);
        }

        final MissionItem item = (MissionItem) getItem(position);
        if (item == null) {
            return null;
        }

        final TaskInfo info = item.getMission();

        if (info == null) {
            return null;
        }

        viewHolder.titleView.setText(info.getName());
        // The description falls back to the brief and then to an empty string, so a reused row
        // never keeps the previous task's text.
        String desc = info.getDescription();
        if (StringUtils.isEmpty(desc)) {
            desc = info.getBrief();
        }

        if (StringUtils.isEmpty(desc)) {
            desc = "";
        }

        viewHolder.descView.setText(desc);

        if (!StringUtils.isEmpty(info.getIconUrl()))
            ImageLoader.displayImage(info.getIconUrl(), viewHolder.iconView);

        // A TYPE_ALL item with a reward joins the install reward and the sign-in reward, e.g.
        // reward 5 and sign-in reward 2 give the install +5 and sign-in +2 text; without a reward
        // it uses the task's own reward text. Other types show the reward with a plus sign and log
        // the exchange rate.
        if (item.getType() == MidongTaskFragment.TYPE_ALL) {

            if (!StringUtils.isEmpty(info.getReward())) {
                String downloadReward = "安装+" + info.getReward() + "  签到+" + info.getSignInReward();
                viewHolder.rewardView.setText(downloadReward);
            } else {
                viewHolder.rewardView.setText(info.getRewardText());
            }
        } else {
            viewHolder.rewardView.setText("+" + info.getReward());
            EventLogger.log("exchange", info.getExchangeRate() + "");
        }

        // Checked on every bind, so a package installed while the list was away shows as installed
        // after the next notifyDataSetChanged. The click handler below reuses this value.
        final boolean installed = isAppInstalled(activity, info.getPackageName());

        if (!installed) {
            if (item.getProgress() > 0) {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setProgress(item.getProgress());
            } else {
                viewHolder.progressBar.setVisibility(View.GONE);
            }
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
        }

        // TYPE_TRY always gets the go-now label. Other types pick by state: installed first, then
        // progress 0 or less (download), 1 to 99 (downloading), and 100 or more (install). For
        // example, progress 45 shows the bar at 45 with the downloading label.
        if (item.getType() == MidongTaskFragment.TYPE_TRY) {
            viewHolder.downloadView.setText("立即前往");
        } else {

            if (installed) {
                viewHolder.downloadView.setText("继续体验");
            } else if (item.getProgress() <= 0) {
                viewHolder.downloadView.setText("立即下载");
            } else if (item.getProgress() < 100) {
                viewHolder.downloadView.setText("下载中");
            } else {
                viewHolder.downloadView.setText("立即安装");
            }

        }
        // A sign-in row is enabled only when its sign-in date equals today formatted as
        // yyyy-MM-dd. Otherwise the button is disabled, and its label is replaced by a not-yet
        // text that overrides the label chosen above. Every branch sets the enabled state and the
        // colour because rows are recycled.
        if (item.getType() == MidongTaskFragment.TYPE_SIGN_IN) {
            String todayString = formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
            String dateString = info.getSignInDate();

            if (dateString != null && dateString.equals(todayString)) {
                viewHolder.downloadView.setEnabled(true);
                viewHolder.downloadView.setBackgroundColor(Color
                        .parseColor("#d12121"));
            } else {
                viewHolder.downloadView.setEnabled(false);
                viewHolder.downloadView.setText("时间还没到喔");
                viewHolder.downloadView.setBackgroundColor(Color
                        .parseColor("#cccccc"));
            }
        } else {
            viewHolder.downloadView.setEnabled(true);
            viewHolder.downloadView.setBackgroundColor(Color
                    .parseColor("#d12121"));
        }

        if (!StringUtils.isEmpty(info.getDateText())) {
            viewHolder.dateView.setText(info.getDateText());
            viewHolder.dateView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateView.setVisibility(View.GONE);
        }

        viewHolder.downloadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Try tasks only open the store page. Every other type starts a download and
                // passes 1 for sign-in items and 0 otherwise.
                if (item.getType() == MidongTaskFragment.TYPE_TRY) {
                    AdManager.getInstance(activity).openMarketDetail(activity, info);
                    return;
                }

                AdManager.getInstance(activity).startDownloadTask(activity,
                        info, item.getType() == MidongTaskFragment.TYPE_SIGN_IN ? 1 : 0);
                // Setting progress to 1 makes the next bind show the bar and the downloading label
                // before any progress callback arrives. The step is skipped when progress is
                // already positive, so real progress is not overwritten.
                if (!installed) {
                    if (item.getProgress() <= 0) {
                        item.setProgress(1);
                        notifyDataSetChanged();
                    }
                }
            }
        });

        return view;
    }

    /**
     * Formats an epoch-millisecond time with the given pattern, and returns an empty string if a
     * NumberFormatException is thrown.
     */
    public static String formatDate(Long time, String pattern) {
        String str = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    pattern);
            str = dateFormat
                    .format(new Date(time.longValue()));
        } catch (NumberFormatException e) {
        }
        return str;
    }

    /**
     * Returns false for an empty name or when the package manager finds no application info for
     * it, and true otherwise.
     */
    public static boolean isAppInstalled(Context context,
                                         String packageName) {
        boolean installed = false;
        if (TextUtils.isEmpty(packageName))
            return installed;
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager
                    .getApplicationInfo(packageName, 8192);
            if (applicationInfo == null)
                return installed;
        } catch (PackageManager.NameNotFoundException e) {
            return installed;
        }
        installed = true;
        return installed;
    }

    /**
     * Updates the first item whose task's download key equals packageName, ignoring case. An empty
     * name, progress of 0 or less, or an empty list changes nothing.
     */
    public void updateProgress(String packageName, int progress) {
        if (missions == null || missions.size() <= 0) {
            return;
        }
        if (StringUtils.isEmpty(packageName) || progress <= 0) {
            return;
        }

        for (MissionItem item : missions) {
            TaskInfo mission = item.getMission();
            if (mission == null) {
                continue;
            }
            if (packageName.equalsIgnoreCase(mission.getDownloadKey())) {
                item.setProgress(progress);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Appends one item per non-null, unblocked task, tags it with the given type and logs its name
     * and package. Duplicates are not filtered. The caller must call notifyDataSetChanged
     * afterwards, because this method does not.
     */
    public void addMissions(int type, List<TaskInfo> missions, String[] blackNames) {
        if (missions == null || missions.size() == 0) {
            return;
        }

        for (TaskInfo mission : missions) {
            if (mission == null) {
                continue;
            }

            if (containsAny(blackNames, mission.getName())) {
                continue;
            }

            MissionItem missionItem = new MissionItem(mission);
            missionItem.setType(type);
            this.missions.add(missionItem);
            EventLogger.log("midong_mission", mission.getName() + " : " + mission.getPackageName());
        }
    }

    /**
     * Matching is a case-sensitive substring test, so a block string of Game blocks MyGameApp. A
     * null array or an empty name blocks nothing.
     */
    private boolean containsAny(String[] blackNames, String name) {
        if (blackNames == null || StringUtils.isEmpty(name)) {
            return false;
        }

        for (String blackName : blackNames) {
            if (name.contains(blackName)) {
                return true;
            }
        }

        return false;
    }


    public class ViewHolder {
        TextView titleView;
        TextView descView;
        TextView rewardView;
        TextView sizeView;
        TextView dateView;
        TextView tagView;
        TextView downloadView;
        ImageView iconView;
        ProgressBar progressBar;
    }

    /**
     * Wraps a task and adds this list's own state, the type and the progress. Rows read task data
     * from the wrapped mission, not from the fields the item inherits from TaskInfo.
     */
    public class MissionItem extends TaskInfo {
        /**
         * 0 means not started. Positive values are read as a percent, and 100 or more means the
         * download has finished.
         */
        private int progress = 0;
        private TaskInfo mission;
        private int type;

        public MissionItem(TaskInfo mission) {
            this.mission = mission;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public TaskInfo getMission() {
            return mission;
        }

        public int getProgress() {
            return progress;
        }

        public void setMission(TaskInfo mission) {
            this.mission = mission;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
}
