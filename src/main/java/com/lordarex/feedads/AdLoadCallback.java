/*
 * Callback interface that receives a loaded result for a target object, along with its requested
 * width and height.
 */
package com.lordarex.feedads;

public interface AdLoadCallback {
    public void onLoadResult(Object target,int width,int height);
}
