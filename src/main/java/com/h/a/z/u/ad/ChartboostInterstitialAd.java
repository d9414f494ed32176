/*
 * Drives the Chartboost SDK's static API as one shared interstitial ad. init starts the SDK with
 * the app id and signature from the config, registers a ChartboostListener as the delegate and
 * marks the ad loaded at once, so isReady is true right after init. Showing caches and then shows
 * the "Leaderboard" location, and each lifecycle method forwards to the SDK call of the same name.
 */
package com.h.a.z.u.ad;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;

import org.json.JSONObject;

public class ChartboostInterstitialAd extends AbsAndroidAd {

	private static final ChartboostInterstitialAd instance = new ChartboostInterstitialAd();

	@Override
	public void init(Activity activity, JSONObject config, IAdListener listener) {
		// A repeated init with the same activity does nothing, so the SDK is started and given
		// onCreate once per activity.
		if(this.activity == activity) return;
		super.init(activity, config, listener);
		Chartboost.startWithAppId(
			activity,
			config.optString("chartboost_appid", ""),
			config.optString("chartboost_appsignatures", "")
		);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.setDelegate(delegate);
		Chartboost.onCreate(activity);
		loaded = true;
	}

	boolean suppressed = false;
	@Override
	public void showAd(boolean isShow, IAdListener listener, Object ... param) {
		super.show(isShow, listener);
		if(isShow) {
			// Cleared on each show so that ChartboostListener forwards this show's click, dismiss
			// and failure events.
			suppressed = false;
			Chartboost.cacheInterstitial("Leaderboard");
			// Show an interstitial
			Chartboost.showInterstitial("Leaderboard");
		} else {
			// Hiding passes a back press to the SDK; no close call is made.
			Chartboost.onBackPressed();
		}
	}

	@Override
	public boolean isReady() {
		return loaded;
	}

	private ChartboostDelegate delegate = new ChartboostListener(this);

	@Override
	public void destroy() {
		// Each lifecycle method forwards only while state differs from the value checked and an
		// activity is set, then updates the base class.
		if(state != 6) {
			if(activity != null) Chartboost.onDestroy(activity);
			super.destroy();
		}
	}
	@Override
	public void pause() {
		if(state != 5) {
			if(activity != null) Chartboost.onPause(activity);
			super.pause();
		}
	}
	@Override
	public void start() {
		if(state != 2) {
			if(activity != null) Chartboost.onStart(activity);
			super.start();
		}
	}
	@Override
	public void resume() {
		if(state != 3) {
			if(activity != null) Chartboost.onResume(activity);
			super.resume();
		}
	}
	@Override
	public void stop() {
		if(state != 4) {
			if(activity != null) Chartboost.onStop(activity);
			super.stop();
		}
	}
	public static ChartboostInterstitialAd getInstance() {
		return instance;
	}

	private ChartboostInterstitialAd() {
		super();
	}

	@Override
	public String getName() {
		return "CHARTBOOST";
	}

	
}
