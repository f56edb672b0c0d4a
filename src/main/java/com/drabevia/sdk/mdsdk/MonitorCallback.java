/*
 * Handles the reply to a request made for a ForegroundMonitor: it reports each outcome through a
 * MonitorReporter task on ThreadPool and passes success or failure on to an optional
 * MessageCallback. onSuccess parses the JSON reply and runs the success or failure branch on the
 * main thread, while onComplete reports a cancel and shows a toast.
 */
package com.drabevia.sdk.mdsdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import com.drabevia.sdk.mdsdk.http.AppPrefs;

final class MonitorCallback implements ResultCallback {
    private ForegroundMonitor monitor;
    private MessageCallback callback;
    private String packageName;
    private AppPrefs taskInfo;


    MonitorCallback(ForegroundMonitor monitor, String pkgName, AppPrefs taskInfo, MessageCallback callback) {
        this.monitor = monitor;
        this.packageName = pkgName;
        this.taskInfo = taskInfo;
        this.callback = callback;
    }

    @Override
    public final void onComplete() {
        // Reports the request as cancelled with the fixed reason "onFailure" before the toast;
        // unlike onSuccess, this path never calls the MessageCallback.
        ThreadPool.execute(new MonitorReporter(this.monitor.context, this.packageName, Constants.ACTION_CANCEL, "onFailure", this.taskInfo.getPackageName()));
        String txt = "网络异常，请稍后查看";
        AppPrefs.showToast(this.monitor.context, txt);
    }

    @Override
    public final void onSuccess(String data) {

        try {
            // A null reply is dropped with no report and no callback call.
            if (data == null) return;

            JSONObject root = new JSONObject(data);
            String reslog = "" + root;
            // optInt returns 0 when "code" is missing, so a reply without it takes the failure
            // branch; only code 1 counts as success.
            int code = root.optInt("code");
            String msg = root.optString("msg", "");

            // The callbacks show toasts, so they run on the main thread, not on this pool worker.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (code == 1) {
                        ThreadPool.execute(new MonitorReporter(monitor.context, packageName, Constants.ACTION_SEARCH, taskInfo.getFrom(), taskInfo.getPackageName()));
                        if (callback != null) {
                            callback.onSuccess(monitor.str);
                        }
                    } else {
                        ThreadPool.execute(new MonitorReporter(monitor.context, packageName, Constants.ACTION_CANCEL, msg, taskInfo.getFrom(), taskInfo.getPackageName()));
                        if (callback != null) {
                            callback.onFailure(CryptoKeys.getKeyPartC());
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // A parse error, such as a non-JSON reply, is reported as a cancel carrying the
            // exception text, and the MessageCallback is not called.
            ThreadPool.execute(new MonitorReporter(this.monitor.context, this.packageName, Constants.ACTION_CANCEL, "" + e.toString(), this.taskInfo.getPackageName()));
        }
    }

    @Override
    public final void onFailure(String s) {}

}
