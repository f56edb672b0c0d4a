/*
 * Parses one page of the task list into TaskInfo objects for an AdListCallback, storing a second
 * copy of each entry in AdManager's id and package maps. listType 1 reads a flat data array and
 * filters out installed, not-yet-downloaded packages; any other value reads time groups. When the
 * body's code is "401", it calls the owner's fetchUserInfo with a retry callback that, on success,
 * requests this same page again from the fields kept here. A failed request, an empty body or a
 * parse error all end in listener.onStart().
 */
package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.drabevia.sdk.mdsdk.market.MarketDialog;
import com.drabevia.sdk.mdsdk.model.TaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试玩列表回调
 */
final class OfferListPageCallback extends AsyncResultDispatcher {

    /**
     * @param origin   发起请求的 AsoManager，收到 401 时用于重新获取
     * @param listener 列表回调
     * @param activity 上下文
     */
    OfferListPageCallback(AsoManager origin, final AdListCallback listener, Activity activity, int listType, int page, int limit) {
        // All six values are kept because RetryCallback and RetryCallbackB read them to repeat the
        // request.
        this.owner = origin;
        this.listener = listener;
        this.activity = activity;
        this.listType = listType;
        this.page = page;
        this.limit = limit;
    }

    /**
     * 请求失败
     */
    @Override
    public final void onFailed() {
        // A failed request is reported as onStart and starts no re-login; only a 401 inside a
        // received body does that.
        listener.onStart();
    }

