package com.zenvetia.recognize;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zenvetia.ocr.JNIOCRSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Screen that runs OCR on one image and shows, edits, translates, speaks, shares or saves the
 * result; entry mode 0, 1 or 2 chooses whether the language setting screen is opened first.
 */
public class Recognize extends Activity {

	// For recognize
	public static Handler staticRecognizeActivityHandler = null;
	private ImageRecognizeView mImageRecognize = null;
	private TextView mAddCountTV = null;
	private ProgressDialog mImageProcessDialog;
	private TtsManager mTtsManager = null;

	private int mEntryMode;
	private String mDirectory;
	private String mImageID;

	private String mTranslationID;
	private String mTranslationLanguage;
	private String mRecognizeLanguage;
	private boolean mIsBrowseMode;
	private boolean mIsEntryBrowseMode = false;

	private int mRecognizeLanguageSettingLayout;
	private int mRecognizeLanguaheSettingRecogBrowseAdapterLayout;
	private int mRecognizeLanguageSettingRecogAdapterLayout;
	private int mRecognizeLanguageSettingTransAdapterLayout;
	private int mRecognizeLanguageSettingActionbarLayout;
	private int mRecognizeMainLayout;
	private int mWhichEngine;
	private int mWhichApp;
	public static boolean mIsCannotChangeEngine = false;
	private boolean mIsWorldictionayLiteVersion;


	// For share button and edittext
	private EditText mRecogFrameET = null;
	private EngineManager mEngineManager = null;
	private String mRecognizeContent;
	private String mTranslateContent;
	private ArrayList<String> mForVoiceCuttingText = null;
	private ArrayList<String> mTempText = null;
	private String mTempTextForTrans;
	private int mAddCountNumber;

	// For change language(mode)
	private int mOCRMode;
	private boolean mIsFrist;
	private int mSelectMode;
	private boolean aHasProcess;
	private boolean mHasShowDoneBtn;
	private boolean mHasSettingLanguage;
	private boolean mHasSettingLanguageForENTRY_RECOGNIZE;
	private boolean mIsFirstEntryCallLanguageSetting;
	private Dialog mShowDAEffectDialog;
	private boolean mHelpUserSelectAMoreCharBlock = false;

	// For set instance state object
	public static ArrayList<DocumentRecogInfo> staticDocumentRecogInfoArrayList;
	private ArrayList<short[]> mDAContentShort = null;
	private RecognizeContentComponent mRecognizeContentComponentObject = null;

	// For tips  (first time showTips)
	private boolean mHasShowOneTips;
	private boolean mHasShowTwoTips;
	private boolean mHasShowThreeTips;

	private boolean mHasSwitchRecogAndTrans;
	private boolean mHasSaveBookmarks;
	private boolean mIsWantToChangeRecog;
	private boolean mIsWantToChangeTrans;

	private String mShareFilePath;
	private String mProviderName;
	
	private Handler mShowTipsHandler = null;
	private Handler mTouchBlockHandler = null;
	private SharedPreferences mPreferences;
	private boolean mIsSavaInstanceState;
	private boolean mHasAddText = false;
	private boolean mIsShowRecogEdittext = false;
	private boolean mIsShowWarmToast = false;

	private final Runnable showOneTipsRunnable;
	private final Runnable showTwoTipsRunnable;
	private final Runnable showThreeTipsRunnable;
	private final Runnable ShowRecogEdittextRunnable;
	private final Runnable SaveInstanceTouchBlockRunnable;
	private final Runnable touchBlockRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window size is stored globally before any view is built, so views created later can lay
		// themselves out from it.
		Global.mWindowWidth = getWindowManager().getDefaultDisplay().getWidth();
		Global.mWindowHeight = getWindowManager().getDefaultDisplay().getHeight();

		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// The OCR library is given the app data directory with a trailing separator, as bytes,
		// before any engine work starts.
		JNIOCRSDK.Init((getApplicationInfo().dataDir + File.separator).getBytes());

