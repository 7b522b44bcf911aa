/*
 * Builds the language choices for recognition and translation from an integer engine mode, which
 * the shorter overloads read from Settings.getEngineMode. The two factory methods fill a new
 * RecogLangManager or TranslateLangManager in one of two ways: by calling one of its Init_
 * methods, or by adding the languages of each dictionary database that the engine classes report
 * as present. getLangSettings reads five recognition slots and five translation slots for the mode
 * into one array. saveLangSetting and saveLangSettings write a manager's current order back to
 * those same preference slots. Both the read path and the save path also update the static
 * mSrcLang.
 */
package com.zenvetia.ocr;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;

import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.NornenorEngine;
import com.zenvetia.setting.Settings;
import com.zenvetia.worldictionaryLite.R;

import java.util.LinkedList;

/**
 * This class is used to query recognition and translation languages.
 */
public class LangManager {
	/**
	 * Static and shared by every caller. It stays null until getLangSettings or saveLangSettings
	 * first runs, then holds recognition slot 1 from the latest such call. getLangSettings can
	 * store "" here when that slot has no saved value, and saving an empty recognition array
	 * leaves it unchanged.
	 */
	public static String mSrcLang=null;
    /**
     * Uses the engine mode currently held by Settings; the two-argument overload decides what each
     * mode adds.
     */
    public static RecogLangManager getRecongLangManager(Context aContext)
    {
    	return getRecongLangManager(aContext, Settings.getEngineMode(aContext));
    	
    }
    
    /**
     * Modes 1 and 6, and any mode other than 1 to 4, delegate to an Init_ method. Modes 2, 3 and 4
     * add only the languages of databases that exist, so with none installed nothing is added
     * beyond what the constructor sets up.
     */
    public static RecogLangManager getRecongLangManager(Context aContext, int aEngineMode)
    {
        // A fresh manager is built on each call, so nothing carries over between calls; every
        // branch below works on this one instance.
        RecogLangManager recogManager=new RecogLangManager(aContext);

        if (aEngineMode == 1) 
        {
            recogManager.Init_Zenvetia();
        }
        else if(aEngineMode == 2)
        { 
			// The checks are separate ifs, not else-if, so several installed pairs can each
			// contribute. Each pair adds both of its languages, which means English is added once
			// for every English pair found.
			if(CollinsEngine.isEnZhExist(aContext))
			{
				recogManager.addChtPhrase();
				recogManager.addEnPhrase();
			}
			if(CollinsEngine.isEnCnExist(aContext))
			{
				recogManager.addChsPhrase();
				recogManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnJpExist(aContext))
			{
				recogManager.addJapanPhrase();
				recogManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnKoExist(aContext))
			{
				recogManager.addKoreanPhrase();
				recogManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnFrExist(aContext))
			{
				recogManager.addFrenchPhrase();
				recogManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnDeExist(aContext))
			{
				recogManager.addGermanPhrase();
				recogManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnItExist(aContext))
			{
				recogManager.addItalianPhrase();
				recogManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnNoExist(aContext))
			{
				recogManager.addNorwegianPhrase();
				recogManager.addEnPhrase();	
			}
			
			if (CollinsEngine.isEnPlExist(aContext)) {
				recogManager.addPolishPhrase();
				recogManager.addEnPhrase();
			}	

			if(CollinsEngine.isEnPtExist(aContext))
			{
				recogManager.addPortuguesePhrase();
				recogManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnRuExist(aContext))
			{
				recogManager.addRussianPhrase();
				recogManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnEsExist(aContext))
			{
				recogManager.addSpanishPhrase();
				recogManager.addEnPhrase();
			}
			
			// Pairs without English add both of their non-English sides; here that is Spanish plus
			// the addChsPhrase language.
			if(CollinsEngine.isEsCnExist(aContext))
			{
				recogManager.addSpanishPhrase();
				recogManager.addChsPhrase();
			}
			
			if(CollinsEngine.isEsJPExist(aContext))
			{
				recogManager.addSpanishPhrase();
				recogManager.addJapanPhrase();
			}
			
			// For this pair only English is added, while getTranslateLangManager adds only
			// addArabicPhrase for the same check.
			if(CollinsEngine.isEnArExist(aContext))
			{
				recogManager.addEnPhrase();
			}
        }
        else if(aEngineMode == 3)
        {
        	// The isJapenDBExist database contributes Japanese and the addChsPhrase language, not
        	// English.
        	if(NornenorEngine.isSimplifiedDBExist(aContext))
        	{
        		recogManager.addChsPhrase();
        		recogManager.addEnPhrase();
        	}
        	if(NornenorEngine.isJapenDBExist(aContext))
        	{
        		recogManager.addJapanPhrase();
        		recogManager.addChsPhrase();
        	}
        }
        else if(aEngineMode == 4)
        {
        	// The same locale tag is passed as both arguments. Each database found adds its
        	// Chinese variant plus English, so with both present English is added twice.
        	if(DrEyeEngine.isDbExist(aContext, "zh-TW", "zh-TW"))
        	{
        		recogManager.addChtPhrase();
        		recogManager.addEnPhrase();
        	}
        	if(DrEyeEngine.isDbExist(aContext, "zh-CN", "zh-CN"))
        	{
        		recogManager.addChsPhrase();
        		recogManager.addEnPhrase();
        	}
        	
        }
        else if (aEngineMode == 6) {
            recogManager.Init_Baidu();       	
        }
        else {
        	 // Any value other than 1, 2, 3, 4 and 6 ends up here, for example 0 or 5.
        	 recogManager.Init_online();
		}
        
        return recogManager;
    }

