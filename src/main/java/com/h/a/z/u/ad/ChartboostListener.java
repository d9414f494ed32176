/*
 * Receives Chartboost SDK callbacks for ChartboostInterstitialAd. Nearly every callback only logs.
 * Interstitial click, dismiss and load failure are forwarded to the owner's listener, and only
 * while owner.suppressed is false. Failures for more apps, rewarded video and click recording show
 * a short Toast on the owner's activity instead. Every should-hook returns true, so the SDK is
 * never stopped from requesting or displaying.
 */
package com.h.a.z.u.ad;

import android.util.Log;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

class ChartboostListener extends ChartboostDelegate {
	
	/**
	 * Read on each callback for its suppressed flag, listener and activity; it is never modified
	 * here.
	 */
	final ChartboostInterstitialAd owner;
	
	ChartboostListener(ChartboostInterstitialAd owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void didCacheInterstitial(String location) {
	    Log.i("Chartboost", "INTERSTITIAL '" + location + "' CACHED");
	}
	
	@Override
	public void didCacheMoreApps(String location) {
	    // A null location is logged as the text "null" rather than failing.
	    Log.i("Chartboost", "DID CACHE MORE APPS: " + (location == null ? "null" : location));
	}
	
	@Override
	public void didCacheRewardedVideo(String location) {
	    Log.i("Chartboost", String.format("DID CACHE REWARDED VIDEO: '%s'", (location == null ? "null" : location)));
	}
	
	@Override
	public void didClickInterstitial(String location) {
	    Log.i("Chartboost", "DID CLICK INTERSTITIAL '" + location + "'");
	    // The clicked location is passed on, so a listener can tell which placement was used.
	    if(!owner.suppressed && owner.listener != null) owner.listener.onAdClick(location);
	}
	
	@Override
	public void didClickMoreApps(String location) {
	    Log.i("Chartboost", "DID CLICK MORE APPS: " + (location == null ? "null" : location));
	}
	
	@Override
	public void didClickRewardedVideo(String location) {
	    Log.i("Chartboost", String.format("DID CLICK REWARDED VIDEO '%s'", (location == null ? "null" : location)));
	}
	
	@Override
	public void didCloseInterstitial(String location) {
	    Log.i("Chartboost", "INSTERSTITIAL '" + location + "' CLOSED");
	}
	
	@Override
	public void didCloseMoreApps(String location) {
	    Log.i("Chartboost", "DID CLOSE MORE APPS: " + (location == null ? "null" : location));
	}
	
	@Override
	public void didCloseRewardedVideo(String location) {
	    Log.i("Chartboost", String.format("DID CLOSE REWARDED VIDEO '%s'", (location == null ? "null" : location)));
	}
	
	@Override
	public void didCompleteRewardedVideo(String location, final int reward) {
	    Log.i("Chartboost", String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", (location == null ? "null" : location), reward));
	}
	
	@Override
	public void didDismissInterstitial(String location) {
	    // Caches the same location again right after dismissal, so the next showInterstitial for
	    // it has content ready.
	    Chartboost.cacheInterstitial(location);
	    Log.i("Chartboost", "INTERSTITIAL '" + location + "' DISMISSED");
	    // Passes the dismissed location to the listener as onAdHide.
	    if(!owner.suppressed && owner.listener != null) owner.listener.onAdHide(location);
	}
	
	@Override
	public void didDismissMoreApps(String location) {
	    Log.i("Chartboost", "DID DISMISS MORE APPS " + (location == null ? "null" : location));
	}
	
	@Override
	public void didDismissRewardedVideo(String location) {
	    Log.i("Chartboost", String.format("DID DISMISS REWARDED VIDEO '%s'", (location == null ? "null" : location)));
	}
	
	@Override
	public void didDisplayInterstitial(String location) {
	    Log.i("Chartboost", "DID DISPLAY INTERSTITIAL: " + (location == null ? "null" : location));
	}
	
	@Override
	public void didDisplayMoreApps(String location) {
	    Log.i("Chartboost", "DID DISPLAY MORE APPS: " + (location == null ? "null" : location));
	}
	
	@Override
	public void didDisplayRewardedVideo(String location) {
	    Log.i("Chartboost", String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
	}
	
	@Override
	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
	    Log.i("Chartboost", "INTERSTITIAL '" + location + "' REQUEST FAILED");
	    // The location and the SDK's impression error are both handed to the listener unchanged.
	    if(!owner.suppressed && owner.listener != null) owner.listener.onAdFailed(location, error);
	}
	
	@Override
	public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
	    Log.i("Chartboost", "DID FAIL TO LOAD MOREAPPS " + (location == null ? "null" : location) + " Error: " + error.name());
	    // error.name() is read in both the log and the Toast, so a null error would throw here.
	    Toast.makeText(owner.activity, "MORE APPS REQUEST FAILED - " + error.name(), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
	    Log.i("Chartboost", String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", (location != null ? location : "null"), error.name()));
	    // The Toast text inserts location directly, so a null location appears as "null" through
	    // String.format.
	    Toast.makeText(owner.activity, String.format("DID FAIL TO LOAD REWARDED VIDEO '%s' because %s", location, error.name()), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void didFailToRecordClick(String location, CBError.CBClickError error) {
	    Log.i("Chartboost", "DID FAILED TO RECORD CLICK " + (location != null ? location : "null") + ", error: " + error.name());
	    // Click-recording failures reach only the log and a Toast; the owner's listener is never
	    // told.
	    Toast.makeText(owner.activity, "FAILED TO RECORD CLICK " + (location == null ? "null" : location) + ", error: " + error.name(), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean shouldDisplayInterstitial(String location) {
	    Log.i("Chartboost", "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
	    // Returning true lets every interstitial display; a false here would stop the SDK from
	    // showing it.
	    return true;
	}
	
	@Override
	public boolean shouldDisplayMoreApps(String location) {
	    Log.i("Chartboost", "SHOULD DISPLAY MORE APPS: " + (location == null ? "null" : location));
	    return true;
	}
	
	@Override
	public boolean shouldDisplayRewardedVideo(String location) {
	    Log.i("Chartboost", String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", (location == null ? "null" : location)));
	    return true;
	}
	
	@Override
	public boolean shouldRequestInterstitial(String location) {
	    Log.i("Chartboost", "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
	    // Returning true lets each requested location be fetched, including the cacheInterstitial
	    // calls from showAd and didDismissInterstitial.
	    return true;
	}
	
	@Override
	public boolean shouldRequestMoreApps(String location) {
	    Log.i("Chartboost", "SHOULD REQUEST MORE APPS: " + (location == null ? "null" : location));
	    return true;
	}
	
	@Override
	public void willDisplayVideo(String location) {
	    Log.i("Chartboost", String.format("WILL DISPLAY VIDEO '%s", location));
	}

}
