/*
 * Downloads a pair of dictionary database files over FTP in a background task, showing a progress
 * dialog and holding a partial wake lock while it runs. The engine number picks the remote
 * directory and the helper that names and checks each database. The requested index and its paired
 * neighbour are fetched in turn, and each one is skipped when already present. Each file is
 * downloaded into a temporary file and renamed into place when it finishes, with its progress
 * mapped onto one half of the bar. A final dialog reports the outcome, and after OK the handler
 * receives message 1 on success or 3 on failure.
 */
package com.zenvetia.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Base64;

import com.zenvetia.dictionaryaar.engine.CollinsDBHelper;
import com.zenvetia.dictionaryaar.engine.DrEyeDBHelper;
import com.zenvetia.dictionaryaar.engine.NornenorEngine;
import com.zenvetia.pencam.main.R;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.util.FtpManager;
import com.zenvetia.util.Utility;

import java.io.File;

public class DownLoadEngine {
	
	public DownLoadEngine(){
		
	}
	
	/**
	 * Starts the task with the index as its only parameter and returns the task so the caller can
	 * keep a reference; AsyncTask requires execute to be called on the main thread.
	 */
	public DownloadDeleteTask download(Context context, int index, Handler handler, int engine){
		
		DownloadDeleteTask task = new DownloadDeleteTask(context, DownloadDeleteTask.DOWNLOAD, handler, engine);
		task.execute(Integer.valueOf(index));
		return task;
	}

    public class DownloadDeleteTask extends AsyncTask<Integer, Integer, Boolean> {

        private static final int DOWNLOAD = 0;
        /**
         * These constants play two roles: as mMode they decide how loadftp maps a file's progress
         * onto the bar, and as mEngineMode they decide which helper names and checks databases.
         */
        private static final int SINGLE = 1;
        private static final int DOUBLE_FIRST = 2;
        private static final int DOUBLE_SECOND = 3;
        private static final int MULTI_FILE = 4;
        private int mMode = DOUBLE_FIRST;
        private String FTP_DIR = "/Collins/";
        private Context mContext;
        /**
         * The engine selector defaults to DOUBLE_FIRST, which routes to CollinsDBHelper, and only
         * the constructor changes it.
         */
        private int mEngineMode = DOUBLE_FIRST;

        private PowerManager.WakeLock mWakeLock;

        private ProgressDialog mProgressDialog;
        private Handler mHandler;
        private int mType;
        /**
         * The download listener callbacks write this flag, and doInBackground reads it right after
         * each loadftp call returns.
         */
        private boolean mSccessDownLoad = false;

        public DownloadDeleteTask(Context context, int aType, Handler handler, int engine) {
            mType = aType;
            mContext = context;
            mHandler = handler;
            // Engine 3 maps to NornenorEngine and engine 4 to DrEyeDBHelper; any other value keeps
            // the Collins directory and helper.
            if (engine == 3) {
            	FTP_DIR = "/Nornenor/Android/";
            	mEngineMode = DOUBLE_SECOND;
            } else if (engine == 4) {
            	FTP_DIR = "/DrEye/";
            	mEngineMode = MULTI_FILE;
            }
        }

        @Override
        protected void onPreExecute() {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // The partial wake lock keeps the CPU running during the transfer even if the screen
            // turns off, and onPostExecute releases it.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "engine:DownLoadEngine");
            mWakeLock.acquire();

            mProgressDialog = new ProgressDialog(mContext);
            if (mType == DOWNLOAD)
                mProgressDialog.setMessage(mContext.getText(R.string.Com_download_db));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The user cannot dismiss the dialog, so it stays open until onPostExecute.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // An empty number format leaves the percentage as the only progress text.
            mProgressDialog.setProgressNumberFormat("");
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            
            
            int lDBIndex = params[0];
            // Both files are written to the app's data directory, and they share one temporary
            // file, which works because the downloads run one after the other.
            String dataDir = mContext.getApplicationInfo().dataDir + "/";
            String ftpSite = mContext.getString(R.string.Com_dict_ftp_site);
            // The server, user and password are stored Base64-encoded in string resources and
            // decoded here before connecting.
            String ftpServer = new String(Base64.decode(ftpSite, Base64.DEFAULT)); 
            String encodedFtpUser = mContext.getString(R.string.Com_dict_ftp_user);
            String ftpUser = new String(Base64.decode(encodedFtpUser, Base64.DEFAULT)); 
            String encodedFtpPass = mContext.getString(R.string.Com_dict_ftp_pass);
            String ftpPass = new String(Base64.decode(encodedFtpPass, Base64.DEFAULT)); 
            String tmpPath = dataDir + "tmp.db";
            
            FtpManager ftp = new FtpManager();
            ftp.setHost(ftpServer);
            ftp.setLoginInfo(ftpUser, ftpPass);
            ftp.connect();
            String dbFileName = getDbPath(lDBIndex);
            String localPath = dataDir + dbFileName;
            String remotePath = FTP_DIR + dbFileName;
            
            mMode = DOUBLE_FIRST;
            // When the first database already exists, its download is skipped and the bar jumps
            // straight to 50.
            if (!dbExist(lDBIndex)) {
            	loadftp(ftp, remotePath, tmpPath, localPath, 0, 0, mMode);
            } else {
            	progressUpdate(50);
            	mSccessDownLoad = true;
            }
            
                    
            // The second database is not attempted when the first one fails.
            if (mSccessDownLoad == false) {
                    return false;
            }
            
            // The paired database sits at the neighbouring index
            mMode = DOUBLE_SECOND;
            mSccessDownLoad = false;
            int anotherIndex;
            // Indices are paired as (0,1), (2,3) and so on: index 4 pairs with 5, and index 7
            // pairs with 6.
            if (lDBIndex%2 == 0) {
            	anotherIndex = lDBIndex + 1; 
            } else {
            	anotherIndex = lDBIndex - 1;
            }
            String anotherDbFileName = getDbPath(anotherIndex);
            String anotherLocalPath = dataDir + anotherDbFileName;
            String anotherRemotePath = FTP_DIR + anotherDbFileName;
            if (!dbExist(anotherIndex)) {
            	loadftp(ftp, anotherRemotePath, tmpPath, anotherLocalPath, 0, 0, mMode);
            } else {
            	progressUpdate(100);
            	try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            	mSccessDownLoad = true;
            }
        	
        	return mSccessDownLoad;
        }
        
