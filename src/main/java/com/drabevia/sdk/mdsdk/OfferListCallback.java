/*
 * Turns a task-list response body into TaskInfo objects for an AdListCallback and records them in
 * the maps AdManager returns for this activity. Every entry is parsed into two TaskInfo instances:
 * one goes into the list passed to onLoaded, the other is stored by id in the ad-data map, with
 * its package name mapped back to that id in the extra map. listType picks the body shape, a flat
 * data array when 1, otherwise an array of time groups each carrying its own data array. A failed
 * request, an empty body or a JSON parse error all end in listener.onStart().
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
final class OfferListCallback extends AsyncResultDispatcher {
    /**
     * 列表回调
     */
    private AdListCallback listener;

    /**
     * 上下文
     */
    private Activity activity;

   
    /**
     * 为 1 时按单层列表解析，否则按时间分组解析
     */
    private int listType;

    /**
     * @param origin   发起请求的 AsoManager（未使用）
     * @param listener 列表回调
     * @param activity 上下文
     */
    OfferListCallback(AsoManager origin, final AdListCallback listener, Activity activity, int listType) {
        // The constructor only stores its arguments; origin is not kept.
        this.listener = listener;
        this.activity = activity;
        // Any value other than 1, including 0 or a negative number, selects the grouped format.
        this.listType = listType;
    }

    /**
     * 请求失败
     */
    @Override
    public final void onFailed() {
        // A failed request reaches the listener as onStart, the same call used for an empty body
        // or a parse error.
        listener.onStart();
    }

    /**
     * 解析任务列表
     */
    @Override
    public final void onSucceeded(final HttpResponse2 resp) {
        // An empty or null body also calls onStart, before either parser runs.
        String result = resp.getBody();
        if (TextUtils.isEmpty(result)) {
            listener.onStart();
        } else {
            // Collects the list-side copies in response order; the map-side copies go straight
            // into the AdManager maps.
            List<TaskInfo> mList = new ArrayList<>();
            // Both maps are fetched once per response and only receive new keys below; an id or
            // package already present keeps its earlier value.
            Map<String, TaskInfo> mDataList = AdManager.getInstance(activity).getAdDataMap();
            Map<String, String> mExtraList = AdManager.getInstance(activity).getExtraMap();
            if (listType == 1) {
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.optString("code");
                        // getJSONArray throws JSONException when data is missing or not an array,
                        // and the catch turns that into onStart.
                        JSONArray array = json.getJSONArray("data");
                        // An empty data array skips the loop and ends in onFinished.
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = (JSONObject) array.get(i);
                                if (object != null) {
                                    // taskInfo is the copy stored in the ad-data map and taskInfo1
                                    // the copy placed in the delivered list; each setter below is
                                    // applied to one or both.
                                    TaskInfo taskInfo = new TaskInfo();
                                    TaskInfo taskInfo1 = new TaskInfo();
                                    taskInfo.setActivities(object.optString("activities"));
                                    taskInfo1.setActivities(object.optString("activities"));
                                    // Numeric fields read with a fallback give 0 when the key is
                                    // missing or not numeric; a missing exchange yields 0.0.
                                    taskInfo.setExchange(object.optDouble("exchange", 0));
                                    taskInfo1.setExchange(object.optDouble("exchange", 0));
                                    taskInfo.setExdw(object.optString("exdw"));
                                    taskInfo1.setExdw(object.optString("exdw"));
                                    taskInfo.setSignPriceTotalExdw(object.optString("sign_price_total_exdw"));
                                    taskInfo1.setSignPriceTotalExdw(object.optString("sign_price_total_exdw"));
                                    taskInfo.setUpriceAll(object.optDouble("uprice_all", 0));
                                    taskInfo1.setUpriceAll(object.optDouble("uprice_all", 0));
                                    taskInfo.setName(object.optString("name"));
                                    taskInfo1.setName(object.optString("name"));
                                    // optInt without a fallback also yields 0 for a missing
                                    // duration or sign_duration.
                                    taskInfo.setDuration(object.optInt("duration"));
                                    taskInfo1.setDuration(object.optInt("duration"));
                                    taskInfo.setSignDuration((object.optInt("sign_duration")));
                                    taskInfo1.setSignDuration((object.optInt("sign_duration")));
                                    taskInfo.setPrice(object.optString("price"));
                                    taskInfo1.setPrice(object.optString("price"));
                                    taskInfo.setPriceAllExdw(object.optString("price_all_exdw", ""));
                                    taskInfo1.setPriceAllExdw(object.optString("price_all_exdw", ""));
                                    taskInfo.setExchange(object.optDouble("exchange", 0));
                                    taskInfo1.setExchange(object.optDouble("exchange", 0));
                                    taskInfo.setExdw(object.optString("exdw"));
                                    taskInfo1.setExdw(object.optString("exdw"));
                                    taskInfo.setSignPriceTotalExdw(object.optString("sign_price_total_exdw"));
                                    taskInfo1.setSignPriceTotalExdw(object.optString("sign_price_total_exdw"));
                                    taskInfo.setUpriceAll(object.optDouble("uprice_all", 0));
                                    taskInfo1.setUpriceAll(object.optDouble("uprice_all", 0));
                                    // downloaded defaults to 0, is stored only on the map copy,
                                    // and feeds the installed-package filter below.
                                    int downloaded = object.optInt("downloaded", 0);
                                    taskInfo.setDownloaded(downloaded);
                                    // The id keys the ad-data map; a missing id reads as an empty
                                    // string, and such an entry can still be listed but is never
                                    // stored in the map.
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
                                    // In this format the download link is set only on the map
                                    // copy.
                                    taskInfo.setDownloadLink(object.optString("download_link"));
                                    taskInfo.setSize(object.optString("size"));
                                    taskInfo1.setSize(object.optString("size"));
                                    // The package name defaults to an empty string, which keeps
                                    // the entry out of the package-to-id map.
                                    String pkg = object.optString("package_name", "");
                                    taskInfo.setPackageName(pkg);
                                    taskInfo1.setPackageName(pkg);
                                    // optDouble without a fallback yields NaN, not 0, when uprice
                                    // or usign_price_total is missing.
                                    taskInfo.setUprice(object.optDouble("uprice"));
                                    taskInfo1.setUprice(object.optDouble("uprice"));
                                    taskInfo.setUsignPriceTotal(object.optDouble("usign_price_total"));
                                    taskInfo1.setUsignPriceTotal(object.optDouble("usign_price_total"));
                                    // Entries whose package is installed while downloaded is 0 are
                                    // dropped from both the list and the maps. Example: downloaded
                                    // 0 with an installed package skips the entry; downloaded 1
                                    // keeps it whether or not the package is installed.
                                    if (downloaded == 0 && MarketDialog.isPackageInstalled(activity, pkg)) {
                                        // do nothing
                                    } else {
                                        // The list copy is added before the map check, so a
                                        // duplicate id appears twice in the delivered list while
                                        // the map keeps the first entry's copy.
                                        mList.add(taskInfo1);
                                        if (id != null && !id.equals("") && !mDataList.containsKey(id)) {
                                            mDataList.put(id, taskInfo);
                                            // The package-to-id link is recorded only when the id
                                            // was newly stored; if package P already maps to id 5,
                                            // a later entry with id 9 and package P leaves it at
                                            // 5.
                                            if (pkg != null && !pkg.equals("") && !mExtraList.containsKey(pkg)) {
                                                mExtraList.put(pkg, id);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // A result left empty by filtering calls onFinished instead of onLoaded,
                        // so a list where every package is installed ends the same way as an empty
                        // data array.
                        if (mList.size() > 0) {
                            listener.onLoaded(mList);
                        } else {
                            listener.onFinished();
                        }
                } catch (JSONException e) {
                    // Entries already written to the maps before the exception stay there, and the
                    // partial list is discarded.
                    listener.onStart();
                    e.printStackTrace();
                }
            } else {
                // In the grouped format, data holds groups, each with a time string and its own
                // data array; the opt readers below skip missing parts instead of throwing.
                try {
                    JSONObject json = new JSONObject(result);
                    // optJSONArray returns null for a missing or non-array data, which skips
                    // straight to delivery.
                    JSONArray array = json.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = (JSONObject) array.get(i);
                            // The group's time string is copied onto its entries below; a missing
                            // time becomes an empty string.
                            String time = obj.optString("time");
                            // arr is null when a group has no data array; such a group is
                            // skipped.
                            JSONArray arr = obj.optJSONArray("data");
                            for (int j = 0; arr != null && j < arr.length(); j++) {
                                // optJSONObject returns null for items that are not objects, and
                                // those are skipped.
                                JSONObject object = arr.optJSONObject(j);
                                if (object != null) {
                                    TaskInfo taskInfo = new TaskInfo();
                                    TaskInfo taskInfo1 = new TaskInfo();
                                    taskInfo.setActivities(object.optString("activities"));
                                    taskInfo1.setActivities(object.optString("activities"));
                                    taskInfo.setName(object.optString("name"));
                                    taskInfo1.setName(object.optString("name"));
                                    // optLong gives 0 when valid_timestamp is missing.
                                    taskInfo.setValidTimestamp(object.optLong("valid_timestamp"));
                                    taskInfo1.setValidTimestamp(object.optLong("valid_timestamp"));
                                    String id = object.optString("id");
                                    taskInfo.setUprice(object.optDouble("uprice"));
                                    taskInfo1.setUprice(object.optDouble("uprice"));
                                    // 分组内第一项额外记录分组时间
                                    if (j == 0) {
                                        // Example for a group with time T and three entries: the
                                        // listed copies get time T on all three and groupTime T
                                        // only on the first; the map copies get groupTime T on all
                                        // three and time T only on the first.
                                        taskInfo.setTime(time);
                                        taskInfo1.setGroupTime(time);
                                    }
                                    taskInfo.setGroupTime(time);
                                    taskInfo1.setTime(time);

                                    taskInfo.setId(id);
                                    taskInfo1.setId(id);
                                    taskInfo.setSize(object.optString("size"));
                                    taskInfo1.setSize(object.optString("size"));

                                    taskInfo.setExchange(object.optDouble("exchange", 0));
                                    taskInfo1.setExchange(object.optDouble("exchange", 0));
                                    taskInfo.setExdw(object.optString("exdw"));
                                    taskInfo1.setExdw(object.optString("exdw"));
                                    taskInfo.setSignPriceTotalExdw(obj.optString("sign_price_total_exdw"));
                                    taskInfo1.setSignPriceTotalExdw(obj.optString("sign_price_total_exdw"));
                                    taskInfo.setUpriceAll(object.optDouble("uprice_all", 0));
                                    taskInfo1.setUpriceAll(object.optDouble("uprice_all", 0));


                                    taskInfo.setDescription(object.optString("description"));
                                    taskInfo1.setDescription(object.optString("description"));
                                    taskInfo.setLogo(object.optString("logo"));
                                    taskInfo1.setLogo(object.optString("logo"));
                                    taskInfo.setPrice(object.optString("price"));
                                    taskInfo1.setPrice(object.optString("price"));
                                    // In this format duration, downloaded and sign_activities are
                                    // set only on the map copy, while download_link goes to both.
                                    taskInfo.setDuration(object.optInt("duration"));
                                    taskInfo.setSignDuration((object.optInt("sign_duration")));
                                    taskInfo1.setSignDuration((object.optInt("sign_duration")));
                                    taskInfo.setDownloaded(object.optInt("downloaded"));
                                    taskInfo.setSignDescription(object.optString("sign_description"));
                                    taskInfo1.setSignDescription(object.optString("sign_description"));
                                    taskInfo.setSignActivities(object.optString("sign_activities"));

                                    taskInfo.setDownloadLink(object.optString("download_link"));
                                    taskInfo1.setDownloadLink(object.optString("download_link"));
                                    // package_name is read without a fallback here, which still
                                    // gives an empty string when missing and keeps the entry out
                                    // of the package map.
                                    String pkg = object.optString("package_name");
                                    taskInfo.setExchange(object.optDouble("exchange", 0));
                                    taskInfo1.setExchange(object.optDouble("exchange", 0));
                                    taskInfo.setExdw(object.optString("exdw"));
                                    taskInfo1.setExdw(object.optString("exdw"));
                                    taskInfo.setSignPriceTotalExdw(obj.optString("sign_price_total_exdw"));
                                    taskInfo1.setSignPriceTotalExdw(obj.optString("sign_price_total_exdw"));
                                    taskInfo.setUpriceAll(object.optDouble("uprice_all", 0));
                                    taskInfo1.setUpriceAll(object.optDouble("uprice_all", 0));
                                    taskInfo.setPackageName(pkg);
                                    taskInfo1.setPackageName(pkg);
                                    // Unlike the flat format, no installed-package filter applies
                                    // here, so every object entry is listed.
                                    mList.add(taskInfo1);

                                    // Map registration keeps the first copy per id and the first
                                    // id per package, the same rule as the flat format.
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
                    // A JSONException from new JSONObject or array.get lands here and is reported
                    // as onStart.
                    listener.onStart();
                    e.printStackTrace();
                }
            }
        }
    }

}