    public static TranslateLangManager getTranslateLangManager(Context aContext)
    {
    	return getTranslateLangManager(aContext, Settings.getEngineMode(aContext));
    }

    /**
     * Runs the same mode checks in the same order as getRecongLangManager, using addZhPhrase and
     * addCnPhrase where the recognition side uses addChtPhrase and addChsPhrase. The one
     * difference in what a pair adds is the isEnArExist check.
     */
    public static TranslateLangManager getTranslateLangManager(Context aContext, int aEngineMode)
    {
    	// Created fresh on each call, like the recognition manager.
    	TranslateLangManager transManager = new TranslateLangManager(aContext);

        if (aEngineMode == 1) {
            transManager.Init_Zenvetia();
        }
        else if(aEngineMode == 2) 
        {
        	if(CollinsEngine.isEnZhExist(aContext))
			{
        		transManager.addZhPhrase();
        		transManager.addEnPhrase();
			}
			if(CollinsEngine.isEnCnExist(aContext))
			{
				transManager.addCnPhrase();
				transManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnJpExist(aContext))
			{
				transManager.addJapanPhrase();
				transManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnKoExist(aContext))
			{
				transManager.addKoreanPhrase();
				transManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnFrExist(aContext))
			{
				transManager.addFrenchPhrase();
				transManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnDeExist(aContext))
			{
				transManager.addGermanPhrase();
				transManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnItExist(aContext))
			{
				transManager.addItalianPhrase();
				transManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnNoExist(aContext))
			{
				transManager.addNorwegianPhrase();
				transManager.addEnPhrase();	
			}

			if (CollinsEngine.isEnPlExist(aContext)) {
				transManager.addPolishPhrase();
				transManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnPtExist(aContext))
			{
				transManager.addPortuguesePhrase();
				transManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnRuExist(aContext))
			{
				transManager.addRussianPhrase();
				transManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEnEsExist(aContext))
			{
				transManager.addSpanishPhrase();
				transManager.addEnPhrase();
			}
			
			if(CollinsEngine.isEsCnExist(aContext))
			{
				transManager.addSpanishPhrase();
				transManager.addCnPhrase();
			}
			
			if(CollinsEngine.isEsJPExist(aContext))
			{
				transManager.addSpanishPhrase();
				transManager.addJapanPhrase();
			}
			
			// Only the Arabic side is added for this pair; the recognition side adds only English.
			if(CollinsEngine.isEnArExist(aContext))
			{
				transManager.addArabicPhrase();
			}
        }
        else if(aEngineMode == 3)
        {
        	if(NornenorEngine.isSimplifiedDBExist(aContext))
        	{
        		transManager.addCnPhrase();
        		transManager.addEnPhrase();
        	}
        	
        	if(NornenorEngine.isJapenDBExist(aContext))
        	{
        		transManager.addJapanPhrase();
        		transManager.addCnPhrase();
        	}	
        }
        else if(aEngineMode == 4)
        {
        	if(DrEyeEngine.isDbExist(aContext, "zh-TW", "zh-TW"))
        	{
        		transManager.addZhPhrase();
        		transManager.addEnPhrase();
        	}
        	if(DrEyeEngine.isDbExist(aContext, "zh-CN", "zh-CN"))
        	{
        		transManager.addCnPhrase();
        		transManager.addEnPhrase();
        	}
        }
        else if (aEngineMode == 6) {
        	transManager.Init_Baidu();           
        }
        else{
        	// Modes outside 1, 2, 3, 4 and 6 fall back to Init_online, as on the recognition side.
        	transManager.Init_online();
        }
    	
    	return transManager;
    }
    
