package com.drabevia.sdk.mdsdk;

import android.text.TextUtils;

final class UserIdCallback implements ResultCallback {
    private AdManager session;

    UserIdCallback(AdManager manager) {
        session = manager;
    }

    @Override
    public final void onComplete() {
        session.initialized = false;
    }

    @Override
    public final void onSuccess(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            session.extraParams = userId;
        }
        session.initialized = !TextUtils.isEmpty(userId);
    }

    @Override
    public final void onFailure(String message) {
    }
}
