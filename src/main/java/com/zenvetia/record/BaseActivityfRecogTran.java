/*
 * Base activity for record screens: onCreate makes the window full-screen with no title and sets
 * up preferences, the recognition and translation language managers, the translators and a spinner
 * dialog, and onResume reloads the language choice. A click on a list item shows the dialog, then
 * either asks the subclass for more rows (the MORE_DATA_BTN_ID button) or starts a worker thread
 * that runs run(), which opens the subclass's intent for the clicked id. A second path takes a
 * query word and posts messages 19 and 20 to the handler, which hides the dialog and opens
 * SearchQueryResults. At most one worker thread is referenced at a time, and onPause interrupts
 * and drops it.
 */
package com.zenvetia.record;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.ocr.LangManager;
import com.zenvetia.ocr.RecogLangManager;
import com.zenvetia.ocr.TranslateLangManager;
import com.zenvetia.setting.Settings;
import com.zenvetia.websearch.BaiduTranslate;
import com.zenvetia.websearch.GoogleTranslate;
import com.zenvetia.worldictionaryLite.R;

import java.util.Calendar;
import java.util.Date;

public abstract class BaseActivityfRecogTran extends FragmentActivity implements Runnable{
	/**
	 * View id that OnItemClickListener treats as the "more data" button rather than as a record
	 * id.
	 */
	protected static final int MORE_DATA_BTN_ID = 90000;
	protected static final int MAX_SHOW_ITEM_COUNT = 20;
	protected final int WC = ViewGroup.LayoutParams.WRAP_CONTENT; //-2
	protected final int FP = ViewGroup.LayoutParams.FILL_PARENT; //-1
	/**
	 * Id of the clicked item, written by startSearchThread(int) before the thread starts so that
	 * run() reads it on the worker thread; it starts at -1.
	 */
	private int mClickID = FP;
	/**
	 * Query word written by startSearchThread(String) and read by the handler when it handles
	 * message 20.
	 */
	private String mKernelDicWordString = "";

	protected int mCurDateListIdx = 0;
	protected int mCurDataListIdx = 0;
	protected int mCurShowDataItemCount = 0;
	protected int mCurAllDataItemCount = 0;
	protected boolean mIsFinishActivity = true;
	protected boolean mIsEditMode = false;
	protected ProgressDialog mProgressdialog = null; 
	protected SharedPreferences mPerferences;
	protected String mCurrentSelectSrcLang;
	protected String mCurrentSelectDestLang;
	/**
	 * The one worker thread; it is replaced on each start and set to null by onPause and by
	 * message 19.
	 */
	private Thread mSearchthread;
	protected RecogLangManager mRecogLangManager = null;
	protected TranslateLangManager mTranslateLangManager = null; 
	protected GoogleTranslate mGoogleTranslate = null;
	protected BaiduTranslate mBaiduTranslate = null;
	protected PPSQLite mRecordSqlLite;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
		// Each object is made only while its field is still null, so an object already set on this
		// instance is kept.
		if (mPerferences == null) {
			mPerferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
		}

		if (mRecogLangManager == null) {
			mRecogLangManager = new RecogLangManager(getApplicationContext());
			mRecogLangManager.Init_online();
		}

		if (mTranslateLangManager == null) {
			mTranslateLangManager = new TranslateLangManager(getApplicationContext());
			mTranslateLangManager.Init_online();
		}
		
		if (mGoogleTranslate == null) {
			mGoogleTranslate = new GoogleTranslate(getApplicationContext());
		}
		
		if (mBaiduTranslate == null) {
			mBaiduTranslate = new BaiduTranslate(getApplicationContext());
		}
		
		if (mProgressdialog == null) {
			mProgressdialog = new ProgressDialog(this);
			mProgressdialog.setCancelable(true);
			// Cancelable, so the back key can close the spinner while a search runs.
			mProgressdialog.setMessage(getResources().getString(R.string.load_message));
			mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}

