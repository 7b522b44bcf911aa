/*
 * Reports the app's version and build type, and assembles and sends a diagnostic report. The
 * constructor loads build time and year from Utility once per process, guarded by a static flag.
 * getApplicationVersion maps the package name, plus whether certain packages are installed, to one
 * of the build-type codes. getLogMessage builds a multi-line text of device, OS, language, screen,
 * camera, network and calibration details. showEmailError runs an AsyncTask whose three steps
 * share the static progress dialog and log collector: onPreExecute creates them, doInBackground
 * collects logs, and onPostExecute sends the report, falling back to a mail intent.
 */
package com.zenvetia.pencam.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zenvetia.dictionaryaar.Const;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.WebDict;
import com.zenvetia.dictionaryaar.language.LangManager;
import com.zenvetia.pencam.Setting.LogCollector;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.pencam.utility.Utility;
import com.zenvetia.ppbasicsupport.PermissionHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Version related helpers, and the list of WDict's build types.
 */
public class VersionManage {
    private static final String TAG = "VersionManage";


    /**
     * These defaults are replaced by the Utility values the first time a VersionManage is
     * constructed.
     */
    public static String BULID_YEAR = "2018";

    public static String BULID_TIME = "20180102";


    /**
     * Build-type codes returned by getApplicationVersion; 0 is also its fallback for unknown
     * package names, and 6 is the only code isBaiDuOnLineDefaultVersion accepts.
     */
    public static final int WDICT_GOOGLE_PLAY_LITE = 0;
    public static final int WDICT_GOOGLE_PLAY_RELEASE = 1;
    public static final int WDICT_HAMI_RELEASE = 2;
    public static final int WDICT_KDDI_RELEASE = 3;
    public static final int WDICT_TSTORE_RELEASE = 4;
    public static final int WDICT_SOFTBANK_RELEASE = 5;
    public static final int WDICT_CHINA_LITE = 6;

    /**
     * Request code sent with the camera permission request in getLogMessage, so the permission
     * result callback can tell which request it answers.
     */
    public final static int REQUEST_CODE_FOR_CAMERA_ACCESS = 11111;
    /**
     * Each showEmailError call replaces both fields in onPreExecute; doInBackground and
     * onPostExecute read these static fields rather than copies held by the task.
     */
    private static ProgressDialog mProgressDialog;
    private static LogCollector mLogCollector;


    protected Activity mActivity = null;
    /**
     * Static, so build time and year are loaded once per process rather than once per instance.
     */
    public static boolean mBoolInitialized = false;


    /**
     * With both flags false, getApplicationVersion returns WDICT_GOOGLE_PLAY_RELEASE for the full
     * package.
     */
    private static boolean FOR_HAMI = false;
    private static boolean FOR_KDDI = false;





    /**
     * Always stores the activity; the one-time block refreshes build time and year even when
     * aActivity is null.
     */
    public VersionManage(Activity aActivity) {
        mActivity = aActivity;
        if (mBoolInitialized == false) {
            if (aActivity != null) {
                Intent intent = aActivity.getIntent();
                String strCheckProtect = intent.getStringExtra("checkProtect");
                String strSiName = intent.getStringExtra("siName");

            }

            // Both values are read before the flag is set, so if Utility throws here the flag
            // stays false and the next construction tries again.
            BULID_TIME = Utility.getBuildTime();
            BULID_YEAR = Utility.getBuildYear();

            mBoolInitialized = true;
        }
    }

    /**
     * Locks the activity to portrait whatever the device orientation.
     */
    public static void requestDisableRotation(Activity aActivity) {
        int requestedRotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; // for portrait mode.

        aActivity.setRequestedOrientation( requestedRotation );
    }

