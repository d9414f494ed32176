/*
 * Stand-in for the Chartboost SDK, which no registry here serves: a plain replacement that lets
 * the plug-in run. How much the SDK logs.
 */
package com.chartboost.sdk.Libraries;

public final class CBLogging {

	private CBLogging() {}

	public enum Level {
		ALL
	}
}
