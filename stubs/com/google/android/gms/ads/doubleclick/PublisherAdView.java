/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement
 * that lets the plug-in run. No ad is fetched: a load with an ad unit id shows a solid block of
 * the ad's size, one without fails as an invalid request. Events reach the listener on the main
 * looper after the call returns, and every call is logged under the tag "PublisherAdView".
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {

	static final String TAG = "PublisherAdView";
	/** The error code of a request that cannot be served, such as one without an ad unit id. */
	private static final int INVALID_REQUEST = 1;
	/** The height of a banner whose size follows the screen, in dp. */
	private static final int AUTO_HEIGHT_DP = 50;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId = "";
	private AdListener adListener;
	private AdSize adSize = AdSize.BANNER;
	private boolean destroyed = false;
	private boolean openedAd = false;

	public PublisherAdView(Context context) {
		super(context);
		setOnClickListener(v -> click());
	}

	public void setAdUnitId(String adUnitId) {
		Log.i(TAG, "setAdUnitId " + adUnitId);
		this.adUnitId = adUnitId == null? "" : adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		Log.i(TAG, "setAdListener");
		this.adListener = adListener;
	}

	public void setAdSizes(AdSize ... adSizes) {
		Log.i(TAG, "setAdSizes " + adSizes[0]);
		adSize = adSizes[0];
		requestLayout();
	}

	public void loadAd(PublisherAdRequest request) {
		Log.i(TAG, "loadAd " + adUnitId);
		report(() -> {
			if(destroyed) return;
			if(adUnitId.isEmpty()) {
				adListener.onAdFailedToLoad(INVALID_REQUEST);
			} else {
				setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
				adListener.onAdLoaded();
			}
		});
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	/** Coming back after a click that left the app closes the opened ad. */
	public void resume() {
		Log.i(TAG, "resume");
		if(openedAd) {
			openedAd = false;
			report(() -> adListener.onAdClosed());
		}
	}

	public void destroy() {
		Log.i(TAG, "destroy");
		destroyed = true;
	}

	/** A click opens the ad outside the app. */
	private void click() {
		Log.i(TAG, "click");
		openedAd = true;
		report(() -> {
			adListener.onAdOpened();
			adListener.onAdLeftApplication();
		});
	}

	private void report(Runnable event) {
		handler.post(() -> {
			if(adListener != null) event.run();
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.getWidth() == AdSize.FULL_WIDTH? MeasureSpec.getSize(widthMeasureSpec) : Math.round(adSize.getWidth() * density);
		int height = Math.round((adSize.getHeight() == AdSize.AUTO_HEIGHT? AUTO_HEIGHT_DP : adSize.getHeight()) * density);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
