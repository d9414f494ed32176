/*
 * Shows one shared AdMob publisher banner over the activity's content. init builds a
 * RelativeLayout root and a FrameLayout container once. loadAd then creates the PublisherAdView,
 * requests an ad at the size chosen by toAdSize, and prepares the position rules and the close
 * button. A show call passes from show or showAt through showWith and showAd to showBanner. The
 * banner only becomes visible once both showRequested and the inherited loaded flag are true, so
 * whichever of show() and BannerAdListener.onAdLoaded arrives second calls layoutViews, which
 * re-parents the views using the bannerParams and closeParams built by loadAd.
 */
package com.h.a.z.u.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.h.a.z.u.u.PluginUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.json.JSONObject;

/**
 * Singleton: the private constructor and getInstance make every caller share one view tree and one
 * ad view.
 */
public class AdmobBannerAd extends AbsAndroidAd {

	private static final AdmobBannerAd instance = new AdmobBannerAd();

	private AdmobBannerAd() {}
	
	@Override
	public void init(Activity activity, JSONObject config, IAdListener listener) {
		super.init(activity, config, listener);

		if(activity == null) return;

		// init can run again on the same instance, for example from BannerAdListener after a
		// failed load; the views are built only on the first call with an activity, and later
		// calls only request a new ad.
		if(rootLayout == null) {
			rootLayout = new RelativeLayout(activity.getApplicationContext());
			windowParams = new WindowManager.LayoutParams();

			adContainer = new FrameLayout(activity);
		}

		loadAd(true);
	}
	
	@Override
	public void show(boolean isVisible) {
		// Re-uses the current size and position, so with isVisible true showWith never resets
		// here, and a new position layout is built only when adPos is null.
		showWith(isVisible, bannerSize, adPos, listener);
	}

	public void showAt(boolean isVisible, AD_POS pos, IAdListener listener) {
		// Reads the size from config "admob_size" (default 0) on each call; if it differs from the
		// current bannerSize, showWith resets before loading.
		showWith(isVisible, BANNER_SIZE.valueOf(config.optInt("admob_size", 0)) , pos, listener);
	}

	public void showWith(final boolean isVisible, BANNER_SIZE size, AD_POS pos, IAdListener listener) {
		if(isVisible) {
			boolean requestNew = false;
			// A size change calls reset, which hides the banner, destroys the ad view and clears
			// adPos; adPos is then null, so requestNew below becomes true and the position rules
			// are rebuilt.
			if(bannerSize != size) {
				reset();
			} 
			bannerSize = size;
			// Example: current LEFT_TOP, called with RIGHT_BOTTOM at the same size: no reset, the
			// positions differ, so loadAd(true) rebuilds bannerParams. A hide skips all of this
			// and goes straight to showAd.
			if(pos == null || adPos == null || pos.getPos() != adPos.getPos()) {
				requestNew = true;
			} 
			adPos = pos;
			loadAd(requestNew);
		} 
		showAd(isVisible, listener);
	}
	
	@Override
	public void showAd(boolean isVisible, IAdListener listener, Object ... params) {
		// Before init has built the views there is nothing to toggle, so the call is dropped and
		// showRequested keeps its old value.
		if(rootLayout == null) return;
		super.show(isVisible, listener);
		
		// Set before showBanner, which reads it to decide between showing and hiding.
		showRequested = isVisible;
		
		showBanner(isVisible);
	}

	@Override
	public final boolean isReady() {
		// Always true, unlike the loaded flag, so callers may show at once; showBanner holds the
		// display back until onAdLoaded calls it again.
		return true;
	}

	@Override
	public void release() {
		if(adView != null) adView.destroy();
		super.release();
	}

	@Override
	public void pause() {
		// Forwards only while state is not 5; the ad view pauses before the base class does.
		if(state != 5) {
			if(adView != null) adView.pause();
			super.pause();
		}
	}

	@Override
	public void resume() {
		if(state != 3) {
			if(adView != null) adView.resume();
			super.resume();
		}
	}

	// False until show() is called, so an ad that loads before it stays hidden; init leaves it, so
	// the retry from BannerAdListener keeps a show asked for before the load failed.
	private boolean showRequested = false;
	
