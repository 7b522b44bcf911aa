/*
 * Shows the dictionary purchase screen: one row per code in mModel.mCollinsLang and
 * mModel.mDreyeLang, plus the stardict_layout and lingoesdict_layout rows that open
 * FreeDictManagement. onCreate builds the paid rows from the model's language arrays and tags each
 * with a ViewHolder. On each resume, onResume checks the account and license, and hides the paid
 * sections when offline or when the version does not prompt for purchase. Otherwise it starts the
 * billing helper. When the inventory arrives, setBillingContent marks purchased rows with a paid
 * icon, and clicking a row opens DictDetail with that row's product ID, paid flag, language and
 * engine mode. The model's purchase-check results arrive through mHandler.
 */
package com.zenvetia.billing.displayPurchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvetia.billing.util.IabHelper;
import com.zenvetia.billing.util.IabResult;
import com.zenvetia.billing.util.Inventory;
import com.zenvetia.dict.FreeDictManagement;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.fileexplorer.FEResult;
import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

import java.util.ArrayList;

/**
 * Acts as the click listener for every paid row built by initEngineDict; the two free-dictionary
 * rows get their own listeners in onResume.
 */
public class BillingMain extends AppCompatActivity implements View.OnClickListener {
    public final static String TAG = "BillingMain";
    /**
     * Public and mutable: while it stays false, onResume sets up billing and the model's purchase
     * check on each resume for purchase-prompting versions, and setting it true skips both.
     */
    public static boolean ENABLE_IN_BUILT_VAILD = false;
    private BillingModel mModel;
    private ProgressDialog mProgressDialog;
    private IabHelper mHelper;
    /**
     * Set from a FULL license in onCreate, from handler codes 100 and 103, or from a non-FREE
     * license in onResume's activation branch; setBillingContent reads it only for engine mode 3.
     */
    private boolean bPurchaseQualified = false;
    private int mVersion = 0;

    /**
     * Rows per engine, stored in the same order as the matching language array, so index i in
     * setBillingContent and ViewHolder.mID in onClick both point back to the same language code.
     */
    private ArrayList<RelativeLayout> mAllCollinsLayout = new ArrayList<RelativeLayout>();
    private ArrayList<RelativeLayout> mAllNorneNorLayout = new ArrayList<RelativeLayout>();
    private ArrayList<RelativeLayout> mAllDreyeLayout = new ArrayList<RelativeLayout>();

