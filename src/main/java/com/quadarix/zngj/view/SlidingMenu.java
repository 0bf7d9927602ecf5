/*
 * Slides content sideways by scrolling this ViewGroup itself, not by moving its children. addViews
 * must run first, because measure and layout skip missing children; the centre fills the view and
 * the right panel is laid out off-screen. Touches go through onInterceptTouchEvent, which claims a
 * horizontal drag or a tap on the visible centre, into onTouchEvent. onTouchEvent follows the
 * finger and on release picks a dock through smoothScrollTo, and computeScroll then applies the
 * Scroller animation frame by frame.
 */
package com.quadarix.zngj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.quadarix.zngj.core.ZngjApplication;

/**
 * 首页滑动菜单：中间是主界面，向左滑动露出右边的推荐栏，向右滑动或点击主界面收回。
 * The right view sits just past the right edge; the menu scrolls itself by up to the right view's
 * width. The dock state is kept in ZngjApplication.STATUS_POSITION.
 */
public class SlidingMenu extends ViewGroup {

	private View mCenterView;
	private View mRightView;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMinFlingVelocity;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	private boolean mDragging;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		// A fling must be four times the platform's minimum fling speed before it decides the dock
		// on its own.
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	}

	/**
	 * 设置中间和右边的view
	 */
	public void addViews(View center, View right) {
		mCenterView = center;
		mRightView = right;
		addView(center, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		// Adding views resets the shared dock state to the centre, matching a scrollX of 0.
		ZngjApplication.STATUS_POSITION = ZngjApplication.STATUS_CENTER;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (mCenterView != null) {
			mCenterView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
		if (mRightView != null) {
			// AT_MOST lets the right panel take its own width, up to the full width of the menu.
			mRightView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (mCenterView != null) {
			mCenterView.layout(0, 0, width, height);
		}
		if (mRightView != null) {
			// Placed just past the right edge, the panel comes into view as scrollX grows from 0
			// to its width. For a width of 200, scrollX 200 shows it across the last 200 px of the
			// screen.
			mRightView.layout(width, 0, width + mRightView.getMeasuredWidth(), height);
		}
	}

	private int getRightWidth() {
		// This is zero before addViews, which pins every drag to scrollX 0.
		return mRightView == null ? 0 : mRightView.getMeasuredWidth();
	}

	/**
	 * 是否停靠在右边(推荐栏已显示)
	 */
	private boolean isRightShowing() {
		// Any partial offset counts as showing, so a half-open panel is treated as open for taps.
		return getScrollX() > 0;
	}

	private void smoothScrollTo(int x) {
		int dx = x - getScrollX();
		// Duration grows with distance: closing from 200 px takes 200*2+100 = 500 ms. startScroll
		// only records the animation; invalidate leads to the computeScroll calls that apply it.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2 + 100);
		// The shared status is set to the target when the animation starts, not when it ends.
		ZngjApplication.STATUS_POSITION = x > 0 ? ZngjApplication.STATUS_RIGHT : ZngjApplication.STATUS_CENTER;
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Each frame asks for another draw until the Scroller reports that it has finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastX = mDownX;
			mDragging = false;
			// 推荐栏显示时，点在主界面上只用来收回
			return isRightShowing() && mDownX < getWidth() - getScrollX();
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// A child that scrolls sideways (the gallery) asks not to be intercepted before this
			// larger slop is passed.
			if (dx > mTouchSlop * 2 && dx > dy) {
				mDragging = true;
				// mLastX restarts here so that the first move handled in onTouchEvent does not
				// jump by the slop already travelled.
				mLastX = ev.getX();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The tracker is created lazily and released on up or cancel, so each gesture measures
		// velocity from its own events only.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down during an animation stops it where it is, and the finger takes over from the
			// current offset.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastX = mDownX;
			break;
		case MotionEvent.ACTION_MOVE:
			// When the down reached this view directly because no child took it, dragging starts
			// after the plain slop.
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// A finger moving left lowers getX, so mLastX - getX is positive and opens the
				// panel. The result is clamped to 0..getRightWidth(): scrollX 180 plus 40 with a
				// width of 200 stops at 200.
				int x = getScrollX() + (int) (mLastX - ev.getX());
				scrollTo(Math.max(0, Math.min(x, getRightWidth())), 0);
			}
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocityX = mVelocityTracker.getXVelocity();
				// Negative velocity is a leftward fling, which opens the panel. Slower releases
				// snap to the nearer end: with width 200, scrollX 120 opens and 90 closes.
				if (velocityX < -mMinFlingVelocity) {
					smoothScrollTo(getRightWidth());
				} else if (velocityX > mMinFlingVelocity) {
					smoothScrollTo(0);
				} else {
					smoothScrollTo(getScrollX() > getRightWidth() / 2 ? getRightWidth() : 0);
				}
			} else if (isRightShowing()) {
				smoothScrollTo(0);
			}
			mDragging = false;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		// Returning true for every event keeps the rest of the gesture coming here once a down
		// reaches this view.
		return true;
	}
}
