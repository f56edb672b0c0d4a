package com.evrovan.feedads.api;

import java.util.List;

/**
 * Result of a request for several ads: onComplete always, then all, part or none of them.
 */
public interface AdMutiRequestListener {
    void onComplete(List<AdData> ads);

    void onAllSuccess(List<AdData> ads);

    void onPartSuccess(List<AdData> ads);

    /**
     * A failure carries only its cause, with no list of ads.
     */
    void onFail(Exception e);
}
