/*
 * Picks where a tips container goes relative to a target, favouring the space above or below it.
 * The constructor measures the container, then calls calculatePosition, which stores a top-left
 * corner; getContainerPosition returns that corner. A null container leaves the position null, and
 * a null target centres the container on screen. A target in the upper half gets the container
 * below it, and one in the lower half gets it above. When the container does not fit there, the
 * largest of that vertical gap and the left and right gaps wins, and the container is centred in
 * it.
 */
package com.zenvetia.tipsmanager.position;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetia.tipsmanager.targets.Target;

public class VerticalPositionCalculator implements PositionCalculator{

    public static int PADDING = 20;

    private int mScreenWidth;
    private int mScreenHeight;
    private Target mTarget = null;
    private ViewGroup mContainerView = null;

    /**
     * Top-left corner, in the same coordinates as the target point and the screen size; it stays
     * null when there is no container.
     */
    private Point mContainerPosition = null;

    private int viewGroupWidthMeasureSpec;
    private int viewGroupHeightMeasureSpec;

    /**
     * Measured container size. Both values stay 0 when there is no container, and in that case
     * calculatePosition does nothing anyway.
     */
    private int mContainerWidth;
    private int mContainerHeight;

    /**
     * screenWidth and screenHeight must describe the area the target's coordinates refer to,
     * because every gap is measured against them.
     */
    public VerticalPositionCalculator(Target target, int screenWidth, int screenHeight,
                                      ViewGroup tipsContainer) {

        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mTarget = target;
        mContainerView = tipsContainer;

        //Measure to calculate the container view's width and height
        viewGroupWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
        // UNSPECIFIED ignores the size argument, so the container takes the height its content
        // needs, while AT_MOST keeps it no wider than the screen.
        viewGroupHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (null != mContainerView){
            mContainerView.measure(viewGroupWidthMeasureSpec, viewGroupHeightMeasureSpec);
            mContainerWidth = mContainerView.getMeasuredWidth();
            mContainerHeight = mContainerView.getMeasuredHeight();
        }

        // Must come after the measuring, because placement reads the container size. Nothing
        // recomputes the result later, so a target that moves needs a new calculator.
        calculatePosition();
    }


