/*
 * Declares the model-view-presenter roles for a video list screen. It is shaped like the news list
 * contract: the presenter takes a video channel, page, size and scroll string, and has ad request
 * and ad failure hooks. The view receives whole Kan360VideoList objects for both videos and ads,
 * and a scroll-to-top command.
 */
package com.lordarex.libnews.contract;

import com.lordarex.libnews.base.BaseModel;
import com.lordarex.libnews.base.BaseView;
import com.lordarex.libnews.base.MartianBasePresenter;
import com.lordarex.libnews.response.RPVideoChannel;
import com.lordarex.libnews.response.video.Kan360Video;
import com.lordarex.libnews.response.video.Kan360VideoList;

import rx.Observable;

import java.util.List;

/**
 * des:视频列表契约
 */
public interface VideosListContract {
    abstract class Presenter extends MartianBasePresenter<View, Model> {
        public abstract void getVideosListDataRequest(RPVideoChannel channel, int pageNum, int pageSize, String scroll);

        public abstract void getAdsListDataRequest(int pageNum, boolean isRefresh);

        public abstract void onAdsRequestFailed(int pageNum, boolean isRefresh);
    }

    interface Model extends BaseModel {
        /**
         * The model is keyed by a URL string and page number, not by the RPVideoChannel object
         * that the presenter request takes.
         */
        Observable<List<Kan360Video>> getVideosListData(String url, int pageNum);
    }

    interface View extends BaseView {
        void returnVideosListData(Kan360VideoList videoList);

        void returnAdsListData(Kan360VideoList videoList);

        /**
         * 滚动到顶部
         */
        public void scrolltoTop();
    }
}