        /**
         * Delegates the existence check to the helper chosen by mEngineMode.
         */
        private boolean dbExist(int index) {
        	if (mEngineMode == DOUBLE_SECOND) {
        		return NornenorEngine.isDbExist(mContext, index);
        	} else if (mEngineMode == DOUBLE_FIRST) {
        		return CollinsDBHelper.isDbExist(mContext, index);
        	} else if (mEngineMode == MULTI_FILE) {
        		return DrEyeDBHelper.isDbExist(mContext, index);
        	}
        	return false;
        }
        
        /**
         * Returns the file name used both under the data directory and under FTP_DIR on the
         * server.
         */
        private String getDbPath(int index) {
        	if (mEngineMode == DOUBLE_SECOND) {
        		return NornenorEngine.getDbFileName(index);
        	} else if (mEngineMode == DOUBLE_FIRST) {
        		return CollinsDBHelper.getDbFileName(index);
        	} else if (mEngineMode == MULTI_FILE) {
        		return DrEyeDBHelper.getDbFileName(index);
        	}
        	return "";
        }
        
        /**
         * aCurrent and aMax matter only in MULTI_FILE mode, where progress is scaled into that
         * range; both callers pass 0 for them and use the two-file modes.
         */
        private void loadftp(FtpManager aFtp, String aRemotePath, final String aTmpPath, final String aLocalPath, final float aCurrent, final float aMax, final int aMode){
        	aFtp.download(aRemotePath, aTmpPath, new FtpManager.OnDownloadListener(){

				@Override
				public void onDownloading(int progress) {
					if (aMode == SINGLE) {
                		progressUpdate(progress);
                	} else if (aMode == DOUBLE_FIRST) {
                		// Example: 60 percent of the first file shows as 30, and 60 percent of the
                		// second shows as 80; integer division drops the half from odd values.
                		progressUpdate(progress / 2);
                	} else if (aMode == DOUBLE_SECOND) {
                		progressUpdate((progress / 2) + 50);
                	} else if (aMode == MULTI_FILE) {
                		float p = aCurrent;
                		// Example: aCurrent 20, aMax 60 and progress 50 give 20 + 40 * 50 / 100 =
                		// 40.
                		p += (aMax - aCurrent) * progress /100;
                		progressUpdate((int)p);
                	}
				}

				@Override
				public void onDownloadFinish() {
					File tmpFileObj = new File(aTmpPath);
					File fileObj = new File(aLocalPath);
					if(tmpFileObj.exists()) {
						// The temporary file becomes the final database only through this rename.
						tmpFileObj.renameTo(fileObj);
					}
					mSccessDownLoad = true;
				}

				@Override
				public void onDownloadFault() {
					File tmpFileObj = new File(aTmpPath);
					if(tmpFileObj.exists()) {
						// Removes the partial download so that the next attempt starts from a
						// fresh temporary file.
						Utility.safeDelete(tmpFileObj);
					}
					mSccessDownLoad = false;
				}
        		
        	});
        }

        /**
         * Public wrapper so the listener callbacks can publish progress; publishProgress delivers
         * each value to onProgressUpdate on the main thread.
         */
        public void progressUpdate(int percentDone) {
            publishProgress(percentDone);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(final Boolean aResult) {
            // The lock is released first, so it is dropped even when no result dialog is shown.
            mWakeLock.release();


            if (mContext instanceof Activity) {
            	// The result dialog appears only for a live Activity context; otherwise only the
            	// progress dialog is dismissed, and the handler is never notified.
            	if (!((Activity) mContext).isDestroyed()) {
            		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            		if (aResult) {
            			builder.setMessage(R.string.Com_download_db_complete);
            		} else {
            			builder.setMessage(R.string.Com_download_db_fail);
            		}

            		builder.setPositiveButton(com.zenvetia.worldictionaryLite.R.string.Menu_ok, new DialogInterface.OnClickListener() {

            			@Override
            			public void onClick(DialogInterface dialog, int which) {
            				dialog.dismiss();
            				// Message 3 signals failure and message 1 signals success, and either
            				// is sent only after the user taps OK.
            				if (mHandler != null) {
            					if (!aResult) {
            						mHandler.sendEmptyMessage(3);
            					} else {
        							if (mHandler != null)
        								mHandler.sendEmptyMessage(1);
        						}
            					}
            			}
            		});PPLog.debugLog("Alex 測試", "這是會引起當機的情況嗎? " + (mContext instanceof Activity && ((Activity) mContext).isDestroyed()));
            		if (!(mContext instanceof Activity && ((Activity) mContext).isDestroyed()))
            			builder.show();
            	}
            }
            // The progress dialog is dismissed last, after the result dialog has been shown.
            mProgressDialog.dismiss();
        }
    }
}
