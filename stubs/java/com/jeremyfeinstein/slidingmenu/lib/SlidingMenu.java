/*
 * Replacement for the SlidingMenu library's SlidingMenu: a frame over the content that holds the
 * behind view. toggle() opens it on the mode's side, leaving the behind offset of the content
 * uncovered, and closes it again.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private int mode = LEFT;
	private int offset;

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(GONE);
	}

	public void setMode(int mode) {
		this.mode = mode;
		place();
	}

	public void setBehindOffset(int offset) {
		this.offset = offset;
		place();
	}

	public void toggle() {
		setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	private void place() {
		View behind = getChildAt(0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) behind.getLayoutParams();
		params.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		params.leftMargin = mode == RIGHT ? offset : 0;
		params.rightMargin = mode == RIGHT ? 0 : offset;
		behind.setLayoutParams(params);
	}
}