	public void reset() {
		// Hiding first hides the root and tells the listener before the views are taken down.
		show(false);
		destroyViews();
		// A null config falls back to size value 0, the same default that showAt reads.
		bannerSize = BANNER_SIZE.valueOf(config == null? 0 : config.optInt("admob_size", 0));
		showClose = true;
		adPos = null;
		loadAd(true);
		// Cleared so the banner from the fresh request stays hidden until show is called again.
		showRequested = false;
	}

	PublisherAdView adView;
	/**
	 * Counts failed loads for BannerAdListener, which retries only while the count is below 2;
	 * nothing in this class resets it.
	 */
	int failCount = 0;
	/**
	 * Set to null by reset; applyPosition then turns a null position into MIDDLE_TOP.
	 */
	IAd.AD_POS adPos = AD_POS.LEFT_TOP;

	WindowManager.LayoutParams windowParams;
	RelativeLayout rootLayout;
	FrameLayout adContainer;
	FrameLayout.LayoutParams closeParams;
	ImageButton closeButton;

	/**
	 * AUTO has no case in toAdSize, so it falls to the random default there.
	 */
	IAd.BANNER_SIZE bannerSize = BANNER_SIZE.AUTO;
	/**
	 * When true, layoutViews adds the close button to the container; reset sets it back to true.
	 */
	public boolean showClose = true;

	public PublisherAdView createAdView() {
		final PublisherAdView adView = new PublisherAdView(activity);
		// A missing "admob_id" gives an empty ad unit id.
		adView.setAdUnitId(config.optString("admob_id", ""));
		adView.setAdListener(new BannerAdListener(this));
		return adView;
	}

	/**
	 * Make actual ad loading.  
	 */
	private void loadAd(boolean disposeOld) {
		// disposeOld only decides whether applyPosition rebuilds the layout; every call that
		// passes these checks makes a new ad request.
		if(activity == null) return;

		// Created lazily, and again after destroyViews has set adView to null.
		if(adView == null) {
			adView = createAdView();
		}

		if(adView == null) return;
		// Offline, this also skips applyPosition and createCloseButton, which layoutViews depends
		// on for bannerParams and closeButton; the first load online builds them.
		if(!PluginUtils.isNetworkAvailable(activity)) return;

		adView.refreshDrawableState();
		// The size is set before each request, so a size change takes effect with this load.
		adView.setAdSizes(toAdSize(bannerSize));
		adView.loadAd(new PublisherAdRequest.Builder().build());
		applyPosition(adPos, disposeOld);
		createCloseButton();
	}

	private static AdSize toAdSize(BANNER_SIZE size) {
		AdSize adSize = null;
		switch (size) {
		case SMART_BANNER: adSize = AdSize.SMART_BANNER; break;
		case BANNER: adSize = AdSize.BANNER; break;
		case FULL_BANNER: adSize = AdSize.FULL_BANNER; break;
		case LARGE_BANNER: adSize = AdSize.LARGE_BANNER; break;
		case LEADERBOARD: adSize = AdSize.LEADERBOARD; break;
		case MEDIUM_RECTANGLE: adSize = AdSize.MEDIUM_RECTANGLE; break;
		case WIDE_SKYSCRAPER: adSize = AdSize.WIDE_SKYSCRAPER; break;
		// AUTO, and any size without a case, picks a size at random on every call: nextInt(100)
		// gives 0 to 99, and 0 to 49 (half the range) selects BANNER, the rest SMART_BANNER.
		default: adSize = (new Random().nextInt(100) < 50)? AdSize.BANNER : AdSize.SMART_BANNER;
		}
		return adSize;
	}

	/**
	 * Built by applyPosition; layoutViews uses it to place adContainer inside rootLayout.
	 */
	RelativeLayout.LayoutParams bannerParams;

	/**
	 * set position of Ad.
	 */
	private void applyPosition(AD_POS pos, boolean disposeOld) {

		// loadAd always passes adPos itself, so pos == adPos holds, and an existing layout is kept
		// unless disposeOld asks for a rebuild.
		if(bannerParams != null && pos == adPos && !disposeOld) return;

		// Written back to adPos, so later comparisons in showWith see MIDDLE_TOP rather than null.
		adPos = (pos == null)? AD_POS.MIDDLE_TOP : pos;

		bannerParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		switch(adPos) {
		case LEFT_TOP :
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;

		case LEFT_MIDDLE :
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			bannerParams.addRule(RelativeLayout.CENTER_VERTICAL);
			break;

		case LEFT_BOTTOM :
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;

		case MIDDLE_TOP :
			bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;

		case MIDDLE_MIDDLE :
			bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			break;
		case MIDDLE_BOTTOM :
			bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;

		case RIGHT_TOP :
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;

		case RIGHT_MIDDLE :
			bannerParams.addRule(RelativeLayout.CENTER_VERTICAL);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;

		case RIGHT_BOTTOM :
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;

		default:
			// Falls back to the same rules as LEFT_TOP.
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		}
	}

