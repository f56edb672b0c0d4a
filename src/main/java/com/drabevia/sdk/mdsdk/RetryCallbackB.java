/*
 * Used by the grouped-list path of OfferListPageCallback on a 401; after a successful re-login it
 * requests the same page again through fetchTaskPageFiltered with the parent's stored parameters.
 */
package com.drabevia.sdk.mdsdk;

/**
 * 重新获取用户信息成功后，再次请求列表
 */
final class RetryCallbackB implements ResultCallback {

    private OfferListPageCallback parent;


    RetryCallbackB(OfferListPageCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void onSuccess(String json) {
        // 再尝试重新去获取应用列表
        parent.owner.fetchTaskPageFiltered(parent.activity, parent.listener, parent.listType, parent.page, parent.limit);
    }

    @Override
    public final void onFailure(String code) {

    }
}
