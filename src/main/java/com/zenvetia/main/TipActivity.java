/*
 * Shows a swipeable series of tip images with a row of page indicators and an OK button that
 * closes the activity. onCreate adds the image resources to mTipImageList and builds one indicator
 * per image. It then gives that same list to GuidePageAdapter. The adapter decodes each page's
 * image as a bitmap when the page is created and recycles a stored bitmap when a page is removed.
 * GuidePageChangeListener highlights the indicator that matches the selected page and shows the
 * button only on the last page.
 */
package com.zenvetia.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.zenvetia.worldictionaryLite.R;

import java.util.ArrayList;

public class TipActivity extends Activity {
	private ArrayList<Integer> mTipImageList = new ArrayList<Integer>();
	private ArrayList<View> mTipViewList;
	private Button mButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// requestWindowFeature must run before setContentView; Android throws if the window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tip_main);

		mTipImageList.add(R.drawable.worldict_tip_1);
		mTipImageList.add(R.drawable.worldict_tip_2);

		mButton = (Button) findViewById(R.id.tip_main_button);
		mButton.setText(getResources().getString(R.string.ok));
		// The button starts hidden because the pager opens on page 0, and onPageSelected is not
		// called for that first page; the button appears only once the last page is selected.
		mButton.setVisibility(View.GONE);
		mButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();				
			}
		});

		// mTipViewList 是 page 的指標，當位於某一頁時會在旁邊用較淺的底色顯示目前的頁面
		ViewGroup indicateTip = (ViewGroup) findViewById(R.id.tip_main_indicator);
		mTipViewList = new ArrayList<View>();
		for (int i = 0; i < mTipImageList.size(); i++) {
			// Create an indicator ImageView for each page.
			ImageView imageView = new ImageView(TipActivity.this);
			// Layout params take pixels, so each indicator is a fixed 20x20 pixel square whatever
			// the screen density.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			imageView.setPadding(0, 0, 0, 0);
			// Index 0 starts focused to match the page the pager shows first.
			if(i==0) imageView.setBackgroundResource(R.drawable.page_indicator_focused);
			else imageView.setBackgroundResource(R.drawable.page_indicator);
			
			mTipViewList.add(imageView);
			indicateTip.addView(imageView);
		}

		// Start using ViewPager
		ViewPager contentsPage = (ViewPager) findViewById(R.id.tip_main_frame);
		contentsPage.setAdapter(new GuidePageAdapter(mTipImageList));
		contentsPage.setOnPageChangeListener(new GuidePageChangeListener());
	}
	
	class GuidePageChangeListener implements OnPageChangeListener {

		public void onPageScrolled(int arg0, float arg1, int arg2) {			
		}

		public void onPageScrollStateChanged(int arg0) {			
		}

		/**
		 * With two images, selecting position 1 (size-1) shows the button, and swiping back to 0
		 * hides it again.
		 */
		public void onPageSelected(int position) {
			//position 是目前顯示的頁面
			if(position==mTipViewList.size()-1)
				mButton.setVisibility(View.VISIBLE);
			else mButton.setVisibility(View.GONE);
			
			for (int i = 0; i < mTipViewList.size(); i++) { 
				//為 mTipViewList 通通換底色，只有目前顯示的背景是跟別人不同，以便從旁邊的指標可以看出目前是顯示的哪一頁
				if (position == i) {
					mTipViewList.get(i).setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					mTipViewList.get(i).setBackgroundResource(R.drawable.page_indicator);
				}
			}
		}

	}

	class GuidePageAdapter extends PagerAdapter {
		private ArrayList<View> mViewList; // 所有頁面的 view
		private ArrayList<Bitmap> mBitmapList = new ArrayList<Bitmap>(); // 所有頁面使用的 Bitmap
		private ArrayList<Integer> mImageList; // 所有頁面顯示的 image

		public GuidePageAdapter(ArrayList<Integer> imageList) {
			super();
			mImageList = imageList;
			mViewList = new ArrayList<View>();
		}

		/**
		 * The page count follows the image list, which is two entries here.
		 */
		public int getCount() {
			return mImageList.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so the key and the view are
			// compared by identity.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object arg2) {
			// After removing the page view, the oldest bitmap still held, at index 0, is taken off
			// the list and recycled, provided the list is non-empty and that entry is non-null.
			collection.removeView(mViewList.get(position));
			if(mBitmapList!=null && mBitmapList.size()>0 && mBitmapList.get(0)!=null)
			{
				Bitmap bitmap = mBitmapList.remove(0);
				if (bitmap != null) bitmap.recycle(); 
			}
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at
			// the cost of alpha.
			opt.inPreferredConfig = Bitmap.Config.RGB_565; 
			// This reads the outer mTipImageList, the same list object that was passed in as
			// mImageList.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mTipImageList.get(position), opt);
			mBitmapList.add(bitmap);

			// 設定每一頁內容的 ImageView 顯示該 Bitmap
			LayoutInflater inflater = getLayoutInflater();
			// The view is inflated with no parent because the pager adds it through addView below.
			View layout = inflater.inflate(R.layout.tip_page, null);			
			ImageView image = (ImageView) layout.findViewById(R.id.tip_page_image);
			image.setImageBitmap(bitmap);
			mViewList.add(layout);
			collection.addView(mViewList.get(position));
			return mViewList.get(position);
		} 
		
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no adapter state, so nothing is restored by restoreState.
			return null;
		}

		@Override
		public void startUpdate(ViewGroup arg0) {
		}

		@Override
		public void finishUpdate(ViewGroup arg0) {
		}
	}

}
