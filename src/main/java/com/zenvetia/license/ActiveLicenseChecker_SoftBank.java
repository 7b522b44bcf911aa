/*
 * Shows a non-cancelable progress dialog, runs a DRM license check through Utility.doDrmCheck, and
 * reacts to the result delivered as a message to mHandler. onCreate builds the progress dialog,
 * and onResume shows it and starts the check, passing both mHandler and the dialog. mHandler maps
 * message codes either to one of the three dialogs built by onCreateDialog or to
 * startMainActivity. onDestroy calls Utility.UnregisterReceiver before the activity is torn down.
 */
package com.zenvetia.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.zenvetia.cloudstorage.R;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.util.Utility;

public class ActiveLicenseChecker_SoftBank extends Activity 
{
    /**
     * Message codes that mHandler handles. Codes 0 to 2 are also the dialog ids passed to
     * showDialog, while 3 and 4 both lead to startMainActivity. As compile-time constants they can
     * be used as case labels.
     */
    private final int DIALOG_ID_LVL_DISCARD = 0;
    private final int DIALOG_ID_LVL_ERROR = 1;
    private final int DIALOG_ID_LVL_DISCONNECT = 2;
    private final int START_MAIN = 3;
    private final int APP_IS_VALID = 4;
    /**
     * Created in onCreate and read in onResume, which Android always calls after onCreate, so it
     * is set by the time it is checked; it is also handed to doDrmCheck.
     */
    private ProgressDialog mPw = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Starts a check each time the activity resumes while the progress dialog is hidden. While the
     * dialog is still showing, a resume does not begin a second check.
     */
    @Override
    public void onResume()
    {
        if(!mPw.isShowing()) 
        {
        	if (!mPw.isShowing())
        	{
        		mPw.show();
        	}

            PPLog.releaseLog("SoftBank 測試", "開始進行授權");
            Utility.doDrmCheck(this, mHandler, mPw);
        }

        super.onResume();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        // Neither cancelable nor closed by outside touches, so the user cannot dismiss it to skip
        // the check.
        mPw = new ProgressDialog(this);
		mPw.setCancelable(false);
		mPw.setCanceledOnTouchOutside(false);
		mPw.setIcon(R.drawable.app_icon);
		mPw.setTitle(null);
		mPw.setMessage(getString(com.zenvetia.worldictionaryLite.R.string.Prot_ids_lvl_dialog_checking_license_body));
    }

    /**
     * The discard and error dialogs offer a get button and a quit button; the disconnect dialog
     * offers only quit. Each one is non-cancelable, and back dismisses it and finishes the
     * activity.
     */
    @Override
    protected Dialog onCreateDialog( int id )
    {
        // show something to the user
        Activity parent = (Activity)this;
        if( id == DIALOG_ID_LVL_DISCARD )
        {
            return new AlertDialog.Builder( parent )
                .setIcon(R.drawable.app_icon)
                .setTitle(com.zenvetia.worldictionaryLite.R.string.Prot_ids_lvl_dialog_unlicensed_title)
                .setCancelable(false)
                .setMessage(com.zenvetia.worldictionaryLite.R.string.Prot_ids_lvl_dialog_unlicensed_body)
                .setPositiveButton( com.zenvetia.worldictionaryLite.R.string.Prot_ids_lvl_dialog_get_button, new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which )
                    {
                        // The store page is picked by this app's package name, and the activity
                        // ends once the viewer is launched.
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id="+getPackageName()));
						startActivity(marketIntent);
                        finish();
                    }
                })
                .setNegativeButton(com.zenvetia.worldictionaryLite.R.string.Prot_ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which )
                    {
                        finish();
                    }
                })
                .setOnKeyListener(new Dialog.OnKeyListener() {
                    public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event)
                    {
                        if( keyCode == KeyEvent.KEYCODE_BACK)
                        {
                            dialog.dismiss();
                            finish();
                        }
                        return false;
                    }
                })
                .create();
        }
        else if( id == DIALOG_ID_LVL_ERROR )
        {
            return new AlertDialog.Builder( parent )
                .setIcon(R.drawable.app_icon)
                .setTitle(com.zenvetia.worldictionaryLite.R.string.Prot_ids_lvl_dialog_error_title)
                .setCancelable(false)
                .setMessage( com.zenvetia.worldictionaryLite.R.string.Prot_ids_lvl_dialog_unlicensed_error_body )
                .setPositiveButton( com.zenvetia.worldictionaryLite.R.string.Prot_ids_lvl_dialog_get_button, new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which )
                    {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id="+getPackageName()));
						startActivity(marketIntent);
                        finish();
                    }
                })
                .setNegativeButton(com.zenvetia.worldictionaryLite.R.string.Prot_ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which )
                    {
                        finish();
                    }
                })
                .setOnKeyListener(new Dialog.OnKeyListener() {
                    public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event)
                    {
                        if( keyCode == KeyEvent.KEYCODE_BACK)
                        {
                            dialog.dismiss();
                            finish();
                        }
                        return false;
                    }
                })
                .create();
        }
        else if( id == DIALOG_ID_LVL_DISCONNECT )
        {
            return new AlertDialog.Builder( parent )
                .setIcon(R.drawable.app_icon)
                .setTitle(com.zenvetia.worldictionaryLite.R.string.Prot_ids_lvl_dialog_error_title)
                .setCancelable(false)
                .setMessage(com.zenvetia.worldictionaryLite.R.string.Prot_ids_lvl_dialog_unlicensed_error_body)
                .setNegativeButton(com.zenvetia.worldictionaryLite.R.string.Prot_ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which )
                    {
                        finish();
                    }
                })
                .setOnKeyListener(new Dialog.OnKeyListener() {
                    public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event)
                    {
                        if( keyCode == KeyEvent.KEYCODE_BACK)
                        {
                            dialog.dismiss();
                            finish();
                        }
                        return false;
                    }
                })
                .create();
        }
        return null;
    }

    /**
     * UnregisterReceiver runs before the superclass teardown; which receiver it removes is decided
     * inside Utility.
     */
    protected void onDestroy()
    {
        Utility.UnregisterReceiver();
        super.onDestroy();
    }
    
    /**
     * Created as the activity object is constructed on the main thread, so it binds to the main
     * looper and showDialog and startMainActivity run there. It is public because it is passed to
     * Utility.doDrmCheck. Message codes without a case are ignored.
     */
    public Handler mHandler = new Handler() 
	{

		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case APP_IS_VALID:
				PPLog.releaseLog("SoftBank 測試", "授權成功");
				startMainActivity();
				break;
			case DIALOG_ID_LVL_DISCARD:
				showDialog(DIALOG_ID_LVL_DISCARD);
				break;
			case DIALOG_ID_LVL_DISCONNECT:
				showDialog(DIALOG_ID_LVL_DISCONNECT);
				break;
			case DIALOG_ID_LVL_ERROR:
				showDialog(DIALOG_ID_LVL_ERROR);
				break;
			// START_MAIN starts the app exactly as APP_IS_VALID does; only the log text differs.
			case START_MAIN:
				PPLog.releaseLog("SoftBank 測試", "為什麼自己啟動?");
				startMainActivity();
				break;
			}
		}
	};
    
	/**
	 * Same steps as the other checker's start-up, with its own siName value: tag the launch
	 * intent, then run CopyDatabaseFile on the shared thread-pool executor rather than the serial
	 * default.
	 */
	private void startMainActivity()
	{
        Intent i = Utility.getOpenInInfo(this);
        i.putExtra("checkProtect", "true");
        i.putExtra("siName", "FromSoftBank");
        new CopyDatabaseFile(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
