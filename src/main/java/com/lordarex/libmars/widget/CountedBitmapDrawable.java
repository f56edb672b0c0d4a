package com.lordarex.libmars.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Class which provides reference counting to wrap a bitmap together with some
 * counts about how many times it is used by caches and the view system.  
 * Recycles the referenced bitmap when the view is freed and is no longer in the cache. 
 *
 */
public class CountedBitmapDrawable extends UrlBitmapDrawable
{
    // Number of references in caches
    public int cacheRefs = 0;
    // Number of references in the view system
    public int displayRefs = 0;
    // Refcounted bitmaps can recycle their bitmap if true. Set as soon as a bitmap is displayed once
    private boolean recycleRequested;

    /**
     * Create new bitmap which takes over the load task of the given drawable
     */
    CountedBitmapDrawable(Resources res, Bitmap bitmap, UrlBitmapDrawable parent)
    {
        // Takes over the load task of the drawable it replaces, or none when there is no previous
        // drawable.
        super(res, bitmap, parent == null ? null : parent.getCallback());
    }

    CountedBitmapDrawable(Resources res, Bitmap bitmap, ImageLoadTask cb)
    {
        super(res, bitmap, cb);
    }

    /**
     * Views should increase the displayref count
     * 
     * @param displayed
     */
    public void setDisplayed(boolean displayed)
    {
        synchronized (this)
        {
            if (displayed)
            {
                displayRefs++;
                // Recycling is allowed only after the bitmap has been displayed once, so a bitmap
                // that was only cached is never freed.
                recycleRequested = true;
            }
            else
            {
                displayRefs--;
            }
        }
        // Checked outside the counter lock; recycleIfUnused takes the lock again itself.
        recycleIfUnused();

    }

    /**
     * Caches should increase the cacheRef count
     * 
     * @param cached
     */
    public void setCached(boolean cached)
    {
        synchronized (this)
        {
            if (cached)
            {
                cacheRefs++;
            }
            else
            {
                cacheRefs--;
            }
        }
        recycleIfUnused();
    }

    private synchronized void recycleIfUnused()
    {
        // Counts can go below zero on unbalanced calls, hence <= rather than ==.
        if (cacheRefs <= 0 && displayRefs <= 0 && recycleRequested && hasValidBitmap())
        {
            getBitmap().recycle();
        }
    }

    private synchronized boolean hasValidBitmap()
    {
        Bitmap b = getBitmap();
        return b != null && !b.isRecycled();
    }
}
