package com.h.a.z.u.ad;

/**
 * The host app's listener for ad events; params carry what the ad knows (a location, an error).
 */
public interface IAdListener {

	void onAdShow(Object ... params);

	void onAdHide(Object ... params);

	void onAdClick(Object ... params);

	void onAdFailed(Object ... params);
}
