/*
 * Stand-in for the Slidr library (the served one has no attach(Activity, Activity, SlidrConfig)):
 * the slide-to-close gesture is not rebuilt; attach hands back an interface and changes nothing.
 */
package com.r0adkll.slidr;

import android.app.Activity;

import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;

public final class Slidr {

	public static SlidrInterface attach(Activity activity, Activity beneath, SlidrConfig config) {
		return new SlidrInterface() {
		};
	}
}
