/*
 * Lets the user pick where data is imported from or exported to: a local exchange folder, Dropbox
 * or Google Drive. Static setters choose import or export mode and the local file to upload, and
 * onAttach starts a background task that shows cached account names for providers already logged
 * in. Picking a cloud row sets the global CloudStorageManager provider, logs in if needed, fetches
 * drive info, then runs ListFilesTask for import or UploadTask for export. Both tasks block a
 * worker thread, polling busy flags that their callbacks clear, then report on the UI thread.
 * Results and the chosen row are shared through static fields of BackupRestoreActivity.
 */
package com.zenvetia.cloudstorage.interfaces;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvetia.cloudstorage.CloudEntry;
import com.zenvetia.cloudstorage.CloudInfo;
import com.zenvetia.cloudstorage.CloudListener;
import com.zenvetia.cloudstorage.CloudStorageManager;
import com.zenvetia.fileexplorer.FEPref;
import com.zenvetia.fileexplorer.FileExplorerMainActivity;
import com.zenvetia.main.VersionManage;
import com.zenvetia.pencam.main.R;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;

import java.io.File;
import java.util.ArrayList;

/**
 * Handlers and tasks must call CloudStorageManager.setServiceProvider before getInstance, because
 * the provider is one global setting that every row and task switches.
 */
public class BackupRestoreFragment extends Fragment {
	private static final String TAG = "BackupRestoreFragment";
	
	/**
	 * Host activity captured in onAttach; stays null until then, which is why click handlers and
	 * callbacks test it before use.
	 */
	private FragmentActivity mActivity = null;
	/**
	 * Application version code; decides which cloud rows are shown and which info task runs on
	 * attach.
	 */
	private int mVersion = 0;
	/**
	 * Dropbox account name, free space and logout button; hidden in onCreateView and shown only
	 * once a login is confirmed or a cached name is loaded.
	 */
	private TextView mTextNameDropbox;
	private TextView mTextSizeDropbox;
	private Button mButtonLogoutDropbox;
	/**
	 * Google Drive counterparts of the Dropbox views, following the same hide and show rules.
	 */
	private TextView mTextNameGoogleDrive;
	private TextView mTextSizeGoogleDrive;
	private Button mButtonLogoutGoogleDrive;
	/**
	 * Static so setImportSession can be called without an instance; true selects import (list
	 * cloud files or open the file explorer), false selects export (upload or finish). Starts as
	 * true.
	 */
	private static boolean bImportSession = true;
	/**
	 * Static handle to the current title view so setImportSession can retitle a screen that is
	 * already showing; assigned in onCreateView.
	 */
	private static TextView mActivityTitle;
	private static String mExportFileName = "";
	/**
	 * Path of the local file that UploadTask sends in export sessions; UploadTask deletes this
	 * file after any upload outcome.
	 */
	private static String mLocalFileName = "";

	public static synchronized BackupRestoreFragment newInstance() {
		return new BackupRestoreFragment();
	}
	
	/**
	 * Stores the mode and, if the view already exists, retitles it at once; if called before
	 * onCreateView, the title is applied there from the stored flag instead.
	 */
	public static void setImportSession(boolean bImport)
	{
		bImportSession = bImport;

		if (mActivityTitle != null) {
			if (bImportSession)
				mActivityTitle.setText(R.string.Data_Import);
			else
				mActivityTitle.setText(com.zenvetia.worldictionaryLite.R.string.Data_Export);
		}
	}

	public static void setExportFileName(String sFileName)
	{
		mExportFileName = sFileName;
	}

	/**
	 * Must be set before the user taps a cloud row in export mode, since the upload path is read
	 * from this field when UploadTask starts.
	 */
	public static void setExportData(String sLocalFile)
	{
		mLocalFileName = sLocalFile;
	}

