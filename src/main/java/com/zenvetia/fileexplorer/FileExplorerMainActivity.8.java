package com.zenvetia.fileexplorer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Activity that lists files from external storage, in a normal folder mode (mMode 0) or a notes
 * mode (mMode 1), building fileItem lists off the UI thread.
 */
public class FileExplorerMainActivity extends Activity
{
    private boolean mDynamicTextSize;
    private int mAdapterLayout;

    private int mMode;
    private ImageView mExCheckAllBtn;
    private TextView mExNoFile;
    private int mExternalCheckFileNumber;
    private ArrayList<String> mExternalFilterFile;
    private int mExternalForSetProgress;
    private File mExternalMainPathFile;
    private ListView mExternalSDListViewShowFile;
    private File mExternalSelectFile;
    private FEExternalFileAdapter mFEExternalFileAdapter;
    private boolean mIsExternalFirstSetAdapter;
    private TextView mTextViewExItemCount;
    private String mFileExtension;
    private String mDCIMExternalPath;
    private String mExternalSDCardPath;
    private boolean mIsExDateDesc;
    public Handler mShowClickBoxHandler;
    private ArrayList<fileItem> mExternalFileItemsArrayListTempForDir;
    private ArrayList<fileItem> mExternalFileItemsArrayListTempForFile;
    private ArrayList<fileItem> mExternalFileItemsArrayList;
    public ArrayList<chooseFilePath> mAllFilePath;

    ///Inner class - File Item info--------------------------------------------------- ///
    /**
     * Sorts items by modification time, newest first
     * e.g. Jan/4/2016 > Jan/1/2016 > Nov/1/2015
     */
    public class FileDateSortDesc implements Comparator<fileItem>
    {
        /**
         * Returns -1 when item1 is newer, so newer items sort first. Equal times return 0, and
         * Collections.sort is stable, so those items keep their scanned order.
         */
        @Override
        public int compare(fileItem item1, fileItem item2)
        {

            long time1 = "".equals(item1.dataTime) ? 0 : item1.dataTime;
            long time2 = "".equals(item2.dataTime) ? 0 : item2.dataTime;

            if (time1 > time2)
            {
                return -1;
            }
            else if (time1 < time2)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
    }

    /**
     * One row of the list. dataTime is the raw lastModified value used for sorting. date is the
     * same moment formatted for display. type is "dir", "image" or "file" on the listing path.
     */
    public class fileItem
    {
        public String path;
        public String fileName;
        public String date;

        public Bitmap iv;
        public long dataTime;
        public String type;
        public boolean setCheck;
        fileItem(String path, String fileName, String date, Bitmap iv, long dateTime, String type, boolean setCheck)
        {
            this.path = path;
            this.fileName = fileName;
            this.date = date;
            this.iv = iv;
            dataTime = dateTime;
            this.type = type;
            this.setCheck = setCheck;
        }

        public String toString()
        {
            return fileName;
        }
    }
    ///Inner class - For External Storage--------------------------------------------------- ///
    class ExternalReadDataAsyncTask extends AsyncTask<Void, Integer, String>
    {
        private ProgressDialog mDialog;

