/*
 * Replacement for the SlidingMenu library's SlidingActivity: an ActionBarActivity whose behind
 * view lives in a SlidingMenu laid over its content.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivity extends ActionBarActivity {

	private SlidingMenu slidingMenu;

	public void setBehindContentView(int layoutResID) {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.addView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
		addContentView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}
}
