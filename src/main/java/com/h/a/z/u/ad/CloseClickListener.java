package com.h.a.z.u.ad;

import android.view.View;

/**
 * The banner's close button: a click hides the banner.
 */
class CloseClickListener implements View.OnClickListener {

	final AdmobBannerAd banner;

	CloseClickListener(AdmobBannerAd banner) {
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		banner.show(false);
	}
}
