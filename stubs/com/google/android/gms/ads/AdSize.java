/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement
 * that lets the plug-in run. Each named banner size, in dp.
 */
package com.google.android.gms.ads;

public final class AdSize {

	/** A width that fills the screen. */
	public static final int FULL_WIDTH = -1;
	/** A height that follows the screen. */
	public static final int AUTO_HEIGHT = -2;

	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT, "SMART_BANNER");
	public static final AdSize BANNER = new AdSize(320, 50, "BANNER");
	public static final AdSize FULL_BANNER = new AdSize(468, 60, "FULL_BANNER");
	public static final AdSize LARGE_BANNER = new AdSize(320, 100, "LARGE_BANNER");
	public static final AdSize LEADERBOARD = new AdSize(728, 90, "LEADERBOARD");
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "MEDIUM_RECTANGLE");
	public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "WIDE_SKYSCRAPER");

	private final int width;
	private final int height;
	private final String name;

	private AdSize(int width, int height, String name) {
		this.width = width;
		this.height = height;
		this.name = name;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return name;
	}
}
