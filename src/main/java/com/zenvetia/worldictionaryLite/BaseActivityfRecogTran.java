/*
 * Abstract base activity for the recognition and translation screens. onCreate makes the window
 * full screen and creates the preferences, both language managers, the translator and a spinner
 * progress dialog; onResume reloads the language settings. A tap on a list button shows the
 * dialog. The more-data id adds rows and closes the dialog, and any other id starts a background
 * thread running run(), which asks the subclass for a result intent and starts it. A word search
 * runs searchKernleDicRunnable instead, which posts messages so the handler hides the dialog and
 * then opens SearchQueryResults. Only one search thread is tracked: a new search interrupts the
 * previous one, and onPause interrupts it too.
 */
package com.zenvetia.worldictionaryLite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zenvetia.websearch.GoogleTranslate;

import java.util.Calendar;
import java.util.Date;

public abstract class BaseActivityfRecogTran extends Activity implements Runnable {

	private static final String TAG = "BaseActivityfRecogTran";
	private static final boolean DEBUG = true;

	/**
	 * Closes the progress dialog and opens the search result activity.
	 */
	class searchKernleDicRunnable implements Runnable {
		@Override
		public void run() {
			// Runs on the search thread. Messages from one sender with no delay are delivered in
			// order, so the dialog is hidden before the result screen starts.
			handler.sendEmptyMessage(CLOSE_PROGRESS_DLG);
			handler.sendEmptyMessage(START_NEW_ACTIVITY);
		}
	}
	
	private void log(String message) {
		android.util.Log.v(TAG, message);
	}

	protected static final int MAX_SHOW_ITEM_COUNT = 20;// Line num of a page.
	/**
	 * Id given to the button that loads more rows. OnItemClickListener compares the clicked id
	 * against it, so list item ids must differ from it.
	 */
	protected static final int MORE_DATA_BTN_ID = 90000;

	// Row handles
	protected final int WC = LayoutParams.WRAP_CONTENT;
	protected final int FP = LayoutParams.FILL_PARENT;

	/**
	 * The one search thread this activity tracks. Each startSearchThread call replaces it, and
	 * both CLOSE_PROGRESS_DLG and onPause clear it.
	 */
	private Thread mSearchthread;
	/**
	 * Id of the last clicked item. run() reads it on the search thread to build the result intent.
	 */
	private int mClickID = android.view.View.NO_ID;

	/**
	 * The word for SearchQueryResults. It is set before the thread starts and read when
	 * START_NEW_ACTIVITY is handled.
	 */
	private String mKernelDicWordString = "";
	protected ProgressDialog mProgressdialog = null;

	protected boolean mbEditMode = false;
	// Data display row handle from since date span holder and data pos Holder,
	// Which record current last showing Date position.
	protected int mCurDateListIdx = 0;
	// Show how many data rows has in a specific date.
	protected int mCurDataListIdx = 0;
	// This same as cur showing total data row num in the same date.
	// Show how many rows in this view
	protected int mCurShowDataItemCount = 0;
	// ///Show total how many transtion data in system.
	protected int mCurAllDataItemCount = 0;

	// // define the DB access here
	protected PPSQLite mSqlLite;
	protected SharedPreferences mPerferences;

	// Language Managers here.
	protected RecogLangManager mRecogLangManager = null;
	protected TranslateLangManager mTranslateLangManager = null;
	// Define the google translator engine here.
	protected GoogleTranslate mGoogleTranslate = null;

	// check last suss search thread is finish or not
	protected boolean mbfinishActivity = true;

	/**
	 * Message codes recognised by the handler below.
	 */
	private static final int CLOSE_PROGRESS_DLG = 0x13;
	private static final int START_NEW_ACTIVITY = 0x14;
		
