package com.zenvetia.recognize;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;

public class Recognize extends Activity {

    public static ArrayList<DocumentRecogInfo> staticDocumentRecogInfoArrayList;
    public static boolean staticIsVerticalWord;

    private RelativeLayout mTranslationBar;
    private TextView mRecogTitleTV;
    private LinearLayout mTranslationLL;
    private ImageView mAddIV;
    private LinearLayout mDeleteBtnLL, mIdentVoiceBtnLL;
    private LinearLayout mMoreLL;
    private EditText mRecogFrameET;
    private ImageRecognizeView mImageRecognize;
    private boolean mIsBrowseMode;
    private boolean mIsWantToChangeRecog;
    private FrameLayout mRecognizeViewFrameLayout;
    private ImageView mShowRecognizeArrowEditTextIV;
    private float []mRealFlagLocate;

    
    private String mRecognizeContent;// default is null
    private String mTranslateContent;// default is null

    private int mWhichEngine;
    private int mOCRMode;
    private String mTranslationID;
    private int mWhichApp;
    private int mLiteCounter;

    private ArrayList<String> mForVoiceCuttingText;

    /**
     * 0 plays the recognized text and 1 plays the translation; any other value does nothing. The
     * chunk list is refilled before the task starts, and no task starts when there are no chunks.
     */
    private void doVoice(int playText) {
        if (playText == 0) {
            mForVoiceCuttingText.clear();
            boolean isVoice = true;
            String[] voiceText = CuttingTextForVoice(0);
            if (voiceText != null && voiceText.length > 0) {
                for (int i = 0; i < voiceText.length; i++) {
                    mForVoiceCuttingText.add(voiceText[i]);
                }
            } else {
                isVoice = false;
            }
            if (isVoice) {
                // Playback runs off the UI thread through VoiceAsyncTask, which reads
                // mForVoiceCuttingText, so the list must be filled first.
                new VoiceAsyncTask().execute();
            }
        } else if (playText == 1) {
            mForVoiceCuttingText.clear();
            boolean isVoice = true;
            String[] voiceText = CuttingTextForVoice(1);
            if (voiceText != null && voiceText.length > 0) {
                for (int i = 0; i < voiceText.length; i++) {
                    mForVoiceCuttingText.add(voiceText[i]);
                }
            } else {
                isVoice = false;
            }
            if (isVoice) {
                new VoiceAsyncTask().execute();
            }
        }
    }

