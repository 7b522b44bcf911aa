/*
 * Serializable holder for one recognition record: the recognized text, its translation, the
 * recognition language number, the translation language, the engine number and a usage count, all
 * in public fields.
 */
package com.zenvetia.recognize;

import java.io.Serializable;

/**
 * 識別功能Bean物件, 儲存相關識別參數
 */
public class RecognizeContentComponent implements Serializable {
    public String mEditRecognize; // 識別內容
    public String mTranslationContent; // 翻譯內容
    public int mRecognizeLanguage; // 識別語系
    public String mTranslationLanguage; // 翻譯語系
    public int mLanguageEngine; // 識別語言Engine
    public int mLiteCounter; // 簡易記錄次數累計

    public RecognizeContentComponent() {
    }

    /**
     * Copies each argument into its field; the empty constructor leaves strings null and numbers
     * 0.
     */
    public RecognizeContentComponent(String editRecognize, String translationContent, int recognizeLanguage,
                                     String translationLanguage, int languageEngine, int liteCounter) {
        mEditRecognize = editRecognize;
        mTranslationContent = translationContent;
        mRecognizeLanguage = recognizeLanguage;
        mTranslationLanguage = translationLanguage;
        mLanguageEngine = languageEngine;
        mLiteCounter = liteCounter;
    }
}
