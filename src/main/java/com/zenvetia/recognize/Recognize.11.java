package com.zenvetia.recognize;
import android.app.Activity;
import java.util.ArrayList;

/**
 * Activity that turns recognition and translation language names into OCR mode codes and splits
 * recognized text into chunks for translation. All languages are matched by comparing against
 * localized string resources, so the matching follows the current locale's strings.
 */
public class Recognize extends Activity
{

    private int mOCRMode;
    private int mWhichApp;

    private String         mRecognizeLanguage;
    private String         mTranslationLanguage;

    private ArrayList<String> mTempText;

    /**
     * Sets mOCRMode from a translation-language display string. A string that matches no branch
     * leaves mOCRMode unchanged, so the caller must accept the previous mode staying in effect.
     * Finnish is matched through the recognition-side resource, not a Trans_Lang one.
     */
    private void TranslationStringSwitchToRecognizeString(String aString)
    {
        if (aString.equals(getString(R.string.recogaar_Lang_recog_chinese_traditional)))
        {
            // Traditional Chinese is the only language whose code depends on mWhichApp: 0 selects
            // one code and any other value selects the other.
            if (mWhichApp == 0)
            {
                mOCRMode = 393217;
            }
            else
            {
                mOCRMode = 262145;
            }
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_recog_chinese_ch)))
        {
            mOCRMode = 262146;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_English)))
        {
            mOCRMode = 5;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Japanese)))
        {
            mOCRMode = 262147;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Korean)))
        {
            mOCRMode = 262148;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Indonesian)))
        {
            mOCRMode = 27;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_French)))
        {
            mOCRMode = 6;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_German)))
        {
            mOCRMode = 7;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Italian)))
        {
            mOCRMode = 9;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Spanish)))
        {
            mOCRMode = 10;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Portuguese)))
        {
            mOCRMode = 12;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Dutch)))
        {
            mOCRMode = 8;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Czech)))
        {
            mOCRMode = 22;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Danish)))
        {
            mOCRMode = 14;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_recog_finland)))
        {
            mOCRMode = 15;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Hungarian)))
        {
            mOCRMode = 19;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Norwegian)))
        {
            mOCRMode = 13;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Polish)))
        {
            mOCRMode = 18;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Romanian)))
        {
            mOCRMode = 21;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Russian)))
        {
            mOCRMode = 17;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Slovak)))
        {
            mOCRMode = 23;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Swedish)))
        {
            mOCRMode = 11;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Arabic)))
        {
            mOCRMode = 28;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Greek)))
        {
            mOCRMode = 25;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Vietnamese)))
        {
            mOCRMode = 30;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Turkish)))
        {
            mOCRMode = 16;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Slovenian)))
        {
            mOCRMode = 20;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Croatian)))
        {
            mOCRMode = 24;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Thai)))
        {
            mOCRMode = 32;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Malay)))
        {
            mOCRMode = 31;
        }
        else if (aString.equals(getString(R.string.recogaar_Lang_Trans_Lang_Hindi)))
        {
            mOCRMode = 33;
        }
    }

    /**
     * Maps mRecognizeLanguage to the matching translation-language string. Cantonese maps to
     * traditional Chinese. The last six languages are compared against their Trans_Lang resources,
     * so mRecognizeLanguage must already hold those strings for them to match. An unmatched value
     * leaves mTranslationLanguage unchanged. mRecognizeLanguage must be non-null.
     */
    private void recognizeStringSwitchToTranslationString()
    {
        if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_traditional)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_recog_chinese_traditional);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_ch)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_recog_chinese_ch);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_chinese_cantonese)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_recog_chinese_traditional);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_english)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_English);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_japan)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Japanese);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_korea)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Korean);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_indonesia)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Indonesian);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_french)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_French);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_german)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_German);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_italy)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Italian);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_spain)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Spanish);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_portugal)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Portuguese);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_netherlands)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Dutch);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_czech)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Czech);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_denmark)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Danish);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_finland)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Finnish);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_hungary)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Hungarian);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_norway)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Norwegian);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_poland)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Polish);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_romania)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Romanian);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_russian)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Russian);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_slovakia)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Slovak);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_sweden)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Swedish);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_arabic)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Arabic);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_Greek)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Greek);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_recog_Vietnam)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Vietnamese);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Turkish)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Turkish);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Slovenian)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Slovenian);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Croatian)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Croatian);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Thai)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Thai);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Malay)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Malay);
        }
        else if (mRecognizeLanguage.equals(getString(R.string.recogaar_Lang_Trans_Lang_Hindi)))
        {
            mTranslationLanguage = getString(R.string.recogaar_Lang_Trans_Lang_Hindi);
        }
    }

    /**
     * Only the first entry of mTempText is translated. A null or empty list does nothing.
     */
    private void doTranslation()
    {
        // Translation
        if (mTempText != null)
        {
            if (mTempText.size() > 0)
            {
                String temp = mTempText.get(0);
                translationRecognizeContent(temp);
            }
        }
    }

    /**
     * Splits src into chunks of about wordlimit characters, preferring to cut just after
     * punctuation, then just after a space. If src is no longer than wordlimit, it comes back as
     * one element. Example: "ab cd ef" with limit 4 outside modes 1 to 3 gives "ab ", "cd ", "ef".
     */
    private ArrayList<String> divideString(String src, int wordlimit)
    {
        int i = 0;
        int j;

        int length = src.length();
        ArrayList<String> temp = new ArrayList<String>();

        if (length > wordlimit)
        {
            String point[];
            // outside the Chinese modes the scan runs on to the start of the segment
            boolean scanAll;

            // Modes 1, 2 and 3 use the wider punctuation set and stop at the first mark found from
            // the right. Every other mode splits only on '.'.
            if (mOCRMode != 1 && mOCRMode != 2 && mOCRMode != 3)
            {
                point = new String[]
                {
                        "."
                };
                scanAll = true;
            }
            else
            {
                point = new String[]
                {
                        "。", ".", "；", ";", "！", "!", "？", "?", "，", ","
                };
                scanAll = false;
            }

            while (i < length)
            {
                String word;
                // True while at least wordlimit characters remain from i. Otherwise the rest of
                // src becomes the last chunk.
                if (wordlimit < length + 1 - i)
                {
                    int end = i + wordlimit;
                    int lastPoint = end;
                    int lastblank = end;

                    // The window is scanned right to left, from end-1 down to i.
                    for (j = end - 1; j >= i; j--)
                    {
                        char myChar = src.charAt(j);

                        for (int p = 0; p < point.length; p++)
                        {
                            // search "."
                            if (myChar == point[p].charAt(0))
                            { // ;抓句點
                                lastPoint = j;
                                break;
                            }
                        }

                        // With scanAll set, the loop keeps going, so lastPoint ends at the
                        // leftmost '.' in the window. Without it, the rightmost mark wins.
                        if (lastPoint != end && !scanAll)
                            break;

                        // Only the first space met, which is the rightmost in the window, is kept.
                        if (lastblank == end && myChar == ' ')
                        { // 抓空白
                            lastblank = j;
                        }
                    }

                    // If no mark and no space was found, lastblank is still end, so the chunk is
                    // wordlimit+1 characters long and cuts mid-word. For example, i=0 with limit 4
                    // on "abcdefgh" gives "abcde".
                    if (lastPoint == end)
                    {
                        // Math.min keeps the end index within src when lastblank+1 would pass
                        // length.
                        word = src.substring(i, Math.min(lastblank + 1, length));
                        i = lastblank + 1;
                    }
                    else
                    {
                        word = src.substring(i, lastPoint + 1);
                        i = lastPoint + 1;
                    }
                }
                else
                {
                    // length - i + i equals length, so this takes the whole remaining tail.
                    word = src.substring(i, length - i + i);
                    // Setting i to length+1 ends the loop after this tail.
                    i = length + 1;
                }

                if (word != null)
                {
                    temp.add(word);
                }
            }

        }
        else
        {
            temp.add(src);
        }
        return temp;

    }
}
