package com.drabevia.sdk.mdsdk;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 通信框架异步回调包装，将结果回调到创建时所在线程
 */
public abstract class AsyncResultDispatcher implements ResponseListener {
    private Handler handler;

    public AsyncResultDispatcher() {
        if (Looper.myLooper() != null) {
            handler = new DispatchHandler(this);
        }
    }

    public abstract void onFailed();

    public abstract void onSucceeded(HttpResponse2 response);

    private Message createMessage(int type, Object data) {
        Message msg = null;
        if (handler != null) {
            msg = handler.obtainMessage(type, data);
        } else {
            msg = new Message();
            msg.what = type;
            msg.obj = data;
        }
        return msg;
    }

    private void postMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            dispatchMessage(msg);
        }
    }

    protected final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Object[] objs = (Object[]) msg.obj;
                onSucceeded((HttpResponse2) objs[1]);
                break;
            case 1:
                objs = (Object[]) msg.obj;
                int code = (int) objs[0];
                onFailed();
                break;
        }
    }

    @Override
    public final void onError(Exception e) {
        if (Build.VERSION.SDK_INT >= 3) {
            postMessage(this.createMessage(1, new Object[]{Integer.valueOf(0), e}));
        } else {
            postMessage(this.createMessage(1, new Object[]{Integer.valueOf(0)}));
        }
    }

    @Override
    public final void onSuccess(HttpResponse2 response) {
        if (Build.VERSION.SDK_INT >= 3) {
            postMessage(this.createMessage(0, new Object[]{null, response}));
        } else {
            postMessage(this.createMessage(0, new Object[]{null}));
        }
    }
}
