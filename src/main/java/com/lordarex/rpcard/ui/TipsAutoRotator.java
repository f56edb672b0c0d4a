package com.lordarex.rpcard.ui;

import android.os.Handler;

/**
 * Advances a TipsTextSwitcher every intervalMillis, 1000 by default, on the handler's thread.
 */
public class TipsAutoRotator {

	private TipsTextSwitcher switcher;
	
	private int intervalMillis = 1000;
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
			// Once paused, the tick neither advances nor reposts, so the loop ends at the next
			// tick after stop.
			if (!paused && switcher != null) {
				switcher.nextTip();
				handler.postDelayed(this, intervalMillis);
			}
		}
	};
	
	public TipsAutoRotator() {	
	}
	
	public TipsAutoRotator(TipsTextSwitcher switcher, int intervalMillis) {
		this.switcher = switcher;
		this.intervalMillis = intervalMillis;
	}
	
	public TipsAutoRotator setInterval(int intervalMillis) {
		this.intervalMillis = intervalMillis;
		return this;
	}
	
	public TipsAutoRotator setSwitcher(TipsTextSwitcher switcher) {
		// Pausing first keeps the tick from running against the old switcher. The caller must call
		// start again to resume.
		stop();
		this.switcher = switcher;
		return this;
	}
	
	/**
	 * Start rotating text in the switcher.
	 */
	public void start() {
		// Any pending tick is removed before posting, so only one loop advances the tips.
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
