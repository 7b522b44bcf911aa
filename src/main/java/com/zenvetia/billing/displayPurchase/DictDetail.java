/*
 * Shows one dictionary product's detail page in a WebView and drives a single action-bar button
 * through not-purchased, purchased and downloaded states. onCreate reads the launch extras and
 * builds the custom action bar. onResume then takes one of two paths. Activation-code builds
 * render the page at once; other builds create an IabHelper whose setup and inventory query record
 * the price and ownership before rendering. Purchase results, the registration screen's result and
 * download messages all set mIsPayment and end in updateUI, which recomputes mBuyState, the state
 * that onClick reads. onDestroy disposes the helper and posts a delayed message that destroys the
 * WebView.
 */
package com.zenvetia.billing.displayPurchase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvetia.billing.util.IabHelper;
import com.zenvetia.billing.util.IabResult;
import com.zenvetia.billing.util.Inventory;
import com.zenvetia.billing.util.Purchase;
import com.zenvetia.billing.util.SkuDetails;
import com.zenvetia.dictionaryaar.engine.CollinsDBHelper;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.NornenorEngine;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.engine.DownLoadEngine;
import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.pencam.main.R;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.record.CombineHtml;
import com.zenvetia.setting.License_register;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DictDetail extends AppCompatActivity implements View.OnClickListener {
	private static final String TAG = "DictDetail";
	/**
	 * Request code given to launchPurchaseFlow for ordinary products, so that
	 * mHelper.handleActivityResult can recognise the returning purchase result.
	 */
	private static final int RC_REQUEST = 10001;
	/**
	 * Request code for the License_register screen; onActivityResult checks it before any result
	 * is handed to mHelper.
	 */
	private static final int REQUEST_CODE_REGISTER = 2691;

	private WebView mWebView;
	private ImageButton mPaymentButton;
	private LinearLayout mLLPaymentButton;
	private ProgressDialog mProgressDialog;

	/**
	 * Values for mBuyState, which starts at -1 and matches none of them, so onClick does nothing
	 * until updateUI or changeCurrentStatue has run once.
	 */
	private final int PRODUCT_STATE_NOT_PURCHASE = 101;
	private final int PRODUCT_STATE_PURCHASED = 102;
	private final int PRODUCT_STATE_DOWNLADED = 103;

	/**
	 * Replaced in showUI by an engine folder plus a country folder, so this starting value is
	 * never used to build the page path.
	 */
	private String mDirectory = "collins/en/";
	/**
	 * Expected as two language codes joined by an underscore, for example "en_zh"; updateUI splits
	 * it and reads both halves.
	 */
	private String mLang = "en_zh";
	private String mProductID = "";
	/**
	 * Stays empty until the inventory query returns SKU details; showUI writes a price into the
	 * page only when this is non-empty.
	 */
	private String mPrice = "";

	private int mBuyState = -1;
	/**
	 * Engine selector read from the "engine" extra: 2 is Collins, 3 is Nornenor and 4 is DrEye in
	 * every branch below.
	 */
	private int mEngineMode = -1;
	/**
	 * Comes from the "isPaid" extra and is later set to true by purchases, owned-inventory checks,
	 * registration and download messages; no shown code sets it back to false.
	 */
	private boolean mIsPayment = false;

	// The helper object
	private IabHelper mHelper;

	/**
	 * Passed to VersionManage.autoRedirectToActivationCodeVersion to choose between the
	 * activation-code path and the Play billing path.
	 */
	private int mVersion = 0;

	// Used to delay destroying the WebView in onDestroy()
	private static final long ZOOM_CONTROLS_TIMEOUT = ViewConfiguration.getZoomControlsTimeout();
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PPLog.releaseLog(TAG, "onCreate");

		// Default Uncaught Exception Handler for notifying user there was unexpected software fatal error happened
		// and then finishing this application.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));

		mVersion = VersionManage.getApplicationVersion(this);
		VersionManage.requestDisableRotation(this);

		//initialize UI
		setContentView(com.zenvetia.worldictionaryLite.R.layout.billing_product_detail);

		// The activity cannot work without its launch extras, so it closes before the WebView and
		// action bar are set up.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			PPLog.releaseLog(TAG, "onCreate Leave 1, bundle == null");
			finish();
			return;
		}
		// Must run before setActionbar and onResume, because updateUI and onClick depend on the
		// product ID, engine and language it stores.
		setLocalValue(bundle);

		mWebView = (WebView) findViewById(com.zenvetia.worldictionaryLite.R.id.product_detail_webview);

        // Creates mLLPaymentButton and mPaymentButton, which updateUI uses without a null check,
        // so this must happen before onResume.
        setActionbar(com.zenvetia.worldictionaryLite.R.layout.dictdetail_actionbar);

		PPLog.releaseLog(TAG, "onCreate Leave 2");
	}

    private void setActionbar(int resource) {
        PPLog.releaseLog(TAG, "setActionbar");
		// Inflated without a parent; its layout parameters are given later in setCustomView.
		RelativeLayout barView = (RelativeLayout) LayoutInflater.from(this).inflate(resource, null);
		FrameLayout mLLBack = (FrameLayout) barView.findViewById(com.zenvetia.worldictionaryLite.R.id.fl_back_to_previous_page);
		if (null != mLLBack) {
			mLLBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PPLog.releaseLog(TAG, "aLLBackPreviousPage.onClick");
					finish();
					PPLog.releaseLog(TAG, "aLLBackPreviousPage.onClick Leave");
				}
			});
		}
		//setup buy button
		mPaymentButton = (ImageButton) barView.findViewById(com.zenvetia.worldictionaryLite.R.id.product_payment_button);
		mLLPaymentButton = (LinearLayout) barView.findViewById(com.zenvetia.worldictionaryLite.R.id.ll_product_payment_button);
		// The whole button container takes the click and passes it to onClick, which acts on the
		// current mBuyState.
		mLLPaymentButton.setOnClickListener(this);

		final ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(barView, layoutParams);
			actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			// The custom view is attached to a Toolbar by setCustomView, so its parent can be cast
			// only after that call; clearing the insets and padding lets the bar use the full
			// width.
			Toolbar parent = (Toolbar) barView.getParent();
			parent.setContentInsetsAbsolute(0,0);
			parent.setContentInsetsRelative(0,0);
			parent.setPadding(0,0,0,0);
		}

		PPLog.releaseLog(TAG, "setActionbar Leave 2");
    }

	private void setLocalValue(Bundle bundle) {
		this.mProductID = bundle.getString("productID");

		// Bundle.getInt returns 0 when the key is missing, which matches no engine branch, so
		// isDownLoad returns false and showUI falls back to the collins folder.
		this.mEngineMode = bundle.getInt("engine");
		this.mLang = bundle.getString("lang");
		this.mIsPayment = bundle.getBoolean("isPaid");

		if (mProductID == null) {
			Toast.makeText(this, "mProductID=" + mProductID, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

        PPLog.releaseLog(TAG, "onResume");

		// automatically redirect to activation code version
		if (VersionManage.autoRedirectToActivationCodeVersion(this.mVersion, this)) {
			// Show UI only
			showUI();

			// A FULL license counts as paid whatever the launch extra said.
			if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FULL) {
				this.mIsPayment = true;
				changeCurrentStatue(this.mIsPayment);
				updateUI();
			}
		} else {
			// check if empty account, re-login or leave screen
			if (Utility.isEmptyAccount(this)) {
				Toast.makeText(this,
						getResources().getString(com.zenvetia.worldictionaryLite.R.string.Net_main_no_google_account_warning),
							Toast.LENGTH_SHORT).show();
				PPLog.releaseLog(TAG, "onResume Leave 1");
				finish();
				return;
			}

			if (!BillingMain.ENABLE_IN_BUILT_VAILD) {
				// A new IabHelper and wait dialog are created on each resume that reaches here.
				initBilling();
			}
		}

		PPLog.releaseLog(TAG, "onResume Leave 2");
	}

	/**
	 * 	Set wait screen
	 * @param aIsShowWaitScreen
	 * 		Flag of wait screen
	 */
	private void setWaitScreen(boolean aIsShowWaitScreen) {
		PPLog.releaseLog(TAG, "setWaitScreen, aIsShowWaitScreen = " + aIsShowWaitScreen);
		// Each true call makes a new non-cancelable dialog and overwrites the field, so a false
		// call dismisses only the most recent one.
		if (aIsShowWaitScreen) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getText(com.zenvetia.worldictionaryLite.R.string.Com_load_message));
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		} else {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}

		PPLog.releaseLog(TAG, "setWaitScreen Leave");
	}

	private void showUI() {
		PPLog.releaseLog(TAG, "showUI");
		String country = Locale.getDefault().getCountry();
		// 3: Nornenor, 4: DrEye, otherwise Collins
		String engine = (mEngineMode == 3) ?
				"nornenor" :
				((mEngineMode == 4) ?
						"dreye" :
						"collins");

		// Example: engine mode 3 with country "CN" and mLang "en_zh" gives the asset file
		// "nornenor/cn/en_zh.htm".
		if (country.equals("TW") || country.equals("hk")) {
			mDirectory = engine + "/tw/";
		} else if (country.equals("CN")) {
			mDirectory = engine + "/cn/";
		} else {
			mDirectory = engine + "/en/";
		}
		String htmlWithImage = mDirectory + mLang + ".htm";
		// load HTML file
		String mAssetHtml = CombineHtml.loadHtmlAsset(htmlWithImage, this);

		// The asset page holds an empty "<td> </td>" cell as a placeholder. With a price it
		// becomes the price label followed by the price; without one the replacement leaves the
		// page unchanged.
		String mGoogleDicHTM = "<td> </td>";
		String priceLabel = getString(com.zenvetia.worldictionaryLite.R.string.Com_about_price);

		if (mPrice != null && !mPrice.isEmpty()) {
			String priceValue = mPrice;
			mGoogleDicHTM = "<td>" + priceLabel + " " + priceValue + "</td>";
			mAssetHtml = mAssetHtml.replace("<td> </td>", mGoogleDicHTM);
		} else {
			mAssetHtml = mAssetHtml.replace("<td> </td>", mGoogleDicHTM);
		}

		//Set content in webview

		showGoogleDicWebView(mAssetHtml, htmlWithImage);
		// The button state is refreshed each time the page is drawn, because the inventory result
		// may have changed mPrice or the license.
		updateUI();
		PPLog.releaseLog(TAG, "showUI Leave 2");
	}

	private void showGoogleDicWebView(String aHtmlTextString, String aFileName) {
		PPLog.releaseLog(TAG, "showGoogleDicWebView");
		String mimeType = "text/html";
		String encoding = "utf-8";
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDefaultTextEncodingName(encoding);
		// The base URL points at the asset file itself, so relative image links in the HTML
		// resolve from the same asset folder.
		mWebView.loadDataWithBaseURL("file:///android_asset/" + aFileName, aHtmlTextString, mimeType, encoding, null);
		PPLog.releaseLog(TAG, "showGoogleDicWebView Leave");
	}

	/**
	 * Maps payment plus installed databases to a state: if paid and installed, the state is
	 * downloaded; if paid but not installed, purchased; if not paid, not purchased.
	 */
	private void changeCurrentStatue(boolean aIsPayment) {
		PPLog.releaseLog(TAG, "changeCurrentStatue, aIsPayment = " + aIsPayment);
		if (aIsPayment) {
			if (isDownLoad(mEngineMode, mLang)) {
				mBuyState = PRODUCT_STATE_DOWNLADED;
			} else {
				// User has not already downloaded the db
				mBuyState = PRODUCT_STATE_PURCHASED;
			}
		} else {
			mBuyState = PRODUCT_STATE_NOT_PURCHASE;
		}
		PPLog.releaseLog(TAG, "changeCurrentStatue Leave");
	}

	private boolean isDownLoad(int aEngineMode, String aLang) {
		PPLog.releaseLog(TAG, "isDownLoad");
		// Collins and Nornenor each need two databases with consecutive ids, dbLanguage and
		// dbLanguage + 1, before the product counts as downloaded.
		if (aEngineMode == 2) {
			// Collins
			int dbLanguage = CollinsEngine.convertSupportLangs(aLang);
			if (CollinsDBHelper.isDbExist(this, dbLanguage)
					&& CollinsDBHelper.isDbExist(this, dbLanguage + 1)) {
				PPLog.releaseLog(TAG, "isDownLoad Leave 1");
				return true;
			}
		} else if (aEngineMode == 3) {
			// Nornenor
			int dbLanguage = NornenorEngine.convertSupportLangs(aLang);
			if (NornenorEngine.isDbExist(this, dbLanguage)
					&& NornenorEngine.isDbExist(this, dbLanguage + 1)) {
				PPLog.releaseLog(TAG, "isDownLoad Leave 2");
				return true;
			}
		} else if (aEngineMode == 4) {
			// DrEye
			if (aLang.equalsIgnoreCase("en")) {
				if (DrEyeEngine.isDbExist(this, aLang, "zh-CN")) {
					PPLog.releaseLog(TAG, "isDownLoad Leave 3");
					return true;
				}
				if (DrEyeEngine.isDbExist(this, aLang, "zh-TW")) {
					PPLog.releaseLog(TAG, "isDownLoad Leave 4");
					return true;
				}
			} else if (aLang.equalsIgnoreCase("zh-CN") || aLang.equalsIgnoreCase("zh-TW")) {
				if (DrEyeEngine.isDbExist(this, aLang, "en")) {
					PPLog.releaseLog(TAG, "isDownLoad Leave 5");
					return true;
				}
			} else {
				if (DrEyeEngine.isDbExist(this, aLang, aLang)) {
					PPLog.releaseLog(TAG, "isDownLoad Leave 6");
					return true;
				}
			}
		}

		PPLog.releaseLog(TAG, "isDownLoad Leave 7");
		return false;
	}

	// Update UI when a purchased item is refreshed
	public void updateUI() {
		PPLog.releaseLog(TAG, "updateUI");

		// The state is recomputed on every call, so callers only need to set mIsPayment first.
		changeCurrentStatue(this.mIsPayment);

		PPLog.debugLog(TAG, "updateUI, mBuyState: " + mBuyState);

		switch(mBuyState) {
			case PRODUCT_STATE_NOT_PURCHASE:
				mLLPaymentButton.setVisibility(View.VISIBLE);
				break;

			case PRODUCT_STATE_PURCHASED:
				// The same ImageButton turns into a download button; onClick then starts the
				// download instead of a purchase.
				mPaymentButton.setImageResource(com.zenvetia.worldictionaryLite.R.drawable.dic_download);
				mLLPaymentButton.setVisibility(View.VISIBLE);
				break;

			case PRODUCT_STATE_DOWNLADED:
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

				String[] recogLang = new String[1];
				String[] transLang = new String[1];
				// mLang must contain an underscore whenever mDicNumber is 1, because both lang[0]
				// and lang[1] are read; "en_zh" gives recognition "en" and translation "zh".
				String[] lang = this.mLang.split("_");

				// DrEye (mode 4) leaves this at 0, so its language settings are never saved here.
				int mDicNumber = 0;

				if (mEngineMode == 2) {
					mDicNumber = CollinsDBHelper.getSupportDBNumber(this);
				} else if (mEngineMode == 3) {
					mDicNumber = NornenorEngine.getSupportDBNumber(this);
				}

				// If user has only one dic downladed, should set current dic to downloaded dic.
				if (mDicNumber == 1) {
					recogLang[0] = RecogLangManager.getBillingVaildLang(lang[0]);
					transLang[0] = TranslateLangManager.getBillingVaildLang(lang[1]);

					LangManager.saveRecogLangSettings(recogLang, mEngineMode);
					LangManager.saveTransLangSettings(transLang, mEngineMode);
				}
				// A downloaded product needs no action, so the button is hidden.
				mLLPaymentButton.setVisibility(View.GONE);
				break;

			default:
		}

		PPLog.releaseLog(TAG, "updateUI Leave");
	}

	private void initBilling() {
		PPLog.releaseLog(TAG, "initBilling");
		String base64EncodedPublicKey = getString(com.zenvetia.worldictionaryLite.R.string.billing_publickey);

		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);

		// The button stays disabled and the wait dialog stays up until setup succeeds and the
		// inventory listener hides the dialog.
		mPaymentButton.setEnabled(false);
		setWaitScreen(true);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				PPLog.releaseLog(TAG, "mHelper.startSetup.onFinishedListener");
				if (!result.isSuccess()) {
					// Oh no, there was a problem.
					PPLog.releaseLog(TAG, "mHelper.startSetup.onFinishedListener Leave 1");
					return;
				}
				mPaymentButton.setEnabled(true);

				// The query asks for this product's SKU, so its details include the price used by
				// showUI.
				ArrayList<String> additionalSkuList = new ArrayList<String>();
				additionalSkuList.add(mProductID);
				if (null != mHelper) {
					mHelper.queryInventoryAsync(additionalSkuList, mGotInventoryListener);
				}

				PPLog.releaseLog(TAG, "mHelper.startSetup.onFinishedListener Leave 2");
			}
		});
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			PPLog.releaseLog(TAG, "mGotInventoryListener.onQueryInventoryFinished");

			if (result.isFailure()) {
				// handle error here
				showUI();
				setWaitScreen(false);
				PPLog.releaseLog(TAG, "mGotInventoryListener.onQueryInventoryFinished Leave 1");
				return;
			}

			// query price
			SkuDetails skuDetails = inventory.getSkuDetails(mProductID);
			if (null != skuDetails) {
				mPrice = skuDetails.getPrice();
			}

			// check for ENGINE DB
			Purchase productPurchase = inventory.getPurchase(mProductID);
			List<Purchase> productPurchases = inventory.getAllPurchases();

			// clear local purchased record due to cannot get anything from play store.
			if (productPurchase == null
					&& (productPurchases == null || productPurchases.size() <= 0)) {
				BillingModel billingModel = BillingModel.getInstance(DictDetail.this);
				billingModel.clearPurchasedRecord();
				BillingModel.releaseInstance();
			} else {
				// check for full version
				BillingModel billingModel = BillingModel.getInstance(DictDetail.this);
				billingModel.savePurchasedRecord();
				BillingModel.releaseInstance();

				// Lite builds upgrade a FREE license to FULL when any purchase exists. mIsPayment
				// is not changed here; showUI picks up the new license only through its existing
				// value.
				if (VersionManage.isGooglePlayLiteVersion(VersionManage.getApplicationVersion(DictDetail.this))) {
					if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE) {
						BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
					}
				}
			}
			showUI();
			setWaitScreen(false);

			PPLog.releaseLog(TAG, "mGotInventoryListener.onQueryInventoryFinished Leave 2");
		}
	};


	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)  {
			PPLog.releaseLog(TAG, "mPurchaseFinishedListener.onIabPurchaseFinished");
			if (result.isFailure()) {
				// handle error
				if (result.getResponse() == 7 && null != mHelper) {
					// item already owned: confirm the ownership from the store inventory
					ArrayList<String> ownedSkuList = new ArrayList<String>();
					ownedSkuList.add(mProductID);
					mHelper.queryInventoryAsync(ownedSkuList, mOwnedInventoryListener);
				}
			} else if (purchase.getSku().equals(mProductID)) {
				// A successful purchase counts only if its SKU matches this product; it saves the
				// record, upgrades a FREE license, marks the product paid and starts the database
				// download.
				BillingModel billingModel = BillingModel.getInstance(DictDetail.this);
				billingModel.savePurchasedRecord();
				BillingModel.releaseInstance();

				if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE)
					BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;

				mIsPayment = true;

				download(mEngineMode);
			}

			// Runs after every outcome, including failures, so the state is shown again before any
			// re-query returns.
			updateUI();
			PPLog.releaseLog(TAG, "mPurchaseFinishedListener.onIabPurchaseFinished Leave, mIsPayment = " + mIsPayment);
		}
	};

	// Listener that's called when an already owned item has been looked up in the inventory
	IabHelper.QueryInventoryFinishedListener mOwnedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			PPLog.releaseLog(TAG, "mOwnedInventoryListener.onQueryInventoryFinished");
			if (result.isFailure() || inventory == null) {
				updateUI();
				return;
			}
			Purchase productPurchase = inventory.getPurchase(mProductID);
			List<Purchase> productPurchases = inventory.getAllPurchases();
			// Any purchase in the inventory sets the license to FULL without first checking for
			// FREE, and marks this product paid.
			if (productPurchase != null
					|| (productPurchases != null && productPurchases.size() > 0)) {
				BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;

				mIsPayment = true;
			}
			updateUI();
		}
	};

	private void download(int aEngineMode) {
		PPLog.releaseLog(TAG, "download, aEngineMode = " + aEngineMode);
		DownLoadEngine download = new DownLoadEngine();

		// Collins and Nornenor download through DownLoadEngine, and DrEye through its own static
		// download; all of them report back through mHandler.
		if (aEngineMode == 2) {
			download.download(this, CollinsEngine.convertSupportLangs(mLang), mHandler, mEngineMode);
		} else if (aEngineMode == 3) {
			int lang = NornenorEngine.convertSupportLangs(mLang);
			PPLog.debugLog(TAG, "DictDetail download() lang: " + lang);
			download.download(this, lang, mHandler, mEngineMode);
		} else if (aEngineMode == 4) {
			int lang = DrEyeEngine.convertSupportLangs(mLang);
			DrEyeEngine.download(this, lang, mHandler);
		}
		PPLog.releaseLog(TAG, "download Leave");
	}

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper and its
	 * handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			PPLog.releaseLog(TAG, "mHandler.handleMessage");
			switch (msg.what) {
				// Message 1 marks the product paid and refreshes the button; message 2 recomputes
				// the state without touching the views.
				case 1:
					mIsPayment = true;
					updateUI();
					break;
				case 2:
					changeCurrentStatue(mIsPayment);
					break;
				case 3:
					// download failed
					Toast.makeText(DictDetail.this,
							getString(R.string.Com_download_db_fail), Toast.LENGTH_SHORT)
							.show();
					updateUI();
					break;
				case 10960:
					// delayed WebView destruction posted by onDestroy()
					mWebView.destroy();
					mWebView = null;
					break;
			}
			PPLog.releaseLog(TAG, "mHandler.handleMessage Leave");
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		PPLog.releaseLog(TAG, "onDestroy");
		// The WebView is first detached from the layout, and it is destroyed only later, when the
		// delayed message reaches mHandler.
		if (mWebView != null && mWebView.getParent() != null) {
			((ViewGroup) mWebView.getParent()).removeView(mWebView);
		}
		PPLog.debugLog(TAG, "mWebView Delay Message = " + (ZOOM_CONTROLS_TIMEOUT + 1000));
		// The delay is the zoom-controls timeout plus 1000 ms.
		mHandler.sendEmptyMessageDelayed(10960, ZOOM_CONTROLS_TIMEOUT + 1000);
		// Disposing the helper and clearing the field ends billing for this activity; the
		// listeners check mHelper for null before querying again.
		if (mHelper != null) mHelper.dispose();
		mHelper = null;

		PPLog.releaseLog(TAG, "onDestroy Leave");
	}

	/**
	 * This function normally toggle the payment button between "payment" and "download".
	 */
	@Override
	public void onClick(View aView) {
		PPLog.releaseLog(TAG, "onClick, aView = " + aView);
		PPLog.debugLog(TAG, "DictDetail onClick() mBuyState: " + mBuyState);
		// Only the not-purchased and purchased states act. The downloaded state and the starting
		// value -1 ignore clicks.
		switch(mBuyState) {
			// If not payment
			case PRODUCT_STATE_NOT_PURCHASE:
				// The product ID is read from the extras again if it was missing at creation; with
				// no extras the activity closes.
				if (mProductID == null) {
					Bundle bundle = getIntent().getExtras();
					if (bundle == null) {
						PPLog.releaseLog(TAG, "onClick, Leave 1");
						finish();
						return;
					}
					mProductID = bundle.getString("productID");
				}
				// if not connected
				boolean internetConn = Utility.showNoInternetMsg(this, aView);

				// automatically redirect to activation code version
				if (VersionManage.autoRedirectToActivationCodeVersion(mVersion, this)) {
					// On the activation-code path, products whose ID contains "nornenor_id" open
					// License_register for a result, and other products go through the Play
					// purchase flow.
					if (mProductID != null && internetConn) {
						// The button stays disabled until onActivityResult sees the helper handle
						// the returning result.
						mPaymentButton.setEnabled(false);
						if(mProductID != null && mProductID.contains("nornenor_id")) {
							//When user click a proudct , goto remember UI
							Intent intent = new Intent(DictDetail.this, License_register.class);
							startActivityForResult(intent, REQUEST_CODE_REGISTER);
						} else {
							mHelper.launchPurchaseFlow(this, mProductID, RC_REQUEST, mPurchaseFinishedListener);
						}
					}
				} else {
					if (mHelper != null && mProductID != null && internetConn) {
						mPaymentButton.setEnabled(false);
						// On the billing path, "nornenor_id" products buy the SKU
						// "worldict_license_full" with request code 101 instead of RC_REQUEST.
						if(mProductID != null && mProductID.contains("nornenor_id")) {
							mHelper.launchPurchaseFlow(this, "worldict_license_full", 101, mPurchaseFinishedListener);
						} else {
							mHelper.launchPurchaseFlow(this, mProductID, RC_REQUEST, mPurchaseFinishedListener);
						}
					}
				}
				break;
			// If already payment(not download), press to download
			case PRODUCT_STATE_PURCHASED:
				download(mEngineMode);
				break;
		}
		PPLog.releaseLog(TAG, "onClick Leave 2");
	}

	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
		PPLog.releaseLog(TAG, "onActivityResult, aRequestCode = " + aRequestCode + ", aResultCode = " + aResultCode);
		// automatically redirect to activation code version
		if (VersionManage.autoRedirectToActivationCodeVersion(this.mVersion, this) &&
				aRequestCode == REQUEST_CODE_REGISTER && mProductID.contains("nornenor_id")) {
			switch (aResultCode) {
				case RESULT_OK:
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
					// Settings needs getInstance before getActivationMode and releaseInstance
					// afterwards.
					Settings.getInstance(this, preferences);
					int activationCodeMode = Settings.getActivationMode(this);
					Settings.releaseInstance();
					// Activation mode 1 upgrades a FREE license, marks the product paid and starts
					// the download; any other mode just refreshes the button.
					if (activationCodeMode == 1) {
						if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE)
							BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;

						this.mIsPayment = true;

						download(mEngineMode);
					}
					updateUI();
					break;
				default:
					break;
			}
			PPLog.releaseLog(TAG, "onActivityResult Leave 1");
			return;
		}

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(aRequestCode, aResultCode, aData)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(aRequestCode, aResultCode, aData);
		} else {
			mPaymentButton.setEnabled(true);
		}
		PPLog.releaseLog(TAG, "onActivityResult Leave 2");
	}
}
