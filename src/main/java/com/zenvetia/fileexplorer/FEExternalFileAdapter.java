/*
 * Binds a caller-owned list of file items to list rows. Directories and plain files get fixed
 * icons, and images get thumbnails decoded in the background, plus a selection-order label taken
 * from the shared list of chosen paths. getView starts a ReadImageTask on the serial executor for
 * an image that is not yet cached, and records it in mTasks. When a row view is reused, any task
 * still bound to its ImageView is cancelled, and finished results are stored in mBitmap by
 * position. The check-state methods write setCheck on the shared items and do not refresh the list
 * themselves. Choose mode, limit flags and icons are read from static fields of
 * FileExplorerMainActivity.
 */
package com.zenvetia.fileexplorer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class FEExternalFileAdapter extends BaseAdapter {

	private final String TAG = "FileExplorerLog";
	private LayoutInflater mInflater;
	private Context cx;
	private ArrayList<FileExplorerMainActivity.fileItem> mFileItemArraylist;
	private ArrayList<FileExplorerMainActivity.chooseFilePath> mChooseFilePathArray;
	/**
	 * Replaced by a new Message on every image click, then posted to mHandlerShowPic.
	 */
	private Message mMsg;
	private Handler mHandlerShowPic;
	/**
	 * Thumbnail cache indexed by list position. It is null until the first getView and is re-sized
	 * whenever the list length changes.
	 */
	private Bitmap[] mBitmap = null;
	private Bitmap mLoadingIcon;
	/**
	 * Tag of the row bound most recently; setShowClickBox acts only on this row.
	 */
	private ViewTag mViewTag;
	private int mAdapterLayout;
	private boolean mDynamicTextSize;
	/**
	 * Every thumbnail task started. Entries are removed only when their ImageView is bound again,
	 * so finished tasks stay listed until then.
	 */
	private ArrayList<FERecordTask> mTasks;

	public FEExternalFileAdapter(
			Context context, ArrayList<FileExplorerMainActivity.fileItem> fileItemArraylist,
			Handler handlerShowPic, ArrayList<FileExplorerMainActivity.chooseFilePath> chooseFilePathArray,
			int choosePage, int adapterLayout, boolean dynamicTextSize)
	{
		this.cx = context;
		mInflater = LayoutInflater.from(context);
		mFileItemArraylist = fileItemArraylist;
		mHandlerShowPic = handlerShowPic;
		mChooseFilePathArray = chooseFilePathArray;
		mDynamicTextSize = dynamicTextSize;
		// A layout id of 0 selects the default row layout. Any other layout must contain every
		// view id looked up in getView.
		if (adapterLayout != 0) {
			mAdapterLayout = adapterLayout;
		} else {
			mAdapterLayout = R.layout.file_adapter_layout;
		}
		mTasks = new ArrayList<FERecordTask>();
		// Decoded once and shown in an image row while its thumbnail loads.
		mLoadingIcon = BitmapFactory.decodeResource(context.getResources(), FileExplorerMainActivity.mGlobalJpgBackgroundDrawable);
	}

	@Override
	public int getCount() {
		return mFileItemArraylist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the item's date string, not the item itself.
		return mFileItemArraylist.get(position).date;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rebuild the thumbnail cache when the list size changes
		if (mBitmap == null || mBitmap.length != mFileItemArraylist.size()) {
			// A size change means cached positions no longer match the items, so the old bitmaps
			// are recycled and the cache starts empty.
			if (mBitmap != null) {
				for (int i = 0; i < mBitmap.length; i++) {
					if (mBitmap[i] != null) {
						mBitmap[i].recycle();
						mBitmap[i] = null;
					}
				}
				mBitmap = null;
			}
			mBitmap = new Bitmap[mFileItemArraylist.size()];
			for (int i = 0; i < mBitmap.length; i++) {
				mBitmap[i] = null;
			}
		}

		// A fresh row is inflated only when there is no view to reuse; the ViewTag saves repeating
		// findViewById on reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(mAdapterLayout, null);
			mViewTag =
					new ViewTag((ImageView) convertView.findViewById(R.id.imageView_show_pic), (TextView) convertView
							.findViewById(R.id.textView_file_name), (TextView) convertView
							.findViewById(R.id.textView_file_date), (CheckBox) convertView.findViewById(R.id.checkBox),
							(TextView) convertView.findViewById(R.id.textView_select_count),
							(TextView) convertView.findViewById(R.id.textView_forShowPath),
							(RelativeLayout) convertView.findViewById(R.id.relativeLayout_adapter));
			convertView.setTag(mViewTag);
		} else {
			mViewTag = (ViewTag) convertView.getTag();
		}

		mViewTag.check.setClickable(false);
		int fileorderArr = -1;
		// Runs backwards without break, so the lowest matching index wins. With chosen paths [a,
		// b, a], item a gets 0 and shows "1".
		for (int i = mChooseFilePathArray.size() - 1; i >= 0; i--) {
			if (mFileItemArraylist.get(position).path.equals(mChooseFilePathArray.get(i).usr_choosePath)) {
				fileorderArr = i;
			}
		}
		// Only when dynamic sizing is off are the text sizes reset from dimension resources on
		// each bind; otherwise the layout's own sizes are kept.
		if (!mDynamicTextSize) {
			mViewTag.fileorder.setTextSize(TypedValue.COMPLEX_UNIT_PX, cx.getResources().getDimension(R.dimen.filexeplorer_listview_order_size));
			mViewTag.filename.setTextSize(TypedValue.COMPLEX_UNIT_PX, cx.getResources().getDimension(R.dimen.filexeplorer_listview_file_name_size));
			mViewTag.filedate.setTextSize(TypedValue.COMPLEX_UNIT_PX, cx.getResources().getDimension(R.dimen.filexeplorer_listview_file_date_size));
			mViewTag.showpath.setTextSize(TypedValue.COMPLEX_UNIT_PX, cx.getResources().getDimension(R.dimen.filexeplorer_listview_file_path_size));
		}

		// With the limit on and a maximum of 3, picks 1 to 3 use the normal colour and a 4th pick
		// shows "4" in the over-limit colour. The last branch covers the limit being off, so every
		// picked item gets a visible label.
		if (fileorderArr < 0) {
			mViewTag.fileorder.setVisibility(View.INVISIBLE);
		} else if (FileExplorerMainActivity.mHasCheckExAllLimit
				&& FileExplorerMainActivity.mExternalFileNumberMaxCount > fileorderArr) {
			mViewTag.fileorder.setText("" + (fileorderArr + 1));
			mViewTag.fileorder.setTextColor(cx.getResources().getColor(R.color.pw_touch_up2));
			mViewTag.fileorder.setVisibility(View.VISIBLE);
		} else if (FileExplorerMainActivity.mHasCheckExAllLimit
				&& FileExplorerMainActivity.mExternalFileNumberMaxCount <= fileorderArr) {
			mViewTag.fileorder.setText("" + (fileorderArr + 1));
			mViewTag.fileorder.setTextColor(cx.getResources().getColor(R.color.fileexplorer_order_over_color));
			mViewTag.fileorder.setVisibility(View.VISIBLE);
		} else if (!FileExplorerMainActivity.mHasCheckExAllLimit) {
			mViewTag.fileorder.setText("" + (fileorderArr + 1));
			mViewTag.fileorder.setTextColor(cx.getResources().getColor(R.color.pw_touch_up2));
			mViewTag.fileorder.setVisibility(View.VISIBLE);
		}

		// The position is read from the view tag at click time, because the row may since have
		// been rebound to another position.
		mViewTag.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mMsg = new Message();
				mMsg.what = R.id.show_external_pic;
				mMsg.arg1 = (int) ((Integer) view.getTag());
				mHandlerShowPic.sendMessage(mMsg);
			}
		});

		mViewTag.check.setTag(position);
		mViewTag.iv.setTag(position);
		mViewTag.check.setFocusable(false);
		// Visibility can still be overridden below: directories set the checkbox GONE, and
		// single-choice mode forces it INVISIBLE.
		setShowClickBox(FileExplorerMainActivity.mChooseMode);
		mViewTag.showpath.setVisibility(View.INVISIBLE);

		// Cancels loads still aimed at this reused ImageView, so a late result for an earlier
		// position cannot replace the image being bound now.
		removeUnUsedTask(mViewTag.iv);

		if (mFileItemArraylist.get(position).type
				.equals("dir")) {
			mViewTag.iv.setImageResource(FileExplorerMainActivity.mGlobalDirIconDrawable);
			mViewTag.check.setVisibility(CheckBox.GONE);
		} else if (mFileItemArraylist.get(position).type
				.equals("file")) {
			String showpath_s = mFileItemArraylist.get(position).path;
			// Shows the parent folder, e.g. "/sdcard/DCIM/a.jpg" becomes "/sdcard/DCIM". A path
			// with no slash is shown whole.
			int showpath_c = showpath_s.lastIndexOf("/");
			if (showpath_c != -1) {
				showpath_s = showpath_s.substring(0, showpath_c);
			}

			mViewTag.showpath.setText(showpath_s);
			mViewTag.showpath.setVisibility(View.VISIBLE);
			mViewTag.iv.setImageResource(FileExplorerMainActivity.mGlobalFileIconDrawable);
		} else if (mFileItemArraylist.get(position).type
				.equals("image")) {
			String showpath_s = mFileItemArraylist.get(position).path;
			int showpath_c = showpath_s.lastIndexOf("/");
			if (showpath_c != -1) {
				showpath_s = showpath_s.substring(0, showpath_c);
			}

			mViewTag.showpath.setText(showpath_s);
			mViewTag.showpath.setVisibility(View.VISIBLE);

			// A cached bitmap is reused. Otherwise the loading icon is shown while a task decodes
			// the thumbnail; the serial executor runs the tasks one at a time in bind order.
			if (mBitmap != null) {
				if (mBitmap[position] != null) {
					mViewTag.iv.setImageBitmap(mBitmap[position]);
				} else {

					mViewTag.iv.setImageBitmap(mLoadingIcon);

					ReadImageTask mReadImageTask = new ReadImageTask(
							mViewTag.iv, position);

					mReadImageTask.executeOnExecutor(
							AsyncTask.SERIAL_EXECUTOR, new ImageView[] {});

					// Recorded so removeUnUsedTask can cancel this load if the view is reused
					// first.
					mTasks.add(new FERecordTask(position, mReadImageTask));
				}
			}
		}

		mViewTag.filename.setText(mFileItemArraylist.get(position).fileName);
		mViewTag.filedate.setText(mFileItemArraylist.get(position).date);
		mViewTag.check.setChecked(mFileItemArraylist.get(position).setCheck);

		// 單選的時候
		if (FileExplorerMainActivity.mChooseMode == 1) {
			mViewTag.check.setVisibility(View.INVISIBLE);
			mViewTag.fileorder.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Flag 0 shows the checkbox and 1 hides it, while any other value leaves it as it was. It
	 * needs a prior getView, otherwise mViewTag is null.
	 */
	public void setShowClickBox(int flag) {

		if (flag == 0)// multi
		{
			mViewTag.check.setVisibility(View.VISIBLE);
		} else if (flag == 1)// single
		{
			mViewTag.check.setVisibility(View.INVISIBLE);
		}
	}

	class ViewTag {

		ImageView iv;

		TextView filename;

		TextView filedate;

		CheckBox check;

		TextView fileorder;

		TextView showpath;

		RelativeLayout relativeLayout_adapter;

		public ViewTag(
				ImageView iv, TextView filename, TextView filedate,
				CheckBox check, TextView fileorder, TextView showpath,
				RelativeLayout relativeLayout_adapter) {

			this.iv = iv;

			this.filename = filename;

			this.filedate = filedate;

			this.check = check;

			this.fileorder = fileorder;

			this.showpath = showpath;

			this.relativeLayout_adapter = relativeLayout_adapter;

		}
	}

	/**
	 * Marks every non-directory item and clears every directory.
	 */
	public void setCheckAllCheckList() {
		for (int j = 0; j < mFileItemArraylist.size(); j++) {
			if (mFileItemArraylist.get(j).type
					.equals("dir")) {
				mFileItemArraylist.get(j).setCheck = false;
			} else {
				mFileItemArraylist.get(j).setCheck = true;
			}
		}
	}

	/**
	 * Marks every item, directories included.
	 */
	public void setSearchCheckAllCheckList() {
		for (int j = 0; j < mFileItemArraylist.size(); j++) {
			mFileItemArraylist.get(j).setCheck = true;
		}
	}

	/**
	 * For ALLFILESEARCH, the first setCheckAllCount items are marked, or all of them when the list
	 * is shorter. For DIRSEARCH, only image and file items count, in one pass that stops at
	 * setCheckAllCount; if there are fewer such items, all of them are marked.
	 */
	public void setSearchCheckAllCheckListForLimit(int setCheckAllCount,
			int mode) {

		int count = 0;

		if (mode == FEDefine.Pref.ALLFILESEARCH)// 全部目錄，全部檔案 mode=1
		{

			for (int j = 0; j < setCheckAllCount && j < mFileItemArraylist.size(); j++) {
				mFileItemArraylist.get(j).setCheck = true;

			}
		} else if (mode == FEDefine.Pref.DIRSEARCH)// 同層目錄，全部層檔案
													// mode=0
		{
			// With setCheckAllCount 0 this check skips the loop, so nothing is marked. A negative
			// count is never reached, so every image and file item gets marked. Neither mode
			// clears marks set earlier.
			if (count != setCheckAllCount) {
				for (int j = 0; j < mFileItemArraylist.size(); j++) {
					if (mFileItemArraylist.get(j).type
							.equals("image")
							|| mFileItemArraylist.get(j).type
									.equals("file")) {
						mFileItemArraylist.get(j).setCheck = true;
						count++;
						if (count == setCheckAllCount) {
							break;
						}
					}
				}
			}

		}
	}

	public void setClickCheckBox(int position) {
		if (mFileItemArraylist.get(position).setCheck) {
			mFileItemArraylist.get(position).setCheck = false;
		} else {
			mFileItemArraylist.get(position).setCheck = true;
		}
	}

	public void setClickCheckBoxToFalse(int position) {
		mFileItemArraylist.get(position).setCheck = false;
	}

	/**
	 * Drops the cache without recycling it; the next getView allocates a fresh array, and running
	 * tasks then discard their results in onPostExecute.
	 */
	public void resetBitmap() {
		if (mBitmap != null) {
			mBitmap = null;
		}
	}

	/**
	 * Clears the check on every item.
	 */
	public void setRverseAllCheckList() {
		for (int j = 0; j < mFileItemArraylist.size(); j++) {
			mFileItemArraylist.get(j).setCheck = false;
		}
	}

	/**
	 * Returns null if the file does not exist. Otherwise it decodes twice: first for bounds only,
	 * then with the computed sample size.
	 */
	private Bitmap FEloadBitmapFromFile(String strFileName, int iWidth,
			int iHeight) {
		Bitmap bitmap = null;
		boolean bLoadFile = false;
		if ((new File(strFileName)).exists()) {
			bLoadFile = true;
		} else {
			bLoadFile = false;
		}

		if (bLoadFile == true) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(strFileName, option);
			int iScale = FEgetScale(option, iWidth, iHeight);
			iScale = FEget2Square(iScale);
			option.inSampleSize = iScale;
			option.inJustDecodeBounds = false;
			// RGB_565 uses less memory than the default ARGB_8888
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeFile(strFileName, option);
		}
		return bitmap;
	}

	private int FEgetScale(BitmapFactory.Options option, int iWidth, int iHeight) {
		int iOriginalBitmap_Width = option.outWidth;
		int iOriginalBitmap_Height = option.outHeight;
		int Scale = 0;
		float iScaleWidth = 0;
		float iScaleHeight = 0;
		// Compares long side with long side and short with short, so a rotated image gets the same
		// scale. Example: 4000x3000 to 50x50 gives 80 and 60, so the scale is 80.
		int iMaxValue_Source = Math.max(iOriginalBitmap_Width,
				iOriginalBitmap_Height);
		int iMinValue_Source = Math.min(iOriginalBitmap_Width,
				iOriginalBitmap_Height);
		int iMaxValue_Target = Math.max(iWidth, iHeight);
		int iMinValue_Target = Math.min(iWidth, iHeight);

		iScaleWidth = (float) iMaxValue_Source / (float) iMaxValue_Target;
		iScaleHeight = (float) iMinValue_Source / (float) iMinValue_Target;

		Scale = (int) Math.ceil(Math.max(iScaleWidth, iScaleHeight));
		return Scale;
	}

	/**
	 * Returns the largest power of two strictly below the input, and 1 for inputs up to 2 or
	 * negative. Example: 80 loops until 2^7 = 128 and returns 64; 4 returns 2.
	 */
	private int FEget2Square(int iInput) {
		int iRet = 1;
		if (iInput >= 0) {
			int iTemp = (int) Math.pow(2, iRet);
			while (iTemp < iInput) {
				iRet++;
				iTemp = (int) Math.pow(2, iRet);
			}
			iRet = (int) Math.pow(2, (iRet - 1));
		}
		return iRet;
	}

	private class ReadImageTask extends AsyncTask<ImageView, Void, Bitmap> {

		public ImageView mImage;

		private int mPosition;

		public ReadImageTask(ImageView imageView, int position) {

			mImage = imageView;

			mPosition = position;

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected Bitmap doInBackground(ImageView... params) {
			Bitmap bitmap = null;
			// The list may have shrunk since the task was queued, so a stale position yields null
			// instead of failing.
			if (mPosition < mFileItemArraylist.size()) {
				bitmap =
						FEloadBitmapFromFile(mFileItemArraylist.get(mPosition).path, 50, 50);
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			super.onPostExecute(result);

			// The cache is filled even if the result is null, and a null entry is loaded again on
			// the next bind. A result is dropped if mBitmap was reset or shrank while the task ran.
			if (mBitmap == null || mPosition >= mBitmap.length) return;
			mBitmap[mPosition] = result;

			if (result != null) mImage.setImageBitmap(result);

		}

	}

	/**
	 * Returns the live list, not a copy; callers read and change the items' setCheck values in
	 * place.
	 */
	public ArrayList<FileExplorerMainActivity.fileItem> getBooleanArray() {

		return mFileItemArraylist;
	}

	private void removeUnUsedTask(ImageView imageView) {

		if (mTasks == null) return;

		// Matches are gathered first and removed after the loop, because removing from mTasks
		// inside the for-each would throw ConcurrentModificationException.
		ArrayList<FERecordTask> removeTaskList = new ArrayList<FERecordTask>();

		for (FERecordTask record : mTasks) {

			ReadImageTask task = (ReadImageTask) record.asyncTask;

			if (task.mImage.equals(imageView)) {

				removeTaskList.add(record);

				// With true, the worker thread may be interrupted. A cancelled task does not run
				// onPostExecute, so it never touches mBitmap or the view.
				record.asyncTask.cancel(true);

			}

		}

		for (FERecordTask record : removeTaskList) {
			mTasks.remove(record);
		}

	}

}