    /**
     * For the convenience to switch between GooglePlay, KDDI, Hami...etc, this method is to tell
     * which one should be used.
     */
    public static int getApplicationVersion(Context aContext) {
        // Every comparison below ignores case, so a package name that differs only in letter case
        // maps to the same code.
        String packageName = aContext.getPackageName();

        if ("com.zenvetia.worldictionaryLite".equalsIgnoreCase(packageName)) {
            // For the lite package, whether the store package is installed picks the code: without
            // it, this returns 6.
            if (com.zenvetia.dictionaryaar.Utility.isPackageExists(aContext, "com.android.vending")){
                return WDICT_GOOGLE_PLAY_LITE;
            } else {
                return WDICT_CHINA_LITE;
            }
        } else if ("com.zenvetia.worldictionary".equalsIgnoreCase(packageName)) {
            if(FOR_HAMI){
                return WDICT_HAMI_RELEASE;
            }else if(FOR_KDDI){
                return WDICT_KDDI_RELEASE;
            }else{
                return WDICT_GOOGLE_PLAY_RELEASE;
            }

        } else if ("com.zenvetia.worldictionaryTstore".equalsIgnoreCase(packageName)) {
            return WDICT_TSTORE_RELEASE;
        } else if ("com.lorrivia.n.wadecom.worldictionary".equalsIgnoreCase(packageName)) {
            return WDICT_SOFTBANK_RELEASE;
        } else {
            // Any other package name falls back to 0, the same code as the lite store build.
            return WDICT_GOOGLE_PLAY_LITE;
        }
    }










    /**
     * get log message
     */
    public static <T extends Context & ActivityCompat.OnRequestPermissionsResultCallback> String getLogMessage( Activity activity,
                            boolean aTestTranslateSpeed, Integer aX, Integer aY) {
        // Appends "KEY = value" lines in a fixed order: device, OS, engine and languages, GMT
        // offset, screen, camera sizes, app info, network and calibration. On API 23+ without
        // camera permission it returns an empty string. If the camera step throws, it returns the
        // text gathered so far.
        String strLog = "";

        // The DictionaryMain is built only to reach its PreferenceInfoManager, which supplies the
        // engine mode.
        DictionaryMain dictionaryMain = new DictionaryMain(activity, null, 0, 0);
        dictionaryMain.setVersion(true);

        PreferenceInfoManager pManager = dictionaryMain.getPreferenceInfoManager();

        strLog = activity.getResources().getString(R.string.Com_ids_email_context) + "=================================\n";

        // The metrics are filled and logged only if a WindowManager is available.
        DisplayMetrics metrics = new DisplayMetrics();

        ////////////////////
        // Android device //
        ////////////////////

        strLog = strLog + "MANUFACTURER = " + Build.MANUFACTURER + "\n";
        strLog = strLog + "MODEL = " + Build.MODEL + "\n";

        ////////////////
        // Android OS //
        ////////////////

        strLog = strLog + "VERSION.SDK = " + Build.VERSION.SDK + "\n";
        strLog = strLog + "VERSION.RELEASE = " + Build.VERSION.RELEASE + "\n";

        // Set Engine
        Settings settings = Settings.getInstance(activity, PreferenceManager.getDefaultSharedPreferences(activity));
        // The engine mode selects which recognition and translation language lists are fetched.
        // Only element 0 of each is logged, so both arrays must be non-empty.
        int mEngine = pManager.getEngineMode();

        LanguageSetting.setVersion(7);

        String[] mRecogSet = LangManager.getRecogLangSettings(mEngine, activity);
        String[] mTransSet = LangManager.getTransLangSettings(mEngine, activity);
        // The Settings instance is released straight after use and fetched again further down for
        // the HKSCS flag.
        settings.releaseInstance();
        settings = null;

        strLog = strLog + "Engine = " + mEngine + "\n";
        strLog = strLog + "RecogLang = " + mRecogSet[0] + "\n";
        strLog = strLog + "TransLang = " + mTransSet[0] + "\n";

        // The offset of the GMT zone at the current moment, in milliseconds, logged as a raw
        // number.
        int offset = TimeZone.getTimeZone("GMT").getOffset(System.currentTimeMillis());
        strLog = strLog + "getOffset = " + offset + "\n";

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            strLog = strLog + "SCREEN WIDTH = " + wm.getDefaultDisplay().getWidth() + "\n";
            strLog = strLog + "SCREEN HEIGHT = " + wm.getDefaultDisplay().getHeight() + "\n";

            wm.getDefaultDisplay().getMetrics(metrics);

            strLog = strLog + "SCREEN X DPI = " + metrics.xdpi + "\n";
            strLog = strLog + "SCREEN Y DPI = " + metrics.ydpi + "\n";
        }

