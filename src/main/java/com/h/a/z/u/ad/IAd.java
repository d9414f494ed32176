package com.h.a.z.u.ad;

import android.app.Activity;

import org.json.JSONObject;

/**
 * What the host app calls on every ad of this plug-in.
 */
public interface IAd {

	/** Where a banner stands on the screen. */
	enum AD_POS {
		LEFT_TOP, LEFT_MIDDLE, LEFT_BOTTOM,
		MIDDLE_TOP, MIDDLE_MIDDLE, MIDDLE_BOTTOM,
		RIGHT_TOP, RIGHT_MIDDLE, RIGHT_BOTTOM;

		public int getPos() {
			return ordinal();
		}
	}

	/** Banner sizes, numbered as the config's admob_size gives them. */
	enum BANNER_SIZE {
		AUTO, SMART_BANNER, BANNER, FULL_BANNER, LARGE_BANNER, LEADERBOARD, MEDIUM_RECTANGLE, WIDE_SKYSCRAPER;

		/** The size with this number; AUTO for a number that names none. */
		public static BANNER_SIZE valueOf(int size) {
			BANNER_SIZE[] sizes = values();
			return (size >= 0 && size < sizes.length)? sizes[size] : AUTO;
		}
	}

	void init(Activity activity, JSONObject config, IAdListener listener);

	void show(boolean isVisible);

	void showAd(boolean isVisible, IAdListener listener, Object ... params);

	boolean isReady();

	void release();

	String getName();

	void start();

	void resume();

	void pause();

	void stop();

	void destroy();
}
