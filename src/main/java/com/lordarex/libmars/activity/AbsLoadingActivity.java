/*
 * Counts overlapping loading requests, showing the getLoadingView view on the first start and
 * hiding it once every start has been matched.
 */
package com.lordarex.libmars.activity;

import android.view.View;

public abstract class AbsLoadingActivity extends MartianActivity {

	private int loadingCount = 0;

	public abstract View getLoadingView();

	public void setLoading(boolean isLoading) {
		View loading = getLoadingView();
		loadingCount += isLoading ? 1 : -1;
		// Extra false calls clamp the count to zero instead of letting it go negative.
		if (loadingCount <= 0) {
			loadingCount = 0;
			loading.setVisibility(View.GONE);
		} else if (loadingCount == 1) {
			loading.setVisibility(View.VISIBLE);
		}
	}
	
	public boolean isLoading() {
		return loadingCount != 0;
	}

}
