/*
 * Configures the launch-screen ad placement and turns provider choice into callbacks. Only Toutiao
 * is loaded here. Choosing GDT, LY, API or Baidu just tells the inherited listener, on the UI
 * thread, which splash the screen should show itself. A failed, timed-out or empty Toutiao load
 * calls pickProvider again with the same weights and task list. LY and custom GDT weights are
 * fixed at zero; the others come from the splash settings in the remote configuration.
 */
package com.lordarex.hbnews.ads;

import android.app.Activity;
import android.support.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.application.ToutiaoAdManagerHolder;
import com.lordarex.libmars.common.ImageLoader;

public class SplashAdsRequest extends BaseAdsRequest {
    public SplashAdsRequest(Activity activity) {
        super(activity);
    }

    /**
     * Re-declared only to widen access to public; the value is the base class's configured GDT app
     * id.
     */
    @Override
    public String getGdtAppId() {
        return super.getGdtAppId();
    }

    @Override
    public String getAppId() {
        return MartianConfigSingleton.getInstance().getGdtSplashId2();
    }

    @Override
    public String getLyPlacementId() {
        return MartianConfigSingleton.getInstance().getChannelKeyA();
    }

    /**
     * Production and test use different endpoint names here, not the same path on two hosts.
     */
    @Override
    protected String getApiUrl() {
        if (!ImageLoader.isTestEnv) {
            return "http://api.newsapp.example/redpaper/dv/get_reading_page_ads.do";
        }
        return "http://203.0.113.10/testredpaper/dv/get_last_reading_page_ads.do";
    }

    @Override
    protected int getLyWeight() {
        return 0;
    }

    @Override
    protected int getGdtWeight() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getGdtSplashPercent();
    }

    @Override
    protected int getGdtCustomWeight() {
        return 0;
    }

    @Override
    protected int getToutiaoWeight() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getToutiaoSplashPercent();
    }

    @Override
    protected int getApiWeight() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getApiSplashPercent();
    }


    @Override
    protected int getBaiduWeight() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getBaeSplashPercent();
    }

    /**
     * Replaced with a fresh native loader from the shared Toutiao manager on each Toutiao load.
     */
    private TTAdNative adNative;

    @Override
    protected void loadToutiao(final Object tag, final int gdtWeight,
                               final int toutiaoWeight, final AppTaskList appTaskList) {
        adNative = ToutiaoAdManagerHolder.get().createAdNative(activity);
        // Requests a 1080 by 1920 image with deep links allowed, using this placement's Toutiao
        // code id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getToutiaoCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The trailing 2000 is the load timeout in milliseconds; when it passes, onTimeout falls
        // back to another pick.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                // Falls back by re-running provider selection with the original arguments;
                // pickProvider decides which provider comes next.
                pickProvider(tag, gdtWeight, toutiaoWeight, appTaskList);
            }

            @MainThread
            @Override
            public void onTimeout() {
                pickProvider(tag, gdtWeight, toutiaoWeight, appTaskList);
            }

            @MainThread
            @Override
            public void onSplashAdLoad(final TTSplashAd ad) {
                // A null ad is handled like a failed load.
                if (ad == null) {
                    pickProvider(tag, gdtWeight, toutiaoWeight, appTaskList);
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is checked when the posted runnable runs, not when it is
                        // posted, so a listener removed in between is not called.
                        if (listener != null) {
                            listener.onToutiaoSplashLoaded(ad);
                        }
                    }
                });
            }
        }, 2000);
    }

    @Override
    protected void loadGdtExpress(Object tag, int gdtWeight, int toutiaoWeight, AppTaskList appTaskList) {
        // Nothing is loaded here; the listener is told to load and show the GDT splash. The LY,
        // API and Baidu methods below follow the same pattern.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadGdtSplash();
                }
            }
        });
    }

    @Override
    protected void loadLy(Object tag, int gdtWeight, int toutiaoWeight, AppTaskList appTaskList) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadAdViewSplash();
                }
            }
        });
    }

    @Override
    protected void loadApi(Object tag, int gdtWeight, int toutiaoWeight, AppTaskList appTaskList) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadDefaultSplash();
                }
            }
        });
    }

    @Override
    protected void loadBaidu(Object tag, int gdtWeight, int toutiaoWeight, AppTaskList appTaskList) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadBaiduSplash();
                }
            }
        });
    }

    @Override
    protected String getToutiaoCodeId() {
        return "YOUR_TOUTIAO_SPLASH_CODE_ID";
    }

    @Override
    public String getBaiduPosId() {
        return "YOUR_BAIDU_SPLASH_POS_ID";
    }

    @Override
    protected String getName() {
        return "开屏";
    }

    @Override
    protected String getGdtCustomPosId() {
        // The custom GDT position id is empty, matching the zero custom GDT weight above.
        return "";
    }


}
