/*
 * Replacement for the PullToRefresh library's PullToRefreshBase: the support library's
 * SwipeRefreshLayout around the refreshable view. Pulling the view down at its top far enough calls
 * the listener; onRefreshComplete ends the indicator. The indicator is SwipeRefreshLayout's spinner,
 * which shows no labels or drawable of its own, so those setters keep nothing.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T refreshableView;
	private OnRefreshListener<T> listener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** A pull that SwipeRefreshLayout takes as far enough starts its spinner: that calls the listener. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean wasRefreshing = isRefreshing();
		boolean handled = super.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP && !wasRefreshing && isRefreshing() && listener != null)
			listener.onRefresh(this);
		return handled;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		setRefreshing(false);
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		setEnabled(enabled);
	}

	public void setFont(Typeface font) {
	}

	public void setPullLabel(String label) {
	}

	public void setRefreshingLabel(String label) {
	}

	public void setReleaseLabel(String label) {
	}

	public void setLoadingDrawable(Drawable drawable) {
	}

	public void setShowIndicator(boolean show) {
	}
}
