package com.evmelin.dreye;

import android.util.Log;

//////////////////////////////////////////////////////////////////////
///@Class DreEngine
///@Brief 查詢詞典
//////////////////////////////////////////////////////////////////////
public class DreEngine {
	static {
		// Only an Exception is caught; the UnsatisfiedLinkError that loadLibrary throws when the
		// library is missing is an Error and still escapes.
		try {
			System.loadLibrary("DreEngine_jni");
		} catch (Exception e) {
			Log.e("dreye dict load libDreEngine_jni.so failed",e.toString());	
		}
		
	}
	/**
	 * @Brief Initiate engine.
	 */
	public native int initEngine (String path, int id, int method);
	/**
	 * @Brief Destroy engine
	 */
	public native void destroy();
	/**
	 * @Brief Reset engine
	 */
	public native void reset();
	/**
	 * @Brief Get index by key
	 */
	public native int getIndexByKey (String key, int nLen, int DictType);
	/**
	 * @Brief Get key by index
	 */
	public native int getKeyWordByIdx (int idx, byte[] DestKey, int nSize, int DictType);
	/**
	 * @Brief Get word list by key
	 */
	public native int getWordListByKey (String key, int MaxListWords, int isFuzzy, byte[] WordList, int nSize, int DictType);
	/**
	 * @Brief Get word list by idx
	 */
	public native int getWordListByIdx (int idx, int cntWords, byte[] DestBuffer, int nSize, int DictType);
	/**
	 * @Brief Get description by index
	 */
	public native int getDefineByIdx (int idx, byte[] DestBuffer, int DictType);
	/**
	 * @Brief Get description by key
	 */
	public native int getDefineByKey (String key, byte[] DestBuffer, int DictType);
	/**
	 * @Brief Get key word length
	 */
	public native int getKeyWordLength (int idx, int DictType);
	/**
	 * @Brief Get key word count
	 */
	public native int getKeyCount (int DictType);
	/**
	 * @Brief Get tone
	 */
	public native int getTone (byte[] progressmaintain, int nSize, int[] prod);
	/**
	 * @Brief isExistSubPage
	 */
	public native boolean isExistSubPage(int subIdx, int SourIdx, int DictType);
	/**
	 * @Brief getSubPage
	 */
	public native int getSubPage(int SubIdx, int SourIdx, byte[] pDestBuf, int DictType);
	/**
	 * @Brief getSubName
	 */
	public native int getSubName(int SourIdx, int[] pNameCodeBuffer, byte[] pBuffer, int nBufSize, int DictType);
	/**
	 * @Brief getSubCount
	 */
	public native int getSubCount(int SourIdx);
	/**
	 * @Brief getSubPageSize
	 */
	public native int getSubPageSize(int SubIdx,int SourIdx,int DictType);
	/**
	 * @Brief getSCwildcard
	 */
	public native int scWildcard(String ConstituentLetterStr, byte[] pStrBuffer, int nElement, int nLen, int DictType);
	/**
	 * @Brief isSCwildcard
	 */
	public native boolean isSCwildcard(String ConstituentLetterStr, int cntElement);
	/**
	 * @Brief getSCcorrect
	 */
	public native int scCorrect(String userStr, byte[] pStrBuffer, int ELen, int MaxElement);
	/**
	 * @Brief isSCcorrect
	 */
	public native boolean isSCcorrect(String userStr, int MaxElement, int nEditDistance);
	/**
	 * @Brief addNewWord
	 */
	public native int addNewWord(String word);
	/**
	 * @Brief addOwerWord
	 */
	public native int addOwerWord(String word,int userdef1,String definition,int userdef2,int OwnerWordType);
	/**
	 * @Brief getOwnerWordContent
	 */
	public native int getOwnerWordContent(String word,byte[] buffer,int BufferLength);
	/**
	 * @Brief delOwerWord
	 */
	public native int delOwerWord(String word,int OwnerDictId);
	/**
	 * @Brief getOwnerWord
	 */
	public native int getOwnerWord(int OwnerDictId,byte[] OwnerWordBuffer,int DefinitionLimitLength);
	/**
	 * @Brief getOwnerWordCount
	 */
	public native int getOwnerWordCount(int OwnerDictTyp);
	/**
	 * @Brief importOwerWordFromFile
	 */
	public native int importOwerWordFromFile(String strFilePath,int OWDID);
	/**
	 * @Brief exportOwerWordFromFile
	 */
	public native int exportOwerWordFromFile(String strFilePath,int OWDID);

}
