/*
 * Robolectric tests for AdmobBannerAd, run against the PublisherAdView class here, which answers
 * loadAd on the main looper: a non-empty ad unit id loads and an empty one fails with code 1. Each
 * test inits a new banner with a JSON config and calls show, showAt or showWith and the lifecycle
 * methods. It then runs the looper with idle and checks the Recorder's events, the banner's views
 * and layout params, and how often each PublisherAdView call was logged.
 */
package com.h.a.z.u.ad;

import static com.h.a.z.u.ad.Recorder.calls;
import static com.h.a.z.u.ad.Recorder.fresh;
import static com.h.a.z.u.ad.Recorder.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmobBannerAdTest {

	/**
	 * PublisherAdView logs each call under this tag, and calls() counts messages under it such as
	 * "loadAd unit" or "destroy".
	 */
	private static final String AD_VIEW = "PublisherAdView";

	private Activity activity;
	private AdmobBannerAd banner;
	private final Recorder recorder = new Recorder();

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A new instance for each test, so that views, flags and the listener from one test cannot
		// carry into the next.
		banner = fresh(AdmobBannerAd.class);
	}

	private void init(String config) throws Exception {
		banner.init(activity, new JSONObject(config), recorder);
	}

	/** Inits the banner with this config, asks to show it, and lets the ad load. */
	private void showBanner(String config) throws Exception {
		init(config);
		banner.show(true);
		idle();
	}

	/**
	 * On screen means the root layout is visible and the ad view sits under the activity's decor
	 * view, so a banner that is visible but was never added fails the check.
	 */
	private boolean onScreen() {
		return banner.rootLayout.getVisibility() == View.VISIBLE
				&& banner.adView.getRootView() == activity.getWindow().getDecorView();
	}

	/**
	 * Converts dp to pixels the way PublisherAdView.onMeasure does, rounded; at a density of 1.5,
	 * 90 dp gives 135 px.
	 */
	private int dp(int dp) {
		return Math.round(dp * activity.getResources().getDisplayMetrics().density);
	}

	@Test
	public void showsOnceLoadedAndHides() throws Exception {
		init("{admob_id: 'unit'}");
		banner.show(true);
		// No show event yet, because the load result only arrives once the main looper runs.
		assertEquals(0, recorder.count("show"));
		idle();
		assertTrue(onScreen());
		assertTrue(recorder.count("show") > 0);
		// Without admob_close in the config, the close button stays invisible.
		assertEquals(View.INVISIBLE, banner.closeButton.getVisibility());

		banner.show(false);
		assertEquals(View.INVISIBLE, banner.rootLayout.getVisibility());
		assertEquals("hide", recorder.events.get(recorder.events.size() - 1));

		// The ad view refreshes while the banner is hidden.
		banner.adView.loadAd(null);
		idle();
		// The refreshed load's onAdLoaded must not bring back a banner the host hid, and it must
		// not send another show.
		assertEquals(View.INVISIBLE, banner.rootLayout.getVisibility());
		assertEquals("hide", recorder.events.get(recorder.events.size() - 1));
	}

	@Test
	public void adLoadedBeforeShowStaysHiddenUntilShown() throws Exception {
		init("{admob_id: 'unit'}");
		// The ad loads here, before any show request, and the banner is expected to stay invisible
		// and send no event.
		idle();
		assertEquals(View.INVISIBLE, banner.rootLayout.getVisibility());
		assertEquals(0, recorder.count("show"));

		banner.show(true);
		// There is no idle here: the ad is already loaded, so show(true) is expected to put the
		// banner on screen at once.
		assertTrue(onScreen());
	}

	@Test
	public void placesBannerByPositionAndSize() throws Exception {
		int left = RelativeLayout.ALIGN_PARENT_LEFT, right = RelativeLayout.ALIGN_PARENT_RIGHT;
		int top = RelativeLayout.ALIGN_PARENT_TOP, bottom = RelativeLayout.ALIGN_PARENT_BOTTOM;
		int vertical = RelativeLayout.CENTER_VERTICAL, horizontal = RelativeLayout.CENTER_HORIZONTAL;
		// The expected RelativeLayout rules for each AD_POS, indexed by ordinal. For example,
		// LEFT_TOP is ALIGN_PARENT_LEFT plus ALIGN_PARENT_TOP, and MIDDLE_MIDDLE is
		// CENTER_IN_PARENT alone.
		int[][] rules = {
			{left, top}, {left, vertical}, {left, bottom},
			{horizontal, top}, {RelativeLayout.CENTER_IN_PARENT}, {horizontal, bottom},
			{right, top}, {right, vertical}, {right, bottom}};
		// admob_size 5 is LEADERBOARD by BANNER_SIZE.valueOf, which is 728 by 90 dp in AdSize.
		init("{admob_id: 'unit', admob_size: 5}");
		for(IAd.AD_POS pos : IAd.AD_POS.values()) {
			banner.showAt(true, pos, recorder);
			idle();
			assertTrue(onScreen());
			// The container keeps the same bannerParams object from one position to the next, so
			// each showAt has to rewrite its rules. assertRules catches any rule left over from
			// the previous position.
			assertSame(banner.bannerParams, banner.adContainer.getLayoutParams());
			assertRules(pos.name(), rules[pos.ordinal()]);
		}
		// measure(0, 0) passes UNSPECIFIED specs, so resolveSize keeps the size that onMeasure
		// takes from AdSize.
		banner.adView.measure(0, 0);
		assertEquals(dp(90), banner.adView.getMeasuredHeight());
		assertEquals(dp(728), banner.adView.getMeasuredWidth());
	}

	/** The banner's layout params hold these rules and no other. */
	private void assertRules(String message, int ... verbs) {
		int[] rules = banner.bannerParams.getRules();
		int[] expected = new int[rules.length];
		// getRules() has one slot per verb, so the expected array is all zeros except TRUE at each
		// given verb. For MIDDLE_TOP, that is CENTER_HORIZONTAL and ALIGN_PARENT_TOP.
		for(int verb : verbs) expected[verb] = RelativeLayout.TRUE;
		assertArrayEquals(message, expected, rules);
	}

	@Test
	public void otherSizeRebuildsAdViewAndResetRestoresConfig() throws Exception {
		init("{admob_id: 'unit', admob_size: 5}");
		banner.showAt(true, IAd.AD_POS.RIGHT_BOTTOM, recorder);
		idle();
		PublisherAdView old = banner.adView;
		// The log count runs across the whole test, so the destroy calls made so far are taken as
		// the baseline.
		int destroyed = calls(AD_VIEW, "destroy");

		// A different size is expected to destroy the old ad view and build a new one instead of
		// resizing it; MEDIUM_RECTANGLE then measures 250 dp high.
		banner.showWith(true, IAd.BANNER_SIZE.MEDIUM_RECTANGLE, IAd.AD_POS.RIGHT_BOTTOM, recorder);
		idle();
		assertNotSame(old, banner.adView);
		assertEquals(destroyed + 1, calls(AD_VIEW, "destroy"));
		banner.adView.measure(0, 0);
		assertEquals(dp(250), banner.adView.getMeasuredHeight());

		// reset goes back to the config: size 5 is LEADERBOARD, and with no position in the config
		// the banner is expected at MIDDLE_TOP.
		banner.reset();
		assertEquals(IAd.BANNER_SIZE.LEADERBOARD, banner.bannerSize);
		assertEquals(IAd.AD_POS.MIDDLE_TOP, banner.adPos);
		assertRules("reset", RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_TOP);
	}

	@Test
	public void unknownSizeNumberMeansAuto() {
		// 5 is LEADERBOARD's ordinal; 8 is one past WIDE_SKYSCRAPER and -1 is below zero, so both
		// fall back to AUTO.
		assertEquals(IAd.BANNER_SIZE.LEADERBOARD, IAd.BANNER_SIZE.valueOf(5));
		assertEquals(IAd.BANNER_SIZE.AUTO, IAd.BANNER_SIZE.valueOf(8));
		assertEquals(IAd.BANNER_SIZE.AUTO, IAd.BANNER_SIZE.valueOf(-1));
	}

	@Test
	public void closeButtonShowsWhenConfiguredAndHidesBanner() throws Exception {
		// admob_close 1 turns the close button on. The button is expected inside the ad container,
		// and its click goes through CloseClickListener to show(false).
		showBanner("{admob_id: 'unit', admob_close: 1}");
		assertSame(banner.adContainer, banner.closeButton.getParent());
		assertEquals(View.VISIBLE, banner.closeButton.getVisibility());

		banner.closeButton.performClick();
		assertEquals(View.INVISIBLE, banner.rootLayout.getVisibility());
		assertEquals("hide", recorder.events.get(recorder.events.size() - 1));
	}

	@Test
	public void emptyAdUnitFailsAndRetriesTwice() throws Exception {
		showBanner("{admob_id: ''}");
		// Exactly two failed:1 events are expected, even though loadAd runs more than twice with
		// the empty id, whose message is "loadAd " with nothing after it.
		assertEquals(Arrays.asList("failed:1", "failed:1"), recorder.events);
		assertTrue(calls(AD_VIEW, "loadAd ") > 2);
	}

	@Test
	public void retryAfterFailedLoadKeepsShowRequest() throws Exception {
		init("{admob_id: ''}");
		banner.show(true);
		// runOneTask runs a single queued task, the first failed load, so one failure is in before
		// the ad unit id is set. idle then runs the retry, which loads and must still honour the
		// earlier show(true).
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(Arrays.asList("failed:1"), recorder.events);
		banner.adView.setAdUnitId("unit");
		idle();
		assertTrue(onScreen());
	}

	@Test
	public void offlineRequestsNoAdUntilOnline() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = manager.getActiveNetworkInfo();
		// With no active network, the banner is expected to make no loadAd call and send no show
		// event.
		shadowOf(manager).setActiveNetworkInfo(null);
		showBanner("{admob_id: 'unit'}");
		assertEquals(0, calls(AD_VIEW, "loadAd unit"));
		assertEquals(0, recorder.count("show"));

		shadowOf(manager).setActiveNetworkInfo(online);
		// Once the network is back, a new show request is expected to load the ad and show it.
		banner.show(true);
		idle();
		assertTrue(onScreen());
	}

	@Test
	public void openedAdTellsHideOnLeavingAndClosing() throws Exception {
		showBanner("{admob_id: 'unit'}");
		// The click makes PublisherAdView report onAdOpened and then onAdLeftApplication, and
		// together these are expected to give one hide.
		banner.adView.performClick();
		idle();
		assertEquals(1, recorder.count("hide"));
		// On resume, PublisherAdView reports onAdClosed for the opened ad, and this is expected to
		// give the second hide.
		banner.resume();
		idle();
		assertEquals(2, recorder.count("hide"));
	}

	@Test
	public void lifecycleReachesAdViewAfterEveryResume() throws Exception {
		showBanner("{admob_id: 'unit'}");
		// A repeated pause is expected to be dropped, so the ad view sees pause once before resume
		// and once after it, two in all.
		banner.pause();
		banner.pause();
		banner.resume();
		banner.pause();
		assertEquals(2, calls(AD_VIEW, "pause"));
		assertEquals(1, calls(AD_VIEW, "resume"));

		// release is expected to destroy the ad view once.
		banner.release();
		assertEquals(1, calls(AD_VIEW, "destroy"));
	}
}