	/**
	 * Starts one info task per attach: versions matching noOfficialPurchaseVersion check Google
	 * Drive only, others check Dropbox first, and DropboxInfoTask then starts the Google Drive
	 * check itself when it finishes.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (FragmentActivity) activity;
		mVersion = VersionManage.getApplicationVersion(mActivity);
		if(VersionManage.noOfficialPurchaseVersion(mVersion))
		{
			GoogleDriveInfoTask mGoogleDriveInfoTask = new GoogleDriveInfoTask();
			mGoogleDriveInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else
		{
			DropboxInfoTask mDropboxInfoTask = new DropboxInfoTask();
			mDropboxInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Finds every row view first, because the click handlers and async callbacks set up below
		// write to these fields.
		View mFragmentView = inflater.inflate(com.zenvetia.worldictionaryLite.R.layout.fragment_backuprestore, container, false);

		mActivityTitle = (TextView) mFragmentView.findViewById(com.zenvetia.worldictionaryLite.R.id.textView_Title);
		mTextNameDropbox = (TextView) mFragmentView.findViewById(com.zenvetia.worldictionaryLite.R.id.textView_SecondaryText_Dropbox);
		mTextSizeDropbox = (TextView) mFragmentView.findViewById(com.zenvetia.worldictionaryLite.R.id.textView_TertiaryText_Dropbox);
		mButtonLogoutDropbox = (Button) mFragmentView.findViewById(com.zenvetia.worldictionaryLite.R.id.ActionButton_Dropbox);
		mTextNameGoogleDrive = (TextView) mFragmentView.findViewById(com.zenvetia.worldictionaryLite.R.id.textView_SecondaryText_GoogleDrive);
		mTextSizeGoogleDrive = (TextView) mFragmentView.findViewById(com.zenvetia.worldictionaryLite.R.id.textView_TertiaryText_GoogleDrive);
		mButtonLogoutGoogleDrive = (Button) mFragmentView.findViewById(com.zenvetia.worldictionaryLite.R.id.ActionButton_GoogleDrive);

		// Reapplies the title from the static flag, covering the case where setImportSession ran
		// before this view existed.
		if (mActivityTitle != null) {
			if (bImportSession)
				mActivityTitle.setText(R.string.Data_Import);
			else
				mActivityTitle.setText(com.zenvetia.worldictionaryLite.R.string.Data_Export);
		}

		// Clears the shared selection: -1 means no row, and the handlers below set 0 for local
		// storage, 1 for Dropbox and 2 for Google Drive.
		BackupRestoreActivity.mCheckedPosition = -1;

		// The back control only finishes the host activity; nothing is saved or cancelled here.
		FrameLayout mFrameLayout_BackButton = (FrameLayout)mFragmentView.findViewById(com.zenvetia.worldictionaryLite.R.id.frameLayout_BackButton);
		mFrameLayout_BackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PPLog.debugLog("Alden20180803", "因為按下 back 按鈕而結束任務.");
				if (mActivity != null) {
					mActivity.finish();
				}
			}
		});

		// Runs before the exchange folder is tested below, so whatever it prepares on disk is in
		// place for that check.
		Utility.VerifyDirStructure();

		LinearLayout mLinearLayout_LocalStorage = (LinearLayout)mFragmentView.findViewById(com.zenvetia.worldictionaryLite.R.id.linearLayout_LocalStorage);
		// Local storage row. If the exchange path is missing or is a plain file, it shows a toast
		// and leaves the selection unchanged.
		mLinearLayout_LocalStorage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				File mLocalStorage = new File(Environment.getExternalStorageDirectory().toString() + "/Worldictionary/Exchange/");

				if (!mLocalStorage.exists() || mLocalStorage.isFile()) {
					if (mActivity != null)
						Toast.makeText(mActivity, com.zenvetia.worldictionaryLite.R.string.Menu_sdcard_not_exist, Toast.LENGTH_SHORT).show();
					return;
				}

                unCheckAllRadioButton();
                BackupRestoreActivity.mCheckedPosition = 0;

				// Import opens the file explorer filtered by the activity's file type.
				// startActivityForResult is called on the activity, so request 9011 comes back to
				// the activity, not to this fragment. In export mode this row copies nothing: it
				// shows the finished toast and closes.
				if (bImportSession) {
					String filterString = ((BackupRestoreActivity)mActivity).getFileType();
					FEPref prefFEGoogleDrive = new FEPref(0, 1,
							16384, null, filterString,
							com.zenvetia.worldictionaryLite.R.layout.worldictionary_activity_file_exploer_main,
							com.zenvetia.worldictionaryLite.R.layout.worldictionary_file_explorer_action_bar,
							com.zenvetia.worldictionaryLite.R.layout.worldictionary_file_adapter_layout,
							com.zenvetia.worldictionaryLite.R.drawable.action_bar_sort_selector, 0, 0, 0,
							com.zenvetia.worldictionaryLite.R.drawable.action_bar_select_all_selector, com.zenvetia.worldictionaryLite.R.drawable.action_bar_unselect_all_selector,
							com.zenvetia.worldictionaryLite.R.drawable.fe_worldictionary_arrow_up_selector, com.zenvetia.worldictionaryLite.R.drawable.fe_worldictionary_arrow_down_selector, false,
							9011, false, false);
					Bundle prefs = new Bundle();
					prefs.putSerializable("FILE_EXPLORER_PREF", prefFEGoogleDrive);
					Intent mIntent = new Intent();
					mIntent.putExtras(prefs);
					mIntent.setClass(mActivity, FileExplorerMainActivity.class);
					if (mActivity != null) {
						mActivity.startActivityForResult(mIntent, 9011);
					}
				} else {
					if (mActivity!= null) {
						Toast.makeText(mActivity, com.zenvetia.worldictionaryLite.R.string.Stor_sentence_BackupFinished, Toast.LENGTH_SHORT).show();
						mActivity.finish();
					}
				}

			}
		});

		// Shows the exchange path, and below it the free space of that volume or a not-available
		// message.
		TextView mTextView_SecondaryText_LocalStorage = (TextView)mFragmentView.findViewById(com.zenvetia.worldictionaryLite.R.id.textView_SecondaryText_LocalStorage);
		mTextView_SecondaryText_LocalStorage.setText(Environment.getExternalStorageDirectory().toString() + "/Worldictionary/Exchange");
		TextView mTextView_TertiaryText_LocalStorage = (TextView)mFragmentView.findViewById(com.zenvetia.worldictionaryLite.R.id.textView_TertiaryText_LocalStorage);

		File mLocalStorage = new File(Environment.getExternalStorageDirectory().toString() + "/Worldictionary/Exchange/");

		// Only an existing directory is measured; otherwise StatFs is never built and the row
		// shows the sdcard-missing text.
		if (mLocalStorage.exists() && mLocalStorage.isDirectory()) {
			StatFs mStatFs = new StatFs(Environment.getExternalStorageDirectory().toString() + "/Worldictionary/Exchange/");
			double availableSize = 0.0;

			// The long getters need API 18. On older devices the int block count is cast to double
			// before multiplying, so 1,000,000 blocks × 4096 bytes gives 4,096,000,000 instead of
			// overflowing int's 2,147,483,647.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				availableSize = (double) mStatFs.getAvailableBlocksLong() * mStatFs.getBlockSizeLong();
			} else {
				availableSize = (double) mStatFs.getAvailableBlocks() * mStatFs.getBlockSize();
			}

			String CloudStorageAvailable = "";

			// Without an attached activity the label prefix stays empty and only the formatted
			// size is shown.
			if (mActivity != null) {
				CloudStorageAvailable = mActivity.getResources().getString(com.zenvetia.worldictionaryLite.R.string.Stor_sentence_CloudStorageAvailable);
			}

			String SpaceString = CloudStorageAvailable + " " + BackupRestoreActivity.getFileSizeString(availableSize);
			mTextView_TertiaryText_LocalStorage.setText(SpaceString);
		}
		else
			mTextView_TertiaryText_LocalStorage.setText(com.zenvetia.worldictionaryLite.R.string.Menu_sdcard_not_exist);

		// The Dropbox account details stay hidden until a login or a cached name is confirmed.
		mButtonLogoutDropbox.setVisibility(View.GONE);
		mTextNameDropbox.setVisibility(View.GONE);
		mTextSizeDropbox.setVisibility(View.GONE);

		// Dropbox logout. It shows a blocking spinner, switches the provider, and if logged in
		// clears and hides the row in the logout callback whatever return code comes back. If not
		// logged in, it only drops the spinner.
		mButtonLogoutDropbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mActivity == null)
					return;

				final ProgressDialog mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setMessage(getResources().getString(com.zenvetia.worldictionaryLite.R.string.Stor_sentence_PleaseWait));
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();

				CloudStorageManager.setServiceProvider(CloudStorageManager.ServiceProvider.DROPBOX_V2);
				if (CloudStorageManager.getInstance().isLoggedIn(mActivity)) {
					CloudStorageManager.getInstance().logout(mActivity, 0x0000, new CloudListener() {

						@Override
						public void onReturn(int operation, int returnCode, String message, Object result)
						{
							mTextNameDropbox.setText("");
							mTextSizeDropbox.setText("");
							mButtonLogoutDropbox.setVisibility(View.GONE);
							mTextNameDropbox.setVisibility(View.GONE);
							mTextSizeDropbox.setVisibility(View.GONE);
							// Dismissing is skipped once the fragment is gone, because the
							// callback can arrive after the activity has finished.
							if(isFragmentAlive())
							{
								mProgressDialog.dismiss();
							}
						}

						@Override
						public void onProgress(int operation, long progress,long max) {
						}
					});
				}
				else
				{
					if(isFragmentAlive())
					{
						mProgressDialog.dismiss();
					}
				}
			}
		});

		LinearLayout mLayoutDropbox = (LinearLayout)mFragmentView.findViewById(com.zenvetia.worldictionaryLite.R.id.linearLayout_Dropbox);
		// Versions matching noOfficialPurchaseVersion get no Dropbox row at all, so its click
		// handler is never installed.
		if(VersionManage.noOfficialPurchaseVersion(mVersion))
		{
			mLayoutDropbox.setVisibility(View.GONE);
		}else
		{
			// Dropbox pick. If already logged in it fetches drive info directly; otherwise it logs
			// in first and fetches info only on return code 0. On success it caches the name,
			// fills the row, then lists files (import) or uploads (export). The spinner is
			// dismissed on every callback path.
			mLayoutDropbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mActivity == null)
						return;

					final ProgressDialog mProgressDialog = new ProgressDialog(mActivity);
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					mProgressDialog.setMessage(getResources().getString(com.zenvetia.worldictionaryLite.R.string.Stor_sentence_PleaseWait));
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.show();

					CloudStorageManager.setServiceProvider(CloudStorageManager.ServiceProvider.DROPBOX_V2);
					if (CloudStorageManager.getInstance().isLoggedIn(mActivity)) {
						unCheckAllRadioButton();
						// The selection is set only after the login check, so a failed login
						// leaves the previous selection untouched.
						BackupRestoreActivity.mCheckedPosition = 1;
						CloudStorageManager.getInstance().getDriveInfo(mActivity, 0x0000, new CloudListener() {

							@Override
							public void onReturn(int operation, int returnCode, String message, Object result) {
								if (returnCode == 0) {
									CloudInfo cloudInfo = (CloudInfo) result;
									String userName = cloudInfo.mDisplayName;
									long quota = cloudInfo.mTotalSpace;
									long quotaUsed = cloudInfo.mUsedSpace;
									// Settings.getInstance runs before the static setter and
									// releaseInstance after it, bracketing the write of the cached
									// name that DropboxInfoTask later reads.
									Settings mSettings = Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
									Settings.setDropBoxDisplayName(mActivity, userName);
									Settings.releaseInstance();
									mTextNameDropbox.setText(userName);
									mTextSizeDropbox.setText(getCloudSpaceString(cloudInfo));
									mButtonLogoutDropbox.setVisibility(View.VISIBLE);
									mTextNameDropbox.setVisibility(View.VISIBLE);
									mTextSizeDropbox.setVisibility(View.VISIBLE);

									if (bImportSession) {
										// Reason 0 makes ListFilesTask push the selector fragment,
										// not the editor, once the listing succeeds.
										BackupRestoreActivity.mListFileReason = 0;

										ListFilesTask mListFilesTask = new ListFilesTask();
										mListFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									} else {
										UploadTask mUploadTask = new UploadTask();
										// The upload path is passed as the task parameter;
										// UploadTask uploads each string it is given.
										mUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mLocalFileName);
									}
								}
								if(isFragmentAlive())
								{
									mProgressDialog.dismiss();
								}
							}

							@Override
							public void onProgress(int operation, long progress,long max) {
							}
						});
					} else {
						// Login gets the activity twice, as context and as host. Nothing else
						// happens until its callback returns.
						CloudStorageManager.getInstance().login(mActivity, mActivity, 0x0000, new CloudListener() {

							@Override
							public void onReturn(int operation, int returnCode, String message, Object result)
							{
								// A non-zero login code skips the info fetch and only drops the
								// spinner, leaving the row hidden.
								if (returnCode == 0) {
									unCheckAllRadioButton();
									BackupRestoreActivity.mCheckedPosition = 1;
									CloudStorageManager.getInstance().getDriveInfo(mActivity, 0x0000, new CloudListener() {

										@Override
										public void onReturn(int operation,int returnCode, String message, Object result) {
											if (returnCode == 0) {
												CloudInfo cloudInfo = (CloudInfo) result;
												String userName = cloudInfo.mDisplayName;
												long quota = cloudInfo.mTotalSpace;
												long quotaUsed = cloudInfo.mUsedSpace;
												Settings mSettings = Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
												Settings.setDropBoxDisplayName(mActivity, userName);
												Settings.releaseInstance();
												mTextNameDropbox.setText(userName);
												mTextSizeDropbox.setText(getCloudSpaceString(cloudInfo));
												mButtonLogoutDropbox.setVisibility(View.VISIBLE);
												mTextNameDropbox.setVisibility(View.VISIBLE);
												mTextSizeDropbox.setVisibility(View.VISIBLE);

												if (bImportSession) {
													BackupRestoreActivity.mListFileReason = 0;

													ListFilesTask mListFilesTask = new ListFilesTask();
													mListFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
												} else {
													Utility.VerifyDirStructure();
													UploadTask mUploadTask = new UploadTask();
													mUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mLocalFileName);
												}
											}
											if(isFragmentAlive())
											{
												mProgressDialog.dismiss();
											}
										}

										@Override
										public void onProgress(int operation, long progress, long max) {
										}
									});
								}else
								{
									if(isFragmentAlive())
									{
										mProgressDialog.dismiss();
									}
								}
							}

							@Override
							public void onProgress(int operation, long progress, long max) {
							}
						});
					}
				}
			});
		}

		// The Google Drive account details stay hidden until confirmed, as the Dropbox ones do.
		mButtonLogoutGoogleDrive.setVisibility(View.GONE);
		mTextNameGoogleDrive.setVisibility(View.GONE);
		mTextSizeGoogleDrive.setVisibility(View.GONE);

		// Google Drive logout, following the same steps as the Dropbox logout but with the
		// GOOGLE_DRIVE provider and its own views.
		mButtonLogoutGoogleDrive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mActivity == null)
					return;

				final ProgressDialog mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setMessage(getResources().getString(com.zenvetia.worldictionaryLite.R.string.Stor_sentence_PleaseWait));
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
				
				CloudStorageManager.setServiceProvider(CloudStorageManager.ServiceProvider.GOOGLE_DRIVE);
				if (CloudStorageManager.getInstance().isLoggedIn(mActivity)) {
					CloudStorageManager.getInstance().logout(mActivity, 0x0000, new CloudListener() {

						@Override
						public void onReturn(int operation, int returnCode, String message, Object result)
						{
							mTextNameGoogleDrive.setText("");
							mTextSizeGoogleDrive.setText("");
							mButtonLogoutGoogleDrive.setVisibility(View.GONE);
							mTextNameGoogleDrive.setVisibility(View.GONE);
							mTextSizeGoogleDrive.setVisibility(View.GONE);
							if(isFragmentAlive())
							{
								mProgressDialog.dismiss();
							}
						}

						@Override
						public void onProgress(int operation, long progress,long max) {
						}
					});
				} else {
					if(isFragmentAlive())
					{
						mProgressDialog.dismiss();
					}
				}
			}
		});

		LinearLayout mLayoutGoogleDrive = (LinearLayout)mFragmentView.findViewById(com.zenvetia.worldictionaryLite.R.id.linearLayout_GoogleDrive);

        // Diagnostic only: logs whether the named Google services process is running; the result
        // does not affect the flow.
        PPLog.traceLog("ABC", "Service is Running = " + Utility.isServiceRunning(mActivity, "com.google.process.gapps"));

        // For activation-code redirect versions the Google Drive row is disabled and hidden, so it
        // cannot be tapped.
        if (VersionManage.autoRedirectToActivationCodeVersion(mVersion, getActivity())) {
            mLayoutGoogleDrive.setEnabled(false);
            mLayoutGoogleDrive.setVisibility(View.GONE);
        } else {
            mLayoutGoogleDrive.setEnabled(true);
            // Google Drive pick: the same login, info, then list or upload sequence as Dropbox,
            // storing the name with setGoogleDriveDisplayName and selecting position 2.
            mLayoutGoogleDrive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ProgressDialog mProgressDialog = new ProgressDialog(mActivity);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setMessage(getResources().getString(com.zenvetia.worldictionaryLite.R.string.Stor_sentence_PleaseWait));
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();

                    CloudStorageManager.setServiceProvider(CloudStorageManager.ServiceProvider.GOOGLE_DRIVE);
                    if (CloudStorageManager.getInstance().isLoggedIn(mActivity)) {
                        unCheckAllRadioButton();
                        BackupRestoreActivity.mCheckedPosition = 2;
                        CloudStorageManager.getInstance().getDriveInfo(mActivity, 0x0000, new CloudListener() {

                            @Override
                            public void onReturn(int operation, int returnCode, String message, Object result) {
                                if (returnCode == 0) {
                                    CloudInfo cloudInfo = (CloudInfo) result;
                                    String userName = cloudInfo.mDisplayName;
                                    long quota = cloudInfo.mTotalSpace;
                                    long quotaUsed = cloudInfo.mUsedSpace;
                                    Settings mSettings = Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                                    Settings.setGoogleDriveDisplayName(mActivity, userName);
                                    Settings.releaseInstance();
                                    mTextNameGoogleDrive.setText(userName);
                                    mTextSizeGoogleDrive.setText(getCloudSpaceString(cloudInfo));
                                    mButtonLogoutGoogleDrive.setVisibility(View.VISIBLE);
                                    mTextNameGoogleDrive.setVisibility(View.VISIBLE);
                                    mTextSizeGoogleDrive.setVisibility(View.VISIBLE);

                                    if (bImportSession) {
                                        BackupRestoreActivity.mListFileReason = 0;

                                        ListFilesTask mListFilesTask = new ListFilesTask();
                                        mListFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        // Directory structure is checked again just before the
                                        // export upload starts.
                                        Utility.VerifyDirStructure();
                                        UploadTask mUploadTask = new UploadTask();
                                        mUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mLocalFileName);
                                    }
                                }
                                if (isFragmentAlive()) {
                                    mProgressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onProgress(int operation, long progress, long max) {
                            }
                        });
                    } else {
                        CloudStorageManager.getInstance().login(mActivity, mActivity, 0x0000, new CloudListener() {

                            @Override
                            public void onReturn(int operation, int returnCode, String message, Object result) {
                                if (returnCode == 0) {
                                    unCheckAllRadioButton();
                                    BackupRestoreActivity.mCheckedPosition = 2;
                                    CloudStorageManager.getInstance().getDriveInfo(mActivity, 0x0000, new CloudListener() {

                                        @Override
                                        public void onReturn(int operation, int returnCode, String message, Object result) {
                                            if (returnCode == 0) {
                                                CloudInfo cloudInfo = (CloudInfo) result;
                                                String userName = cloudInfo.mDisplayName;
                                                long quota = cloudInfo.mTotalSpace;
                                                long quotaUsed = cloudInfo.mUsedSpace;
                                                Settings mSettings = Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                                                Settings.setGoogleDriveDisplayName(mActivity, userName);
                                                Settings.releaseInstance();
                                                mTextNameGoogleDrive.setText(userName);
                                                mTextSizeGoogleDrive.setText(getCloudSpaceString(cloudInfo));
                                                mButtonLogoutGoogleDrive.setVisibility(View.VISIBLE);
                                                mTextNameGoogleDrive.setVisibility(View.VISIBLE);
                                                mTextSizeGoogleDrive.setVisibility(View.VISIBLE);

                                                if (bImportSession) {
                                                    BackupRestoreActivity.mListFileReason = 0;

                                                    ListFilesTask mListFilesTask = new ListFilesTask();
                                                    mListFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } else {
                                                    Utility.VerifyDirStructure();
                                                    UploadTask mUploadTask = new UploadTask();
                                                    mUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mLocalFileName);
                                                }
                                            }
                                            if (isFragmentAlive()) {
                                                mProgressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onProgress(int operation, long progress, long max) {
                                        }
                                    });
                                } else {
                                    if (isFragmentAlive()) {
                                        mProgressDialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onProgress(int operation, long progress, long max) {
                            }
                        });
                    }
                }
            });

        }

		// Final reset, so a newly built view starts with no row selected whatever the handlers set
		// earlier.
		unCheckAllRadioButton();

		return mFragmentView;
	}

	/**
	 * Only resets the shared position to -1; callers set their own position right after it.
	 */
	void unCheckAllRadioButton() {
		BackupRestoreActivity.mCheckedPosition = -1;
	}
	
