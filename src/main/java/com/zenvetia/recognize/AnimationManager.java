/*
 * A FrameLayout that, when built from a context alone, fetches the system window manager and
 * prepares window layout parameters anchored at the screen's top-left corner.
 */
package com.zenvetia.recognize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class AnimationManager extends FrameLayout {

	private WindowManager wManager;
	private WindowManager.LayoutParams wmParams;
	
	private Context		mContext;
	
	public AnimationManager(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public AnimationManager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init() {
		setAnimator();
		getWindowManager();
	}
	
	/**
	 * Reads mContext, so it works only after the one-argument constructor has stored the context;
	 * gravity TOP|LEFT makes later x and y offsets count from the upper-left corner.
	 */
	public void getWindowManager() {
		wManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		wmParams.gravity = Gravity.TOP | Gravity.LEFT;
	}
	
	public void setAnimator() {
	}
	
}
