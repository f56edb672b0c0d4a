/*
 * An abstract fragment that shows the subclass's loading view while setLoading(true) calls
 * outnumber setLoading(false) calls.
 */
package com.lordarex.libmars.fragment;

import android.view.View;

public abstract class LoadingOverlay extends MartianFragment {

	@SuppressWarnings("unused")
	private int loadingCount = 0;
	
	public void setLoading(boolean isLoading) {
		// This is fetched before the count changes, so it must be non-null for false calls too.
		View loadingView = getLoadingView();
		loadingCount += isLoading ? 1 : -1;
		if (loadingCount <= 0) {
			loadingCount = 0;
			loadingView.setVisibility(View.GONE);
		} else if (loadingCount == 1) {
			loadingView.setVisibility(View.VISIBLE);
		} 
	}
	
	public boolean isLoading(){
		return loadingCount != 0;
	}
	
	public abstract View getLoadingView();
	
}
