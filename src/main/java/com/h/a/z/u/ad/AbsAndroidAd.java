package com.h.a.z.u.ad;

import android.app.Activity;

import org.json.JSONObject;

/**
 * What every ad shares: the host's activity, config and listener, whether an ad is loaded, and
 * the lifecycle state (2 started, 3 resumed, 4 stopped, 5 paused, 6 destroyed).
 */
public abstract class AbsAndroidAd implements IAd {

	protected Activity activity;
	protected JSONObject config;
	protected IAdListener listener;
	protected boolean loaded = false;
	protected int state = 0;

	@Override
	public void init(Activity activity, JSONObject config, IAdListener listener) {
		this.activity = activity;
		this.config = config;
		this.listener = listener;
	}

	@Override
	public void show(boolean isVisible) {
		showAd(isVisible, listener);
	}

	/** Keeps a listener given with a show request for the events that follow. */
	public void show(boolean isVisible, IAdListener listener) {
		if(listener != null) this.listener = listener;
	}

	@Override
	public boolean isReady() {
		return loaded;
	}

	@Override
	public void release() {
		loaded = false;
	}

	@Override
	public String getName() {
		return getClass().getSimpleName();
	}

	@Override
	public void start() {
		state = 2;
	}

	@Override
	public void resume() {
		state = 3;
	}

	@Override
	public void stop() {
		state = 4;
	}

	@Override
	public void pause() {
		state = 5;
	}

	@Override
	public void destroy() {
		state = 6;
	}
}
