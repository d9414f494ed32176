/*
 * Stand-in for the Chartboost SDK, which no registry here serves: a plain replacement that lets
 * the plug-in run. No ad is fetched: with an app id and signature an interstitial caches at once
 * and shows as a plain full-screen view over the activity, tagged with its location; without
 * them every request fails. Callbacks reach the delegate on the main looper after the call
 * returns, and every call is logged under the tag "Chartboost SDK".
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {

	private static final String TAG = "Chartboost SDK";

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Set<String> cached = new HashSet<>();
	private static Activity activity;
	private static String appId = "";
	private static String appSignature = "";
	private static ChartboostDelegate delegate;
	/** The interstitial on screen, or null. */
	private static View shown;

	private Chartboost() {}

	/** Starts a new session for the activity: nothing is cached or shown yet. */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.i(TAG, "startWithAppId " + appId);
		Chartboost.activity = activity;
		Chartboost.appId = appId == null? "" : appId;
		Chartboost.appSignature = appSignature == null? "" : appSignature;
		cached.clear();
		shown = null;
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		Log.i(TAG, "setLoggingLevel " + level);
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		Log.i(TAG, "setDelegate");
		Chartboost.delegate = delegate;
	}

	public static void cacheInterstitial(String location) {
		Log.i(TAG, "cacheInterstitial " + location);
		handler.post(() -> cache(location));
	}

	public static void showInterstitial(String location) {
		Log.i(TAG, "showInterstitial " + location);
		handler.post(() -> {
			if(shown != null || delegate == null) return;
			if(!cached.contains(location) && !cache(location)) return;
			if(!delegate.shouldDisplayInterstitial(location)) return;
			cached.remove(location);
			display(location);
			delegate.didDisplayInterstitial(location);
		});
	}

	/** Dismisses a shown interstitial, as the back key would; false when none is shown. */
	public static boolean onBackPressed() {
		Log.i(TAG, "onBackPressed");
		if(shown == null) return false;
		dismiss();
		return true;
	}

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
		if(shown != null) remove();
	}

	/** Caches an interstitial for the location; false when it fails or is not wanted. */
	private static boolean cache(String location) {
		if(delegate == null) return false;
		if(appId.isEmpty() || appSignature.isEmpty()) {
			delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.MISSING_CREDENTIALS);
			return false;
		}
		if(!delegate.shouldRequestInterstitial(location)) return false;
		cached.add(location);
		delegate.didCacheInterstitial(location);
		return true;
	}

	private static void display(String location) {
		TextView view = new TextView(activity);
		view.setText("Interstitial ad");
		view.setTextColor(Color.WHITE);
		view.setTextSize(32);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
		view.setTag(location);
		view.setOnClickListener(v -> {
			Log.i(TAG, "click " + location);
			delegate.didClickInterstitial(location);
			dismiss();
		});
		activity.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		shown = view;
	}

	private static void dismiss() {
		String location = (String) shown.getTag();
		remove();
		handler.post(() -> {
			if(delegate != null) delegate.didDismissInterstitial(location);
		});
	}

	private static void remove() {
		ViewGroup parent = (ViewGroup) shown.getParent();
		if(parent != null) parent.removeView(shown);
		shown = null;
	}
}
