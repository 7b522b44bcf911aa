/*
 * Image view that shows one bitmap through a composed matrix: a base matrix rotates and scales the
 * bitmap to cover or fit the view, then a supplementary matrix applies the user's pan, zoom and
 * rotation. Bitmap changes go through setImageRotateBitmapResetBase, which defers itself until the
 * view has a width and then rebuilds the base matrix. onLayout runs that deferred call and
 * rebuilds the base matrix for the new size. Pan and zoom methods edit the supplementary matrix,
 * push base-then-supplementary to the view with setImageMatrix, and re-center. Bitmaps that stop
 * being displayed go to an optional Recycler.
 */
package com.zenvetia.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import com.zenvetia.pencam.utility.PPRotateBitmap;

public class BaseTouchImageView extends AppCompatImageView implements Runnable {

    /************************************************************************/
    /* Fields                                                               */
    /************************************************************************/
    protected final PPRotateBitmap mBitmapDisplayed = new PPRotateBitmap(null);

    /**
     * Upper bound for zoomTo; 0 means not yet computed, and zoomTo fills it in lazily once the
     * view size is known.
     */
    public float 	   mMaxZoom = 0;
    /**
     * Reused by every getImageViewMatrix call, so a returned matrix is overwritten by the next
     * call.
     */
    private final Matrix mDisplayMatrix = new Matrix();
    /**
     * Scratch buffer for getValue, overwritten on each call.
     */
    private final float[] mMatrixValues = new float[9];

    protected Handler mHandler = new Handler();
    /**
     * Holds at most one deferred setImageRotateBitmapResetBase call; a newer deferral replaces an
     * older one.
     */
    private Runnable mOnLayoutRunnable = null;
    private Recycler mRecycler;

    /************************************************************************/
    /* Members                                                              */
    /************************************************************************/
    private int     mThisHeight = -1;
    /**
     * Width and height from the last onLayout, -1 until the first layout.
     */
    private int     mThisWidth = -1;
    /**
     * Edge slack used by center; init sets it to 0, so only edit-mode instances keep 32.
     */
    private float      mMargin = 32;
    /**
     * 0 makes getProperBaseMatrix cover the view with the larger scale; any other value fits the
     * whole bitmap with the smaller scale.
     */
    private int        mFill_Mechanism = 0;
    // These matrices will be used to move and zoom image
    protected Matrix mBaseMatrix = new Matrix();
    /**
     * Holds only user changes; getImageViewMatrix applies it after mBaseMatrix.
     */
    protected Matrix mSuppMatrix = new Matrix();

    /************************************************************************/
    /* Initializations                                                      */
    /************************************************************************/
    public BaseTouchImageView( Context context ) {
        super( context );
        // In the layout editor init is skipped, so the scale type keeps its default.
        if (this.isInEditMode()) return;
        init();
    }

