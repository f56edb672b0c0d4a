/*
 * Parses a successful response whose JSON holds an object "data" with an array "rows", builds one
 * AppInfo per row, and hands the whole list to the CampaignListCallback given at construction. A
 * null body, a missing "data" object, or an absent or empty "rows" array ends the call with no
 * callback at all, and a JSON parse error is only printed.
 */
package com.drabevia.sdk.mdsdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drabevia.sdk.mdsdk.model.AppInfo;

final class AppInfoListCallback extends AsyncResultDispatcher {

    /**
     * Receives the parsed list; set once in the constructor and never replaced.
     */
    private CampaignListCallback listener;

    AppInfoListCallback(AsoManager asoManager, CampaignListCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailed() {}

    @Override
    public final void onSucceeded(HttpResponse2 response) {
        try {
            String res = response.getBody();

            if (res == null) {
                return;
            }

            JSONObject root = new JSONObject(res);
            JSONObject data = root.optJSONObject("data");

            if (data == null) return;

            JSONArray rows = data.optJSONArray("rows");
            // Only a non-empty array reaches the listener, so zero rows produce no notification.
            if (rows != null && rows.length() > 0) {
                List<AppInfo> list = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    AppInfo info = new AppInfo();
                    // Each element must be a JSON object; any other element type makes this cast
                    // throw ClassCastException, which the JSONException handler below does not
                    // catch.
                    JSONObject obj = (JSONObject) rows.get(i);
                    // The opt getters fill missing keys with 0 or "" instead of failing, so a
                    // sparse row still yields an AppInfo.
                    info.setId(obj.optInt("id"));
                    info.setName(obj.optString("name"));
                    info.setPackageName(obj.optString("package_name"));
                    info.setBrief(obj.optString("brief"));
                    info.setImg(obj.optString("img"));
                    info.setDownload(obj.optString("download"));
                    info.setImgSize(obj.optString("imgsize"));
                    info.setTotal(obj.optString("total"));
                    info.setDetail(obj.optString("detail"));
                    info.setDetailUi(obj.optString("detailui"));
                    list.add(info);
                }

                this.listener.onLoaded(list);
            }

        } catch (JSONException np) {
            np.printStackTrace();
        }
    }
}
