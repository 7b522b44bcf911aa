package com.zenvetia.model;

/**
 * Plain data holder for one dictionary entry; all fields are public and unvalidated, so callers
 * must fill and check them.
 */
public class DictWordField {
   public String mWordID;        //Dictionary item id
   public String mData;          //text to be translated
   public String mTrans;         //result text of translation
   public String mCreateTime;    //Word received time (yyyy-MM-dd HH:mm:ss)
   public String mLastUsedTime;  //Word last used time (yyyy-MM-dd HH:mm:ss)
   /**
    * Stored as an int although the note quotes strings; 1 selects local TTS, 0 online.
    */
   public int mUseLocalTTS;      //"1" means is local tts, "0" means is online tts.
   public String mWebContent;    //Wiki content
   public String mDataLang;      //language code of text to be translated
   public String mTransLang;     //language code of translation text
   public String mSearchEngine;  //search engine flow, for example "GOOGLE,GOOGLE_TRANS."
}
