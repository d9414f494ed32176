/*
 * Robolectric tests for ChartboostInterstitialAd, run against the Chartboost class here. That
 * class logs each call under "Chartboost SDK", shows an interstitial as a view tagged with its
 * location, and posts delegate callbacks to the main looper. Each test inits a new ad, drives it,
 * runs the looper with idle, and checks the Recorder's events, the tagged view under the decor
 * view and the call counts.
 */
package com.h.a.z.u.ad;

import static com.h.a.z.u.ad.Recorder.calls;
import static com.h.a.z.u.ad.Recorder.fresh;
import static com.h.a.z.u.ad.Recorder.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.chartboost.sdk.Model.CBError;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChartboostInterstitialAdTest {

	private static final String SDK = "Chartboost SDK";
	private static final String CONFIG = "{chartboost_appid: 'app', chartboost_appsignatures: 'signature'}";

	private Activity activity;
	private ChartboostInterstitialAd ad;
	private final Recorder recorder = new Recorder();

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ad = fresh(ChartboostInterstitialAd.class);
	}

	private void init(String config) throws Exception {
		ad.init(activity, new JSONObject(config), recorder);
	}

	private View interstitial() {
		// The ad uses the location Leaderboard, so the shown interstitial is the decor view's
		// child with that tag.
		return activity.getWindow().getDecorView().findViewWithTag("Leaderboard");
	}

	@Test
	public void startsOncePerActivityShowsAndHides() throws Exception {
		init(CONFIG);
		init(CONFIG);
		// A second init with the same activity is expected not to start the SDK again.
		assertEquals(1, calls(SDK, "startWithAppId app"));
		assertTrue(ad.isReady());
		// getName is expected to return CHARTBOOST rather than the simple class name that
		// AbsAndroidAd returns.
		assertEquals("CHARTBOOST", ad.getName());

		ad.showAd(true, recorder);
		idle();
		assertNotNull(interstitial());

		ad.showAd(false, recorder);
		idle();
		assertNull(interstitial());
		assertEquals(Arrays.asList("hide:Leaderboard"), recorder.events);
	}

	@Test
	public void clickTellsClickThenHideAndCachesNext() throws Exception {
		init(CONFIG);
		ad.showAd(true, recorder);
		idle();
		interstitial().performClick();
		idle();
		assertNull(interstitial());
		assertEquals(Arrays.asList("click:Leaderboard", "hide:Leaderboard"), recorder.events);
		// Two cache requests are expected in all, the later one after the clicked interstitial
		// goes away, so the next show has an ad ready.
		assertEquals(2, calls(SDK, "cacheInterstitial Leaderboard"));
	}

	@Test
	public void emptyAppIdTellsFailure() throws Exception {
		// With an empty app id, Chartboost.cache reports MISSING_CREDENTIALS through
		// didFailToLoadInterstitial, and that is expected to reach the listener with the location.
		init("{chartboost_appid: '', chartboost_appsignatures: 'signature'}");
		ad.showAd(true, recorder);
		idle();
		assertNull(interstitial());
		assertEquals("failed:Leaderboard:MISSING_CREDENTIALS", recorder.events.get(0));
	}

	@Test
	public void otherFailuresShowToast() throws Exception {
		init(CONFIG);
		// The delegate is called directly. Failures for more apps, rewarded video and click
		// recording are expected to show a toast only, sending nothing to the listener.
		ChartboostListener delegate = new ChartboostListener(ad);
		delegate.didFailToLoadMoreApps("Home", CBError.CBImpressionError.MISSING_CREDENTIALS);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("MORE APPS REQUEST FAILED"));
		delegate.didFailToLoadRewardedVideo("Home", CBError.CBImpressionError.MISSING_CREDENTIALS);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("DID FAIL TO LOAD REWARDED VIDEO"));
		delegate.didFailToRecordClick("Home", CBError.CBClickError.NOT_RECORDED);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("FAILED TO RECORD CLICK"));
		assertTrue(recorder.events.isEmpty());
	}

	@Test
	public void lifecycleReachesSdkOncePerChange() throws Exception {
		init(CONFIG);
		// Each change happens twice in this loop, so the SDK is told twice. The second destroy in
		// a row below is expected to be dropped.
		for(int i = 0; i < 2; i++) {
			ad.start();
			ad.resume();
			ad.pause();
			ad.stop();
		}
		ad.destroy();
		ad.destroy();
		assertEquals(2, calls(SDK, "onStart"));
		assertEquals(2, calls(SDK, "onResume"));
		assertEquals(2, calls(SDK, "onPause"));
		assertEquals(2, calls(SDK, "onStop"));
		assertEquals(1, calls(SDK, "onDestroy"));
	}
}
