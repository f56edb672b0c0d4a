/*
 * Callbacks for a video item's click and exposure, each passed its view and Kan360Video.
 */
package com.lordarex.libnews.listener;

import android.view.View;

import com.lordarex.libnews.response.video.Kan360Video;

public interface OnVideoItemListener<T> {
    public void onVideoClick(View view, Kan360Video videoItem);
    public void onVideoExposed(View view, Kan360Video videoItem);
}
