package com.drabevia.sdk.mdsdk.market;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The title bar's back arrow: closes the screen that holds the bar.
 */
final class FinishClickListener implements View.OnClickListener {
    private final Context context;

    FinishClickListener(TitleBar bar, Context context) {
        // Only the context is kept; the bar argument is not stored.
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // With a context that is not an Activity the click does nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
