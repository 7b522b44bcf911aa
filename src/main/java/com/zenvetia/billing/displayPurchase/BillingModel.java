/*
 * Decides whether the app runs as free, fully licensed, or with purchased dictionaries, using
 * Google Play billing inventory, a native payment-file check, or an activation code verified by a
 * server. hasPurchased is the entry point. It stores the caller's Handler and three message ids,
 * then routes on network state, stored activation mode and app version to exeLVLThread,
 * CheckPlayLicenseFile or doActiveCodeChecker. Each path ends by sending one of those ids to the
 * caller's Handler. State is shared through static fields (the instance, the captured Activity,
 * mLicenseVersion), the mIsRunning guard, Settings, and two SharedPreferences stores.
 * checkDrEyePurchased runs alongside and deletes local dictionary data whose purchase is not in
 * the inventory.
 */
package com.zenvetia.billing.displayPurchase;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.zenvetia.billing.util.IabHelper;
import com.zenvetia.billing.util.IabResult;
import com.zenvetia.billing.util.Inventory;
import com.zenvetia.billing.util.Purchase;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.CollinsDBHelper;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DrEyeDBHelper;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.NornenorEngine;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.jni.PPLicenseChecker;
import com.zenvetia.lite.JNISDK_LITE;
import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

import java.io.File;
import java.util.ArrayList;

public class BillingModel
{
    /**
     * Only FREE and FULL are ever assigned in this class; PURCHASED_DICT is never set here.
     */
    public enum LicenseEnum {
        FREE, FULL, PURCHASED_DICT
    }

	public static final String ACCOUNT = "EMail";
	public static final String ACTIVE_CODE = "ActiveCode";
	/**
	 * Static, so every holder of the singleton sees the same value. getInstance resets it only
	 * when it first creates the instance; the success and reset paths below switch it between FULL
	 * and FREE.
	 */
	public static LicenseEnum mLicenseVersion = LicenseEnum.FREE;
	public static final int FREE_VERSION_RECOG_LIST_LIMIT = 300;
	/**
	 * Each header is joined to a suffix from mCollinsLang or mDreyeLang to form the SKU looked up
	 * in the inventory, e.g. "collins_" + "en_jp" gives "collins_en_jp".
	 */
	public String mCollinsIdHeader = "collins_";
	public String mNorneNorProductIdHeader = "nornenor_id_";
	public String mDreyeIdHeader = "dreye_";
	private static final String TAG = "BillingModel";

	public static BillingModel mInstance;
	/**
	 * Captured only on the first getInstance call; later calls passing a different Activity do not
	 * replace it.
	 */
	private static Activity mContext;
	private static DictionaryMain mDictionaryMain;
	private static PreferenceInfoManager mPreferenceInfoManager;
	/**
	 * Recreated on every exeLVLThread call after the previous one is disposed; drEyeDBCheck keeps
	 * its own separate helper.
	 */
	private IabHelper mHelper;

