/*
 * Parses a task list from the JSON array "data" and keeps only tasks whose package_name is
 * installed on the device according to MarketDialog.isPackageInstalled. The listener gets onLoaded
 * with the filtered list, onFinished when the array is missing or empty or nothing passes the
 * filter, and onStart on a request failure or JSON error. A null body returns with no callback.
 */
package com.drabevia.sdk.mdsdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drabevia.sdk.mdsdk.model.TaskInfo;
import com.drabevia.sdk.mdsdk.market.MarketDialog;

final class InstalledTaskCallback extends AsyncResultDispatcher {
    private AdListCallback listener;
    private Activity activity;

    InstalledTaskCallback(AsoManager asoManager, AdListCallback listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onFailed() { this.listener.onStart(); }

    @Override
    public final void onSucceeded(HttpResponse2 response) {
        try {
            String json = response.getBody();
            if (json == null) return;

            JSONObject root = new JSONObject(json);
            JSONArray data = root.optJSONArray("data");

            if (data == null || data.length() <= 0) {
                this.listener.onFinished();
                return;
            } else {

                List<TaskInfo> result = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    // Each element must be a JSON object; other types make the cast throw
                    // ClassCastException, which is not caught here.
                    JSONObject taskObj = (JSONObject) data.get(i);
                    TaskInfo task = new TaskInfo();
                    task.setName(taskObj.optString("name"));
                    task.setDescription(taskObj.optString("description"));
                    task.setLogo(taskObj.optString("logo"));
                    task.setTaskLink(taskObj.optString("task_link"));
                    task.setPrice(taskObj.optString("price"));
                    task.setId(taskObj.optString("id"));

                    // The package name is used only for filtering and is not stored on the
                    // TaskInfo.
                    String pkgName = taskObj.optString("package_name");
                    if (MarketDialog.isPackageInstalled(this.activity, pkgName)) {
                        result.add(task);
                    }
                }

                // For example, three rows with one installed app give a one-element list; with
                // none installed the listener gets onFinished instead.
                if (!result.isEmpty()) {
                    this.listener.onLoaded(result);
                } else {
                    this.listener.onFinished();
                }
            }
        } catch (JSONException np) {
            np.printStackTrace();
            this.listener.onStart();
        }
    }
}
