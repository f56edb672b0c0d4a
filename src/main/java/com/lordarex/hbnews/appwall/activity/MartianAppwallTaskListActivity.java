/*
 * Shows an app-wall task list page by page, starting from a task handed in as JSON. On first
 * creation that task's detail screen is opened at once. The task is saved with the instance state,
 * so recreation reads it back without reopening the detail screen. Pages are requested from the
 * footer or a reload. The fields page and allLoaded, shared by every request, decide which page is
 * asked for and whether the end was reached. A reply is applied only if page has not moved since
 * it was sent, and each applied reply adds to the adapter and advances page.
 */
package com.lordarex.hbnews.appwall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordarex.appwall.adapter.AppwallTaskAdapter;
import com.lordarex.appwall.fragment.AppwallListFragment;
import com.lordarex.appwall.request.auth.MartianGetAppwallListParams;
import com.lordarex.appwall.response.MartianAppwallTask;
import com.lordarex.appwall.response.MartianAppwallTaskList;
import com.lordarex.appwall.task.auth.MartianGetAppwallListTask;
import com.lordarex.hbnews.R;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.activity.RetryLoadingActivity;

public class MartianAppwallTaskListActivity extends RetryLoadingActivity {
    public static final String EXTRA_TASK_LIST_JSON = "INTENT_APPWALL_TASK_LIST_JSON";
    private MartianAppwallTask task;
    private ListView listView;
    private TextView footerText;
    private boolean allLoaded = false;
    private int page = 0;
    private AppwallListFragment taskRequest;
    private AppwallTaskAdapter adapter;

    public static void launch(MartianActivity activity, final MartianAppwallTask task) {
        Bundle extras = new Bundle();
        // The task travels as a JSON string extra under EXTRA_TASK_LIST_JSON, and onCreate decodes
        // it back.
        extras.putString(EXTRA_TASK_LIST_JSON, JsonCodec.getInstance().toJson(task));
        activity.startActivity(MartianAppwallTaskListActivity.class, extras);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (task != null) {
            outState.putString(EXTRA_TASK_LIST_JSON, JsonCodec.getInstance().toJson(task));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_withdraw_order_list);
        setBackButtonVisible(true);
        setRetryEnabled(true);
        // After recreation the saved bundle is read instead of the intent; an empty or missing
        // string leaves task null.
        if (savedInstanceState != null) {
            String jsonData = savedInstanceState.getString(EXTRA_TASK_LIST_JSON);
            if (!TextUtils.isEmpty(jsonData)) {
                task = JsonCodec.getInstance().fromJson(jsonData, MartianAppwallTask.class);
            }
        } else {
            String jsonData = getStringExtra(EXTRA_TASK_LIST_JSON);
            if (!TextUtils.isEmpty(jsonData)) {
                task = JsonCodec.getInstance().fromJson(jsonData, MartianAppwallTask.class);
            }
        }

        // A task passed in opens its detail screen straight away on first creation, on top of this list.
        if (savedInstanceState == null && task != null) {
            MartianAppwallTaskDetailActivity.launch(this, task);
        }
        listView = (ListView) findViewById(R.id.appwall_listview);
        // The footer doubles as the load-more button and status line; it is added before any
        // adapter exists.
        View v = getLayoutInflater().inflate(R.layout.martian_list_footer_view, null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        footerText = (TextView) v.findViewById(R.id.tv_footer_text);
        listView.addFooterView(v);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The item listener is set only while no adapter exists, so once the first page has
        // arrived, later starts skip this.
        if (adapter == null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // Positions at or past the adapter count belong to the footer row, which has
                    // its own click handler.
                    if (position >= adapter.getCount()) {
                        return;
                    }
                    MartianAppwallTask appwallTask = (MartianAppwallTask) adapter.getItem(position);
                    MartianAppwallTaskDetailActivity.launch(MartianAppwallTaskListActivity.this, appwallTask);
                }
            });
        }
    }

    @Override
    public void reload() {
        // Clearing the end flag lets the request go out; the current page value is requested.
        allLoaded = false;
        footerText.setText("努力加载中...");
        requestTasks();
    }

    public void loadMore() {
        footerText.setText("努力加载中...");
        requestTasks();
    }

    private void requestTasks() {
        if (allLoaded) {
            updateFooter();
            return;
        }
        // Captured so the reply can check that page is unchanged. Two taps at page 0 send two
        // page-0 requests; the first reply moves page to 1, and the second then fails the check.
        final int requestedPage = page;
        MartianGetAppwallListTask taskRequest = new MartianGetAppwallListTask(this) {
            @Override
            protected void onError(ErrorResult error) {
                updateFooter();
                showRetryText();
            }

            @Override
            public void onDataReceived(Object data) {
                // A reply for a page that has already come in, after a second tap, is dropped.
                if (requestedPage != page) {
                    updateFooter();
                    return;
                }
                onTasksReceived((MartianAppwallTaskList) data);
            }

            public void onTasksReceived(MartianAppwallTaskList tasks) {
                showRetryState();
                // A reply arriving after the activity started finishing is discarded, leaving page
                // and the adapter untouched.
                if (isFinishing()) {
                    return;
                }
                // A null or empty reply marks the end, without advancing page.
                if (tasks == null || tasks.getAppwallTasks() == null || tasks.getAppwallTasks().size() == 0) {
                    allLoaded = true;
                    updateFooter();
                    return;
                }
                showRetryState();

                // A page shorter than 10 items is the last one
                if (tasks.getAppwallTasks().size() < 10) {
                    allLoaded = true;
                }
                if (adapter == null) {
                    adapter = new AppwallTaskAdapter(MartianAppwallTaskListActivity.this, tasks.getAppwallTasks());
                    listView.setAdapter(adapter);
                } else {
                    adapter.addTasks(tasks.getAppwallTasks());
                }
                adapter.notifyDataSetChanged();
                // page advances only after the items are in the adapter, so the next request asks
                // for the following page.
                page++;
                updateFooter();
            }

            @Override
            protected void showLoading(boolean flag) {
            }

        };
        ((MartianGetAppwallListParams) taskRequest.getParams())
                .setPage(page);
        taskRequest.executeParallel();
    }

    public void updateFooter() {
        if (!allLoaded) {
            footerText.setText("点击加载更多");
        } else {
            footerText.setText("已全部加载");
        }
        // If the end was reached with no items ever shown, the footer text is hidden rather than
        // saying all is loaded.
        if (allLoaded && adapter == null) {
            footerText.setVisibility(View.GONE);
        } else {
            footerText.setVisibility(View.VISIBLE);
        }
    }

}
