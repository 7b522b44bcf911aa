/*
 * Forwards the shutter's pressed-state changes and clicks to one listener, while the
 * RotateImageView base keeps it upright. Focus callbacks fire only on a real change of pressed
 * state, and the click callback runs after the normal click handling.
 */
package com.zenvetia.camera;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shutter. Pressing it down asks the listener to focus, letting it go ends that request, and
 * a click takes the picture.
 */
public class ShutterButton extends RotateImageView {

	public interface OnShutterButtonListener {
		/** pressed: the button went down (focus) or came up again. */
		void onShutterButtonFocus(ShutterButton button, boolean pressed);

		void onShutterButtonClick(ShutterButton button);
	}

	private OnShutterButtonListener mListener;

	public ShutterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnShutterButtonListener(OnShutterButtonListener listener) {
		mListener = listener;
	}

	@Override
	public void setPressed(boolean pressed) {
		// Compared before super.setPressed, because afterwards isPressed already returns the new
		// value; repeated calls with the same state send no focus callback.
		boolean changed = pressed != isPressed();
		super.setPressed(pressed);
		if (changed && mListener != null) {
			mListener.onShutterButtonFocus(this, pressed);
		}
	}

	@Override
	public boolean performClick() {
		// Any ordinary click listener runs first. The shutter listener is called whether or not
		// super handled the click, and the return value is super's.
		boolean handled = super.performClick();
		if (mListener != null) {
			mListener.onShutterButtonClick(this);
		}
		return handled;
	}
}
