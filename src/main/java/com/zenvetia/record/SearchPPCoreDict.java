/*
 * Looks up dictionary words starting with a given string in the native OCR engine, using the
 * current recognition language. getSearchDis configures the language managers from
 * PreferenceInfoManager and marks the first recognition language from getLanSetting as latest
 * used. It then has JNIOCRSDK.GetPrefixString fill a short buffer and decodes the length-prefixed
 * entries into a String array.
 */
package com.zenvetia.record;

import android.content.Context;

import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.ocr.JNIOCRSDK;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class SearchPPCoreDict
{
	private Context mContext;

	public SearchPPCoreDict(Context tmpContext)
	{

		mContext = tmpContext;
	}

	public String[] getSearchDis(String str)
	{
		PreferenceInfoManager aPrefInfoManager = PreferenceInfoManager.getInstance(mContext);
		LanguageSetting.setVersion(1);
		LangManager.setPreferenceInfoManager(aPrefInfoManager);
		String[] aLangSet = getLanSetting();

		RecogLangManager aRecogLangManager = LangManager.getRecogLangManager(mContext, aPrefInfoManager.getEngineMode());
		aRecogLangManager.setLatestUsedLang(aLangSet[0]);
		int aNewRecogLangID = aRecogLangManager.getCurKernelLangID();
		short []aList = new short[3000];
		// The query is passed as UTF-16 code units followed by a zero, so "ab" becomes {97, 98,
		// 0}; the results go into a 3000-short buffer.
		short [] aSearch = new short[str.length() + 1];
		for (int i = 0; i < str.length(); i++)
		{
			aSearch[i] = (short)str.charAt(i);
		}
		JNIOCRSDK.GetPrefixString(aNewRecogLangID, aSearch, aList, (short)100);

		// 結果格式: [長度][字元...] 重複, 以 0 結尾
		List<String> tmpList = new ArrayList<String>();
		// Each count n is followed by n characters, and the index skips past them; for example
		// {2,104,105,1,97,0} yields "hi" and "a".
		for (int i = 0; i < Array.getLength(aList) ;i++)
		{
			if (aList[i] == 0)
				break;
			String tmpString = "";
			int num = aList[i];

			for (int j = i + 1; j <= i +num; j++)
			{
				tmpString += (char)aList[j];
			}
			i += num;
			tmpList.add(tmpString);
		}

		String[] aDisList = new String[tmpList.size()];

		for (int i = 0; i < tmpList.size(); i++)
		{
			aDisList[i] = tmpList.get(i);
		}

		return aDisList;

	}

	/**
	 * Returns the first recognition language and the first translation language for the current
	 * engine mode; getSearchDis uses only index 0.
	 */
	private String[] getLanSetting()
	{
		PreferenceInfoManager aPrefInfoManager = PreferenceInfoManager.getInstance(mContext);
		LanguageSetting.setVersion(1);
		String[] aRecogLangSet = LangManager.getRecogLangSettings(
				aPrefInfoManager.getEngineMode(), mContext);
		String[] aTransLangSet = LangManager.getTransLangSettings(
				aPrefInfoManager.getEngineMode(), mContext);

		String[] aRet = new String[2];
		aRet[0] = aRecogLangSet[0];
		aRet[1] = aTransLangSet[0];


		return aRet;
	}



}
