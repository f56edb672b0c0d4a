package com.evrovan.feedads.data.entity.response;

public interface AdOuterListener {
    /**
     * Success carries no ad; only the failure callback carries a cause.
     */
    void onGetAdSucc();

    void onGetAdFailed(Exception e);
}
