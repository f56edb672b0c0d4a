package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.model.TaskInfo;

import java.util.List;

/**
 * Task数据列表回调
 */
public interface AdListCallback {
    public abstract void onStart();

    /**
     * @param infoList Task数据列表信息
     */
    public abstract void onLoaded(List<TaskInfo> infoList);

    public abstract void onFinished();
}