        // Runtime permissions exist only from API 23; below that the camera section runs without a
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int cameraPermissionCheck = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);

            if (!(cameraPermissionCheck == PackageManager.PERMISSION_GRANTED)) {

                // The cast to T assumes the activity also implements the permission result
                // callback. The prompt is the "no camera permission" string with the app name
                // formatted into it.
                PermissionHelper.requestPermissions((T) activity,

                        new String[] { android.Manifest.permission.CAMERA },

                        REQUEST_CODE_FOR_CAMERA_ACCESS,

                        null,

                        null,

                        0,

                        new String[] { String.format(activity.getString(R.string.promptWithoutCameraPermission),
                                activity.getString(R.string.app_name)) });

                // An empty result, not a partial log; showEmailError then leaves the speed log off
                // because mess is empty.
                return "";
            }
        }

        // Opens camera 0 to list its supported preview and picture sizes as indexed WIDTH/HEIGHT
        // pairs, then releases it.
        Camera camera = null;
        try {

            strLog = strLog + "getNumberOfCameras = " + Camera.getNumberOfCameras() + "\n";

            if ( Build.VERSION.SDK_INT > 8 ) {
                camera = Camera.open(0);
            } else {
                camera = Camera.open(0);
            }

            if ( camera != null ) {
                Camera.Parameters cameraParam = camera.getParameters();

                int iCamera = 0;
                List<Camera.Size> iPreviewSizes = cameraParam.getSupportedPreviewSizes();
                if (iPreviewSizes != null && iPreviewSizes.size() > 0) {
                    for (iCamera = 0; iCamera < iPreviewSizes.size(); iCamera++) {
                        // With two preview sizes, say 1280x720 and 640x480, this appends
                        // CAMERA[0].WIDTH = 1280, CAMERA[0].HEIGHT = 720, CAMERA[1].WIDTH = 640
                        // and CAMERA[1].HEIGHT = 480.
                        strLog = strLog + "CAMERA[" + iCamera + "].WIDTH = " + cameraParam.getSupportedPreviewSizes().get(iCamera).width + "\n";
                        strLog = strLog + "CAMERA[" + iCamera + "].HEIGHT = " + cameraParam.getSupportedPreviewSizes().get(iCamera).height + "\n";
                    }
                }

                List<Camera.Size> iPictureSizes = cameraParam.getSupportedPictureSizes();
                if (iPictureSizes != null && iPictureSizes.size() > 0) {
                    for (iCamera = 0; iCamera < iPictureSizes.size(); iCamera++) {
                        strLog = strLog + "JPG[" + iCamera + "].WIDTH = " + cameraParam.getSupportedPictureSizes().get(iCamera).width + "\n";
                        strLog = strLog + "JPG[" + iCamera + "].HEIGHT = " + cameraParam.getSupportedPictureSizes().get(iCamera).height + "\n";
                    }
                }

                camera.release();
            }


        } catch ( RuntimeException e ) {
            // A runtime failure while opening or querying the camera releases it if it was opened.
            // The method then returns at once, so the app, network and calibration sections are
            // skipped.
            e.printStackTrace();

            if ( camera != null ) {
                camera.release();
            }

            return strLog;

        }

        activity.getPackageName();
        VersionManage.getApplicationVersion(activity);

        strLog = strLog + Const.OCR_Kernel + "\n";

        strLog += "Enable Accessibility Service = " + Utility.isServiceActivated(activity) + "\n";

        // Whether Traditional Chinese recognition includes HKSCS
        settings = Settings.getInstance(activity, PreferenceManager.getDefaultSharedPreferences(activity));
        // A stored value of 1 means HKSCS is included; any other value is logged as false.
        boolean isRecogHKSCS = Settings.getRecogHKPref(activity) == 1;
        strLog += "Recognize Traditional Chinese Include HKSCS = " + isRecogHKSCS + "\n";
        settings.releaseInstance();
        settings = null;

        // Internet status
        ConnectivityManager conMan = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only an active, connected network leads to the per-type check; otherwise the line
        // reports no connection.
        NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();

        String pResult = "";
        if (null != activeNetwork && activeNetwork.isConnected()) {
            NetworkInfo.State mobile = NetworkInfo.State.UNKNOWN;
            // Each lookup is guarded on its own, so a failure on one leaves that state UNKNOWN
            // while the other is still read.
            try {
                NetworkInfo mobileNetworkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (null != mobileNetworkInfo) {
                    mobile = mobileNetworkInfo.getState();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            NetworkInfo.State wifi = NetworkInfo.State.UNKNOWN;
            try {
                NetworkInfo wifiNetworkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (null != wifiNetworkInfo) {
                    wifi = wifiNetworkInfo.getState();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Mobile takes priority: if both mobile and wifi are connected or connecting, the line
            // reports mobile.
            if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                pResult = "internet from:mobile 3G";
            } else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                pResult = "internet from:wifi";
            } else {
                pResult = "internet from =other";
            }

        } else {
            pResult = "internet state no connect";
        }

        strLog = strLog + pResult + "\n";

        // Elements 0 and 1 of the calibration array are logged as X and Y, so it must hold at
        // least two values.
        int[] calibrateArray = Settings.getPenCameraCalibrateXY(activity);
        int errorCount = Settings.getPenCameraCalibrateFailCount(activity);

        strLog = strLog + "[Firmware Version] : " + Settings.getPenCameraFirmwareVersion(activity) + "\n";
        strLog = strLog + "[Coordinate]: X = " + calibrateArray[0] + ", Y = " + calibrateArray[1] + "\n";
        strLog = strLog + "[Error Count]: " + errorCount + "\n";
        strLog = strLog + "From" + " : " + "PenCamera" + "\n";

        // The recent calibration line is added only when both coordinates are given, and it has no
        // trailing newline.
        if ( aX != null && aY != null ) {
            strLog = strLog + "[Recent Calibrate]: X = " + aX.intValue() + ", Y = " + aY.intValue();
        }

        // When requested, timing runs its network lookups on the calling thread before returning.
        if ( aTestTranslateSpeed ) {
            strLog = strLog + getTranslateSpeedLog();
        }

        return strLog;
    }

    /**
     * Times three identical translation lookups and reports the mean in seconds: for example, 1500
     * ms in total gives 1500 / 3 / 1000 = 0.5.
     */
    private static String getTranslateSpeedLog() {
        long time = System.currentTimeMillis();
        int count = 3;
        for (int i = 0; i < count; i++) {
            WebDict.searchGoogleTran("en", "zh-tw", "test", null);
        }
        time = System.currentTimeMillis() - time;
        double sec = time * 1.0 / count / 1000;
        return "average translate speed:" + sec + "秒\n";
    }



    /**
     * onPreExecute runs first on the UI thread, showing an indeterminate progress dialog and
     * creating the LogCollector. doInBackground then collects logs and may time translation.
     * onPostExecute builds and sends the mail, then dismisses the dialog.
     */
    public static void showEmailError(final Activity aActivity, final boolean aIsInterntSpeed, final String aBitmapPath, final Integer aX, final Integer aY) {
    	new AsyncTask<Void, Void, Boolean>() {
            Activity mActivity;
            String mBitmapPath = null;
            Integer mX = null;
            Integer mY = null;
            String mSpeedLog = "";

    		@Override
    		protected Boolean doInBackground(Void... params) {
    			// This relies on onPreExecute having already assigned the static collector, which
    			// the AsyncTask order guarantees.
    			boolean collected = mLogCollector.collect();
    			if (aIsInterntSpeed) {
    				mSpeedLog = getTranslateSpeedLog();
    			}
    			return collected;
    		}
    		
    		@Override
    		protected void onPreExecute() {
    			//先顯示ProgressDialog讓使用者知道系統正在做動作，不然後阻塞主執行緒
                mProgressDialog = new ProgressDialog(aActivity);
                mProgressDialog.setTitle(R.string.app_name);
                mProgressDialog.setMessage(aActivity.getResources().getString(R.string.Com_collect_log_wait));
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.show();
    			
    			// Arguments are copied into task fields for onPostExecute: mX and mY go into the
    			// log text, mBitmapPath into the attachments.
    			mActivity = aActivity;

                mBitmapPath = aBitmapPath;
                mX = aX;
                mY = aY;

                mLogCollector = new LogCollector(aActivity);
    		}

    		@Override
    		protected void onPostExecute(Boolean result) {

                // The intent is launched directly only when both the mail app and store packages
                // are installed; otherwise a chooser is shown.
                boolean canUseGmail = true;
                if (com.zenvetia.dictionaryaar.Utility.isPackageExists(aActivity, "com.google.android.gm") &&
                        com.zenvetia.dictionaryaar.Utility.isPackageExists(aActivity, "com.android.vending")) {
                    canUseGmail = true;
                } else {
                    canUseGmail = false;
                }


                // The mailbox local part comes from the package name, while the domain is fixed.
                String emailStrology = VersionManage.VersionName_emailaddr( aActivity );
                String mailaddr = emailStrology+"@vendor.example";
                String api_url="mailto:"+mailaddr;

                    
                String emailSubjet =  VersionManage.VersionName_inconsist(aActivity) + " ";
                emailSubjet += VersionManage.getVersionString(aActivity);
                

                // getLogMessage runs here on the UI thread with speed timing off, since
                // doInBackground has already measured it.
                String mess = VersionManage.getLogMessage(aActivity, false, mX, mY);
                if (aIsInterntSpeed && !mess.isEmpty()) {
                    mess += mSpeedLog;
                }
                emailSubjet += " " + VersionManage.getTimeData();

                // Spaces become underscores, and colons and dashes are removed, so a stamp of the
                // form yyyy-MM-dd HH:mm:ss names a file yyyyMMdd_HHmmss.txt on external storage.
                String collectTime = VersionManage.getNowDateInfo().replace(" ","_");
                String collectTIme = collectTime.replace(":","");
                collectTime = collectTIme.replace("-","");
                String logFileName = Environment.getExternalStorageDirectory().toString() + File.separator + collectTime + ".txt";

                // Left null when no bitmap path is given, rather than passed as an empty list.
                ArrayList<String> bitmapPaths = null;
                if (mBitmapPath != null) {
                    bitmapPaths = new ArrayList<>();
                    bitmapPaths.add(mBitmapPath);
                }
                // The fallback send-multiple intent is built only when the collector reports
                // failure.
                boolean bSuccess = mLogCollector.sendLogFile(mailaddr, emailSubjet, mess, "Preface\nPreface line 2", logFileName, bitmapPaths);

                if (!bSuccess) {
                    final String[] recipients = new String[] {mailaddr};
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubjet);
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mess);
                    File file = new File(logFileName);
                    ArrayList<Uri> uris = new ArrayList<>();
                    // The bitmap is attached only if the log file exists; both files are shared
                    // through the app's FileProvider authority.
                    if (file.exists()) {
                        Uri fileUri = FileProvider.getUriForFile(mActivity, com.zenvetia.pencam.model.Const.ContentProvider, file);
                        uris.add(fileUri);
                        if (mBitmapPath != null && !mBitmapPath.isEmpty()) {
                            File file1 = new File(mBitmapPath);
                            if (file1.exists()) {
                                fileUri = FileProvider.getUriForFile(mActivity, com.zenvetia.pencam.model.Const.ContentProvider, file1);
                                uris.add(fileUri);
                            }
                        }
                    }
                    if (uris.size() > 0) {
                        emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
                    }

                    if (!canUseGmail) {
                        aActivity.startActivity(Intent.createChooser(emailIntent, null));
                    } else {
                        aActivity.startActivity(emailIntent);
                    }
                }

                // The dialog is dismissed after either send path, including after the fallback
                // intent is launched.
                if (null != mProgressDialog) {
                    // close the progress dialog manually
                    mProgressDialog.dismiss();
                }
    		}

    	}.execute();
    }

    /**
     * Local-time timestamp on a 24-hour clock, with zero-padded fields.
     */
    public static String getNowDateInfo(){
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateTime = simpleDateFormat.format(new Date(date.getTime()));
        return dateTime;
    }


    public static String getVersionString(Context aContext) {
    	// Joins version name, build time and version code with dots after a "v"; with name N,
    	// build time B and code C this gives vN.B.C.
    	return "v" + VersionManage.getVersionName(aContext) + "." + Utility.getBuildTime() + "." + VersionManage.getVersionCode(aContext);
    }

    /**
     * 要顯示的版本名稱
     */
    public static String getVersionName(Context aContext) {
        // Returns an empty string if the package lookup fails.
        try {
            String pkName = aContext.getPackageName();
            String versionName = aContext.getPackageManager().getPackageInfo(pkName, 0).versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 要顯示的版本號碼
     */
    public static String getVersionCode(Context aContext) {
        // Returns the int versionCode as decimal text, or an empty string if the lookup fails.
        try {
            String pkName = aContext.getPackageName();
            int versionCode = aContext.getPackageManager().getPackageInfo(pkName, 0).versionCode;
            String strVersionCode = Integer.toString(versionCode);
            return strVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getTimeData(){
        Date date = new Date();
        DateFormat dateFomat = DateFormat.getDateInstance();
        String mDate = dateFomat.format(date);
        // Hours, minutes and seconds are not zero-padded, so 9:05:03 is written 9:5:3.
        String mTime = date.getHours() + ":" + date.getMinutes() + ":" + date.getSeconds();
        mDate = mDate + " " + mTime;
        return mDate;
    }




    /**
     * An unrecognised package name still yields "android", but it also shows a short toast, so the
     * caller must be on a thread that can display one.
     */
    public static String VersionName_emailaddr(Context aContext){
        String mType="";
        if(aContext.getPackageName().equals("com.zenvetia.worldictionary")||aContext.getPackageName().equals("com.zenvetia.worldictionaryLite")){
            mType="android";
        }else if(aContext.getPackageName().equals("com.zenvetia.worldictionaryTstore")){
            mType="tstore";
        }else if(aContext.getPackageName().equals("com.lorrivia.n.wadecom.worldictionary")){
            mType="android";
        }else if(aContext.getPackageName().equals("com.zenvetia.worldictionaryOzstore")){
            mType="ozstore";
        } else{
            mType="android";
            Toast.makeText(aContext, "package name error", Toast.LENGTH_SHORT).show();
        }

        return mType;
    }

    public static String VersionName_inconsist(Context aContext){
        String mType="";
        // Only the lite package gets the Free label; this comparison is case-sensitive, unlike the
        // one in getApplicationVersion.
        if(aContext.getPackageName().equals("com.zenvetia.worldictionaryLite")){
            mType="Worldictionary Free";
        }else {
            mType="Worldictionary";
        }

        return mType;
    }
    
    /**
     * Whether the given version is the China Lite build.
     */
    public static boolean isBaiDuOnLineDefaultVersion(int ver) {
        // True only for code 6; every other build-type code gives false.
        return ver == VersionManage.WDICT_CHINA_LITE;
    }

}
