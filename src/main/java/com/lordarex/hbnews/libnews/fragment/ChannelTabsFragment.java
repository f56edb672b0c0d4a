/*
 * Builds a tab bar of video channels, with one paged list per channel, and picks where the
 * channels come from based on the configured video type. onCreateView reads the user id when
 * someone is logged in. fetchChannels then either requests channels over the network, falling back
 * to a built-in list on a null reply or an error, or takes a built-in list directly. setupChannels
 * turns the list into tab titles and child fragments. Tab selection is relayed over RxManager: the
 * first VIDEO_TAB_SELECTED event carrying TYPE_NONE marks the screen as shown and announces
 * channel 0, and after that each page change announces its position.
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

import com.elrolor.libsupport.StringUtils;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.application.MessageConstants;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.fragment.MartianFragment;
import com.lordarex.libnews.adapter.FragmentListPagerAdapter;
import com.lordarex.libnews.base.VideoChannelTableManager;
import com.lordarex.libnews.baserx.RxManager;
import com.lordarex.libnews.request.MartianGetVideoChannelsParams;
import com.lordarex.libnews.request2.VideoChannelsRequest;
import com.lordarex.libnews.response.RPVideoChannel;
import com.lordarex.libnews.response.RPVideoChannelList;
import com.lordarex.libnews.utils.TabLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ChannelTabsFragment extends MartianFragment{
  /**
   * Created in registerEvents. The page listener posts through it only after initialSelected is
   * set, and that flag is set inside this manager's own subscription.
   */
  public RxManager rxManager;
  private TabLayout tabLayout;
  private ViewPager viewPager;
  private FragmentListPagerAdapter pagerAdapter;
  private ProgressBar loadingBar;
  /**
   * -1 means no logged-in user; only a positive value is sent with the channel request.
   */
  private Long uid = -1l;
  /**
   * Stays false until the parent first reports TYPE_NONE on VIDEO_TAB_SELECTED, and until then
   * page changes post nothing.
   */
  private boolean initialSelected = false;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View rootView = inflater.inflate(getLayoutId(), null);

    tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
    viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
    viewPager.setOffscreenPageLimit(1);
    loadingBar = (ProgressBar)rootView.findViewById(R.id.channel_loading);

    if (MartianConfigSingleton.getInstance().isLoggedIn()) {
      uid = MartianConfigSingleton.getInstance().rpAuthManager.getUser().getUid();
    }

    // Loading starts before registerEvents, and no channel selection is posted before
    // initialSelected is set by that subscription.
    loadChannels();

    registerEvents();
    return rootView;
  }

  public void registerEvents(){
    rxManager = new RxManager();
    rxManager.on(MessageConstants.VIDEO_TAB_SELECTED, new Action1<Integer>() {
      @Override
      public void call(Integer data) {
        // Only the first such event counts, so channel 0 is announced once. That post is what lets
        // the first channel's list request its ads.
        if (data != null && data.intValue() == MessageConstants.TYPE_NONE && !initialSelected) {
          initialSelected = true;
          rxManager.post(MessageConstants.VIDEO_CHANNEL_TAB_SELECTED, 0);
        }
      }
    });
  }

  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();

  }

  public void loadChannels(){
    // check the setting and fetch the channels
    fetchChannels();
  }

  public void fetchChannels(){
    // Type 1 fetches from the network, types 2 and 3 use built-in lists, and any other value sets
    // up no channels.
    if (MartianConfigSingleton.getInstance().getVideoType() == 1) {
      VideoChannelsRequest channelsRequest = new VideoChannelsRequest() {
        @Override
        public void onDataReceived(RPVideoChannelList result) {
          handleChannels(result);
        }

        public void handleChannels(RPVideoChannelList result) {
          loadingBar.setVisibility(View.GONE);
          // A reply with no channel list falls back to the built-in channels, as the error
          // callback below does.
          if (result == null || result.getChannels() == null) {
            setupChannels(VideoChannelTableManager.loadVideoChannelsStatic());
          } else {
            setupChannels(result.getChannels());
          }
        }

        @Override
        public void onResultError(ErrorResult errorResult) {
          loadingBar.setVisibility(View.GONE);
          setupChannels(VideoChannelTableManager.loadVideoChannelsStatic());
        }

        @Override
        protected void showLoading(boolean isShow) {
          // Only shows the bar; the reply and error callbacks are what hide it.
          if (isShow) {
            loadingBar.setVisibility(View.VISIBLE);
          }
        }
      };

      // With uid -1 (no logged-in user) the request carries no uid.
      if (uid > 0) {
        channelsRequest.getParams().setUid(uid);
      }
      channelsRequest.executeParallel();
    } else if (MartianConfigSingleton.getInstance().getVideoType() == 2) {
      setupChannels(VideoChannelTableManager.loadXiguaVideoChannelsStatic());
    } else if (MartianConfigSingleton.getInstance().getVideoType() == 3) {
      setupChannels(VideoChannelTableManager.loadDongfangVideoChannelsStatic());
    }
  }

  public void setupChannels(final List<RPVideoChannel> channels) {
    // Replies can arrive after the host activity is gone or finishing; they are dropped here.
    if (getMartianActivity() == null || getMartianActivity().isFinishing()) {
      return;
    }
    // Views and the adapter are touched, so the work is posted to the UI thread and callers may
    // run on any thread.
    getMartianActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (channels != null) {
          // Titles and fragments are built in the same order, so tab i shows channel i.
          List<String> channelStrList = new ArrayList<>(channels.size());
          List<Fragment> fragments = new ArrayList<>(channels.size());
          for (int i = 0; i < channels.size(); i++) {
            channelStrList.add(channels.get(i).getChannelName());
            // A channel with no URL yields a null entry at its index, which keeps fragment
            // positions aligned with the titles.
            fragments.add(createChannelFragment(i, channels.get(i)));
          }
          // The adapter is created once and refilled through setData on later calls, then
          // reattached so the tabs are rebuilt.
          if (pagerAdapter == null) {
            pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments,
                channelStrList);
          } else {
            pagerAdapter.setData(getChildFragmentManager(),fragments, channelStrList);
          }

          viewPager.setAdapter(pagerAdapter);
          tabLayout.setupWithViewPager(viewPager);
          TabLayoutHelper.setup(tabLayout);
          bindPageListener();
        }
      }
    });
  }

  /**
   * Returns null for a null channel or an empty channel URL; otherwise the list fragment gets the
   * channel and its tab index.
   */
  protected VideoListFragment createChannelFragment(final int position, RPVideoChannel channel) {
    if (channel == null || StringUtils.isEmpty(channel.getChannelUrl())) {
      return null;
    }
    return VideoListFragment.newInstance(position, channel);
  }

  private void bindPageListener(){
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Page changes made before the first TYPE_NONE event are not announced.
        if (initialSelected) {
          rxManager.post(MessageConstants.VIDEO_CHANNEL_TAB_SELECTED, position);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  public void showLoading4(String msg) {
    loadingBar.setVisibility(View.VISIBLE);
  }


  public void hideLoading() {
    loadingBar.setVisibility(View.GONE);
  }


  public void hideLoading(String msg) {
    loadingBar.setVisibility(View.GONE);
  }

  public int getLayoutId() {
    return R.layout.martian_fragment_app_bar_video;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the subscriptions made in registerEvents when the view is destroyed.
    if (rxManager != null){
      rxManager.clear();
    }
  }
}
