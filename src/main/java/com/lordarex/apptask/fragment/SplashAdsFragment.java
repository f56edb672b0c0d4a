/*
 * Shows a fetched splash ad image with a skip button that counts down from five seconds. loadAds
 * fetches the task list, takes its first task, reports its exposure URLs and loads its image. Only
 * a successful image load reveals the views and starts the countdown. CountdownTask reposts itself
 * once a second through skipText until the count reaches zero, then notifies the listener with
 * onTaskClick, as skipping does. onStop and onStart pause and resume the count.
 */
package com.lordarex.apptask.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lordarex.apptask.R;
import com.lordarex.apptask.loader.NonEmptyAppTaskListFetcher;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.apptask.helper.AdsHelper;
import com.lordarex.apptask.listener.AppTaskListener;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.fragment.MartianFragment;
import com.lordarex.libmars.common.ImageLoader;

public class SplashAdsFragment extends MartianFragment {

    private ImageView splashImage;
    private TextView skipText;
    private TextView titleText;
    private View closeContainer;
    private AppTask splashTask;
    /**
     * Holds the remaining seconds between ticks; zero means not started or already finished, which
     * onStart and showSplashView rely on.
     */
    private CountdownTask countdown = new CountdownTask();
    private AppTaskListener listener;

    public void setAppTaskListener(AppTaskListener l) {
        listener = l;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the pending tick keeps the countdown from firing while stopped; seconds is kept
        // so onStart can resume from it.
        skipText.removeCallbacks(countdown);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes only a countdown that was running; once it has ended, seconds is zero and
        // nothing restarts.
        if (countdown.seconds != 0) {
            startCountdown(countdown.seconds);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fields assigned here are read without null checks by the loading callbacks and the
        // countdown.
        View view = inflater.inflate(R.layout.fragment_splash_ads, null);
        closeContainer = view.findViewById(R.id.fl_close_container);
        skipText = (TextView) view.findViewById(R.id.iv_close);
        splashImage = (ImageView) view.findViewById(R.id.iv_splash_image);
        titleText = (TextView) view.findViewById(R.id.tv_splash_title);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 100 ms delay defers leaving the splash; it then cancels the tick and reports
                // onTaskClick, the same call the countdown makes when it reaches zero.
                skipText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFragmentVisible(false);
                        if (listener != null) {
                            listener.onTaskClick(splashTask);
                        }
                    }
                }, 100);
            }
        });
        splashImage.setClickable(true);
        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the image reports onTaskReward, and only once a task has been received.
                if (splashTask != null && listener != null) {
                    listener.onTaskReward(splashTask);
                }
            }
        });
        return view;
    }

    public void loadAds() {
        NonEmptyAppTaskListFetcher uf
                = new NonEmptyAppTaskListFetcher() {
            @Override
            public void onDataReceived(AppTaskList data) {
                handleAppTaskList(data);
            }

            public void handleAppTaskList(AppTaskList list) {
                // Ignores results that arrive after the hosting activity has begun finishing.
                if (getMartianActivity() != null &&
                        getMartianActivity().isFinishing()) {
                    return;
                }
                // Only the first task in the list is shown.
                splashTask = list.getApps().get(0);
                // Without an image URL the listener gets onLoadStart and nothing is shown; when no
                // listener is set, loading continues with the empty URL.
                if (TextUtils.isEmpty(splashTask.splashImageUrl) && listener != null) {
                    listener.onLoadStart();
                    return;
                }
                // Exposure URLs are reported as soon as the task is received, before its image has
                // loaded.
                AdsHelper.reportUrls(splashTask.exposeReportUrls);
                if (!TextUtils.isEmpty(splashTask.title)) {
                    titleText.setText(splashTask.title);
                }
                ImageLoader.displayImage(
                        splashTask.splashImageUrl, splashImage, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                if (listener != null) {
                                    listener.onLoadStart();
                                }
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The title becomes visible only if a non-empty title was set
                                // above.
                                splashImage.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(titleText.getText())) {
                                    titleText.setVisibility(View.VISIBLE);
                                }
                                if (listener != null) {
                                    listener.onTaskInstalled(splashTask);
                                }
                                // Starting the countdown only here means a failed image never
                                // begins the timer.
                                showSplashView();
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        },
                        new int[]{R.drawable.image_loading_default_vertical,
                                R.drawable.image_loading_default_vertical,
                                R.drawable.image_loading_default_vertical});
            }

            @Override
            public void onResultError(ErrorResult error) {
                if (listener != null) {
                    listener.onLoadStart();
                }
            }

            @Override
            protected void showLoading(boolean l) {

            }
        };
        uf.setIccid(ImageLoader.getInstance().getIccid());
        // ImageLoader.DEBUG chooses between a test endpoint and a production endpoint.
        if (ImageLoader.DEBUG) {
            uf.executeParallel(new String[]{"http://203.0.113.10/testredpaper/dv/get_splash_ads.do"});
        } else {
            uf.executeParallel(new String[]{"http://api.adserver.example/redpaper/dv/get_splash_ads.do"});
        }
    }

    private void showSplashView() {
        closeContainer.setVisibility(View.VISIBLE);
        // A fresh countdown starts at five seconds; a nonzero value means one is already running,
        // so it continues from there.
        if (countdown.seconds == 0) {
            startCountdown(5);
        } else {
            startCountdown(countdown.seconds);
        }
    }

    /**
     * Stores seconds first so CountdownTask and onStart see the current count. At zero or below
     * the wait is over and the listener gets onTaskClick. Otherwise any pending tick is removed
     * before a new one is posted, so only one tick is ever queued.
     */
    private void startCountdown(int seconds) {
        countdown.seconds = seconds;
        if (seconds <= 0) {
            if (listener != null) {
                listener.onTaskClick(splashTask);
            }
        } else {
            skipText.removeCallbacks(countdown);
            skipText.postDelayed(countdown, 1000);
        }
    }

    public void setFragmentVisible(boolean visible) {
        FragmentManager fm = getFragmentManager();
        if (visible) {
            if (fm == null) {
                return;
            }
            fm.beginTransaction().show(SplashAdsFragment.this).commit();
            // Showing again always restarts from five seconds, discarding any remaining count.
            startCountdown(5);
        } else {
            // Hiding only cancels the pending tick; it neither hides the fragment nor resets
            // seconds.
            skipText.removeCallbacks(countdown);
        }
    }


    private void updateSkipText(int seconds) {
        // The label shows the seconds left.
        skipText.setText("跳过(" + seconds + "s)");
    }

    /**
     * Runs once per second. Starting at 5, successive ticks show 4, 3, 2, 1, 0. The tick that
     * shows 0 calls startCountdown(0), which notifies onTaskClick about five seconds after the
     * start.
     */
    class CountdownTask implements Runnable {
        public int seconds = 0;

        @Override
        public void run() {
            updateSkipText(seconds - 1);
            startCountdown(seconds - 1);
        }
    }

}
