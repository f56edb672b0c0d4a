/*
 * Supplies the user's channel list as an observable. On subscription it reads the list stored
 * under CHANNEL_MINE. When nothing is stored, it falls back to the static channel table and stores
 * that table. It then emits the list once and completes. The RxSchedulers io_main transformer is
 * applied before the observable is returned.
 */
package com.lordarex.libnews.model;

import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libnews.base.NewsChannelTableManager;
import com.lordarex.libnews.baserx.RxSchedulers;
import com.lordarex.libnews.contract.NewsMainContract;
import com.lordarex.libnews.response.RPChannel;
import com.lordarex.libnews.util.SdkStore;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class NewsMainModel implements NewsMainContract.Model {

  @Override
  public Observable<List<RPChannel>> lodeMineNewsChannels() {
    Observable<List<RPChannel>> observable = Observable.create(new Observable.OnSubscribe<List<RPChannel>>() {
      @Override
      public void call(Subscriber<? super List<RPChannel>> subscriber) {
        // The cast requires whatever is stored under this key to be an ArrayList of channels.
        ArrayList<RPChannel> mineChannels = (ArrayList<RPChannel>) SdkStore.getInstance(ImageLoader.getAppContext()).get("CHANNEL_MINE");
        if (mineChannels == null) {
          // Nothing cached yet: use the built-in channel table and cache it
          mineChannels = (ArrayList<RPChannel>) NewsChannelTableManager.loadNewsChannelsStatic();
          SdkStore.getInstance(ImageLoader.getAppContext()).put("CHANNEL_MINE",
                  mineChannels);
        }
        subscriber.onNext(mineChannels);
        subscriber.onCompleted();
      }
    }).compose(RxSchedulers.<List<RPChannel>>io_main());
    return observable;
  }


}
