/*
 * Routes a word lookup to one of several dictionary engines chosen by an integer mode, falling
 * back between offline dictionaries, a bundled offline phrase table and online translators.
 * Engines and language managers are injected through the constructors and setters and held in
 * fields that the query methods read. setLang must run before any path that checks the current
 * language, and setOnlineEngine must run before any online lookup. getWordQueryResultbyEngine may
 * go online when a connection exists, while getWordQueryResultbyExactlyEngine uses only the engine
 * for the mode plus the phrase table. Online calls run on a throwaway single-thread executor
 * bounded by a millisecond timeout.
 */
package com.zenvetia.dictionaryaar.engine;

import android.content.Context;

import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.Utility;
import com.zenvetia.dictionaryaar.language.BaiduTranslate;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.dictionaryaar.web.CombineHtml;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DictQueryRule {
	private static final java.lang.String TAG = "DictQueryRule";	
	
	//online/offline	
	public int ONLINE_TIME_OUT = 5000;
	/**
	 * Milliseconds allowed for the Google call in mode 1, where an offline phrase may already
	 * exist; every other online call uses the public ONLINE_TIME_OUT of 5000 ms.
	 */
	private int OFFLINE_TIME_OUT = 1000;
	private GoogleTranslate mGoogleTranslate;
	private BaiduTranslate mBaiduTranslate;	
	/**
	 * Set only by the six-argument constructor; getWordQueryResultExactlyEngine reads it, so
	 * objects built with the one-argument constructor have no preference source for that method.
	 */
	private PreferenceInfoManager mPreferenceInfoManager;
	
	protected RecogLangManager mRecogLangManager = null;
	protected TranslateLangManager  mTranslateLangManager = null;
	protected CollinsEngine  mCollinsEngine;
	private NornenorEngine  mYiXingEngine;
	protected DrEyeEngine mDrEyeEngine;
	protected StarDict mStarDictEngine;
	protected LingoesDict mLingoesDictEngine;
	
	private Context mContext;

	//web
	private CombineHtml mCombineHtml;
	
	/**
	 * Leaves engines, the HTML combiner and the preference manager null; engines can be supplied
	 * later through the setters.
	 */
	public DictQueryRule(Context aContext ) {
		mContext  = aContext;
	}
	
	public DictQueryRule(Context aContext, CollinsEngine aCollinsEngine, NornenorEngine aYiXingEngine, DrEyeEngine aDrEyeEngine, StarDict aStarDictEngine, LingoesDict aLingoesDictEngine) {
		mContext  = aContext;
		mCollinsEngine = aCollinsEngine;
		mYiXingEngine = aYiXingEngine;
		mDrEyeEngine = aDrEyeEngine;
		mStarDictEngine = aStarDictEngine;
		mLingoesDictEngine = aLingoesDictEngine;		
		mCombineHtml = new CombineHtml(mContext);
		mPreferenceInfoManager = PreferenceInfoManager.getInstance(mContext);
	}
	
	/**
	 * Must be called before any online lookup, since the worker tasks in getGooglePhrase and
	 * getBaiduPhrase call these translators.
	 */
	public void setOnlineEngine(GoogleTranslate aGoogleTranslate, BaiduTranslate aBaiduTranslate) {
		mGoogleTranslate = aGoogleTranslate;
		mBaiduTranslate = aBaiduTranslate;
	}
	
	public void setCollinsEngine(CollinsEngine aCollinsEngine) {	    
		mCollinsEngine = aCollinsEngine;
	}
	
	public void setYiXingEngine(NornenorEngine aYiXingEngine) {	    
		mYiXingEngine = aYiXingEngine;
	}
	
	public void setDrEyeEngine(DrEyeEngine aDrEyeEngine) {	    
		mDrEyeEngine = aDrEyeEngine;
	}
	
	public void setStartDictEngine(StarDict aStartDictEngine) {	    
		mStarDictEngine = aStartDictEngine;
	}
	
	public void setLingoesDictEngine(LingoesDict aLingoesDictEngine) {	    
		mLingoesDictEngine = aLingoesDictEngine;
	}
	
	/**
	 * Both managers are read by mode 1 and by the phrase-table fallback of the other offline
	 * modes, so they must be set before those paths run.
	 */
	public void setLang(RecogLangManager aRecogLangManager, TranslateLangManager aTranslateLangManager) {	    
		mRecogLangManager = aRecogLangManager;
		mTranslateLangManager = aTranslateLangManager;		
	}
	
	public void setEngine(CollinsEngine aCollinsEngine, NornenorEngine aYiXingEngine, DrEyeEngine aDrEyeEngine, StarDict aStarDictEngine, LingoesDict aLingoesDictEngine) {
		mCollinsEngine = aCollinsEngine;
		mYiXingEngine = aYiXingEngine;
		mDrEyeEngine = aDrEyeEngine;
		mStarDictEngine = aStarDictEngine;
		mLingoesDictEngine = aLingoesDictEngine;		
	}
		
	/**
	 * Returns the lookup text for aSearchWebWord in mode aEngineMode and never returns null. A
	 * null or empty word, or no result from any source, gives an empty string, except in modes 5
	 * and 7, which echo the word. Passing false for aCheckNet disables every online call.
	 */
	public String getWordQueryResultbyEngine(String aSearchWebWord, int aEngineMode, boolean aCheckNet) {		
		String lGetURLResultString = "";
		String lOfflineResult = null;	
		
		if(aSearchWebWord == null || aSearchWebWord.length() == 0)
		    return "";
			
		boolean lHasInternet;
		int lLangID;
		String lLangAbbr;
		if(aCheckNet)
			lHasInternet = Utility.hasInternetConnection(mContext);
		else			
			lHasInternet = false;
						
		if(aEngineMode == 1) {				
			// Mode 1 tries the offline phrase table only for kernel language ID 5 with a zh-TW or
			// zh-CN target; any other pair goes straight to Google when online.
			lLangID = mRecogLangManager.getCurKernelLangID();
			lLangAbbr = mTranslateLangManager.getCurSelectLangAbbreviation();

			//Offline			
			if(lLangID == 5 && 
					(lLangAbbr.equalsIgnoreCase("zh-TW") || lLangAbbr.equalsIgnoreCase("zh-CN"))) {
				lOfflineResult = OfflineData.getOfflinePhrase(aSearchWebWord, mRecogLangManager.getCurKernelLangID(), mTranslateLangManager.getCurSelectLangAbbreviation());				
			}
			//if have net work use google translate
			if(lHasInternet && (lOfflineResult == null || lOfflineResult.equals(aSearchWebWord))) 
				lGetURLResultString = getGooglePhrase(aSearchWebWord, OFFLINE_TIME_OUT, null);								
			else {
				// Reached when there is no connection, or when the phrase table produced text that
				// differs from the word. An offline result equal to the word counts as a miss and
				// triggers Google when online. A null here becomes an empty string at the end.
				lGetURLResultString = lOfflineResult;				
			}
		} 
		else if(aEngineMode != 5 && aEngineMode != 7) {
			// Modes 2, 3 and 4 consult the Collins, NornenorEngine and DrEye engines respectively,
			// when that engine is set; mode 6 and any other mode leave the offline result null.
			if(aEngineMode == 2 && mCollinsEngine != null)
				lOfflineResult = mCollinsEngine.doTranslate(aSearchWebWord);
			else if(aEngineMode == 3 && mYiXingEngine != null)
				lOfflineResult = mYiXingEngine.doTranslate(aSearchWebWord);
			else if(aEngineMode == 4 && mDrEyeEngine != null)
				lOfflineResult = mDrEyeEngine.doTranslate(aSearchWebWord);
			
			// Mode 6 without a connection falls into the else branch, where Google is also
			// skipped, so only the phrase table can answer.
			if(lHasInternet && aEngineMode == 6) {
				//Baidu Search
			    lGetURLResultString = getBaiduPhrase(aSearchWebWord, ONLINE_TIME_OUT, null);
			}
			else {
				//if no result, use google
				if(lHasInternet && (lOfflineResult == null || lOfflineResult.length() == 0)) 
					lOfflineResult = getGooglePhrase(aSearchWebWord, ONLINE_TIME_OUT, null);
									
				// getGooglePhrase may return null after a timeout. An empty or null result falls
				// back to the phrase table under the same language test as mode 1, so a Collins
				// miss offline with ID 5 and zh-CN yields the table's phrase.
				if(lOfflineResult == null || lOfflineResult.length() == 0)
				{
					lLangID = mRecogLangManager.getCurKernelLangID();
					lLangAbbr = mTranslateLangManager.getCurSelectLangAbbreviation();
					
					if(lLangID == 5 && (lLangAbbr.equalsIgnoreCase("zh-TW") || lLangAbbr.equalsIgnoreCase("zh-CN"))) {
						lGetURLResultString = OfflineData.getOfflinePhrase(aSearchWebWord, mRecogLangManager.getCurKernelLangID(), mTranslateLangManager.getCurSelectLangAbbreviation());
					}
					else
						lGetURLResultString = lOfflineResult;
				}			
				else	
					lGetURLResultString = lOfflineResult;
			}
		} 
		else {
			// A null mStarDictEngine or mLingoesDictEngine falls back to the word itself.
			if(aEngineMode == 5)
				lOfflineResult = mStarDictEngine != null ? mStarDictEngine.doTranslate(aSearchWebWord, false) : null;
			else
				lOfflineResult = mLingoesDictEngine != null ? mLingoesDictEngine.doTranslate(aSearchWebWord, false) : null;
			
			// without a dictionary result the search word itself is returned
			if(lOfflineResult != null && lOfflineResult.length() != 0)
				lGetURLResultString = lOfflineResult;
			else
				lGetURLResultString = aSearchWebWord;
		} 
		
		// Turns a null from any branch into an empty string.
		if(lGetURLResultString != null && lGetURLResultString.length() > 0)
			return lGetURLResultString;
		else
			return "";
	}
	
	/**
	 * Takes the mode from the given preference manager rather than from the field.
	 */
	public String getWordQueryResult(String aSearchWebWord, PreferenceInfoManager aPreferenceInfoManager) {				
		return getWordQueryResultbyEngine(aSearchWebWord, aPreferenceInfoManager.getEngineMode(), true);
	}	
	
	public String getWordQueryResult(String aSearchWebWord, int aEngineMode) {				
		return getWordQueryResultbyEngine(aSearchWebWord, aEngineMode, true);
	}	
	
	/**
	 * Offline-only variant that never checks the network or calls Google or Baidu. Mode 6, any
	 * mode outside 1 to 7, and mode 1 outside the ID 5 / Chinese pair all return an empty string.
	 */
	public String getWordQueryResultbyExactlyEngine(String aSearchWebWord, int aEngineMode) {
		String lGetURLResultString = "";
		String lOfflineResult = null;
		
		if(aSearchWebWord == null || aSearchWebWord.length() == 0)
		    return "";
		
		int lLangID = 0;
		String lLangAbbr = "";
		
		if(aEngineMode == 1) {			
			lLangID = mRecogLangManager.getCurKernelLangID();
			lLangAbbr = mTranslateLangManager.getCurSelectLangAbbreviation();
			
			//Offline			
			if(lLangID == 5 && 
					(lLangAbbr.equalsIgnoreCase("zh-TW") || lLangAbbr.equalsIgnoreCase("zh-CN"))) {
				lOfflineResult = OfflineData.getOfflinePhrase(aSearchWebWord, mRecogLangManager.getCurKernelLangID(), mTranslateLangManager.getCurSelectLangAbbreviation());				
			}		    
			lGetURLResultString = lOfflineResult;
		} 
		else if(aEngineMode == 5 || aEngineMode == 7) {
			if(aEngineMode == 5)
				lOfflineResult = mStarDictEngine != null ? mStarDictEngine.doTranslate(aSearchWebWord, false) : null;
			else
				lOfflineResult = mLingoesDictEngine != null ? mLingoesDictEngine.doTranslate(aSearchWebWord, false) : null;
			
			// without a dictionary result the search word itself is returned
			if(lOfflineResult != null && lOfflineResult.length() != 0)
				lGetURLResultString = lOfflineResult;
			else
				lGetURLResultString = aSearchWebWord;
		} 
		else {
			if(aEngineMode == 2 && mCollinsEngine != null)
				lOfflineResult = mCollinsEngine.doTranslate(aSearchWebWord);
			else if(aEngineMode == 3 && mYiXingEngine != null)
				lOfflineResult = mYiXingEngine.doTranslate(aSearchWebWord);
			else if(aEngineMode == 4 && mDrEyeEngine != null)
				lOfflineResult = mDrEyeEngine.doTranslate(aSearchWebWord);
			lGetURLResultString = lOfflineResult;
		}
		
		if(lGetURLResultString != null && lGetURLResultString.length() > 0)
			return lGetURLResultString;
		else
			return "";
	}
	
	/**
	 * Relies on the six-argument constructor, because it reads the mode through the preference
	 * manager field set there.
	 */
	public String getWordQueryResultExactlyEngine(String aSearchWebWord) {
		return getWordQueryResultbyExactlyEngine(aSearchWebWord, mPreferenceInfoManager.getEngineMode());		
	}
	
	/**
	 * Runs the Google translation on a fresh single-thread executor and returns its text. An
	 * interruption or a failure inside the call leaves the initial empty string. A timeout or any
	 * other exception returns null, so callers must accept both.
	 */
	public String getGooglePhrase(final String aSearchWebWord, int aTimeout, final Utility.ShouldRequery aShouldRequery) {		
		String lGetPhrase = "";
		
    	ExecutorService executor = Executors.newSingleThreadExecutor();
    	FutureTask<String> future = new FutureTask<String>(
    	    new Callable<String>() {
    	        public String call() {
    	            return mGoogleTranslate.getTranslateResult(aSearchWebWord, aShouldRequery);
    	        }
    	    });
    	try {
    		executor.execute(future);
    	    // The get waits at most aTimeout for the translation; aTimeout also limits the later
    	    // wait for the executor to stop.
    	    lGetPhrase = future.get(aTimeout, TimeUnit.MILLISECONDS);
    	    
    	} catch (InterruptedException e) {			
    		// cancel(true) interrupts the worker thread if the translation is still running.
    		future.cancel(true);
    	} catch (ExecutionException e) {
    		future.cancel(true);
    	} catch(Exception e){
    		lGetPhrase = null;
    		future.cancel(true);
    	} finally {
    		// shutdown stops the executor from taking new tasks. awaitTermination then blocks up
    		// to another aTimeout, so a slow call can hold the caller for about twice aTimeout,
    		// for example up to 10 s with ONLINE_TIME_OUT.
    		executor.shutdown();
            try {
                executor.awaitTermination(aTimeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ex) {
            	ex.printStackTrace();
            }
    	}
		
		return lGetPhrase;
	}
	
	/**
	 * Unlike getGooglePhrase, exceptions other than interruption, a failed call or a timeout are
	 * not caught here and reach the caller.
	 */
	public String getBaiduPhrase(final String aSearchWebWord, int aTimeout, final Utility.ShouldRequery aShouldRequery) {		
		String lGetPhrase = "";
		
    	ExecutorService executor = Executors.newSingleThreadExecutor();
    	FutureTask<String> future = new FutureTask<String>(
    	    new Callable<String>() {
    	        public String call() {
    	            return mBaiduTranslate.getTranslateResult(aSearchWebWord, aShouldRequery);
    	        }
    	    });
    	try {
    		executor.execute(future);
    	    // A timeout here, like an interruption or a failure in the call, leaves the initial
    	    // empty string, whereas getGooglePhrase returns null on a timeout.
    	    lGetPhrase = future.get(aTimeout, TimeUnit.MILLISECONDS);
    	    
    	} catch (InterruptedException e) {			
    		future.cancel(true);
    	} catch (ExecutionException e) {
    		e.printStackTrace();
    		future.cancel(true);
    	} catch (TimeoutException e) {
    		future.cancel(true);
    	} finally {
    		// Uses the same shutdown sequence as getGooglePhrase, so the extra wait for the worker
    		// to end is again bounded by aTimeout.
    		executor.shutdown();
            try {
                executor.awaitTermination(aTimeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ex) {
            	ex.printStackTrace();
            }
    	}
		
		return lGetPhrase;
	}
}