        @Override
        protected void onPreExecute()
        {
            // The count restarts on every run, so it only counts files found by this scan.
            mExternalCheckFileNumber = 0 ;

            mDialog = new ProgressDialog(FileExplorerMainActivity.this);
            mDialog.setMessage(getString(R.string.Com_FEimage_process_prograss_title));
            mDialog.setCancelable(false);

            // The temp lists are emptied before each scan. Otherwise a second run would append the
            // same entries again.
            mExternalFileItemsArrayListTempForDir.clear();
            mExternalFileItemsArrayListTempForFile.clear();
            //External Mode
            if(mMode == 0)
            {
                //External in DCIM Mode
                if (mMode == 0 && mExternalMainPathFile != null && mExternalMainPathFile.getPath().equals(mDCIMExternalPath))
                {
                    // The DCIM scan is recursive and publishes no progress from here, so a spinner
                    // is used. The flat listing publishes step counts, so it gets a horizontal
                    // bar.
                    mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                //External in Main Mode
                else
                {
                    mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                }
            }
            //External Notability Mode
            else if(mMode == 1)
            {
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }

            mDialog.show();
        }

        @Override
        protected String doInBackground(Void... params)
        {
            // Counts progress steps, not a percentage. Each publishProgress call sends the next
            // step number.
            int setProgressValue = 0;
            //If External Storage Mode =  External in Main Mode
            if(mMode == 0)
            {
                //If View Path : DCIM Path
                if(mMode == 0 && mExternalMainPathFile != null && mExternalMainPathFile.getPath().equals(mDCIMExternalPath))
                {
                    //If View Path is exist
                    if(mExternalMainPathFile.exists())
                    {
                        //Run the Recursive Search External All File Path
                        searchInternalAllFile(mExternalMainPathFile, 1);
                    }
                }
                //If View Path : Other Path
                else if(mMode == 0 && mExternalMainPathFile != null && !mExternalMainPathFile.getPath().equals(mDCIMExternalPath))
                {
                    //If View Path is exist
                    if(mExternalMainPathFile.exists())
                    {
                        // Accepts only non-hidden regular files and directories. As a side effect
                        // it overwrites mExternalSelectFile on every call.
                        FilenameFilter filter = new FilenameFilter()
                        {
                            @Override
                            public boolean accept( File dir, String str )
                            {
                                mExternalSelectFile = new File(dir, str);
                                if(mExternalSelectFile.isFile() || mExternalSelectFile.isDirectory())
                                {
                                    return !mExternalSelectFile.isHidden();
                                }
                                else
                                {
                                    return false;
                                }
                            }
                        };

                        String[] fileList = mExternalMainPathFile.list(filter);
                        mExternalFilterFile = new ArrayList<String>();

                        //Keep all folders and the files accepted by judgeFileV2
                        for(int i=0; i < fileList.length; i++)
                        {
                            File fileTemp = new File(mExternalMainPathFile, fileList[i]);
                            // Directories are kept whatever their name; only files must pass
                            // judgeFileV2.
                            if(fileTemp.isDirectory())
                            {
                                mExternalFilterFile.add(fileList[i]);
                            }
                            else
                            {
                                if(judgeFileV2(fileList[i]))
                                {
                                    mExternalFilterFile.add(fileList[i]);
                                }
                            }
                        }

                        int previousProgressValue = 0;
                        // Step 1 stands for finishing the directory listing, before any item is
                        // built.
                        setProgressValue ++;

                        for(int i = 0;i < mExternalFilterFile.size(); i++)
                        {
                            //Get File Info
                            File fileInfo = new File(mExternalMainPathFile, mExternalFilterFile.get(i));
                            // Folders go to the folder list
                            if(fileInfo.isDirectory())
                            {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                // The stored path is mExternalSDCardPath plus the entry name, not
                                // a path under mExternalMainPathFile.
                                mExternalFileItemsArrayListTempForDir.add( new fileItem(mExternalSDCardPath+ mExternalFilterFile.get(i)
                                        , mExternalFilterFile.get(i)
                                        , formatter.format(fileInfo.lastModified())
                                        , null
                                        , fileInfo.lastModified()
                                        , "dir", false));
                            }
                            else
                            {
                                SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");
                                // Both branches count the file and differ only in type: "image"
                                // when the extension setting is jpg, otherwise "file".
                                if (mFileExtension.equals("jpg"))
                                {

                                    mExternalCheckFileNumber ++;
                                    //Add External Item File Detail Info
                                    mExternalFileItemsArrayListTempForFile.add(
                                            new fileItem
                                                    (
                                                            mExternalSDCardPath + mExternalFilterFile.get(i),
                                                            mExternalFilterFile.get(i),
                                                            formatter.format
                                                                    (
                                                                            fileInfo.lastModified()
                                                                    ),
                                                            null,
                                                            fileInfo.lastModified(),
                                                            "image",
                                                            false
                                                    )
                                    );
                                }
                                else
                                {
                                    mExternalCheckFileNumber ++;
                                    //Add External Item File Detail Info
                                    mExternalFileItemsArrayListTempForFile.add(
                                            new fileItem
                                                    (
                                                            mExternalSDCardPath + mExternalFilterFile.get(i),
                                                            mExternalFilterFile.get(i),
                                                            formatter.format
                                                                    (
                                                                            fileInfo.lastModified()
                                                                    ),
                                                            null,
                                                            fileInfo.lastModified(),
                                                            "file",
                                                            false
                                                    )
                                    );
                                }

                                //Send Data to Show semi-progress
                                if(previousProgressValue == 0)
                                {
                                    // The first file only records its index and bumps the step.
                                    // After that a step is published only once more than
                                    // mExternalForSetProgress entries have passed. For example,
                                    // with a threshold of 10 and the first file at i=3, step 2 is
                                    // sent at i=3 and step 3 at i=14.
                                    previousProgressValue = i;
                                    setProgressValue ++;
                                    publishProgress(setProgressValue);
                                }
                                else
                                {
                                    //Update Progress
                                    if(i - previousProgressValue > mExternalForSetProgress)
                                    {
                                        previousProgressValue = i;
                                        setProgressValue ++;
                                        publishProgress(setProgressValue);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            //If External Storage Mode =  Notability Notes Mode
            else if(mMode == 1)
            {
                //If View Path is exist
                if(mExternalMainPathFile != null && mExternalMainPathFile.exists())
                {
                    //Run the Recursive Search Internal All File Path
                    searchInternalAllFile(mExternalMainPathFile, 1);
                }
            }
            // The result is always "ok", so onPostExecute always takes the mode branch.
            return "ok";
        }

        // Set Progress Value
        @Override
        protected void onProgressUpdate(final Integer... values)
        {
            // values[0] is the step count from doInBackground, fed directly into the dialog bar.
            mDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result)
        {
            if (result.equals("ok"))
            {
                //Normal Mode
                if(mMode == 0)
                {
                    //Set file item length value
                    setFileListLengthForCheckAll(1);

                    //For Sort File Time
                    FileDateSortDesc comparatorDesc = new FileDateSortDesc();
                    // In DCIM the folder list is neither sorted nor shown; only files appear.
                    if (mExternalMainPathFile != null && !mExternalMainPathFile.getPath().equals(mDCIMExternalPath))
                    {
                        Collections.sort(mExternalFileItemsArrayListTempForDir, comparatorDesc);
                    }
                    Collections.sort(mExternalFileItemsArrayListTempForFile, comparatorDesc);
                    mIsExDateDesc = false;

                    //Other than DCIM Path: folders first
                    if(mExternalMainPathFile != null && !mExternalMainPathFile.getPath().equals(mDCIMExternalPath))
                    {
                        // Folders are appended before files, so each group stays newest-first but
                        // folders always come on top.
                        for(int i=0; i < mExternalFileItemsArrayListTempForDir.size(); i++)
                        {
                            mExternalFileItemsArrayList.add(mExternalFileItemsArrayListTempForDir.get(i));
                        }
                    }
                    //Then files
                    for(int i=0; i < mExternalFileItemsArrayListTempForFile.size(); i++)
                    {
                        mExternalFileItemsArrayList.add(mExternalFileItemsArrayListTempForFile.get(i));
                    }

                    // The adapter is built once around mExternalFileItemsArrayList. Later runs
                    // change that same list and then notify, so the list object must not be
                    // replaced.
                    if(mFEExternalFileAdapter==null)
                    {
                        mFEExternalFileAdapter    = new FEExternalFileAdapter(
                                FileExplorerMainActivity.this,
                                mExternalFileItemsArrayList,
                                mShowClickBoxHandler,
                                mAllFilePath,
                                1,
                                mAdapterLayout,
                                mDynamicTextSize);
                    }

                    //Set External Storage Adapter
                    if(!mIsExternalFirstSetAdapter)
                    {
                        // setAdapter runs only on the first load. Later loads drop cached bitmaps
                        // and refresh the rows instead.
                        mExternalSDListViewShowFile.setAdapter(mFEExternalFileAdapter);
                        mIsExternalFirstSetAdapter = true;
                    }
                    else
                    {
                        mFEExternalFileAdapter.resetBitmap();
                        mFEExternalFileAdapter.notifyDataSetChanged();
                    }

                    //Show External Storage Path
                    mTextViewExItemCount.setText(mExternalSDCardPath);

                    // Tells the handler that the external folder has been loaded, so it can update
                    // the check boxes.
                    Message messageEvent     = new Message();
                    messageEvent.what         = R.id.check_external_dir;
                    mShowClickBoxHandler.sendMessage(messageEvent);
                    setTitles(1);
                }
                //Notability Notes Mode
                else if(mMode == 1)
                {
                    //Set file item length value
                    setFileListLengthForCheckAll(1);
                    Log.d("20160518devLog", "aaa");

                    FileDateSortDesc comparatorDesc = new FileDateSortDesc();
                    Collections.sort(mExternalFileItemsArrayListTempForFile, comparatorDesc);
                    mIsExDateDesc = false;

                    for(int i=0; i < mExternalFileItemsArrayListTempForFile.size(); i++)
                    {
                        mExternalFileItemsArrayList.add(mExternalFileItemsArrayListTempForFile.get(i));
                    }

                    if(mFEExternalFileAdapter==null)
                    {
                        mFEExternalFileAdapter    = new FEExternalFileAdapter(
                                FileExplorerMainActivity.this,
                                mExternalFileItemsArrayList,
                                mShowClickBoxHandler,
                                mAllFilePath,
                                1,
                                mAdapterLayout,
                                mDynamicTextSize);

                        // In notes mode the adapter is attached only when it is first created. A
                        // second run relies on the list it already holds, with no notify call
                        // here.
                        mExternalSDListViewShowFile.setAdapter(mFEExternalFileAdapter);
                    }
                }
            }
            // Runs for both modes. When the list is empty, the no-file text shows and check-all is
            // hidden. The non-empty branch does not show check-all again.
            if (mExternalFileItemsArrayList.size() == 0)
            {
                mExNoFile.setVisibility(View.VISIBLE);
                mExCheckAllBtn.setVisibility(View.INVISIBLE);
            }
            else
            {
                mExNoFile.setVisibility(View.GONE);
            }

            // The dialog is dismissed last, after the adapter and views are updated, so the user
            // cannot act on a half-built list.
            mDialog.dismiss();
        }
    }
}
