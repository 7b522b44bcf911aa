/*
 * Answers word lookups by picking among local dictionary engines, Google, Baidu and an offline
 * phrase table according to an engine mode. Network calls run on a worker thread under a timeout.
 * The get*QueryResultbyEngine methods first find a short translation; the dict variant then passes
 * it to the five-argument getDictQueryResult, which gathers HtmlDict entries from the create*
 * helpers in a mode-specific order and has CombineHtml merge them into one page. Callers must set
 * the language managers through setLang before lookups in modes other than 5, and may swap engines
 * or timeouts at any time through the setters.
 */
package com.zenvetia.main;

import android.content.Context;

import com.zenvetia.dict.StarDict;
import com.zenvetia.engine.CollinsEngine;
import com.zenvetia.engine.DrEyeEngine;
import com.zenvetia.engine.NornenorEngine;
import com.zenvetia.model.OfflineData;
import com.zenvetia.ocr.RecogLangManager;
import com.zenvetia.ocr.TranslateLangManager;
import com.zenvetia.record.CombineHtml;
import com.zenvetia.record.HtmlDict;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.websearch.BaiduTranslate;
import com.zenvetia.websearch.GoogleTranslate;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// Engine modes: 0 online dictionary, 1 Google, 2 Collins, 3 Nornenor, 4 DrEye, 5 StarDict, 6 Baidu
public class DictQueryRule {

	private static final String TAG = "DictQueryRule";
	private static final boolean DEBUG = false;

	/**
	 * Timeout in milliseconds for the Google and Baidu calls in modes other than 1; it is public
	 * and setTimeOut also replaces it.
	 */
	public int ONLINE_TIME_OUT = 5000;

	/**
	 * Timeout in milliseconds for the Google call in mode 1, which runs after the offline phrase
	 * table has been tried.
	 */
	private int OFFLINE_TIME_OUT = 1000;

	protected RecogLangManager mRecogLangManager = null;
	protected TranslateLangManager mTranslateLangManager = null;
	protected CollinsEngine mCollinsEngine;
	/**
	 * Holds the NornenorEngine given to the constructor or setEngine; it serves mode 3 and adds
	 * Nornenor dictionary HTML in modes 1 to 5.
	 */
	private NornenorEngine mYiXingEngine;
	private GoogleTranslate mGoogleTranslate;
	private BaiduTranslate mBaiduTranslate;
	protected DrEyeEngine mDrEyeEngine;
	protected StarDict mStarDictEngine;
	private CombineHtml mCombineHtml;
	private Context mContext;

	public DictQueryRule(Context aContext, GoogleTranslate aGoogleTranslate, BaiduTranslate aBaiduTranslate,
	                     CollinsEngine aCollinsEngine, NornenorEngine aNornenorEngine, DrEyeEngine aDrEyeEngine,
	                     StarDict aStarDictEngine) {
		this.mContext = aContext;
		this.mCollinsEngine = aCollinsEngine;
		this.mYiXingEngine = aNornenorEngine;
		this.mGoogleTranslate = aGoogleTranslate;
		this.mBaiduTranslate = aBaiduTranslate;
		this.mDrEyeEngine = aDrEyeEngine;
		this.mStarDictEngine = aStarDictEngine;
		// One CombineHtml per instance, shared by every HTML merge below.
		mCombineHtml = new CombineHtml(aContext);
	}

	/**
	 * Neither manager is null-checked in the lookups, so this must run before any mode 1 query and
	 * before any other non-StarDict query whose engine gives no text.
	 */
	public void setLang(RecogLangManager aRecogLangManager, TranslateLangManager aTranslateLangManager) {
		this.mRecogLangManager = aRecogLangManager;
		this.mTranslateLangManager = aTranslateLangManager;
	}

	/**
	 * Replaces the four local engines but keeps the Google and Baidu clients; passing null for one
	 * makes its mode skip straight to the online and offline fallbacks.
	 */
	public void setEngine(CollinsEngine aCollinsEngine, NornenorEngine aNornenorEngine, DrEyeEngine aDrEyeEngine,
	                      StarDict aStarDictEngine) {
		this.mCollinsEngine = aCollinsEngine;
		this.mYiXingEngine = aNornenorEngine;
		this.mDrEyeEngine = aDrEyeEngine;
		this.mStarDictEngine = aStarDictEngine;
	}

	/**
	 * Both values are milliseconds, passed as-is to FutureTask.get and awaitTermination.
	 */
	public void setTimeOut(int aOnline_timeout, int aOffline_timeout) {
		this.ONLINE_TIME_OUT = aOnline_timeout;
		this.OFFLINE_TIME_OUT = aOffline_timeout;
	}

