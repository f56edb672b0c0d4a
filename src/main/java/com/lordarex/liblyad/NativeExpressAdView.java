/*
 * Wraps an express ad view in ViewWrapper, rendering it in onInit and destroying it in onDestroy;
 * both steps do nothing when getView returns null.
 */
package com.lordarex.liblyad;

import com.lordarex.apptask.data.ViewWrapper;
import com.qq.e.ads.nativ.NativeExpressADView;

public class NativeExpressAdView extends ViewWrapper {

    public NativeExpressAdView(NativeExpressADView view) {
        super(view);
    }

    @Override
    protected void onInit() {
        // The cast assumes the wrapped view is the NativeExpressADView given to the constructor.
        NativeExpressADView expressADView = (NativeExpressADView) getView();
        if (expressADView != null) {
            expressADView.render();
        }
    }

    @Override
    public void onDestroy() {
        NativeExpressADView expressADView = (NativeExpressADView) getView();
        if (expressADView != null) {
            expressADView.destroy();
        }
    }

}