    private void calculatePosition(){

        if (null != mContainerView) {

            if(null == mTarget){
                //If the mTarget is null, just display in the middle of screen
                mContainerPosition = new Point(mScreenWidth / 2 - mContainerWidth / 2,
                        mScreenHeight / 2 - mContainerHeight / 2);
            }else{
                // The point is used as the target's centre, and half of getWidth and getHeight as
                // its extents, in every gap below.
                Point targetPoint = mTarget.getPoint();
                 // The comparison is strict, so a target exactly at mid-height is handled as lower
                 // half. Example: screen 1080x1920, target centre y 300 and height 100, container
                 // 400x200. Since 300 < 960 and 300 + 50 + 200 = 550 < 1920, the container fits
                 // below. It gets x = 540 - 200 = 340 and y = (1920 - 350) / 2 + 350 - 100 = 1035,
                 // which centres it in the band from 350 to 1920.
                 if(targetPoint.y < mScreenHeight/2){
                     //Target is on the top side of screen
                     // Try to display tips on the down side
                     if(targetPoint.y + mTarget.getHeight() / 2 + mContainerHeight >= mScreenHeight){
                         //No enough space on down side to display the tips popup window, just fill full down space
                         mContainerPosition = new Point(
                                mScreenWidth / 2 - mContainerWidth / 2,
                                     targetPoint.y + mTarget.getHeight() / 2 + PADDING
                                );
                         // Try down way, left side ,right side
                         int downSpace = mScreenHeight - targetPoint.y - mTarget.getHeight() / 2;
                         // Gap from the target's left edge to the screen's left edge, and from its
                         // right edge to the screen's right edge.
                         int leftSpace = targetPoint.x - mTarget.getWidth() / 2;
                         int rightSpace = mScreenWidth - targetPoint.x - mTarget.getWidth() / 2;
                         // The >= gives the vertical gap priority on ties. If left and right tie
                         // with each other and both beat the vertical gap, neither strict branch
                         // matches, so the final else places the container below. Side placements
                         // centre the container horizontally in the chosen gap and vertically on
                         // the screen.
                         if(downSpace >= leftSpace && downSpace >= rightSpace){
                             // Good to fill full down
                             mContainerPosition = new Point(
                                     mScreenWidth / 2 - mContainerWidth / 2,
                                     (mScreenHeight - targetPoint.y - mTarget.getHeight() / 2) / 2 + targetPoint.y
                                                                         + mTarget.getHeight() / 2 - mContainerHeight / 2);
                         }else if(leftSpace > downSpace && leftSpace > rightSpace){
                             // Good to display in left
                             mContainerPosition = new Point(
                                     (targetPoint.x - mTarget.getWidth() / 2) / 2 - mContainerWidth / 2,
                                     mScreenHeight / 2 - mContainerHeight / 2
                             );
                         }else if(rightSpace > downSpace && rightSpace > leftSpace){
                             // Good to display in right
                             mContainerPosition = new Point(
                                     (mScreenWidth - targetPoint.x - mTarget.getWidth() / 2) / 2
                                            + targetPoint.x + mTarget.getWidth() / 2 - mContainerWidth / 2,
                                     mScreenHeight / 2 - mContainerHeight / 2
                             );
                         }else{
                             //Just fill full down space
                             mContainerPosition = new Point(
                                     mScreenWidth / 2 - mContainerWidth / 2,
                                     (mScreenHeight - targetPoint.y - mTarget.getHeight() / 2) / 2 + targetPoint.y
                                                                                         + mTarget.getHeight() / 2 - mContainerHeight / 2
                                     );
                         }

                     }else{
                         //Good to display on down side center
                         mContainerPosition = new Point(
                                mScreenWidth / 2 - mContainerWidth / 2,
                                 (mScreenHeight - (targetPoint.y + mTarget.getHeight() / 2)) / 2 + targetPoint.y
                                             + mTarget.getHeight() / 2 - mContainerHeight / 2
                                );
                     }
                 }else{
                     //Target is on the down side of screen
                     // How about try display on top ?
                     if(mTarget.getHeight() / 2 + mContainerHeight > targetPoint.y){
                         //No enough space on top side to display the container view
                             // Try up way, left side ,right side
                         int upSpace = targetPoint.y - mTarget.getHeight() / 2;
                         // Mirrors the upper-half case, with the same tie rules: the vertical gap
                         // now runs from the target's top edge to the screen top, and the final
                         // else places the container above.
                         int leftSpace = targetPoint.x - mTarget.getWidth() / 2;
                         int rightSpace = mScreenWidth - targetPoint.x - mTarget.getWidth() / 2;
                         if(upSpace >= leftSpace && upSpace >= rightSpace){
                             // Good to fill full up
                             mContainerPosition = new Point(
                                     mScreenWidth / 2 - mContainerWidth / 2,
                                     (targetPoint.y - mTarget.getHeight() / 2) / 2 - mContainerHeight / 2
                             );
                         }else if(leftSpace > upSpace && leftSpace > rightSpace){
                             // Good to display in left
                             mContainerPosition = new Point(
                                     (targetPoint.x - mTarget.getWidth() / 2) / 2 - mContainerWidth / 2,
                                     mScreenHeight / 2 - mContainerHeight / 2
                             );
                         }else if(rightSpace > upSpace && rightSpace > leftSpace){
                             // Good to display in right
                             mContainerPosition = new Point(
                                     (mScreenWidth - targetPoint.x - mTarget.getWidth() / 2) / 2
                                         + targetPoint.x + mTarget.getWidth() / 2 - mContainerWidth / 2,
                                     mScreenHeight / 2 - mContainerHeight / 2
                             );
                         }else{
                             //Just fill full up space
                             mContainerPosition = new Point(
                                     mScreenWidth / 2 - mContainerWidth / 2,
                                     (targetPoint.y - mTarget.getHeight() / 2) / 2 - mContainerHeight / 2
                             );
                         }

                     }else{
                         //Good to display on top side center
                         mContainerPosition = new Point(
                                mScreenWidth / 2 - mContainerWidth / 2,
                                 (targetPoint.y - mTarget.getHeight() / 2) / 2 - mContainerHeight / 2
                                );
                     }
                 }
            }
        }
    }

    @Override
    public Point getContainerPosition() {
        return mContainerPosition;
    }
}
