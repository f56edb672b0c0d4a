package com.lordarex.rpcard.ui;

import android.os.Handler;

/**
 * Same loop as TipsAutoRotator, but with a default interval of 3000 ms.
 */
public class TipsSlowRotator {

	private TipsTextSwitcher switcher;
	
	private int intervalMillis = 3000;
	private boolean paused;
	
	public Handler handler = new Handler();
	
	/**
	 * tickRunnable is posted repeatedly to control view. Whenever it is
	 * executed, the {@linkplain TipsTextSwitcher} is forced to refresh, then
	 * posted again after {@link #intervalMillis}.
	 */
	public Runnable tickRunnable = new Runnable() {
		
		@Override
		public void run() {
			// A paused tick does not repost, so the loop stops after stop is called.
			if (!paused && switcher != null) {
				switcher.nextTip();
				handler.postDelayed(this, intervalMillis);
			}
		}
	};
	
	public TipsSlowRotator() {	
	}
	
	public TipsSlowRotator(TipsTextSwitcher switcher, int intervalMillis) {
		this.switcher = switcher;
		this.intervalMillis = intervalMillis;
	}
	
	public TipsSlowRotator setInterval(int intervalMillis) {
		this.intervalMillis = intervalMillis;
		return this;
	}
	
	public TipsSlowRotator setSwitcher(TipsTextSwitcher switcher) {
		// The rotator stays paused after the switcher is replaced until start is called again.
		stop();
		this.switcher = switcher;
		return this;
	}
	
	/**
	 * Start rotating text in the switcher.
	 */
	public void start() {
		// Any pending tick is removed before a new one is posted.
		paused = false;
		handler.removeCallbacks(tickRunnable);
		if (switcher != null) {
			handler.postDelayed(tickRunnable, intervalMillis);
		}
	}
	
	/**
	 * Pause rotating text in the switcher.
	 */
	public void stop() {
		paused = true;
	}
	
}