    // Splits the recognize (0) or translation (1) content into chunks of up to 99 words or characters for voice playback.
    private String[] CuttingTextForVoice(int cutTextType) {
        String[] recogContentArray = null;
        if (cutTextType == 0) {
            // Null or empty content leaves the result null, which doVoice treats as nothing to
            // play.
            if (mRecognizeContent != null && !mRecognizeContent.equals("")) {
                // These OCR modes take the per-character path. Every other mode is cut on spaces.
                if (mOCRMode == 1 || mOCRMode == 2 || mOCRMode == 3) {
                    String modifyString = mRecognizeContent.trim();
                    if (modifyString.length() <= 100) {
                        recogContentArray = new String[1];
                        recogContentArray[0] = modifyString;
                    } else {
                        // Splitting on the empty string gives one element per character, so chunks
                        // count characters, not words. They are rejoined with single spaces
                        // between them.
                        String[] tempStringArray = modifyString.split("");
                        // For this character path, 250 characters give 250 / 100 + 1 = 3 slots.
                        // The slot count is based on 100, while chunks close at 99.
                        recogContentArray = new String[tempStringArray.length / 100 + 1];
                        String realContentAfterAdd = "";
                        int contentCount = 0;
                        int arrayNumber = 0;
                        for (int i = 0; i < tempStringArray.length; i++) {
                            if (contentCount == 0) {
                                realContentAfterAdd = tempStringArray[i];
                            } else {
                                realContentAfterAdd += " " + tempStringArray[i];
                            }
                            contentCount++;
                            // A chunk closes at 99 items. The else branch stores a shorter tail
                            // only when the input ends mid-chunk.
                            if (contentCount == 99) {
                                recogContentArray[arrayNumber] = realContentAfterAdd;
                                arrayNumber++;
                                realContentAfterAdd = "";
                                contentCount = 0;
                            } else if (i == tempStringArray.length - 1) {
                                // When the final chunk would fall one past the end of the array,
                                // the index is pulled back so the write stays in bounds. That
                                // chunk then overwrites the last stored slot.
                                if (arrayNumber == recogContentArray.length) {
                                    arrayNumber--;
                                }
                                recogContentArray[arrayNumber] = realContentAfterAdd;
                            }
                        }
                    }
                } else {
                    String modifyString = mRecognizeContent.trim();
                    String[] tempStringArray = modifyString.split(" ");
                    // Text of up to 100 words is passed through whole, with its original spacing.
                    // Longer text is rebuilt from the split words joined by one space each.
                    if (tempStringArray != null && tempStringArray.length > 0) {
                        if (tempStringArray.length <= 100) {
                            recogContentArray = new String[1];
                            recogContentArray[0] = modifyString;
                        } else {
                            // one slot per 99-word chunk
                            recogContentArray = new String[(tempStringArray.length + 98) / 99];
                            String realContentAfterAdd = "";
                            int contentCount = 0;
                            int arrayNumber = 0;
                            for (int i = 0; i < tempStringArray.length; i++) {
                                if (contentCount == 0) {
                                    realContentAfterAdd = tempStringArray[i];
                                } else {
                                    realContentAfterAdd += " " + tempStringArray[i];
                                }
                                contentCount++;
                                if (contentCount == 99) {
                                    recogContentArray[arrayNumber] = realContentAfterAdd;
                                    arrayNumber++;
                                    realContentAfterAdd = "";
                                    contentCount = 0;
                                } else if (i == tempStringArray.length - 1) {
                                    recogContentArray[arrayNumber] = realContentAfterAdd;
                                }
                            }
                        }
                    }
                }
            }
        } else if (cutTextType == 1) {
            if (mTranslateContent != null && !mTranslateContent.equals("")) {
                // These translation languages are cut per character. Every other ID is cut on
                // spaces, so an unlisted ID falls through to word splitting.
                if (mTranslationID.equals("zh-TW") || mTranslationID.equals("zh-CN") || mTranslationID.equals("ja") || mTranslationID.equals("ko") || mTranslationID.equals("th")) {
                    String modifyString = mTranslateContent.trim();
                    if (modifyString.length() <= 100) {
                        recogContentArray = new String[1];
                        recogContentArray[0] = modifyString;
                    } else {
                        String[] tempStringArray = modifyString.split("");
                        recogContentArray = new String[tempStringArray.length / 100 + 1];
                        String realContentAfterAdd = "";
                        int contentCount = 0;
                        int arrayNumber = 0;
                        for (int i = 0; i < tempStringArray.length; i++) {
                            if (contentCount == 0) {
                                realContentAfterAdd = tempStringArray[i];
                            } else {
                                realContentAfterAdd += " " + tempStringArray[i];
                            }
                            contentCount++;
                            if (contentCount == 99) {
                                recogContentArray[arrayNumber] = realContentAfterAdd;
                                arrayNumber++;
                                realContentAfterAdd = "";
                                contentCount = 0;
                            } else if (i == tempStringArray.length - 1) {
                                // Same bound check as in the recognize path: the index is pulled
                                // back to the last slot rather than writing past the array.
                                if (arrayNumber == recogContentArray.length) {
                                    arrayNumber--;
                                }
                                recogContentArray[arrayNumber] = realContentAfterAdd;
                            }
                        }
                    }
                } else {
                    String modifyString = mTranslateContent.trim();
                    String[] tempStringArray = modifyString.split(" ");
                    if (tempStringArray != null && tempStringArray.length > 0) {
                        if (tempStringArray.length <= 100) {
                            recogContentArray = new String[1];
                            recogContentArray[0] = modifyString;
                        } else {
                            // one slot per 99-word chunk
                            recogContentArray = new String[(tempStringArray.length + 98) / 99];
                            String realContentAfterAdd = "";
                            int contentCount = 0;
                            int arrayNumber = 0;
                            for (int i = 0; i < tempStringArray.length; i++) {
                                if (contentCount == 0) {
                                    realContentAfterAdd = tempStringArray[i];
                                } else {
                                    realContentAfterAdd += " " + tempStringArray[i];
                                }
                                contentCount++;
                                if (contentCount == 99) {
                                    recogContentArray[arrayNumber] = realContentAfterAdd;
                                    arrayNumber++;
                                    realContentAfterAdd = "";
                                    contentCount = 0;
                                } else if (i == tempStringArray.length - 1) {
                                    recogContentArray[arrayNumber] = realContentAfterAdd;
                                }
                            }
                        }
                    }
                }
            }
        }
        return recogContentArray;
    }

