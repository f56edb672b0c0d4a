package com.drabevia.sdk.mdsdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drabevia.sdk.mdsdk.model.TaskInfo;

/**
 * Parses the task list and builds each task twice. The full copy goes into the pending map by id,
 * and the listener gets the other copy.
 */
final class TaskListCallback extends AsyncResultDispatcher {
    private AdListCallback listener;
    private Activity activity;

    TaskListCallback(AsoManager asoManager, AdListCallback listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onFailed() { this.listener.onStart(); }

    @Override
    public final void onSucceeded(HttpResponse2 response) {
        try {
            String json = response.getBody();
            // A null body, a missing "data" array or a JSON error calls onStart. An empty array
            // calls onLoaded with an empty list.
            if (json == null) {
                this.listener.onStart();
                return;
            }

            JSONObject root = new JSONObject(json);
            JSONArray data = root.optJSONArray("data");

            if (data == null) {
                this.listener.onStart();
                return;
            }

            List<TaskInfo> tasks = new ArrayList<>();

            for (int i = 0; i < data.length(); i++) {
                JSONObject taskObj = (JSONObject) data.get(i);
                if (taskObj == null) continue;

                TaskInfo task = new TaskInfo();
                TaskInfo duplicate = new TaskInfo();
                task.setName(taskObj.optString("name"));
                task.setDescription(taskObj.optString("description"));
                task.setGuide(taskObj.optString("guide"));
                task.setLogo(taskObj.optString("logo"));
                task.setExdw(taskObj.optString("exdw"));

                // Read from the root, not the row, so every task gets the same value.
                task.setSignPriceTotalExdw(root.optString("sign_price_total_exdw"));
                duplicate.setSignPriceTotalExdw(root.optString("sign_price_total_exdw"));

                task.setType(taskObj.optString("type"));
                task.setJumpType(taskObj.optInt("jumptype", 0));
                duplicate.setJumpType(taskObj.optInt("jumptype", 0));
                task.setPrice(taskObj.optString("price"));
                duplicate.setPrice(taskObj.optString("price"));
                duplicate.setName(taskObj.optString("name"));
                duplicate.setDescription(taskObj.optString("description"));
                duplicate.setGuide(taskObj.optString("guide"));
                duplicate.setLogo(taskObj.optString("logo"));
                duplicate.setExdw(taskObj.optString("exdw"));

                duplicate.setType(taskObj.optString("type"));
                String applinkId = taskObj.optString("appId");
                task.setMyCode(taskObj.optString("mycode"));
                duplicate.setMyCode(taskObj.optString("mycode"));
                task.setTargetId(taskObj.optString("targetid"));
                duplicate.setTargetId(taskObj.optString("targetid"));
                task.setAppId(applinkId);
                duplicate.setAppId(applinkId);
                // miniProgramId and jumpurl are set only on the stored copy, not on the one the
                // listener sees.
                task.setMiniProgramId(taskObj.optString("miniProgramId"));

                task.setJumpUrl(taskObj.optString("jumpurl"));
                // Read as an int, so a missing id becomes "0". A repeated id overwrites the
                // earlier map entry.
                String taskId = taskObj.optInt("id") + "";
                task.setId(taskId);
                duplicate.setId(taskId);

                // optDouble gives NaN when uprice is missing.
                task.setUprice(taskObj.optDouble("uprice"));
                duplicate.setUprice(taskObj.optDouble("uprice"));

                // 任务id和任务信息的绑定
                AdManager.getInstance(this.activity).getPendingAds().put(taskId, task);

                tasks.add(duplicate);
            }

            this.listener.onLoaded(tasks);

        } catch (JSONException np) {
            np.printStackTrace();
            this.listener.onStart();
        }
    }
}
