/*
 * Shows a paged news list for one channel and feeds it from a presenter that calls back into the
 * list, ad and loading methods below. onCreateView builds the presenter and model, reads the user
 * id, binds them, and then initView wires the adapter and sends the first request. The page and
 * seed fields and the adapter's page-bean refresh flag are shared state: a refresh sets the flag,
 * resets the page and bumps the seed, while load-more clears the flag and asks for the current
 * page. Each callback reads that flag to choose between replacing the list and appending to it,
 * and between the full-screen tip and the footer.
 */
package com.lordarex.hbnews.libnews.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.receiver.OnAppTaskActionListener;
import com.lordarex.apptask.util.AdsUtils;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.libnews.activity.NewsWebViewActivity;
import com.lordarex.hbnews.utils.ActivityUtils;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libnews.adapter.MartianNewListAdapter;
import com.lordarex.libnews.animation.ScaleInAnimation;
import com.lordarex.libnews.baserx.RxManager;
import com.lordarex.libnews.contract.NewsListContract;
import com.lordarex.libnews.fragment.MartianBaseFragment;
import com.lordarex.libnews.listener.OnLoadMoreListener;
import com.lordarex.libnews.listener.OnNewsItemClickListener;
import com.lordarex.libnews.listener.OnRefreshListener;
import com.lordarex.libnews.model.NewsListModel;
import com.lordarex.libnews.presenter.NewsListPresenter;
import com.lordarex.libnews.response.RPNewsItem;
import com.lordarex.libnews.ui.IRecyclerView;
import com.lordarex.libnews.utils.TUtil;
import com.lordarex.libnews.widget.LoadMoreFooterView;
import com.lordarex.libnews.widget.LoadingTip;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NewsFragment extends MartianBaseFragment<NewsListPresenter, NewsListModel> implements NewsListContract.View,
        OnRefreshListener, OnLoadMoreListener {

    /**
     * Backing list given to the adapter; it is cleared before the adapter is built, so each new
     * view starts empty.
     */
    private List<RPNewsItem> datas = new ArrayList<RPNewsItem>();

    private MartianNewListAdapter newListAdapter;

    private int channelId;

    /**
     * Index of the next page to request: reset to 0 on a first load or refresh, and advanced by
     * one for each non-null list result.
     */
    private int page = 0;

    /**
     * Starts at a random value from 0 to 9999 and is raised by one before each fresh load, while
     * load-more reuses it, so every page of one pass is requested with the same seed.
     */
    private int seed = new Random().nextInt(10000);

    /**
     * Stays -1 unless a user is logged in when the view is created.
     */
    private Long uid = -1L;

    private LoadingTip loadedTip;

    private IRecyclerView irc;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(getLayoutResource(), container, false);

        irc = (IRecyclerView) rootView.findViewById(R.id.irc);

        loadedTip = (LoadingTip) rootView.findViewById(R.id.loadedTip);

        // The presenter and model are built from the class's type arguments at index 0 and 1, and
        // must exist before initPresenter and initView, which both use mPresenter.
        mRxManager = new RxManager();
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null) {
            mPresenter.mContext = this.getActivity();
        }

        // The user id is read only here, so a login after the view is created is not seen until
        // the view is rebuilt.
        if (MartianConfigSingleton.getWXInstance().isLogin()) {
            uid = MartianConfigSingleton.getWXInstance().rpUserMgr.getUser().getUid();
        }
        initPresenter();
        initView();

        return rootView;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.martian_fragment_news;
    }

    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    protected void initView() {
        // Without arguments, channelId keeps its default of 0.
        if (getArguments() != null) {
            channelId = getArguments().getInt("CHANNEL_ID");
        }

        irc.setLayoutManager(new LinearLayoutManager(getContext()));

        datas.clear();
        newListAdapter = new MartianNewListAdapter(getMartianActivity(), datas, channelId, new OnNewsItemClickListener() {
            @Override
            public void onItemClick(MartianActivity activity, final RPNewsItem item, boolean shouldHint, int channelId) {
                // isDC is the value performRPNewsItemClick returns for the item; only when it is
                // false does the click open the item's content URL in the web view.
                boolean isDC = ActivityUtils.performRPNewsItemClick(activity, item,
                        new OnAppTaskActionListener() {
                            @Override
                            public void onAppTaskDownload(AppTask task) {
                                // Shows a message naming the task once its download starts;
                                // getMartianActivity returns null when the host is not a
                                // MartianActivity.
                                getMartianActivity().showMsg("开始下载 " + task.name);
                            }

                            @Override
                            public void onAppTaskInstalled(AppTask task) {
                            }

                            @Override
                            public void onAppTaskActivated(AppTask task) {
                            }

                            @Override
                            public void onAppTaskClick(AppTask task) {
                            }
                        });

                if (!isDC) {
                    startNewsActivity(activity, item.getContentUrl(),
                            shouldHint, item.getNewsId(),
                            item.getUkey(), item.getTkey(), channelId);
                }
            }
        });

        newListAdapter.openLoadAnimation(new ScaleInAnimation());
        irc.setAdapter(newListAdapter);
        irc.setOnRefreshListener(this);
        irc.setOnLoadMoreListener(this);
        // Loads the first page only while the adapter is empty, resetting page and bumping seed
        // the same way a refresh does.
        if (newListAdapter.getSize() <= 0) {
            page = 0;
            seed++;
            mPresenter.getNewsListDataRequest(channelId, page, seed, uid);
        }
    }

    private void startNewsActivity(MartianActivity activity, String url, boolean shouldHint, String newsId,
                                   String ukey, String tkey, int channelId) {
        NewsWebViewActivity.startWebViewActivity(activity, url, shouldHint, newsId, ukey, tkey, channelId);
    }

    @Override
    public MartianActivity getMartianActivity() {
        Activity activity = getActivity();
        // Returns null when the fragment is detached or the host activity is not a
        // MartianActivity.
        if (activity != null && activity instanceof MartianActivity) {
            return (MartianActivity) activity;
        }
        return null;
    }

    @Override
    public void returnNewsListData(List<RPNewsItem> data) {
        // A null result changes nothing and does not advance the page. Otherwise the page
        // advances, even when a load-more returns an empty list and the footer switches to the end
        // state.
        if (data != null) {
            page++;
            if (newListAdapter.getPageBean().isRefresh()) {
                irc.setRefreshing(false);
                newListAdapter.replaceAll(data);
            } else {
                if (data.size() > 0) {
                    irc.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                    newListAdapter.addAll(data);
                } else {
                    irc.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        }
    }

    @Override
    public void returnNewsAdsList(List<RPNewsItem> data) {
        if (data != null) {
            for (RPNewsItem item : data) {
                AdsUtils.reportUrls(item.getExposeReportUrls());
            }
            List<RPNewsItem> mlist = newListAdapter.getAll();
            // Lists shorter than ten items get the ads appended at the end.
            if (mlist == null || mlist.size() < 10) {
                newListAdapter.addAll(data);
            } else {
                // Spread the ads over the last ten items of the list
                int position = data.isEmpty() ? 0 : 10 / data.size();
                int index = 0;
                for (RPNewsItem item : data) {
                    int pos = mlist.size() - (9 - index * position);
                    mlist.add(pos, item);
                    index++;
                }
                newListAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void loadGDTNativeAds() {
        loadGDTNative();
    }

    private void loadGDTNative() {
    }

    @Override
    public void scrolltoTop() {
        irc.smoothScrollToPosition(0);
    }

    /**
     * The adapter exists only after initView, so the null check covers an onStart without it;
     * otherwise rows rebind each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (newListAdapter != null) {
            newListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Setting the refresh flag makes returnNewsListData replace the list, and showLoading and
        // showErrorTip take their refresh branches.
        newListAdapter.getPageBean().setRefresh(true);
        page = 0;
        seed++;
        irc.setRefreshing(true);
        mPresenter.getNewsListDataRequest(channelId, page, seed, uid);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Requests the page that the last result already advanced to, reusing the current seed.
        newListAdapter.getPageBean().setRefresh(false);
        irc.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
        mPresenter.getNewsListDataRequest(channelId, page, seed, uid);
    }

    @Override
    public void showLoading(String title) {
        // The full-screen loading tip is shown only for a refresh of an empty list; load-more uses
        // the footer instead.
        if (newListAdapter.getPageBean().isRefresh()) {
            if (newListAdapter.getSize() <= 0) {
                loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
            }
        }
    }

    @Override
    public void stopLoading() {
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(String msg) {
        // On a refresh error, the spinner stops in every case and the error tip shows only over an
        // empty list; a load-more error shows only in the footer.
        if (newListAdapter.getPageBean().isRefresh()) {
            if (newListAdapter.getSize() <= 0) {
                loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
                loadedTip.setTips(getResources().getString(R.string.net_error));
            }
            irc.setRefreshing(false);
        } else {
            irc.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
        }
    }


}
