package com.zenvetia.tipsmanager.position;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetia.tipsmanager.targets.Target;

/**
 * Places the tips container beside a target, preferring left or right by which half of the screen
 * holds the target centre. The position is computed once in the constructor, so a target that
 * moves needs a new calculator.
 */
public class HorizontalPositionCalculator implements PositionCalculator {

    /**
     * Gap in pixels between the target edge and the container. It is static and mutable, so
     * changing it affects every calculator built afterwards.
     */
    public static int PADDING = 20;

    private int mScreenWidth;
    private int mScreenHeight;
    private Target mTarget = null;
    private ViewGroup mContainerView;

    private Point mContainerPosition = null;

    private int viewGroupWidthMeasureSpec;
    private int viewGroupHeightMeasureSpec;

    private int mContainerWidth;
    private int mContainerHeight;

    public HorizontalPositionCalculator(Target target, int screenWidth, int screenHeight,
                                        ViewGroup tipsContainer) {

        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mTarget = target;
        mContainerView = tipsContainer;

        //Measure to calculate the container view's width and height
        viewGroupWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
        // UNSPECIFIED height lets the container report its full natural height, while AT_MOST caps
        // its width at the screen width.
        viewGroupHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // With a null container nothing is measured and calculatePosition leaves
        // mContainerPosition null.
        if (null != mContainerView){
            mContainerView.measure(viewGroupWidthMeasureSpec, viewGroupHeightMeasureSpec);
            mContainerWidth = mContainerView.getMeasuredWidth();
            mContainerHeight = mContainerView.getMeasuredHeight();
        }

        // Must run after measuring, because every branch uses mContainerWidth and
        // mContainerHeight.
        calculatePosition();
    }

    /**
     * Writes the container's top-left corner in screen pixels to mContainerPosition. Results can
     * be negative when the container is larger than the space it is centred in.
     */
    private void calculatePosition(){

        if (null != mContainerView) {

            if(null == mTarget){
                //If the mTarget is null, just display in the middle of screen
                mContainerPosition = new Point(mScreenWidth / 2 - mContainerWidth / 2,
                        mScreenHeight / 2 - mContainerHeight / 2);
            }else{
                // getPoint is the target centre, so half the width or height reaches its edges.
                Point targetPoint = mTarget.getPoint();
                // A target exactly at mid-screen counts as the right side.
                if(targetPoint.x < mScreenWidth/2){
                    //Target is on the left side of screen
                    // Try to display tips on the right side
                    if(targetPoint.x + mTarget.getWidth() / 2 + mContainerWidth >= mScreenWidth){
                        //No enough space on right side to display the tips popup window
                        // Pick the largest of right, top and bottom space
                        int rightSpace = mScreenWidth - (targetPoint.x + mTarget.getWidth() / 2);
                        // Space above the target's top edge, e.g. a centre y of 300 with height
                        // 100 gives 250.
                        int topSpace = targetPoint.y - mTarget.getHeight() / 2;
                        int downSpace = mScreenHeight - (targetPoint.y + mTarget.getHeight() / 2);
                        // Ties favour the right side, and with three equal spaces the final else
                        // also chooses the right side.
                        if(rightSpace >= topSpace && rightSpace >= downSpace){
                            // Good to display containerView on the right
                            mContainerPosition = new Point(
                                    targetPoint.x + mTarget.getWidth() / 2 + PADDING,
                                    mScreenHeight / 2 - mContainerHeight / 2);
                        }else if(topSpace > rightSpace && topSpace > downSpace){
                            // Good to display containerView on the top
                            mContainerPosition = new Point(
                                    mScreenWidth / 2 - mContainerWidth / 2,
                                    (targetPoint.y - mTarget.getHeight() / 2) / 2 - mContainerHeight / 2);
                        }else if(downSpace > rightSpace && downSpace > topSpace){
                            // Good to display containerView on the buttom
                            mContainerPosition = new Point(
                                    mScreenWidth / 2 - mContainerWidth / 2,
                                    (mScreenHeight
                                            - targetPoint.y - mTarget.getHeight() / 2) / 2 + targetPoint.y
                                            + mTarget.getHeight() / 2- mContainerHeight / 2);
                        }else{
                            //Cannot display containerPopupView because of no enough space
                            // Just display right side
                            mContainerPosition = new Point(
                                    targetPoint.x + mTarget.getWidth() / 2 + PADDING,
                                    mScreenHeight / 2 - mContainerHeight / 2);
                        }
                    }else{
                        //Good to display containerView on the right
                        mContainerPosition = new Point(
                                (mScreenWidth - (targetPoint.x + mTarget.getWidth() / 2)) / 2
                                        + targetPoint.x + mTarget.getWidth() / 2 - mContainerWidth / 2,
                                mScreenHeight / 2 - mContainerHeight / 2);
                    }
                }else{
                    //Target is on the right side of screen
                    // Try to display tips on the left side
                    if(targetPoint.x - mTarget.getWidth() / 2 < mContainerWidth){
                        //No enough space on the left side to display the tips popup window
                        // Pick the largest of left, top and bottom space
                        int leftSpace = targetPoint.x - mTarget.getWidth() / 2;
                        // Same comparison as the left-side case, with left space in place of right
                        // space.
                        int topSpace = targetPoint.y - mTarget.getHeight() / 2;
                        int downSpace = mScreenHeight - (targetPoint.y + mTarget.getHeight() / 2);
                        // Ties favour the left side, which places the container at the PADDING x
                        // position.
                        if(leftSpace >= topSpace && leftSpace >= downSpace){
                            // Display on the left side of target
                            mContainerPosition = new Point(PADDING,
                                    mScreenHeight / 2 - mContainerHeight / 2);
                        }else if(topSpace > leftSpace && topSpace > downSpace){
                            // Display tips on the top of target
                            mContainerPosition = new Point(
                                    mScreenWidth / 2 - mContainerWidth / 2,
                                    (targetPoint.y - mTarget.getHeight() / 2) / 2 - mContainerHeight / 2);
                        }else if(downSpace > leftSpace && downSpace > topSpace){
                            // Good to display tips on the buttom
                            mContainerPosition = new Point(
                                    mScreenWidth / 2 - mContainerWidth / 2,
                                    (mScreenHeight
                                            - targetPoint.y - mTarget.getHeight() / 2) / 2 + targetPoint.y
                                            + mTarget.getHeight() / 2- mContainerHeight / 2);
                        }else{
                            //Cannot display containerPopupView because of no enough space
                            // Just display in the middle of left side
                            mContainerPosition = new Point(PADDING,
                                    mScreenHeight / 2 - mContainerHeight / 2);
                        }
                    }else{
                        //Good to display containerView on the left
                        mContainerPosition = new Point(
                                (targetPoint.x - mTarget.getWidth() / 2) / 2 - mContainerWidth / 2,
                                mScreenHeight / 2 - mContainerHeight / 2);
                    }
                }
            }
        }
    }

    /**
     * Returns null when the container view was null.
     */
    @Override
    public Point getContainerPosition() {
        return mContainerPosition;
    }
}
