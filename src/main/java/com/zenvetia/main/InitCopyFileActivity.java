/*
 * Makes sure the data files bundled as raw resources exist in the app's private data directory,
 * then hands off to PP_WorldictionaryActivity. onCreate compares the version string saved in
 * SharedPreferences with CORE_DATABASE_VERSION. If they match, it starts the main activity at
 * once. Otherwise it deletes the old files, on one upgrade path carries some settings over, and
 * posts message 22 to mHandler, which starts CopyFileThread. The thread measures the needed size
 * with FileManagment(false) and checks free space. It then either posts 24 for the storage dialog,
 * or copies with FileManagment(true), saves the version through restorePrefs and posts 19 to start
 * the main activity.
 */
package com.zenvetia.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.preference.PreferenceManager;

import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

import java.io.File;

/** This activity will construct default hierarchy, copy raw resource files from APK, and support version update.
 *
 */
public class InitCopyFileActivity extends Activity
{
	private ProgressDialog	mProgressDialog		= null;

	private static final String 	TAG = "InitCopyFileActivity";
	private static final boolean 	mBoolShowProgress = false;

	//==============================
	// SharedPreferences keys
	//==============================
	private static final String 	PREF 			= "CopyVersionActivity";
	/**
	 * Key for the version string in the PREF file. It is written only after a full copy succeeds,
	 * so a launch whose copy was interrupted or refused finds no version and deletes and copies
	 * again.
	 */
	private static final String 	PREF_VERSION 	= "Version";
	/* CORE_DATABASE_VERSION - update following fixed value if core database changes */
	private static final String 	CORE_DATABASE_VERSION = "20160316";

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
	 * thread. Messages posted from CopyFileThread therefore run here, where dialogs and
	 * startActivity are allowed.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			PPLog.releaseLog(TAG, "mHandler.HandleMessage");

