/*
 * Shows a full-screen popup over an activity that draws a background around one or two focus
 * targets through BackgroundView and places a tips box with title, description and an optional OK
 * button, plus an optional frame animation and an optional sliding image. Setters only store
 * configuration; show() refreshes every target, hands the focus targets and draw type to the
 * background view, configures the popup in setPopupWindow, lays out views in setViewsPosition,
 * then shows the popup and starts the animations 500 ms later. setPopupWindow and setViewsPosition
 * also run again each time the background view fires its before-draw callback. On dismissal,
 * onDismiss forwards to the caller's listener and stops both animations.
 */
package com.zenvetia.tipsmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zenvetia.tipsmanager.enumlib.FocusRegionType;
import com.zenvetia.tipsmanager.position.HorizontalPositionCalculator;
import com.zenvetia.tipsmanager.position.VerticalPositionCalculator;
import com.zenvetia.tipsmanager.targets.Target;
import com.zenvetia.tipsmanager.utils.Utility;

/**
 * Implements OnDismissListener so that setPopupWindow can register this object with the
 * PopupWindow, letting onDismiss stop the animations before or after the user's own listener runs.
 */
public class TipsWindow implements OnDismissListener {
	private Activity mActivity;
	private View mRootView;
	private PopupWindow mPopupWindow;
	private WindowManager mWindowManager;

	private BackgroundView mBackgroundView;
	private ViewGroup mTipsHolder;
	private ViewGroup mTipsContainer;
	private TextView mTitleView;
	private TextView mDescriptionView;
	private Button mBtnDismiss;
	/**
	 * When true, the OK button is shown and dismisses the window. When false, the button is hidden
	 * and the touch interceptor dismisses on any finger release.
	 */
	private Boolean useButtonDismiss = true;
	private Target mMainTarget = null;
	private Target mSecondTarget = null;
	/**
	 * Only a true flag makes show() pass the target to the background view. False leaves whatever
	 * target the view already holds unchanged.
	 */
	private Boolean mMainTargetVisible = true;
	private Boolean mSecondTargetVisible = true;
	private Drawable mBackgroundDrawable;
	private OnDismissListener mDismissListener;
	private ImageView mAnimView;
	private ImageView mTranslateAnimView;
	private Point mTipsHolderPosition;
	/**
	 * Once setTipsHolderPosition sets this flag, nothing shown here clears it, so automatic
	 * placement stays off for the life of this window.
	 */
	private Boolean useCustomTipsHolderPosition = false;
	private FocusRegionType mDrawType = FocusRegionType.CIRCLE;
	private Boolean alreadyExecuted = false;

	private Target mDrawableAnimTarget = null;
	private Target mTranslateAnimFromTarget = null;
	private Target mTranslateAnimToTarget = null;
	/**
	 * Applied through setRepeatCount only when setViewsPosition rebuilds the animation. The
	 * duration is in milliseconds.
	 */
	private int mTranslateAnimLoopCount = 0;
	private int mTranslateAnimDuration = 3000;
	private int mRotateDegree = 0;
	private TranslateAnimation mTranslateAnim = null;
	private AnimationDrawable mDrawableAnim = null;

	/**
	 * Create a popup window from the specified activity
	 * 
	 * @param activity
	 *            The activity in which this popup window will be shown
	 */
	public TipsWindow(Activity activity) {

		mActivity = activity;
		// Inflating against a throwaway LinearLayout with attachToRoot false lets the layout's
		// root params resolve without attaching the view anywhere.
		mRootView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_window, new LinearLayout(mActivity), false);
		mPopupWindow = new PopupWindow(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		mBackgroundView = (BackgroundView) mRootView.findViewById(R.id.tips_background);
		mTipsHolder = (ViewGroup) mRootView.findViewById(R.id.tips_holder);
		mTipsContainer = (ViewGroup) mRootView.findViewById(R.id.tips_container);
		mTitleView = (TextView) mRootView.findViewById(R.id.tips_tv_title);
		mDescriptionView = (TextView) mRootView.findViewById(R.id.tips_tv_description);
		mBtnDismiss = (Button) mRootView.findViewById(R.id.tips_btn_OK);
		mAnimView = (ImageView) mRootView.findViewById(R.id.tips_animation);
		mTranslateAnimView = (ImageView) mRootView.findViewById(R.id.tips_translate_anim);
	}