	/**
	 * Returns a short translation, or "" when the word is null or empty or every source came back
	 * empty. getGooglePhrase and getBaiduPhrase return null on timeout and "" on other failures,
	 * so each check below tests both.
	 */
	public String getWordQueryResultbyEngine(final String aSearchWebWord, final int aEngineMode) {

		String result = "";

		if (aSearchWebWord != null && aSearchWebWord.length() != 0) {

			// Read once per call and reused by every branch below.
			boolean isInternet = Utility.hasInternetConnection(mContext);

			String temp = null;

			if (aEngineMode == 1) {
				int getSrcLang = this.mRecogLangManager.getCurKernelLangID();
				String getTranLang = this.mTranslateLangManager.getCurSelectLang();
				// Only source language ID 5 with a Chinese target is looked up offline; any other
				// pair leaves temp null and goes straight to Google.
				if (getSrcLang == 5 && (getTranLang.equalsIgnoreCase("zh-TW") || getTranLang.equalsIgnoreCase("zh-CN"))) {
					temp = OfflineData.getOfflinePhrase(aSearchWebWord, this.mRecogLangManager.getCurKernelLangID(), this.mTranslateLangManager.getCurSelectLang());
				}
				// An offline result equal to the input counts as a miss: a word that comes back
				// unchanged is sent to Google with OFFLINE_TIME_OUT, 1000 ms by default.
				if (isInternet && (temp == null || temp.equals(aSearchWebWord))) {
					temp = getGooglePhrase(aSearchWebWord, this.OFFLINE_TIME_OUT);
				}
			} else if (aEngineMode != 5) {
				// Modes 0 and 6, any unknown value, and a mode whose engine is null all leave temp
				// null here.
				if (aEngineMode == 2 && this.mCollinsEngine != null) {
					temp = this.mCollinsEngine.doTranslate(aSearchWebWord);
				} else if (aEngineMode == 3 && this.mYiXingEngine != null) {
					temp = this.mYiXingEngine.doTranslate(aSearchWebWord);
				} else if (aEngineMode == 4 && this.mDrEyeEngine != null) {
					temp = this.mDrEyeEngine.doTranslate(aSearchWebWord);
				}

				// Baidu's result replaces whatever came before; offline, mode 6 falls into the
				// else branch and can only reach the offline phrase.
				if (isInternet && aEngineMode == 6) {
					temp = getBaiduPhrase(aSearchWebWord, this.ONLINE_TIME_OUT);
				} else {
					// Example: mode 2 with Collins returning "" and a connection calls Google with
					// ONLINE_TIME_OUT; a timeout after 5000 ms gives null, which then triggers the
					// offline phrase check.
					if (isInternet && (temp == null || temp.length() == 0)) {
						temp = getGooglePhrase(aSearchWebWord, this.ONLINE_TIME_OUT);
					}
					if (temp == null || temp.length() == 0) {
						int getSrcLang = this.mRecogLangManager.getCurKernelLangID();
						String getTranLang = this.mTranslateLangManager.getCurSelectLang();
						if (getSrcLang == 5 && (getTranLang.equalsIgnoreCase("zh-TW") || getTranLang.equalsIgnoreCase("zh-CN"))) {
							temp = OfflineData.getOfflinePhrase(aSearchWebWord, this.mRecogLangManager.getCurKernelLangID(), this.mTranslateLangManager.getCurSelectLang());
						}

					}
				}


			} else {
				// Like the other modes, a null mStarDictEngine falls back to the word itself.
				temp = mStarDictEngine != null ? mStarDictEngine.doTranslate(aSearchWebWord, false) : null;

				// An empty StarDict answer is also replaced by the word, so mode 5 always returns
				// non-empty text and never touches the network.
				if (temp == null || temp.length() == 0) {
					temp = aSearchWebWord;
				}
			}

			if (temp != null && temp.length() > 0) {
				result = temp;
			}
		}

		return result;
	}

	/**
	 * Uses the engine mode stored in Settings for this context.
	 */
	public String getWordQueryResult(final String aSearchWebWord) {
		return getWordQueryResultbyEngine(aSearchWebWord, Settings.getEngineMode(this.mContext));
	}

