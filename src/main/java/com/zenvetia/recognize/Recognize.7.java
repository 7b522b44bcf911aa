package com.zenvetia.recognize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import java.util.ArrayList;

@SuppressLint({"ClickableViewAccessibility", "DefaultLocale"})
public class Recognize extends Activity {

    /// 待辨識文字的 LinearLayout
    private LinearLayout mShowRecognizeEditTextLL;
    /// 翻譯按鈕的 LinearLayout
    private LinearLayout mTranslationBtnLL;
    /// 辨識文字的 EditText
    private EditText mRecogFrameET = null;
    /// 翻譯文字的 EditText
    private EditText mTranslationFrameET;
    /// 儲存文件 dialog 的畫面變數
    private int mRecognizeSaveDialogLayout;
    /// 清除文件 dialog 的畫面變數
    private int mRecognizeCleanDialogLayout;
    /// 提示是否儲存 dialog
    private Dialog mShowSaveRecognizeDialog;
    /// 提示是否清除 dialog
    private Dialog mShowCleanRecognizeDialog;
    /// tts speak class
    private TtsManager mTtsManager;
    private boolean mIsEntryBrowseMode;
    private boolean mIsBrowseMode;
    private int mWhichApp;
    /// 是否使用系統對話盒
    private boolean mIsDialogSystemMode;
    /// 辨識的 Animation
    private AnimationDrawable mRecogAnimationDrawable;
    /// 翻譯的 Animation
    private AnimationDrawable mTransAnimationDrawable;
    /// 聆聽辨識文字的播放鍵
    private ImageView mIdentVoiceIV;
    /// 聆聽翻譯的播放鍵
    private ImageView mTranslationVoiceIV;
    /// 是否正在播放辨識文字
    private boolean mIsRecognizeVoice;
    /// 是否正在播放翻譯文字
    private boolean mIsTranslationVoice;
    /// 辨識的文字內容
    private String mRecognizeContent;
    /// 辨識翻譯的內容
    private String mTranslateContent;
    private boolean mHasSaveBookmarks = false;
    /// OCR engine mode
    private int mOCRMode = 0;
    /// 語言 ID
    private String mTranslationID;

    /// 檢查是否可翻譯和辨識的語系
    private ArrayList<String> mCanTranslationAndRecogLanguage;

    /// 語音播放的分段文字 list
    private ArrayList<String> mForVoiceCuttingText;
    /// more settings 的 PopWindow
    private PopupWindow mMoreSettingPopWindow;
    /// 該 app 的辨識引擎
    private int mWhichEngine;
    /// 辨識資料的唯一值
    private String mUUID;
    private FrameLayout mAddFL;
    private LinearLayout mShowRecognizeArrowEditTextLL;
    private Dialog mShowDAEffectDialog;
    private int mLiteCounter;
    private FrameLayout mRecognizeViewFrameLayout;

    public boolean checkWhetherTranslationOrNot(String currentTranslationIDOrLanguageText) {
        boolean changeOrNot = false;
        for (int i = 0; i < mCanTranslationAndRecogLanguage.size(); i++) {
            if (mCanTranslationAndRecogLanguage.get(i).equals(currentTranslationIDOrLanguageText)) {
                changeOrNot = true;
            }
        }
        return changeOrNot;
    }