	public void setAnimationDrawable(AnimationDrawable drawableAnim, Target target) {
		mDrawableAnim = drawableAnim;
		mDrawableAnimTarget = target;

	}

	public AnimationDrawable getAnimationDrawable() {
		return mDrawableAnim;
	}

	/**
	 * Both targets must be non-null here because their points are read at once. The animation
	 * built here omits the repeat count and may use stale points; setViewsPosition rebuilds it
	 * from refreshed targets.
	 */
	public void setTranslateAnimation(Drawable drawable, Target fromTarget, Target toTarget, int repeatCount, int duration) {

		mTranslateAnimView.setImageDrawable(drawable);
		mTranslateAnimFromTarget = fromTarget;
		mTranslateAnimToTarget = toTarget;
		mTranslateAnimLoopCount = repeatCount;
		mTranslateAnimDuration = duration;

		// Moves the image by the offset between the two target points, e.g. from (100,200) to
		// (300,250) gives dx 200 and dy 50.
		mTranslateAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, mTranslateAnimToTarget.getPoint().x
				- mTranslateAnimFromTarget.getPoint().x, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, mTranslateAnimToTarget.getPoint().y
				- mTranslateAnimFromTarget.getPoint().y);
		mTranslateAnim.setDuration(mTranslateAnimDuration);

	}

	public TranslateAnimation getTranslateAnimation() {
		return mTranslateAnim;
	}

	/**
	 * Sets the tips windows is already execute or not
	 * 
	 * @param isExecuted
	 *            true or false
	 */
	public void setAlreadyExecuted(Boolean isExecuted) {
		alreadyExecuted = isExecuted;
	}

	public Boolean getAlreadyExecuted() {
		return alreadyExecuted;
	}

	public void setButtonDismiss(Boolean isUseOK) {
		useButtonDismiss = isUseOK;
	}

	public Boolean getButtonDismiss() {
		return useButtonDismiss;
	}
	
	/**
	 * The point must be non-null, since setViewsPosition reads its x and y for the container
	 * margins.
	 */
	public void setTipsHolderPosition(Point point) {
		useCustomTipsHolderPosition = true;
		mTipsHolderPosition = point;
	}
	
	public Point getTipsHolderPosition() {
		return mTipsHolderPosition;
	}

	/**
	 * Sets the focus target display type
	 * 
	 * @param drawType
	 *            the focus region type
	 */
	public void setDrawType(FocusRegionType drawType) {
		mDrawType = drawType;
	}

	public FocusRegionType getDrawType() {
		return mDrawType;
	}

	public ViewGroup getTipsHolder() {
		return mTipsHolder;
	}

	/**
	 * Sets the customized view to be the tips holder
	 * 
	 * @param customizedTipsContainer
	 */
	public void setTipsHolder(ViewGroup customizedTipsContainer) {
		setTipsHolder(customizedTipsContainer, null, null);
	}

	/**
	 * Sets the customized view to be the tips holder. Used if the customized tips holder contains title view or description view and you want to set
	 * the content via setTitle or setDescription.
	 * 
	 * @param customizedTipsContainer
	 * @param customizedTitleView
	 * @param customizedDescriptionView
	 */
	public void setTipsHolder(ViewGroup customizedTipsContainer, TextView customizedTitleView, TextView customizedDescriptionView) {
		// The current holder is removed from the container, and the new one is inserted at index 0
		// so it comes before the container's other children.
		if (mTipsHolder != null) {
			mTipsContainer.removeView(mTipsHolder);
		}
		mTipsContainer.addView(customizedTipsContainer, 0);
		mTipsHolder = customizedTipsContainer;
		// Title and description views are replaced even with null, so the one-argument overload
		// makes every setTitle and setDescription call a silent no-op.
		mTitleView = customizedTitleView;
		mDescriptionView = customizedDescriptionView;
	}

	public void setTitle(CharSequence str) {
		if (mTitleView != null) {
			mTitleView.setText(str);
		}
	}

	public void setTitle(Spannable spannable) {
		if (mTitleView != null) {
			mTitleView.setText(spannable);
		}
	}

	public void setDescription(CharSequence str) {
		if (mDescriptionView != null) {
			mDescriptionView.setText(str);
		}
	}

	/**
	 * Sets the description from HTML text, e.g. to change the text color with font tags.
	 * @param htmlStr
	 */
	@SuppressWarnings("deprecation")
	public void setDescriptionForChangeTextColor(String htmlStr) {
		if (mDescriptionView != null) {
			// Uses the single-argument Html.fromHtml, which is deprecated on newer platforms,
			// hence the warning suppression.
			mDescriptionView.setText(Html.fromHtml(htmlStr));
		}
	}

	public void setDescription(Spannable spannable) {
		if (mDescriptionView != null) {
			mDescriptionView.setText(spannable);
		}
	}

	/**
	 * Sets the main target
	 * 
	 * @param target
	 */
	public void setMainTarget(Target target) {
		mMainTarget = target;

	}

	public Target getMainTarget() {
		return mMainTarget;
	}

	public void setMainTargetVisible(Boolean isVisible) {
		mMainTargetVisible = isVisible;
	}

	public Boolean getMainTargetVisible() {
		return mMainTargetVisible;
	}

	public void setSecondTarget(Target target) {
		mSecondTarget = target;
	}

	public Target getSecondTarget() {
		return mSecondTarget;
	}

	public void setSecondTargetVisible(Boolean isVisible) {
		mSecondTargetVisible = isVisible;
	}

	public Boolean getSecondTargetVisible() {
		return mSecondTargetVisible;
	}

	/**
	 * Sets the background drawable
	 * 
	 * @param drawable
	 */
	public void setBackgroundDrawable(Drawable drawable) {
		mBackgroundDrawable = drawable;
	}

	/**
	 * Sets listener that will be called when this window is dismissed.
	 * 
	 * @param listener
	 *            The registered listener.
	 */
	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	@Override
	public void onDismiss() {
		// The user's listener runs first. The frame animation is then stopped and its view hidden,
		// and any translate animation attached to its view is cleared.
		if (mDismissListener != null) {
			mDismissListener.onDismiss();
		}
		if (mDrawableAnim != null) {
			if (mDrawableAnim.isRunning()) {
				mDrawableAnim.stop();
			}
			mAnimView.setVisibility(View.GONE);
		}
		if (mTranslateAnimView.getAnimation() != null) {
			mTranslateAnimView.clearAnimation();
		}
	}

	/**
	 * Runs from show() and again on every before-draw callback, so the touch interceptor, the
	 * dismiss listener and the button listener are replaced each time rather than stacked.
	 */
	private void setPopupWindow() {
		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false passes the event on to the popup's content, so views beneath
				// still receive the touch.
				if (event.getAction() == MotionEvent.ACTION_UP && useButtonDismiss == false) {
					mPopupWindow.dismiss();
					v.performClick();
				}
				return false;
			}
		});

		// Falls back to an empty BitmapDrawable when setBackgroundDrawable was never called, so
		// the popup always has a background set.
		if (mBackgroundDrawable == null) {
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			mPopupWindow.setBackgroundDrawable(mBackgroundDrawable);
		}
		mPopupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Reflect);

		// Set dismiss listener
		mPopupWindow.setOnDismissListener(this);

		if (useButtonDismiss) {
			mBtnDismiss.setVisibility(View.VISIBLE);
			mBtnDismiss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			mBtnDismiss.setVisibility(View.GONE);
		}
	}

	/**
	 * Dispose the window, should be invoked after show window
	 */
	public void dismiss() {
		mPopupWindow.dismiss();
	}

	/**
	 * Positions the tips container and the animation views
	 */
	private void setViewsPosition() {
		// Uses the display size minus the status bar, e.g. 1080x1920 with a 63 px bar gives
		// 1080x1857, which counts as portrait because height exceeds width.
		int canvasWidth = mWindowManager.getDefaultDisplay().getWidth();
		int canvasHeight = mWindowManager.getDefaultDisplay().getHeight() - Utility.getStatusBarHeight(mActivity);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// In portrait the text width is capped at the canvas width less twice the padding, and the
		// vertical calculator places the container. In landscape the cap is half the width, e.g.
		// 960 for 1920, and the horizontal calculator places it.
		if (useCustomTipsHolderPosition == false) {
			if (canvasHeight > canvasWidth) {
				// Portrait
				if (mTitleView != null) {
					mTitleView.setMaxWidth(canvasWidth - (VerticalPositionCalculator.PADDING * 2));
				}
				if (mDescriptionView != null) {
					mDescriptionView.setMaxWidth(canvasWidth - (VerticalPositionCalculator.PADDING * 2));
				}
				mTipsHolderPosition = new VerticalPositionCalculator(mMainTarget, canvasWidth, canvasHeight, mTipsContainer).getContainerPosition();
			} else {
				// Landscape
				if (mTitleView != null) {
					mTitleView.setMaxWidth(canvasWidth / 2);
				}
				if (mDescriptionView != null) {
					mDescriptionView.setMaxWidth(canvasWidth / 2);
				}
				mTipsHolderPosition = new HorizontalPositionCalculator(mMainTarget, canvasWidth, canvasHeight, mTipsContainer).getContainerPosition();
			}
		}

		if (mTipsContainer != null) {
			// The margins put the container's top-left corner at the computed or custom point.
			params.setMargins(mTipsHolderPosition.x, mTipsHolderPosition.y, 0, 0);
			mTipsContainer.setLayoutParams(params);
		}

		if (mDrawableAnim != null && mDrawableAnimTarget != null) {
			mAnimView.setImageDrawable(mDrawableAnim);
			mAnimView.setVisibility(View.VISIBLE);
		}

		if (mTranslateAnim != null && mTranslateAnimFromTarget != null && mTranslateAnimToTarget != null) {
			// Rebuilt from the points that show() has just refreshed, this time with the repeat
			// count applied. The new instance is the one show() later starts.
			mTranslateAnim = null;
			mTranslateAnim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, mTranslateAnimToTarget.getPoint().x
					- mTranslateAnimFromTarget.getPoint().x, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, mTranslateAnimToTarget.getPoint().y
					- mTranslateAnimFromTarget.getPoint().y);
			mTranslateAnim.setDuration(mTranslateAnimDuration);
			mTranslateAnim.setRepeatCount(mTranslateAnimLoopCount);
			mTranslateAnimView.setVisibility(View.VISIBLE);
		}

		// Positioning the animation views needs their measured sizes, which exist only after
		// layout. The listener therefore removes itself on its first callback and runs once per
		// setViewsPosition call.
		final ViewTreeObserver viewTreeObserver = mRootView.getViewTreeObserver();
		if (viewTreeObserver.isAlive()) {
			viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					if (mDrawableAnim != null && mDrawableAnimTarget != null) {
						RelativeLayout.LayoutParams layoutPratms = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						// Centers the view on the target, e.g. target (500,800) with a 100x60 view
						// gives margins 450 and 770.
						layoutPratms.setMargins(mDrawableAnimTarget.getPoint().x - mAnimView.getWidth() / 2, mDrawableAnimTarget.getPoint().y - mAnimView.getHeight() / 2, 0, 0);
						mAnimView.setLayoutParams(layoutPratms);
					}

					if (mTranslateAnim != null && mTranslateAnimFromTarget != null && mTranslateAnimToTarget != null) {
						RelativeLayout.LayoutParams layoutPratms = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						layoutPratms.setMargins(mTranslateAnimFromTarget.getPoint().x - mTranslateAnimView.getMeasuredWidth() / 2, mTranslateAnimFromTarget.getPoint().y
								- mTranslateAnimView.getMeasuredHeight() / 2, 0, 0);
						mTranslateAnimView.setLayoutParams(layoutPratms);
						// setAnimation only attaches the animation; show()'s delayed runnable
						// calls startAnimation.
						mTranslateAnimView.setAnimation(mTranslateAnim);
					}
				}
			});
		}
	}

	/**
	 * Shows the tips window
	 */
	public void show() {

		// Nothing is shown when there is no activity or it is finishing.
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		// Targets are refreshed first so that positions, deltas and focus regions use their
		// current points.
		if (mMainTarget != null) {
			mMainTarget.refreshTarget();
		}

		if (mSecondTarget != null) {
			mSecondTarget.refreshTarget();
		}

		if (mTranslateAnimFromTarget != null) {
			mTranslateAnimFromTarget.refreshTarget();
		}

		if (mTranslateAnimToTarget != null) {
			mTranslateAnimToTarget.refreshTarget();
		}

		if (mDrawableAnimTarget != null) {
			mDrawableAnimTarget.refreshTarget();
		}

		mBackgroundView.setDrawType(mDrawType);

		if (mMainTargetVisible) {
			mBackgroundView.setTarget(mMainTarget);
		}
		if (mSecondTargetVisible) {
			mBackgroundView.setSecondTarget(mSecondTarget);
		}

		setPopupWindow();

		setViewsPosition();

		// Registered with the background view, this reruns popup setup and positioning whenever
		// the view invokes it.
		mBackgroundView.setOnBeforeDrawListener(new BeforeOnDrawInterface() {
			@Override
			public void OnBeforeDraw(Context context) {
				setPopupWindow();
				setViewsPosition();
			}
		});

		// View.setRotation exists only from API level 11, so older devices show the container
		// unrotated.
		if (Build.VERSION.SDK_INT >= 11) {
			mTipsContainer.setRotation(mRotateDegree);
		}

		// The background is asked to redraw only when a focus target exists.
		if (mMainTarget != null || mSecondTarget != null) {
			mBackgroundView.postInvalidate();
		}

		// Anchored to the decor view at 0,0 with no gravity, so the full-screen popup covers the
		// whole activity window.
		mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
		// The Handler posts to the looper of the calling thread, and the 500 ms delay lets the
		// popup appear before the animations start.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (mDrawableAnim != null) {
					mDrawableAnim.start();
					// Only one-shot frame animations are polled for completion. Looping ones run
					// until onDismiss stops them.
					if (mDrawableAnim.isOneShot()) {
						checkDrawableAnimDone(mDrawableAnim);
					}
				}

				if (mTranslateAnim != null) {
					mTranslateAnim.setAnimationListener(new AnimationListener() {
						public void onAnimationStart(Animation animation) {
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationEnd(Animation animation) {
							// The sliding image is hidden once the last repeat finishes, so it
							// does not stay at the destination point.
							mTranslateAnimView.setVisibility(View.GONE);
						}
					});

					mTranslateAnimView.startAnimation(mTranslateAnim);
				}
			}
		}, 500);
	}

	/**
	 * Every 300 ms it compares the current frame with the last frame by reference. On a match it
	 * stops the animation and hides its view. Otherwise it reschedules itself only while the popup
	 * is still showing, so polling ends on dismissal.
	 */
	private void checkDrawableAnimDone(final AnimationDrawable drawableAnim) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Every 300 ms the current frame is compared with the last frame. Polling ends once
				// the window is no longer showing.
				if (drawableAnim.getCurrent() == drawableAnim.getFrame(drawableAnim.getNumberOfFrames() - 1)) {
					drawableAnim.stop();
					mAnimView.setVisibility(View.GONE);
				} else if (mPopupWindow.isShowing()) {
					checkDrawableAnimDone(drawableAnim);
				}
			}
		}, 300);
	}

	/**
	 * Read only in show(), so a new degree takes effect on the next show() call and only on API 11
	 * or newer.
	 */
	public void setRotationDegree(int degree) {
		mRotateDegree = degree;
	}

	public int getRotationDegree() {
		return mRotateDegree;
	}

	/**
	 * Stored by the background view rather than here, so both the getter and the setter delegate
	 * to it.
	 */
	public void setRoundSize(int px) {
		mBackgroundView.setRoundSize(px);
	}

	public int getRoundSize() {
		return mBackgroundView.getRoundSize();
	}
}