	/**
	 * Bound to the thread that constructed the activity. The dialog and startActivity are
	 * therefore touched from that thread, not from the search threads.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (DEBUG) {
				Log.d(TAG, "Handle msg close dlg mProgressdialog= " +  mProgressdialog);
			}

			switch (msg.what) {
			case CLOSE_PROGRESS_DLG: {
				// / close progress of dialog
				if (mProgressdialog != null) {
					mProgressdialog.hide();
				}
				// Forgets the finished thread, so the next search creates a fresh one without
				// interrupting anything.
				mSearchthread = null;
			}
				break;

			case START_NEW_ACTIVITY: {
				Intent intent = new Intent();
				// The result screen receives the word under SearchManager.QUERY, plus the
				// currently selected recognition and translation languages.
				intent.putExtra(SearchManager.QUERY, mKernelDicWordString);
				intent.putExtra("srcLang", mRecogLangManager.getCurSelectLang());
				intent.putExtra("targetLang",	mTranslateLangManager.getCurSelectLang());
				intent.setClass(getApplicationContext(), SearchQueryResults.class);
				intent.setAction(Intent.ACTION_SEARCH);
				if (DEBUG) {
					log("srcLang=" + mRecogLangManager.getCurSelectLang());
				}
				if (DEBUG) {
					Log.d(TAG, "searchKernleDicRunnable call activity");
				}
				startActivity(intent);
	         }
				break;
			}

		}
	};

	/**
	 * Checks whether two dates fall on the same day.
	 */
	protected boolean IsTheSameDay(Date p_date1, Date p_date2) {
		// Compares year, month and day in the default time zone, ignoring the time of day. For
		// example, 00:10 and 23:50 on the same date return true, while 23:50 and 00:10 the next
		// day return false.
		Calendar l_execution = Calendar.getInstance();
		l_execution.setTime(p_date1);
		final int YEAR1 = l_execution.get(Calendar.YEAR);
		final int MONTH1 = l_execution.get(Calendar.MONTH);
		final int DATE1 = l_execution.get(Calendar.DATE);
		l_execution.setTime(p_date2);
		final int YEAR2 = l_execution.get(Calendar.YEAR);
		final int MONTH2 = l_execution.get(Calendar.MONTH);
		final int DATE2 = l_execution.get(Calendar.DATE);
		if ((YEAR1 == YEAR2) && (MONTH1 == MONTH2) &&(DATE1 == DATE2)){
			return true;
		}
		return false;
	}
	
	protected abstract void addMoreDatraToShow();
	

	/**
	 * Checks the internet connection.
	 */
	protected boolean checkInternetConnection() {		
		ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// False when there is no active network (null) or when it is not connected.
		NetworkInfo mobnet = connect.getActiveNetworkInfo();// Obtain active
															// network info
		if (mobnet != null && mobnet.isConnected()) {
			return mobnet.isConnected();
		}
		return false;
	}

	protected int convertDP2Pixel(int dp) {
		// Multiplies by screen density and truncates. At density 1.5, 10 dp gives 15 px and 11 dp
		// gives 16 px (16.5 truncated).
		float scale = getResources().getDisplayMetrics().density;
		int pixel = (int) (scale * dp);
		return pixel;
	}

	protected int convertPixel2DP(int pixel) {
		float scale = getResources().getDisplayMetrics().density;
		// Divides by density and truncates toward zero. At density 1.5, 16 px gives 10 dp (10.67
		// truncated).
		int dp = (int) (pixel / scale);
		return dp;
	}

	/**
	 * Returns HTML formatted content; none by default.
	 */
	protected String getHtmlFormatContent(int id) {return null;}
	
	/**
	 * Returns the intent to open for an item id. run() calls it on the search thread, and a null
	 * result starts nothing.
	 */
	protected abstract Intent getIntentForShowResult(int id);

	/**
	 * Get system setting live language user check. Note that only last
	 * recognition and translate language will be used.
	 */
	protected void getLangSettings() {
		Resources resources = this.getResources();

		if (mPerferences != null) {
			// Index 0 holds the recognition language and index 5 the translation language; these
			// are the only entries read here.
			String[] lang = Utility.getLangSettings(mPerferences, resources);

			if (mRecogLangManager != null) {
				mRecogLangManager.setLatestUsedLang(lang[0]); // Set latest
																// recognition
																// language ID.
			}

			if (mTranslateLangManager != null) {
				mTranslateLangManager.setLatestUsedLang(lang[5]); // Set latest
																	// Translate
																	// language
																	// ID.
			}

			// Passes the managers' just-updated search-language ids to the translator.
			if (mGoogleTranslate != null) {
				mGoogleTranslate.setTranslateLang(
						mRecogLangManager.getCurGoogleSearchLangStringId(),
						mTranslateLangManager.getCurGoogleSearchLangStringId());
			}

			if (DEBUG) {
				Log.d(TAG, "getLangSettings recog " + lang[0]);
				Log.d(TAG, "getLangSettings tran " + lang[5]);
			}
		}

	}

	protected abstract String[] getSrcTargetLangByID(int id);