    public static String[] getLangSettings(SharedPreferences aPerferences,Context aContext)
    {
    	// Takes the resources from the context and the mode currently held by Settings.
    	return getLangSettings(aPerferences, aContext.getResources(), Settings.getEngineMode(aContext));
    }
    
    /**
     * Returns ten strings: indexes 0 to 4 are recognition slots 1 to 5, and indexes 5 to 9 are
     * translation slots 1 to 5. Each preference key is the value of a string resource, so renaming
     * a resource value changes which stored entry is read. Unset slots fall back per mode. Mode 1
     * gives "en" and "zh-tw". Modes 2 to 4 give "". Mode 6 gives "" for recognition slot 1, "en"
     * for slots 2 to 5 and "zh-cn" for every translation slot. Other modes match mode 6, except
     * that translation falls back to "zh-tw".
     */
    public static String[] getLangSettings(SharedPreferences aPerferences, Resources aResources, int aEngineMode)
    {
        String[] lang;
        // Fallbacks shared by mode 1 and the final branch; mode 6 keeps "en" for recognition but
        // uses its own "zh-cn" for translation.
        String default_recog_lang="en";
        String default_tran_lang = "zh-tw";
        int idx=0;
        
        if(aEngineMode == 1)
        {
        	lang=new String[10];
        
        	// Reads the same key as lang[0] but with a "" default, so with nothing stored mSrcLang
        	// is empty while lang[0] becomes "en".
        	mSrcLang = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_zenvetia_1), "");
        	lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_zenvetia_1), default_recog_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_zenvetia_2), default_recog_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_zenvetia_3), default_recog_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_zenvetia_4), default_recog_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_zenvetia_5), default_recog_lang);
            
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_zenvetia_1), default_tran_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_zenvetia_2), default_tran_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_zenvetia_3), default_tran_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_zenvetia_4), default_tran_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_zenvetia_5), default_tran_lang); 
        }
        else if(aEngineMode == 2)
        {
        	lang=new String[10];
        
        	// Collins, Nornenor and DrEye slots default to "", so an unset slot comes back empty
        	// rather than as a language code.
        	mSrcLang = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_collins_1),"");
        	lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_collins_1), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_collins_2), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_collins_3), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_collins_4), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_collins_5), "");
            
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_collins_1), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_collins_2), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_collins_3), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_collins_4), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_collins_5), "");      
        }
        else if(aEngineMode == 3)
        {
        	lang=new String[10];
        
        	mSrcLang = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_nornenor_1), "");
        	lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_nornenor_1), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_nornenor_2), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_nornenor_3), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_nornenor_4), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_nornenor_5), "");
            
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_nornenor_1), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_nornenor_2), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_nornenor_3), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_nornenor_4), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_nornenor_5), "");      
        }
        else if(aEngineMode == 4)
        {
        	lang=new String[10];
        
        	mSrcLang = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_dreye_1), "");
        	lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_dreye_1), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_dreye_2), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_dreye_3), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_dreye_4), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_dreye_5), "");
            
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_dreye_1), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_dreye_2), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_dreye_3), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_dreye_4), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_dreye_5), "");      
        }
        else if (aEngineMode == 6) {
        	lang=new String[10];
        
        	// Slot 1 falls back to "" while slots 2 to 5 fall back to "en". With nothing stored,
        	// the array is "", "en", "en", "en", "en", followed by five "zh-cn".
        	mSrcLang = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_baidu_1), "");
        	lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_baidu_1), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_baidu_2), default_recog_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_baidu_3), default_recog_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_baidu_4), default_recog_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_baidu_5), default_recog_lang);

            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_baidu_1), "zh-cn");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_baidu_2), "zh-cn");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_baidu_3), "zh-cn");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_baidu_4), "zh-cn");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_baidu_5), "zh-cn"); 
        }
        else{
        	lang=new String[10];         	
        	
        	// Same pattern as mode 6, but the translation slots fall back to "zh-tw".
        	mSrcLang = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_1), "");
        	lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_1), "");
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_2), default_recog_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_3), default_recog_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_4), default_recog_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_recoglang_key_5), default_recog_lang);

            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_1), default_tran_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_2), default_tran_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_3), default_tran_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_4), default_tran_lang);
            lang[idx++] = aPerferences.getString(aResources.getString(R.string.pref_tranlang_key_5), default_tran_lang);
            
        }
        
        // Every branch assigns a new ten-element array, so the result is never null and always has
        // length 10.
        return lang;		
    }

    /**
     * Saves each manager's current display order under the engine mode held by Settings at save
     * time, not under the mode the managers were built with.
     */
    public static void saveLangSetting(RecogLangManager aRecogLangManager, TranslateLangManager aTranslateLangManager,
            SharedPreferences aPerferences, Context aContext) {
        LinkedList<String> srcList = aRecogLangManager.getCurShowListIdOrder();
        LinkedList<String> tagetList = aTranslateLangManager.getCurShowListIdOrder();

        int nSrc = 5;
        int nTarget = 5;
        // Keeps at most the first five ids per side, matching the five slots that getLangSettings
        // reads back. A list of 7 ids gives 5 entries, and a list of 3 gives 3.
        if (srcList.size() < 5) {
            nSrc = srcList.size();
        }
        if (tagetList.size() < 5) {
            nTarget = tagetList.size();
        }

        String[] srcFaviorLangStrings = new String[nSrc];
        // Copies in display order, so the first id shown becomes slot 1.
        for (int i = 0; i < srcFaviorLangStrings.length; i++) {
            srcFaviorLangStrings[i] = srcList.get(i);
        }

        String[] targetFaviorLangStrings = new String[nTarget];
        for (int i = 0; i < targetFaviorLangStrings.length; i++) {
            targetFaviorLangStrings[i] = tagetList.get(i);
        }

        // For modes 1 to 4 and 6, fewer than five entries means only that many slots are written,
        // and the rest keep their earlier stored values. The final branch of saveLangSettings
        // reads five entries from each array.
        saveLangSettings(aPerferences, aContext, srcFaviorLangStrings,
                targetFaviorLangStrings, Settings.getEngineMode(aContext));
    }
    
    /**
     * Finds each slot's key in two steps. The resource name is the prefix plus a 1-based index,
     * and that resource's string value is the actual SharedPreferences key; for example,
     * "pref_tranlang_key_dreye_" with i = 2 names "pref_tranlang_key_dreye_2". Only as many slots
     * as an array has entries are written. Nothing is stored until the caller commits or applies
     * the editor.
     */
    private static void setEditor(SharedPreferences.Editor aEditor, Context aContext,
    		String aRecongKey, String aTransKey, String[] aRecogString, String[] aTrangString)
    {
    	 String tKey;
    	 Resources res = aContext.getResources();
    	  int idx=0;
    	  // save the recognition language
          for (int i = 1; i <= aRecogString.length; i++) {
              // getIdentifier returns 0 when no resource has that name, and getString(0) then
              // throws Resources.NotFoundException. So neither array may be longer than the number
              // of numbered key resources for its prefix.
              int id = res.getIdentifier(aRecongKey+i,
                      "string", aContext.getPackageName());
              tKey = res.getString(id);
              // idx stays one behind i, so slot 1 takes array index 0.
              aEditor.putString(tKey, aRecogString[idx++]);
          }
          // save the target language
          idx=0;
          // idx was reset, so translation slot 1 takes aTrangString[0].
          for (int i = 1; i <= aTrangString.length; i++) {
              int id2 = res.getIdentifier(aTransKey+i, "string",
                      aContext.getPackageName());
              tKey = res.getString(id2);
              aEditor.putString(tKey, aTrangString[idx++]);
          }
    }

    /**
     * Modes 1, 2, 3, 4 and 6 go through setEditor with a mode-specific resource name prefix, and
     * any other mode writes the unsuffixed slots one by one. The editor is saved once at the end,
     * so all the slots change together. If a lookup throws before that, no slot changes.
     */
    public static void saveLangSettings(SharedPreferences aPerferences, Context aContext,
            String[] aRecogString, String[] aTrangString,int aEngineMode) {
        Resources res = aContext.getResources();
        String tKey;
        SharedPreferences.Editor editor = aPerferences.edit();
        int idx=0;
        // The first recognition entry, if any, also becomes the shared static source language.
        // This value changes even if a later key
        // lookup throws and nothing is written.
        mSrcLang = aRecogString.length > 0 ? aRecogString[0] : mSrcLang;        
        if(aEngineMode==1){
            setEditor(editor, aContext, "pref_recoglang_key_zenvetia_","pref_tranlang_key_zenvetia_", aRecogString, aTrangString);
        }
        else if(aEngineMode==2){
        	 setEditor(editor, aContext, "pref_recoglang_key_collins_","pref_tranlang_key_collins_", aRecogString, aTrangString);
         }
        else if(aEngineMode==3)
        {
        	 setEditor(editor, aContext, "pref_recoglang_key_nornenor_","pref_tranlang_key_nornenor_", aRecogString, aTrangString);
        }
        else if(aEngineMode==4)
        {
        	 setEditor(editor, aContext, "pref_recoglang_key_dreye_","pref_tranlang_key_dreye_", aRecogString, aTrangString);
        }
        else if (aEngineMode == 6) {
        	setEditor(editor, aContext, "pref_recoglang_key_baidu_","pref_tranlang_key_baidu_", aRecogString, aTrangString);
        }
        else{
	        // save the recognition language
	        idx=0;
	        // This branch writes exactly five entries per side whatever the array length. Both
	        // arrays need at least five entries, or ArrayIndexOutOfBoundsException is thrown
	        // before the editor is saved; entries past the fifth are ignored.
	        tKey = res.getString(R.string.pref_recoglang_key_1);
	        editor.putString(tKey, aRecogString[idx++]);
	
	        tKey = res.getString(R.string.pref_recoglang_key_2);
	        editor.putString(tKey, aRecogString[idx++]);
	
	        tKey = res.getString(R.string.pref_recoglang_key_3);
	        editor.putString(tKey, aRecogString[idx++]);
	
	        tKey = res.getString(R.string.pref_recoglang_key_4);
	        editor.putString(tKey, aRecogString[idx++]);
	
	        tKey = res.getString(R.string.pref_recoglang_key_5);
	        editor.putString(tKey, aRecogString[idx++]);
	
	        // save the target language
	        idx=0;
	        // idx restarts at 0, so translation slots 1 to 5 take aTrangString[0] to
	        // aTrangString[4].
	        tKey = res.getString(R.string.pref_tranlang_key_1);
	        editor.putString(tKey, aTrangString[idx++]);
	
	        tKey = res.getString(R.string.pref_tranlang_key_2);
	        editor.putString(tKey, aTrangString[idx++]);
	
	        tKey = res.getString(R.string.pref_tranlang_key_3);
	        editor.putString(tKey, aTrangString[idx++]);
	
	        tKey = res.getString(R.string.pref_tranlang_key_4);
	        editor.putString(tKey, aTrangString[idx++]);
	
	        tKey = res.getString(R.string.pref_tranlang_key_5);
	        editor.putString(tKey, aTrangString[idx++]);
        }
        // commit; apply() exists from API 9 on
        if (Build.VERSION.SDK_INT < 9){
        	// commit writes to disk synchronously on the calling thread.
        	editor.commit();
        }
        else{
        	// apply updates the in-memory preferences at once and writes to disk in the
        	// background, so a getLangSettings call right after this already sees the new values.
        	editor.apply();
        	
        }
    }
}
