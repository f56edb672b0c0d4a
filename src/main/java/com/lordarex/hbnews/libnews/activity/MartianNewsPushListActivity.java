package com.lordarex.hbnews.libnews.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libnews.adapter.NewsListAdapter;
import com.lordarex.libnews.contract.NewsListContract;
import com.lordarex.libnews.listener.OnNewsItemClickListener;
import com.lordarex.libnews.listener.OnRefreshListener;
import com.lordarex.libnews.listener.OnViewClickListener;
import com.lordarex.libnews.model.NewsListModel;
import com.lordarex.libnews.presenter.NewsPushListPresenter;
import com.lordarex.libnews.response.RPNewsItem;
import com.lordarex.libnews.ui.IRecyclerView;
import com.lordarex.libnews.widget.LoadMoreFooterView;
import com.lordarex.libnews.widget.LoadingTip;

import java.util.ArrayList;
import java.util.List;

/**
 * The pushed ("24h hot") news: a refreshable, paged list of the push feed; a row opens the
 * article.
 */
public class MartianNewsPushListActivity extends MartianActivity implements NewsListContract.View,
        OnRefreshListener, OnViewClickListener {

    private IRecyclerView recyclerView;
    private LoadingTip loadingTip;
    private NewsListAdapter adapter;
    private NewsPushListPresenter presenter;
    /**
     * The next page to request. It goes back to 0 on refresh and moves on with every answer, empty
     * or not.
     */
    private int pageIndex = 0;
    /**
     * -1 when no one is logged in. It is read once in onCreate, so a later login is not seen by
     * this screen.
     */
    private long uid = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_fragment_news);
        recyclerView = (IRecyclerView) findViewById(R.id.irc);
        loadingTip = (LoadingTip) findViewById(R.id.loadedTip);
        if (MartianConfigSingleton.getInstance().isLoggedIn()) {
            uid = MartianConfigSingleton.getInstance().rpAuthManager.getAuthUser().getUid();
        }
        presenter = new NewsPushListPresenter();
        presenter.mContext = this;
        presenter.setVM(this, new NewsListModel());

        // Starts empty. The first page arrives through returnNewsListData.
        adapter = new NewsListAdapter(this, new ArrayList<RPNewsItem>(), 0, new OnNewsItemClickListener() {
            @Override
            public void onNewsItemShown(View view, MartianActivity activity, RPNewsItem newsItem, int channelId) {
            }

            @Override
            public void onNewsItemClick(View view, MartianActivity activity, RPNewsItem newsItem,
                                        boolean downloadHint, int channelId) {
                MartianNewsWebViewActivity.launch(activity, newsItem, channelId, downloadHint);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        // The activity is also the load-more listener, and a load-more request arrives through
        // onViewClick.
        recyclerView.setOnLoadMoreListener(this);
        // This is the same call as refresh and load-more use; only pageIndex differs between them.
        presenter.getNewsListDataRequest(0, pageIndex, -1, uid);
    }

    @Override
    public void onRefresh() {
        // The refresh flag tells returnNewsListData and showErrorTip to replace the list rather
        // than append to it.
        adapter.getPageBean().setRefresh(true);
        pageIndex = 0;
        recyclerView.setRefreshing(true);
        presenter.getNewsListDataRequest(0, pageIndex, -1, uid);
    }

    @Override
    public void onViewClick(View view) {
        // Load-more, so the answer is appended to the list.
        adapter.getPageBean().setRefresh(false);
        recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
        presenter.getNewsListDataRequest(0, pageIndex, -1, uid);
    }

    @Override
    public void returnNewsListData(List<RPNewsItem> list) {
        // Counted before the list is looked at, so an empty page still moves pageIndex on. After
        // pages 0 and 1 it is 2; a refresh resets it to 0, and its answer sets 1.
        pageIndex++;
        if (adapter.getPageBean().isRefresh()) {
            recyclerView.setRefreshing(false);
            adapter.setAll(list);
        } else if (list.size() > 0) {
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
            adapter.addAll(list);
        } else {
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
        }
    }

    @Override
    public void returnNewsAdsList(List<RPNewsItem> list) {
        // Ads are appended after whatever the list holds, for refresh and load-more alike.
        adapter.addAll(list);
    }

    @Override
    public void scrolltoTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void showLoading(String msg) {
        // The full-screen loading tip appears only when a refresh has nothing on screen. Otherwise
        // the swipe indicator or the footer shows progress.
        if (adapter.getPageBean().isRefresh() && adapter.size() <= 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    @Override
    public void stopLoading() {
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(String msg) {
        // A refresh error shows the error tip only over an empty list and always stops the
        // spinner. A load-more error goes to the footer.
        if (adapter.getPageBean().isRefresh()) {
            if (adapter.size() <= 0) {
                loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
                loadingTip.setTips(getString(R.string.net_error));
            }
            recyclerView.setRefreshing(false);
        } else {
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
