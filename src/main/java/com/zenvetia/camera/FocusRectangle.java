/*
 * Positions and reveals one of three indicator views held statically on MyCamera: mDrawOne for
 * focus start, mDrawThree for success and mDrawTwo for failure. Without touch focus, each method
 * passes mDrawOne and a point near the preview center to MyCamera.setFocusRect. With touch focus,
 * it uses MyCamera.m_static_touchFrame instead. Success and failure also post a focus_finish
 * message to MyCamera.mCameraHandler when that handler is set. Global's preview size must be
 * assigned before these run.
 */
package com.zenvetia.camera;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zenvetia.worldictionaryLite.R;

public class FocusRectangle extends View {

	public FocusRectangle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void setDrawable(int resid) {
		setBackgroundDrawable(getResources().getDrawable(resid));
	}

	public void showStart() {
		if(!MyCamera.mIsTouchFocus){
			// The x coordinate is shifted left from the center by the camera_focus_rect_space
			// dimension, and y stays centered.
			MyCamera.setFocusRect(MyCamera.mDrawOne, Global.mCameraPreviewSizeW / 2
				- (int) getResources().getDimension(R.dimen.camera_focus_rect_space), Global.mCameraPreviewSizeH / 2);
		}else{
			// A touch x beyond width minus 100 is replaced with width minus the
			// camera_manually_focus_rect_space dimension. This is written back into the shared
			// array, so later calls see the adjusted value. For example, with width 1080, x 1000
			// exceeds 980 and is replaced.
			if(MyCamera.m_static_touchFrame[0] > Global.mCameraPreviewSizeW - 100){
				MyCamera.m_static_touchFrame[0] = Global.mCameraPreviewSizeW - (int) getResources().getDimension(R.dimen.camera_manually_focus_rect_space);
			}
			
			// Both coordinates are offset by the same camera_manually_focus_rect_space_two
			// dimension.
			MyCamera.setFocusRect(MyCamera.mDrawOne, MyCamera.m_static_touchFrame[0]-(int) getResources().getDimension(R.dimen.camera_manually_focus_rect_space_two), MyCamera.m_static_touchFrame[1]-(int) getResources().getDimension(R.dimen.camera_manually_focus_rect_space_two));
			MyCamera.mDrawThree.setVisibility(View.INVISIBLE);
			MyCamera.mDrawTwo.setVisibility(View.INVISIBLE);
			MyCamera.mDrawOne.setVisibility(View.VISIBLE);
		}
	}

	public void showSuccess() {
		// Without touch focus, only mDrawOne is positioned and no visibility changes, so success
		// looks the same as start.
		if(!MyCamera.mIsTouchFocus){
			MyCamera.setFocusRect(MyCamera.mDrawOne, Global.mCameraPreviewSizeW / 2
				- (int) getResources().getDimension(R.dimen.camera_focus_rect_space), Global.mCameraPreviewSizeH / 2);
		}else{
			if(MyCamera.m_static_touchFrame[0] > Global.mCameraPreviewSizeW - 100){
				MyCamera.m_static_touchFrame[0] = Global.mCameraPreviewSizeW - (int) getResources().getDimension(R.dimen.camera_manually_focus_rect_space);
			}
			
			MyCamera.setFocusRect(MyCamera.mDrawThree, MyCamera.m_static_touchFrame[0]-(int) getResources().getDimension(R.dimen.camera_manually_focus_rect_space_two), MyCamera.m_static_touchFrame[1]-(int) getResources().getDimension(R.dimen.camera_manually_focus_rect_space_two));
			MyCamera.mDrawOne.setVisibility(View.INVISIBLE);
			MyCamera.mDrawTwo.setVisibility(View.INVISIBLE);
			MyCamera.mDrawThree.setVisibility(View.VISIBLE);
		}

		 // Both success and failure send focus_finish, so the handler gets it whichever way focus
		 // ends. A null handler means the message is dropped.
		 Message message = new Message();
		 message.what = R.id.focus_finish;
		 if(MyCamera.mCameraHandler != null)
		   	MyCamera.mCameraHandler.sendMessage(message);
	}

	public void showFail() {
		// Same placement rules as showStart, but with touch focus mDrawTwo is the indicator left
		// visible.
		if(!MyCamera.mIsTouchFocus){
			MyCamera.setFocusRect(MyCamera.mDrawOne, Global.mCameraPreviewSizeW / 2
				- (int) getResources().getDimension(R.dimen.camera_focus_rect_space), Global.mCameraPreviewSizeH / 2);
		}else{
			if(MyCamera.m_static_touchFrame[0] > Global.mCameraPreviewSizeW - 100){
				MyCamera.m_static_touchFrame[0] = Global.mCameraPreviewSizeW - (int) getResources().getDimension(R.dimen.camera_manually_focus_rect_space);
			}
			
			MyCamera.setFocusRect(MyCamera.mDrawTwo, MyCamera.m_static_touchFrame[0]-(int) getResources().getDimension(R.dimen.camera_manually_focus_rect_space_two), MyCamera.m_static_touchFrame[1]-(int) getResources().getDimension(R.dimen.camera_manually_focus_rect_space_two));
			MyCamera.mDrawOne.setVisibility(View.INVISIBLE);
			MyCamera.mDrawThree.setVisibility(View.INVISIBLE);
			MyCamera.mDrawTwo.setVisibility(View.VISIBLE);
		}
		 Message message = new Message();
		 message.what = R.id.focus_finish;
		 if(MyCamera.mCameraHandler != null)
		   	MyCamera.mCameraHandler.sendMessage(message);
	}

	/**
	 * Removes this view's own background and hides all three shared indicators, regardless of the
	 * focus mode.
	 */
	public void clear() {
		setBackgroundDrawable(null);
		MyCamera.mDrawOne.setVisibility(View.INVISIBLE);
		MyCamera.mDrawTwo.setVisibility(View.INVISIBLE);
		MyCamera.mDrawThree.setVisibility(View.INVISIBLE);
	}

}
