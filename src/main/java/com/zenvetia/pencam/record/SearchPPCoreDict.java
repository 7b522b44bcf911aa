/*
 * Looks up word completions for a typed prefix. getSearchDis makes the first stored recognition
 * language current and passes the prefix to the native OCR SDK. It then unpacks the
 * length-prefixed buffer the SDK fills into a string array. Both methods set the language-setting
 * version and the preference manager on the static LangManager before querying it.
 */
package com.zenvetia.pencam.record;

import android.content.Context;

import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.ocr.JNIOCRSDK;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class SearchPPCoreDict {
	private Context mContext;

	public SearchPPCoreDict(Context mContext){
		this.mContext = mContext;
	}
	
	public String[] getSearchDis(String suggestion){
		String[] recogLangSetting = getLanSetting();
		PreferenceInfoManager pim = PreferenceInfoManager.getInstance(mContext);
		LanguageSetting.setVersion(7);
		LangManager.setPreferenceInfoManager(pim);
		RecogLangManager mRecogLangManager = LangManager.getRecogLangManager(mContext,pim.getEngineMode());

		// Makes the first recognition language current, so getCurKernelLangID returns that
		// language's kernel ID.
		mRecogLangManager.setLatestUsedLang(recogLangSetting[0]);
		int iLangID = mRecogLangManager.getCurKernelLangID();
		
		// The buffer starts zero-filled, so any entry the native call leaves untouched reads as a
		// zero length and stops the unpacking loop.
		short[] sPrefixStrArray = new short[3000];
		// The extra slot leaves one trailing zero after the characters.
		short[] sPrefix = new short[suggestion.length()+1];
        int i;
        for (i = 0; i < suggestion.length(); i++)
            sPrefix[i] = (short)suggestion.charAt(i);
       
        JNIOCRSDK.GetPrefixString(iLangID, sPrefix, sPrefixStrArray, (short)100);
		
        String strNext = "";
        List<String> mListDis = new ArrayList<String>();
        
        // Each entry is a length followed by that many characters; a zero length ends the list
        int iIndex = 0;
        while (iIndex < Array.getLength(sPrefixStrArray) && sPrefixStrArray[iIndex] != 0)
        {
            iIndex++;
            
            // With the buffer {2,'a','b',1,'c',0}, the first pass copies indices 1 to 2 as "ab"
            // and jumps to 3. The next pass copies "c" and ends at 5, where the zero stops the
            // loop.
            for (int iIndex1 = iIndex; iIndex1 <= (iIndex + sPrefixStrArray[iIndex - 1] - 1); iIndex1++)
            {
                strNext = strNext + (char)(int)sPrefixStrArray[iIndex1];
            }
            
            iIndex += sPrefixStrArray[iIndex - 1];
            
            mListDis.add(strNext);
            strNext = "";
        }
        
        String[] disAry = new String[mListDis.size()];
	       for(int j=0;j<mListDis.size();j++){
	        	disAry[j]=mListDis.get(j);
	       }
		
		return disAry;
	}
	private String[] getLanSetting()
	{
		PreferenceInfoManager pim =
			PreferenceInfoManager.getInstance(mContext);
		LanguageSetting.setVersion(7);
		LangManager.setPreferenceInfoManager(pim);
		String[] recogLangSetting = LangManager.getRecogLangSettings(pim.getEngineMode(),mContext);
		String[] transLangSetting = LangManager.getTransLangSettings(pim.getEngineMode(),mContext);
		// getSearchDis reads only the recognition entry at index 0.
		return new String[] {	recogLangSetting[0], transLangSetting[0] };
	}
}
