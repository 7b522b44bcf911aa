/*
 * Works out which distribution build of the app is running and gates licensing, ads and purchase
 * prompts on that answer. The first constructor call reads a launch flag from the starting Intent
 * into static fields, and getApplicationVersion combines those fields with the package name to
 * return one of the WDICT_* codes. The many is/should/no predicates at the end only test that
 * code. getLogMessage builds a diagnostic report from device, settings, camera, license and
 * network facts, and showEmailError builds it off the UI thread and hands it, with collected logs,
 * to a mail sender. Every Settings read or write is wrapped in a getInstance and releaseInstance
 * pair, and the ad helpers share one static AdWhirlLayout and remember its current parent.
 */
package com.zenvetia.main;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.WebDict;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.model.Const;
import com.zenvetia.pencam.main.R;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.ppbasicsupport.PermissionHelper;
import com.zenvetia.setting.LogCollector;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class VersionManage {

    private final static String TAG = "VersionManage";

    /**
     * Set by the first constructor call, so the Intent flags and build time are read only once per
     * process; later instances reuse the static values left by that first call.
     */
    public static boolean mBoolInitialized = false;

    /** 各版本值(若有新的版本，需能自動由package來判斷是哪個版本) **/
    public static final int WDICT_GOOGLE_PLAY_LITE = 0;
    /**
     * These are the values getApplicationVersion returns, and every predicate below compares
     * against them, so changing one number changes the result of each predicate that tests it.
     */
    public static final int WDICT_GOOGLE_PLAY_RELEASE = 1;
    public static final int WDICT_HAMI_RELEASE = 2;
    public static final int WDICT_KDDI_RELEASE = 3;
    public static final int WDICT_TSTORE_RELEASE = 4;
    public static final int WDICT_SOFTBANK_RELEASE = 5;
    public static final int WDICT_CHINA_LITE = 6;

    /**
     * Request code handed to PermissionHelper when getLogMessage asks an Activity for camera
     * access; the Activity's permission result callback sees this value.
     */
    private static final int REQUEST_CODE_FOR_CAMERA_ACCESS = 11111;

    /** 共用 **/
    public final static int Worldictionary_Vserion = 0;

    /** iChineseDict **/
    public static final boolean IS_SI_VERSION = false;
    public final static String SI_ABOUT = "";

    public final static int Worldictionary_Lite_number = 1;

    /** 控制Lite版是否要有廣告 **/
    public final static Boolean IsLiteShow = false;

    /**
     * Created in showEmailError's onPreExecute and then used in its background and post steps;
     * because it is static, each new task replaces the collector of any earlier one.
     */
    private static LogCollector mLogCollector = null;
    private static ProgressDialog mProgressDialog = null;

    /**
     * The single ad view shared by every screen, built once by CreateLiteAd; mAdParnetLayout
     * records the layout it is attached to so it can be detached before being reused.
     */
    private static AdWhirlLayout mAdwhirlLayout = null;
    private static FrameLayout mAdParnetLayout = null;

    /**
     * Replaced from Utility in the constructor on first initialization; these literals apply only
     * until then.
     */
    public static String BULID_TIME = "20180102";
    public static String BULID_YEAR = "2018";

    /**
     * Set from the launch Intent's siName extra; getApplicationVersion reads them only for the
     * release package, with FOR_HAMI checked before FOR_KDDI.
     */
    private static boolean FOR_HAMI = false;
    private static boolean FOR_KDDI = false;

    protected Activity mActivity = null;

    /**
     * Acts only on the positive button, opening the release package's store page through a market
     * Intent; it uses mActivity, so the instance must have been built with a non-null Activity.
     */
    DialogInterface.OnClickListener onAlertButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenvetia.worldictionary"));
                mActivity.startActivity(intent);
            }
        }
    };

    public VersionManage(Activity activity) {
        mActivity = activity;
        // The flag parsing runs once; with a null activity the flags keep their current values,
        // but the build time is still read and the class is marked initialized.
        if (!mBoolInitialized) {
            if (activity != null) {
                Intent i = activity.getIntent();
                String checkProtect = i.getStringExtra("checkProtect");
                String siName = i.getStringExtra("siName");
                // A missing extra gives false, since equalsIgnoreCase on a literal returns false
                // for a null argument; the match ignores case.
                boolean FOR_KDDIT = "FromKDDI".equalsIgnoreCase(siName) ? true : false;
                boolean FOR_HAMIT = "FromHami".equalsIgnoreCase(siName) ? true : false;
                FOR_KDDI = FOR_KDDIT;
                FOR_HAMI = FOR_HAMIT;
                // If both flags were set they cancel out, so the release package falls back to
                // WDICT_GOOGLE_PLAY_RELEASE.
                if (FOR_HAMI && FOR_KDDI) {
                    FOR_HAMI = false;
                    FOR_KDDI = false;
                }
            }
            BULID_TIME = Utility.getBuildTime(mActivity);
            BULID_YEAR = Utility.getBuildYear(mActivity);
            mBoolInitialized = true;
        }
    }

    /**
     * 此為判斷版本類別
     */
    public static int getApplicationVersion(Context aContext) {
        // The package name picks the family. For the Lite package, the absence of the
        // com.android.vending package gives WDICT_CHINA_LITE (6) and its presence gives
        // WDICT_GOOGLE_PLAY_LITE (0). For the release package the FOR_* flags must already have
        // been set by a constructor call; otherwise the result is always
        // WDICT_GOOGLE_PLAY_RELEASE.
        String packageName = aContext.getPackageName();
        if ("com.zenvetia.worldictionaryLite".equalsIgnoreCase(packageName)) {
            if (!Utility.isPackageExists(aContext, "com.android.vending")) {
                return WDICT_CHINA_LITE;
            } else {
                return WDICT_GOOGLE_PLAY_LITE;
            }
        } else if ("com.zenvetia.worldictionary".equalsIgnoreCase(packageName)) {
            if (FOR_HAMI) {
                return WDICT_HAMI_RELEASE;
            } else if (FOR_KDDI) {
                return WDICT_KDDI_RELEASE;
            }

            return WDICT_GOOGLE_PLAY_RELEASE;
        } else if ("com.zenvetia.worldictionaryTstore".equalsIgnoreCase(packageName)) {
            return WDICT_TSTORE_RELEASE;
        } else if ("com.lorrivia.n.wadecom.worldictionary".equalsIgnoreCase(packageName)) {
            return WDICT_SOFTBANK_RELEASE;
        } else {
            // 未定義就回傳Google Play Lite
            return WDICT_GOOGLE_PLAY_LITE;
        }
    }

    public void showFuncionLimitAlert() {
    }

	public static void CreateLiteAd(Activity aActivity) {
		// While IsLiteShow is false this returns at once, so mAdwhirlLayout stays null and
		// addLiteAd and DeleteLiteAd return without doing anything.
		if (!IsLiteShow)
                return;
		// At most one ad layout is created per process, and it stays tied to the Activity passed
		// on that first call.
		if (mAdwhirlLayout != null)
			return;
		String mKey = aActivity.getResources().getString(R.string.ad_WhirlKey);
		// The config cache timeout is 1000 * 60 milliseconds, which is one minute.
		AdWhirlManager.setConfigExpireTimeout(1000 * 60);
		AdWhirlTargeting.setTestMode(false);
		mAdwhirlLayout = new AdWhirlLayout(aActivity, mKey);
	}

	public static void requestDisableRotation(Activity aActivity) {
        aActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

    /**
     * Does exactly what requestDisableRotation does: it locks the Activity to portrait, whatever
     * the device size.
     */
    public static void Is10Tablet(Activity aActivity) {
        aActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void addLiteAd(FrameLayout aParentLayout, Activity aActivity, int aPosition) {
        // Nothing can be added until CreateLiteAd has built the view.
        if (mAdwhirlLayout == null) return;
        // A view can have only one parent, so it is detached from the remembered parent first;
        // addView on a view that still has a parent throws IllegalStateException.
        if (mAdwhirlLayout.getParent() != null) {
            if (mAdParnetLayout != null)
                mAdParnetLayout.removeView(mAdwhirlLayout);
        }

        // The cast requires aActivity to implement AdWhirlLayout.AdWhirlInterface; any other
        // Activity throws ClassCastException here.
        mAdwhirlLayout.setAdWhirlInterface((AdWhirlLayout.AdWhirlInterface) aActivity);

        FrameLayout.LayoutParams adParams;
        // Only Gravity.TOP puts the ad at the top; any other value, including 0 or Gravity.BOTTOM,
        // centers it at the bottom.
        if (aPosition == Gravity.TOP) {
            adParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        } else {
            adParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }

        aParentLayout.addView(mAdwhirlLayout, adParams);
        mAdParnetLayout = aParentLayout;
    }

	public static void DeleteLiteAd() {
		if (mAdwhirlLayout == null)
			return;
		if (mAdwhirlLayout.getParent() != null){
			if (mAdParnetLayout != null)
				mAdParnetLayout.removeView(mAdwhirlLayout);
		}
		// The ad view is kept, so a later addLiteAd can attach it again without recreating it.
		mAdParnetLayout = null;
	}

    public static AdWhirlLayout getLiteAd() {
        return mAdwhirlLayout;
    }

    /**
     * aContext Application
     * @return String
     */
    public static <T extends Context & ActivityCompat.OnRequestPermissionsResultCallback> String getLogMessage(Context aContext, boolean aIsInterntSpeed) {
        // The report is built by concatenation in a fixed order: build facts, engine and language
        // settings, GMT offset, screen, camera sizes, license mode, OCR kernel and preferences,
        // network type, and optional translation timing. It returns an empty string if it started
        // a camera permission request instead, and a cut-short report ending in "==> " plus the
        // error text if the camera throws.
        String message = "";
        message += aContext.getResources().getString(com.zenvetia.dictionaryaar.R.string.Com_ids_email_context) + "=================================\n";
        message += "MANUFACTURER = " + android.os.Build.MANUFACTURER + "\n";
        message += "MODEL = " + android.os.Build.MODEL + "\n";
        message += "VERSION.SDK = " + android.os.Build.VERSION.SDK + "\n";
        message += "VERSION.RELEASE = " + android.os.Build.VERSION.RELEASE + "\n";

        // 取Engine mode
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(aContext);
        // Settings has to be set up before each read and released afterwards; the same pair
        // surrounds every settings read below.
        Settings.getInstance(aContext, prefs);
        int mSettingMode = Settings.getEngineMode(aContext);
        // Set before the LangManager lookups; only the first entry of each returned language array
        // goes into the report.
        LanguageSetting.setVersion(1);
        final String[] mRcgLangSetting = LangManager.getRecogLangSettings(mSettingMode, aContext);
        final String[] mSrcTransLangSetting = LangManager.getTransLangSettings(mSettingMode, aContext);
        Settings.releaseInstance();

        message += "Engine = " + mSettingMode + "\n";
        message += "RecogLang = " + mRcgLangSetting[0] + "\n";
        message += "TransLang = " + mSrcTransLangSetting[0] + "\n";

        TimeZone tm = TimeZone.getTimeZone("GMT");
        int offset = tm.getOffset(System.currentTimeMillis());
        // Save getOffset
        message += "getOffset = " + offset + "\n";

        WindowManager mWinManager = (WindowManager) aContext.getSystemService(Context.WINDOW_SERVICE);

        if (mWinManager != null) {
            // The screen lines use the default display's size and metrics and are left out when no
            // WindowManager is returned.
            message += "SCREEN WIDTH = " + mWinManager.getDefaultDisplay().getWidth() + "\n";
            message += "SCREEN HEIGHT = " + mWinManager.getDefaultDisplay().getHeight() + "\n";
            DisplayMetrics metrics = new DisplayMetrics();
            mWinManager.getDefaultDisplay().getMetrics(metrics);
            message += "SCREEN X DPI = " + metrics.xdpi + "\n";
            message += "SCREEN Y DPI = " + metrics.ydpi + "\n";
        }

        boolean cameraGranted = true;
        // Runtime permission checks apply only from API 23; on older releases cameraGranted stays
        // true and the camera is opened directly.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean hasPermission = (ContextCompat.checkSelfPermission(aContext,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            // A context that is not an Activity cannot request the permission, so the report notes
            // the refusal and skips opening the camera; showEmailError passes the application
            // context, so it always takes this branch when permission is missing.
            if (!hasPermission && !(aContext instanceof Activity)) {
                cameraGranted = false;
                message += "CAMERA permission not granted\n";
            } else if (!hasPermission) {
                // Given an Activity, it asks for permission and abandons the report by returning
                // an empty string, and nothing here retries. The cast to T assumes the Activity
                // implements OnRequestPermissionsResultCallback.
                PermissionHelper.requestPermissions((T) aContext,
                        new String[] {Manifest.permission.CAMERA},
                        REQUEST_CODE_FOR_CAMERA_ACCESS, null, null, 0,
                        new String[] {String.format(aContext.getString(com.zenvetia.cloudstorage.R.string.promptWithoutCameraPermission),
                                aContext.getString(com.zenvetia.ppjni.R.string.app_name))});
                return "";
            }
        }

        Camera mCamera = null;
        try {
            // The camera count is logged even when the camera will not be opened.
            message += "getNumberOfCameras = " + Camera.getNumberOfCameras() + "\n";

            if (!cameraGranted) {
                mCamera = null;
            } else if (android.os.Build.VERSION.SDK_INT > 8) {
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            } else {
                mCamera = Camera.open(0);
            }

            // Every supported preview and picture size is listed by index; for example, two
            // preview sizes add CAMERA[0] and CAMERA[1] width and height lines. The camera is then
            // released so other code can open it.
            if (mCamera != null) {
                Camera.Parameters mCameraParameters = mCamera.getParameters();
                List<Camera.Size> mPreviewSize = mCameraParameters.getSupportedPreviewSizes();
                if (mPreviewSize != null && mPreviewSize.size() > 0) {
                    for (int i = 0; i < mPreviewSize.size(); ++i) {
                        message += "CAMERA[" + i + "].WIDTH = " + mCameraParameters.getSupportedPreviewSizes().get(i).width + "\n";
                        message += "CAMERA[" + i + "].HEIGHT = " + mCameraParameters.getSupportedPreviewSizes().get(i).height + "\n";
                    }
                }

                List<Camera.Size> mPictureSize = mCameraParameters.getSupportedPictureSizes();
                if (mPictureSize != null && mPictureSize.size() > 0) {
                    for (int i = 0; i < mPictureSize.size(); ++i) {
                        message += "JPG[" + i + "].WIDTH = " + mCameraParameters.getSupportedPictureSizes().get(i).width + "\n";
                        message += "JPG[" + i + "].HEIGHT = " + mCameraParameters.getSupportedPictureSizes().get(i).height + "\n";
                    }
                }
                mCamera.release();
                mCamera = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (mCamera != null) {
                mCamera.release();
            }
            return message + "==> " + e.getMessage() + "\n";
        }

        String app_name = aContext.getPackageName();

        int mVersionCode = getApplicationVersion(aContext);
        // Detailed license state is reported only for the two Lite codes; every other code gets a
        // fixed label for its distribution.
        if (mVersionCode == VersionManage.WDICT_CHINA_LITE || mVersionCode == VersionManage.WDICT_GOOGLE_PLAY_LITE) {
            int nMode = 0;
            SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(aContext);
            Settings.getInstance(aContext, prefs2);
            nMode = Settings.getActivationMode(aContext);
            Settings.releaseInstance();

            String sActive = "";
            // Stored activation modes 1 and 4 are checked before the BillingModel state. For
            // example, mode 0 with LicenseEnum.FREE gives "NOT Licensed", with "(CN)" added for
            // WDICT_CHINA_LITE. If nothing matches, sActive stays empty.
            if (nMode == 1) {
                sActive = "Licensed(Activation)";
            } else if (nMode == 4) {
                sActive = "Licensed(Play)";
            } else if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FULL) {
                sActive = "Licensed";
            } else if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.PURCHASED_DICT) {
                sActive = "Licensed(Purchased Dict)";
            } else if (BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FREE) {
                sActive = "NOT Licensed";
            }
            String mTemp = "";
            if (mVersionCode == VersionManage.WDICT_CHINA_LITE) {
                mTemp = "(CN)";
            }

            message += "License Mode : " + sActive + mTemp + "\n";
        } else {
            if (mVersionCode == VersionManage.WDICT_KDDI_RELEASE) {
                message += "License Mode : For KDDI\n";
            } else if (mVersionCode == VersionManage.WDICT_TSTORE_RELEASE) {
                message += "License Mode : For Tstore\n";
            } else if (mVersionCode == VersionManage.WDICT_SOFTBANK_RELEASE) {
                message += "License Mode : For SoftBank\n";
            } else {
                // Reached by WDICT_GOOGLE_PLAY_RELEASE and WDICT_HAMI_RELEASE.
                message += "License Mode : GooglePlay / Merchant\n";
            }
        }

        message += Const.OCR_Kernel + "\n";

        Settings.getInstance(aContext, PreferenceManager.getDefaultSharedPreferences(aContext));
        message += "Save Picture= " + Settings.getSaveAlbum() + "\n";
        Settings.releaseInstance();

        Settings.getInstance(aContext, PreferenceManager.getDefaultSharedPreferences(aContext));
        // Only a stored value of exactly 1 is reported as true.
        message += "Recognize Traditional Chinese Include HKSCS = " + (Settings.getRecogHKPref(aContext) == 1) + "\n";
        Settings.releaseInstance();

        ConnectivityManager connectivity = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The mobile and wifi states are read separately, and each lookup is guarded so a failure
        // leaves its state null instead of ending the report.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            NetworkInfo.State mobile = null;
            try {
                NetworkInfo netMobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (netMobile != null) {
                    mobile = netMobile.getState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            NetworkInfo.State wifi = null;
            try {
                NetworkInfo netWifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netWifi != null) {
                    wifi = netWifi.getState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Mobile is tested first, so when both are connected or connecting the report says
            // mobile.
            if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                message += "internet from:mobile 3G\n"; // 連線來源
            } else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                message += "internet from:wifi\n"; // 連線來源
            } else {
                message += "internet from =other\n";
            }
        } else {
            message += "internet state no connect\n";
        }

        message += "From : Main Entry\n";

        // Runs three blocking translation lookups on the calling thread, which is the background
        // thread when showEmailError calls it. The average is in seconds: a 1500 ms total gives
        // (1500 / 3) / 1000 = 0.5.
        if (aIsInterntSpeed) {
            final String langFrom = "en";
            final String langTo = "zh-tw";
            long start = System.currentTimeMillis();
            for (int i = 0; i < 3; i++) {
                WebDict.searchGoogleTran(langFrom, langTo, "test", null);
            }
            long diff = System.currentTimeMillis() - start;
            message += "average translate speed:" + ((double) diff/3.0)/1000.0 + "秒\n";
        }

        return message;
    }

    public static void showEmailError(Activity aActivity, boolean aIsInterntSpeed) {
        // onPreExecute runs on the UI thread before doInBackground, so the dialog and the static
        // LogCollector exist before the background step uses them; onPostExecute runs back on the
        // UI thread to start the mail and close the dialog.
        new AsyncTask<Void, Void, Boolean>() {
            Activity mActivity;
            String mLogMessage;

            @Override
            protected Boolean doInBackground(Void... arg0) {
                mLogMessage = getLogMessage(aActivity.getApplicationContext(), aIsInterntSpeed);
                // collect runs on the background thread, and its Boolean is passed to
                // onPostExecute as aSuccess.
                return VersionManage.mLogCollector.collect();
            }

            @Override
            protected void onPreExecute() {
                mProgressDialog = new ProgressDialog(aActivity);
                mProgressDialog.setTitle(com.zenvetia.ppjni.R.string.app_name);
                mProgressDialog.setMessage(aActivity.getResources().getString(com.zenvetia.imageinputaar.R.string.Com_collect_log_wait));
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.show();
                VersionManage.mLogCollector = new LogCollector(aActivity);
                mActivity = aActivity;
            }

            @Override
            protected void onPostExecute(Boolean aSuccess) {

                // The mail Intent is started directly only when both com.google.android.gm and
                // com.android.vending are installed; otherwise a chooser is shown so any sending
                // app can be picked.
                Boolean mInstallEmailApp = Utility.isPackageExists(aActivity, "com.google.android.gm");
                Boolean mInstallGooglePlay = Utility.isPackageExists(aActivity, "com.android.vending");
                Boolean mHasEmailApp = mInstallEmailApp && mInstallGooglePlay;

                // The mailbox part comes from VersionName_emailaddr, which maps the package name
                // to a prefix.
                String emailAddress = VersionName_emailaddr(aActivity) + "@mail.example";

                String Subject = VersionName_inconsist(aActivity) + " ";
                String title = Subject + getVersionString(aActivity);

                String context = mLogMessage;
                String subject = title + " " + getTimeData();
                // Turns the "yyyy-MM-dd HH:mm:ss" timestamp into a "yyyyMMdd_HHmmss" style name
                // without spaces, colons or dashes; the log file goes at the root of external
                // storage.
                String filePath = getNowDateInfo().replace(" ", "_").replace(":", "").replace("-", "");
                String sLogFile = Environment.getExternalStorageDirectory().toString() + File.separator + filePath + ".txt";
                // sendLogFile is tried first. Only when it returns false is the report sent
                // through the ACTION_SEND_MULTIPLE Intent built here, which attaches the log file
                // only if it exists on disk.
                if (!mLogCollector.sendLogFile(emailAddress, title, context, "Preface\nPreface line 2", sLogFile, null)) {
                    // Send to multiple email addresses
                    String addresses[] = {emailAddress};
                    Intent mail = new Intent(Intent.ACTION_SEND_MULTIPLE);

                    mail.putExtra(Intent.EXTRA_EMAIL, addresses);
                    File fileExternal = new File(sLogFile);
                    ArrayList<Uri> uriList = new ArrayList<Uri>();
                    if (fileExternal.exists()) {
                        uriList.add(Utility.getProperUri(mActivity, fileExternal));
                    }

                    // Add attachment File from External Storage
                    if (uriList.size() > 0) {
                        mail.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                    }
                    mail.putExtra(Intent.EXTRA_SUBJECT, subject);
                    mail.putExtra(Intent.EXTRA_TEXT, context);

                    if (!mHasEmailApp) {
                        aActivity.startActivity(Intent.createChooser(mail, null));
                    } else {
                        aActivity.startActivity(mail);
                    }
                }
                // The dialog is closed whichever send path ran.
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
            }
        }.execute();
    }

    public static String getNowDateInfo() {
        // A new formatter is made on each call, using the device's default time zone and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowdate = dateFormat.format(new Date().getTime());
        return nowdate;
    }

    public static String getVersionString(Context context) {
        String mVersionName = getVersionName(context);
        String mBuildTime = Utility.getBuildTime(context);
        String mVersionCode = getVersionCode(context);
        // Joins version name, build time and version code with dots; for example, name 2.1 and
        // code 15 give v2.1.B.15, where B is Utility's build time.
        return "v" + mVersionName + "." + mBuildTime + "." + mVersionCode;
    }

    public static String getVersionName(Context context) {
        String mTemp = "";
        // If the package lookup fails, an empty string is returned.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            mTemp = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mTemp;
    }

    public static String getVersionCode(Context context) {
        // A failed lookup returns an empty string, not "0", because mTemp2 is set only inside the
        // try.
        int mTemp = 0;
        String mTemp2 = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            mTemp = info.versionCode;
            mTemp2 = Integer.toString(mTemp);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mTemp2;
    }

    public static String getTimeData() {
        String mRetString = "";
        Date mDateTime = new Date();
        // Hours, minutes and seconds are not zero-padded, so 9:05:07 comes out as 9:5:7; the date
        // part uses the default locale's medium date style.
        String mTemp = mDateTime.getHours() + ":" + mDateTime.getMinutes() + ":" + mDateTime.getSeconds();
        mRetString = DateFormat.getDateInstance().format(mDateTime) + " " + mTemp;
        return mRetString;
    }

    public static String VersionName_emailaddr(Context context) {
        Toast mToast;
        // An unknown package keeps the "android" default and shows a short toast, so callers
        // always get a non-empty prefix.
        String mString = "android";

        if (context.getPackageName().equals("com.zenvetia.worldictionary") || context.getPackageName().equals("com.zenvetia.worldictionaryLite")) {
            mString = "android";
        }
        else if (context.getPackageName().equals("com.zenvetia.worldictionaryTstore")) {
            mString = "tstore";
        } else if (context.getPackageName().equals("com.lorrivia.n.wadecom.worldictionary")) {
            mString = "android";
        } else if (context.getPackageName().equals("com.zenvetia.worldictionaryOzstore")) {
            mString = "ozstore";
        } else {
            mToast = Toast.makeText(context, "package name error", Toast.LENGTH_SHORT);
            mToast.show();

        }

        return mString;
    }

    public static String VersionName_inconsist(Context context) {
        // Only the Lite package gets the Free label; every other package, including the store
        // variants, gets the plain name.
        String mString = "Worldictionary";

        if (context.getPackageName().equals("com.zenvetia.worldictionaryLite")) {
            mString = "Worldictionary Free";
        }

        return mString;
    }

    public static void isKDDIOrTStoreOrSoftBank(Activity aActivity,
            boolean aCheckKDDI, boolean aCheckTStore, boolean aCheckSoftBank, String aSiValue, int aVersion) {


        // If any check flag is set, aSiValue must equal "true", ignoring case, to pass. A pass
        // sets the license to FULL and stores activation mode 6, 8 or 7, with aCheckKDDI winning
        // over aCheckTStore and aCheckTStore over aCheckSoftBank; for example, aCheckTStore and
        // aCheckSoftBank both set store 8. A failed check closes the Activity. With no flags,
        // aVersion 6, 7 or 8 resets the license to FREE and the mode to 0.
        PPLog.releaseLog(TAG, "isKDDIOrTStoreOrSoftBank");
        if ((aCheckKDDI || aCheckTStore || aCheckSoftBank) && "true".equalsIgnoreCase(aSiValue)) { // 通過
            BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
            Settings.getInstance(aActivity, PreferenceManager.getDefaultSharedPreferences(aActivity));

            if (aCheckKDDI) {
                Settings.setActivationMode(aActivity, 6);
            } else if (aCheckTStore) {
                Settings.setActivationMode(aActivity, 8);
            } else if (aCheckSoftBank) {
                Settings.setActivationMode(aActivity, 7);
            }

            Settings.releaseInstance();

        } else if ((aCheckKDDI || aCheckTStore || aCheckSoftBank) && !"true".equalsIgnoreCase(aSiValue)) {
            // 不給過, 結束畫面
            PPLog.releaseLog(TAG, "isKDDIOrTStoreOrSoftBank check fail. Leave by calling finish");
            // finish only schedules the Activity to close; execution still goes on to the leave
            // log below.
            aActivity.finish();
        } else { // 都不檢查
            if (aVersion == 6 || aVersion == 7 || aVersion == 8) {
                BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FREE;
                Settings.getInstance(aActivity, PreferenceManager.getDefaultSharedPreferences(aActivity));
                Settings.setActivationMode(aActivity, 0);
                Settings.releaseInstance();
            }
        }

        PPLog.releaseLog(TAG, "isKDDIOrTStoreOrSoftBank Leave");
    }

    public static int getActivationMode(Activity aActivity) {
        // Wraps the Settings read in its getInstance and releaseInstance pair, so callers need not
        // manage that singleton.
        int nMode = 0;

        Settings.getInstance(aActivity, PreferenceManager.getDefaultSharedPreferences(aActivity));
        nMode = Settings.getActivationMode(aActivity);
        Settings.releaseInstance();

        return nMode;
    }

    public static void setActivationMode(Activity aActivity, int aMode) {
        // Writes through the same pair that getActivationMode uses for reading.
        Settings.getInstance(aActivity, PreferenceManager.getDefaultSharedPreferences(aActivity));
        Settings.setActivationMode(aActivity, aMode);
        Settings.releaseInstance();
    }

    public static int getGooglePlayServiceStatus(Context aContext) {
        int result;
        GoogleApiAvailability apiAvalability = GoogleApiAvailability.getInstance();
        // The status code is returned unchanged; only the log text depends on it.
        result = apiAvalability.isGooglePlayServicesAvailable(aContext);

        if (result == 1) {
            // SERVICE_MISSING	 1	 Google Play services is missing on this device.
            PPLog.releaseLog(TAG, "Google Play Service 不存在");
        } else if (result == 3) {
            // SERVICE_DISABLED	 3	 The installed version of Google Play services is disabled on this device.
            PPLog.releaseLog(TAG, "Google Play Service 被停用");
        } else if (result == 9) {
            // SERVICE_INVALID	 9	 The version of the Google Play services installed on this device is not authentic.
            PPLog.releaseLog(TAG, "Google Play Service Invalid");
        } else {
            PPLog.releaseLog(TAG, "Google Play Service 狀態為 : " + result);
        }

        return result;
    }

    /**
     * 是否自動用序號的版本
     * @param aVersionCode
     * @return boolean
     */
    public static boolean autoRedirectToActivationCodeVersion(int aVersionCode, Context aContext){
        boolean result = false;
        // Returns true for WDICT_CHINA_LITE, or when Play services report 1, 3 or 9, or when a
        // Google Play Lite build still has activation mode 0 or 1 and Utility.isChinaRegional is
        // true. For example, a Google Play Lite build on a device reporting services missing (1)
        // returns true through secCriteria alone.
        boolean firstCriteria = (aVersionCode == VersionManage.WDICT_CHINA_LITE);
        boolean secCriteria = false;

        // Service 問題的手機
        int googlePlayServiceStatur = VersionManage.getGooglePlayServiceStatus(aContext);
        if (firstCriteria || googlePlayServiceStatur == 1 ||
                googlePlayServiceStatur == 3 ||
                googlePlayServiceStatur == 9){
            secCriteria = true;
        } else {
            secCriteria = false;
        }

        boolean mIsQuenson = (VersionManage.isGooglePlayLiteVersion(aVersionCode)
                && (Settings.getActivationMode(aContext) == 0
                || Settings.getActivationMode(aContext) == 1)
                && Utility.isChinaRegional(aContext));
        PPLog.releaseLog("DevDebug","是 Lite 版本第一次在大陸地區安裝嗎? " + mIsQuenson + ", " + secCriteria);


        if (secCriteria || mIsQuenson){
            result = true;
        }  else {
            result = false;
        }

        return result;
    }

    public static boolean isGooglePlayLiteVersion(int aVersionCode){
        return (aVersionCode == WDICT_GOOGLE_PLAY_LITE);
    }

    public static boolean isGooglePlayReleaseVersion(int aVersionCode){
        // WDICT_HAMI_RELEASE counts as a Play release together with WDICT_GOOGLE_PLAY_RELEASE.
        return (aVersionCode == WDICT_GOOGLE_PLAY_RELEASE || aVersionCode == WDICT_HAMI_RELEASE);
    }

    public static boolean isBaiDuOnLineDefaultVersion(int aVersionCode){
        return (aVersionCode == WDICT_CHINA_LITE);
    }
    /**
     * 預設是收費版(非Free or Lite版)的版本
     * @param aVersionCode
     */
    public static boolean isDefaultLicensedVersion (int aVersionCode){
        // True for every code except the two Lite codes.
        return (aVersionCode == WDICT_GOOGLE_PLAY_RELEASE ||
                aVersionCode == WDICT_KDDI_RELEASE ||
                aVersionCode == WDICT_HAMI_RELEASE ||
                aVersionCode == WDICT_TSTORE_RELEASE ||
                aVersionCode == WDICT_SOFTBANK_RELEASE);
    }

    /**
     * True for every code outside noOfficialPurchaseVersion except WDICT_CHINA_LITE, which leaves
     * Google Play Lite, Play release and WDICT_HAMI_RELEASE.
     */
    public static boolean shouldPromptForPurchaseVersion (int aVersionCode){
        return (aVersionCode != WDICT_KDDI_RELEASE &&
                aVersionCode != WDICT_TSTORE_RELEASE &&
                aVersionCode != WDICT_SOFTBANK_RELEASE &&
                aVersionCode != WDICT_CHINA_LITE);
    }

    public static boolean noOfficialPurchaseVersion (int aVersionCode){
        return (aVersionCode == WDICT_KDDI_RELEASE
                || aVersionCode == WDICT_TSTORE_RELEASE
                || aVersionCode == WDICT_SOFTBANK_RELEASE);
    }

    /**
     * 不需上價目表即走特別通路版本
     * @param aVersionCode
     */
    public static boolean noPromptPurchaseButCanAddDictVersion (int aVersionCode){
        // A subset of noOfficialPurchaseVersion that leaves out WDICT_TSTORE_RELEASE.
        return (aVersionCode == WDICT_SOFTBANK_RELEASE
                || aVersionCode == WDICT_KDDI_RELEASE);
    }

    public static boolean promptForOutDoorUrlVersion (int aVersionCode){
        return (aVersionCode == WDICT_SOFTBANK_RELEASE);
    }

    /**
     * Tests a different code from promptForOutDoorUrlVersion, so no code makes both true.
     */
    public static boolean noOutDoorUrlVersion (int aVersionCode){
        return (aVersionCode == WDICT_KDDI_RELEASE);
    }

    public static boolean shouldCheckPromotionAd(int aVersionCode) {
        // Tests the same set as shouldPromptForPurchaseVersion, so the two always give the same
        // answer for a given code.
        return (aVersionCode != WDICT_KDDI_RELEASE &&
                aVersionCode != WDICT_TSTORE_RELEASE &&
                aVersionCode != WDICT_SOFTBANK_RELEASE &&
                aVersionCode != WDICT_CHINA_LITE);
    }
}
