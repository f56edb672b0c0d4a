package com.lordarex.feedads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lordarex.ads.listener.AdLoaderListener;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAdLoaderTest {

    /** Every provider fails at once, so the weighted pick walks on to the next one. */
    static class FailingLoader extends BaseAdLoader {
        final List<String> tried = new ArrayList<>();
        final int gdt, gdtCustom, ly, toutiao, api, baidu;

        FailingLoader(Activity activity, int gdt, int gdtCustom, int ly, int toutiao, int api, int baidu) {
            super(activity);
            this.gdt = gdt;
            this.gdtCustom = gdtCustom;
            this.ly = ly;
            this.toutiao = toutiao;
            this.api = api;
            this.baidu = baidu;
        }

        private void fail(String name, Object target, AppTaskList list) {
            tried.add(name);
            pickProvider(target, -1, -2, list);
        }

        @Override protected void loadGdtExpress(Object t, int w, int h, AppTaskList l) { fail("gdt", t, l); }
        @Override protected void loadGdtCustom(Object t, int w, int h, AppTaskList l) { fail("gdtCustom", t, l); }
        @Override protected void loadLy(Object t, int w, int h, AppTaskList l) { fail("ly", t, l); }
        @Override protected void loadToutiao(Object t, int w, int h, AppTaskList l) { fail("toutiao", t, l); }
        @Override protected void loadApi(Object t, int w, int h, AppTaskList l) { fail("api", t, l); }
        @Override protected void loadBaidu(Object t, int w, int h, AppTaskList l) { fail("baidu", t, l); }

        @Override protected int getGdtWeight() { return gdt; }
        @Override protected int getGdtCustomWeight() { return gdtCustom; }
        @Override protected int getLyWeight() { return ly; }
        @Override protected int getToutiaoWeight() { return toutiao; }
        @Override protected int getApiWeight() { return api; }
        @Override protected int getBaiduWeight() { return baidu; }

        @Override protected String getLyPlacementId() { return ""; }
        @Override protected String getToutiaoCodeId() { return ""; }
        @Override protected String getAppId() { return ""; }
        @Override protected String getUid() { return ""; }
        @Override protected String getApiUrl() { return ""; }
        @Override protected String getGdtAppId() { return ""; }
        @Override protected String getGdtCustomAppId() { return ""; }
        @Override protected String getGdtCustomPosId() { return ""; }
        @Override protected String getName() { return "test"; }
        @Override protected String getBaiduPosId() { return ""; }
        @Override protected boolean isDisabled() { return false; }
        @Override protected String[] getFilterWords() { return new String[0]; }
        @Override protected void onTaskFallback(MartianActivity activity, AppTask task) { }
        @Override protected void logAdEvent(Activity activity, String event) { }
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void eachProviderWithWeightIsTriedOnceAndNoOther() {
        FailingLoader loader = new FailingLoader(activity(), 1, 0, 0, 2, 3, 0);
        loader.requestAds();
        List<String> tried = new ArrayList<>(loader.tried);
        java.util.Collections.sort(tried);
        assertEquals(Arrays.asList("api", "gdt", "toutiao"), tried);
    }

    @Test
    public void whenEveryProviderHasFailedTheListenerHearsOfIt() {
        FailingLoader loader = new FailingLoader(activity(), 1, 0, 0, 0, 1, 0);
        final List<String> errors = new ArrayList<>();
        loader.setListener(new AdLoaderListener() {
            @Override
            public void onError(ErrorResult errorResult, Object target) {
                errors.add("error");
            }
        });
        loader.requestAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("error"), errors);
    }
}
