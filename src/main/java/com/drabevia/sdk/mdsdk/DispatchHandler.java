package com.drabevia.sdk.mdsdk;

import android.os.Handler;
import android.os.Message;

final class DispatchHandler extends Handler {
    private AsyncResultDispatcher dispatcher;

    DispatchHandler(AsyncResultDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void handleMessage(Message msg) {
        dispatcher.dispatchMessage(msg);
    }
}
