package com.db.ta.sdk;

/**
 * Banner sizes; the view keeps their width to height ratio.
 */
public enum TmSize {
	/**
	 * The ratios are 6.4:1 and 3.2:1, so a 320 px wide banner is 50 or 100 px high.
	 */
	BANNER(640, 100),
	LANDER_BANNER(640, 200);

	private final int width;
	private final int height;

	TmSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
