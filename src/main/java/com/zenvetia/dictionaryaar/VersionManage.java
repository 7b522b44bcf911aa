/*
 * Works out which store edition is running from the package name and maps it to edition codes,
 * display names and support mailbox names. It builds a version string from package info plus the
 * classes.dex timestamp inside the installed APK. A single static AdWhirl layout is shared:
 * CreateLiteAd creates it, addLiteAd moves it into a given FrameLayout and DeleteLiteAd detaches
 * it, with mAdParnetLayout tracking its current parent. showEmailError runs a LogCollector in the
 * background behind a progress dialog. If sending the log file fails, it opens a mail intent whose
 * subject combines the edition name, the version string and the time.
 */
package com.zenvetia.dictionaryaar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlLayout.AdWhirlInterface;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipFile;

public class VersionManage {

    public static final boolean FOR_KDDI = false;
    public static final boolean FOR_HAMI = false;
    public static final boolean IS_SI_VERSION = false;
    public static final String SI_ABOUT = "";

    /**
     * Activity the alert listener launches the market intent from; set once by the constructor.
     */
    protected Activity mActivity = null;


    public static final int		Worldictionary_Vserion = 0;
    public static final int		Worldictionary_Lite_number = 1;
    public static final Boolean IsLiteShow = false;

    /**
     * Edition codes returned by getApplicationVersion and compared in VersionName_consist.
     */
    public final static int WDICT_GOOGLE_PLAY_LITE    = 0;
    public final static int WDICT_GOOGLE_PLAY_RELEASE = 1;
    public final static int WDICT_HAMI_RELEASE        = 2;
    public final static int WDICT_KDDI_RELEASE        = 3;
    public final static int WDICT_TSTORE_RELEASE      = 4;
    public final static int WDICT_SOFTBANK_RELEASE = 5;
    public final static int WDICT_CHINA_LITE          = 6;

    public VersionManage(Activity activity)
    {
        mActivity = activity;
    }

    /**
     * The positive button opens the market listing for the full com.zenvetia.worldictionary
     * package.
     */
    DialogInterface.OnClickListener onAlertButtonClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // BUTTON1 is the deprecated alias of the positive button; after starting the
                // market activity, control runs on into the BUTTON2 case, which only breaks.
                case DialogInterface.BUTTON1:
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.zenvetia.worldictionary"));
                    mActivity.startActivity(intent);

