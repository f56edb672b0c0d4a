package com.lordarex.libmars.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.lordarex.libmars.common.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.RejectedExecutionException;

/**
 * ImageView that fetches its bitmap from a URL, serving it from the shared BitmapCache when
 * present and otherwise downloading it on an AsyncTask, with a default resource shown meanwhile.
 */
public class RemoteImageView extends ImageView {

    private static String TAG = "RemoteImageView";
    private String remoteImageUrl;

    // url of the image that is currently loaded
    private String loadedUrl;

    // Which image to use when the remote one is not there or can't download or
    // is not loaded
    private Integer defaultImageRes;
    private Bitmap remoteBitmap = null;

    private int position = -1;

    private OnImageLoadedListener loadedListener;
    // how many times the same url has been requested again
    private int retryCount;
    private static int maxRetries = 3;

    /**
     * Cleared when a load starts and set again by reset(); the download loop polls it so that
     * reset() can abandon an in-flight read.
     */
    private volatile boolean idle = true;



    public RemoteImageView(Context context) {
        super(context);
        init();
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    /**
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * @param position the position to set
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public String getRemoteImageUrl() {
        return remoteImageUrl;
    }

    /**
     * Shows the image from the cache if present, otherwise downloads it.
     *
     * @param imageUrl The URL from which to retrieve the image data
     * @param p        The position which the adapter has supplied to the view
     */
    public void loadImage(String imageUrl, int p) {
        if (p < 4) {
            System.out.println("position:" + p);
        }
        idle = false;
        // The same URL is already on screen, so nothing is reloaded.
        if (loadedUrl != null && loadedUrl.equals(imageUrl)) {
            return;
        }

        // Asking again for the URL already pending counts as a retry; after more than maxRetries
        // (the 4th repeat) the default image is shown instead of downloading.
        if (remoteImageUrl != null && remoteImageUrl.equals(imageUrl)) {
            retryCount++;
            if (retryCount > RemoteImageView.maxRetries) {
                // restore the default image
                restoreDefaultImage();
                return;
            }
        } else {
            remoteImageUrl = imageUrl;
            retryCount = 0;
        }

        com.lordarex.libmars.utils.BitmapCache imageLoader = ImageLoader
                .getInstance().getBitmapCache();

        if (imageLoader.contains(imageUrl)) {
            setImageBitmap(imageLoader.get(imageUrl).getBitmap());
        } else {
            // If the AsyncTask executor is full the request is dropped silently and the view keeps
            // its current image.
            try {
                new DownloadTask().execute(imageUrl);
            } catch (RejectedExecutionException e) {
			/* Executor rejected the task */
            }
        }

    }

    /**
     * @param imageUrl
     * @uses Checks the cache first for a mapping of the URL to a bitmap.<br>
     * If it does not find it there then it attempts to retrieve it
     * remotely via the URL
     */

    public void setImageUrl(String imageUrl) {

        com.lordarex.libmars.utils.BitmapCache imageLoader = ImageLoader
                .getInstance().getBitmapCache();

        // A cache hit is shown at once, without touching idle, loadedUrl or the retry count.
        if (imageLoader.contains(imageUrl)) {

            remoteImageUrl = imageUrl;
            setImageBitmap(imageLoader.get(imageUrl).getBitmap());

        } else {
            idle = false;
            // Logs the already-loaded URL and returns without downloading again.
            if (loadedUrl != null && loadedUrl.equals(imageUrl)) {
                Log.e("cur", loadedUrl);
                return;
            }

            if (remoteImageUrl != null && remoteImageUrl.equals(imageUrl)) {
                retryCount++;
                if (retryCount > RemoteImageView.maxRetries) {
                    // restore the default image
                    restoreDefaultImage();
                    return;
                }
            } else {
                remoteImageUrl = imageUrl;
                retryCount = 0;
            }

            try {
                // Rejection by a full executor is ignored here too.
                new DownloadTask().execute(imageUrl);
            } catch (RejectedExecutionException e) {
			/* Executor rejected the task */
            }
        }

    }

    /**
     * @param resId The resource to use when the image can't be retrieved
     * @uses Works with {@link #loadImage(String, int)} to allow
     * a default/error image to be displayed when the ImageView is waiting
     * for an image to be downloaded or when the download fails
     */
    public void setDefaultImage(Integer resId) {
        defaultImageRes = resId;
        setImageResource(defaultImageRes);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        defaultImageRes = resId;
    }

    /*
     * Restore the default image res, if there is one
     */
    private void restoreDefaultImage() {
        if (defaultImageRes != null) {
            setImageResource(defaultImageRes);
        }
    }

    public Bitmap getRemoteBitmap() {
        return remoteBitmap;
    }

    /**
     * Shows the default image, marks the view idle so a running download stops reading, and
     * drops the last downloaded bitmap.
     */
    public void reset() {
        restoreDefaultImage();
        idle = true;
        loadedUrl = null;

        // The bitmap is shared with the cache, so only the reference is dropped.
        if (remoteBitmap != null && !remoteBitmap.isRecycled()) {
            remoteBitmap = null;
        }
    }

    public boolean isIdle() {
        return idle;
    }

    /**
     * Downloads the URL given as the first parameter and returns it; the decoded bitmap is left in
     * remoteBitmap of the outer view.
     */
    class DownloadTask extends AsyncTask<String, Void, String> {

        private String url;

        @Override
        protected String doInBackground(String... params) {
            return downloadBitmap(params);
        }

        @Override
        protected void onPostExecute(String result) {
            deliverResult(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the download, so the default image shows while loading.
            RemoteImageView.this.restoreDefaultImage();
            super.onPreExecute();
        }

        public String downloadBitmap(String... uri) {

            InputStream in = null;
            url = uri[0];
            Log.e("taskurl", url);
            try {
                URL urlObj = new URL(url);
                try {
                    byte[] buffer = new byte[1024];
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in = urlObj.openStream();
                    int length = 0;
                    // Reads in 1 KB chunks until end of stream or until the view turns idle.
                    while (!idle) {
                        if (-1 == (length = in.read(buffer))) {
                            break;
                        }
                        out.write(buffer, 0, length);
                    }

                    // A reset during the read leaves the data unused and returns null.
                    if (idle) {
                        return null;
                    } else {
                        byte[] result = out.toByteArray();
                        remoteBitmap = com.lordarex.libmars.utils.BitmapUtils.decodeBitmap(result);
                        try {
                            if (remoteBitmap != null) {
                                // Successfully decoded bitmaps are cached under their URL so later
                                // requests skip the network.
                                ImageLoader.getInstance().getBitmapCache()
                                        .put(url,
                                                new BitmapDrawable(getResources(),
                                                        remoteBitmap));
                            }
                        } catch (NullPointerException e) {

                        }
                    }
                } catch (IOException e) {
                    remoteBitmap = null;
                } finally {
                    if (null != in) {
                        try {
                            in.close();
                        } catch (IOException e) {

                        }
                    }
                }
            } catch (MalformedURLException e) {

            }

            // Returned even when the download or decode failed; remoteBitmap being null signals
            // the failure.
            return url;
        }

        public void deliverResult(String result) {
            super.onPostExecute(result);
            // Results for a URL that is no longer the pending one are dropped, so a recycled view
            // never shows a stale image.
            if (url == null || !url.equals(RemoteImageView.this.remoteImageUrl)) {
                return;
            }
            if (idle) {
                return;
            }
            // Failure goes back through setImageUrl, which counts the retry and gives up after
            // maxRetries.
            if (remoteBitmap == null) {
                // download failed, try again
                setImageUrl(result);
            } else {
                if (loadedListener != null) {
                    loadedListener.onImageLoaded(remoteBitmap);
                }
                RemoteImageView.this.setImageBitmap(remoteBitmap);
                // Recorded only after a successful display, so later requests for this URL return
                // early.
                loadedUrl = result;
            }
        }
    }

    public interface OnImageLoadedListener {

        void onImageLoaded(Bitmap remoteBitmap);
    }

    public void setOnRemoteImageLoadedListener(
            OnImageLoadedListener loadedListener) {
        this.loadedListener = loadedListener;
    }

}
