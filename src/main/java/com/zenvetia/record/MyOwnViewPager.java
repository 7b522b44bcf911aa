/*
 * With swipe off, both touch methods return false without calling super. The pager then neither
 * steals touches from its pages nor scrolls, and its children get every event.
 */
package com.zenvetia.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the bookmark screen whose finger swipe between pages can be turned off
 * (Bookmark's edit mode); pages can still be changed by setCurrentItem.
 */
public class MyOwnViewPager extends ViewPager {
	/**
	 * Starts enabled, so the pager behaves as a normal ViewPager until enableViewPagerSwipe(false)
	 * is called.
	 */
	private boolean mSwipeEnabled = true;

	public MyOwnViewPager(Context context) {
		super(context);
	}

	public MyOwnViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void enableViewPagerSwipe(boolean enabled) {
		mSwipeEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The && short-circuits, so when swipe is disabled super is skipped and the pager keeps no
		// drag state from these events.
		return mSwipeEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mSwipeEnabled && super.onTouchEvent(event);
	}
}