                case DialogInterface.BUTTON2:
                    break;
            }
        }};

    public void showFunctionLimitAlert()
    {

    }

    /**
     * Compares the package name case-insensitively. For example, the Lite package gives
     * WDICT_CHINA_LITE when the Play Store package is absent and WDICT_GOOGLE_PLAY_LITE otherwise.
     * Any package not listed, including the Ozstore one, also falls back to
     * WDICT_GOOGLE_PLAY_LITE.
     */
    public static int getApplicationVersion(Context packageContext)
    {
        boolean isPlayStoreExist = false;

        String packageName = packageContext.getPackageName();
        if("com.zenvetia.worldictionaryLite".equalsIgnoreCase(packageName))
        {
            // Lite builds without the Play Store are treated as the China edition
            isPlayStoreExist = Utility.isPackageExists(packageContext, "com.android.vending");
            if(isPlayStoreExist == false) {
                return WDICT_CHINA_LITE;
            }

            return WDICT_GOOGLE_PLAY_LITE;
        }else if("com.zenvetia.worldictionary".equalsIgnoreCase(packageName))
        {
            return WDICT_GOOGLE_PLAY_RELEASE;

        }
        else if("com.zenvetia.worldictionaryTstore".equalsIgnoreCase(packageName))
        {
            return WDICT_TSTORE_RELEASE;
        }
        else if("com.lorrivia.n.wadecom.worldictionary".equalsIgnoreCase(packageName))
        {
            return WDICT_SOFTBANK_RELEASE;
        }

        return WDICT_GOOGLE_PLAY_LITE;
    }

    /**
     * Creates the shared layout at most once and returns immediately while IsLiteShow is false or
     * a layout already exists. The key comes from the ad_WhirlKey string resource, and the config
     * expiry is set to 1000 * 60 * 1 = 60000 ms before construction.
     */
    public static void CreateLiteAd(Activity activity)
    {
        if(IsLiteShow == false)
            return;

        if(mAdwhirlLayout != null)
            return;


        String myAdWhirlAppKey = activity.getResources().getString(R.string.ad_WhirlKey);

        Resources r = activity.getResources();
        float density = r.getDisplayMetrics().density;


        AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 1);
        AdWhirlTargeting.setTestMode(false);

        mAdwhirlLayout = new AdWhirlLayout(activity, myAdWhirlAppKey);
    }

    public static void requestDisableRotation(Activity aActivity)
    {

        aActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Only requests portrait orientation, the same as requestDisableRotation, and makes no tablet
     * check.
     */
    public static void Is10Tablet(Activity aActivity)
    {

        aActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     * Layout that currently holds the shared ad view, remembered so the view can be removed from
     * it before it is re-added elsewhere or deleted.
     */
    private static FrameLayout mAdParnetLayout = null;
    /**
     * Places the ad centred horizontally at the top when aDirection equals Gravity.TOP and at the
     * bottom for any other value. aActivity must implement AdWhirlInterface or the cast throws
     * ClassCastException. Does nothing until CreateLiteAd has made the layout.
     */
    public static void addLiteAd(FrameLayout aParentLayout, Activity aActivity, int aDirection)
    {
        if(mAdwhirlLayout == null)
            return ;

        final int AD_TOP = Gravity.TOP;
        // A View can have only one parent, so it is detached from the remembered parent first;
        // otherwise addView would throw IllegalStateException.
        if(mAdwhirlLayout.getParent() != null)
        {
            if(mAdParnetLayout != null)
                mAdParnetLayout.removeView(mAdwhirlLayout);
        }

        mAdwhirlLayout.setAdWhirlInterface((AdWhirlInterface) aActivity);

        LayoutParams lp;
        if(aDirection == AD_TOP)
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        else
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);


        aParentLayout.addView(mAdwhirlLayout, lp);
        mAdParnetLayout = aParentLayout;
    }

    /**
     * Detaches the ad view and forgets its parent but keeps the AdWhirlLayout itself, so a later
     * addLiteAd can reuse it.
     */
    public static void DeleteLiteAd()
    {
        if(mAdwhirlLayout == null)
            return;

        if(mAdwhirlLayout.getParent() != null)
        {
            if(mAdParnetLayout != null)
                mAdParnetLayout.removeView(mAdwhirlLayout);
        }

        mAdParnetLayout = null;

    }

    /**
     * Reports a non-Lite build whatever the package name is.
     */
    public static boolean CheckLiteVersion()
    {
        return false;
    }


    /**
     * Single ad layout shared by all callers; it is assigned only in CreateLiteAd.
     */
    private static AdWhirlLayout mAdwhirlLayout = null;
    public static AdWhirlLayout getLiteAd()
    {
        return mAdwhirlLayout;
    }


    /**
     * Static so the AsyncTask callbacks can reach them; each showEmailError call replaces both in
     * onPreExecute.
     */
    private static ProgressDialog mProgressDialog = null;
    private static LogCollector mLogCollector = null;


    /**
     * Call order matters: onPreExecute creates the LogCollector on the UI thread before
     * doInBackground calls collect() on it. onPostExecute then tries sendLogFile and builds the
     * mail intent only if that returns false.
     */
    public static void showEmailError(final Activity aActivity, final boolean aIsInterntSpeed) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... unused) {
                return mLogCollector.collect();
            }

            @Override
            protected void onPreExecute() {
                mProgressDialog = new ProgressDialog(aActivity);
                mProgressDialog.setMessage(aActivity.getResources().getString(
                        R.string.Com_collect_log_wait));
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.show();

                mLogCollector = new LogCollector(aActivity);
            }

            @Override
            protected void onPostExecute(final Boolean vCollectResult) {
                Intent intent;
                // The SENDTO intent is started directly only when both the Gmail and Play Store
                // packages exist; otherwise a chooser is shown.
                Boolean isGMailExist = true;
                isGMailExist = Utility.isPackageExists(aActivity, "com.google.android.gm");
                isGMailExist = isGMailExist && Utility.isPackageExists(aActivity, "com.android.vending");

                // The mailbox name comes from VersionName_emailaddr, so Tstore and Ozstore builds
                // address different mailboxes at the same support domain.
                String vEmailAddress = VersionName_emailaddr(aActivity) + "@support.example";
                String vURL = "mailto:" + VersionName_emailaddr(aActivity) + "@support.example";
                String vFormNotice = "Preface\nPreface line 2";

                // For example, versionName 1.2 and versionCode 15 on the Lite package give
                // "Worldictionary Free v1.2.<yyyyMMdd>.15".
                String versionName = VersionName_inconsist(aActivity) + " "
                        + getVersionString(aActivity);

                intent = new Intent(Intent.ACTION_SENDTO, Uri
                        .parse(vURL));

                String vReportContent = getLogMessage(
                        aActivity.getApplicationContext(), aIsInterntSpeed);

                String vEmailSubjectTime = versionName + " "
                        + getTimeData();

                // Turns the timestamp into a file name: "yyyy-MM-dd HH:mm:ss" becomes
                // "yyyy-MM-dd_HH:mm:ss", then colons and hyphens are dropped to give
                // yyyyMMdd_HHmmss, saved as that name plus .txt under Const.MAIN_PATH.
                String vSDcardTime = getNowDateInfo().replace(" ", "_");
                String tempString2 = vSDcardTime.replace(":", "");
                String vZipTime = tempString2.replace("-", "");
                String vFilePath = Const.MAIN_PATH + File.separator
                        + vZipTime + ".txt";

                // Falls back to a mail intent when the log file could not be sent
                if (!mLogCollector.sendLogFile(vEmailAddress, versionName,
                        vReportContent, vFormNotice, vFilePath))
                {
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                            vEmailSubjectTime);
                    intent.putExtra(Intent.EXTRA_TEXT, vReportContent);

                    if (isGMailExist == false) {
                        aActivity.startActivity(Intent.createChooser(intent,
                                null));
                    } else {
                        aActivity.startActivity(intent);
                    }
                }

                // Dismissed on both branches, after any mail activity has been started.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }

            ;

        }.execute();

    }

    /**
     * Current local time as "yyyy-MM-dd HH:mm:ss"; used only to build the log file name.
     */
    private static String getNowDateInfo() {
        SimpleDateFormat TimeFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        long a = System.currentTimeMillis();
        Date b = new Date(a);
        return TimeFormat.format(b);

    }

    /**
     * Joins the version name, the APK build date and the version code, for example
     * "v1.2.yyyyMMdd.15". A part is empty when its package lookup fails.
     */
    public static String getVersionString(Context aContext) {
        return "v" + getVersionName(aContext) + "." + getBuildTime(aContext)
                + "." + getVersionCode(aContext);
    }

    /**
     * Returns the empty string if the package manager cannot find this package.
     */
    public static String getVersionName(Context aContext) {
        String versionName = "";
        try {
            PackageManager packageManager = aContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    aContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * versionCode is an int, so it is converted with Integer.toString; the result is empty on
     * lookup failure.
     */
    public static String getVersionCode(Context aContext) {
        String versionCode = "";
        try {
            PackageManager packageManager = aContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    aContext.getPackageName(), 0);
            versionCode = Integer.toString(packageInfo.versionCode);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Uses the stored modification time of the classes.dex entry inside the installed APK at
     * applicationInfo.sourceDir as the build date. It is formatted as yyyyMMdd in the default time
     * zone and is empty if the application info lookup fails.
     */
    public static String getBuildTime(Context aContext) {
        String buildTime = "";
        try {
            PackageManager packageManager = aContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(aContext.getPackageName(), 0);
            ZipFile zf = null;
            try {
                zf = new ZipFile(applicationInfo.sourceDir);
            } catch (IOException e) {
                e.printStackTrace();
            }
            long buildTimeMillis = zf.getEntry("classes.dex").getTime();
            buildTime = new SimpleDateFormat("yyyyMMdd").format(new Date(
                    buildTimeMillis));
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return buildTime;
    }

    /**
     * Appends unpadded H:M:S to the locale's default date format, for example 9:5:3 for 09:05:03;
     * used in the fallback email subject.
     */
    public static String getTimeData() {

        Date now = new Date();
        String mTime = now.getHours() + ":" + now.getMinutes() + ":"
                + now.getSeconds();
        mTime = DateFormat.getDateInstance().format(now) + " " + mTime;
        return mTime;
    }


    /**
     * Runs cat on /proc/meminfo and reads its output in 1024-byte chunks. Each chunk is echoed to
     * standard output and appended to the result. An IOException leaves whatever was read so far.
     */
    private static String getMemoryInfo() {
        String result = new String();
        try {
            String[] args = { "/system/bin/cat", "/proc/meminfo" };
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[1024];
            while (in.read(re) != -1) {
                System.out.println(new String(re));

                result = result + new String(re);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Matches package names exactly and case-sensitively, unlike getApplicationVersion. An unknown
     * package shows a "package name error" toast and falls back to "android", so callers need a
     * thread that can show toasts.
     */
    public static String VersionName_emailaddr(Context aContext) {


        if (aContext.getPackageName().equals(
                "com.zenvetia.worldictionary"))
            return "android";
        if (aContext.getPackageName().equals(
                "com.zenvetia.worldictionaryLite"))
            return "android";
        if (aContext.getPackageName().equals(
                "com.zenvetia.worldictionaryTstore"))
            return "tstore";
        if (aContext.getPackageName().equals(
                "com.lorrivia.n.wadecom.worldictionary"))
            return "android";
        if (aContext.getPackageName().equals("com.zenvetia.worldictionaryOzstore"))
            return "ozstore";

        Toast.makeText(aContext, "package name error", Toast.LENGTH_SHORT).show();
        return "android";
    }

    /**
     * For the full and Lite packages the edition code refines the name; for example, Lite without
     * the Play Store becomes "Worldictionary Lite for CN". An unknown package shows a toast and
     * returns "Worldictionary".
     */
    public static String VersionName_consist(Context aContext) {
        int version = getApplicationVersion(aContext);

        if (aContext.getPackageName().equals(
                "com.zenvetia.worldictionary")) {
            if (version == WDICT_KDDI_RELEASE)
                return "Worldictionary for KDDI";
            else
                return "Worldictionary";
        }
        if (aContext.getPackageName().equals(
                "com.zenvetia.worldictionaryLite")) {
            if (version == WDICT_CHINA_LITE)
                return "Worldictionary Lite for CN";
            else
                return "Worldictionary Free";
        }
        if (aContext.getPackageName().equals(
                "com.zenvetia.worldictionaryTstore"))
            return "Worldictionary_TStore";

        if (aContext
                .getPackageName()
                .equals("com.lorrivia.n.wadecom.worldictionary"))
            return "Worldictionary_SoftBank";

        if (aContext.getPackageName().equals("com.zenvetia.worldictionaryOzstore"))
            return "Worldictionary_OzStore";


        Toast.makeText(aContext, "package name error", Toast.LENGTH_SHORT).show();
        return "Worldictionary";
    }

    /**
     * Short name used in the email subject: "Worldictionary Free" for the Lite package and
     * "Worldictionary" for every other package, with no toast.
     */
    public static String VersionName_inconsist(Context aContext) {


        if (aContext.getPackageName().equals(
                "com.zenvetia.worldictionary"))
            return "Worldictionary";
        if (aContext.getPackageName().equals(
                "com.zenvetia.worldictionaryLite"))
            return "Worldictionary Free";
        if (aContext.getPackageName().equals(
                "com.zenvetia.worldictionaryTstore"))
            return "Worldictionary";
        if (aContext.getPackageName().equals(
                "com.lorrivia.n.wadecom.worldictionary"))
            return "Worldictionary";


        return "Worldictionary";

    }


    /**
     * Returns an empty string for either flag value, so the report text passed to sendLogFile and
     * the fallback email body are empty.
     */
    public static String getLogMessage(Context aContext, final boolean aIsInterntSpeed) {
        return "";
    }


}