    public BaseTouchImageView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        if (this.isInEditMode()) return;
        init();
    }
    
    /**
     * Divides by display density and truncates; at density 2.0, 95 px gives 47 dp.
     */
    protected int convertPixel2DP(int pixels){
    	return (int)(pixels / this.getResources().getDisplayMetrics().density); 
    }
     
     /**
      * At density 2.0, 47 dp gives 94 px; fractions are truncated.
      */
     protected int convertDP2Pixel(int dp){
    	return (int)(dp * this.getResources().getDisplayMetrics().density);  	
     }

    /************************************************************************/
    /* Methods                                                              */
    /************************************************************************/
    private void init() {
        // MATRIX scale type is what lets setImageMatrix control placement.
        setScaleType( ImageView.ScaleType.MATRIX );
        mMargin = 0;
    }

    /************************************************************************/

    private void setImageBitmap( Bitmap bitmap, int rotation ) {
        // Updates the framework drawable, then the tracked bitmap. The previous bitmap goes to the
        // recycler only if it differs from the new one, so setting the same bitmap again never
        // recycles it.
        super.setImageBitmap( bitmap );
        Drawable d = getDrawable();
        if (d != null) d.setDither( true );

        Bitmap old = mBitmapDisplayed.getBitmap();
        mBitmapDisplayed.setBitmap( bitmap );
        mBitmapDisplayed.setRotation( rotation );

        if (old != null && old != bitmap && mRecycler != null) {
            mRecycler.recycle( old );
        }
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    public void center( boolean horizontal, boolean vertical ) 
    {
        // Shifts the supplementary matrix so the mapped image leaves no gap at an edge. On each
        // requested axis where the image is smaller than the view, it centers the image instead.
        if (mBitmapDisplayed.getBitmap() == null) 
            return;

        Matrix m = getImageViewMatrix();

        float width = mBitmapDisplayed.getBitmap().getWidth();
        float height = mBitmapDisplayed.getBitmap().getHeight();

        RectF rect = new RectF( 0, 0, width, height );
        m.mapRect( rect );

        height = rect.height();
        width = rect.width();

        int viewHeight = getHeight();
        int viewWidth = getWidth();

        float deltaX = 0;
        float deltaY = 0;

        // Edge snapping: in a 1000-wide view, an image mapped 1500 wide at left 100 gets deltaX
        // -100, so its left edge meets the view.
        if (rect.top > mMargin)        
            deltaY = -rect.top + mMargin;
        else
            if (rect.bottom < viewHeight-mMargin )
                deltaY = getHeight() - rect.bottom - mMargin;

        if (rect.left > mMargin)
            deltaX = -rect.left + mMargin;
        else      
            if (rect.right < viewWidth-mMargin)
                deltaX = viewWidth - rect.right - mMargin;

        // Centering overrides snapping when the image is shorter than the view: height 600 at top
        // 50 in an 800 view gives deltaY (800-600)/2-50 = 50.
        if (vertical) {
            if (height < viewHeight) 
                deltaY = (viewHeight - height)/2 - rect.top;
        }

        if (horizontal) {
            if (width < viewWidth) 
                deltaX = (viewWidth - width)/2 - rect.left;
        }

        postTranslate( deltaX, deltaY );
        setImageMatrix( getImageViewMatrix() );
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    public void clear() {
        // Passes a null bitmap with reset, so once the view has a width both matrices are reset
        // and the displayed bitmap is released to the recycler.
        setImageBitmapResetBase( null, true, 1 );
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    public Matrix getImageViewMatrix() {
        // Base first, then supplementary: user pan and zoom act in view space after the fit.
        mDisplayMatrix.set( mBaseMatrix );
        mDisplayMatrix.postConcat(mSuppMatrix );
        return mDisplayMatrix;
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    protected Matrix getbaseMatrix(){
        // Returns the live matrix; a caller's changes show at the next setImageMatrix.
        return mBaseMatrix;
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    protected Matrix getSuppMatrix(){
        return mSuppMatrix;
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    public void setSuppMatrix(Matrix matrix){
        // Copies the values, so later changes to the argument do not affect this view; the display
        // is not refreshed here.
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        mSuppMatrix.setValues(matrixValues);
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    public void setbaseMatrix(Matrix matrix){
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        mBaseMatrix.setValues(matrixValues);
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    public float getScale() {
        // Reads only MSCALE_X of the supplementary matrix, which equals the zoom factor while that
        // matrix has no rotation.
        return getScale( mSuppMatrix );
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    protected float getScale( Matrix matrix ) {
        return getValue( matrix, Matrix.MSCALE_X );
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    protected float getValue( Matrix matrix, int whichValue ) {
        // The value comes from the shared mMatrixValues buffer.
        matrix.getValues( mMatrixValues );
        return mMatrixValues[whichValue];
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    protected float maxZoom() {
        // Returns 1 with no bitmap. Otherwise it returns four times the larger bitmap-to-view size
        // ratio: a 2000x1600 bitmap in a 1000x800 view gives ratios 2 and 2, so 8. When both
        // ratios are 0 it returns 2.
        if (mBitmapDisplayed.getBitmap() == null) 
            return 1F;

        float fw = mBitmapDisplayed.getWidth() / mThisWidth;
        float fh = mBitmapDisplayed.getHeight() / mThisHeight;
        if(fw == 0 && fh == 0){
            return 2;
        } else  {
            return Math.max( fw, fh ) * 4;
        }
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    @Override                     
    protected void onLayout( boolean changed, int left, int top, int right, int bottom ) {
        super.onLayout( changed, left, top, right, bottom );
        // The size is stored first so the deferred call and maxZoom see the laid-out dimensions.
        mThisWidth = right - left;
        mThisHeight = bottom - top;
        Runnable r = mOnLayoutRunnable;
        // The field is cleared before running, because the call may store a new runnable if the
        // width is still zero.
        if (r != null) {
            mOnLayoutRunnable = null;
            r.run();
        }
        // Rebuilds the fit for the new size but keeps the supplementary matrix, so user zoom and
        // pan carry over.
        if (mBitmapDisplayed.getBitmap() != null) {
            getProperBaseMatrix( mBitmapDisplayed, mBaseMatrix, mFill_Mechanism );
            setImageMatrix( getImageViewMatrix() );
        }
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    protected void panBy(float dx, float dy) {
        // Moves the image by dx, dy view pixels and redisplays without re-centering.
        postTranslate( dx, dy );
        setImageMatrix( getImageViewMatrix() );
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    protected void postTranslate( float dx, float dy ) {
        // Edits the matrix only; setImageMatrix must follow, as in panBy and center, for the
        // change to show.
        mSuppMatrix.postTranslate( dx, dy );
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    protected void rotateBitmap( float degree ) {
        // Rotates about the view origin, not the center, and does not redisplay.
        mSuppMatrix.postRotate( degree );
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    @Override
    public void setImageBitmap( Bitmap bitmap ) {
        // Routes plain bitmap sets through the tracking overload with rotation 0, so they update
        // mBitmapDisplayed and can trigger recycling.
        setImageBitmap( bitmap, 0 );
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    public void setImageBitmapResetBase( Bitmap bitmap, boolean resetSupp, int fillMechanism) {
        // Stored even when the following call is deferred.
        mFill_Mechanism = fillMechanism;
        setImageRotateBitmapResetBase( new PPRotateBitmap( bitmap ), resetSupp, fillMechanism );
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    public void setImageRotateBitmapResetBase(final PPRotateBitmap bitmap, boolean resetSupp, int fillMechanism) 
    {
        final int viewWidth = getWidth();

        // Without a width the fit cannot be computed; the call is stored as the pending layout
        // runnable and repeated once the view has been laid out.
        if (viewWidth <= 0) 
        {
            // Copied into final locals so the anonymous Runnable can capture them.
            final boolean pendingResetSupp = resetSupp;
            final int pendingFill = fillMechanism;
            mOnLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    setImageRotateBitmapResetBase( bitmap, pendingResetSupp, pendingFill );
                }
            };
            return;
        }
        mFill_Mechanism = fillMechanism;
        // With resetSupp false, the current pan and zoom are kept and only the base matrix is
        // rebuilt for the new bitmap.
        if(resetSupp){
            mSuppMatrix.reset();
            mBaseMatrix.reset();
            // Setting null also hands the old bitmap to the recycler before the new one is
            // applied, unless the same bitmap is set again.
            if (bitmap.getBitmap() != null && bitmap.getBitmap() == mBitmapDisplayed.getBitmap()) super.setImageBitmap( null );
            else setImageBitmap( null );
            setImageMatrix( getImageViewMatrix() );
            // When the null path cleared the tracked bitmap this yields 1; it is recomputed below
            // once a bitmap is set.
            mMaxZoom = maxZoom();
        }
        if (bitmap.getBitmap() != null) 
        {
            // Rebuilds the base for the incoming bitmap; maxZoom then reads the newly tracked
            // bitmap.
            getProperBaseMatrix(bitmap, mBaseMatrix, fillMechanism);
            setImageBitmap( bitmap.getBitmap(), bitmap.getRotation() );
            mMaxZoom = maxZoom();
        }
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    private void getProperBaseMatrix( PPRotateBitmap bitmap, Matrix matrix, int fillMechanism ){
        // Builds a rotation followed by a uniform scale, with no translation. Each axis ratio is
        // capped at 3, so small bitmaps are enlarged at most threefold.
        matrix.reset();
        float viewWidth = (float)getWidth();
        float viewHeight = (float)getHeight();
        float w = (float)bitmap.getWidth();
        float h = (float)bitmap.getHeight();

        float widthScale = Math.min( viewWidth / w, 3.0f );
        float heightScale = Math.min( viewHeight / h, 3.0f );

        float scale;
        // Example: a 1080x1920 view and a 1000x1000 bitmap give ratios 1.08 and 1.92. Mode 0 picks
        // 1.92 to cover; other modes pick 1.08 to fit.
        if(fillMechanism == 0){
            scale = Math.max(widthScale, heightScale);
        } else {
            scale = Math.min(widthScale, heightScale);
        }


        matrix.postConcat( bitmap.getRotateMatrix() );
        matrix.postScale( scale, scale );
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    public void setRecycler( Recycler r ) {
        // The recycler receives each bitmap replaced through the tracking path; null disables
        // recycling.
        mRecycler = r;
    }

    public void zoomTo( float scale ) {
        // Zooms about the view center.
        float cx = getWidth()  / 2F;
        float cy = getHeight() / 2F;
        zoomTo( scale, cx, cy );
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    protected void zoomIn() { }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    protected void zoomOut() { }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    protected void zoomTo(Matrix matrix) {
        // Applies the given matrix directly without changing mBaseMatrix or mSuppMatrix, so the
        // next call that applies getImageViewMatrix replaces it.
        if(matrix==null){
            return;
        }
        else{
            setImageMatrix( matrix );
            invalidate();
        }
    }

    /************************************************************************/
    /*                                                                      */
    /************************************************************************/
    protected void zoomTo( float scale, float centerX, float centerY ) {
        // Computes the limit lazily once the view is laid out; scale has no lower bound.
        if (mMaxZoom == 0 && mThisWidth > 0 && mThisHeight > 0)
            mMaxZoom = maxZoom();
        if (scale > mMaxZoom) 
            scale = mMaxZoom;

        // hypot of MSCALE_X and MSKEW_Y gives the scale even when the supplementary matrix is
        // rotated: zoom 2 rotated 90 degrees has MSCALE_X 0 and MSKEW_Y 2, so 2.
        float oldScale = (float) Math.hypot( getValue( mSuppMatrix, Matrix.MSCALE_X ), getValue( mSuppMatrix, Matrix.MSKEW_Y ) );
        // Relative factor: going from 2 to 3 gives 1.5, applied about the given point.
        float deltaScale = scale / oldScale;

        mSuppMatrix.postScale( deltaScale, deltaScale, centerX, centerY );
        setImageMatrix( getImageViewMatrix() );
        // Re-centers afterwards, which can move the image away from the zoom point to remove edge
        // gaps.
        center( true, true );
    }

    public void zoomToPoint(float scale, float pointX, float pointY){
        // Pans the point to the view center, then zooms there; in a 1000x800 view, point (700,300)
        // pans by (-200,100).
        float cx = getWidth()  / 2F;
        float cy = getHeight() / 2F;
        panBy(cx - pointX, cy - pointY);
        zoomTo(scale, cx, cy);
    }

    @Override
    public void run() {

    }

    /**
     * Receives bitmaps the view stops displaying; the view passes them on here instead of freeing
     * them itself.
     */
    public interface Recycler {
        public void recycle( Bitmap b );
    }
}