		mIsEditMode = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The managers and the Google translator are only dropped; the dialog is canceled first so
		// it is not left showing over a destroyed window.
		if (mRecogLangManager != null) {
			mRecogLangManager = null;
		}
		if (mTranslateLangManager != null) {
			mTranslateLangManager = null;
		}
		if(mGoogleTranslate != null){
			mGoogleTranslate = null;		
		}
		if(mProgressdialog != null){
			mProgressdialog.cancel();
		}
		mProgressdialog = null;
	}

	/**
	 * Returning true consumes every trackball event, so none reach the default handling.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent aMotionEvent) {
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The thread is interrupted and forgotten and the dialog dismissed, so neither stays
		// behind once the screen is no longer in front.
		if(mSearchthread != null){
			mSearchthread.interrupt();
			mSearchthread = null;
		}
		if(mProgressdialog != null){
			mProgressdialog.dismiss();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Settings are reread on each resume, so a language changed on another screen applies when
		// the user comes back here.
		getLangSettings();
	}
	
	/**
	 * Divides by the display density and truncates; at density 2.0, 75 px gives 37 dp.
	 */
	protected int convertPixel2DP(int aPixel) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (aPixel / scale);
	}

	/**
	 * Multiplies by the density and truncates; at density 1.5, 10 dp gives 15 px.
	 */
	protected int convertDP2Pixel(int aDP) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (aDP * scale);
	}

	/**
	 * lang[0] is taken as the source language and lang[5] as the preferred target; the Google
	 * translator then gets both managers' language string ids.
	 */
	protected void getLangSettings() {
		if (mPerferences == null) {
			mPerferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
		}
		Settings.getEngineMode(this);
		String[] lang = LangManager.getLangSettings(mPerferences, this);

		if (mRecogLangManager != null)
			mRecogLangManager.setLatestUsedLang(lang[0]);
		mCurrentSelectSrcLang=lang[0];
		if (mTranslateLangManager != null) {
			// When the source string contains the target (a substring test), the target would
			// match the source, so another candidate is looked for.
			if (lang[0].contains(lang[5])) {
				mTranslateLangManager.setLatestUsedLang(lang[5]);
				mCurrentSelectDestLang=lang[5];
				// Takes the first of lang[6] to lang[9] not contained in the source; with
				// lang[0]="en", lang[5]="en" and lang[6]="fr", the target becomes "fr". If none
				// qualifies, lang[5] stays.
				for (int x = 6; x<10; x++)  {
					if (!lang[5].isEmpty() && !lang[0].contains(lang[x])) {
						mTranslateLangManager.setLatestUsedLang(lang[x]);
						mCurrentSelectDestLang=lang[x];
						break;
					}
				}
			} else {
				mTranslateLangManager.setLatestUsedLang(lang[5]);
				mCurrentSelectDestLang=lang[5];
			}
		}
		// onDestroy sets this field to null, so it is made again here before setTranslateLang
		// needs it.
		if (mGoogleTranslate == null) {
			mGoogleTranslate = new GoogleTranslate(getApplicationContext());
		}
		if(mGoogleTranslate != null && mRecogLangManager != null && mTranslateLangManager != null){
			mGoogleTranslate.setTranslateLang(mRecogLangManager.getCurGoogleSearchLangStringId(), mTranslateLangManager.getCurGoogleSearchLangStringId());
		}
	}
	
	/**
	 * Any earlier thread is interrupted and replaced, and the new thread runs this activity's
	 * run() for aID.
	 */
	protected void startSearchThread(int aID){
		mIsFinishActivity = false;
		mClickID = aID;
		if(mSearchthread == null){
			mSearchthread = new Thread(this);
		} else {
			mSearchthread.interrupt();
			mSearchthread = null;
			mSearchthread = new Thread(this);
		}
		mSearchthread.start();
	}

	/**
	 * Posts 19 and then 20, so the dialog is hidden and the result screen is opened on the
	 * handler's thread, in that order.
	 */
	class searchKernleDicRunnable implements Runnable{

		@Override
		public void run() {
			handler.sendEmptyMessage(19); //STOPPROGRESSBAR
			handler.sendEmptyMessage(20); //JUMP TO ANOTHER ACTIVITY
		}
		
	}

	/**
	 * The word is stored before the thread starts, because message 20 reads it when it builds the
	 * result intent.
	 */
	protected void startSearchThread(String aQueryWord){
		mKernelDicWordString = aQueryWord;
		if(mSearchthread == null){
			mSearchthread = new Thread(new searchKernleDicRunnable());
		} else {
			mSearchthread.interrupt();
			mSearchthread = null;
			mSearchthread = new Thread(new searchKernleDicRunnable());
		}
		mSearchthread.start();
	}

	/**
	 * Runs on the worker thread; the subclass maps the stored id to an intent, and a null intent
	 * means no screen is opened.
	 */
	@Override
	public void run() {	
		handler.sendEmptyMessage(0);

		Intent intent = getIntentForShowResult(mClickID);
		if(intent != null)
			startActivity(intent);
	}
	
	/**
	 * Created while the activity object is built, so messages are handled on that thread. Message
	 * 19 hides the dialog, keeping it for reuse, and clears the thread reference. Message 20 opens
	 * SearchQueryResults as an ACTION_SEARCH with the query and the current source and target
	 * languages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message aMessage) {
			switch (aMessage.what) {
			case 19:
				if(mProgressdialog != null){
					mProgressdialog.hide();
				}
				mSearchthread = null;
				break;
			case 20:
				Intent intent = new Intent();
				intent.putExtra("query", mKernelDicWordString);
				intent.putExtra("srcLang", mRecogLangManager.getCurSelectLang());
				intent.putExtra("targetLang", mTranslateLangManager.getCurSelectLang());
				intent.setClass(getApplicationContext(), SearchQueryResults.class);
				intent.setAction(Intent.ACTION_SEARCH);
				startActivity(intent);			
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Maps a clicked view id to the result-screen intent; it may return null.
	 */
	protected abstract Intent getIntentForShowResult(int aID);
	
	/**
	 * Called on the click thread for the more-data button; message 19 follows and hides the
	 * dialog.
	 */
	protected abstract void addMoreDataToShow();
	
	protected abstract String[] getSrcTargetLangByID(int aID);
	
	public void onBackButtonClick(View aView) {
		finish();
	}
		
	/**
	 * The dialog is shown before either path; on the item path nothing here hides it, so it stays
	 * up until onPause dismisses it as the result screen takes over.
	 */
	protected OnClickListener OnItemClickListener = new OnClickListener() {
		public void onClick(View view) {
			mProgressdialog.show();
			if (view.getId() == MORE_DATA_BTN_ID) {
				addMoreDataToShow();
				handler.sendEmptyMessage(19);
			} else {
				startSearchThread(view.getId());
			}
		}
	};
	
	/**
	 * Compares only year, month and day-of-month in the default calendar, so 23:59 and 00:01 on
	 * the next day give false, while 00:01 and 23:59 on the same day give true.
	 */
	protected boolean IsTheSameDay(Date aSystemDate, Date aTargetDate) {
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(aSystemDate);
		int YearS = rightNow.get(Calendar.YEAR);
		int MonS = rightNow.get(Calendar.MONTH);
		int DaS = rightNow.get(Calendar.DAY_OF_MONTH);
		rightNow.setTime(aTargetDate);
		int YearD = rightNow.get(Calendar.YEAR);
		int MonD = rightNow.get(Calendar.MONTH);
		int DaD = rightNow.get(Calendar.DAY_OF_MONTH);
		if (YearS == YearD && MonS == MonD && DaS == DaD)
			return true;
		return false;
	}
}
