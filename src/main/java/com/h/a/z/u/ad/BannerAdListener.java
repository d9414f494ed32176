/*
 * Relays AdMob banner events to its AdmobBannerAd. A successful load sets the loaded flag and
 * re-runs showBanner, a failure is reported and retried by calling init again, and closing the ad
 * or leaving the app reports onAdHide.
 */
package com.h.a.z.u.ad;

import com.google.android.gms.ads.AdListener;
import com.h.a.z.u.u.PluginUtils;

class BannerAdListener extends AdListener {

	final AdmobBannerAd banner;

	BannerAdListener(AdmobBannerAd banner) {
		super();
		this.banner = banner;
	}

	@Override
	public void onAdClosed() {
		if(banner.listener != null) banner.listener.onAdHide();
	}
	@Override
	public void onAdFailedToLoad(int errorCode) {
		// The post-increment compares the old count, so the first two failures (0 and 1) report
		// and retry, and every later failure is ignored.
		if(banner.failCount++ < 2) {
			if(banner.listener != null) banner.listener.onAdFailed(errorCode);
			PluginUtils.println("Admob Banner load failed !!! == " + errorCode);
			banner.init(banner.activity, banner.config, banner.listener);
		}
	}
	@Override
	public void onAdLeftApplication() {
		if(banner.listener != null) banner.listener.onAdHide();
	}
	@Override
	public void onAdOpened() {}
	@Override 
	public void onAdLoaded() {
		banner.loaded = true;
		banner.showBanner(true);
	}
	
}
