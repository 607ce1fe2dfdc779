/*
 * Turns a held press into repeated clicks. ACTION_DOWN clicks at once and posts the repeat
 * runnable on a Handler, which reposts itself until ACTION_UP or ACTION_CANCEL removes it. With
 * 400 and 100, a hold clicks at 0, 400, 500, 600 ms and so on.
 */
package com.tortevex.mata3emoctober;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;

/**
 * Calls the click listener when pressed, again after initialInterval ms and then every
 * normalInterval ms while held; release or cancel stops it.
 */
public class RepeatListener implements OnTouchListener {

	private final Handler handler = new Handler();
	private final int initialInterval, normalInterval;
	private final OnClickListener clickListener;
	private View downView;

	private final Runnable repeat = new Runnable() {
		@Override
		public void run() {
			// The next repeat is queued before this click runs, so the chain keeps going every
			// normalInterval from this point.
			handler.postDelayed(this, normalInterval);
			clickListener.onClick(downView);
		}
	};

	public RepeatListener(int initialInterval, int normalInterval, OnClickListener clickListener) {
		this.initialInterval = initialInterval;
		this.normalInterval = normalInterval;
		this.clickListener = clickListener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Clears any chain left from an earlier press, so two never run at once.
			handler.removeCallbacks(repeat);
			downView = view;
			handler.postDelayed(repeat, initialInterval);
			clickListener.onClick(view);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(repeat);
			downView = null;
			return true;
		}
		return false;
	}
}
