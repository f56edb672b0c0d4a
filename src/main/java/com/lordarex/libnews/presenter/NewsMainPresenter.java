/*
 * Loads the channel list for a news main view and forwards later channel changes to it. onStart
 * listens for NEWS_CHANNEL_CHANGED events, and lodeMineChannelsRequest fetches channels from the
 * server. When the response is empty or the request fails, the static channel table is used
 * instead.
 */
package com.lordarex.libnews.presenter;

import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libnews.base.NewsChannelTableManager;
import com.lordarex.libnews.contract.NewsMainContract;
import com.lordarex.libnews.request2.ChannelsRequest;
import com.lordarex.libnews.response.RPChannel;
import com.lordarex.libnews.response.RPChannelList;

import rx.functions.Action1;

import java.util.List;

public class NewsMainPresenter extends NewsMainContract.Presenter {

  @Override
  public void onStart() {
    super.onStart();
    // Without an Rx manager no listener is registered; null change messages are ignored.
    if (mRxManage == null) return;
    mRxManage.on("NEWS_CHANNEL_CHANGED", new Action1<List<RPChannel>>() {
      @Override
      public void call(List<RPChannel> message) {
        if (message == null) {
          return;
        }
        mView.returnMineNewsChannels(message);
      }
    });
  }

  @Override
  public void lodeMineChannelsRequest(long preItemId) {
    ChannelsRequest channelsRequest = new ChannelsRequest() {

      @Override
      public void onDataReceived(RPChannelList data) {
        if(data == null || data.getChannels() == null){
          // Both a missing channel list and a request error fall back to the static table.
          mView.returnMineNewsChannels(NewsChannelTableManager.loadNewsChannelsStatic());
          return;
        }
        mView.returnMineNewsChannels(data.getChannels());
      }

      @Override
      public void onResultError(ErrorResult error) {
        mView.returnMineNewsChannels(NewsChannelTableManager.loadNewsChannelsStatic());
      }

      @Override
      protected void showLoading(boolean show) {
        if(show) mView.showLoading("请稍候...");
      }
    };
    // -1 means there is no previous item id, so no uid is sent.
    if(preItemId != -1){
      channelsRequest.getParams().setUid(preItemId);
    }
    channelsRequest.executeParallel();
  }
}