			// 22 comes from onCreate, while 19 and 24 come from CopyFileThread. Any other code is
			// ignored apart from logging.
			switch(msg.what)
			{
				case 22:	/* start copying */
				{
					// The copying runs on its own thread so that reading and writing the large
					// resources does not block the main thread.
					CopyFileThread thread1 = new CopyFileThread();
					thread1.start();
					break;
				}
				case 19:	/* copy complete */
				{
					startWorldictionary();
		            break;
				}
				case 24:	/* not enough space */
				{
					// The dialog has only an OK button, and OkClick finishes the activity. With
					// too little space the app closes without copying anything and without saving
					// a version, so the next launch tries again.
					AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(InitCopyFileActivity.this);
					MyAlertDialog.setTitle(InitCopyFileActivity.this.getResources().getString(R.string.Stor_copy_storage_insufficient));
					MyAlertDialog.setPositiveButton(InitCopyFileActivity.this.getResources().getString(com.zenvetia.wddatabaseaar.R.string.Menu_ok), OkClick);
					MyAlertDialog.show();
					break;
				}
				default:
					break;
			}
			PPLog.releaseLog(TAG, "mHandler.HandleMessage Leave");
		}
	};

	/**
	 * Used only by the insufficient-storage dialog; it just closes this activity.
	 */
	DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			PPLog.releaseLog(TAG, "OkClick");
			finish();
			PPLog.releaseLog(TAG, "OkClick Leave");
		}
	};

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	PPLog.releaseLog(TAG, "onCreate");
    	// Uncaught exceptions on any thread, including CopyFileThread, go to MyExceptionHandler
    	// with the startup page.
    	Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));

		// Utility.VerifyDirStructure runs only when Utility.isSDCardExist reports external
		// storage. The copy below writes to the app's data directory either way.
		if(Utility.isSDCardExist())
			Utility.VerifyDirStructure();

		SharedPreferences mPreferences  = getSharedPreferences(PREF, MODE_PRIVATE); // Context.MODE_PRIVATE= 0
    	// The default "" makes a missing key and a stored empty string take the same first-run
    	// branch.
    	String strPref_Version 			= mPreferences.getString(PREF_VERSION, "");

    	/* no version stored yet */
    	if (strPref_Version==null || strPref_Version.length()==0 )
    	{
    		// Clears any files left by an earlier partial copy before CopyFileThread writes fresh
    		// ones.
    		DeleteFiles();
            if(mHandler != null)
            	mHandler.sendEmptyMessage(22);	/* runs CopyFileThread */
    	}
    	else /* found version info first */
    	{
    		/* update core resources/databases to new version */
    		if (	CORE_DATABASE_VERSION.equals(strPref_Version)) 					/* core database version match */
    		{
    			// Versions match, so the files are taken to be in place and no copy or space check
    			// runs.
    			startWorldictionary();
    		}
    		else  	/* core database version does not match */
    		{
				/* carry settings over from the old preferences file */
				if(Integer.decode(VersionManage.getVersionCode(this)) <= 36 &&
					"20150925".equalsIgnoreCase(strPref_Version))
				{
					// All old values are read from the named preferences file before
					// releaseInstance. Each later getInstance binds Settings to the default
					// preferences instead, so every getInstance is paired with a releaseInstance
					// before the next one.
					Settings.getInstance(this, (getSharedPreferences(getResources().getString(R.string.SharedPreferences_Name), MODE_MULTI_PROCESS))); // Context.MODE_MULTI_PROCESS = 2
					int OldSortMechanism                = Settings.getBookmarkSortPref(this);
					int getActivationMode               = Settings.getActivationMode(this);
					String getActivationDate            = Settings.getActivationDate(this);
		    		String getActivationAccount         = Settings.getActivationAccount(this);
		    		String getActivationCode            = Settings.getActivationCode(this);
		    		boolean saveToAlbum                 = Settings.getSaveAlbum();
					Settings.releaseInstance();

					// An old sort value of 0 stays 0 for both word and sentence bookmarks, and any
					// other value becomes 1. For example, an old value of 2 is saved as 1 in both
					// places.
					int NewSortMechanism     = 1;
					if (OldSortMechanism == 0)
					{
						Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
						Settings.setWordBookmarkSortPref(this, 0);
						Settings.setSentenceBookmarkSortPref(this, 0);
						Settings.releaseInstance();
					}
					else
					{
						Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
						Settings.setWordBookmarkSortPref(this, NewSortMechanism);
						Settings.setSentenceBookmarkSortPref(this, NewSortMechanism);
						Settings.releaseInstance();
					}

					// The activation fields and the album flag are copied unchanged into the
					// default preferences. writeBack is called before releaseInstance.
					Settings.getInstance(this, (PreferenceManager.getDefaultSharedPreferences(this)));
					Settings.setActivationMode(this, getActivationMode);
					Settings.setActivationDate(this, getActivationDate);
					Settings.setActivationAccount(this, getActivationAccount);
		    		Settings.setActivationCode(this, getActivationCode);
		    		Settings.setSaveAlbum(this, saveToAlbum);
					Settings.writeBack();
					Settings.releaseInstance();
				}

	    		// Runs whether or not settings were migrated: any version mismatch deletes the
	    		// files and copies them again.
	    		DeleteFiles();
	            if(mHandler != null)
	            	mHandler.sendEmptyMessage(22);	/* runs CopyFileThread */
    		}
    	}
    	PPLog.releaseLog(TAG, "onCreate Leave");
    }

	/**
	 * Deletes a fixed list of file names from the data directory, passing each one to
	 * Utility.safeDelete. The list is not derived from FileManagment, so a new destination name
	 * added there needs its own entry here to be removed before a recopy.
	 */
	private void DeleteFiles()
	{
		PPLog.releaseLog(TAG, "DeleteFiles");
		String[] filenames = new String[] {
				"kocr", "cocr_sim", "cocr_trad", "bphrase1.big", "bphrase1.gbk", "bphrase1.jap",
				"bphrase1.ksc", "dict_ar.dat", "dict_cz.dat", "dict_dk.dat", "dict_dut.dat", "dict_eng.dat",
				"dict_fi.dat", "dict_fr.dat", "dict_ger.dat", "dict_gr.dat", "dict_hu.dat", "dict_id.dat",
				"dict_it.dat", "dict_no.dat", "dict_po.dat", "dict_pt.dat", "dict_ro.dat", "dict_ru.dat", "dict_sk.dat",
				"dict_sp.dat", "dict_swe.dat", "dict_tky.dat", "dict_vn.dat", "fphrase1.big", "fphrase1.gbk", "jocr",
				"ksc_grammar.dat", "ksc_rootword.dat", "phbig30.dat", "phgbk30.dat", "phjis30.dat", "phksc30.dat",
				"rootword_fi.dat", "rootword_ger.dat", "rootword_swe.dat", "tab_b5.dat", "tab_gb.dat",
				"tab_jp.dat", "tab_ks.dat", "jpdict.idx"
	    	};
		// The trailing slash is needed because each name below is joined to this path by plain
		// string concatenation.
		String path = getApplicationInfo().dataDir + "/";
	 	for(int i=0; i<filenames.length; i++)
	 	{
	 		Utility.safeDelete(new File(path+filenames[i]));
	 	}
		PPLog.releaseLog(TAG, "DeleteFiles Leave");
	}

	/**
	 * commit() writes synchronously. The version is therefore stored before CopyFileThread posts
	 * message 19, which starts the main activity and finishes this one.
	 */
	private void restorePrefs()
	{
		PPLog.releaseLog(TAG, "restorePrefs");
		SharedPreferences settings;
		settings = getSharedPreferences(PREF, MODE_PRIVATE);

		settings.edit().putString(PREF_VERSION, CORE_DATABASE_VERSION).commit();
		PPLog.releaseLog(TAG, "restorePrefs Leave");
	}

	/**
	 * Builds the intent for the main activity from the extras of the launching intent. It forwards
	 * a view URI only when import is enabled and the file type is supported, and forwards the
	 * USB-attached action. It then finishes this activity.
	 */
	private void startWorldictionary()
	{
		PPLog.releaseLog(TAG, "startWorldictionary");

		Intent coming_intent 		= this.getIntent();
        Intent getIntent 			= new Intent(this, PP_WorldictionaryActivity.class);
        getIntent.putExtras(coming_intent);
		// The import flag is read first. Every path below that does not forward a URI sets it back
		// to false, so the main activity never sees the flag set without a file.
		boolean mIsImport 			= Settings.getInstance(this, (PreferenceManager.getDefaultSharedPreferences(this))).getImportValue(this);
		Settings.releaseInstance();

		/* pass on a supported file to import, otherwise clear the import flag */
		if(mIsImport)
		{
			// Only an ACTION_VIEW launch can carry a file to import. Any other action, or a null
			// intent, clears the flag at the final else.
			if (coming_intent != null &&
				coming_intent.getAction() != null &&
			 	coming_intent.getAction().equals(Intent.ACTION_VIEW))
			{
				Uri uri  = coming_intent.getData();
				if(uri != null)
				{
					if(uri.getPath() != null)
					{
						// Lowercasing lets the extension test ignore case. For example, a path
						// ending in "Words.PPBM" becomes "words.ppbm" and matches ".ppbm".
						String filePath 	= uri.getPath().toLowerCase();

						if (filePath != null && (filePath.endsWith(".ppbm")
												|| filePath.endsWith(".tar.bz2")
												|| filePath.endsWith(".ld2")))
						{
				        	// Both the URI and ACTION_VIEW are set, so the main activity receives
				        	// the same kind of view request.
				        	getIntent.setData(uri);
				        	getIntent.setAction(Intent.ACTION_VIEW);
						}
						else
						{ // not supported extension
							// An unsupported extension clears the import flag, and the URI is not
							// forwarded.
							Settings.getInstance(this, (PreferenceManager.getDefaultSharedPreferences(this))).setImportValue(this, false);
				        	Settings.releaseInstance();
						}
					}
					else
					{ // uri.getPath=null
						Settings.getInstance(this, (PreferenceManager.getDefaultSharedPreferences(this))).setImportValue(this, false);
			        	Settings.releaseInstance();
					}
				}
				else
				{// uri is null
					Settings.getInstance(this, (PreferenceManager.getDefaultSharedPreferences(this))).setImportValue(this, false);
		        	Settings.releaseInstance();
				}
			}
			else
			{
				Settings.getInstance(this, (PreferenceManager.getDefaultSharedPreferences(this))).setImportValue(this, false);
	        	Settings.releaseInstance();
			}
		}

	    // Only the USB-device-attached action is copied onto the new intent. A null intent or
	    // action is skipped, and any other action is not forwarded.
	    if ((this.getIntent() == null) || (this.getIntent().getAction() == null)) ;
        else if (this.getIntent().getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED))
        {
        	getIntent.setAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        }

		PPLog.debugLog(TAG, "startWorldictionary Leave by startActivity");
        startActivity(getIntent);

    	PPLog.debugLog(TAG, "finish InitCopyFileActivity");

    	// finish() removes this startup screen from the back stack, so pressing Back in the main
    	// activity does not return here.
    	finish();
	}

	/**
	 * Does nothing here apart from logging, since the copy thread is not tied to the pause state.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		PPLog.releaseLog(TAG, "onPause");
		PPLog.releaseLog(TAG, "onPause Leave");
	}


	/* Sums the sizes of the raw resource files; copies them when aIsWrite is true */
	private int FileManagment(Boolean aIsWrite)
	{
		// Each Utility.Copyto call names up to five raw resource ids, with -1 for unused slots,
		// that go into one destination file. Its return value is added to the total. The same call
		// list runs in both modes, so the measured size and the written files come from one list.
		PPLog.releaseLog(TAG, "FileManagment, aIsWrite = " + aIsWrite);
		int nFileSize = 0;

		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.ecdict, -1, -1, -1, -1, "ecdict.key", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.cedict, -1, -1, -1, -1, "cedict.key", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.jacky_phrase_offline1, com.zenvetia.pencam.main.R.raw.jacky_phrase_offline2, com.zenvetia.pencam.main.R.raw.jacky_phrase_offline3, com.zenvetia.pencam.main.R.raw.jacky_phrase_offline4, com.zenvetia.pencam.main.R.raw.jacky_phrase_offline5, "PPTranslateData.sqlite", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.jacky_phrase_offline1, com.zenvetia.pencam.main.R.raw.jacky_phrase_offline2, com.zenvetia.pencam.main.R.raw.jacky_phrase_offline3, com.zenvetia.pencam.main.R.raw.jacky_phrase_offline4, com.zenvetia.pencam.main.R.raw.jacky_phrase_offline5, "PPTranslateData.sqlite", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.kocr_0, com.zenvetia.pencam.main.R.raw.kocr_1, com.zenvetia.pencam.main.R.raw.kocr_2, -1, -1, "kocr", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.cocr_sim_0, com.zenvetia.pencam.main.R.raw.cocr_sim_1, com.zenvetia.pencam.main.R.raw.cocr_sim_2, -1, -1, "cocr_sim", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.cocr_trad_0, com.zenvetia.pencam.main.R.raw.cocr_trad_1, com.zenvetia.pencam.main.R.raw.cocr_trad_2, com.zenvetia.pencam.main.R.raw.cocr_trad_3, com.zenvetia.pencam.main.R.raw.cocr_trad_4, "cocr_trad", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.bphrase1_big, -1, -1, -1, -1, "bphrase1.big", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.bphrase1_gbk, -1, -1, -1, -1, "bphrase1.gbk", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.bphrase1_jap, -1, -1, -1, -1, "bphrase1.jap", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.bphrase1_ksc, -1, -1, -1, -1, "bphrase1.ksc", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_ar, -1, -1, -1, -1, "dict_ar.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_cz, -1, -1, -1, -1, "dict_cz.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_dk, -1, -1, -1, -1, "dict_dk.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_dut, -1, -1, -1, -1, "dict_dut.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_eng_0, com.zenvetia.pencam.main.R.raw.dict_eng_1, -1, -1, -1, "dict_eng.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_fi, -1, -1, -1, -1, "dict_fi.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_fr, -1, -1, -1, -1, "dict_fr.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_ger_0, com.zenvetia.pencam.main.R.raw.dict_ger_1, -1, -1, -1, "dict_ger.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_gr, -1, -1, -1, -1, "dict_gr.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_hu, -1, -1, -1, -1, "dict_hu.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_id, -1, -1, -1, -1, "dict_id.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_it, -1, -1, -1, -1, "dict_it.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_no, -1, -1, -1, -1, "dict_no.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_po, -1, -1, -1, -1, "dict_po.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_pt, -1, -1, -1, -1, "dict_pt.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_ro, -1, -1, -1, -1, "dict_ro.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_ru, -1, -1, -1, -1, "dict_ru.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_sk, -1, -1, -1, -1, "dict_sk.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_sp, -1, -1, -1, -1, "dict_sp.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_swe, -1, -1, -1, -1, "dict_swe.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_tky, -1, -1, -1, -1, "dict_tky.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_vn, -1, -1, -1, -1, "dict_vn.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.fphrase1_big, -1, -1, -1, -1, "fphrase1.big", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.fphrase1_gbk, -1, -1, -1, -1, "fphrase1.gbk", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.jocr, -1, -1, -1, -1, "jocr", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.ksc_grammar, -1, -1, -1, -1, "ksc_grammar.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.ksc_rootword, -1, -1, -1, -1, "ksc_rootword.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.phbig30, -1, -1, -1, -1, "phbig30.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.phgbk30, -1, -1, -1, -1, "phgbk30.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.phjis30, -1, -1, -1, -1, "phjis30.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.phksc30, -1, -1, -1, -1, "phksc30.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.rootword_fi, -1, -1, -1, -1, "rootword_fi.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.rootword_ger, -1, -1, -1, -1, "rootword_ger.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.rootword_swe, -1, -1, -1, -1, "rootword_swe.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.tab_b5, -1, -1, -1, -1, "tab_b5.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.tab_gb, -1, -1, -1, -1, "tab_gb.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.tab_jp, -1, -1, -1, -1, "tab_jp.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.tab_ks, -1, -1, -1, -1, "tab_ks.dat", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_ar, -1, -1, -1, -1, "dict_ar.datt", aIsWrite);
		nFileSize +=Utility.Copyto(this, com.zenvetia.pencam.main.R.raw.dict_th, -1, -1, -1, -1, "dict_th.dat", aIsWrite);

		//#################################################################
		// Copy jpdict.idx for KDDI, T store and SoftBank versions
		//#################################################################
		String si_name 		= getIntent().getStringExtra("siName");
		// The jpdict resources are included only when the launch intent's "siName" extra or the
		// package name matches one of these values.
		boolean KDDI_VERSION 		= "FromKDDI".equalsIgnoreCase(si_name);
		boolean TSTORE_VERSION 		= getPackageName().equalsIgnoreCase("com.zenvetia.worldictionaryTstore");
		boolean SOFTBANK_VERSION 	= getPackageName().equalsIgnoreCase("com.lorrivia.n.wadecom.worldictionary");

		if(KDDI_VERSION || TSTORE_VERSION || SOFTBANK_VERSION)
		{
			int[] jpdict_raws = new  int[] {
				R.raw.jpdict0, R.raw.jpdict1, R.raw.jpdict2, R.raw.jpdict3, R.raw.jpdict4,
				R.raw.jpdict5, R.raw.jpdict6, R.raw.jpdict7, R.raw.jpdict8, R.raw.jpdict9};
			// This overload takes an array of ten resource ids that together go into the single
			// file jpdict.idx.
			nFileSize +=Utility.Copyto(this, jpdict_raws, "jpdict.idx", aIsWrite);
		}

		PPLog.releaseLog(TAG, "FileManagment Leave, nFileSize = " + nFileSize);
		return nFileSize;
	}

    /**
     * An inner, non-static class, so it calls the activity's FileManagment and restorePrefs and
     * posts to its mHandler.
     */
    class CopyFileThread extends Thread
    {
		@Override
		public void run()
		{
			super.run();
			PPLog.releaseLog(TAG, "CopyFileThread.run");
			// The first pass writes nothing and only adds up the bytes to be copied.
			int nFileNeedSize = FileManagment(false);
			// Free space is checked on the data partition, which holds the app's data directory
			// that the copy writes to.
			File data = Environment.getDataDirectory();
			StatFs sf = new StatFs(data.getPath());
			int blockSize = sf.getBlockSize();
			int blockCount = sf.getAvailableBlocks();
			int availCount;
			// Both values are compared in MB when blocks are at least 1 KiB, otherwise in kB.
			// Example: blockSize 4096 and blockCount 10240 give availCount = 10*4 = 40 MB. A need
			// of 50,000,000 bytes becomes 50000000/1024/1024 + 1 = 48 MB, which is larger, so
			// message 24 is sent.
			if(blockSize >= 1024)
			{
				availCount = (blockCount/1024)*(blockSize/1024); 	//MB
				// The +1 rounds the needed size up, so a remainder below one MB still counts as a
				// whole MB.
				nFileNeedSize = nFileNeedSize/1024/1024 + 1; 		//MB
			}
			else
			{
				// blockCount/1024 truncates before multiplying, so up to 1023 free blocks are left
				// out of the total.
				availCount = (blockCount/1024)*blockSize; 			//kB
				nFileNeedSize = nFileNeedSize/1024; 				//kB
			}
			if(availCount < nFileNeedSize)
			{
				if(mHandler != null)
				{
					mHandler.sendEmptyMessage(24);
				}
			}
			else
			{
				// The second pass writes the same files that were measured.
				FileManagment(true);
				// The version is saved only after the write pass returns, so a crash during
				// copying leaves no version and the next launch starts over.
				restorePrefs();
				if(mHandler != null)
				{
					// The handler runs startWorldictionary on the main thread, which launches the
					// main activity and finishes this one.
					mHandler.sendEmptyMessage(19);
				}
			}
			PPLog.releaseLog(TAG, "CopyFileThread.run Leave");
		}
    }
}
