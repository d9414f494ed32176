package com.h.a.z.u.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * A host's listener that records each event as "show", "hide:Leaderboard", "failed:1" ..., and
 * what the tests share besides.
 */
class Recorder implements IAdListener {

	final List<String> events = new ArrayList<>();

	@Override
	public void onAdShow(Object ... params) {
		record("show", params);
	}

	@Override
	public void onAdHide(Object ... params) {
		record("hide", params);
	}

	@Override
	public void onAdClick(Object ... params) {
		record("click", params);
	}

	@Override
	public void onAdFailed(Object ... params) {
		record("failed", params);
	}

	private void record(String event, Object ... params) {
		StringBuilder text = new StringBuilder(event);
		for(Object param : params) text.append(':').append(param);
		events.add(text.toString());
	}

	int count(String event) {
		int count = 0;
		for(String e : events) if(e.equals(event)) count++;
		return count;
	}

	/** The ads are singletons that outlive an activity; each test takes one of its own. */
	static <T extends AbsAndroidAd> T fresh(Class<T> type) throws Exception {
		Constructor<T> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	/** How often a stand-in SDK logged this call. */
	static int calls(String tag, String message) {
		int count = 0;
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if(item.msg.equals(message)) count++;
		return count;
	}

	/** Lets the main looper run, so that the stand-ins answer. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