    /**
     * The owner receives the fetchUserInfo call on a 401 and the repeated fetchTaskPageFiltered
     * call from the retry callbacks.
     */
    final AsoManager owner;
    final AdListCallback listener;
    final Activity activity;
    /**
     * 为 1 时按单层列表解析，否则按时间分组解析
     */
    final int listType;
    /**
     * page and limit are not used while parsing; they only travel to the retry request.
     */
    final int page;
    final int limit;
    /**
     * 解析任务列表
     */
    @Override
    public final void onSucceeded(final HttpResponse2 resp) {
        // An empty or null body goes to onStart without any 401 check.
        String result = resp.getBody();
        if (TextUtils.isEmpty(result)) {
            listener.onStart();
        } else {
            List<TaskInfo> mList = new ArrayList<>();
            // These maps only gain keys below; an id or package already present keeps its earlier
            // value.
            Map<String, TaskInfo> mDataList = AdManager.getInstance(activity).getAdDataMap();
            Map<String, String> mExtraList = AdManager.getInstance(activity).getExtraMap();
            if (listType == 1) {
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.optString("code");
                    // In the flat format a 401 skips parsing entirely, so mList stays empty and
                    // onFinished is called right after the re-login starts.
                    if ("401".equals(code)) {
                        // 假如是登录状态过期的话，在尝试重新登录一遍
                        owner.fetchUserInfo(activity, new RetryCallback(this));
                    } else {
                        // getJSONArray throws JSONException when data is missing or not an array,
                        // which the catch reports as onStart.
                        JSONArray array = json.getJSONArray("data");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = (JSONObject) array.get(i);
                                if (object != null) {
                                    TaskInfo taskInfo = new TaskInfo();
                                    TaskInfo taskInfo1 = new TaskInfo();
                                    taskInfo.setActivities(object.optString("activities"));
                                    taskInfo1.setActivities(object.optString("activities"));
                                    taskInfo.setName(object.optString("name"));
                                    taskInfo1.setName(object.optString("name"));
                                    taskInfo.setDuration(object.optInt("duration"));
                                    taskInfo1.setDuration(object.optInt("duration"));
                                    taskInfo.setSignDuration((object.optInt("sign_duration")));
                                    taskInfo1.setSignDuration((object.optInt("sign_duration")));
                                    // Fields with a fallback give 0 when missing; uprice and
                                    // usign_price_total below use optDouble without one and so
                                    // become NaN.
                                    taskInfo.setExchange(object.optDouble("exchange", 0));
                                    taskInfo1.setExchange(object.optDouble("exchange", 0));
                                    taskInfo.setExdw(object.optString("exdw"));
                                    taskInfo1.setExdw(object.optString("exdw"));
                                    taskInfo.setSignPriceTotalExdw(object.optString("sign_price_total_exdw"));
                                    taskInfo1.setSignPriceTotalExdw(object.optString("sign_price_total_exdw"));
                                    taskInfo.setUpriceAll(object.optDouble("uprice_all", 0));
                                    taskInfo1.setUpriceAll(object.optDouble("uprice_all", 0));
                                    taskInfo.setPrice(object.optString("price"));
                                    taskInfo1.setPrice(object.optString("price"));
                                    taskInfo.setPriceAllExdw(object.optString("price_all_exdw", ""));
                                    taskInfo1.setPriceAllExdw(object.optString("price_all_exdw", ""));
                                    // downloaded defaults to 0, is stored only on the map copy,
                                    // and decides the installed-package filter.
                                    int downloaded = object.optInt("downloaded", 0);
                                    taskInfo.setDownloaded(downloaded);
                                    // A missing id reads as an empty string; such an entry can
                                    // still be listed but is never stored in the id map.
                                    String id = object.optString("id");
                                    taskInfo.setId(id);
                                    taskInfo1.setId(id);
                                    taskInfo.setDescription(object.optString("description"));
                                    taskInfo1.setDescription(object.optString("description"));
                                    taskInfo.setFrom(object.optString("from"));
                                    taskInfo1.setFrom(object.optString("from"));
                                    taskInfo.setSignDescription(object.optString("sign_description"));
                                    taskInfo1.setSignDescription(object.optString("sign_description"));
                                    taskInfo.setSignPrice(object.optString("sign_price"));
                                    taskInfo1.setSignPrice(object.optString("sign_price"));
                                    taskInfo.setLogo(object.optString("logo"));
                                    taskInfo1.setLogo(object.optString("logo"));
                                    // In this format the download link goes only to the map copy.
                                    taskInfo.setDownloadLink(object.optString("download_link"));
                                    taskInfo.setSize(object.optString("size"));
                                    taskInfo1.setSize(object.optString("size"));
                                    // package_name defaults to an empty string, which keeps the
                                    // entry out of the package map.
                                    String pkg = object.optString("package_name", "");
                                    taskInfo.setPackageName(pkg);
                                    taskInfo1.setPackageName(pkg);
                                    taskInfo.setUprice(object.optDouble("uprice"));
                                    taskInfo1.setUprice(object.optDouble("uprice"));
                                    taskInfo.setUsignPriceTotal(object.optDouble("usign_price_total"));
                                    taskInfo1.setUsignPriceTotal(object.optDouble("usign_price_total"));
                                    // Example: downloaded 0 with the package installed drops the
                                    // entry from list and maps; downloaded 1 keeps it regardless
                                    // of installation.
                                    if (downloaded == 0 && MarketDialog.isPackageInstalled(activity, pkg)) {
                                        // do nothing
                                    } else {
                                        // The list copy is added before the id check, so two
                                        // entries with the same id are both listed while the map
                                        // holds the first.
                                        mList.add(taskInfo1);
                                        if (id != null && !id.equals("") && !mDataList.containsKey(id)) {
                                            mDataList.put(id, taskInfo);
                                            // The package link is set only alongside a newly
                                            // stored id and never overwrites an existing package
                                            // entry.
                                            if (pkg != null && !pkg.equals("") && !mExtraList.containsKey(pkg)) {
                                                mExtraList.put(pkg, id);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Whether the list is empty after filtering, after a 401 or from an empty data
                    // array, the listener gets onFinished.
                    if (mList.size() > 0) {
                        listener.onLoaded(mList);
                    } else {
                        listener.onFinished();
                    }
                } catch (JSONException e) {
                    // Map entries written before the exception remain; the partial list is
                    // dropped.
                    listener.onStart();
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    // In the grouped format a 401 starts the re-login but parsing continues, so
                    // this body's entries are still delivered, and a successful re-login then
                    // requests the page again.
                    String code = json.optString("code");
                    if ("401".equals(code)) {
                        owner.fetchUserInfo(activity, new RetryCallbackB(this));
                    }
                    // A missing or non-array data gives null, which skips straight to delivery.
                    JSONArray array = json.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = (JSONObject) array.get(i);
                            // Each group's time string is copied onto its entries; when absent it
                            // becomes an empty string.
                            String time = obj.optString("time");
                            // arr is null when a group has no data array; such a group is
                            // skipped.
                            JSONArray arr = obj.optJSONArray("data");
                            for (int j = 0; arr != null && j < arr.length(); j++) {
                                // Items that are not objects give null and are skipped.
                                JSONObject object = arr.optJSONObject(j);
                                if (object != null) {
                                    TaskInfo taskInfo = new TaskInfo();
                                    TaskInfo taskInfo1 = new TaskInfo();
                                    taskInfo.setActivities(object.optString("activities"));
                                    taskInfo1.setActivities(object.optString("activities"));
                                    taskInfo.setName(object.optString("name"));
                                    taskInfo1.setName(object.optString("name"));
                                    // optLong yields 0 for a missing valid_timestamp; uprice, read
                                    // without a fallback, yields NaN when missing.
                                    taskInfo.setValidTimestamp(object.optLong("valid_timestamp"));
                                    taskInfo1.setValidTimestamp(object.optLong("valid_timestamp"));
                                    String id = object.optString("id");
                                    taskInfo.setFrom(object.optString("from"));
                                    taskInfo1.setFrom(object.optString("from"));
                                    taskInfo.setUprice(object.optDouble("uprice"));
                                    taskInfo1.setUprice(object.optDouble("uprice"));
                                    taskInfo.setExchange(object.optDouble("exchange", 0));
                                    taskInfo1.setExchange(object.optDouble("exchange", 0));
                                    taskInfo.setExdw(object.optString("exdw"));
                                    taskInfo1.setExdw(object.optString("exdw"));
                                    taskInfo.setSignPriceTotalExdw(obj.optString("sign_price_total_exdw"));
                                    taskInfo1.setSignPriceTotalExdw(obj.optString("sign_price_total_exdw"));
                                    taskInfo.setUpriceAll(object.optDouble("uprice_all", 0));
                                    taskInfo1.setUpriceAll(object.optDouble("uprice_all", 0));
                                    // 分组内第一项额外记录分组时间
                                    if (j == 0) {
                                        // For a group with time T and entries A then B: the listed
                                        // copy of A gets time and groupTime T, of B only time T;
                                        // the map copy of A gets both, of B only groupTime T.
                                        taskInfo.setTime(time);
                                        taskInfo1.setGroupTime(time);
                                    }
                                    taskInfo.setGroupTime(time);
                                    taskInfo1.setTime(time);
                                    taskInfo.setId(id);
                                    taskInfo1.setId(id);
                                    taskInfo.setSize(object.optString("size"));
                                    taskInfo1.setSize(object.optString("size"));
                                    taskInfo.setDescription(object.optString("description"));
                                    taskInfo1.setDescription(object.optString("description"));
                                    taskInfo.setLogo(object.optString("logo"));
                                    taskInfo1.setLogo(object.optString("logo"));
                                    taskInfo.setPrice(object.optString("price"));
                                    taskInfo1.setPrice(object.optString("price"));
                                    // duration, downloaded and sign_activities go only to the map
                                    // copy; download_link goes to both.
                                    taskInfo.setDuration(object.optInt("duration"));
                                    taskInfo.setSignDuration((object.optInt("sign_duration")));
                                    taskInfo1.setSignDuration((object.optInt("sign_duration")));
                                    taskInfo.setDownloaded(object.optInt("downloaded"));
                                    taskInfo.setSignDescription(object.optString("sign_description"));
                                    taskInfo1.setSignDescription(object.optString("sign_description"));
                                    taskInfo.setSignActivities(object.optString("sign_activities"));
                                    taskInfo.setDownloadLink(object.optString("download_link"));
                                    taskInfo1.setDownloadLink(object.optString("download_link"));
                                    // Read without a fallback, a missing package_name still reads
                                    // as an empty string.
                                    String pkg = object.optString("package_name");
                                    taskInfo.setPackageName(pkg);
                                    taskInfo1.setPackageName(pkg);
                                    // No installed-package filter applies in this format, so every
                                    // object entry is listed.
                                    mList.add(taskInfo1);

                                    // The first copy per id and the first id per package win, as
                                    // in the flat format.
                                    if (id != null && !id.equals("") && !mDataList.containsKey(id)) {
                                        mDataList.put(id, taskInfo);
                                        if (pkg != null && !pkg.equals("") && !mExtraList.containsKey(pkg)) {
                                            mExtraList.put(pkg, id);
                                        }
                                    }
                                }

                            }
                        }
                    }
                    if (mList.size() < 0) {
                        listener.onStart();
                    } else {
                        listener.onLoaded(mList);
                    }
                } catch (JSONException e) {
                    // A parse error is reported to the listener as a failure.
                    listener.onStart();
                    e.printStackTrace();
                }
            }
        }
    }

}