	/**
	 * Runs the same source selection as getWordQueryResultbyEngine, then wraps the text in the
	 * combined dictionary HTML; a null or empty word returns "" without building any HTML.
	 */
	public String getDictQueryResultbyEngine(final String aSearchWebWord, final int aEngineMode) {

		String result = "";

		if (aSearchWebWord != null && aSearchWebWord.length() != 0) {

			boolean isInternet = Utility.hasInternetConnection(mContext);

			String temp = null;

			if (aEngineMode == 1) {
				int getSrcLang = this.mRecogLangManager.getCurKernelLangID();
				String getTranLang = this.mTranslateLangManager.getCurSelectLang();
				if (getSrcLang == 5 && (getTranLang.equalsIgnoreCase("zh-TW") || getTranLang.equalsIgnoreCase("zh-CN"))) {
					temp = OfflineData.getOfflinePhrase(aSearchWebWord, this.mRecogLangManager.getCurKernelLangID(), this.mTranslateLangManager.getCurSelectLang());
				}
				if (isInternet && (temp == null || temp.equals(aSearchWebWord))) {
					temp = getGooglePhrase(aSearchWebWord, this.OFFLINE_TIME_OUT);
				}
			} else if (aEngineMode != 5) {
				if (aEngineMode == 2 && this.mCollinsEngine != null) {
					temp = this.mCollinsEngine.doTranslate(aSearchWebWord);
				} else if (aEngineMode == 3 && this.mYiXingEngine != null) {
					temp = this.mYiXingEngine.doTranslate(aSearchWebWord);
				} else if (aEngineMode == 4 && this.mDrEyeEngine != null) {
					temp = this.mDrEyeEngine.doTranslate(aSearchWebWord);
				}

				if (isInternet && aEngineMode == 6) {
					temp = getBaiduPhrase(aSearchWebWord, this.ONLINE_TIME_OUT);
				} else {
					if (isInternet && (temp == null || temp.length() == 0)) {
						temp = getGooglePhrase(aSearchWebWord, this.ONLINE_TIME_OUT);
					}
					if (temp == null || temp.length() == 0) {
						int getSrcLang = this.mRecogLangManager.getCurKernelLangID();
						String getTranLang = this.mTranslateLangManager.getCurSelectLang();
						if (getSrcLang == 5 && (getTranLang.equalsIgnoreCase("zh-TW") || getTranLang.equalsIgnoreCase("zh-CN"))) {
							temp = OfflineData.getOfflinePhrase(aSearchWebWord, this.mRecogLangManager.getCurKernelLangID(), this.mTranslateLangManager.getCurSelectLang());
						}
					}
				}


			} else {
				temp = mStarDictEngine != null ? mStarDictEngine.doTranslate(aSearchWebWord, false) : null;

				if (temp == null || temp.length() == 0) {
					temp = aSearchWebWord;
				}
			}

			if (temp != null && temp.length() > 0) {
				result = temp;
			}
			// One-element arrays act as out-parameters; the engine slot starts at -1, and whatever
			// is written into both arrays is dropped here.
			int[] recongResultEngine = new int[1];
			recongResultEngine[0] = -1;
			String[] emailResultStrings = new String[1];
			emailResultStrings[0] = new String("");
			result = getDictQueryResult(aSearchWebWord, result, recongResultEngine, emailResultStrings, aEngineMode);
		}

		return result;
	}

	public String getDictQueryResult(String aSearchWebWord) {
		return getDictQueryResultbyEngine(aSearchWebWord, Settings.getEngineMode(this.mContext));

	}

