/*
 * Replacement for the swipe library's SwipeLayout: its first child lies under its last one, the
 * surface. Dragging the surface away from the drag edge reveals the view under it; let go past half
 * of that view it stays open, else it springs back. The support library's ViewDragHelper does the
 * dragging. A tap on the surface clicks the row in its list.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

	public enum DragEdge { Left, Right }

	private DragEdge dragEdge = DragEdge.Right;
	private final ViewDragHelper dragHelper;
	private int surfaceLeft;
	private float downX;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				return child == getSurfaceView();
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return getBottomView().getWidth();
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				int open = openLeft();
				return Math.max(Math.min(left, Math.max(open, 0)), Math.min(open, 0));
			}

			@Override
			public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
				surfaceLeft = left;
			}

			@Override
			public void onViewReleased(View child, float xvel, float yvel) {
				boolean open = Math.abs(surfaceLeft) > getBottomView().getWidth() / 2;
				dragHelper.settleCapturedViewAt(open ? openLeft() : 0, 0);
				ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
			}
		});
	}

	public void setDragEdge(DragEdge dragEdge) {
		this.dragEdge = dragEdge;
	}

	private View getSurfaceView() {
		return getChildAt(getChildCount() - 1);
	}

	private View getBottomView() {
		return getChildAt(0);
	}

	/** The surface's left when open: moved off the drag edge by the bottom view's width. */
	private int openLeft() {
		int width = getBottomView().getWidth();
		return dragEdge == DragEdge.Left ? width : -width;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View bottomView = getBottomView();
		if (dragEdge == DragEdge.Right)
			bottomView.offsetLeftAndRight(right - left - bottomView.getRight());
		ViewCompat.offsetLeftAndRight(getSurfaceView(), surfaceLeft);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return dragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			downX = event.getX();
		dragHelper.processTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) < dragHelper.getTouchSlop()
				&& getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) getParent();
			int position = list.getPositionForView(this);
			list.performItemClick(this, position, list.getItemIdAtPosition(position));
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true))
			ViewCompat.postInvalidateOnAnimation(this);
	}
}
