/*
 * Stand-in for the Chartboost SDK, which no registry here serves: a plain replacement that lets
 * the plug-in run. Why an ad or a click failed.
 */
package com.chartboost.sdk.Model;

public final class CBError {

	private CBError() {}

	public enum CBImpressionError {
		/** The SDK was started without an app id or app signature. */
		MISSING_CREDENTIALS
	}

	public enum CBClickError {
		/** The click could not be recorded; the stand-in records every click. */
		NOT_RECORDED
	}
}
