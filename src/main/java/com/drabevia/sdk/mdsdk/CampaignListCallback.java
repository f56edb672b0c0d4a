package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.model.AppInfo;

import java.util.List;

/**
 *  广告数据列表回调
 */
public interface CampaignListCallback {
    public abstract void onStart();

    public abstract void onLoaded(List<AppInfo> infoList);

    public abstract void onFinished();
}