	/**
	 * Free space is total minus used, floored at zero: 2,000,000,000 total and 500,000,000 used
	 * gives 1,500,000,000; used above total gives 0. It returns an empty string when the activity,
	 * resources or label string is missing.
	 */
	private String getCloudSpaceString(CloudInfo cloudInfo) {
		String spaceString = "";
		if (mActivity == null)
			return spaceString;

		if (mActivity.getResources() == null)
			return spaceString;

		if (mActivity.getResources().getString(com.zenvetia.worldictionaryLite.R.string.Stor_sentence_CloudStorageAvailable) == null)
			return spaceString;

		long quota = 0L;
		long quotaUsed = 0L;
		long quotaFree = 0L;

		if (mActivity != null) {
			quota = cloudInfo.mTotalSpace;
			quotaUsed = cloudInfo.mUsedSpace;
			quotaFree = quota - quotaUsed;

			quotaFree = Math.max(quotaFree, 0);
			String CloudStorageAvailable = mActivity.getResources().getString(com.zenvetia.worldictionaryLite.R.string.Stor_sentence_CloudStorageAvailable);
			spaceString = CloudStorageAvailable + " " + BackupRestoreActivity.getFileSizeString(quotaFree);
		}

		return spaceString;
	}
	
	/**
	 * Used before touching dialogs after async work: the activity must exist and not be finishing,
	 * and the fragment must still be added, not being removed and not detached.
	 */
	private boolean isFragmentAlive() {		
		return mActivity != null && !mActivity.isFinishing() && isAdded() && !isRemoving() && !isDetached();
	}
	
