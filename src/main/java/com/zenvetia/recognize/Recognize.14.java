package com.zenvetia.recognize;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvetia.ocr.JNIOCRSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class Recognize extends Activity {

	public static int mPicScaleSize = 1;
	public static Handler staticRecognizeActivityHandler;

	private LinearLayout mTranslationLL;
	private EditText mRecogFrameET;
	private ImageRecognizeView mImageRecognize;
	private String mDirectory;
	private String mImageID;
	private String mTranslationID;

	private boolean mIsBrowseMode;//check if entering into Browse mode
	private boolean mIsTranslationVoice;//for checking if cutting Recognize or translation text

	private ProgressDialog mImageProcessDialog;
	private boolean mHasSwitchRecogAndTrans; // for switching Recog and Translation
	private boolean mHelpUserSelectAMoreCharBlock;

	private int mOcrDAJpegBufferResultSize = 0;// initially, we don't need the OCR Result
	private short mOcrDAJpegBufferResult[] = null;

	private boolean aHasProcess;//check if image process has already been done before recognizing
	private String mShareFilePath;

	private boolean mHasCopyCoreDatabase = false;
	private boolean mCopyCoreDataBase = false; 

	private String mForTestSignture;

	private TtsManager mTtsManager;//tts

	private int mWhichApp;
	private String mRecognizeContent;	//ShareRecognizeAsyncTask using
	private String mTranslateContent;	//ShareRecognizeAsyncTask using
	private String mRecognizeLanguage;	//ShareRecognizeAsyncTask using
	private String mTranslationLanguage;	//ShareRecognizeAsyncTask using
	private int mOCRMode;				//SaveRecognizeFilesAsyncTask using, use to set OCR mode

	private EngineManager mEngineManager;

	private ArrayList<String> mForVoiceCuttingText;	//Voice function 

	private int mWhichEngine;
	private boolean mHasSaveBookmarks;// condition for popup message when doing update saving in recog and tran damp textview as ET
	private boolean mHasAddText;// condition for popup tips asking for delete from Database when Recog Page is null text
	private boolean mIsWantToChangeRecog; // condition for popup update database bookmarks	when recog damp text as ET
	private boolean mIsWantToChangeTrans; // condition for popup update database bookmarks when trans damp text as ET
	private boolean mIsEntryBrowseMode;//check if entering into Browse mode

	private SharedPreferences mPreferences;

	private int mEntryMode;//for checking entrying from camera/gallery or Browsing Mode result

	private int mLiteCounter = 0;
	private RecognizeContentComponent mRecognizeContentComponentObject;

	/**
	 * pick the scale size of the picture by its pixel count
	 */
	private void calculateScaleSize(String imagePath) {
		// The product of width and height is taken in int, so it wraps past about 2.1 billion
		// pixels and the thresholds would then compare against a negative number.
		int[] bitmapWH = Utility.getBitmapWH(imagePath);
		// Pixel counts above 7,000,000 pick a scale of 4 and above 3,000,000 a scale of 2; a
		// 4000x3000 image (12,000,000 pixels) gets 4. Smaller images leave mPicScaleSize as it
		// was, and since it is static a value set for an earlier image carries over.
		if (bitmapWH[0] * bitmapWH[1] > 7000000) {
			mPicScaleSize = 4;
		} else if (bitmapWH[0] * bitmapWH[1] > 3000000) {
			mPicScaleSize = 2;
		}
		Log.d("20160108devLoga", "mPicScaleSize:" + mPicScaleSize);
	}

	/**
	 * save is needed only outside Browse mode and when recognize text is not empty
	 */
	private boolean checkSaveOrNot() {
		// Both entry modes 1 and 2 need save only when not in Browse mode; any other entry mode
		// never asks to save.
		if ((mEntryMode == 2 && !mIsBrowseMode) || (mEntryMode == 1 && !mIsBrowseMode)) {
			String recogText = mRecogFrameET.getText().toString();
			if (recogText != null && !recogText.equals("")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * convert a value from 0 to 15 to its lower case hex char
	 */
	private char toHexChar(int value) {
		// Only 0 to 15 give a hex digit: 0 to 9 map to '0'..'9' and 10 to 15 to 'a'..'f', so 11
		// gives 'b'. Other values give characters outside the hex range.
		return (char) (value >= 0 && value <= 9 ? value + '0' : value - 10 + 'a');
	}

	/**
	 * 
	 * for doing Voice cutting and speak
	 * 
	 */
	class VoiceAsyncTask extends AsyncTask<Void, Integer, String>
	{

		@Override
		protected void onPreExecute() {

		}
		@Override
		protected String doInBackground(Void... params) 
		{
			boolean mHasVoiced = false;
			boolean mHasSpeaked;
			if (mForVoiceCuttingText.size() > 0) 
			{
				do 
				{
					mHasVoiced = false;
					mHasSpeaked = false;
					// Each pass speaks the head of the list once and then polls the TTS state
					// until speaking has started and stopped; only then is the head removed, so
					// each piece is spoken in order and one at a time.
					while (!(mForVoiceCuttingText.size() == 0)) 
					{
						String oringialText = mForVoiceCuttingText.get(0);
						// mHasVoiced keeps the same text from being sent to the engine again while
						// this thread polls for it to finish.
						if (!mHasVoiced) { //original word
							Log.d("RecognizeTAG", "mForVoiceCuttingText.get(0): "+mForVoiceCuttingText.get(0));
							if (!mIsTranslationVoice) {
								String generalLang = RecogLangManager.getLangStrByKernelLangID(mOCRMode);	//General name
								// Engine 6 takes Baidu search language names, any other engine
								// takes Google names, so the general language name is converted to
								// match before speaking.
								boolean isBaiduEngine = (mWhichEngine == 6) ? true : false;
								if (isBaiduEngine) {
									//convert general language name back to search engine language name.
									generalLang = RecogLangManager.getCurBaiduSearchLangStringId(Recognize.this, generalLang);
									Log.d("RecognizeTAG", "!mIsTranslationVoice BAIDU generalLang: "+generalLang);
								}
								else {
									generalLang = RecogLangManager.getCurGoogleSearchLangStringId(Recognize.this, generalLang);
									Log.d("RecognizeTAG", "!mIsTranslationVoice Google generalLang: "+generalLang);
								}
								if (mTtsManager != null) {
									mTtsManager.doSpeak(oringialText, generalLang,
											Recognize.this, true);
								}
							}
							else {
								mEngineManager.getCurDstLang();
								String generalLang;
							
								boolean isBaiduEngine = (mWhichEngine == 6) ? true
										: false;
										if (isBaiduEngine) {
											//convert general language name back to search engine language name.
											generalLang = TranslateLangManager.getCurBaiduSearchLangStringId(
													Recognize.this, mTranslationID);//get current translation language to know what language of translation is
											Log.d("RecognizeTAG", "mIsTranslationVoice BAIDU generalLang: "+generalLang);
										}
										else {
											generalLang = TranslateLangManager.getCurGoogleSearchLangStringId(
													Recognize.this, mTranslationID);
											Log.d("RecognizeTAG", "mIsTranslationVoice Google generalLang: "+generalLang);
										}
										if (mTtsManager != null) {
											mTtsManager.doSpeak(oringialText, generalLang,
													Recognize.this, true);
										}
							}
							mHasVoiced = true;
						}
						if (mTtsManager != null && mTtsManager.isSpeaking()) {
							mHasSpeaked = true;//speaking has started
						}
						// Removal waits for a speaking to have been seen first; checking only
						// !isSpeaking would drop a piece before its speech had begun.
						if (mHasSpeaked && !mTtsManager.isSpeaking()) {
							mTtsManager.stopMedia();
							mHasSpeaked = false;

							if (mForVoiceCuttingText.size() > 0) {
								mForVoiceCuttingText.remove(0);//delete the word which had just been read
								mHasVoiced = false;
							}

						}
					}
				} while (mForVoiceCuttingText.size() != 0);
			}
			return "ok";
		}

		@Override
		protected void onProgressUpdate(Integer... values) 
		{

		}
		@Override
		protected void onPostExecute(String result) 
		{
			// Voice is stopped only after the whole list has been spoken.
			if (result.equals("ok")) 
			{
				stopVoice();
			}
		}

	}

	class CopyCoreDatabaseAsyncTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {
			// copy database
			if (mCopyCoreDataBase) {
				// A failed copy returns "fail", which sends no message, so the success handler
				// never runs.
				if (!copyCoreDatabase()) {
					return "fail";
				}
			}
			return "ok";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		@Override
		protected void onPostExecute(String result) {
			// The success message goes to the static handler, which must already be set before
			// this task finishes.
			if (result.equals("ok")) {
				Message msg = new Message();
				msg.what = R.id.recognize_copy_core_database_sucess;
				staticRecognizeActivityHandler.sendMessage(msg);
			} else if (result.equals("fail")) {
			}
		}
	}

	/**
	 * recognize file
	 * 
	 */
	class GetRecognizeFilesAsyncTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			mHasSwitchRecogAndTrans = true;
			Log.d("RecognizeTAG", "GetRecognizeFilesAsyncTask");
			dialogForShowDAEffect();
		}

		@Override
		protected String doInBackground(Void... params) {

			// copy database
			if (mHasCopyCoreDatabase) {
				// The COPY_DATABASE flag is set before the copy runs, and the result of
				// copyCoreDatabase is not checked here, so a failed copy is not tried again on
				// later runs.
				if (!getHasCopyDataBase()) {
					setHasCopyDataBase(true);
					copyCoreDatabase();
				}
			}

			// get engine verison

			char[] aTemp = new char[128];
			JNIOCRSDK.GetEngineVersion(aTemp);

			for (int i = 0; i < aTemp.length; i++) {
				Log.d("20160113devLog", "atemp: " + aTemp[i]);
			}

			String FilePath;
			// Once image processing has been done, recognition reads the processed "_tmp.jpg" file
			// instead of the original ".jpg".
			if(!aHasProcess)//if hasn't done image process yet 
				FilePath = mDirectory + mImageID + ".jpg";
			else
				FilePath = mDirectory + mImageID + "_tmp.jpg";//_tmp.jpg for already processing images

			Log.d("20180816devLoga", "mOCRMode: "+mOCRMode);
			// mResult starts at -1, so an exception from the native call counts as a failure and
			// the result is not copied.
			int mResult = -1;

			try {
				// The native call reports progress through the static handler with the
				// recognize_core_da_update id; mForTestSignture must not be null here.
				mResult = JNIOCRSDK.OcrDA_FileCallBk(FilePath.getBytes(),
						mOCRMode,
						mOcrDAJpegBufferResult, mOcrDAJpegBufferResultSize,
						staticRecognizeActivityHandler,
						R.id.recognize_core_da_update,
						mForTestSignture.getBytes());
			} catch (Exception e) {
				Log.d("@@@@@","e: "+e);
			}
			Log.d("20160316devLog","mResult: "+mResult);
			// Only a non-negative result is copied into the local struct; the load pages message
			// is still sent when recognition fails.
			if (mResult >= 0) {
				setCoreRecognizeToMyStruct();
			}

			return "ok";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("ok")) {
				//set recognize file finish 
				mHelpUserSelectAMoreCharBlock = true;
				Message msg = new Message();
				msg.what = R.id.recognize_copy_load_pages;
				staticRecognizeActivityHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * clean file
	 * 
	 */
	class CleanRecognizeFilesAsyncTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			// clean files dialog
			mImageProcessDialog = new ProgressDialog(Recognize.this);
			mImageProcessDialog
			.setMessage(getString(R.string.Com_image_process_prograss_title));
			mImageProcessDialog.setCancelable(false);
			mImageProcessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mImageProcessDialog.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			// delete the ocr result file
			File rFile = new File(mDirectory + mImageID + ".dat");
			// Deleting the ".dat" file removes the stored OCR result for this image; a missing
			// file is not an error.
			if (rFile.exists()) {
				rFile.delete();
			}
			return "ok";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("ok")) {
				Message msg = new Message();
				msg.what = R.id.recognize_clean_recognize_finish;
				staticRecognizeActivityHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * save recognize result
	 * 
	 */
	class SaveRecognizeFilesAsyncTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			mImageProcessDialog = new ProgressDialog(Recognize.this);
			mImageProcessDialog
			.setMessage(getString(R.string.Com_image_process_prograss_title));
			mImageProcessDialog.setCancelable(false);
			mImageProcessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mImageProcessDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			saveCoreRecognize();
			mRecognizeContentComponentObject = new RecognizeContentComponent(mRecognizeContent, mTranslateContent, mOCRMode,
					mTranslationID, mWhichEngine, mLiteCounter);

			return "ok";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("ok")) {
				Message msg = new Message();
				msg.what = R.id.recognize_save_recognize_finish;
				staticRecognizeActivityHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * write recognize and translation text to a file for sharing
	 * using AsyncTask<Void, Integer, String>
	 * 
	 */

	class ShareRecognizeAsyncTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			mImageProcessDialog = new ProgressDialog(Recognize.this);
			mImageProcessDialog
			.setMessage(getString(R.string.Com_image_process_prograss_title));
			mImageProcessDialog.setCancelable(false);
			mImageProcessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mImageProcessDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			try 
			{
				String aExportPupWords_recog = getString(R.string.Com_export_recog_pup) + " ( "+mRecognizeLanguage+" ) :\n";
				String aExportPupWords_trans = getString(R.string.Com_translation) + " ( "+mTranslationLanguage+" ) :\n";

				// Each content is trimmed and ends with one newline; a null mRecognizeContent or
				// mTranslateContent throws, which the catch below swallows.
				String filename = mRecognizeContent.trim()+"\n";
				String filename1 = mTranslateContent.trim()+"\n";

				FileOutputStream outputStream;

				// A time stamp down to the second is added to the file name, so shares made in the
				// same second write to the same file.
				outputStream = new FileOutputStream(mShareFilePath + "_" + Utility.getCurrentTimeString("yyyyMMdd_HHmmss") + ".txt");

				// The two headed sections are written only in Browse mode with non-empty
				// translation; otherwise the file holds just the recognized text with no header.
				if(!mTranslateContent.equals("") && mIsBrowseMode)
				{
					filename = aExportPupWords_recog+filename;
					filename1 = aExportPupWords_trans+filename1;
					outputStream.write(filename.getBytes());				
					outputStream.write(filename1.getBytes());
				}
				else
				{
					outputStream.write(filename.getBytes());	
				}
				outputStream.close();

			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}

			// "ok" is returned even when writing failed, so the finish message is always sent.
			return "ok";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("ok")) {
				Message msg = new Message();
				msg.what = R.id.recognize_share_recognize_finish;
				staticRecognizeActivityHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * "COPY_DATABASE" defaults to false, so the database is treated as not yet copied until
	 * setHasCopyDataBase(true) has run.
	 */
	public boolean getHasCopyDataBase() {
		return mPreferences.getBoolean("COPY_DATABASE",
				false);
	}

	public void setHasCopyDataBase(boolean pHasCopyDataBase) {
		Editor myEditor = mPreferences.edit();
		myEditor.putBoolean("COPY_DATABASE", pHasCopyDataBase);
		// apply() writes in the background, so the new value is readable at once from mPreferences
		// but may not yet be on disk.
		myEditor.apply();
	}

	public boolean getCheckFirstTips() {
		return mPreferences.getBoolean("CHECK_FIRST_TIPS",
				false);
	}

	public void setCheckFirstTips(boolean pIsCheckFirstTips) {
		Editor myEditor = mPreferences.edit();
		myEditor.putBoolean("CHECK_FIRST_TIPS",
				pIsCheckFirstTips);
		myEditor.apply();
	}

	public boolean getCheckFirstTwoTips() {
		return mPreferences.getBoolean(
				"CHECK_FIRST_TWO_TIPS", false);
	}

	public void setCheckFirstTwoTips(boolean pIsCheckFirstTwoTips) {
		Editor myEditor = mPreferences.edit();
		myEditor.putBoolean("CHECK_FIRST_TWO_TIPS",
				pIsCheckFirstTwoTips);
		myEditor.apply();
	}

	public boolean getCheckFirstThreeTips() {
		return mPreferences.getBoolean(
				"CHECK_FIRST_THREE_TIPS", false);
	}

	public void setCheckFirstThreeTips(boolean pIsCheckFirstThreeTips) {
		Editor myEditor = mPreferences.edit();
		myEditor.putBoolean("CHECK_FIRST_THREE_TIPS",
				pIsCheckFirstThreeTips);
		myEditor.apply();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{				 
		// return false in order to disable volume and delete key actions
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_DEL)
		{
			return false;
		}

		// Any nonzero mWhichApp uses the first branch and falls to the default key handling when
		// no dialog or goBack applies; only mWhichApp 0 uses the bookmark checks below.
		if(mWhichApp != 0)
		{
			if(mWhichApp == 1 || mWhichApp == 2)
			{
				if(mIsEntryBrowseMode && mIsBrowseMode)
				{
					// Empty recognize text in Browse mode asks about cleaning the content before
					// any change dialog.
					if(mRecogFrameET.getText().toString().isEmpty()
							|| mRecogFrameET.getText().toString().equals(""))
					{	
						dialogForCleanRecognizContent(getString(R.string.Menu_clean_recognize_content),getString(R.string.Com_save), getString(R.string.Com_no));
						return false;
					}
					if(mIsWantToChangeRecog || mIsWantToChangeTrans)
					{
						dialogForSaveRecognizContent("", "", "");
						return false;
					}
				}
				else if(mTranslationLL.getVisibility() == View.GONE && mRecogFrameET.getText() != null
						&& !mRecogFrameET.getText().toString().equals("")
						&& (mIsWantToChangeRecog || mIsWantToChangeTrans))
				{
					dialogForSaveRecognizContent("", "", "");
					return false;
				}

				if(mIsBrowseMode)
				{
					if(mTranslationLL.getVisibility() == View.VISIBLE)
					{
						if(mImageRecognize != null)	
							closeRecogTransEditView();
						else
						{
							stopVoice();
							goBack(2);
						}
						return false;
					}
					if(mTranslationLL.getVisibility() == View.GONE)//for entry from gallery , just go back
					{
						stopVoice();
						goBack(2);
						return false;
					}
				}
			}
			return super.onKeyDown(keyCode, event);
		}

		// A saved bookmark whose recognize text is now empty and had no added text asks about
		// deleting it from the database first.
		if(mHasSaveBookmarks && mRecogFrameET.getText().toString().equals("") && !mHasAddText)
		{
			dialogForDeleteRecognizeContent(1,
					getString(R.string.Com_recognize_worldictionary_delete_db_bookmark),
					getString(R.string.Com_delete_doc_dialog_determine), getString(R.string.Com_no));
			return false;
		}
		if(mHasSaveBookmarks && !mIsEntryBrowseMode && mIsBrowseMode
				&& (mIsWantToChangeRecog || mIsWantToChangeTrans))
		{
			dialogForSaveRecognizContent(getString(R.string.Com_recognize_worldictionary_update_db_bookmark), getString(R.string.Com_update), getString(R.string.Com_cancel));
			return false;
		}
		if(mHasSaveBookmarks && !mIsEntryBrowseMode && mIsBrowseMode
				&& !mIsWantToChangeRecog && !mIsWantToChangeTrans)
		{
			closeRecogTransEditView();
			return false;
		}
		// When Browse mode was not the entry point, back with the translation layout shown closes
		// the edit view instead of leaving.
		if(!mIsEntryBrowseMode && mIsBrowseMode && mTranslationLL.getVisibility() == View.VISIBLE)
		{
			closeRecogTransEditView();
			return false;
		}

		if(mIsBrowseMode && mIsEntryBrowseMode)
		{
			if(mRecogFrameET.getText().toString().isEmpty()
					|| mRecogFrameET.getText().toString().equals(""))
			{	
				dialogForCleanRecognizContent(getString(R.string.Com_recognize_worldictionary_delete_db_bookmark), 
						getString(R.string.Com_delete_doc_dialog_determine), getString(R.string.Com_cancel));
				return false;
			}
			if(mIsWantToChangeRecog || mIsWantToChangeTrans)
			{
				if(!mHasSaveBookmarks) //if user doesn't save the editText before
				{
					dialogForSaveRecognizContent(getString(R.string.Com_recognize_worldictionary_update_db_bookmark), getString(R.string.Com_update), getString(R.string.Com_cancel));
				}
				else
				{
					stopVoice();
					goBack(2);
				}
			}
			else
			{
				stopVoice();
				goBack(2);
			}
		}
		else
		{
			stopVoice();
			goBack(2);
		}
		// false is always returned, so the key is never passed on from this branch.
		return false;
	}

}
