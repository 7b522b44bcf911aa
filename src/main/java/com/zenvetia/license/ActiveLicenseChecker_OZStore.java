/*
 * Runs a license check when this activity is first created, then either starts the app or shows a
 * blocking error dialog. onCreate starts a TimerThread, which calls runService on that background
 * thread; runService builds an LGUArmManager, registers this activity as its listener and starts
 * the check with AID. The result arrives in onArmResult, which copies the manager's resCode into a
 * Message and posts it to myHandler; if the check cannot be started, TimerThread posts -9999
 * instead. handleMessage runs on the thread that created myHandler in onCreate. It maps each code
 * to one of the LVL_ERROR_* dialogs built by onCreateDialog, or calls startMainActivity on code 1.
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

import com.lgt.arm.LGUArmListener;
import com.lgt.arm.LGUArmManager;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

public class ActiveLicenseChecker_OZStore extends Activity implements Handler.Callback, LGUArmListener
{
	/**
	 * Dialog ids handed to showDialog and matched in onCreateDialog, e.g. handleMessage shows
	 * LVL_ERROR_0A for -268435446. They are final with constant initializers, so they count as
	 * compile-time constants; that is what lets LVL_ERROR_MSG serve as a case label in
	 * handleMessage, and dropping final would stop that switch from compiling.
	 */
	private final int  LVL_ERROR_00 = 0;
    private final int  LVL_ERROR_04 = 1;
    private final int  LVL_ERROR_08 = 2;
    private final int  LVL_ERROR_0E = 3;
    private final int  LVL_ERROR_09 = 4;
    private final int  LVL_ERROR_0A = 5;
    private final int  LVL_ERROR_0C = 6;
    private final int  LVL_ERROR_0D = 7;
    private final int  LVL_ERROR_11 = 8;
    private final int  LVL_ERROR_12 = 9;
    private final int  LVL_ERROR_13 = 10;
    private final int  LVL_ERROR_14 = 11;
    private final int  LVL_ERROR_MSG = 12;

	/**
	 * Identifier handed unchanged to ARM_Plugin_ExecuteARM when runService starts the check.
	 */
	private String AID = "AQ00119446";
	/**
	 * Created lazily by runService on its first call and never reset, which is why a second
	 * runService call returns false. onArmResult reads resCode and netState from it.
	 */
	private LGUArmManager mLGUArmManager = null;
	/**
	 * When non-null, dismissed in onCreate and again before each result is handled in
	 * handleMessage.
	 */
	private ProgressDialog mMyDialog = null;
	
	private TimerThread mRunThread = null;

    /**
     * Created in onCreate on the activity's main thread, so messages posted from TimerThread and
     * from onArmResult are handled on that thread, where dialogs can be shown. It stays null in an
     * activity recreated from saved state, and then onArmResult posts nothing.
     */
    private Handler myHandler = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Starts a check only on a fresh start. When the activity is recreated with saved state, no
     * handler or thread is created and no new check begins.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);         
         
        if(savedInstanceState == null)
        {
        	if(mMyDialog != null){
        		mMyDialog.dismiss();
        	}
        	
            // The handler must exist before the thread starts, because TimerThread may post -9999
            // as soon as runService fails.
            myHandler = new Handler(this);
            mRunThread = new TimerThread(myHandler);
            mRunThread.start();
        }
    }

    /**
     * Builds the dialog for an id passed to showDialog; Android calls this once per id and reuses
     * the dialog on later showDialog calls with that id. Every branch has the app icon, the error
     * title, a quit button and a back-key listener, and differs only in its message string. Any id
     * without a branch gets null.
     */
    @Override
    protected Dialog onCreateDialog( int id )
    {
        // show something to the user
        Activity parent = (Activity)this;
        if( id == LVL_ERROR_04 )
        {
	        // setCancelable(false) keeps back presses and outside touches from dismissing the
	        // dialog by themselves. The only ways out are the quit button and the key listener,
	        // and both finish the activity, so startMainActivity is never reached from here.
	        return new AlertDialog.Builder( parent )
	            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
	            .setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	            .setCancelable(false)
	            .setMessage( R.string.ids_tstore_04 )
	            .setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
			                    public void onClick( DialogInterface dialog, int which )
			                    {
			                        finish();
			                    }
			                    			                    
				})
				.setOnKeyListener(new Dialog.OnKeyListener() {
					// Back dismisses the dialog and finishes the activity. Returning false leaves
					// the event unconsumed, and because the dialog is not cancelable, other keys
					// change nothing.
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
        else if( id == LVL_ERROR_08 )
        {
        	// Same layout and exits as the LVL_ERROR_04 dialog, with its own message; the branches
        	// below follow the same pattern.
        	return new AlertDialog.Builder( parent )
	            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
	            .setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	            .setCancelable(false)
	            .setMessage( R.string.ids_tstore_08 )
	            .setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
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
        else if( id == LVL_ERROR_09 )
        {
        	return new AlertDialog.Builder( parent )
	            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
	            .setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	            .setCancelable(false)
	            .setMessage( R.string.ids_tstore_09 )
	            .setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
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
        else if( id == LVL_ERROR_0A )
        {
        	return new AlertDialog.Builder( parent )
	            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
	            .setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	            .setCancelable(false)
	            .setMessage( R.string.ids_tstore_0A )
	            .setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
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
        
        else if( id == LVL_ERROR_0C )
        {
        	return new AlertDialog.Builder( parent )
	            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
	            .setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	            .setCancelable(false)
	            .setMessage( R.string.ids_tstore_0C )
	            .setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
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
        
        else if( id == LVL_ERROR_0D )
        {
        	return new AlertDialog.Builder( parent )
	            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
	            .setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	            .setCancelable(false)
	            .setMessage( R.string.ids_tstore_0D )
	            .setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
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
        
        else if( id == LVL_ERROR_0E )
        {
        	return new AlertDialog.Builder( parent )
	            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
	            .setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	            .setCancelable(false)
	            .setMessage( R.string.ids_tstore_0E )
	            .setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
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
        
        else if( id == LVL_ERROR_11 )
        {
        	return new AlertDialog.Builder( parent )
	            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
	            .setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	            .setCancelable(false)
	            .setMessage( R.string.ids_tstore_11 )
	            .setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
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
        
        else if( id == LVL_ERROR_12 )
        {
        	return new AlertDialog.Builder( parent )
	            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
	            .setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	            .setCancelable(false)
	            .setMessage( R.string.ids_tstore_12 )
	            .setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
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
        else if( id == LVL_ERROR_13 )
        {
        	return new AlertDialog.Builder( parent )
	            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
	            .setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	            .setCancelable(false)
	            .setMessage( R.string.ids_tstore_13 )
	            .setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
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
        else if( id == LVL_ERROR_14 )
        {
        	return new AlertDialog.Builder( parent )
	            .setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
	            .setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	            .setCancelable(false)
	            .setMessage( R.string.ids_tstore_14 )
	            .setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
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

        else if(id == LVL_ERROR_00)
        {
        	// Fallback for any code that handleMessage does not list, such as the -9999 from
        	// TimerThread. It has no message body, only the title and the quit exits.
        	return new AlertDialog.Builder(parent)
        		.setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
        		.setTitle(R.string.Prot_ids_lvl_dialog_error_title)
                .setCancelable(false)
                .setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finish();
                    }
                })
                .setOnKeyListener(new Dialog.OnKeyListener() 
                {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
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

    protected void onDestroy()
    {
    	super.onDestroy();
    }
    
	/**
	 * Receives every result on myHandler's thread. For example, the timeout code -268435447 shows
	 * LVL_ERROR_09, while -9999 falls to default and shows LVL_ERROR_00. Returning false lets the
	 * Handler's own handleMessage run as well, which for a plain Handler does nothing.
	 */
	@Override
    public boolean handleMessage(Message msg)
    {
		// Clears any progress dialog first, so it does not cover the result dialog or linger when
		// the app starts.
		if(mMyDialog != null){
			mMyDialog.dismiss();
		}
		
        switch(msg.what){
        case LVL_ERROR_MSG:
        	showDialog(LVL_ERROR_MSG);
        	break;
        
        // Only 1 leads on to startMainActivity; every other value ends in a dialog whose exits
        // finish the activity.
        case 1:	// success
			startMainActivity();
        	break;
        case -268435452:	// app is invalid
        	showDialog(LVL_ERROR_04);
			break;
        case -268435448: //app downloader is invalid
        	showDialog(LVL_ERROR_08);
        	break;
        case -268435446: //app id is miss match
        	showDialog(LVL_ERROR_0A);
        	break;
        case -268435444: //App Signer value: 다른 sign key로 실행된 어플입니다.(Singer discord)
        	showDialog(LVL_ERROR_0C);
        	break;
        case -268435443: //CheckCount: 앱이 실행된 횟수가 초과된 경우
        	showDialog(LVL_ERROR_0D);
        	break;
        case -268435442: //userId miss match
        	showDialog(LVL_ERROR_0E);
        	break;	
        case -268435439: //Package name miss match
         	showDialog(LVL_ERROR_11);
         	break;
        case -268435438: //U+SA9000:App 폰 App Certificate miss match
         	showDialog(LVL_ERROR_12);
         	break;
        case -268435437: //U+SA9000:App 폰 AppCertBodyPkg miss match
         	showDialog(LVL_ERROR_13);
         	break;
        case -268435436: //U+SA9000:App 폰 패키지 서명 체크 error
         	showDialog(LVL_ERROR_14);
         	break;
        case -268435447:	// 임시ID  Timeout.
        	showDialog(LVL_ERROR_09);
        	break;
        default: // other error, including the -9999 sent when the check could not be started
        	showDialog(LVL_ERROR_00);
        	break;
       }
        return false;
    }
	
	/**
	 * Returns true only when this call created the manager and started the check. A later call
	 * finds mLGUArmManager already set and returns false. Any exception while creating or starting
	 * the manager is printed and also yields false; TimerThread turns false into the -9999
	 * message.
	 */
	private boolean runService()
	{
		try
		{
			if(null==mLGUArmManager)
			{
				mLGUArmManager = new LGUArmManager(this);
				// The listener is set before the check is started, so onArmResult has a receiver
				// from the moment the check runs.
				mLGUArmManager.setArmListener(this);
				mLGUArmManager.ARM_Plugin_ExecuteARM(AID);
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	// LGU-ArmSDK 결과 callback 함수
	@Override
	public void onArmResult() 
	{
		// Packs the check result into a Message and posts it, so dialogs and start-up happen on
		// myHandler's thread whatever thread this callback arrives on. msg.what is resCode as read
		// here; the netState branch only sets 1 when resCode is already 1. For example, resCode
		// -268435442 reaches handleMessage unchanged and shows LVL_ERROR_0E.
		int resCode = mLGUArmManager.resCode;
		Message msg = new Message();
		msg.what = resCode;
		
		// App 유효 테스트 성공
		if(1 ==  mLGUArmManager.netState ){
			switch (resCode) {
			case 1: {
				msg.what = 1;
			}
			default:
				break;
			}
		}
		// With a null myHandler, which happens after recreation from saved state, the result is
		// dropped.
		if(myHandler != null){
			myHandler.sendMessage(msg);
		}

	}
	
    /**
     * Calls runService off the main thread and reports a failure to start through the handler it
     * was given. A successful result is reported later by onArmResult, not by this thread.
     */
    private class TimerThread extends Thread
    {
    	private Handler mHandler = null;
    	
    	public TimerThread(Handler handler)
    	{
    		mHandler = handler;
    	}

		public void run()
		{
			super.run();
			
			try
			{
				// False means this call started no check, so no result callback is expected from
				// it. -9999 is posted so handleMessage shows the generic LVL_ERROR_00 dialog.
				if(!runService())
				{
					Message msg = new Message();
					msg.what = -9999;
					
					// Skips the post when the thread was built with no handler.
					if(null != mHandler)
						mHandler.sendMessage(msg);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
    }    
    
    /**
     * Called only for result 1. It gets the launch intent from Utility.getOpenInInfo and tags it
     * with checkProtect and siName; for an ACTION_VIEW intent it writes the data, extras and
     * action back onto that same intent.
     */
    private void startMainActivity()
    {
		Intent i = Utility.getOpenInInfo(this);
		i.putExtra("checkProtect", "true");
		i.putExtra("siName", "FromOZ");

		if ( Intent.ACTION_VIEW.equalsIgnoreCase(i.getAction()) )
		{
			Uri uri = i.getData();
			// 要傳的資訊設進去
			i.setData(uri);
			i.putExtras(i);
			i.setAction(i.getAction());
		}
		
		// Runs on the shared thread-pool executor, so the copy does not queue behind other
		// AsyncTasks on the default serial executor.
		new CopyDatabaseFile(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