    private void setCanTranslationAndRecogLanguage(int ocrMode) {
        mCanTranslationAndRecogLanguage = new ArrayList<String>();
        switch (ocrMode) {

            case 0:

                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_recog_chinese_traditional));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_recog_chinese_ch));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Japanese));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Korean));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_English));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Hungarian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Indonesian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_French));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_German));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Dutch));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Italian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Spanish));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Swedish));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Portuguese));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Norwegian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Danish));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Finnish));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Polish));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Romanian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Russian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Slovak));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_recog_arabic));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Vietnamese));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Turkish));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Slovenian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Croatian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Thai));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Malay));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Greek));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Hindi));

                break;

            case 6:

                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_recog_chinese_ch));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_recog_chinese_traditional));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Japanese));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Korean));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_English));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Arabic));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Greek));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_French));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_German));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Dutch));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Italian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Spanish));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Portuguese));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_recog_arabic));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Russian));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Thai));
                mCanTranslationAndRecogLanguage.add(getString(R.string.recogaar_Lang_Trans_Lang_Greek));

                break;

            default:
                break;
        }
    }

    private void closeRecogTransEditView() {
        mHasSaveBookmarks = false;
        String result = mRecogFrameET.getText().toString();
        switch (mWhichApp) {
            case 0:

                showTransDeleteVoicIcon(3);
                mRecognizeContent = "";
                mRecogFrameET.setText("");

                break;

            case 1:

                if (result == null || result.equals("")) {
                    showTransDeleteVoicIcon(3);
                } else {
                    mShowRecognizeArrowEditTextLL.setVisibility(View.VISIBLE);
                    mTranslationBtnLL.setVisibility(View.GONE);
                }

                break;

            case 2:
                showTransDeleteVoicIcon(3);
                mRecognizeContent = "";
                mRecogFrameET.setText("");

                break;

            default:
                break;
        }

        mAddFL.setVisibility(View.VISIBLE);
        mRecognizeViewFrameLayout.setVisibility(View.VISIBLE);

        mShowRecognizeEditTextLL.setVisibility(View.GONE);

        stopVoice();
        goBack(3);

    }

    private void dismissPop() {

        if (mMoreSettingPopWindow != null && mMoreSettingPopWindow.isShowing()) {
            mMoreSettingPopWindow.dismiss();
        }
    }

    protected void dialogForShowDAEffect() {

        if (mShowDAEffectDialog != null) {
            if (mShowDAEffectDialog != null) {
                try {
                    mShowDAEffectDialog.dismiss();

                } catch (Exception e) {

                }
            }
        }

        mShowDAEffectDialog = new Dialog(Recognize.this,
                R.style.DADialog);
        mShowDAEffectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mShowDAEffectDialog.setContentView(R.layout.recognize_da_effect_dialog);

        mShowDAEffectDialog.show();
        mShowDAEffectDialog.setCancelable(true);

    }

    /**
     * 儲存辨識的內容
     *
     * @param dialogMsg 系統對話盒的訊息
     * @param saveTxt 儲存按鈕文字
     * @param unSaveTxt 不儲存按鈕文字
     */
    protected void dialogForSaveRecognizContent(String dialogMsg, String saveTxt,
                                                String unSaveTxt) {

        Log.d("20180824devloga", "dialogForSaveRecognizContent mIsDialogSystemMode: " + mIsDialogSystemMode);

        if (!mIsDialogSystemMode) {
            Log.d("20180824devloga", "dialogForSaveRecognizContent a");
            if (mShowSaveRecognizeDialog != null) {
                if (mShowSaveRecognizeDialog != null) {
                    try {
                        mShowSaveRecognizeDialog.dismiss();

                    } catch (Exception e) {

                    }
                }

            }

            mShowSaveRecognizeDialog = new Dialog(Recognize.this);
            mShowSaveRecognizeDialog
                    .requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (mRecognizeSaveDialogLayout != 0) {
                mShowSaveRecognizeDialog
                        .setContentView(mRecognizeSaveDialogLayout);
            } else {
                mShowSaveRecognizeDialog
                        .setContentView(R.layout.recognize_save_content_dialog);
            }
            mShowSaveRecognizeDialog.show();
            mShowSaveRecognizeDialog.setCancelable(true);
            LinearLayout dialogBtnsSure = (LinearLayout) mShowSaveRecognizeDialog
                    .findViewById(R.id.linearLayout_outside);
            LinearLayout dialogBtnsCancel = (LinearLayout) mShowSaveRecognizeDialog
                    .findViewById(R.id.textview_save);
            LinearLayout dialogBtnsClose = (LinearLayout) mShowSaveRecognizeDialog
                    .findViewById(R.id.textview_no);

            dialogBtnsSure.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    mShowSaveRecognizeDialog.dismiss();
                }
            });

            dialogBtnsCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    stopVoice();

                    mRecognizeContent = mRecogFrameET.getText().toString()
                            .trim();
                    mTranslateContent = mTranslationFrameET.getText().toString()
                            .trim();
                    SaveRecognizeFilesAsyncTask saveRecognizeFilesAsyncTask = new SaveRecognizeFilesAsyncTask();
                    saveRecognizeFilesAsyncTask.execute();
                    mShowSaveRecognizeDialog.dismiss();
                }
            });

            dialogBtnsClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    stopVoice();

                    goBack(2);
                    mShowSaveRecognizeDialog.dismiss();
                }
            });

        } else {
            Log.d("20180824devloga", "dialogForSaveRecognizContent b");
            if (!dialogMsg.equals("")) {
                Log.d("20180824devloga", "dialogForSaveRecognizContent c");
                new AlertDialog.Builder(Recognize.this)
                        .setMessage(dialogMsg)
                        .setPositiveButton(saveTxt,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        mRecognizeContent = mRecogFrameET.getText()
                                                .toString().trim();
                                        mTranslateContent = mTranslationFrameET
                                                .getText().toString().trim();

                                        switch (mWhichApp) {
                                            case 0:
                                            case 2:

                                                stopVoice();

                                                if (!mIsEntryBrowseMode && mIsBrowseMode) {
                                                    finishRecognize("BROADCAST_UPDATE_INTENT");
                                                    closeRecogTransEditView();
                                                } else if (mIsEntryBrowseMode
                                                        && mIsEntryBrowseMode) {
                                                    stopVoice();
                                                    finishRecognize("BROADCAST_UPDATE_INTENT");
                                                    goBack(1);
                                                }

                                                break;

                                            case 1:

                                                stopVoice();
                                                SaveRecognizeFilesAsyncTask saveRecognizeFilesAsyncTask = new SaveRecognizeFilesAsyncTask();
                                                saveRecognizeFilesAsyncTask.execute();

                                                break;

                                            default:
                                                break;
                                        }

                                    }
                                })
                        .setNegativeButton(unSaveTxt,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        switch (mWhichApp) {
                                            case 0:
                                            case 2:

                                                stopVoice();

                                                if (!mIsEntryBrowseMode && mIsBrowseMode) {
                                                    closeRecogTransEditView();
                                                } else if (mIsEntryBrowseMode
                                                        && mIsEntryBrowseMode) {
                                                    stopVoice();
                                                    goBack(2);
                                                }

                                                break;

                                            case 1:

                                                stopVoice();
                                                goBack(2);

                                                break;

                                            default:
                                                break;
                                        }

                                    }
                                }).show();

            } else {
                Log.d("20180824devloga", "dialogForSaveRecognizContent d");
                new AlertDialog.Builder(Recognize.this, R.style.AppCompatTheme)
                        .setMessage(R.string.Menu_confirm_save_recognize)
                        .setPositiveButton(R.string.Com_save,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        mRecognizeContent = mRecogFrameET.getText()
                                                .toString().trim();
                                        mTranslateContent = mTranslationFrameET
                                                .getText().toString().trim();

                                        switch (mWhichApp) {
                                            case 0:
                                            case 2:

                                                stopVoice();

                                                if (!mIsEntryBrowseMode && mIsBrowseMode) {
                                                    finishRecognize("BROADCAST_UPDATE_INTENT");
                                                    closeRecogTransEditView();
                                                } else if (mIsEntryBrowseMode) {
                                                    if (mIsEntryBrowseMode) {
                                                    }
                                                }
                                                break;

                                            case 1:

                                                stopVoice();
                                                SaveRecognizeFilesAsyncTask saveRecognizeFilesAsyncTask = new SaveRecognizeFilesAsyncTask();
                                                saveRecognizeFilesAsyncTask.execute();
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                })
                        .setNegativeButton(R.string.Com_no,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        stopVoice();
                                        goBack(2);

                                    }
                                }).show();

            }

        }

    }

    private void finishRecognize(String action) {

        RecognizeContentComponent recognize = new RecognizeContentComponent(
                mRecognizeContent, mTranslateContent, mOCRMode, mTranslationID,
                mWhichEngine, mLiteCounter);
        Intent newintent = new Intent(action);
        Bundle newbundle = new Bundle();
        newbundle.putSerializable("RECOGNIZE_CONTENT", recognize); // 辨識資料
        newbundle.putString("RECOGNIZE_UUID", mUUID); // 辨識資料代碼

        newintent.putExtras(newbundle);
        sendBroadcast(newintent);
    }

    /**
     * 刪除辨識的內容
     *
     * @param dialogMsg 系統對話盒的訊息
     * @param cleanTxt 刪除按鈕文字
     * @param unCleanTxt 不刪除按鈕文字
     */
    protected void dialogForCleanRecognizContent(String dialogMsg, String cleanTxt,
                                                 String unCleanTxt) {

        Log.d("20180824devloga", "dialogForCleanRecognizContent mIsDialogSystemMode: " + mIsDialogSystemMode);

        if (!mIsDialogSystemMode) {
            Log.d("20180824devloga", "dialogForCleanRecognizContent c");
            if (mShowCleanRecognizeDialog != null) {
                if (mShowCleanRecognizeDialog != null) {
                    try {
                        mShowCleanRecognizeDialog.dismiss();

                    } catch (Exception e) {

                    }
                }
            }

            mShowCleanRecognizeDialog = new Dialog(Recognize.this);
            mShowCleanRecognizeDialog
                    .requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (mRecognizeCleanDialogLayout != 0) {
                mShowCleanRecognizeDialog
                        .setContentView(mRecognizeCleanDialogLayout);
            } else {
                mShowCleanRecognizeDialog
                        .setContentView(R.layout.recognize_clean_content_dialog);
            }

            mShowCleanRecognizeDialog.show();
            mShowCleanRecognizeDialog.setCancelable(true);
            LinearLayout dialogBtnsSure = (LinearLayout) mShowCleanRecognizeDialog
                    .findViewById(R.id.linearLayout_outside);
            LinearLayout dialogBtnsCancel = (LinearLayout) mShowCleanRecognizeDialog
                    .findViewById(R.id.textview_save);
            LinearLayout dialogBtnsClose = (LinearLayout) mShowCleanRecognizeDialog
                    .findViewById(R.id.textview_no);

            dialogBtnsSure.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    mShowCleanRecognizeDialog.dismiss();
                }
            });

            dialogBtnsCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    stopVoice();

                    mShowCleanRecognizeDialog.dismiss();

                    CleanRecognizeFilesAsyncTask cleanRecognizeFilesAsyncTask = new CleanRecognizeFilesAsyncTask();
                    cleanRecognizeFilesAsyncTask.execute();

                }
            });

            dialogBtnsClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    stopVoice();

                    goBack(2);
                    mShowCleanRecognizeDialog.dismiss();
                }
            });

        } else {
            Log.d("20180824devloga", "dialogForCleanRecognizContent b");
            new AlertDialog.Builder(Recognize.this).setMessage(dialogMsg)
                    .setPositiveButton(cleanTxt, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {

                            stopVoice();

                            finishRecognize("BROADCAST_DElETE_INTENT");

                            CleanRecognizeFilesAsyncTask cleanRecognizeFilesAsyncTask = new CleanRecognizeFilesAsyncTask();
                            cleanRecognizeFilesAsyncTask.execute();

                        }
                    }).setNegativeButton(unCleanTxt,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            stopVoice();

                            goBack(2);

                        }
                    }).show();

        }

    }

    private void stopVoice() {

        if (mIsRecognizeVoice || mIsTranslationVoice) {
            mIsRecognizeVoice = false;
            mIsTranslationVoice = false;
            mForVoiceCuttingText.clear();
            mRecogAnimationDrawable.stop();
            mTransAnimationDrawable.stop();
            mIdentVoiceIV.setImageDrawable(this.getResources().getDrawable(
                    R.drawable.ic_translation_speak_03));
            mTranslationVoiceIV.setImageDrawable(this.getResources().getDrawable(
                    R.drawable.ic_translation_speak_03));
            mTtsManager.stopMedia();
            if (mTtsManager != null) {
                mTtsManager.stopSpeak();
            }
        }

    }


}
