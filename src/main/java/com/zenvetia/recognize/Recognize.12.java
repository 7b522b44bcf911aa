package com.zenvetia.recognize;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class Recognize extends Activity {
	private Bitmap mAnimationBitmap;
	private EngineManager mEngineManager;
	private String mDirectory;
	private String mShareFilePath;
	private String mImageID;
	private int mOCRMode;
	private String mTranslationLanguage;
	private String mTranslationID;
	
	public static Handler staticRecognizeActivityHandler;
	private int mOcrDAJpegBufferResultSize;
	private short[] mOcrDAJpegBufferResult;
	
	// image recognize view
	private ImageRecognizeView mImageRecognize;
	
	// EditText holding the recognized content
	private EditText mRecogFrameET;

	private ArrayList<String> mTempText;
	private boolean mIsWantToChangeTrans;
	private String mTempTextForTrans;
	
	private String mTranslateContent;
	private int mWhichEngine;
	
	private EditText mTranslationFrameET;

	private TtsManager mTtsManager;
	
	/**
	 * Teardown order: bitmaps and the recognize view are released first, then the temporary
	 * animation file is deleted, then any speech is stopped and the TTS manager is shut down.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		releaseBitmap();
		// The path is plain concatenation, so mDirectory must end with a separator for this to
		// name the file that was written.
		File recognizeFile = new File(mDirectory + "recognizeforanimation.jpg");
		if(recognizeFile.exists())
			recognizeFile.delete();
		
		stopVoice();
		
		if(mTtsManager != null)
		{
			// The manager is stopped before it is closed, and then set to null so a second
			// teardown skips it.
			mTtsManager.stop();
			mTtsManager.close();
			mTtsManager = null;
		}
		
		System.gc();
	}
	
	/**
	 * Recycles the animation bitmap only if it is not already recycled, then clears the reference
	 * so later calls skip it. The recognize view is uninitialised whenever it exists.
	 */
	private void releaseBitmap() {
		if (mAnimationBitmap != null && !mAnimationBitmap.isRecycled()) {
			mAnimationBitmap.recycle();
			mAnimationBitmap = null;
		}
		
		if(null != mImageRecognize)
		{
			mImageRecognize.uninit();
		}
	}

	/**
	 * Maps the display name in mTranslationLanguage to a language code by comparing it with
	 * localized string resources, so it follows the current locale. The first match wins. If
	 * nothing matches, mTranslationID keeps its previous value.
	 */
	public void setTranslationLanguage() {
		// The Chinese variants carry region codes (zh-TW, zh-CN). All other languages use bare
		// codes, some of two letters and some of three (ceb, hmn).
		if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_traditional))) {
			mTranslationID = "zh-TW";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_ch))) {
			mTranslationID = "zh-CN";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Japanese))) {
			mTranslationID = "ja";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Korean))) {
			mTranslationID = "ko";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_English))) {
			mTranslationID = "en";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Afrikaans))) {
			mTranslationID = "af";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Albanian))) {
			mTranslationID = "sq";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Arabic))) {
			mTranslationID = "ar";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Armenian))) {
			mTranslationID = "hy";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Azerbaijani))) {
			mTranslationID = "az";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Basque))) {
			mTranslationID = "eu";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Belarusian))) {
			mTranslationID = "be";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Bulgarian))) {
			mTranslationID = "bg";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Catalan))) {
			mTranslationID = "ca";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Croatian))) {
			mTranslationID = "hr";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Czech))) {
			mTranslationID = "cs";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Estonian))) {
			mTranslationID = "et";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Filipino))) {
			mTranslationID = "tl";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Galician))) {
			mTranslationID = "gl";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Georgian))) {
			mTranslationID = "ka";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Greek))) {
			mTranslationID = "el";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_HaitianCreole))) {
			mTranslationID = "ht";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Hebrew))) {
			// Hebrew maps to "iw" and Javanese to "jw", not "he" and "jv". Whatever consumes
			// mTranslationID has to accept these codes.
			mTranslationID = "iw";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Hindi))) {
			mTranslationID = "hi";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Hungarian))) {
			mTranslationID = "hu";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Icelandic))) {
			mTranslationID = "is";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Indonesian))) {
			mTranslationID = "id";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Irish))) {
			mTranslationID = "ga";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Latin))) {
			mTranslationID = "la";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Latvian))) {
			mTranslationID = "lv";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Lithuanian))) {
			mTranslationID = "lt";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Macedonian))) {
			mTranslationID = "mk";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Malay))) {
			mTranslationID = "ms";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_French))) {
			mTranslationID = "fr";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_German))) {
			mTranslationID = "de";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Dutch))) {
			mTranslationID = "nl";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Italian))) {
			mTranslationID = "it";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Spanish))) {
			mTranslationID = "es";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Swedish))) {
			mTranslationID = "sv";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Portuguese))) {
			mTranslationID = "pt";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Norwegian))) {
			mTranslationID = "no";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Danish))) {
			mTranslationID = "da";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Finnish))) {
			mTranslationID = "fi";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Maltese))) {
			mTranslationID = "mt";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Persian))) {
			mTranslationID = "fa";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Polish))) {
			mTranslationID = "pl";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Romanian))) {
			mTranslationID = "ro";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Russian))) {
			mTranslationID = "ru";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Serbian))) {
			mTranslationID = "sr";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Slovak))) {
			mTranslationID = "sk";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Slovenian))) {
			mTranslationID = "sl";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Swahili))) {
			mTranslationID = "sw";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Thai))) {
			mTranslationID = "th";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Turkish))) {
			mTranslationID = "tr";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Ukrainian))) {
			mTranslationID = "uk";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Urdu))) {
			mTranslationID = "ur";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Vietnamese))) {
			mTranslationID = "vi";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Welsh))) {
			mTranslationID = "cy";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Yiddish))) {
			mTranslationID = "yi";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Interlingua))) {
			// The Interlingua entry maps to "eo" as written; the resource name and the code are
			// kept as they stand.
			mTranslationID = "eo";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Javanese))) {
			mTranslationID = "jw";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Khmer))) {
			mTranslationID = "km";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Lao))) {
			mTranslationID = "lo";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Bosnian))) {
			mTranslationID = "bs";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Cebuano))) {
			mTranslationID = "ceb";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Hmong))) {
			mTranslationID = "hmn";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Maori))) {
			mTranslationID = "mi";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Nepalese))) {
			mTranslationID = "ne";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Igbo))) {
			mTranslationID = "ig";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Basa_Sunda))) {
			mTranslationID = "su";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Chichewa))) {
			mTranslationID = "ny";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Isizulu))) {
			mTranslationID = "zu";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Kazakh))) {
			mTranslationID = "kk";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Panjabi))) {
			mTranslationID = "pa";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Uzbek))) {
			mTranslationID = "uz";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Somali))) {
			mTranslationID = "so";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Malagasy))) {
			mTranslationID = "mg";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Tajik))) {
			mTranslationID = "tg";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Sesotho))) {
			mTranslationID = "st";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Mogolian))) {
			mTranslationID = "mn";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Hausa))) {
			mTranslationID = "ha";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Myanmar))) {
			mTranslationID = "my";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Sinhala))) {
			mTranslationID = "si";
		} else if (mTranslationLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Yoruba))) {
			mTranslationID = "yo";
		}
	}

	/**
	 * Does nothing for null or empty text. With no network, it drops any pending chunks in
	 * mTempText and shows a toast. Otherwise, engine 6 is handed to the Baidu path on the calling
	 * thread, and every other engine translates on a new worker thread.
	 */
	private void translationRecognizeContent(final String aRecogContent) {
		if (aRecogContent == null || aRecogContent.equals(""))
			return;

		boolean aIsInternetNetworkOK = Utility.checkInternetConnection(this);
		if (aIsInternetNetworkOK) {
			// mTranslationID must be refreshed from mTranslationLanguage before either engine
			// reads it.
			setTranslationLanguage();
			Log.d("RecognizeTAG", "aRecogContent: " + aRecogContent);
			if (mWhichEngine == 6){
				searchBaidu(aRecogContent, RecogLangManager.getCurBaiduSearchLangStringId(this, RecogLangManager.getLangStrByKernelLangID(mOCRMode)), TranslateLangManager.getCurBaiduSearchLangStringId(this, mTranslationID));	
			}
			else
			{	
				// doTranslate runs off the UI thread, so the views are touched only through
				// attachTranslationContent, which posts back to the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String aRecogSrcLang = RecogLangManager.getLangStrByKernelLangID(mOCRMode);
						String aSrcLangId = RecogLangManager.getCurGoogleSearchLangStringId(Recognize.this, aRecogSrcLang);
						String aTranDstLang = mTranslationID;
						mTempTextForTrans = mEngineManager.doTranslate(aRecogContent, aSrcLangId, aTranDstLang, mWhichEngine);
						// Appends rather than replaces, so the chunks from divideTranslation add
						// up in order into one translation.
						mTranslateContent += mTempTextForTrans;
						Log.d("RecognizeTAG", "mTempTextForTrans: " + mTempTextForTrans);
						
						attachTranslationContent();
					}
				}).start();
			}		
		} else {
			mTempText.clear();
			Toast.makeText(this, getText(R.string.Net_network_failed_alert_dlg_message), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Passes the Baidu-form source and target ids straight to the engine manager on the caller's
	 * thread. Any result handling happens inside mEngineManager.
	 */
	private void searchBaidu(String aRecogContent, String aRecogSrcLang, String aTranDstLang){			
		mEngineManager.doTranslateBaidu(aRecogContent, aRecogSrcLang, aTranDstLang, mWhichEngine);
	}

	/**
	 * Runs on the UI thread. An empty accumulated result clears the view. Otherwise it shows the
	 * text and sends recognize_do_translation to staticRecognizeActivityHandler, which must
	 * already be set by then.
	 */
	private void attachTranslationContent() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mTranslateContent.isEmpty()) {
					mTranslationFrameET.setText("");
				} else {
					// The flag is raised before setText, so anything reacting to the text change
					// sees it already set.
					mIsWantToChangeTrans = true;
					mTranslationFrameET.setText(mTranslateContent);
					// Clears the per-chunk result once it has been shown; the full text stays in
					// mTranslateContent.
					mTempTextForTrans = "";
					Message msg = new Message();
					msg.what = R.id.recognize_do_translation;
					staticRecognizeActivityHandler.sendMessage(msg);
				}
			}
		});
	}
	
	/**
	 * Splits the recognized text into chunks of at most 500 characters and starts translating
	 * them. When the source and target compare equal, it copies the text instead of translating
	 * it.
	 */
	private void divideTranslation() {
		// Compares the language string from the kernel OCR mode with the Baidu language id for
		// mTranslationID. The two are only equal when both helpers return the same string form.
		if (!RecogLangManager.getLangStrByKernelLangID(mOCRMode).equals(
				TranslateLangManager.getCurBaiduSearchLangStringId(this,
						mTranslationID))) {
			
			Log.d("recogTransLog", "divideTranslation() !same");
			String curString = mRecogFrameET.getText().toString();
			// Newlines become spaces, so the translation sees one continuous line and the chunk
			// lengths count no line breaks.
			curString = curString.replace('\n', ' ');
			mTempText.clear();
			mTempText = divideString(curString, 500);
			// The accumulated translation and its view are reset before the first chunk, because
			// each finished chunk is appended to mTranslateContent.
			mTranslateContent = "";
			mTranslationFrameET.setText("");
			doTranslation();

		} else {
			// source and target language are the same: copy the text as is
			Log.d("recogTransLog", "divideTranslation() same");
			String curString = mRecogFrameET.getText().toString();
			curString = curString.replace('\n', ' ');
			mTranslationFrameET.setText(curString);
		}
	}
	
	/**
	 * Reads the core's result file into mOcrDAJpegBufferResult, which is sized from
	 * mOcrDAJpegBufferResultSize rather than from the file. Each byte is sign-extended into a
	 * short, so a stored 0xFF becomes -1, not 255. Any exception is only printed, which leaves the
	 * array partly or wholly zero.
	 */
	private void ReadCoreRecognizeFile(){
		mOcrDAJpegBufferResult = new short[mOcrDAJpegBufferResultSize];
		FileInputStream fdStream;
		try {
			fdStream = new FileInputStream(mShareFilePath + mImageID + ".dat");
			// available() on a local file gives its remaining length, so this buffer is meant to
			// hold the whole file in one read.
			byte buffer[] = new byte[fdStream.available()];
			fdStream.read(buffer);
			for(int i = 0; i < buffer.length; i++){
				mOcrDAJpegBufferResult[i] = buffer[i];
			}
			fdStream.close();

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
