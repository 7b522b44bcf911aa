/*
 * A FrameLayout that applies a matrix to its canvas on each draw. The matrix is the canvas matrix
 * captured on the first draw, then a zoom matrix, then an offset matrix. These matrices and the
 * scale fields are public, so other code can set zoom and offset and then invalidate. Before
 * concatenating, each draw calls centerImage, which maps the layout's bounds through the display
 * matrix. It then appends to the offset the shift that centers content smaller than the layout or
 * keeps larger content flush with its edges.
 */
package com.zenvetia.imageprocess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZoomLayout extends FrameLayout {

	public Matrix mBaseMatrix = new Matrix();// 基础矩阵
	public Matrix mOffsetMatrix = new Matrix();// 偏移矩阵
	public Matrix mDisplayMatrix = new Matrix();// 最终显示矩阵
	public Matrix mZoomMatrix = new Matrix();// 缩放矩阵
	/**
	 * Ensures the base matrix is captured only once.
	 */
	private boolean isGetCanvas = false;
	public boolean mIsScale = false;

	public float mScale = 1.0f;// 缩放比例
	public float mBaseScale = 1.0f;// 基础缩放比例
	public float mBaseScaleX = 1.f;
	public float mBaseScaleY = 1.f;

	public ZoomLayout(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public ZoomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public ZoomLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 首次绘制时记录画布的矩阵作为基础矩阵
		if (!isGetCanvas) {
			mBaseMatrix = canvas.getMatrix();
			isGetCanvas = true;
		}
		centerImage(true, true);
		// Applied after super.onDraw, so it affects what is drawn on this canvas afterwards, such
		// as the children.
		canvas.concat(getImageViewMatrix());
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	/**
	 * 居中处理
	 * 
	 * @param horizontal
	 * @param vertical
	 */
	protected void centerImage(boolean horizontal, boolean vertical) {
		float deltaX = 0, deltaY = 0;

		RectF rectF = new RectF(0, 0, getWidth(), getHeight());
		Matrix imageViewMatrix = getImageViewMatrix();
		imageViewMatrix.mapRect(rectF);
		// 如果左边或者右边缘到顶则允许父控件获得拖动事件
		if (mIsScale && (rectF.right == getWidth() || rectF.left == 0)) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}

		float width = rectF.width();
		float height = rectF.height();

		if (horizontal) {
			// 自身的宽度
			int viewWidth = getWidth();
			if (width < viewWidth) {
				// 小于则居中显示
				deltaX = (viewWidth - width) / 2 - rectF.left;
			} else if (rectF.left > 0) {
				// 大于宽度的情况
				deltaX = -rectF.left;
			} else if (rectF.right < viewWidth) {
				// 大于宽度的情况
				deltaX = viewWidth - rectF.right;
			}
		}
		if (vertical) {
			int viewHeight = getHeight();
			if (height < viewHeight) {
				deltaY = (viewHeight - height) / 2 - rectF.top;
			} else if (rectF.top > 0) {
				deltaY = -rectF.top;
			} else if (rectF.bottom < viewHeight) {
				deltaY = getHeight() - rectF.bottom;
			}
		}

		// Runs on every draw. Once content is centered or flush, a further pass with nothing
		// changed computes a zero shift.
		mOffsetMatrix.postTranslate(deltaX, deltaY);
	}

	public Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mZoomMatrix);
		mDisplayMatrix.postConcat(mOffsetMatrix);
		return mDisplayMatrix;
	}

}