    /**
     * Runs when queryInventoryAsync completes; on failure it hides the spinner and shows the
     * no-connection message, leaving every row's paid state and icon as they were.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            PPLog.releaseLog(TAG, "mGotInventoryListener");

            if (result.isFailure()) {
                setWaitScreen(false);
                Utility.showNoInternetMsg(BillingMain.this, getCurrentFocus());
                PPLog.releaseLog(TAG, "mGotInventoryListener Leave 1");
                return;
            }

            // engine mode 2: Collins, 4: Dreye
            setBillingContent(mModel.mCollinsLang, inventory, mModel.mCollinsIdHeader, mAllCollinsLayout, 2);
            setBillingContent(mModel.mDreyeLang, inventory, mModel.mDreyeIdHeader, mAllDreyeLayout, 4);
            setWaitScreen(false);
            PPLog.releaseLog(TAG, "mGotInventoryListener Leave 2");
        }
    };
    /**
     * Receives the three codes that onResume passes to mModel.hasPurchased: 100 and 103 both mark
     * the user as qualified and reset the model's translation count to 0, while 101 changes
     * nothing.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message aMsg) {
            PPLog.releaseLog(TAG, "mHandler.HandleMessage");
            switch (aMsg.what) {
                case 100:
                case 103:
                    bPurchaseQualified = true;
                    mModel.setTranslationCount(0);
                    break;
                case 101:
                    break;
                default:
                    break;
            }
            PPLog.releaseLog(TAG, "mHandler.HandleMessage Leave");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PPLog.releaseLog(TAG, "onCreate");

        // Replaces the uncaught-exception handler for every thread in the process, not only this
        // screen, with one tied to this activity and Const.StartupPage.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));

        mVersion = VersionManage.getApplicationVersion(this);
        setContentView(R.layout.billing_main);

        VersionManage.requestDisableRotation(this);
        mModel = BillingModel.getInstance(this);

        if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FULL) {
            bPurchaseQualified = true;
        }

        // Builds the rows once per activity instance; onResume and the inventory callback reuse
        // these lists, so running this again would append duplicate rows and break the index match
        // with the language arrays.
        initEngineDict(mModel.mCollinsLang, mModel.mCollinsIdHeader, mModel.mCollinsIdHeader, mAllCollinsLayout, 2);
        initEngineDict(mModel.mDreyeLang, mModel.mDreyeIdHeader, mModel.mDreyeIdHeader, mAllDreyeLayout, 4);

        setActionbar(R.layout.billingmain_actionbar);

        PPLog.releaseLog(TAG, "onCreate Leave");
    }

    private void setActionbar(int aLayoutID) {
        PPLog.releaseLog(TAG, "setActionbar");

        // Inflated without a parent, so its final LayoutParams come from setCustomView below.
        RelativeLayout ab = (RelativeLayout) LayoutInflater.from(this).inflate(aLayoutID, null);
        // Versions that allow adding dictionaries without a purchase prompt get a different title
        // string.
        if(VersionManage.noPromptPurchaseButCanAddDictVersion(mVersion)){
            TextView temp = (TextView) ab.findViewById(R.id.bookmark_title);
            temp.setText(R.string.Menu_purchase_dictionary_title_no_play);}
        LinearLayout backBtn = (LinearLayout) ab.findViewById(com.zenvetia.pencam.main.R.id.ll_back_to_previous_page);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View aView) {
                    finish();
                }
            });
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(ab, new ActionBar.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);

            // After setCustomView, the custom view's parent is the appcompat Toolbar, and the cast
            // depends on that; zeroing its insets and padding lets the MATCH_PARENT bar reach both
            // edges.
            Toolbar parents = (Toolbar) ab.getParent();
            parents.setContentInsetsAbsolute(0, 0);
            parents.setContentInsetsRelative(0, 0);
            parents.setPadding(0, 0, 0, 0);
        }

        PPLog.releaseLog(TAG, "setActionbar Leave");
    }

    /**
     * For each language code it looks up the code's row, text resources and product ID by name,
     * fills in the row, and tags it with a ViewHolder whose mID is the loop index. It then appends
     * the row to aRelativeLayout. Both calls from onCreate pass the same value for aIDHeader and
     * aProductIDHeader.
     */
    private void initEngineDict(String[] aLang, String aIDHeader, String aProductIDHeader, ArrayList<RelativeLayout> aRelativeLayout, int aEngineMode) {
        PPLog.releaseLog(TAG, "initEngineDict");
        for (int i = 0; i < aLang.length; i++) {
            String langArrayItem = aLang[i];
            PPLog.debugLog(TAG, "i = " + i);
            // Resource IDs are resolved by name: with header H and code en_jp, the row id is
            // Hen_jp_layout and the strings are Com_Hen_jp_dict and Com_Hen_jp_dict_msg;
            // getIdentifier returns 0 for a name that does not exist.
            int layoutid = getResources().getIdentifier(aIDHeader + langArrayItem + "_layout", "id", this.getPackageName());
            int titleid = getResources().getIdentifier("Com_" + aIDHeader + langArrayItem + "_dict", "string", this.getPackageName());
            int summaryid = getResources().getIdentifier("Com_" + aIDHeader + langArrayItem + "_dict_msg", "string", this.getPackageName());

            ViewHolder lh = new ViewHolder();
            lh.mID = i;
            lh.mEngineMode = aEngineMode;
            // In mode 4, only en_chs and en_cht (in any case) get a product ID. Other mode 4 codes
            // keep null, which onClick reports with a toast before still opening DictDetail.
            if (aEngineMode == 4) {
                if (langArrayItem.equalsIgnoreCase("en_chs")) {
                    lh.mProductID = aProductIDHeader + "en_chs";
                } else if (langArrayItem.equalsIgnoreCase("en_cht")) {
                    lh.mProductID = aProductIDHeader + "en_cht";
                }
            } else {
                lh.mProductID = aProductIDHeader + langArrayItem;
            }

            PPLog.debugLog(TAG, "layoutid = " + getPackageName() + ":id/" + aIDHeader + langArrayItem + "_layout");
            PPLog.debugLog(TAG, "titleid = " + getPackageName() + ":string/" + aIDHeader + langArrayItem + "_dict");
            // The log argument is built even when debug logging is off, so a title string missing
            // under the expected name makes getString throw Resources.NotFoundException here.
            PPLog.debugLog(TAG, "title string = " + getString(titleid));
            PPLog.debugLog(TAG, "summaryid = " + getPackageName() + ":string/" + aIDHeader + langArrayItem + "_dict_msg");

            RelativeLayout rl = findViewById(layoutid);
            // Every row of an engine shows the same title, the engine's name from LanguageSetting;
            // the language-specific text goes into the summary and the tv_langs label.
            String title = LanguageSetting.getEngineName(this, aEngineMode);
            if (rl != null) {
                ((TextView) rl.findViewById(R.id.titleTextView)).setText(title);
                ((TextView) rl.findViewById(R.id.summary)).setText(summaryid);
            }

            // Splits a code such as en_cht into its two halves. jp becomes ja; cht, tw and zh
            // become zh-TW; chs and cn become zh-CN. Each side then goes through
            // Utility.convertLangCodeToXMLString, and the label reads start > end. A code without
            // exactly one underscore leaves both sides empty, so the label is just " > ".
            String[] item = langArrayItem.split("_");
            String startLang = "";
            String endLang = "";
            if (item != null && item.length == 2) {
                String firstLang = item[0];
                String secondLang = item[1];
                if (secondLang.equalsIgnoreCase("jp")) {
                    secondLang = "ja";
                } else if (secondLang.equalsIgnoreCase("cht") ||
                        secondLang.equalsIgnoreCase("tw") ||
                        secondLang.equalsIgnoreCase("zh")) {
                    secondLang = "zh-TW";
                } else if (secondLang.equalsIgnoreCase("chs") ||
                        secondLang.equalsIgnoreCase("cn")) {
                    secondLang = "zh-CN";
                }
                if (firstLang.equalsIgnoreCase("jp")) {
                    firstLang = "ja";
                } else if (firstLang.equalsIgnoreCase("cht") ||
                        firstLang.equalsIgnoreCase("tw") ||
                        firstLang.equalsIgnoreCase("zh")) {
                    firstLang = "zh-TW";
                } else if (firstLang.equalsIgnoreCase("chs") ||
                        firstLang.equalsIgnoreCase("cn")) {
                    firstLang = "zh-CN";
                }

                startLang = Utility.convertLangCodeToXMLString(this, firstLang);
                endLang = Utility.convertLangCodeToXMLString(this, secondLang);
            }
            // Unlike the text setup above, this uses rl with no null check, so every language code
            // needs its row in billing_main.
            TextView tv_langs = rl.findViewById(R.id.tv_langs);
            tv_langs.setText(startLang + " > " + endLang);

            // setBillingContent and onClick both read this tag back, so a row must be tagged
            // before it can be billed or clicked.
            rl.setTag(lh);
            rl.setOnClickListener(this);
            aRelativeLayout.add(rl);
        }
        PPLog.releaseLog(TAG, "initEngineDict Leave");
    }

