/*
 * Runs both ads through a host's calls in order under Robolectric and prints, after each step,
 * whether the banner is on screen with its alignment rules and whether the interstitial covers the
 * activity. The config file and the banner position come from system properties. A dynamic proxy
 * serves as the listener and prints each event's name and params.
 */
package com.h.a.z.u.ad;

import static com.h.a.z.u.ad.Recorder.idle;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * An example host, not a test: does a host app's part once each and prints what happens.
 * mvn -B -q test -Dtest=ExampleHost [-Dconfig=FILE] [-Dpos=MIDDLE_BOTTOM]
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

	private Activity activity;
	/**
	 * getInstance gives the shared instances, not the fresh ones that the tests build.
	 */
	private final AdmobBannerAd banner = AdmobBannerAd.getInstance();
	private final ChartboostInterstitialAd interstitial = ChartboostInterstitialAd.getInstance();

	@Test
	public void run() throws Exception {
		String path = System.getProperty("config", "src/test/java/com/h/a/z/u/ad/ExampleHost.json");
		JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
		// AD_POS.valueOf throws IllegalArgumentException for a name that is not a constant, such
		// as middle_bottom in lower case.
		IAd.AD_POS pos = IAd.AD_POS.valueOf(System.getProperty("pos", "MIDDLE_BOTTOM"));
		IAdListener listener = (IAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {IAdListener.class}, (proxy, method, args) -> {
					// Each IAdListener method has a single varargs parameter, so args[0] is the
					// Object[] of params.
					System.out.println("  event " + method.getName() + " " + Arrays.toString((Object[]) args[0]));
					return null;
				});
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();

		step("banner init", () -> banner.init(activity, config, listener));
		step("banner showAt " + pos, () -> banner.showAt(true, pos, listener));
		step("interstitial init", () -> interstitial.init(activity, config, listener));
		step("interstitial show", () -> interstitial.showAd(true, listener));
		step("interstitial hide", () -> interstitial.showAd(false, listener));
		step("pause", () -> { controller.pause(); banner.pause(); interstitial.pause(); });
		step("resume", () -> { controller.resume(); banner.resume(); interstitial.resume(); });
		// controller.pause().stop().destroy() takes the activity through each stage that Android
		// requires before destroy. Only after that are the ads destroyed.
		step("destroy", () -> { controller.pause().stop().destroy(); banner.destroy(); interstitial.destroy(); });
	}

	private void step(String name, Runnable action) throws Exception {
		System.out.println(name);
		action.run();
		// Both ads' SDK classes post their callbacks to the main looper, so the state is read only
		// after those callbacks run.
		idle();
		// The null and parent checks keep the step from failing while the banner has no root
		// layout or the layout is not attached.
		boolean bannerShown = banner.rootLayout != null && banner.rootLayout.getParent() != null
				&& banner.rootLayout.getVisibility() == View.VISIBLE;
		List<String> rules = new ArrayList<>();
		if(banner.bannerParams != null) {
			// Each public RelativeLayout field named ALIGN_PARENT_* or CENTER_* holds a verb index
			// into getRules(). A nonzero slot means that rule is set, and its name is printed.
			for(Field rule : RelativeLayout.class.getFields()) {
				if(rule.getName().matches("ALIGN_PARENT_.*|CENTER_.*")
						&& banner.bannerParams.getRules()[rule.getInt(null)] != 0) rules.add(rule.getName());
			}
		}
		// The interstitial is found by the Leaderboard tag that Chartboost.display sets on its
		// view.
		boolean interstitialShown = activity.getWindow().getDecorView().findViewWithTag("Leaderboard") != null;
		System.out.println("  banner " + (bannerShown? "on screen " + rules : "not on screen")
				+ ", interstitial " + (interstitialShown? "over the activity" : "not shown"));
	}
}
