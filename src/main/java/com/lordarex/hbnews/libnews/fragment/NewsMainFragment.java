/*
 * Builds the news home screen as tabs over a ViewPager, with one news list fragment per channel.
 * On view creation it asks the presenter for the user's channels, passing the logged-in id or -1.
 * returnMineNewsChannels then builds the tab titles and fragments, skips channels the config marks
 * as disabled, and installs the adapter and tab layout. Selecting a page asks that page's fragment
 * to request ads, and the presenter's loading and error callbacks show or hide the loading bar.
 */
package com.lordarex.hbnews.libnews.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libnews.adapter.FragmentListPagerAdapter;
import com.lordarex.libnews.baserx.RxManager;
import com.lordarex.libnews.contract.NewsMainContract;
import com.lordarex.libnews.fragment.BaseMartianFragment;
import com.lordarex.libnews.model.NewsMainModel;
import com.lordarex.libnews.presenter.NewsMainPresenter;
import com.lordarex.libnews.response.RPChannel;
import com.lordarex.libnews.util.TypeUtil;
import com.lordarex.libnews.utils.TabLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsMainFragment extends BaseMartianFragment<NewsMainPresenter, NewsMainModel> implements NewsMainContract.View {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentListPagerAdapter channelAdapter;
    private ProgressBar loadingBar;
    /**
     * Read once in onCreateView, and -1 when no one is logged in.
     */
    private Long uid = -1L;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(getLayoutId(), null);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Keeps one channel page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        loadingBar = (ProgressBar) view.findViewById(R.id.channel_loading);

        rxManager = new RxManager();
        presenter = TypeUtil.getInstance(this, 0);
        model = TypeUtil.getInstance(this, 1);
        if (presenter != null) {
            presenter.mContext = this.getActivity();
        }
        if (MartianConfigSingleton.getInstance().isLoggedIn()) {
            uid = MartianConfigSingleton.getInstance().rpAuthManager.getAuthInfo().getUid();
        }
        // The presenter must be attached before requestMineChannels, whose answer arrives in
        // returnMineNewsChannels.
        attachViewModel();
        requestMineChannels();
        return view;
    }

    /**
     * 请求数据
     */
    public void requestMineChannels() {
        // Nothing is requested if TypeUtil gave no presenter.
        if (presenter != null) {
            presenter.lodeMineChannelsRequest(uid);
        }
    }

    public void attachViewModel() {
        if (presenter != null) {
            presenter.setVM(this, model);
        }
    }

    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page the adapter holds is built by createChannelFragment as a
                // NewsListFragment, which is what this cast relies on.
                if (channelAdapter != null) {
                    NewsListFragment listFragment = (NewsListFragment) channelAdapter.getItem(position);
                    listFragment.requestAds();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showLoading(String title) {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * An error only hides the bar, and no message is shown.
     */
    @Override
    public void showErrorTip(String msg) {
        loadingBar.setVisibility(View.GONE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.martian_fragment_app_bar_news;
    }

    /**
     * 为每一个channel创建一个新闻流fragment
     *
     * @param channel  频道
     * @param position 频道位置，仅第一个fragment展示banner
     * @return 新闻流fragment
     */
    protected NewsListFragment createChannelFragment(RPChannel channel, int position) {
        NewsListFragment channelFragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("CHANNEL_ID", channel.getChannelId());
        // SHOW_ACTIVITIES is true only for the channel at index 0 of the received list.
        bundle.putBoolean("SHOW_ACTIVITIES", position == 0);
        channelFragment.setArguments(bundle);
        return channelFragment;
    }

    @Override
    public void returnMineNewsChannels(List<RPChannel> channels) {
        // The bar is hidden even when the host activity is gone.
        loadingBar.setVisibility(View.GONE);
        if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
            return;
        }
        if (channels != null) {
            //初始化fragment分页相关内容
            List<String> tabTitleList = new ArrayList<>();
            List<Fragment> tabFragmentList = new ArrayList<Fragment>();
            // Disabled channels are skipped, but the raw index i is still passed on. Example:
            // channels A (disabled), B and C give tabs B and C with positions 1 and 2, so no
            // fragment gets SHOW_ACTIVITIES true.
            for (int i = 0; i < channels.size(); i++) {
                if (MartianConfigSingleton.getInstance().isTencentNewsDisabled(channels.get(i).getChannelName())) {
                    continue;
                }
                tabTitleList.add(channels.get(i).getChannelName());
                tabFragmentList.add(createChannelFragment(channels.get(i), i));
            }
            // The first result creates the adapter, and later results replace its data through
            // setData.
            if (this.channelAdapter == null) {
                this.channelAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), tabFragmentList, tabTitleList);
            } else {
                this.channelAdapter.setData(getChildFragmentManager(), tabFragmentList, tabTitleList);
            }
            viewPager.setAdapter(this.channelAdapter);
            tabLayout.setupWithViewPager(viewPager);
            TabLayoutHelper.setup(tabLayout);
            addPageChangeListener();
        }
    }

}
