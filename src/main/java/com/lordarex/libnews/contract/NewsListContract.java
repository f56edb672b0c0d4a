/*
 * Declares the three roles of a news list screen in a model-view-presenter split. The presenter
 * issues paged news requests, ad requests and an ad failure hook. The model supplies news items
 * for a channel and page as an RxJava Observable. The view receives news and ad item lists and can
 * be told to scroll back to the top.
 */
package com.lordarex.libnews.contract;

import com.lordarex.libnews.base.BaseModel;
import com.lordarex.libnews.base.BaseView;
import com.lordarex.libnews.base.MartianBasePresenter;
import com.lordarex.libnews.response.RPNewsItem;

import rx.Observable;

import java.util.List;

/**
 * des:新闻列表契约
 */
public interface NewsListContract {
    abstract class Presenter extends MartianBasePresenter<View, Model> {
        public abstract void getNewsListDataRequest(int channel, int pageNum, int pageSize, long isRefresh);

        public abstract void getAdsListDataRequest(int pageNum, boolean isRefresh);

        public abstract void onAdsRequestFailed(int pageNum, boolean isRefresh);
    }

    interface Model extends BaseModel {
        Observable<List<RPNewsItem>> getNewsListData(int channel, int pageNum);
    }

    interface View extends BaseView {
        void returnNewsListData(List<RPNewsItem> newsItemList);

        void returnNewsAdsList(List<RPNewsItem> newsItemList);

        /**
         * 滚动到顶部
         */
        public void scrolltoTop();
    }
}