    /**
     * Passing true builds a fresh non-cancelable spinner each time; passing false dismisses only
     * the most recently built one, and only if it is still showing.
     */
    private void setWaitScreen(boolean aIsShowWaitScreen) {
        PPLog.releaseLog(TAG, "setWaitScreen, aIsShowWaitScreen = " + aIsShowWaitScreen);
        if (aIsShowWaitScreen) {
            mProgressDialog = new ProgressDialog(BillingMain.this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(this.getText(R.string.Prot_ids_lvl_dialog_checking_license_body));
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

    /**
     * onResume calls this on every resume while billing is enabled, so the helper from an earlier
     * resume is disposed before its reference is dropped.
     */
    private void initBilling() {
        PPLog.releaseLog(TAG, "initBilling");
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
        String base64EncodedPublicKey = this.getString(R.string.billing_publickey);
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);

        setWaitScreen(false);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                PPLog.releaseLog(TAG, "Billing.startSetup.FinishListener");
                if (!result.isSuccess()) {
                    setWaitScreen(false);
                    PPLog.releaseLog(TAG, "Billing.startSetup.FinishListener Leave 1");
                    return;
                }

                // The product ID list passed is empty; the result goes to mGotInventoryListener,
                // which then checks each row with Inventory.hasPurchase.
                ArrayList<String> prodID = new ArrayList<String>();
                mHelper.queryInventoryAsync(prodID, mGotInventoryListener);
                PPLog.releaseLog(TAG, "Billing.startSetup.FinishListener Leave 2");
            }
        });
        PPLog.releaseLog(TAG, "initBilling Leave");
    }

    /**
     * Row i must correspond to aLang[i]. The product ID is rebuilt as aIDHeader + aLang[i]; for
     * example, header H and code en_chs give Hen_chs, which is checked against the inventory.
     */
    private void setBillingContent(String[] aLang, Inventory aInventory, String aIDHeader, ArrayList<RelativeLayout> aRelativeLayout, int aEngineMode) {
        PPLog.releaseLog(TAG, "setBillingContent");
        for (int i = 0; i < aLang.length; i++) {
            String currentProductID = aIDHeader + aLang[i];
            RelativeLayout rl = aRelativeLayout.get(i);
            ViewHolder lh = (ViewHolder) rl.getTag();
            lh.mEngineMode = aEngineMode;

            // Mode 3 takes its paid state from the license flags rather than the store. For other
            // modes a null inventory leaves mIsPay as it was, so a row already marked paid stays
            // paid.
            if (aEngineMode == 3) {
                lh.mIsPay = bPurchaseQualified || (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FULL);
            } else {
                if (aInventory != null) {
                    lh.mIsPay = aInventory.hasPurchase(currentProductID);
                }
            }

            // Only ever switches the icon to paid; a row found unpaid keeps whatever icon it
            // already shows.
            if (lh.mIsPay) {
                ((ImageView) rl.findViewById(R.id.payiconImageView)).setImageResource(R.drawable.ic_list_dic_paid);
            }
        }
        PPLog.releaseLog(TAG, "setBillingContent Leave");
    }

    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode,
                                    Intent aData) {
        PPLog.releaseLog(TAG, "onActivityResult, aRequestCode = " + aRequestCode + ", aResultCode = " + aResultCode);
        // For request code 1010, the chosen paths come from the FEResult extra. When that has
        // none, the intent's data URI path is used as a single-element array.
        if (aRequestCode == 1010) {
            if (aResultCode == Activity.RESULT_OK && aData != null) {
                Bundle b = aData.getExtras();
                if (b != null) {
                    FEResult feResult = (FEResult) b.getSerializable("FERESULT");
                    if (feResult != null) {
                        String[] allPath = feResult.mAllPath;
                        if (allPath == null) {
                            Uri uri = aData.getData();
                            if (uri != null) {
                                String path = uri.getPath();
                                if (path != null) {
                                    allPath = new String[1];
                                    allPath[0] = path;
                                }
                            }
                        }

                        // Continues only when the first path is non-empty. It then opens
                        // LanguageSetting with VERSION 1 and the dictionary-management parcel, and
                        // finishes this screen.
                        if (allPath != null && allPath.length > 0 && !allPath[0].isEmpty()) {
                            Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
                            Settings.releaseInstance();

                            Bundle bb = new Bundle();
                            final int SELECT_FILE_FROM_SDCARD = 1;
                            bb.putInt("VERSION", SELECT_FILE_FROM_SDCARD);
                            bb.putParcelable("DICT_MANAGEMENT", Utility.PrepareIntentForDictManagement(this));
                            Intent it = new Intent(this, LanguageSetting.class);
                            it.putExtras(bb);
                            startActivityForResult(it, Const.LanguageSettingForResult);
                            finish();
                        }
                    }
                }
            }
        }

        // Pass on the activity result to the helper for handling
        if (mHelper == null || !mHelper.handleActivityResult(aRequestCode, aResultCode, aData)) {
            // not handled, so handle it ourselves
            super.onActivityResult(aRequestCode, aResultCode, aData);
        }
        PPLog.releaseLog(TAG, "onActivityResult Leave");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PPLog.releaseLog(TAG, "onDestroy");

        // Dropping queued messages keeps a late purchase-check result from reaching handleMessage,
        // which would call setTranslationCount on the model released below.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;

        if (mModel != null) {
            BillingModel.releaseInstance();
            mModel = null;
        }
        PPLog.releaseLog(TAG, "onDestroy Leave");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PPLog.releaseLog(TAG, "onResume");

        // Versions that do not redirect to activation need a device account, or the screen closes
        // at once. Redirecting versions instead derive bPurchaseQualified from the license: any
        // license other than FREE qualifies the user and resets the translation count to 0.
        if (!VersionManage.autoRedirectToActivationCodeVersion(mVersion, this)) {
            if (Utility.isEmptyAccount(this)) {
                Toast.makeText(this, getString(R.string.Net_main_no_google_account_warning), Toast.LENGTH_SHORT).show();
                PPLog.releaseLog(TAG, "onResume Leave 1");
                finish();
                return;
            }
        } else {
            if (VersionManage.autoRedirectToActivationCodeVersion(mVersion, this)) {
                if (BillingModel.mLicenseVersion != BillingModel.LicenseEnum.FREE) {
                    bPurchaseQualified = true;
                    mModel.setTranslationCount(0);
                } else {
                    bPurchaseQualified = false;
                }
            }
        }

        // Both free-dictionary rows open FreeDictManagement, with DictManagementTarget set to
        // ManageStarDict or ManageLingoesDict; this method never hides them.
        RelativeLayout customize = (RelativeLayout) findViewById(R.id.stardict_layout);
        if (customize != null) {
            customize.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bb = new Bundle();
                    bb.putString("DictManagementTarget", "ManageStarDict");
                    Intent it = new Intent();
                    it.putExtras(bb);
                    it.setClass(BillingMain.this, FreeDictManagement.class);
                    startActivity(it);
                }
            });
        }
        RelativeLayout lingoes = (RelativeLayout) findViewById(R.id.lingoesdict_layout);
        if (lingoes != null) {
            lingoes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PPLog.releaseLog(TAG, "getLingoesDict.onClick");
                    Bundle bb = new Bundle();
                    bb.putString("DictManagementTarget", "ManageLingoesDict");
                    Intent it = new Intent();
                    it.putExtras(bb);
                    it.setClass(BillingMain.this, FreeDictManagement.class);
                    PPLog.releaseLog(TAG, "getLingoesDict.onClick Leave by startActivity");
                    startActivity(it);
                }
            });
        }

        // Both paid-section titles are set visible on each resume before the check below may hide
        // them together with all their rows.
        FrameLayout dreye_title_layout = (FrameLayout) findViewById(R.id.dreye_title_layout);
        FrameLayout collins_title_layout = (FrameLayout) findViewById(R.id.collins_title_layout);

        if (dreye_title_layout != null) {
            dreye_title_layout.setVisibility(View.VISIBLE);
        }
        if (collins_title_layout != null) {
            collins_title_layout.setVisibility(View.VISIBLE);
        }

        if (!Utility.hasInternetConnection(this) || !VersionManage.shouldPromptForPurchaseVersion(mVersion)) {
            if (dreye_title_layout != null) {
                dreye_title_layout.setVisibility(View.GONE);
            }
            for (RelativeLayout item : mAllDreyeLayout) {
                item.setVisibility(View.GONE);
            }
            if (collins_title_layout != null) {
                collins_title_layout.setVisibility(View.GONE);
            }
            for (RelativeLayout item : mAllCollinsLayout) {
                item.setVisibility(View.GONE);
            }
        }

        // With billing enabled and a purchase-prompting version, each resume recreates the billing
        // helper and asks the model to check purchases; the model's result comes back to mHandler
        // as 100, 103 or 101.
        if (!ENABLE_IN_BUILT_VAILD) {
            if (VersionManage.shouldPromptForPurchaseVersion(mVersion)) {
                initBilling();
                mModel.hasPurchased(mHandler, 100, 103, 101);
            }
        }
        PPLog.releaseLog(TAG, "onResume Leave");
    }

    @Override
    public void onClick(View view) {
        PPLog.releaseLog(TAG, "onClick aView = " + view);
        // Each row using this listener carries the ViewHolder that initEngineDict attached.
        ViewHolder lh = (ViewHolder) view.getTag();
        // An empty or null product ID is only reported; DictDetail still opens with it.
        if (lh.mProductID == null || lh.mProductID.length() == 0) {
            Toast.makeText(this, "product id empty", Toast.LENGTH_LONG).show();
        }
        Intent intent = new Intent();
        intent.setClass(this, DictDetail.class);
        intent.putExtra("productID", lh.mProductID);

        intent.putExtra("isPaid", lh.mIsPay);

        // mID indexes back into the row engine's language array; for any engine mode other than 2
        // or 4, no lang extra is sent.
        if (lh.mEngineMode == 2) {
            intent.putExtra("lang", mModel.mCollinsLang[lh.mID]);
        } else if (lh.mEngineMode == 4) {
            intent.putExtra("lang", mModel.mDreyeLang[lh.mID]);
        }
        intent.putExtra("engine", lh.mEngineMode);

        PPLog.releaseLog(TAG, "onClick Leave by startActivity");
        startActivity(intent);
    }

    /**
     * Per-row state kept as the view tag: mID is the row's index in its language array,
     * mEngineMode the engine passed in, mProductID the store product, and mIsPay the last known
     * purchase result.
     */
    private class ViewHolder {
        private int mID = 0;
        private int mEngineMode;
        private String mProductID = null;
        private boolean mIsPay = false;
    }
}