	/**
	 * Builds the mode's list of dictionary HTML, falls back to the online dictionary when no entry
	 * has content, and merges the list with aSearchResult. aRecogResultEngine[0] is set to 0 only
	 * when the page is online content; otherwise it keeps the value passed in.
	 */
	public String getDictQueryResult(String aQuery, String aSearchResult, int[] aRecogResultEngine, String[] aEmailResult,
	                                 int aEngineMode) {
		ArrayList<HtmlDict> contentDict = new ArrayList<HtmlDict>();
		// Web language: 3 default, 2 Yahoo traditional Chinese, 1 Yahoo Japanese
		int WebLang = 3;

		// Modes 1 and 2 share one order, Collins then Nornenor; mode 3 swaps them so its own
		// engine's entry comes first.
		if (aEngineMode == 2) {
			createCollinsDict(contentDict, aQuery);
			createNornenorDict(contentDict, aQuery);
			createOnlineDataIfNeed(contentDict, aQuery);
		} else if (aEngineMode == 3) {
			createNornenorDict(contentDict, aQuery);
			createCollinsDict(contentDict, aQuery);
			createOnlineDataIfNeed(contentDict, aQuery);
		} else if (aEngineMode == 1) {
			createCollinsDict(contentDict, aQuery);
			createNornenorDict(contentDict, aQuery);
			createOnlineDataIfNeed(contentDict, aQuery);
		} else if (aEngineMode == 4) {
			createDreyeDict(contentDict, aQuery);
			createNornenorDict(contentDict, aQuery);
			createOnlineDataIfNeed(contentDict, aQuery);
		} else if (aEngineMode == 5) {
			createStarDict(contentDict, aQuery);
			createNornenorDict(contentDict, aQuery);
			createOnlineDataIfNeed(contentDict, aQuery);
		} else if (aEngineMode == 6) {
			createBaiduDict(contentDict, aQuery);
			createOnlineDataIfNeed(contentDict, aQuery);
		} else if (aEngineMode == 0 || contentDict.size() == 0) {
			createOnlineDataIfNeed(contentDict, aQuery);
		}

		if (contentDict.size() > 0) {
			// An engine-0 entry exists only when createOnlineDataIfNeed replaced the whole list,
			// so the last entry tells whether the page is online content.
			int engine = contentDict.get(contentDict.size() - 1).mEngineMode;
			if (engine == 0) {
				aRecogResultEngine[0] = 0;

				// Yahoo traditional Chinese wins when both flags are set, because it is tested
				// first.
				if (this.mGoogleTranslate.usingYahooCHT()) {
					WebLang = 2;
				} else if (this.mGoogleTranslate.usingYahooJP()) {
					WebLang = 1;
				}
			}
		}

		return mCombineHtml.combineHtmls(aQuery, aSearchResult, contentDict, WebLang, aEmailResult);
	}

