/*
 * Implements the video-list model contract, with getVideosListData returning null for every
 * channel and page, so it yields no observable.
 */
package com.lordarex.libnews.model;

import com.lordarex.libnews.contract.VideosListContract;
import com.lordarex.libnews.response.video.Kan360Video;

import rx.Observable;

import java.util.List;

public class VideosListModel implements VideosListContract.Model {

  @Override
  public Observable<List<Kan360Video>> getVideosListData(String videoChannel, int page) {
    return null;
  }

}
