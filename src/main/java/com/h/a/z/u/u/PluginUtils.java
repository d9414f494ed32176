/*
 * Static helpers for the plug-in: println writes an info line to the Android log under one tag,
 * and isNetworkAvailable asks the ConnectivityManager whether an active network is connected.
 */
package com.h.a.z.u.u;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class PluginUtils {

	private static final String TAG = "PluginUtils";

	private PluginUtils() {}

	public static void println(String message) {
		Log.i(TAG, message);
	}

	/** True when the device has an active, connected network. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// If the connectivity service is not available, the device counts as offline instead of
		// the method throwing.
		if(manager == null) return false;
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
