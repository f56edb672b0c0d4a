/*
 * Declares the model-view-presenter roles for loading news channels: the presenter exposes one
 * request method, the model returns the channels as an RxJava Observable, and the view receives
 * the resulting list through a single callback.
 */
package com.lordarex.libnews.contract;

import com.lordarex.libnews.base.BaseModel;
import com.lordarex.libnews.base.BaseView;
import com.lordarex.libnews.base.MartianBasePresenter;
import com.lordarex.libnews.response.RPChannel;

import rx.Observable;

import java.util.List;

/**
 * des:新闻频道列表契约
 */
public interface NewsMainContract {
    abstract class Presenter extends MartianBasePresenter<View, Model> {
        public abstract void lodeMineChannelsRequest(long isRefresh);
    }

    interface Model extends BaseModel {
        Observable<List<RPChannel>> lodeMineNewsChannels();
    }

    interface View extends BaseView {

        void returnMineNewsChannels(List<RPChannel> newsChannels);
    }
}