	public void onBackButtonClick(View v) {
		finish();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (DEBUG) {
			Log.d(TAG, "onCreate " + getApplicationContext());
		}

		// Full screen without title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Together with the no-title request, this makes the window full screen. Subclasses must
		// set their content only after super.onCreate, because requestWindowFeature has to come
		// first.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Each member is created only while still null, so a subclass that assigns one before
		// calling super.onCreate keeps its own.
		if (mPerferences == null) {
			mPerferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
		}

		if (mRecogLangManager == null) {
			mRecogLangManager = new RecogLangManager(getApplicationContext());
			mRecogLangManager.init();
		}

		if (mTranslateLangManager == null) {
			mTranslateLangManager = new TranslateLangManager(
					getApplicationContext());
			mTranslateLangManager.init();
		}

		if (mGoogleTranslate == null) {
			mGoogleTranslate = new GoogleTranslate(getApplicationContext());
		}

		// Prepare progress dialog.
		if (mProgressdialog == null) {
			mProgressdialog = new ProgressDialog(this);
			// Cancelable, so Back closes the spinner; the search thread is not stopped by that.
			mProgressdialog.setCancelable(true);
			mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}

		mbEditMode = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (DEBUG) {
			Log.d(TAG, "onDestroy " + getApplicationContext());
		}

		if (mRecogLangManager != null) {
			mRecogLangManager = null;
		}

		if (mTranslateLangManager != null) {
			mTranslateLangManager = null;
		}

		if (mGoogleTranslate != null) {
			mGoogleTranslate = null;
		}

		// Cancelled and then set to null, so a CLOSE_PROGRESS_DLG that arrives after destruction
		// finds null and skips hide().
		if (mProgressdialog != null) {
			mProgressdialog.cancel();
		}

		mProgressdialog = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (DEBUG) {
			Log.d(TAG, "onPause mProgressdialog= " +  mProgressdialog);
			Log.d(TAG, "onPause " + getApplicationContext());
		}

		// Interrupts any pending search and drops the reference, so the next search starts a new
		// thread.
		if(mSearchthread != null) {
			mSearchthread.interrupt();
			mSearchthread = null;
		}
		if (mProgressdialog != null) {
			mProgressdialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-read on every resume, so preference changes made while paused take effect here.
		getLangSettings();
	}

	/**
	 * Reports every trackball event that no view handled as consumed, and does nothing with it.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Do nothing
		return true;
	}
	
	@Override 
	public void run() {
		// Runs on the search thread. It builds the intent for the clicked id, sends message 0 to
		// the handler, and starts the intent only when one was returned.
		Intent intent = getIntentForShowResult(mClickID);
		handler.sendEmptyMessage(0);
		if(intent != null) {
			startActivity(intent);
		}
	}

	protected void startSearchThread(int viewID) {
		// Records the id before starting the thread, because run() reads it. Any earlier thread is
		// interrupted and replaced.
		mbfinishActivity = false;
		mClickID = viewID ;
		if (mSearchthread == null) {
			mSearchthread = new Thread(this);
		} else {
			mSearchthread.interrupt();
			mSearchthread = null;
			mSearchthread = new Thread(this);
		}
		mSearchthread.start();
	}

	protected void startSearchThread(String words) {

		if (DEBUG) {
			Log.d(TAG, "startSearchThread");
		}

		// Stored before the thread starts, so the handler reads this word when it builds the
		// result intent.
		mKernelDicWordString = words;

		if (mSearchthread == null) {
			mSearchthread = new Thread(new searchKernleDicRunnable());
		} else {
			mSearchthread.interrupt();
			mSearchthread = null;
			mSearchthread = new Thread(new searchKernleDicRunnable());
		}
		mSearchthread.start();
	}

	/**
	 * Casts the clicked view to Button, so this listener may only be attached to buttons.
	 */
	View.OnClickListener OnItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mProgressdialog.show(); // Show frame for data processing
			Button pButton = (Button) v;
			if (DEBUG) {
				Log.d(TAG, "OnItemClickListener " + pButton.getText());
			}
			// The more-data button adds rows on this thread and closes the dialog through the
			// handler; no search thread is started.
			if (pButton.getId() == MORE_DATA_BTN_ID) {
				addMoreDatraToShow();
				handler.sendEmptyMessage(CLOSE_PROGRESS_DLG);
			} else {
				startSearchThread(pButton.getId());
			}
		}
	};

}
