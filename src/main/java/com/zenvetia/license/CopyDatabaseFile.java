/*
 * Prepares the dictionary's data files on first launch or when the stored data stamp changes, then
 * moves on to the next screen. onPreExecute runs on the UI thread, decides mIsCopyFile and runs
 * one-time preference migrations keyed to the installed version code. doInBackground deletes stale
 * files, sizes the bundled raw resources with a dry run of FileManagement, checks free space on
 * the data partition and copies for real when the data fits. onPostExecute then shows an
 * out-of-space dialog, or goes to the USB camera screen or the main dictionary screen, or just
 * finishes.
 */
package com.zenvetia.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;

import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.main.PP_WorldictionaryActivity;
import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.pencam.main.UsbPenCamActivity;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

import java.io.File;

public class CopyDatabaseFile extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "CopyDatabaseFile";
    private static final String PREF = "CopyVersionActivity";
    private static final String PREF_VERSION = "Version";
    /**
     * Stamp written to the private preferences after a successful copy; a stored stamp that
     * differs from this one makes the next launch copy again.
     */
    private static final String CORE_DATABASE_VERSION = "20180530";

    /**
     * Set in the constructor when the launching intent carries a FromPenCam bundle; onPostExecute
     * uses it to choose between opening the main screen and just finishing.
     */
    private boolean mIsFromPenCam = false;
    /**
     * Decided in onPreExecute and read in doInBackground; when it is false the background step
     * does nothing and reports success.
     */
    private boolean mIsCopyFile = false;

    private Activity mActivity = null;

    /**
     * Reads the activity's intent straight away, so the activity must already have its launch
     * intent when the task is built.
     */
    public CopyDatabaseFile(Activity aActivity) {
        mActivity = aActivity;

        Bundle bundle = mActivity.getIntent().getBundleExtra("FromPenCam");
        if (bundle != null) {
            mIsFromPenCam = true;
        }

    }

    protected void onPreExecute() {
        super.onPreExecute();

        // The dictionary library keeps its folders under this program's home on external storage.
        DictionaryMain.setMainPath(Environment.getExternalStorageDirectory().getPath());
        DictionaryMain.setStoragePath(Const.HOME);

        if (Utility.isSDCardExist()) {
            Utility.VerifyDirStructure();
        }

        // A true result here forces a copy in the branch below even when the stored stamp already
        // matches.
        boolean isSDCardExist = Utility.CheckNornenorDictFiles(mActivity, true);

        // Integer.decode accepts decimal and hex forms and throws NumberFormatException on a
        // non-numeric version code, which would end this method before any flag is set.
        int iVersionCode = Integer.decode(VersionManage.getVersionCode(mActivity)).intValue();
        // Builds at version code 50 or lower remove leftover realtime .raw files; nothing guards
        // this, so it runs on every launch of such a build.
        if (iVersionCode <= 50) {
            Utility.removeFiles("realtime", ".raw");
        }

        // For version code 45 or lower the ad counters are reset once: ShouldPromptNewAD defaults
        // to true, and setting it to false stops the reset from repeating.
        if (iVersionCode <= 45) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
            SharedPreferences.Editor editor = prefs.edit();
            if (prefs.getBoolean("ShouldPromptNewAD", true)) {
                editor.putInt("RemindMeLater", 0);
                editor.putInt("FirstOpenAd", 0);
                editor.putBoolean("ShouldPromptNewAD", false);
                editor.commit();
            }
        }

        SharedPreferences sPref = mActivity.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        String saveVersion = sPref.getString(PREF_VERSION, "");
        // An empty stamp means no copy has ever completed, so the files are copied; the empty
        // default of getString covers a missing key.
        if (saveVersion == null || saveVersion.length() == 0) {
            mIsCopyFile = true;
        }
        else {
            if (isSDCardExist) {
                mIsCopyFile = true;
            } else {
                // Stamps are compared ignoring case: any stored stamp other than
                // CORE_DATABASE_VERSION triggers a copy, while an equal one leaves mIsCopyFile
                // false.
                if (CORE_DATABASE_VERSION.compareToIgnoreCase(saveVersion) != 0) {
                    mIsCopyFile = true;
                    // Extra migration only for version code 36 or lower when the stored stamp is
                    // one specific older value: settings are read from the named preferences file
                    // and rewritten into the default preferences.
                    if ((iVersionCode <= 36) && ("20150925".equalsIgnoreCase(saveVersion))) {
                        int sortType = 0;
                        int activationMode = 0;
                        String activationDate = null, activationCode = null, activationAccount = null;
                        boolean saveAlbum = false;

                        // Each getInstance is paired with releaseInstance, so the reads here come
                        // from the named file and the writes below bind to the default preferences
                        // instead.
                        Settings.getInstance(mActivity, mActivity.getSharedPreferences(mActivity.getResources().getString(R.string.SharedPreferences_Name),
                                Context.MODE_WORLD_WRITEABLE));
                        sortType = Settings.getBookmarkSortPref(mActivity);
                        activationMode = Settings.getActivationMode(mActivity);
                        activationDate = Settings.getActivationDate(mActivity);
                        activationAccount = Settings.getActivationAccount(mActivity);
                        activationCode = Settings.getActivationCode(mActivity);
                        saveAlbum = Settings.getSaveAlbum();
                        Settings.releaseInstance();

                        // The single stored sort choice is split into a word sort and a sentence
                        // sort: 0 stays 0, and any other value, such as 2, becomes 1 for both.
                        if (sortType == 0) {
                            Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                            Settings.setWordBookmarkSortPref(mActivity, 0);
                            Settings.setSentenceBookmarkSortPref(mActivity, 0);
                            Settings.releaseInstance();
                        } else {
                            Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                            Settings.setWordBookmarkSortPref(mActivity, 1);
                            Settings.setSentenceBookmarkSortPref(mActivity, 1);
                            Settings.releaseInstance();
                        }

                        // Activation fields and the save-album flag are carried over unchanged,
                        // then written back in one step before the instance is released.
                        Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                        Settings.setActivationMode(mActivity, activationMode);
                        Settings.setActivationDate(mActivity, activationDate);
                        Settings.setActivationAccount(mActivity, activationAccount);
                        Settings.setActivationCode(mActivity, activationCode);
                        Settings.setSaveAlbum(mActivity, saveAlbum);
                        Settings.writeBack();
                        Settings.releaseInstance();
                    }
                }
            }
        }
    }

    /**
     * Runs off the UI thread. It returns true when no copy is needed or the copy ran, and false
     * only when the data partition lacks room; the stamp is saved only after the real copy, so a
     * skipped copy is retried on the next launch.
     */
    protected Boolean doInBackground(Void... params) {
        PPLog.releaseLog(TAG, "CopyDatabaseFile.doInBackground start=" + mIsCopyFile);
        boolean result = true;

        if (mIsCopyFile) {
            // Stale files are removed first, so the free-space figure below also counts the room
            // they took.
            DeleteFiles(mActivity);
            // Dry run: with aIsWrite false, the summed Copyto results serve as the needed size,
            // treated as bytes by the unit conversion below.
            int iFileSize = FileManagement(mActivity, false);
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            int availableBlocks = stat.getAvailableBlocks();
            int blockSize = stat.getBlockSize();
            int internalAvailableSize = 0;
            // Both sides are brought to the same unit. With 500000 free blocks of 4096 bytes:
            // 500000/1024 = 488 and 4096/1024 = 4, so 1952 MB are free. A need of 150000000 bytes
            // becomes 150000000/1024/1024 + 1 = 144 MB, so the +1 rounds the need up while integer
            // division rounds free space down.
            if (blockSize >= 1024) {
                internalAvailableSize = (availableBlocks / 1024) * (blockSize / 1024);
                iFileSize = (iFileSize / 1024 / 1024) + 1;
            } else {
                // Blocks under 1024 bytes are compared in KB instead: 20480 free blocks of 512
                // bytes give 20 * 512 = 10240 KB free, against the need divided by 1024.
                internalAvailableSize = (availableBlocks / 1024) * blockSize;
                iFileSize = iFileSize / 1024;
            }

            if (internalAvailableSize >= iFileSize) {
                FileManagement(mActivity, true);
                // commit writes the stamp synchronously on this background thread, and only after
                // the write pass has run.
                mActivity.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(PREF_VERSION, CORE_DATABASE_VERSION).commit();
                return result;
            }
            else {
                // Nothing is copied, the files deleted above stay deleted and the stamp is
                // unchanged, so the next launch tries again.
                return false;
            }
        }

        PPLog.releaseLog(TAG, "CopyDatabaseFile.doInBackground end");
        return result;
    }

    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // Out of space: the dialog's only button dismisses it and finishes the activity, so the
        // app does not go on without its data.
        if (result == false) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
            alertDialog.setTitle(mActivity.getResources().getString(R.string.Stor_copy_storage_insufficient));
            alertDialog.setPositiveButton(mActivity.getResources().getString(R.string.Menu_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mActivity.finish();
                        }
                    });
            alertDialog.show();
        }
        else {
            // A launch by USB device attachment goes to the camera screen before any other
            // routing; the action is compared ignoring case.
            if (mActivity.getIntent() != null && "android.hardware.usb.action.USB_DEVICE_ATTACHED".equalsIgnoreCase(mActivity.getIntent().getAction())) {
                mActivity.startActivity(new Intent(mActivity, UsbPenCamActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                mActivity.finish();
                return;
            }

            // A launch from the pen camera screen just finishes, without opening the main screen.
            if (!mIsFromPenCam) {
                startWorldictionary();
            }
            else {
                mActivity.finish();
            }
        }
    }

    /**
     * Deletes fixed files from the app's private data directory; FileManagement also writes each
     * of these names. The Japanese index is removed only under the same siName and package checks
     * that FileManagement uses before copying it.
     */
    private void DeleteFiles(Context context) {
        PPLog.releaseLog(TAG, "DeleteFiles start");
        String deleteFiles[] = {"kocr", "cocr_sim", "cocr_trad", "bphrase1.big", "bphrase1.gbk",
                "bphrase1.jap", "bphrase1.ksc", "dict_ar.dat", "dict_cz.dat", "dict_dk.dat",
                "dict_dut.dat", "dict_eng.dat", "dict_fi.dat", "dict_fr.dat", "dict_ger.dat",
                "dict_gr.dat", "dict_hu.dat", "dict_id.dat", "dict_in.dat", "dict_it.dat",
                "dict_my.dat", "dict_no.dat", "dict_po.dat", "dict_pt.dat", "dict_ro.dat",
                "dict_ru.dat", "dict_sk.dat", "dict_sp.dat", "dict_swe.dat", "dict_tky.dat",
                "dict_vn.dat", "fphrase1.big", "fphrase1.gbk", "jocr", "ksc_grammar.dat",
                "ksc_rootword.dat", "phbig30.dat", "phgbk30.dat", "phjis30.dat", "phksc30.dat",
                "rootword_fi.dat", "rootword_ger.dat", "rootword_swe.dat", "tab_b5.dat",
                "tab_gb.dat", "tab_jp.dat", "tab_ks.dat"};

        // The trailing slash lets each file name be appended directly.
        String APP_DATA_PATH = context.getApplicationInfo().dataDir + "/";

        for (String file : deleteFiles) {
            Utility.safeDelete(new File(APP_DATA_PATH + file));
        }

        // The Japanese index check needs the launch intent, so it runs only when the context is an
        // activity.
        if (context instanceof Activity) {
            Activity app = (Activity) context;

            Intent intent = app.getIntent();
            String action = intent.getAction();
            String checkProtect = intent.getStringExtra("checkProtect");

            String extraSIName = intent.getStringExtra("siName");
            boolean isFromHami = false;
            boolean isFromKDDI = false;
            boolean isTstore = false;
            boolean isLorrivia = false;

            if ("FromHami".equalsIgnoreCase(extraSIName)) {
                isFromHami = true;
            } else if ("FromKDDI".equalsIgnoreCase(extraSIName)) {
                isFromKDDI = true;
            }

            if (context.getPackageName().equalsIgnoreCase("com.zenvetia.worldictionaryTstore")) {
                isTstore = true;
            }

            if (context.getPackageName().equalsIgnoreCase("com.lorrivia.n.wadecom.worldictionary")) {
                isLorrivia = true;
            }

            if (isFromKDDI || isTstore || isLorrivia) {
                Utility.safeDelete(new File(APP_DATA_PATH + "jpdict.idx"));
            }
        }
        PPLog.releaseLog(TAG, "DeleteFiles end");
    }

    /**
     * Opens the main dictionary screen with every extra of the launch intent. It passes a VIEW
     * file through only when an import is pending and the file type is accepted, then finishes
     * this activity.
     */
    private void startWorldictionary() {
        PPLog.releaseLog(TAG, "startWorldictionary start");
        Intent i = mActivity.getIntent();
        Intent intent = new Intent(mActivity, PP_WorldictionaryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(i);
        // An import is pending only when the stored import flag is true; every path that does not
        // forward a file leaves the flag false, so it cannot carry over to a later launch.
        if (Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity)).getImportValue(mActivity)) {
            Settings.releaseInstance();
            if (i != null && i.getAction() != null && i.getAction().equals("android.intent.action.VIEW")) {
                Uri uri = i.getData();
                if (uri != null && uri.getPath() != null) {
                    // The path is lowercased, so a name like Book.PPBM is accepted; only the
                    // endings .ppbm, .tar.bz2 and .ld2 are forwarded as the new intent's data.
                    String ext = uri.getPath().toLowerCase();
                    if (ext != null && (ext.endsWith(".ppbm") || ext.endsWith(".tar.bz2") || ext.endsWith(".ld2"))) {
                        intent.setData(uri);
                        intent.setAction(Intent.ACTION_VIEW);
                    } else {
                        Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity)).setImportValue(mActivity, false);
                        Settings.releaseInstance();
                    }
                } else {
                    Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity)).setImportValue(mActivity, false);
                    Settings.releaseInstance();
                }
            } else {
                Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity)).setImportValue(mActivity, false);
                Settings.releaseInstance();
            }
        } else {
            Settings.releaseInstance();
        }

        if (mActivity.getIntent() != null && mActivity.getIntent().getAction() != null
                && mActivity.getIntent().getAction().equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
            intent.setAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        }

        // finish runs right after startActivity, so this screen does not stay beneath the main
        // one.
        mActivity.startActivity(intent);
        mActivity.finish();
        PPLog.releaseLog(TAG, "startWorldictionary end");
    }

    /**
     * Sums the values Copyto returns for each target, and with aIsWrite true it also writes the
     * files; doInBackground uses only the value from the false call. Each Copyto call takes up to
     * five raw resource ids, with -1 filling unused slots, plus the target file name.
     */
    private int FileManagement(Context context, boolean aIsWrite) {
        PPLog.releaseLog(TAG, "FileManagement start, aIsWrite = " + aIsWrite);
        int nFileSize = 0;

        nFileSize = nFileSize + Utility.Copyto(context, R.raw.ecdict, -1,
                -1, -1, -1, "ecdict.key", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.cedict, -1,
                -1, -1, -1, "cedict.key", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.jacky_phrase_offline1, R.raw.jacky_phrase_offline2,
                R.raw.jacky_phrase_offline3, R.raw.jacky_phrase_offline4, R.raw.jacky_phrase_offline5, "PPTranslateData.sqlite", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.jacky_phrase_offline1, R.raw.jacky_phrase_offline2,
                R.raw.jacky_phrase_offline3, R.raw.jacky_phrase_offline4, R.raw.jacky_phrase_offline5, "PPTranslateData.sqlite", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.kocr_0, R.raw.kocr_1,
                R.raw.kocr_2, -1, -1, "kocr", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.cocr_sim_0, R.raw.cocr_sim_1,
                R.raw.cocr_sim_2, -1, -1, "cocr_sim", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.cocr_trad_0, R.raw.cocr_trad_1,
                R.raw.cocr_trad_2, R.raw.cocr_trad_3, R.raw.cocr_trad_4, "cocr_trad", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.bphrase1_big, -1,
                -1, -1, -1, "bphrase1.big", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.bphrase1_gbk, -1,
                -1, -1, -1, "bphrase1.gbk", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.bphrase1_jap, -1,
                -1, -1, -1, "bphrase1.jap", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.bphrase1_ksc, -1,
                -1, -1, -1, "bphrase1.ksc", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_ar, -1,
                -1, -1, -1, "dict_ar.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_cz, -1,
                -1, -1, -1, "dict_cz.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_dk, -1,
                -1, -1, -1, "dict_dk.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_dut, -1,
                -1, -1, -1, "dict_dut.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_eng_0, R.raw.dict_eng_1,
                -1, -1, -1, "dict_eng.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_fi, -1,
                -1, -1, -1, "dict_fi.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_fr, -1,
                -1, -1, -1, "dict_fr.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_ger_0, R.raw.dict_ger_1,
                -1, -1, -1, "dict_ger.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_gr, -1,
                -1, -1, -1, "dict_gr.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_hu, -1,
                -1, -1, -1, "dict_hu.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_id, -1,
                -1, -1, -1, "dict_id.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_in_0, R.raw.dict_in_1,
                -1, -1, -1, "dict_in.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_it, -1,
                -1, -1, -1, "dict_it.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_my, -1,
                -1, -1, -1, "dict_my.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_no, -1,
                -1, -1, -1, "dict_no.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_po, -1,
                -1, -1, -1, "dict_po.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_pt, -1,
                -1, -1, -1, "dict_pt.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_ro, -1,
                -1, -1, -1, "dict_ro.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_ru, -1,
                -1, -1, -1, "dict_ru.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_sk, -1,
                -1, -1, -1, "dict_sk.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_sp, -1,
                -1, -1, -1, "dict_sp.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_swe, -1,
                -1, -1, -1, "dict_swe.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_th, -1,
                -1, -1, -1, "dict_th.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_tky, -1,
                -1, -1, -1, "dict_tky.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.dict_vn, -1,
                -1, -1, -1, "dict_vn.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.fphrase1_big, -1,
                -1, -1, -1, "fphrase1.big", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.fphrase1_gbk, -1,
                -1, -1, -1, "fphrase1.gbk", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.jocr, -1,
                -1, -1, -1, "jocr", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.ksc_grammar, -1,
                -1, -1, -1, "ksc_grammar.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.ksc_rootword, -1,
                -1, -1, -1, "ksc_rootword.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.phbig30, -1,
                -1, -1, -1, "phbig30.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.phgbk30, -1,
                -1, -1, -1, "phgbk30.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.phjis30, -1,
                -1, -1, -1, "phjis30.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.phksc30, -1,
                -1, -1, -1, "phksc30.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.rootword_fi, -1,
                -1, -1, -1, "rootword_fi.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.rootword_ger, -1,
                -1, -1, -1, "rootword_ger.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.rootword_swe, -1,
                -1, -1, -1, "rootword_swe.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.tab_b5, -1,
                -1, -1, -1, "tab_b5.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.tab_gb, -1,
                -1, -1, -1, "tab_gb.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.tab_jp, -1,
                -1, -1, -1, "tab_jp.dat", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.tab_ks, -1,
                -1, -1, -1, "tab_ks.dat", aIsWrite);

        nFileSize = nFileSize + Utility.Copyto(context, R.raw.ecdictb, -1,
                -1, -1, -1, "ecdictb.key", aIsWrite);
        nFileSize = nFileSize + Utility.Copyto(context, R.raw.cedictb, -1,
                -1, -1, -1, "cedictb.key", aIsWrite);

        boolean isFromKDDI = false;
        boolean isTstore = false;
        boolean isLorrivia = false;
        String extraSIName = mActivity.getIntent().getStringExtra("siName");


        if ("FromKDDI".equalsIgnoreCase(extraSIName)) {
            isFromKDDI = true;
        }
        if (context.getPackageName().equalsIgnoreCase("com.zenvetia.worldictionaryTstore")) {
            isTstore = true;
        }

        if (context.getPackageName().equalsIgnoreCase("com.lorrivia.n.wadecom.worldictionary")) {
            isLorrivia = true;
        }
        // Same siName and package checks as in DeleteFiles; the ten-part Japanese index goes
        // through the array form of Copyto.
        if (isFromKDDI || isTstore || isLorrivia) {
            int resourceIds[] = {R.raw.jpdict0, R.raw.jpdict1, R.raw.jpdict2, R.raw.jpdict3, R.raw.jpdict4, R.raw.jpdict5,
                    R.raw.jpdict6, R.raw.jpdict7, R.raw.jpdict8, R.raw.jpdict9
            };
            nFileSize = nFileSize + Utility.Copyto(context, resourceIds, "jpdict.idx", aIsWrite);
        }
        PPLog.releaseLog(TAG, "FileManagement end, nFileSize = " + nFileSize);
        return nFileSize;
    }
}