	final void showBanner(final boolean show) {
		PluginUtils.println("Show Banner Ad = " + show + " , isLoaded = " + loaded);
		// When a show was asked for but the ad has not loaded yet, nothing happens until
		// onAdLoaded calls again with loaded true. Every other case hides and reports onAdHide,
		// including an onAdLoaded that arrives before any show was asked for.
		if(show && showRequested) {
			if(loaded) {
				layoutViews();
				rootLayout.setVisibility(View.VISIBLE);
				if(listener != null) listener.onAdShow();
			} 
		} else {
			rootLayout.setVisibility(View.INVISIBLE);
			if(listener != null) listener.onAdHide();
		}
	}


	public static AdmobBannerAd getInstance() {
		return instance;
	}

	/**
	 * layout all designed views.
	 */
	private void layoutViews() {
		if(activity == null) return;

		// Any exception in these steps is printed and the remaining steps are skipped.
		try {
			// The root is added to the window only once, with windowParams; later calls keep it
			// there.
			if(rootLayout.getParent() == null) {
				activity.getWindow().addContentView(rootLayout, windowParams);
			}

			// Each view is detached before being added again, because Android rejects adding a
			// view that already has a parent; this lets layoutViews run on every show.
			if(adContainer.getParent() != null) rootLayout.removeView(adContainer);
			rootLayout.addView(adContainer, bannerParams);

			if(adView.getParent() != null) adContainer.removeView(adView);
			adContainer.addView(adView);

			// add close component, if applicable
			if(closeButton.getParent() != null) adContainer.removeView(closeButton);
			// The close button is always detached first and re-added only when showClose is set;
			// updateCloseButton then decides whether it is visible.
			if(showClose) {
				adContainer.addView(closeButton, closeParams);
				updateCloseButton();
			}

			// Raises the banner above content views that may have been added to the window after
			// it.
			rootLayout.bringToFront();
			rootLayout.bringChildToFront(adContainer);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}



	private void updateCloseButton() {
		if(closeButton != null && loaded) {
			// Example: "admob_close" 1 makes the button visible, while 0 or a missing key makes it
			// invisible; before the ad has loaded, its visibility is left unchanged.
			closeButton.setVisibility(config.optInt("admob_close", 0) > 0? View.VISIBLE : View.INVISIBLE);
		}
	}
	/*=================================================================
	 *								UI Stuff
	 *=================================================================
	 */
	/**
	 * Create close button
	 */
	@SuppressLint("NewApi")
	private void createCloseButton() {
		// close button
		if(closeButton == null) {
			// Built once and reused across loads; closeParams and the click listener are set only
			// after the asset has opened.
			closeButton = new ImageButton(activity);
			try(InputStream image = activity.getAssets().open("raw/a_r_adclose.png")) {
				BitmapDrawable background = new BitmapDrawable(activity.getResources(), image);
				closeButton.setBackgroundDrawable(background);
				closeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Right gravity places the button at the right edge of the container, over the ad.
				closeParams.gravity = Gravity.RIGHT;
				closeButton.setOnClickListener(
					new CloseClickListener(this)
				);
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void destroyViews() {
		// Attaches rootLayout to the window if it has no parent, then detaches the container, ad
		// view and close button and destroys the ad view; setting adView to null makes the next
		// loadAd build a new one through createAdView.
		if(rootLayout != null && rootLayout.getParent() == null) {
			activity.getWindow().addContentView(rootLayout, windowParams);
		}
		if(adContainer != null && adContainer.getParent() != null) rootLayout.removeView(adContainer);
		
		if(adView != null && adView.getParent() != null) adContainer.removeView(adView);
		
		if(closeButton != null && closeButton.getParent() != null) adContainer.removeView(closeButton);
		if(adView != null) {
			adView.destroy();
			adView = null;
		}
	}
	
}