	/**
	 * Import listing. It looks up the root folder named Worldictionary, lists its entries matching
	 * the activity's file type, and stores them in BackupRestoreActivity's static lists for the
	 * next fragment to show.
	 */
	public class ListFilesTask extends AsyncTask<Void, Integer, Boolean> {
		ProgressDialog mProgressDialog = null;
		/**
		 * False after any non-zero return code from the login check, folder lookup or listing.
		 */
		boolean mIsSuccessful = true;
		/**
		 * Set when the folder lookup returns no entry or the listing is empty; the task still
		 * succeeds, but a not-found toast replaces the navigation.
		 */
		boolean mIsNotFound = false;
		/**
		 * Busy flags: each takes the boolean returned by its call and is cleared to false by that
		 * call's callback; doInBackground polls them.
		 */
		boolean mIsGettingFolder = false;
		boolean mIsListingFiles = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isFragmentAlive())
			{
				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	            mProgressDialog.setMessage(getResources().getString(com.zenvetia.worldictionaryLite.R.string.Stor_sentence_PleaseWait));
	            mProgressDialog.setCancelable(false);
	            mProgressDialog.setCanceledOnTouchOutside(false);
	            mProgressDialog.show();
			}
		}
		@Override
		protected Boolean doInBackground(Void... param) {
			if (CloudStorageManager.getInstance().isLoggedIn(mActivity)) {
				// The folder entry handed to the callback becomes the parent for listFiles, so
				// listing can only start after the lookup succeeds.
				mIsGettingFolder = CloudStorageManager.getInstance().getFolder(mActivity, "/", "Worldictionary", 0x0000, new CloudListener() {

					@Override
					public void onReturn(int operation, int returnCode, String message, Object result) {
						if (returnCode == 0) {
							if (result != null) {
								mIsListingFiles = CloudStorageManager.getInstance().listFiles(mActivity, (CloudEntry)result, ((BackupRestoreActivity)mActivity).getFileType(), 0x0000, new CloudListener() {

										@Override
										public void onReturn(int operation, int returnCode, String message, Object result) {
											if (returnCode == 0) {
												// The entry list is replaced, and the selection list
												// is cleared and refilled with one false per entry
												// so both stay index-aligned: three entries give
												// [false, false, false].
												BackupRestoreActivity.mCloudEntryList = (ArrayList<CloudEntry>)result;
												BackupRestoreActivity.mSelectedCloudEntryList.clear();
												if(BackupRestoreActivity.mCloudEntryList != null
														 && BackupRestoreActivity.mCloudEntryList.size() > 0) {
													// The adapter is refreshed only when entries exist;
													// an empty or null result marks not-found instead.
													BackupRestoreActivity.mBackupRestoreEditorAdapter.putItems();
													for(int index = 0;index < BackupRestoreActivity.mCloudEntryList.size();index++){
														BackupRestoreActivity.mSelectedCloudEntryList.add(false);
													}
												}else
													mIsNotFound = true;
											}else
												mIsSuccessful = false;
											mIsListingFiles = false;
										}

										@Override
										public void onProgress(int operation, long progress, long max) {
									}

								});
							}else
								mIsNotFound = true;
						}else
							mIsSuccessful = false;
						mIsGettingFolder = false;
					}

					@Override
					public void onProgress(int operation, long progress, long max) {
				}
				
				});

				// Wait until the folder lookup and file listing callbacks have finished.
	            while (mIsGettingFolder || mIsListingFiles) {
	            	try
	    			{
	    				// Polls every 100 ms. An interrupt is only logged and the loop keeps
	    				// waiting until both flags clear.
	    				Thread.sleep(100L);
	    			}
	    			catch (InterruptedException e)
	    			{
	    				e.printStackTrace();
	    			}
	            }
			}
			else
				mIsSuccessful = false;
			return mIsSuccessful;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			// The spinner exists only if the fragment was alive in onPreExecute, hence the null
			// check on top of the liveness check.
			if(isFragmentAlive())
			{
				if(mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			}
			if(result)
			{
				if(mIsNotFound)
					Toast.makeText(mActivity, com.zenvetia.worldictionaryLite.R.string.Stor_sentence_FileNotFound, Toast.LENGTH_SHORT).show();
				else
				{
					// Reason 0 adds the selector fragment and reason 1 the editor fragment, both
					// onto the back stack; any other value shows nothing. commitAllowingStateLoss
					// keeps the commit from throwing if the activity saved its state while the
					// task ran.
					switch(BackupRestoreActivity.mListFileReason)
					{
						case 0:
							if(mActivity != null)
								mActivity.getSupportFragmentManager().beginTransaction()
								.add(com.zenvetia.worldictionaryLite.R.id.frameLayout_BackupRestoreFragment, BackupRestoreSelectorFragment.newInstance())
								.addToBackStack(null)
								.commitAllowingStateLoss();
							break;
						case 1:
							if(mActivity != null)
								mActivity.getSupportFragmentManager().beginTransaction()
							.add(com.zenvetia.worldictionaryLite.R.id.frameLayout_BackupRestoreFragment, BackupRestoreEditorFragment.newInstance())
							.addToBackStack(null)
							.commitAllowingStateLoss();
							break;
					}
				}
			}else
				Toast.makeText(mActivity, com.zenvetia.worldictionaryLite.R.string.Stor_sentence_ListFilesFailed, Toast.LENGTH_SHORT).show();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Export upload. It creates or reuses the root Worldictionary folder, uploads each given path
	 * under its base name with a percentage bar, then reports the outcome, deletes the local file
	 * and finishes the activity.
	 */
	public class UploadTask extends AsyncTask<String ,Integer ,Integer>
	{
		ProgressDialog mProgressDialog = null;
		/**
		 * Stays -1 unless an upload callback runs; with several files it ends as the code of
		 * whichever upload callback ran last.
		 */
		int mReturnCode = -1;
		boolean mIsCreatingFolder = false;
		boolean mIsUploadingFile = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isFragmentAlive())
			{
				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	            // The empty number format hides the raw progress/max counter, leaving only the
	            // percentage bar.
	            mProgressDialog.setProgressNumberFormat("");
	            mProgressDialog.setCancelable(false);
	            mProgressDialog.setCanceledOnTouchOutside(false);
	            mProgressDialog.show();
			}
		}
		
		@Override
		protected Integer doInBackground(final String... UpLoadFiles) {
			if (CloudStorageManager.getInstance().isLoggedIn(mActivity)) {
				mIsCreatingFolder = CloudStorageManager.getInstance().createFolder(mActivity, "/", "Worldictionary", 0x0000, new CloudListener(){

					@Override
					public void onReturn(int operation, int returnCode, String message, Object result) {
						// -6: the folder already exists
						if (returnCode == 0 || returnCode == -6) {
							// Each file goes into the folder entry from the callback result under
							// its base name: "/data/x/dict.bak" cuts after the last slash to
							// "dict.bak", and a path with no slash is used whole.
							for(int index = 0;index < UpLoadFiles.length;index++)
							{
								String filename = null;
								int pos = UpLoadFiles[index].lastIndexOf("/");
								if(pos >= 0)
									filename = UpLoadFiles[index].substring(pos + 1);
								else
									filename = UpLoadFiles[index];
								mIsUploadingFile = CloudStorageManager.getInstance().uploadFile(mActivity, (CloudEntry)result, filename, UpLoadFiles[index], 0x0000, new CloudListener(){

									@Override
									public void onProgress(int operation, long progress, long max) {
										// Progress is scaled to 0–100: 512 of 2048 bytes gives
										// 25.0, shown as 25.
										double progressPersentage = (100*((double)progress/(double)max));
										if(isFragmentAlive())
											mProgressDialog.setProgress((int)progressPersentage);
									}
									@Override
									public void onReturn(int operation, int returnCode, String message, Object result) {
										mReturnCode = returnCode;
										mIsUploadingFile = false;
									}
								});
							}
						}else
							mReturnCode = -1;
						mIsCreatingFolder = false;
					}
					@Override
					public void onProgress(int operation, long progress,long max) {
				}
				});
				
				// Wait until the folder creation and upload callbacks have finished.
	            while (mIsCreatingFolder || mIsUploadingFile) {
	            	try
	    			{
	    				// Polls every 100 ms; an interrupt is only logged and waiting continues.
	    				Thread.sleep(100L);
	    			}
	    			catch (InterruptedException e)
	    			{
	    				e.printStackTrace();
	    			}
	            }
			}
			else
				mReturnCode = -1;
			return mReturnCode;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if(isFragmentAlive())
			{
				if(mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			}
			// Code 0 reports success and -4 reports not enough cloud storage; every other code,
			// including -1 for no login or a folder failure, reports a failed backup.
			switch(result)
			{
				case 0:
					Toast.makeText(mActivity, com.zenvetia.worldictionaryLite.R.string.Stor_sentence_BackupFinished, Toast.LENGTH_SHORT).show();
					break;
				case -4:
					Toast.makeText(mActivity, com.zenvetia.worldictionaryLite.R.string.Stor_sentence_NotEnoughStorage, Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(mActivity, com.zenvetia.worldictionaryLite.R.string.Stor_sentence_BackupFailed, Toast.LENGTH_SHORT).show();
					break;
			}

			// The exported local file is deleted after any outcome, success or failure, unless no
			// path was set.
			if (mLocalFileName != null && !mLocalFileName.isEmpty()) {
				Utility.safeDelete(new File(mLocalFileName));
			}

			super.onPostExecute(result);

            // The activity closes after every upload attempt, so export always ends on this
            // screen.
            if (mActivity != null)
                    mActivity.finish();
		}
	}
	
	/**
	 * Google Drive startup check. It sets the global provider to Google Drive and, if logged in,
	 * shows the cached display name and logout button without querying the drive.
	 */
	public class GoogleDriveInfoTask extends AsyncTask<Void ,Integer ,Integer>
	{
		ProgressDialog mProgressDialog = null;
		int mReturnCode = -1;
		boolean mIsGettingDriveInfo = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isFragmentAlive())
			{
				mProgressDialog = new ProgressDialog(getActivity());
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	            mProgressDialog.setMessage(getResources().getString(com.zenvetia.worldictionaryLite.R.string.Stor_sentence_PleaseWait));
	            mProgressDialog.setCancelable(false);
	            mProgressDialog.setCanceledOnTouchOutside(false);
	            mProgressDialog.show();
			}
		}
		
		@Override
		protected Integer doInBackground(final Void ... param) {
			if(mActivity == null)
				return mReturnCode;

			CloudStorageManager.setServiceProvider(CloudStorageManager.ServiceProvider.GOOGLE_DRIVE);
			if (CloudStorageManager.getInstance().isLoggedIn(mActivity)) {
				// doInBackground runs on a worker thread, so the view updates are posted to the UI
				// thread.
				mActivity.runOnUiThread(new Runnable() {
			        @Override
			        public void run() {

						if(mActivity == null)
							return;

						Settings mSettings = Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
						String mGoogleDriveDisplayName = "";
						if (mActivity != null) {
							mGoogleDriveDisplayName = Settings.getGoogleDriveDisplayName(mActivity);
						}
						Settings.releaseInstance();
						mTextNameGoogleDrive.setText(mGoogleDriveDisplayName);
						mButtonLogoutGoogleDrive.setVisibility(View.VISIBLE);
						mTextNameGoogleDrive.setVisibility(View.VISIBLE);
						mTextSizeGoogleDrive.setVisibility(View.VISIBLE);
			        }
			    });
			}
			
			 while (mIsGettingDriveInfo) {
	            	try
	    			{
	    				Thread.sleep(100L);
	    			}
	    			catch (InterruptedException e)
	    			{
	    				e.printStackTrace();
	    			}
	            }
			return mReturnCode;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// Only the spinner is dismissed here; the returned code is not used.
			if(isFragmentAlive())
			{
				if(mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Dropbox startup check, the same as GoogleDriveInfoTask but for DROPBOX_V2 and the Dropbox
	 * views.
	 */
	public class DropboxInfoTask extends AsyncTask<Void ,Integer ,Integer>
	{
		ProgressDialog mProgressDialog = null;
		int mReturnCode = -1;
		boolean mIsGettingDriveInfo = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isFragmentAlive())
			{
				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	            mProgressDialog.setMessage(getResources().getString(com.zenvetia.worldictionaryLite.R.string.Stor_sentence_PleaseWait));
	            mProgressDialog.setCancelable(false);
	            mProgressDialog.setCanceledOnTouchOutside(false);
	            mProgressDialog.show();
			}
		}
		
		@Override
		protected Integer doInBackground(final Void ... param) {
			if(mActivity == null)
				return mReturnCode;

			CloudStorageManager.setServiceProvider(CloudStorageManager.ServiceProvider.DROPBOX_V2);
			if (CloudStorageManager.getInstance().isLoggedIn(mActivity)) {
				mActivity.runOnUiThread(new Runnable() {
			        @Override
			        public void run() {

						if(mActivity == null)
							return;

						Settings mSettings = Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
						String mDropBoxDisplayName = "";
						if (mActivity != null) {
							mDropBoxDisplayName = Settings.getDropBoxDisplayName(mActivity);
						}
						Settings.releaseInstance();
						mTextNameDropbox.setText(mDropBoxDisplayName);
						mButtonLogoutDropbox.setVisibility(View.VISIBLE);
						mTextNameDropbox.setVisibility(View.VISIBLE);
						mTextSizeDropbox.setVisibility(View.VISIBLE);
			        }
			    });
			}
			
			 while (mIsGettingDriveInfo) {
	            	try
	    			{
	    				Thread.sleep(100L);
	    			}
	    			catch (InterruptedException e)
	    			{
	    				e.printStackTrace();
	    			}
	            }
			return mReturnCode;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if(isFragmentAlive())
			{
				if(mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			}

            // The Google Drive check starts only after this task finishes, so the two startup
            // tasks never switch the shared provider at the same time. Activation-code redirect
            // versions skip it, matching their hidden Google Drive row.
            if (!VersionManage.autoRedirectToActivationCodeVersion(mVersion, getActivity())) {
                GoogleDriveInfoTask mGoogleDriveInfoTask = new GoogleDriveInfoTask();
                mGoogleDriveInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
			super.onPostExecute(result);
		}
	}
}
