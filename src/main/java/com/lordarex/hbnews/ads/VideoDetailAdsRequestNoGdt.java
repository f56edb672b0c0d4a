/*
 * Video detail placement with the GDT weight forced to zero; every other weight and id is
 * inherited.
 */
package com.lordarex.hbnews.ads;

import android.app.Activity;

public class VideoDetailAdsRequestNoGdt extends VideoDetailAdsRequest {
    public VideoDetailAdsRequestNoGdt(Activity activity) {
        super(activity);
    }

    @Override
    protected int getGdtWeight() {
        return 0;
    }
}