		mDAContentShort = new ArrayList<short[]>();
		mTempText = new ArrayList<String>();
		mEngineManager = new EngineManager(this);
		// Restored state and intent extras both fill the same fields, so everything below reads
		// mEntryMode, mWhichEngine and the layouts alike in both cases.
		if (savedInstanceState != null) {
			initialIntentPref(true, savedInstanceState);
		} else {
			initialIntentPref(false, null);
		}

		// A layout id of 0 means the caller supplied none, so the default layout is used.
		if (mRecognizeMainLayout != 0) {
			setContentView(mRecognizeMainLayout);
		} else {
			setContentView(R.layout.recognize_layout);
		}

		// Created after setContentView and after the engine index is known, because the TTS
		// manager is built for mWhichEngine.
		mTtsManager = new TtsManager(Recognize.this, mWhichEngine);

		// Only on a fresh start do modes 0 and 2 open the language screen with request code 2000;
		// after recreation the saved languages are applied directly.
		switch (mEntryMode) {
		case 0:
			if (savedInstanceState == null) {
				setCanTranslationAndRecogLanguage(mWhichEngine);
				setRecogAndTransLanguageTrans();

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("RECOGNIZE_LANGUAGE", mRecognizeLanguage);
				bundle.putString("TRANSLATION_LANGUAGE", mTranslationLanguage);
				bundle.putInt("LANGUAGE_ENGINE", mWhichEngine);
				bundle.putInt("WHICH_APP", mWhichApp);
				bundle.putInt("ACTIONBAR_LAYOUT", mRecognizeLanguageSettingActionbarLayout);
				bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_LAYOUT", mRecognizeLanguageSettingLayout);
				bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_ADAPTER_LAYOUT", mRecognizeLanguageSettingRecogAdapterLayout);
				bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_TRANS_ADAPTER_LAYOUT",
						mRecognizeLanguageSettingTransAdapterLayout);
				bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_BROWSE_ADAPTER_LAYOUT",
						mRecognizeLanguaheSettingRecogBrowseAdapterLayout);
				bundle.putBoolean("BROWSE_MODE", mIsBrowseMode);
				bundle.putBoolean("REOGNIZE_LANGUAGE_SETTING_DONE_BUTTON", mHasShowDoneBtn);
				bundle.putBoolean("REOGNIZE_LANGUAGE_TRANSLATION_ENGINE_CHANGE_OR_NOT", mIsCannotChangeEngine);
				intent.putExtras(bundle);
				intent.setClass(Recognize.this, RecognizeLanguageSetting.class);
				startActivityForResult(intent, 2000);
			} else {
				setCanTranslationAndRecogLanguage(mWhichEngine);
				setRecogAndTransLanguageTrans();
			}
			break;
		case 1:
			setCanTranslationAndRecogLanguage(mWhichEngine);
			setRecogAndTransLanguageTrans();
			// In browse mode the image is not recognized again, so the first language-setting call
			// is only flagged outside browse mode.
			if (mIsBrowseMode || mIsEntryBrowseMode) {
			} else {
				mIsFirstEntryCallLanguageSetting = true;
			}

			break;
		case 2:
			if (savedInstanceState == null) {
				if (mIsBrowseMode || mIsEntryBrowseMode) {
				} else {
					// An empty translation id means no language was chosen yet, so defaults come
					// from the device locale: zh_TW, zh_CN, ja_JP and ko_KR map to their own
					// translation language, anything else falls back to traditional Chinese, and
					// recognition defaults to English.
					if (!mTranslationID.equals("")) {
						setCanTranslationAndRecogLanguage(mWhichEngine);
						setRecogAndTransLanguageTrans();
					} else {
						setCanTranslationAndRecogLanguage(mWhichEngine);
						String mUserLanguage = "";
						mUserLanguage = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
						if (mUserLanguage.equals("zh_TW")) {
							mTranslationLanguage = getString(R.string.recogaar_Lang_recog_chinese_traditional);
						} else if (mUserLanguage.equals("zh_CN")) {
							mTranslationLanguage = getString(R.string.recogaar_Lang_recog_chinese_ch);
						}else if (mUserLanguage.equals("ja_JP")) {
							mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Japanese);
						}else if (mUserLanguage.equals("ko_KR")) {
							mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Korean);
						} else {
							mTranslationLanguage = getString(R.string.recogaar_Lang_recog_chinese_traditional);
						}
						mRecognizeLanguage = getString(R.string.recogaar_Lang_recog_english);
					}
					// Cleared so the block after init() does not start recognition before the
					// language screen returns.
					mHasSettingLanguage = false;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("RECOGNIZE_LANGUAGE", mRecognizeLanguage);
					bundle.putString("TRANSLATION_LANGUAGE", mTranslationLanguage);
					bundle.putInt("LANGUAGE_ENGINE", mWhichEngine);
					bundle.putInt("WHICH_APP", mWhichApp);
					bundle.putInt("ACTIONBAR_LAYOUT", mRecognizeLanguageSettingActionbarLayout);
					bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_LAYOUT", mRecognizeLanguageSettingLayout);
					bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_ADAPTER_LAYOUT",
							mRecognizeLanguageSettingRecogAdapterLayout);
					bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_TRANS_ADAPTER_LAYOUT",
							mRecognizeLanguageSettingTransAdapterLayout);
					bundle.putInt("RECOGNIZE_LANGUAGE_SETTING_RECOG_BROWSE_ADAPTER_LAYOUT",
							mRecognizeLanguaheSettingRecogBrowseAdapterLayout);
					bundle.putBoolean("BROWSE_MODE", mIsBrowseMode);
					bundle.putBoolean("REOGNIZE_LANGUAGE_SETTING_DONE_BUTTON", mHasShowDoneBtn);
					bundle.putBoolean("REOGNIZE_LANGUAGE_TRANSLATION_ENGINE_CHANGE_OR_NOT", mIsCannotChangeEngine);

					intent.putExtras(bundle);
					intent.setClass(this, RecognizeLanguageSetting.class);
					startActivityForResult(intent, 2000);
				}
			} else {
				setCanTranslationAndRecogLanguage(mWhichEngine);
				setRecogAndTransLanguageTrans();
			}
			break;
		default:
			break;
		}

		// Browse mode shows stored content, so the saved text, translation and language ids
		// overwrite what the intent or state supplied, and the languages are derived again from
		// them.
		if (mIsBrowseMode && mRecognizeContentComponentObject != null) {
			mRecognizeContent = mRecognizeContentComponentObject.mEditRecognize;
			mTranslateContent = mRecognizeContentComponentObject.mTranslationContent;
			mOCRMode = mRecognizeContentComponentObject.mRecognizeLanguage;
			mTranslationID = mRecognizeContentComponentObject.mTranslationLanguage;

			setCanTranslationAndRecogLanguage(mWhichEngine);
			setRecogAndTransLanguageTrans();
		}

		// A leftover _tmp.jpg for this image id means it was already processed.
		File JPGFiletmp = new File(mDirectory + mImageID + "_tmp.jpg");

		if (JPGFiletmp.exists()) {
			aHasProcess = true;
		}
		staticRecognizeActivityHandler = new Handler() {
			public void handleMessage(Message msg) {
				boolean mHasShowTips = false;
				boolean mIsNotHaveRecognizeResult = false;
				// copy engine resources finish
				if (msg.what == R.id.recognize_copy_load_pages) {
					mHasSettingLanguage = true;
					// this content is for showing effect animation
					short[] tmpShort = new short[5];
					// A first value of 1 marks this entry; DA updates starting with 1 are skipped
					// below, so only this message adds one.
					tmpShort[0] = 1;
					tmpShort[1] = 0;
					tmpShort[2] = 0;
					tmpShort[3] = 0;
					tmpShort[4] = 0;
					mDAContentShort.add(tmpShort);
					mImageRecognize.setDAContent(mDAContentShort);
					mImageRecognize.setCoreDAFinish(false);
					mImageRecognize.setSelectMode(mSelectMode);

					mImageRecognize.setOCRMode(mOCRMode);

					if (mIsSavaInstanceState) {
						setCoreRecognizeToMyStruct();
					}
					
					Log.d("20160203kentLogdv", "handleMessage staticDocumentRecogInfoArrayList.size(): " + staticDocumentRecogInfoArrayList.size());
					mImageRecognize.setDocumentRecogInfoArrayList(staticDocumentRecogInfoArrayList);

					if (mShowDAEffectDialog != null) {
						if (mShowDAEffectDialog.isShowing()) {
							mShowDAEffectDialog.dismiss();
						}
					}

					// 如果非恢復狀態，而且recognize有結果，才要執行 秀“recognize finish”
					if ((!mIsSavaInstanceState && ((staticDocumentRecogInfoArrayList.size() != 0 || !staticDocumentRecogInfoArrayList.isEmpty())))){

						Toast.makeText(Recognize.this,
								getString(R.string.Com_recognize_finish), Toast.LENGTH_SHORT)
								.show();
					}
					
					// With no results the controls are enabled at once, since no tip will be shown
					// to enable them later.
					if(staticDocumentRecogInfoArrayList.size() == 0 || staticDocumentRecogInfoArrayList.isEmpty()) {
						mIsNotHaveRecognizeResult = true;
						setSwitchRecigAndTransCanWork();
						
						Toast.makeText(Recognize.this, getText(R.string.Lang_recognize_no_result), Toast.LENGTH_SHORT).show();
					}
					
					Log.d("20160204KentLog", "mHasSwitchRecogAndTrans: " + mHasSwitchRecogAndTrans + " mHelpUserSelectAMoreCharBlock: " + mHelpUserSelectAMoreCharBlock);

					// On restore, added text, the share button and the add count come back, and
					// touch blocking is delayed 500 ms so the view can settle first.
					if (mIsSavaInstanceState && !mHelpUserSelectAMoreCharBlock) {
						Log.d("20160525kentLog", "a");
						mHelpUserSelectAMoreCharBlock = false;
						if (mHasAddText) {
							mRecogFrameET.setText(mRecognizeContent.toString().trim());
							setShareBtnVisble(true);
							mAddCountTV.setText(String.valueOf(mAddCountNumber));
							showTransDeleteVoicIcon(2);
							if(getCheckFirstThreeTips() == false) {
								mShowTipsHandler.postDelayed(showThreeTipsRunnable, 750);
								mHasShowTips = true;
							}
							
						}
						mTouchBlockHandler.postDelayed(SaveInstanceTouchBlockRunnable, 500);


						if (getCheckFirstTips() == true && getCheckFirstTwoTips() == false) {
							mShowTipsHandler.postDelayed(showTwoTipsRunnable, 550);
							mHasShowTips = true;
						}
					}  else if (mHelpUserSelectAMoreCharBlock == true && mIsNotHaveRecognizeResult == false) {
						mTouchBlockHandler.postDelayed(touchBlockRunnable, 500);
					}
					
					
					// Tips are shown in order, one then two then three; while any tip is pending
					// the switch controls stay disabled until the tip is clicked.
					if (getCheckFirstTips() == false) {
						mShowTipsHandler.postDelayed(showOneTipsRunnable, 550);
						mHasShowTips = true;
					}
					
					if(mHasShowTips == false && mIsShowRecogEdittext){
						mShowTipsHandler.postDelayed(ShowRecogEdittextRunnable, 550);
					}
					
					
					
					if(mHasShowTips == false && !mHelpUserSelectAMoreCharBlock) {
						Log.d("20160525kentLog", "!HasShowTips");
						setSwitchRecigAndTransCanWork();
					}
					
					// The effect list is emptied after every pass, so the next DA update starts
					// fresh.
					for (int i=(mDAContentShort.size()-1); i>=0; i--) {
						mDAContentShort.remove(i);
					}
					
				} else if (msg.what == R.id.click_tips) {
					// Clicking tip one saves it as seen and shows tip two at once; tips two and
					// three enable the controls when dismissed.
					if (mHasShowOneTips == true) {
						setCheckFirstTips(true);
						mShowTipsHandler.postDelayed(showTwoTipsRunnable, 0);
					}

					if (mHasShowTwoTips == true) {
						mHasShowTwoTips = false;
						setCheckFirstTwoTips(true);
						setSwitchRecigAndTransCanWork();
					}
					
					if(mHasShowThreeTips == true){
						mHasShowThreeTips = false;
						setCheckFirstThreeTips(true);
						setSwitchRecigAndTransCanWork();
					}
					
				} else if (msg.what == R.id.recognize_add_recognize_text) {
					setRecognizeText();

				} else if (msg.what == R.id.recognize_save_recognize_finish) {
					mImageProcessDialog.dismiss();
					goBack(1);
				} else if (msg.what == R.id.recognize_share_recognize_finish) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					// The share file name needs the same timestamp format and second as when it
					// was written; if the second has changed, the file is not found and nothing is
					// shared.
					File shareFile = new File(mShareFilePath + "_" + Utility.getCurrentTimeString("yyyyMMdd_HHmmss") + ".txt");
					if (shareFile.exists()) {
						Uri shareFileUri;
						// From API 23 a content Uri from FileProvider is used, from the caller's
						// authority if one was given, else from the resource string; older
						// versions share a plain file Uri.
						if (Build.VERSION.SDK_INT >= 23) {
							if ((mProviderName != null) && (!mProviderName.equals(""))) {
								shareFileUri = FileProvider.getUriForFile(
										Recognize.this, mProviderName, shareFile);
							} else {
								shareFileUri = FileProvider
										.getUriForFile(
												Recognize.this,
												Recognize.this
														.getString(R.string.recognize_provider),
												shareFile);
							}
						} else {
							shareFileUri = Uri.fromFile(shareFile);
						}

						intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
						switch (mWhichApp) {
						case 0:
							intent.putExtra(Intent.EXTRA_SUBJECT, "");
							break;
						case 1:
							intent.putExtra(
									Intent.EXTRA_SUBJECT,
									getString(R.string.Menu_export_wn_share));
							break;
						case 2:
							intent.putExtra(Intent.EXTRA_SUBJECT, "");
							break;
						}
						intent.setType("File/*");
						startActivity(intent);
					}
					mImageProcessDialog.dismiss();
				} else if (msg.what == R.id.recognize_can_not_voice) {
					// The warning shows only once per activity instance; the queued text for
					// speech is cleared and playback stopped.
					if(!mIsShowWarmToast) {
						mIsShowWarmToast = true;
						mForVoiceCuttingText.clear();
						stopVoice();
						msg.getData().getInt("responseCode");
						
						Toast.makeText(Recognize.this, getText(R.string.Menu_recognize_current_can_not_voice), Toast.LENGTH_SHORT).show();
					}
					

				} else if (msg.what == R.id.recognize_do_translation) {
					// Translation runs piece by piece: each callback drops the finished head of
					// mTempText and starts the next one, stopping when the list is empty.
					if(mTempText.size() > 0) {
						mTempText.remove(0);
						doTranslation();
					}
				
				} else if (msg.what == R.id.recognize_clean_recognize_finish) {
					mImageProcessDialog.dismiss();
					goBack(0);
				} else if (msg.what == R.id.recognize_copy_core_database_sucess) {
					initialRecognizeView();
					Toast.makeText(Recognize.this, getString(R.string.Com_recognize_start_recog), Toast.LENGTH_SHORT).show();
                    GetRecognizeFilesAsyncTask task = new GetRecognizeFilesAsyncTask();
                    task.execute();
				} else if (msg.what == R.id.locale_no_language_package_and_no_network) {
					mForVoiceCuttingText.clear();
					stopVoice();

					Toast.makeText(Recognize.this,
							getText(R.string.Net_network_failed_alert_dlg_message),
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == R.id.recognize_core_da_update) {
					System.gc();
					// A null array is ignored; arrays whose first value is 1 are left out so the
					// effect list keeps a single marker entry.
					short[] tempShort = (short[]) msg.obj;
					mImageRecognize.setCoreDAFinish(true);
					if(tempShort != null) {
						for (int i = 0; i < tempShort.length; i++) {
							Log.d("20160106kentLogaa!!","tempShort[" + i + "]: " + tempShort[i]);
						}
						if(tempShort[0] != 1) {
							mDAContentShort.add(tempShort);
							mImageRecognize.setDAContent(mDAContentShort);
						}
					}
					
					
					
				} else if (msg.what == R.id.recognize_save_bookmarks) {
					mIsWantToChangeRecog = false;
					mIsWantToChangeTrans = false;
					mHasSaveBookmarks = true;
				} else if(msg.what == RecognizeContentPref.LiteVersionCallBackID) {
					// A true result clears the lite flag; false leaves the screen with code 2.
					if((Boolean)msg.obj) {
						mIsWorldictionayLiteVersion = false;
					}
					else {
						goBack(2);
					}
				} else if(msg.what == R.id.search_baidu_result) {
					// Only the first string of the result is used, and it is appended to the
					// translation already shown.
					String[] baiduTranslation = (String[])msg.obj;
					mTempTextForTrans = baiduTranslation[0];
					mTranslateContent = mTranslateContent + mTempTextForTrans;
					attachTranslationContent();
				}

				
				
				super.handleMessage(msg);
			}
		};

		// The engine must get the new handler before init() and before recognition starts, or its
		// callbacks would reach no instance.
		mEngineManager.setHandler(Recognize.staticRecognizeActivityHandler);

		init();
		if (mEntryMode == 2) {

			// Mode 2 starts here only when the flag was set earlier; a fresh mode 2 start clears
			// it and waits for the language screen result.
			if (mHasSettingLanguage) {
				mHasSettingLanguage = false;
				initialRecognizeView();
				Message m = new Message();
				m.what = R.id.recognize_copy_load_pages;
				staticRecognizeActivityHandler.sendMessage(m);
			}
		}
		setActionbar();
		mIsFrist = false;

		// In mode 1, a restore with unchanged languages reuses the saved results by sending
		// load-pages directly, a restore with changed languages does nothing here, and a fresh
		// start runs recognition in the background.
		if (mEntryMode == 1) {
			initialRecognizeView();
			Log.d("20160203kentLogdv", "進入不保留狀態 mIsSavaInstanceState: " + mIsSavaInstanceState);
			// 如果是保留狀態 且 recognize language、translation language 有改變
			if (mIsSavaInstanceState && mHasSettingLanguageForENTRY_RECOGNIZE) {
				
			}
			// 如果是保留狀態 且 recognize language、translation language 無改變
			else if (mIsSavaInstanceState && !mHasSettingLanguageForENTRY_RECOGNIZE) {
				Message m = new Message();
				m.what = R.id.recognize_copy_load_pages;
				staticRecognizeActivityHandler.sendMessage(m);
			}
			// 如果是非保留狀態
			else {
				Toast.makeText(Recognize.this,
						getString(R.string.Com_recognize_start_recog),
						Toast.LENGTH_SHORT).show();

                GetRecognizeFilesAsyncTask task = new GetRecognizeFilesAsyncTask();
                task.execute();
			}

		}
	}
}
