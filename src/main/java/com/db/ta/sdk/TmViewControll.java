package com.db.ta.sdk;

/**
 * What the host calls on an ad view or ad object.
 */
public interface TmViewControll {
	void loadAd(int adslotId);

	void destroy();

	void setAdListener(TmListener listener);
}
