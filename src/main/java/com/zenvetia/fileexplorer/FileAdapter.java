/*
 * Adapter that turns a shared list of file entries into list rows, each showing an icon, name,
 * date, parent folder, checkbox and the entry's position in the selection list. getView binds one
 * row at a time through a ViewTag holder kept on each recycled view. Image rows get thumbnails
 * from ReadImageTask runs on the serial executor, cached in mBitmap by position. mTasks tracks
 * those runs so a recycled ImageView can cancel stale ones. The set*CheckList methods change
 * setCheck on the shared entries, and getView shows those flags the next time a row is bound.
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
import java.util.Iterator;

public class FileAdapter extends BaseAdapter {

    /**
     * Thumbnail cache indexed by list position and kept the same length as the list; a null slot
     * means no thumbnail has loaded yet.
     */
    private Bitmap mBitmap[] = null;
    private Context mContext;
    private Message mMsg;
    private LayoutInflater mInflater;
    /**
     * Holder of the row most recently bound in getView; setShowClickBox acts on this row only.
     */
    private ViewTag mViewTag;
    private ArrayList<FileExplorerMainActivity.fileItem> mFileItemArraylist;
    private ArrayList<FileExplorerMainActivity.chooseFilePath> mChooseFilePathArray;
    private Handler mHandlerShowPic;
    private int mAdapterLayout;
    private Bitmap mLoadingIcon;
    /**
     * Thumbnail loads that are still tracked, each paired with its position; entries leave only
     * when removeUnUsedTask rebinds their ImageView.
     */
    private ArrayList<FERecordTask> mTasks;
    /**
     * When false, getView gives every row fixed pixel text sizes from dimension resources; when
     * true the layout's own sizes stay.
     */
    private boolean mDynamicTextSize;

    public FileAdapter(Context c,
            ArrayList<FileExplorerMainActivity.fileItem> fileItemArraylist,
            Handler handlerShowPic,
            ArrayList<FileExplorerMainActivity.chooseFilePath> chooseFilePathArray, int choose_mode, int layout_id,
            boolean dynamic_layout) {
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
        mFileItemArraylist = fileItemArraylist;
        mHandlerShowPic = handlerShowPic;
        mChooseFilePathArray = chooseFilePathArray;
        mDynamicTextSize = dynamic_layout;
        // A layout id of 0 selects the default row layout.
        if (layout_id != 0) {
            mAdapterLayout = layout_id;
        } else {
            mAdapterLayout = R.layout.file_adapter_layout;
        }
        mTasks = new ArrayList<FERecordTask>();
        // Decoded once and shared by every image row whose thumbnail has not arrived yet.
        mLoadingIcon = BitmapFactory.decodeResource(mContext.getResources(),
                FileExplorerMainActivity.mGlobalJpgBackgroundDrawable);
    }

    @Override
    public int getCount() {
        return mFileItemArraylist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry's date string, not the entry itself.
        return mFileItemArraylist.get(position).date;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the list length changes, every cached thumbnail is recycled and a fresh all-null
        // array is made, so a list growing from 10 to 12 entries reloads all 12 thumbnails.
        if (mBitmap == null || mBitmap.length != mFileItemArraylist.size()) {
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

        if (convertView == null) {
            convertView = mInflater.inflate(mAdapterLayout, null);
            mViewTag = new ViewTag((ImageView)convertView.findViewById(R.id.imageView_show_pic),
                    (TextView)convertView.findViewById(R.id.textView_file_name),
                    (TextView)convertView.findViewById(R.id.textView_file_date),
                    (CheckBox)convertView.findViewById(R.id.checkBox),
                    (TextView)convertView.findViewById(R.id.textView_select_count),
                    (TextView)convertView.findViewById(R.id.textView_forShowPath),
                    (RelativeLayout)convertView.findViewById(R.id.relativeLayout_adapter));
            convertView.setTag(mViewTag);
        } else {
            mViewTag = (ViewTag)convertView.getTag();
        }

        // The checkbox does not take taps itself; its state comes only from setCheck, which is
        // applied below.
        mViewTag.check.setClickable(false);

        // Lowest index in the selection list whose path matches this item
        int order_num = -1;
        for (int k = mChooseFilePathArray.size() - 1; k >= 0; k--) {
            if (mFileItemArraylist.get(position).path.equals(mChooseFilePathArray.get(k).usr_choosePath)) {
                order_num = k;
            }
        }

        if (mDynamicTextSize == false) {
            mViewTag.fileorder
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
                            R.dimen.filexeplorer_listview_order_size));
            mViewTag.filename
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
                            R.dimen.filexeplorer_listview_file_name_size));
            mViewTag.filedate
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
                            R.dimen.filexeplorer_listview_file_date_size));
            mViewTag.showpath
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
                            R.dimen.filexeplorer_listview_file_path_size));
        }

        // The shown number is the selection index plus one, so index 2 reads "3". With the limit
        // on and a maximum of 5, index 5 shows "6" in the over-limit color.
        if (order_num < 0) {
            mViewTag.fileorder.setVisibility(View.INVISIBLE);
        } else if (FileExplorerMainActivity.mHasCheckAllLimit
                && FileExplorerMainActivity.mInternalFileNumberMaxCount > order_num) {
            mViewTag.fileorder.setText((order_num + 1) + "");
            mViewTag.fileorder.setTextColor(mContext.getResources().getColor(R.color.pw_touch_up2));
            mViewTag.fileorder.setVisibility(View.VISIBLE);
        } else if (FileExplorerMainActivity.mHasCheckAllLimit
                && FileExplorerMainActivity.mInternalFileNumberMaxCount <= order_num) {
            mViewTag.fileorder.setText((order_num + 1) + "");
            mViewTag.fileorder.setTextColor(mContext.getResources().getColor(
                    R.color.fileexplorer_order_over_color));
            mViewTag.fileorder.setVisibility(View.VISIBLE);
        } else if (!FileExplorerMainActivity.mHasCheckAllLimit) {
            mViewTag.fileorder.setText((order_num + 1) + "");
            mViewTag.fileorder.setTextColor(mContext.getResources().getColor(R.color.pw_touch_up2));
            mViewTag.fileorder.setVisibility(View.VISIBLE);
        }

        mViewTag.iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mMsg = new Message();
                mMsg.what = R.id.show_internal_pic;
                // The position is read from the icon's tag at click time, so a recycled view
                // reports the row it shows now, set just below.
                mMsg.arg1 = (int)(view.getTag());
                mHandlerShowPic.sendMessage(mMsg);
            }

        });

        mViewTag.check.setTag(position);
        mViewTag.iv.setTag(position);

        mViewTag.check.setFocusable(false);
        // Must run after mViewTag is assigned above, since setShowClickBox works on mViewTag.
        setShowClickBox(FileExplorerMainActivity.mChooseMode);

        mViewTag.showpath.setVisibility(View.INVISIBLE);

        // set file image
        removeUnUsedTask(mViewTag.iv);
        if (mFileItemArraylist.get(position).type.equals("dir")) {
            mViewTag.iv.setImageResource(FileExplorerMainActivity.mGlobalDirIconDrawable);
            // Directories never show a checkbox, even in mode 0 where setShowClickBox just made it
            // visible.
            mViewTag.check.setVisibility(View.GONE);
        } else if (mFileItemArraylist.get(position).type.equals("file")) {
            String filePath = mFileItemArraylist.get(position).path;
            // Keeps only the parent folder, so "/sdcard/DCIM/a.jpg" shows "/sdcard/DCIM"; a path
            // with no slash is shown whole.
            int pos = filePath.lastIndexOf("/");
            if (pos != -1) {
                filePath = filePath.substring(0, pos);
            }
            mViewTag.showpath.setText(filePath);
            mViewTag.showpath.setVisibility(View.VISIBLE);
            mViewTag.iv.setImageResource(FileExplorerMainActivity.mGlobalFileIconDrawable);
        } else if (mFileItemArraylist.get(position).type.equals("image")) {
            String filePath = mFileItemArraylist.get(position).path;
            int pos = filePath.lastIndexOf("/");
            if (pos != -1) {
                filePath = filePath.substring(0, pos);
            }
            mViewTag.showpath.setText(filePath);
            mViewTag.showpath.setVisibility(View.VISIBLE);

            removeUnUsedTask(mViewTag.iv);

            if (mBitmap != null) {
                if (mBitmap[position] != null) {
                    mViewTag.iv.setImageBitmap(mBitmap[position]);
                } else {
                    // The loading icon stays until the task's onPostExecute sets the decoded
                    // thumbnail and stores it in mBitmap for later binds.
                    mViewTag.iv.setImageBitmap(mLoadingIcon);
                    ReadImageTask task = new ReadImageTask(mViewTag.iv, position);
                    task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                    FERecordTask recordTask = new FERecordTask(position, task);
                    mTasks.add(recordTask);
                }
            }
        }

        mViewTag.filename.setText(mFileItemArraylist.get(position).fileName);
        mViewTag.filedate.setText(mFileItemArraylist.get(position).date);
        mViewTag.check.setChecked(mFileItemArraylist.get(position).setCheck);
        // Mode 1 hides the checkbox and order number after all the type branches, overriding what
        // they set.
        if (FileExplorerMainActivity.mChooseMode == 1) {
            mViewTag.check.setVisibility(View.INVISIBLE);
            mViewTag.fileorder.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private void removeUnUsedTask(ImageView iv) {
        if (mTasks == null) {
            return;
        }

        // Matches are gathered first and removed in a second loop, because removing from mTasks
        // while its iterator is active would throw ConcurrentModificationException.
        ArrayList<FERecordTask> removeTasks = new ArrayList<FERecordTask>();
        Iterator<FERecordTask> task = mTasks.iterator();

        while (task.hasNext()) {
            FERecordTask nextTask = task.next();
            if ((((ReadImageTask)nextTask.asyncTask).mImage).equals(iv)) {
                removeTasks.add(nextTask);
                // Passing true also interrupts a decode that is already running.
                nextTask.asyncTask.cancel(true);
            }
        }

        Iterator<FERecordTask> itr = removeTasks.iterator();
        while (itr.hasNext()) {
            mTasks.remove(itr.next());
        }
    }

    /**
     * Drops the cache without recycling; the next getView makes a new all-null array, so every
     * thumbnail loads again.
     */
    public void resetBitmap() {
        if (mBitmap != null) {
            mBitmap = null;
        }
    }

    public void setShowClickBox(int choose_mode) {
        if (choose_mode == 0) {
            mViewTag.check.setVisibility(View.VISIBLE);
        } else if (choose_mode == 1) {
            mViewTag.check.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks every file and image entry and unchecks every directory.
     */
    public void setCheckAllCheckList() {
        for (int i = 0; i < mFileItemArraylist.size(); i++) {
            if ("dir".equals(mFileItemArraylist.get(i).type)) {
                mFileItemArraylist.get(i).setCheck = false;
            } else {
                mFileItemArraylist.get(i).setCheck = true;
            }
        }
    }

    /**
     * Checks every entry, directories included.
     */
    public void setSearchCheckAllCheckList() {
        for (int i = 0; i < mFileItemArraylist.size(); i++) {
            mFileItemArraylist.get(i).setCheck = true;
        }
    }

    /**
     * In mode 1 the first limit_count entries are checked regardless of type, or all of them when
     * the list is shorter. In mode 0 only images and files count; if fewer than limit_count
     * exist all of them are checked, and limit_count 0 checks nothing.
     */
    public void setSearchCheckAllCheckListForLimit(int limit_count, int choose_mode) {
        int number = 0;
        if (choose_mode == 1) {
            // Only sets flags; entries past the limit keep their earlier state. With limit 3 and
            // five entries, entries 0 to 2 become checked and 3 and 4 stay as they were.
            for (int i = 0; i < limit_count && i < mFileItemArraylist.size(); i++) {
                mFileItemArraylist.get(i).setCheck = true;
            }
        } else if (choose_mode == 0) {
            // Stops as soon as number reaches limit_count, or after one pass over the list.
            if (number != limit_count) {
                for (int i = 0; i < mFileItemArraylist.size(); i++) {
                    if (mFileItemArraylist.get(i).type.equals("image")
                            || mFileItemArraylist.get(i).type.equals("file")) {
                        mFileItemArraylist.get(i).setCheck = true;
                        number++;
                        if (number == limit_count) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Flips the entry's flag; the row shows it on its next getView.
     */
    public void setClickCheckBox(int position) {
        if (mFileItemArraylist.get(position).setCheck == true) {
            mFileItemArraylist.get(position).setCheck = false;
        } else {
            mFileItemArraylist.get(position).setCheck = true;
        }
    }

    public void setClickCheckBoxToFalse(int position) {
        mFileItemArraylist.get(position).setCheck = false;
    }

    /**
     * Unchecks every entry, whatever its type.
     */
    public void setRverseAllCheckList() {
        for (int i = 0; i < mFileItemArraylist.size(); i++) {
            mFileItemArraylist.get(i).setCheck = false;
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it show up in later rows.
     */
    public ArrayList<FileExplorerMainActivity.fileItem> getBooleanArray() {
        return this.mFileItemArraylist;
    }

    class ViewTag {
        ImageView iv;
        TextView filename;
        TextView fileorder;
        TextView filedate;
        CheckBox check;
        TextView showpath;
        RelativeLayout relativeLayout_adapter;

        /**
         * Arguments map by position, not by parameter name: the third goes to filedate and the
         * fifth to fileorder, matching the view ids passed in getView.
         */
        public ViewTag(ImageView iv, TextView fileName, TextView fileOrder, CheckBox check,
                TextView showFileOrder, TextView showPath, RelativeLayout relativeLayout_adapter) {
            this.iv = iv;
            this.filename = fileName;
            this.filedate = fileOrder;
            this.check = check;
            this.fileorder = showFileOrder;
            this.showpath = showPath;
            this.relativeLayout_adapter = relativeLayout_adapter;
        }
    }

    /**
     * Decodes twice: first only the bounds, to choose a power-of-two sample size, then the pixels
     * in RGB_565, which uses two bytes per pixel. Returns null for a missing file.
     */
    private Bitmap FEloadBitmapFromFile(String filename, int reqWidth, int reqHeight) {
        File file = new File(filename);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options); // Just get image size

        int scale = FEgetScale(options, reqWidth, reqHeight);
        options.inSampleSize = FEget2Square(scale);

        options.inJustDecodeBounds = false;

        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(filename, options);
    }

    private int FEgetScale(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        float scale;

        // Takes the larger of the long-side and short-side ratios, so orientation does not matter.
        // A 4000x3000 image with a 50x50 request gives max(80, 60), which rounds up to 80.
        scale = Math.max((float)Math.max(width, height) / (float)Math.max(reqWidth, reqHeight),
                (float)Math.min(width, height) / (float)Math.min(reqWidth, reqHeight));
        return (int)Math.ceil(scale);
    }

    /**
     * Returns the largest power of two strictly below value, or 1 when value is 2 or less. For 80
     * the loop stops at power 7 (128), steps back to 6 and returns 64, so a 4000x3000 image
     * decodes to roughly 63x47.
     */
    private int FEget2Square(int value) {
        int power = 1;
        if (value >= 0) {
            while ((int)Math.pow(2, power) < value) {
                power++;
            }
            power = power - 1;
            power = (int)Math.pow(2, power);
        }
        return power;
    }

    private class ReadImageTask extends AsyncTask<ImageView, Void, Bitmap> {
        public ImageView mImage;
        private int mPosition;

        public ReadImageTask(ImageView iv, int position) {
            super();
            mImage = iv;
            mPosition = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(ImageView... params) {
            Bitmap bitmap = null;
            if (mFileItemArraylist.size() > mPosition) {
                bitmap = FEloadBitmapFromFile(mFileItemArraylist.get(mPosition).path, 50, 50);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // Stores the result only if the cache still reaches this position, since resetBitmap
            // or a change in list length may have replaced the array.
            if ((result != null) && (mBitmap != null) && (mBitmap.length > mPosition)) {
                mBitmap[mPosition] = result;
                mImage.setImageBitmap(result);
            }
        }
    }
}