	/**
	 * A purchase of any one of these suffixes counts as owning at least one dictionary; order only
	 * decides which match is logged.
	 */
	protected String[] mCollinsLang =
	{ "en_zh", "en_cn", "en_jp", "en_ko", "en_fr", "en_de", "en_it", "en_no", "en_pl", "en_pt", "en_ru", "en_es",
			"es_cn", "es_jp", "en_ar" };
	protected String[] mDreyeLang =
	{ "en_chs", "en_cht" };
	/**
	 * The translation count lives in its own named preferences file, while the purchased record
	 * uses the Activity's private preferences.
	 */
	private static final String FREE_VERSION_TRANS_COUNT_FILE = "TRANS_COUNT_FILE";
	private static final String TRANS_COUNT = "TRANS_COUNT";
	private static final String PURCHASED_RECORD_KEY = "PURCHASED_RECORD_KEY";
	/**
	 * Counts getInstance calls against releaseInstance calls; it never drops below zero and never
	 * clears the instance.
	 */
	private static int mReferenceCount = 0;
	/**
	 * Message ids supplied by the caller through hasPurchased; they stay 0 until that call.
	 */
	private int mPaidVersionMsg = 0;
	private int mLeastOneDictMsg = 0;
	private int mNoDictMsg = 0;
	/**
	 * Set true once hasPurchased commits to a check; while true, further hasPurchased calls return
	 * without sending any message.
	 */
	private boolean mIsRunning = false;
	private Handler mAppHandler = null;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs the singleton, and the Settings writes and Toasts below run on that thread.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(final Message msg)
		{
			PPLog.releaseLog(TAG, "mHandler.handleMessage");
			if (msg.what == 25) {
				exeLVLThread();
			}  else if (msg.what == 26) {
				if (mAppHandler != null) {
					mAppHandler.sendEmptyMessage(mNoDictMsg);
				}
			} else if (msg.what == R.id.udm_active_code) {
				// arg1 carries the server result from doActiveCodeChecker's thread; 1 and 3 are
				// the same values accepted from VerifyPaymentFile2.
				if ((msg.arg1 == 1 || msg.arg1 == 3)) {
					// Settings is opened and released around every access, a pattern used
					// throughout the class.
					Settings.getInstance(mContext,
							PreferenceManager.getDefaultSharedPreferences(mContext));
					Settings.setActivationMode(mContext, 1);
					Settings.releaseInstance();
					String cDate = Utility.getActivationDateInfo();
					Settings.getInstance(mContext,
							PreferenceManager.getDefaultSharedPreferences(mContext));
					Settings.setActivationDate(mContext, cDate);
					Settings.releaseInstance();
					setTranslationCount(0);

					if (mAppHandler != null) {
						mAppHandler.sendEmptyMessage(mPaidVersionMsg);
					}
				} else {
					Settings.getInstance(mContext,
							PreferenceManager.getDefaultSharedPreferences(mContext));
					Settings.setActivationMode(mContext, 0);
					Settings.releaseInstance();
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.Prot_main_ac_code_warning),
							Toast.LENGTH_SHORT).show();
					if (mAppHandler != null) {
						mAppHandler.sendEmptyMessage(mNoDictMsg);
					}
				}
			}
			PPLog.releaseLog(TAG, "mHandler.handleMessage Leave");
		}
	};
	/**
	 * Non-null while an inventory check is in progress; checkDrEyePurchased refuses to start a
	 * second one.
	 */
	Thread queryAndMaintainDreyePurchase = null;

	/**
	 * The thread only starts billing setup; the real work happens in the asynchronous setup and
	 * inventory listeners.
	 */
	Runnable drEyeDBCheck = new Runnable()
	{
		String base64EncodedPublicKey = null;
		// Shadows the outer mHelper, so this check never disposes the helper used by exeLVLThread.
		IabHelper mHelper = null;

		IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
		{
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory)
			{
				PPLog.releaseLog(TAG, "mGotInventoryListener");

				if (result.isFailure()) {
					PPLog.releaseLog(TAG, "mGotInventoryListener Leave 1");
					return;
				}
				ArrayList<Purchase> allPurchasesList = (ArrayList<Purchase>) inventory.getAllPurchases();
				boolean hasSimpDreyePurchased = false;
				boolean hasTradDreyePurchased = false;
				for (int j = 0; j < allPurchasesList.size(); j++) {
					// The match uses contains, so any SKU that includes the item id as a substring
					// counts as that purchase.
					if (allPurchasesList.get(j).getSku().contains(Const.IAP.ITEM[16].trim())) {
						hasSimpDreyePurchased = true;
					}
					if (allPurchasesList.get(j).getSku().contains(Const.IAP.ITEM[17].trim())) {
						hasTradDreyePurchased = true;
					}
				}
				// For each missing purchase, the engine is first moved off that language pair if
				// it is in use, and only then is the key file removed.
				if (!hasSimpDreyePurchased) {
					changeDrEyeEngineToOnline("en", "zh-CN");
					DrEyeEngine.removeWDictKeyFile(DrEyeDBHelper.DREYE_DB_SIMP_PATH);
				}
				if (!hasTradDreyePurchased) {
					changeDrEyeEngineToOnline("en", "zh-TW");
					DrEyeEngine.removeWDictKeyFile(DrEyeDBHelper.DREYE_DB_TRAD_PATH);
				}

				// The same purchase list then decides which Collins language databases are
				// deleted.
				CheckCollinsDBBillingStatus(allPurchasesList);

				// Clearing the helper and the thread field lets a later run of checkDrEyePurchased
				// start a new check.
				mHelper.dispose();
				mHelper = null;
				queryAndMaintainDreyePurchase.interrupt();
				queryAndMaintainDreyePurchase = null;
				PPLog.releaseLog(TAG, "mGotInventoryListener Leave 2");
			}
		};

		@Override
		public void run()
		{
			PPLog.releaseLog(TAG, "drEyeDBCheck.run");

			// Because the same Runnable object is reused, a helper left over from an unfinished
			// run blocks this one.
			if (mHelper != null || mContext == null) {
				PPLog.releaseLog(TAG, "drEyeDBCheck.run Leave 1, mHelper = " + mHelper + ", mContext = " + mContext);
				return;
			}
			base64EncodedPublicKey = mContext.getString(R.string.billing_publickey);
			mHelper = null;
			mHelper = new IabHelper(mContext, base64EncodedPublicKey);
			mHelper.enableDebugLogging(false);
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
			{
				public void onIabSetupFinished(IabResult result)
				{
					PPLog.releaseLog(TAG, "drEyeDBCheck.run mHelper.startSetup.onFinishedListener");
					if (!result.isSuccess()) {
						PPLog.releaseLog(TAG, "drEyeDBCheck.run mHelper.startSetup.onFinishedListener Leave 1");
						return;
					}
					ArrayList<String> skuList = new ArrayList<String>();
					mHelper.queryInventoryAsync(skuList, mGotInventoryListener);
					PPLog.releaseLog(TAG, "drEyeDBCheck.run mHelper.startSetup.onFinishedListener Leave 2");
				}
			});
			PPLog.releaseLog(TAG, "drEyeDBCheck.run Leave 2");
		}
	};

	/**
	 * Lazy singleton without synchronization, meant to be called from one thread. The license
	 * starts as FREE unless the installed version is a default licensed version.
	 */
	public static BillingModel getInstance(Activity aActivity)
	{
		PPLog.releaseLog(TAG, "getInstance, aActivity = " + aActivity);
		if (mInstance == null) {
			mInstance = new BillingModel();
			mContext = aActivity;
			mLicenseVersion = LicenseEnum.FREE;
			if (mContext != null) {
				if (VersionManage.isDefaultLicensedVersion(VersionManage.getApplicationVersion(mContext))) {
					mLicenseVersion = LicenseEnum.FULL;
				}
			}

		}
		PPLog.releaseLog(TAG, "getInstance Leave, mInstance = " + mInstance);
		mReferenceCount++;
		return mInstance;
	}

	/**
	 * Only lowers the count; the instance, context and license state stay as they are.
	 */
	public static void releaseInstance()
	{
		if (mReferenceCount > 0) {
			mReferenceCount--;
		}
	}

	/**
	 * Maps a lowercased Collins code to the code CollinsEngine expects: "cn" becomes "zh-CN", "zh"
	 * becomes "zh-TW", "jp" becomes "ja", and any other code, such as "en", is returned unchanged.
	 */
	private String ConvertCollinsLangToGoogleLang(String aCollinsLangStr)
	{
		PPLog.releaseLog(TAG, "ConvertCollinsLangToGoogleLang");
		String aGoogleLangStr = aCollinsLangStr;
		if ("cn".equalsIgnoreCase(aCollinsLangStr)) {
			aGoogleLangStr = "zh-CN";
		} else if ("zh".equalsIgnoreCase(aCollinsLangStr)) {
			aGoogleLangStr = "zh-TW";
		} else if ("jp".equalsIgnoreCase(aCollinsLangStr)) {
			aGoogleLangStr = "ja";
		}
		PPLog.releaseLog(TAG, "ConvertCollinsLangToGoogleLang Leave, aGoogleLangStr = " + aGoogleLangStr);
		return aGoogleLangStr;
	}

	/**
	 * Goes through ITEM[1] to ITEM[15] and deletes the installed Collins database for each item
	 * that no purchase SKU contains. The languages are taken from the item id: for an id
	 * "x_en_jp", the first '_' is at 1 and the last at 4, giving source "en" and target "jp",
	 * which maps to "ja".
	 */
	private void CheckCollinsDBBillingStatus(ArrayList<Purchase> allPurchasesList)
	{
		PPLog.releaseLog(TAG, "CheckCollinsDBBillingStatus");
		boolean isNotPaid = false;
		for (int i = 1; i < 16; i++) {
			isNotPaid = true;
			for (int j = 0; j < allPurchasesList.size(); j++) {
				if (allPurchasesList.get(j).getSku().contains(Const.IAP.ITEM[i].trim())) {
					isNotPaid = false;
					break;
				}
			}
			if (isNotPaid) {
				String aPackageName = Const.IAP.ITEM[i].toString();
				int aFirstSeparatorPos = aPackageName.indexOf("_");
				int aSecondSeparatorPos = aPackageName.lastIndexOf("_");
				// The id needs two distinct underscores; ids with fewer are skipped. With more
				// than two, the middle text keeps its inner underscores as part of the source
				// language.
				if (aFirstSeparatorPos >= 0 && aSecondSeparatorPos >= 0 && (aFirstSeparatorPos < aSecondSeparatorPos)) {
					String srcLang = aPackageName.substring((aFirstSeparatorPos + 1), aSecondSeparatorPos).toLowerCase();
					String tarLang = aPackageName
							.substring((aSecondSeparatorPos + 1), aPackageName.length()).toLowerCase();
					srcLang = ConvertCollinsLangToGoogleLang(srcLang);
					tarLang = ConvertCollinsLangToGoogleLang(tarLang);
					if (CollinsEngine.isLangDbExist(mContext, srcLang, tarLang)) {
						CollinsEngine.removeLangDb(mContext, srcLang, tarLang);
					}
				}
			}
		}
		PPLog.releaseLog(TAG, "CheckCollinsDBBillingStatus Leave");
	}

	/**
	 * Only acts when the engine mode is 4 and the current recognition/translation pair matches the
	 * given pair in either direction. For example, "en","zh-CN" matches en→zh-CN and zh-CN→en. In
	 * that case the default engine mode is written to both Settings and PreferenceInfoManager.
	 */
	private void changeDrEyeEngineToOnline(String aSrcLang, String aTarLang)
	{
		PPLog.releaseLog(TAG, "changeDrEyeEngineToOnline");
		Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
		int currentEngine = Settings.getEngineMode(mContext);
		Settings.releaseInstance();
		if (currentEngine != 4) {
			PPLog.releaseLog(TAG, "changeDrEyeEngineToOnline Leave");
			return;
		}
		mPreferenceInfoManager = PreferenceInfoManager.getInstance(mContext);
		LangManager.setPreferenceInfoManager(mPreferenceInfoManager);
		LanguageSetting.setVersion(1);
		RecogLangManager mRecogLang = LangManager.getRecogLangManager(mContext, currentEngine);
		TranslateLangManager mTransLang = LangManager.getTranslateLangManager(mContext, currentEngine);
		String currentSrcLang = mRecogLang.getCurSelectLangAbbreviation();
		String currentTarLang = mTransLang.getCurSelectLangAbbreviation();
		if (!((currentSrcLang.equalsIgnoreCase(aSrcLang) && currentTarLang.equalsIgnoreCase(aTarLang)) || (currentSrcLang
				.equalsIgnoreCase(aTarLang) && currentTarLang.equalsIgnoreCase(aSrcLang)))) {
			PPLog.releaseLog(TAG, "changeDrEyeEngineToOnline Leave");
			return;
		}
		Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
		Settings.setEngineMode(mContext, Utility.getDefaultEngineMode(mContext));
		Settings.releaseInstance();
		if (mPreferenceInfoManager == null) {
			mPreferenceInfoManager = PreferenceInfoManager.getInstance(mContext);
		}
		mPreferenceInfoManager.setEngineMode(Utility.getDefaultEngineMode(mContext));
		PPLog.releaseLog(TAG, "changeDrEyeEngineToOnline Leave");
	}

	/**
	 * Allows only one check in flight; a call during a running check, or before a context exists,
	 * does nothing.
	 */
	public void checkDrEyePurchased()
	{
		PPLog.releaseLog(TAG, "checkDrEyePurchased");
		if (mContext == null || queryAndMaintainDreyePurchase != null) {
			PPLog.releaseLog(TAG, "checkDrEyePurchased Leave 1, mContext = " + mContext
					+ ", queryAndMaintainDreyePurchase = " + queryAndMaintainDreyePurchase);
			return;
		}
		queryAndMaintainDreyePurchase = new Thread(drEyeDBCheck);
		queryAndMaintainDreyePurchase.start();
		PPLog.releaseLog(TAG, "checkDrEyePurchased Leave 2");
	}

	/**
	 * Records where and what to report, then picks a path. Every branch that returns early sends
	 * exactly one message, except the mIsRunning guard, which sends none.
	 */
	public void hasPurchased(Handler aHandler, int aLeastOneDictMsg, int aPaidVersionMsg, int aNoDictMsg)
	{
		PPLog.releaseLog(TAG, "hasPurchased");
		mAppHandler = aHandler;
		mLeastOneDictMsg = aLeastOneDictMsg;
		mPaidVersionMsg = aPaidVersionMsg;
		mNoDictMsg = aNoDictMsg;
		int version = VersionManage.getApplicationVersion(mContext);
		Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
		int activationMode = Settings.getActivationMode(mContext);
		Settings.releaseInstance();
		boolean isNetworkValid = Utility.hasInternetConnection(mContext);
		// When offline and not in activation mode 1, only local evidence is used: an installed
		// Collins or NorneNor database, or the saved purchased record, counts as paid. mIsRunning
		// is not touched on this path.
		if (!(isNetworkValid || (activationMode == 1))) {
			if (CollinsDBHelper.isCollinsDBExist(mContext) || NornenorEngine.isNorneNorDBExist(mContext)
					|| getPurchasedRecord()) {
				if (mAppHandler != null) {
					mAppHandler.sendEmptyMessage(mPaidVersionMsg);
				}
			} else {
				if (mAppHandler != null) {
					mAppHandler.sendEmptyMessage(mNoDictMsg);
				}
			}
			PPLog.releaseLog(TAG, "hasPurchased Leave 2");
			return;
		}
		// With no Google account, non-redirect versions stop here with a warning, since a Play
		// billing check would follow.
		if ((Utility.isEmptyAccount(mContext)) && (!VersionManage.autoRedirectToActivationCodeVersion(version, mContext))) {
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.Net_main_no_google_account_warning), Toast.LENGTH_SHORT)
					.show();
			if (mAppHandler != null) {
				mAppHandler.sendEmptyMessage(mNoDictMsg);
			}
			PPLog.releaseLog(TAG, "hasPurchased Leave 3");
			return;
		}
		if (mIsRunning) {
			PPLog.releaseLog(TAG, "hasPurchased Leave 4");
			return;
		}
		mIsRunning = true;
		// Dictionary cleanup only runs for online, non-redirect versions, the same condition that
		// sends the main check to Play billing.
		if (isNetworkValid && !VersionManage.autoRedirectToActivationCodeVersion(version, mContext)) {
			checkDrEyePurchased();
		}
		// Routing: if the mode is not 1 and the version is non-redirect, the network must be up
		// here (the offline case already returned), so the check goes to Play inventory. A
		// redirect version with mode 4 goes to the local payment file whatever the network state.
		// Mode 1, or a redirect version with any mode other than 4, uses the activation code. A
		// redirect version never reaches exeLVLThread.
		if ((activationMode != 1)
				&& (!(VersionManage.autoRedirectToActivationCodeVersion(version, mContext)) || (activationMode == 4))) {
			if (isNetworkValid && !VersionManage.autoRedirectToActivationCodeVersion(version, mContext)) {
				exeLVLThread();
			} else if (VersionManage.autoRedirectToActivationCodeVersion(version, mContext)
					&& (activationMode == 4)) {
				CheckPlayLicenseFile();
			}
		} else {
			doActiveCodeChecker();
		}
		PPLog.releaseLog(TAG, "hasPurchased Leave 5");
	}

	/**
	 * Checks the payment file in the app data directory against the first Google account name,
	 * upper-cased, or an empty name if there is no account. Result 0 grants FULL. Result -308,
	 * labelled file error, grants FULL only when the purchased record is already saved. Anything
	 * else resets the license.
	 */
	private void CheckPlayLicenseFile()
	{
		PPLog.releaseLog(TAG, "CheckPlayLicenseFile");
		String aIntDataPath = mContext.getApplicationInfo().dataDir + File.separator;

		String accountATmp = "";

		// Only the first account of this type is used; with several accounts the order returned by
		// AccountManager decides which one is checked.
		Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");
		if (accounts != null && accounts.length > 0) {
			Account account = accounts[0];
			accountATmp = account.name.toUpperCase();
		}

		int errMsg = JNISDK_LITE.VerifyPaymentFile(aIntDataPath.getBytes(), accountATmp.getBytes(), 8);
		String message = "unknown";
		// The switch only builds log text; decisions below use errMsg directly.
		switch (errMsg)
		{
		case 0:
			message = " no error ";
			break;

		case -203:
			message = " verify error ";
			break;

		case -303:
			message = " memory allocate error ";
			break;

		case -308:
			message = " file error ";
			break;

		case -309:
			message = " account error ";
			break;
		}

		message = "CheckPlayLicenseFile, errMsg = " + message;
		PPLog.releaseLog(TAG, message);

		if (errMsg == 0) {
			mLicenseVersion = LicenseEnum.FULL;
			Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
			Settings.setCurrentDate(mContext, Utility.getActivationDateInfo());
			Settings.releaseInstance();
			setTranslationCount(0);

			if (mAppHandler != null) {
				mAppHandler.sendEmptyMessage(mPaidVersionMsg);
			}
			savePurchasedRecord();
			PPLog.releaseLog(TAG, "CheckPlayLicenseFile Leave 1");
			return;
		} else if ((errMsg == -308) && getPurchasedRecord()) {
			mLicenseVersion = LicenseEnum.FULL;

			Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
			Settings.setCurrentDate(mContext, Utility.getActivationDateInfo());
			Settings.releaseInstance();
			setTranslationCount(0);

			// On this fallback the message depends on whether a Collins or DrEye database is
			// installed: if one is, mLeastOneDictMsg is sent, otherwise mPaidVersionMsg.
			if (CollinsEngine.isCollinsDBExists(mContext) || DrEyeEngine.isDreyeDBExist(mContext)) {
				if (mAppHandler != null) {
					mAppHandler.sendEmptyMessage(mLeastOneDictMsg);
				}
			} else {
				if (mAppHandler != null) {
					mAppHandler.sendEmptyMessage(mPaidVersionMsg);
				}
			}
			PPLog.releaseLog(TAG, "CheckPlayLicenseFile Leave 2");
			return;
		}

		// The failure path removes the payment file, clears every activation setting and returns
		// to FREE. It sends 101 and mNoDictMsg before the record is cleared and mNoDictMsg again
		// after.
		mIsRunning = false;

		// delete lite2.dat
		File accountfile = new File(aIntDataPath + "lite2.dat");
		Utility.safeDelete(accountfile);

		Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
		Settings.setActivationAccount(mContext, "");
		Settings.setActivationCode(mContext, "");
		Settings.setActivationMode(mContext, 0);
		Settings.setCurrentDate(mContext, "");
		Settings.releaseInstance();
		mLicenseVersion = LicenseEnum.FREE;

		if (mAppHandler != null) {
			mAppHandler.sendEmptyMessage(101);
		}
		if (mAppHandler != null) {
			mAppHandler.sendEmptyMessage(mNoDictMsg);
		}
		clearPurchasedRecord();
		if (mAppHandler != null) {
			mAppHandler.sendEmptyMessage(mNoDictMsg);
		}
		PPLog.releaseLog(TAG, "CheckPlayLicenseFile Leave 3");
	}

	/**
	 * Disposes any previous helper before creating a new one, so only one helper is active at a
	 * time. Results arrive asynchronously: setup first, then an inventory query whose listener
	 * decides the outcome. It also runs when mHandler receives what 25.
	 */
	private void exeLVLThread()
	{
		PPLog.releaseLog(TAG, "exeLVLThread");
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;
		String base64EncodedPublicKey = mContext.getString(R.string.billing_publickey);
		mHelper = new IabHelper(mContext, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			public void onIabSetupFinished(IabResult result)
			{
				PPLog.releaseLog(TAG, "mHelper.startSetup.onFinishedListener");
				if (!result.isSuccess()) {
					PPLog.releaseLog(TAG, "mHelper.startSetup.onFinishedListener Leave 1");
					return;
				}
				ArrayList<String> skuList = new ArrayList<String>();
				mHelper.queryInventoryAsync(skuList, new IabHelper.QueryInventoryFinishedListener()
				{
					public void onQueryInventoryFinished(IabResult result, Inventory inventory)
					{
						PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.onFinishedListener");
						// A null inventory means the query gave nothing usable; this is reported
						// as no dictionary and stored settings are left alone.
						if (inventory == null) {
							mIsRunning = false;
							if (mAppHandler != null) {
								mAppHandler.sendEmptyMessage(mNoDictMsg);
							}
							PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.onFinishedListener Leave 1");
							return;
						} else {
							mIsRunning = false;
							ArrayList<String> list = (ArrayList<String>) inventory.getAllOwnedSkus();
							ArrayList<Purchase> allPurchasesList = (ArrayList<Purchase>) inventory.getAllPurchases();
							String aIntDataPath = mContext.getApplicationInfo().dataDir + File.separator;
							String accountATmp = "";
							Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");
							if (accounts != null && accounts.length > 0) {
								Account account = accounts[0];
								accountATmp = account.name.toUpperCase();
							}

							// The first match wins. A Collins purchase is tested before DrEye, and
							// both send mLeastOneDictMsg and save the record without changing
							// mLicenseVersion.
							if (hasPurchased(mCollinsLang, inventory, mCollinsIdHeader)) {
								if (mAppHandler != null) {
									mAppHandler.sendEmptyMessage(mLeastOneDictMsg);
								}
								savePurchasedRecord();
							} else if (hasPurchased(mDreyeLang, inventory, mDreyeIdHeader)) {
								if (mAppHandler != null) {
									mAppHandler.sendEmptyMessage(mLeastOneDictMsg);
								}
								savePurchasedRecord();
							} else if (inventory.hasPurchase("worldict_license_full")) {
								int errMsg = JNISDK_LITE.VerifyPaymentFile(aIntDataPath.getBytes(),
										accountATmp.getBytes(), 8);

								String message = "unknown";
								switch (errMsg)
								{
								case 0:
									message = " no error ";
									break;

								case -203:
									message = " verify error ";
									break;

								case -303:
									message = " memory allocate error ";
									break;

								case -308:
									message = " file error ";
									break;

								case -309:
									message = " account error ";
									break;
								}

								message = "mHelper.queryInventoryAsync.onFinishedListener errMsg = " + message;
								PPLog.releaseLog(TAG, message);
								if (errMsg == 0) {
									mLicenseVersion = LicenseEnum.FULL;
									Settings.getInstance(mContext,
											PreferenceManager.getDefaultSharedPreferences(mContext));
									Settings.setCurrentDate(mContext, Utility.getActivationDateInfo());
									Settings.releaseInstance();
									setTranslationCount(0);
									if (mAppHandler != null) {
										mAppHandler.sendEmptyMessage(mPaidVersionMsg);
									}
									savePurchasedRecord();
									PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.onFinishedListener Leave 2");
									return;
								} else if (errMsg == -308) {
									// The purchase is found by a case-insensitive SKU compare to
									// supply its package name to GeneratePaymentFile.
									Purchase googlePurchaseThree = null;
									for (Purchase purchase : allPurchasesList) {
										if (purchase.getSku().equalsIgnoreCase("worldict_license_full")) {
											googlePurchaseThree = purchase;
											break;
										}
									}
									int execResult;
									if (googlePurchaseThree != null) {
										execResult = JNISDK_LITE.GeneratePaymentFile(aIntDataPath.getBytes(),
												googlePurchaseThree.getPackageName().getBytes(),
												"worldict_license_full".getBytes(), accountATmp.getBytes());
										// Only here is the account name saved to Settings, so
										// later doActiveCodeChecker runs can compare against it.
										if ((execResult == 0)) {
											mLicenseVersion = LicenseEnum.FULL;
											Settings.getInstance(mContext,
													PreferenceManager.getDefaultSharedPreferences(mContext));
											Settings.setCurrentDate(mContext, Utility.getActivationDateInfo());
											Settings.setActivationAccount(mContext, accountATmp);
											Settings.releaseInstance();
											setTranslationCount(0);

											if (mAppHandler != null) {
												mAppHandler.sendEmptyMessage(mPaidVersionMsg);
											}
											savePurchasedRecord();
											PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.onFinishedListener Leave 3");
											return;
										}
									}
								}

								// Reached when verification gives any result other than 0 or -308,
								// when the purchase record is not found, or when generation fails;
								// the state is reset the same way as in CheckPlayLicenseFile.
								mIsRunning = false;

								File accountfile = new File(aIntDataPath + "lite2.dat");
								Utility.safeDelete(accountfile);

								Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
								Settings.setActivationAccount(mContext, "");
								Settings.setActivationCode(mContext, "");
								Settings.setActivationMode(mContext, 0);
								Settings.setCurrentDate(mContext, "");
								Settings.releaseInstance();
								mLicenseVersion = LicenseEnum.FREE;

								if (mAppHandler != null) {
									mAppHandler.sendEmptyMessage(101);
								}
								if (mAppHandler != null) {
									mAppHandler.sendEmptyMessage(mNoDictMsg);
								}
								clearPurchasedRecord();
							} else {
								if (mAppHandler != null) {
									mAppHandler.sendEmptyMessage(mNoDictMsg);
								}
							}
						}
						PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.onFinishedListener Leave 3");
					}

					// Builds header+suffix for each entry and returns true on the first SKU the
					// inventory holds. A null inventory or an empty array gives false.
					private boolean hasPurchased(String langType[], Inventory inventory, String itemHeadStr)
					{
						PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.hasPurchased");
						boolean result = false;
						if (inventory != null) {
							for (int i = 0; i < langType.length; i++) {
								if (inventory.hasPurchase(itemHeadStr + langType[i])) {
									result = true;
									PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.hasPurchased Leave 1, "
											+ (result ? "Paid" : "Not Paid"));
									return result;
								}
							}
						}
						PPLog.releaseLog(TAG, "mHelper.queryInventoryAsync.hasPurchased Leave 2, "
								+ (result ? "Paid" : "Not Paid"));
						return result;
					}
				});
				PPLog.releaseLog(TAG, "mHelper.startSetup.onFinishedListener Leave 2");
			}
		});
	}

	/**
	 * Runs in three stages. First, the stored activation account must match a device account or
	 * the Wi-Fi MAC address, ignoring case; an empty stored account skips this test. Second, if
	 * the last activation date is inside the window or there is no connection, the local payment
	 * file is tried. Third, a background thread asks the server and posts the result to mHandler.
	 */
	private void doActiveCodeChecker()
	{
		PPLog.releaseLog(TAG, "doActiveCodeChecker");
		boolean isAccountValid = false;
		ArrayList<String> accountList = new ArrayList<String>();
		Utility.getAccountExpandList(mContext, accountList);
		accountList.add(PPLicenseChecker.getWifiMacAddress(mContext));
		Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
		String currentAccount = Settings.getActivationAccount(mContext);
		Settings.releaseInstance();
		if (currentAccount != null && currentAccount.length() > 0) {
			for (String str : accountList) {
				if (currentAccount.compareToIgnoreCase(str) == 0) {
					isAccountValid = true;
					break;
				}
			}
			if (!isAccountValid) {
				mIsRunning = false;

				Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
				Settings.setActivationMode(mContext, 0);
				Settings.releaseInstance();
				if (mAppHandler != null) {
					mAppHandler.sendEmptyMessage(mNoDictMsg);
				}
				// The toast is not shown when the stored account equals "zenvetia", ignoring case.
				if (currentAccount != null && !currentAccount.equalsIgnoreCase("zenvetia")) {
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.Prot_main_ac_email_warning),
							Toast.LENGTH_SHORT).show();
				}
				PPLog.releaseLog(TAG, "doActiveCodeChecker Leave 1");
				return;
			}
		}

		String currentTime = Utility.getActivationDateInfo();
		long currentTimeL = 0;
		// A date string of 8 characters or fewer leaves the value at 0, which disables the window
		// test. Long.valueOf throws NumberFormatException on non-digit text.
		if (currentTime != null && currentTime.length() > 8) {
			currentTimeL = Long.valueOf(currentTime);
		}

		Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
		String settingTime = Settings.getActivationDate(mContext);
		Settings.releaseInstance();

		long settingTimeL = 0;
		if (settingTime != null && settingTime.length() > 8) {
			settingTimeL = Long.valueOf(settingTime);
		}

		// Checked within the last day, or offline: verify the local payment file first
		if (((currentTimeL != 0) && (settingTimeL != 0) && ((currentTimeL - settingTimeL) < 86400000)
				&& ((currentTimeL - settingTimeL) >= 0)) || !Utility.checkInternetConnection(mContext)) {
			String aIntDataPath = mContext.getApplicationInfo().dataDir + File.separator;
			Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
			String accountB = Settings.getActivationAccount(mContext).toUpperCase();
			Settings.releaseInstance();
			int errMsg = JNISDK_LITE.VerifyPaymentFile2(aIntDataPath.getBytes(), accountB.toCharArray(), 8);
			// Results 1 and 3 both count as a valid activation; any other result falls through to
			// the server check even when offline.
			if (errMsg == 1 || errMsg == 3) {
				mIsRunning = false;

				Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
				Settings.setActivationMode(mContext, 1);
				Settings.releaseInstance();
				setTranslationCount(0);

				if (mAppHandler != null) {
					mAppHandler.sendEmptyMessage(mPaidVersionMsg);
				}
				PPLog.releaseLog(TAG, "doActiveCodeChecker Leave 2");
				return;
			}
		}

		new Thread()
		{
			@Override
			public void run()
			{
				PPLog.releaseLog(TAG, "doActiveCodeChecker.Thread.Run");

				// The guard is released as soon as the thread starts, before the server reply, so
				// a new hasPurchased may begin while this request is pending.
				mIsRunning = false;
				int verifyRtn = 0;
				String path = mContext.getApplicationInfo().dataDir + "/";
				Settings.getInstance(mContext, PreferenceManager.getDefaultSharedPreferences(mContext));
				String accountA = Settings.getActivationAccount(mContext).toUpperCase();
				String account = Settings.getActivationAccount(mContext);
				String activeCode = Settings.getActivationCode(mContext);
				Settings.releaseInstance();

				// Without a stored account and code no request is sent and verifyRtn stays 0,
				// which mHandler treats as failure.
				if (account.length() > 0 && activeCode.length() > 0 && accountA.length() > 0) {
					String data = PPLicenseChecker.getUrlData("query", activeCode, accountA, 2, account);
					verifyRtn = (new PPLicenseChecker()).doServerChecker(
							"http://license.example/Register/PPRManage.dll?v=100&dt=YOUR_DT_TOKEN",
							data, accountA, path);
				}

				Message msg = new Message();
				msg.what = R.id.udm_active_code;
				msg.arg1 = verifyRtn;

				// Negative results other than -11 fall back to the local payment file; -11 and
				// non-negative results go straight to mHandler.
				if (((verifyRtn < 0) && (verifyRtn != -11))) {
					String aIntDataPath = mContext.getApplicationInfo().dataDir + File.separator;
					Settings.getInstance(mContext,
							PreferenceManager.getDefaultSharedPreferences(mContext));
					String accountB = Settings.getActivationAccount(mContext).toUpperCase();
					Settings.releaseInstance();
					int errMsg = JNISDK_LITE.VerifyPaymentFile2(aIntDataPath.getBytes(),
							accountB.toCharArray(), 8);
					if (errMsg == 1 || errMsg == 3) {
						mIsRunning = false;

						Settings.getInstance(mContext,
								PreferenceManager.getDefaultSharedPreferences(mContext));
						Settings.setActivationMode(mContext, 1);
						Settings.releaseInstance();
						setTranslationCount(0);

						if (mAppHandler != null) {
							mAppHandler.sendEmptyMessage(mPaidVersionMsg);
						}
						PPLog.releaseLog(TAG, "doActiveCodeChecker.Thread.Run Leave 1");
						return;
					}
				}

				// Posting to mHandler moves the Settings updates and Toast for the server result
				// onto that handler's thread.
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
				PPLog.releaseLog(TAG, "doActiveCodeChecker.Thread.Run Leave 2");
			}
		}.start();
		PPLog.releaseLog(TAG, "doActiveCodeChecker Leave 3");
	}

	/**
	 * Returns 0 when nothing was ever stored; every successful activation path resets it to 0.
	 */
	public int getTranslationCount()
	{
		PPLog.releaseLog(TAG, "getTranslationCount");
		SharedPreferences prefs = mContext.getSharedPreferences(FREE_VERSION_TRANS_COUNT_FILE, Context.MODE_PRIVATE);
		int count = prefs.getInt(TRANS_COUNT, 0);
		PPLog.releaseLog(TAG, "getTranslationCount Leave, count = " + count);
		return count;
	}

	public void setTranslationCount(int aCount)
	{
		PPLog.releaseLog(TAG, "setTranslationCount, aCount = " + aCount);
		SharedPreferences prefs = mContext.getSharedPreferences(FREE_VERSION_TRANS_COUNT_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(TRANS_COUNT, aCount);
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();
		PPLog.releaseLog(TAG, "setTranslationCount Leave");
	}

	/**
	 * Activity.getPreferences uses a file named after the Activity class, so the record is tied to
	 * whichever Activity was captured first by getInstance.
	 */
	public void savePurchasedRecord()
	{
		PPLog.releaseLog(TAG, "savePurchasedRecord");
		SharedPreferences prefs = mContext.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PURCHASED_RECORD_KEY, true);
		editor.commit();
		PPLog.releaseLog(TAG, "savePurchasedRecord Leave");
	}

	public void clearPurchasedRecord()
	{
		PPLog.releaseLog(TAG, "clearPurchasedRecord");
		SharedPreferences prefs = mContext.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PURCHASED_RECORD_KEY, false);
		editor.commit();
		PPLog.releaseLog(TAG, "clearPurchasedRecord Leave");
	}

	/**
	 * Defaults to false when nothing was saved; hasPurchased and CheckPlayLicenseFile use it as
	 * offline evidence of a purchase.
	 */
	public boolean getPurchasedRecord()
	{
		PPLog.releaseLog(TAG, "getPurchasedRecord");
		SharedPreferences prefs = mContext.getPreferences(Context.MODE_PRIVATE);
		boolean bResult = prefs.getBoolean(PURCHASED_RECORD_KEY, false);
		PPLog.releaseLog(TAG, "getPurchasedRecord, bResult = " + bResult);
		return bResult;
	}
}