	// Falls back to the online dictionary when no local dictionary produced any content
	private boolean createOnlineDataIfNeed(ArrayList<HtmlDict> aContentDict, String aQuery) {
		// The create* helpers add only non-empty entries, so any entry normally means content
		// exists; the loop still checks each one.
		boolean dataExist = false;
		for (int i = 0; i < aContentDict.size(); i++) {
			String result = aContentDict.get(i).mHtml;
			if (result != null && result.length() > 0) {
				dataExist = true;
			}
		}


		if (!dataExist) {
			// Clearing first leaves the list holding only the online entry, or nothing when the
			// fetch is empty or the device is offline; the boolean reports which.
			aContentDict.clear();
			HtmlDict dict = createOnlineDict(aQuery);
			if (dict != null && dict.mHtml != null && dict.mHtml.length() > 0) {
				aContentDict.clear();
				aContentDict.add(dict);
				return true;
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns null offline. The fetched dictionary is put into contentDict when it has content.
	 */
	public String getOnlineDict(String aQuery, String aSearchResult) {
		HtmlDict html = createOnlineDict(aQuery);
		// An empty online answer is not null, so it still produces a page, merged from an empty
		// list.
		if (html == null) {
			return null;
		}

		ArrayList<HtmlDict> contentDict = new ArrayList<HtmlDict>();
		if (html.mHtml != null && html.mHtml.length() > 0) {
			contentDict.add(html);
		}
		int WebLang = 3;
		if (this.mGoogleTranslate.usingYahooCHT()) {
			WebLang = 2;
		} else if (this.mGoogleTranslate.usingYahooJP()) {
			WebLang = 1;
		}
		String[] emailResult = new String[1];
		emailResult[0] = new String("");
		return mCombineHtml.combineHtmls(aQuery, aSearchResult, contentDict, WebLang, emailResult);
	}

	/**
	 * Returns null offline; otherwise it returns an engine-0 entry even when the Google dictionary
	 * text is empty, so callers must check mHtml.
	 */
	private HtmlDict createOnlineDict(String aQuery) {
		if (!Utility.hasInternetConnection(this.mContext)) {
			return null;
		}
		HtmlDict dict = new HtmlDict();

		dict.mEngineMode = 0;
		dict.mHtml = this.mGoogleTranslate.getDicResult(aQuery);
		return dict;
	}

	/**
	 * Returns null when the engine is absent; otherwise returns the entry, which joins the list
	 * only when it has HTML. The callers in this class ignore the return value.
	 */
	private HtmlDict createNornenorDict(ArrayList<HtmlDict> aHtmlDictList, String aQuery) {
		if (this.mYiXingEngine == null) {
			return null;
		}
		HtmlDict dict = new HtmlDict();
		dict.mEngineMode = 3;
		dict.mHtml = this.mYiXingEngine.getDictHtml(aQuery);

		if (dict.mHtml != null && dict.mHtml.length() > 0) {
			aHtmlDictList.add(dict);
		}


		return dict;
	}

	/**
	 * Same pattern as createNornenorDict, with engine mode 2.
	 */
	private HtmlDict createCollinsDict(ArrayList<HtmlDict> aHtmlDictList, String aQuery) {
		if (this.mCollinsEngine == null) {
			return null;
		}
		HtmlDict dict = new HtmlDict();
		dict.mEngineMode = 2;
		dict.mHtml = this.mCollinsEngine.getDictHtml(aQuery);
		if (dict.mHtml != null && dict.mHtml.length() > 0) {
			aHtmlDictList.add(dict);
		}


		return dict;
	}

	/**
	 * Same pattern, with engine mode 4.
	 */
	private HtmlDict createDreyeDict(ArrayList<HtmlDict> aHtmlDictList, String aQuery) {
		if (this.mDrEyeEngine == null) {
			return null;
		}
		HtmlDict dict = new HtmlDict();
		dict.mEngineMode = 4;
		dict.mHtml = this.mDrEyeEngine.getDictHtml(aQuery);
		if (dict.mHtml != null && dict.mHtml.length() > 0) {
			aHtmlDictList.add(dict);
		}
		return dict;
	}

	/**
	 * StarDict's doTranslate output serves as the HTML, with engine mode 5.
	 */
	private HtmlDict createStarDict(ArrayList<HtmlDict> aHtmlDictList, String aQuery) {
		if (this.mStarDictEngine == null) {
			return null;
		}
		HtmlDict dict = new HtmlDict();
		dict.mEngineMode = 5;
		dict.mHtml = this.mStarDictEngine.doTranslate(aQuery, false);
		if (dict.mHtml != null && dict.mHtml
				.length() > 0) {
			aHtmlDictList.add(dict);
		}
		return dict;
	}

	/**
	 * Gated on connectivity rather than on the client being set; the entry is tagged engine mode
	 * 6.
	 */
	private HtmlDict createBaiduDict(ArrayList<HtmlDict> aHtmlDictList, String aQuery) {
		if (!Utility.hasInternetConnection(this.mContext)) {
			return null;
		}
		HtmlDict dict = new HtmlDict();

		dict.mEngineMode = 6;
		dict.mHtml = this.mBaiduTranslate.getDicResult(aQuery);
		if (dict.mHtml != null && dict.mHtml.length() > 0) {
			aHtmlDictList.add(dict);
		}
		return dict;
	}

	// Runs the Google translation on a worker thread; returns null when it times out
	public String getGooglePhrase(final String aSearchWebWord, final int aMilliSecond) {
		// Stays "" when the wait is interrupted or the translation throws, so only a timeout
		// yields null.
		String result = "";
		// A fresh executor for each call, shut down in finally.
		ExecutorService executor = Executors.newSingleThreadExecutor();

		final FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>() {
			public String call() {

				return mGoogleTranslate.getTranslateResult(aSearchWebWord);
			}
		});
		try {
			executor.execute(futureTask);
			result = futureTask.get(aMilliSecond, TimeUnit.MILLISECONDS);
		} catch (InterruptedException ie) {
			futureTask.cancel(true);
		} catch (ExecutionException ee) {
			futureTask.cancel(true);
		} catch (TimeoutException te) {
			// cancel(true) interrupts the worker thread so that the shutdown below can finish
			// sooner.
			result = null;
			futureTask.cancel(true);
		} finally {
			executor.shutdown();
			try {
				// Waits up to aMilliSecond a second time, so a timed-out call can block the caller
				// for about twice the timeout: 5000 ms can become up to 10000 ms.
				executor.awaitTermination(aMilliSecond, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return result;

	}

	// Runs the Baidu translation on a worker thread; returns null when it times out
	public String getBaiduPhrase(final String aSearchWebWord, final int aMilliSecond) {
		// Same timing and result rules as getGooglePhrase, except that an execution failure is
		// also printed.
		String result = "";
		ExecutorService executor = Executors.newSingleThreadExecutor();

		final FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>() {
			public String call() {
				String StrTrans;

				StrTrans = mBaiduTranslate.getTranslateResult(aSearchWebWord);


				return StrTrans;
			}
		});
		try {
			executor.execute(futureTask);
			result = futureTask.get(aMilliSecond, TimeUnit.MILLISECONDS);
		} catch (InterruptedException ie) {
			futureTask.cancel(true);
		} catch (ExecutionException ee) {
			ee.printStackTrace();
			futureTask.cancel(true);
		} catch (TimeoutException te) {
			result = null;
			futureTask.cancel(true);
		} finally {
			executor.shutdown();
			try {
				executor.awaitTermination(aMilliSecond, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return result;

	}

}
