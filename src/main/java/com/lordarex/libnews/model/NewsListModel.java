/*
 * Implements the news-list model contract, with getNewsListData returning null for any page and
 * cache time.
 */
package com.lordarex.libnews.model;

import com.lordarex.libnews.contract.NewsListContract;
import com.lordarex.libnews.response.RPNewsItem;

import rx.Observable;

import java.util.List;

public class NewsListModel implements NewsListContract.Model {

  @Override
  public Observable<List<RPNewsItem>> getNewsListData(int page, int cacheTime) {
    return null;
  }

}
