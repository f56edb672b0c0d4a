package com.lordarex.libnews.base;

import android.content.Context;

import com.lordarex.libnews.baserx.RxManager;

/**
 * Base of the feed presenters: holds the view, the model and the screen's event subscriptions.
 */
public abstract class MartianBasePresenter<V, M> {
    public Context mContext;
    public V mView;
    public M mModel;
    public RxManager mRxManage = new RxManager();

    public void setVM(V view, M model) {
        this.mView = view;
        this.mModel = model;
        // Runs after view and model are set, so onStart may use both.
        onStart();
    }

    public void onStart() {
    }

    public void onDestroy() {
        // clear leaves mRxManage usable if setVM is called again.
        mRxManage.clear();
    }
}
