package com.zenvetia.camera;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shutter: pressing it asks for focus, releasing it ends the focus request and takes the
 * picture.
 */
public class ShutterButton extends RotateImageView {

	public interface OnShutterButtonListener {
		void onShutterButtonFocus(ShutterButton b, boolean pressed);

		void onShutterButtonClick(ShutterButton b);
	}

	private OnShutterButtonListener mListener;
	private boolean mOldPressed;

	public ShutterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnShutterButtonListener(OnShutterButtonListener listener) {
		mListener = listener;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		boolean pressed = isPressed();
		if (pressed != mOldPressed) {
			mOldPressed = pressed;
			if (mListener != null) {
				mListener.onShutterButtonFocus(this, pressed);
			}
		}
	}

	@Override
	public boolean performClick() {
		boolean result = super.performClick();
		if (mListener != null) {
			mListener.onShutterButtonClick(this);
		}
		return result;
	}
}