    /**
     * Each state except 3 finishes the activity and returns a JUDGE_CODE_ID telling the caller
     * what happened. State 1 returns 0, 0 returns 1, 2 returns 3 and 4 returns 4. State 3 stays
     * here and switches the screen back to recognize mode.
     */
    private void goBack(int state) {

        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        switch (state) {
            case 1:
                // Only this state returns the recognized and translated text, wrapped in one
                // serializable object. The other result states return just the engine and language
                // settings.
                RecognizeContentComponent tempComponent = new RecognizeContentComponent(
                        mRecognizeContent, mTranslateContent, mOCRMode,
                        mTranslationID, mWhichEngine, mLiteCounter);

                bundle.putInt("JUDGE_CODE_ID", 0);
                bundle.putInt("RECOGNIZE_ENGINE" , mWhichEngine);
                bundle.putSerializable("RECOGNIZE_CONTENT", tempComponent);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 0:
                bundle.putInt("JUDGE_CODE_ID", 1);
                bundle.putInt("RECOGNIZE_ENGINE" , mWhichEngine);
                bundle.putInt("RECOGNIZE_LANGUAGE", mOCRMode);
                bundle.putString("RECOGNIZE_TRANSLATION", mTranslationID);
                bundle.putInt("WORLDICTIONARY_LITE_COUNT", mLiteCounter);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 2:
                bundle.putInt("JUDGE_CODE_ID", 3);
                bundle.putInt("RECOGNIZE_ENGINE" , mWhichEngine);
                bundle.putInt("RECOGNIZE_LANGUAGE", mOCRMode);
                bundle.putString("RECOGNIZE_TRANSLATION", mTranslationID);
                bundle.putInt("WORLDICTIONARY_LITE_COUNT", mLiteCounter);
                intent.putExtras(bundle);
                // This result is OK only for app 0; other apps get CANCELED with the same extras
                // attached.
                if (mWhichApp == 0) {
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED, intent);
                }
                finish();
                break;
            case 3:
                if (mWhichApp == 0) {
                    mMoreLL.setVisibility(View.GONE);
                    mRecogTitleTV.setVisibility(View.GONE);
                    mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(R.drawable.worldictionary_arrow_up_selector));
                } else if (mWhichApp == 1) {
                    mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(R.drawable.explorer_triangle_position_selector_a));
                } else if (mWhichApp == 2) {
                    mMoreLL.setVisibility(View.GONE);
                    mRecogTitleTV.setVisibility(View.GONE);
                    mShowRecognizeArrowEditTextIV.setImageDrawable(getResources().getDrawable(R.drawable.worldictionary_arrow_up_selector));
                }
                // Leaving browse mode shows the image frame and add button again and hides the
                // translation, delete and voice controls.
                mIsBrowseMode = false;
                mTranslationLL.setVisibility(View.GONE);
                mRecognizeViewFrameLayout.setVisibility(View.VISIBLE);
                mTranslationBar.setVisibility(View.GONE);
                mAddIV.setVisibility(View.VISIBLE);
                mDeleteBtnLL.setVisibility(View.GONE);
                mIdentVoiceBtnLL.setVisibility(View.GONE);
                setActionBarLanguageSwitchIcon();
                break;
            case 4:
                bundle.putInt("JUDGE_CODE_ID", 4);
                bundle.putInt("RECOGNIZE_ENGINE", mWhichEngine);
                bundle.putInt("RECOGNIZE_LANGUAGE", mOCRMode);
                bundle.putString("RECOGNIZE_TRANSLATION", mTranslationID);
                bundle.putInt("WORLDICTIONARY_LITE_COUNT", mLiteCounter);
                // In this case the extras are attached after setResult, unlike the other cases.
                Log.d("RecognizeTAG", "JUST_SET_LANGUAGE mWhichEngine: " + mWhichEngine + " mOCRMode: " + mOCRMode + " mTranslationID: " + mTranslationID);
                setResult(RESULT_OK, intent);
                intent.putExtras(bundle);
                finish();
                break;
            default:
                break;
        }
    }

    // Appends the characters inside the touched selection range to the recognize edit text.
    private void setRecognizeText() {
        // Records that the recognized text has been edited by a selection before it is rebuilt
        // below.
        mIsWantToChangeRecog = true;
        // The flag rect holds the selection as start x, start y, end x, end y. Index 0 and 2 bound
        // horizontal text, and 1 and 3 bound vertical text.
        mRealFlagLocate = mImageRecognize.getRealFlagRect();
        int aTouchBlockIndex = mImageRecognize.getTouchBlockIndex();
        int aTouchStartLine = mImageRecognize.getTouchBlockStartLineIndex();
        int aTouchEndLine = mImageRecognize.getTouchBlockEndLineIndex();
        String content = "";

        Log.d("20160204devLoga", "mRealFlagLocate[0]: " + mRealFlagLocate[0] + " mRealFlagLocate[1]: " + mRealFlagLocate[1] + " mRealFlagLocate[2]: " + mRealFlagLocate[2] + " mRealFlagLocate[3]: " + mRealFlagLocate[3]);
        Log.d("20160204devLoga", "aTouchBlockIndex: " + aTouchBlockIndex + " aTouchStartLine: " + aTouchStartLine + " aTouchEndLine: " + aTouchEndLine);
        // A selection across lines takes the tail of the first line, the head of the last line and
        // every middle line whole. A space is added after each line.
        if (aTouchStartLine != aTouchEndLine) {
            for (int i = aTouchStartLine; i <= aTouchEndLine; i++) {
                if (i == aTouchStartLine) {
                    for (int j = 0; j < staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(i).length; j++) {
                        if (staticIsVerticalWord == false) {
                            // On the start line a character is kept when it ends at or after the
                            // selection start, so a partly covered character is included.
                            if (mRealFlagLocate[0] <= staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(i)[j].right) {
                                // Each stored code is narrowed to a short and then to a char, so
                                // only 16-bit values come through unchanged.
                                content += String.valueOf((char) staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharAlphabet.get(i)[j].shortValue());
                            }
                        } else {
                            if (mRealFlagLocate[1] <= staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(i)[j].bottom) {
                                content += String.valueOf((char) staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharAlphabet.get(i)[j].shortValue());
                            }
                        }
                    }
                } else if (i == aTouchEndLine) {
                    for (int j = 0; j < staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(i).length; j++) {
                        if (staticIsVerticalWord == false) {
                            // On the end line a character is kept when it begins before the
                            // selection end.
                            if (mRealFlagLocate[2] > staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(i)[j].left) {
                                content += String.valueOf((char) staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharAlphabet.get(i)[j].shortValue());
                            }
                        } else {
                            if (mRealFlagLocate[3] > staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(i)[j].top) {
                                content += String.valueOf((char) staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharAlphabet.get(i)[j].shortValue());
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(i).length; j++) {
                        content += String.valueOf((char) staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharAlphabet.get(i)[j].shortValue());
                    }
                }
                content += " ";
            }
        } else {
            for (int j = 0; j < staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(aTouchStartLine).length; j++) {
                if (staticIsVerticalWord == false) {
                    // Within a single line a character must lie entirely inside the selection,
                    // unlike the partial-overlap rule used across lines.
                    if (mRealFlagLocate[0] <= staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(aTouchStartLine)[j].left
                            && staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(aTouchStartLine)[j].right <= mRealFlagLocate[2]) {
                        content += String.valueOf((char) staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharAlphabet.get(aTouchStartLine)[j].shortValue());
                    }
                } else {
                    if (mRealFlagLocate[1] <= staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(aTouchStartLine)[j].top
                            && staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharRectF.get(aTouchStartLine)[j].bottom <= mRealFlagLocate[3]) {
                        content += String.valueOf((char) staticDocumentRecogInfoArrayList.get(aTouchBlockIndex).mCharAlphabet.get(aTouchStartLine)[j].shortValue());
                    }
                }
            }
        }

        String temp_show_content = mRecogFrameET.getText().toString();
        // Any manual edits in the text box are adopted first, so the new selection is appended to
        // what the user sees rather than to the older stored text.
        if (!temp_show_content.equals(mRecognizeContent)) {
            mRecognizeContent = temp_show_content;
        }

        // Always prefixes a space, so appending to empty text starts with a space. If the content
        // is still null here, the result begins with "null".
        mRecognizeContent += " " + content;

        mRecogFrameET.setText(mRecognizeContent);

        // Moves the cursor to the end so the appended text is in view.
        mRecogFrameET.setSelection(mRecognizeContent.length());
    }

}
