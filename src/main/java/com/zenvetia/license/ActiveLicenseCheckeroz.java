/*
 * Runs a license check through LGUArmManager on a worker thread and turns its result into either
 * the main screen or a blocking error dialog. onCreate starts TimerThread, which calls runService
 * to create the manager, register this activity as listener and start the check. If that start
 * fails, the thread posts -9999. The library's result arrives in onArmResult, which posts the
 * result code as a Message to myHandler, so handleMessage maps each code to a dialog ID or to
 * startMainActivity on the main thread. onCreateDialog builds a non-cancelable dialog for each
 * error ID it handles, and its Quit button or the Back key finishes the activity.
 */
package com.zenvetia.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.lgt.arm.LGUArmListener;
import com.lgt.arm.LGUArmManager;
import com.zenvetia.main.InitCopyFileActivity;
import com.zenvetia.worldictionaryLite.R;

public class ActiveLicenseCheckeroz 
	extends Activity 
	implements Handler.Callback, LGUArmListener{	
	
    /**
     * Application ID passed to ARM_Plugin_ExecuteARM in runService.
     */
    private String AID = "AQ00119446";
    private LGUArmManager mLGUArmManager = null;
    
    /**
     * These are dialog IDs for showDialog and onCreateDialog, not library codes. handleMessage
     * maps each library result code to one of them, and in onCreateDialog the suffix of each name
     * matches the ids_tstore message resource its dialog shows.
     */
    private final int LVL_ERROR_00 = 0;
    private final int LVL_ERROR_04 = 1;
    private final int LVL_ERROR_08 = 2;
    private final int LVL_ERROR_0E = 3;
    private final int LVL_ERROR_09 = 4;
    private final int LVL_ERROR_0A = 5;
    private final int LVL_ERROR_0C = 6;
    private final int LVL_ERROR_0D = 7;
    private final int LVL_ERROR_11 = 8;
    private final int LVL_ERROR_12 = 9;
    private final int LVL_ERROR_13 = 10;
    private final int LVL_ERROR_14 = 11;
    private final int LVL_ERROR_MSG = 12;

    /**
     * 현재 쓰레드에서 사용할 대화상자 객체.
     */
    private ProgressDialog mMyDialog = null;
    /**
     * Worker thread that starts the check off the main thread. It is created only on a fresh
     * start.
     */
    private TimerThread mRunThread = null;
    
    /**
     * 핸들러 객체 선언.
     */
    private Handler myHandler = null;

	@Override
	public void onConfigurationChanged(Configuration aNewConfig) {
		super.onConfigurationChanged(aNewConfig);		
	}

	@Override
	public void onCreate(Bundle aIcicle) {
		super.onCreate(aIcicle);

		// Only a launch without saved state starts a check. When aIcicle is non-null, no handler
		// or thread is created here.
		if (aIcicle == null){
			if(mMyDialog != null) {
				mMyDialog.dismiss();
			}
			// The Handler is created on the main thread, so messages sent from the worker thread
			// or from onArmResult are handled there by handleMessage.
			myHandler = new Handler(this);
	        mRunThread = new TimerThread(myHandler);
	        mRunThread.start();
		}        
	}

	@Override
	 protected Dialog onCreateDialog(int aDialogID) {
		// Every branch below builds the same kind of dialog: error title, app icon, a message
		// resource matching the ID, and a Quit button that finishes the activity.
		// setCancelable(false) blocks both touch-outside and the default Back cancel, which is why
		// each key listener handles Back itself by dismissing and finishing.
		if(aDialogID == LVL_ERROR_04) {
			return new AlertDialog.Builder(ActiveLicenseCheckeroz.this)
	    	.setIcon(com.zenvetia.pencam.main.R.drawable.app_icon)
	       	.setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	       	.setCancelable(false)
	       	.setMessage(R.string.ids_tstore_04)
	    	.setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, 
	    			new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		finish();
		    	}
	    	})
	    	.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialogd,
	                            int keyCode,
	                            KeyEvent event) {
	        		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        			dialogd.dismiss();
	        			finish();
	        		}
	        		// Returning false marks the event as not consumed, for Back as well as for
	        		// every other key.
	        		return false;
		        }
	        })
	    	.create();
		}
		else if(aDialogID == LVL_ERROR_08) {
			return new AlertDialog.Builder(ActiveLicenseCheckeroz.this)
	    	.setIcon(com.zenvetia.pencam.main.R.drawable.app_icon)
	       	.setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	       	.setCancelable(false)
	       	.setMessage(R.string.ids_tstore_08)
	    	.setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, 
	    			new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		finish();
		    	}
	    	})
	    	.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialogd,
	                            int keyCode,
	                            KeyEvent event) {
	        		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        			dialogd.dismiss();
	        			finish();
	        		}
	        		return false;
		        }
	        })
	    	.create();
		}
		else if(aDialogID == LVL_ERROR_09) {
			return new AlertDialog.Builder(ActiveLicenseCheckeroz.this)
	    	.setIcon(com.zenvetia.pencam.main.R.drawable.app_icon)
	       	.setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	       	.setCancelable(false)
	       	.setMessage(R.string.ids_tstore_09)
	    	.setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, 
	    			new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		finish();
		    	}
	    	})
	    	.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialogd,
	                            int keyCode,
	                            KeyEvent event) {
	        		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        			dialogd.dismiss();
	        			finish();
	        		}
	        		return false;
		        }
	        })
	    	.create();
		}	
		else if(aDialogID == LVL_ERROR_0A) {
			return new AlertDialog.Builder(ActiveLicenseCheckeroz.this)
	    	.setIcon(com.zenvetia.pencam.main.R.drawable.app_icon)
	       	.setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	       	.setCancelable(false)
	       	.setMessage(R.string.ids_tstore_0A)
	    	.setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, 
	    			new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		finish();
		    	}
	    	})
	    	.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialogd,
	                            int keyCode,
	                            KeyEvent event) {
	        		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        			dialogd.dismiss();
	        			finish();
	        		}
	        		return false;
		        }
	        })
	    	.create();
		}
		else if(aDialogID == LVL_ERROR_0C) {
			return new AlertDialog.Builder(ActiveLicenseCheckeroz.this)
	    	.setIcon(com.zenvetia.pencam.main.R.drawable.app_icon)
	       	.setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	       	.setCancelable(false)
	       	.setMessage(R.string.ids_tstore_0C)
	    	.setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, 
	    			new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		finish();
		    	}
	    	})
	    	.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialogd,
	                            int keyCode,
	                            KeyEvent event) {
	        		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        			dialogd.dismiss();
	        			finish();
	        		}
	        		return false;
		        }
	        })
	    	.create();
		}
		else if(aDialogID == LVL_ERROR_0D) {
			return new AlertDialog.Builder(ActiveLicenseCheckeroz.this)
	    	.setIcon(com.zenvetia.pencam.main.R.drawable.app_icon)
	       	.setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	       	.setCancelable(false)
	       	.setMessage(R.string.ids_tstore_0D)
	    	.setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, 
	    			new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		finish();
		    	}
	    	})
	    	.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialogd,
	                            int keyCode,
	                            KeyEvent event) {
	        		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        			dialogd.dismiss();
	        			finish();
	        		}
	        		return false;
		        }
	        })
	    	.create();
		}
		else if(aDialogID == LVL_ERROR_0E) {
			return new AlertDialog.Builder(ActiveLicenseCheckeroz.this)
	    	.setIcon(com.zenvetia.pencam.main.R.drawable.app_icon)
	       	.setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	       	.setCancelable(false)
	       	.setMessage(R.string.ids_tstore_0E)
	    	.setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, 
	    			new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		finish();
		    	}
	    	})
	    	.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialogd,
	                            int keyCode,
	                            KeyEvent event) {
	        		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        			dialogd.dismiss();
	        			finish();
	        		}
	        		return false;
		        }
	        })
	    	.create();
		}
		else if(aDialogID == LVL_ERROR_11) {
			return new AlertDialog.Builder(ActiveLicenseCheckeroz.this)
	    	.setIcon(com.zenvetia.pencam.main.R.drawable.app_icon)
	       	.setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	       	.setCancelable(false)
	       	.setMessage(R.string.ids_tstore_11)
	    	.setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, 
	    			new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		finish();
		    	}
	    	})
	    	.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialogd,
	                            int keyCode,
	                            KeyEvent event) {
	        		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        			dialogd.dismiss();
	        			finish();
	        		}
	        		return false;
		        }
	        })
	    	.create();
		}
		else if(aDialogID == LVL_ERROR_12) {
			return new AlertDialog.Builder(ActiveLicenseCheckeroz.this)
	    	.setIcon(com.zenvetia.pencam.main.R.drawable.app_icon)
	       	.setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	       	.setCancelable(false)
	       	.setMessage(R.string.ids_tstore_12)
	    	.setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, 
	    			new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		finish();
		    	}
	    	})
	    	.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialogd,
	                            int keyCode,
	                            KeyEvent event) {
	        		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        			dialogd.dismiss();
	        			finish();
	        		}
	        		return false;
		        }
	        })
	    	.create();
		}
		else if(aDialogID == LVL_ERROR_13) {
			return new AlertDialog.Builder(ActiveLicenseCheckeroz.this)
	    	.setIcon(com.zenvetia.pencam.main.R.drawable.app_icon)
	       	.setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	       	.setCancelable(false)
	       	.setMessage(R.string.ids_tstore_13)
	    	.setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, 
	    			new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		finish();
		    	}
	    	})
	    	.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialogd,
	                            int keyCode,
	                            KeyEvent event) {
	        		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        			dialogd.dismiss();
	        			finish();
	        		}
	        		return false;
		        }
	        })
	    	.create();
		}
		else if(aDialogID == LVL_ERROR_14) {
			return new AlertDialog.Builder(ActiveLicenseCheckeroz.this)
	    	.setIcon(com.zenvetia.pencam.main.R.drawable.app_icon)
	       	.setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	       	.setCancelable(false)
	       	.setMessage(R.string.ids_tstore_14)
	    	.setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, 
	    			new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		finish();
		    	}
	    	})
	    	.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialogd,
	                            int keyCode,
	                            KeyEvent event) {
	        		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        			dialogd.dismiss();
	        			finish();
	        		}
	        		return false;
		        }
	        })
	    	.create();
		}
		else if(aDialogID == LVL_ERROR_00) {
			// The ID 0 dialog sets no message, only the title and Quit button. It covers a failed
			// start (-9999) and any code that handleMessage does not list.
			return new AlertDialog.Builder(ActiveLicenseCheckeroz.this)
	    	.setIcon(com.zenvetia.pencam.main.R.drawable.app_icon)
	       	.setTitle(R.string.Prot_ids_lvl_dialog_error_title)
	       	.setCancelable(false)
	       	.setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button, 
	    			new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		finish();
		    	}
	    	})
	    	.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialogd,
	                            int keyCode,
	                            KeyEvent aEvent) {
	        		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        			dialogd.dismiss();
	        			finish();
	        		}
	        		return false;
		        }
	        })
	    	.create();
		}

		// IDs without a branch, such as LVL_ERROR_MSG, get null here.
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message aMessage) {
        if(mMyDialog != null) {
            mMyDialog.dismiss();
        }
        // what holds the library result code from onArmResult, or -9999 from TimerThread. Each
        // listed negative code selects its own dialog, and codes not listed fall back to
        // LVL_ERROR_00. For example, -268435448 shows the LVL_ERROR_08 dialog and -5 shows
        // LVL_ERROR_00.
        switch (aMessage.what) {
	        case -9999:// ARM service could not be started
				showDialog(LVL_ERROR_00);
				break;
	        case -268435452:
	        	showDialog(LVL_ERROR_04);
	        	break;
	        case -268435448:
	        	showDialog(LVL_ERROR_08);
	            break;
	        case -268435447:
	        	showDialog(LVL_ERROR_09);
	            break;
	        case -268435446:
	        	showDialog(LVL_ERROR_0A);
	            break;
	        case -268435444:
	        	showDialog(LVL_ERROR_0C);
	            break;
	        case -268435443:
	        	showDialog(LVL_ERROR_0D);
	            break;
	        case -268435442:
	        	showDialog(LVL_ERROR_0E);
	            break;
	        case -268435439:
	        	showDialog(LVL_ERROR_11);
	            break;
	        case -268435438:
	        	showDialog(LVL_ERROR_12);
	            break;
	        case -268435437:
	        	showDialog(LVL_ERROR_13);
	            break;
	        case -268435436:
	        	showDialog(LVL_ERROR_14);
	            break;
	        // Reached when the library's resCode was 1, the only value that leads to the main
	        // screen.
	        case 1:
	        	startMainActivity();		    	
	            break;
	        case 12:
	        	showDialog(LVL_ERROR_MSG);	            	
	            break;
	        default:
	            showDialog(LVL_ERROR_00);
	            break;
		}

		// Returning false tells the Handler the message was not consumed by this callback, so the
		// Handler's own handleMessage also runs, and for a plain Handler that does nothing.
		return false;
	}
	
	/**
	 * Runs runService off the main thread and reports only a failed start. A started check reports
	 * later through onArmResult.
	 */
	private class TimerThread extends Thread {

        private Handler mHandler;

        public TimerThread(Handler aHandler) {
        	mHandler = aHandler;
        }

        @Override
        public void run() {
            super.run();
            
            try{                                
                // runService returns false both when creating or starting the manager throws and
                // when a manager already exists. Either case is posted as -9999, which
                // handleMessage shows as LVL_ERROR_00.
                if(runService() == false){
		        	Message msg = new Message();
		            msg.what = -9999;
		    		if(mHandler != null) {
		    			mHandler.sendMessage(msg);
		    		}
                }
            }
            catch(Exception e){
                // Exceptions here, such as from sendMessage, are only printed and no message is
                // posted.
                e.printStackTrace();
            }                
        }
    }
	
	/**
	 * Creates the manager at most once per activity instance. The listener is registered before
	 * ARM_Plugin_ExecuteARM so that the result can reach onArmResult. bFlag becomes true only
	 * after all three calls return without throwing.
	 */
	private boolean runService(){
		boolean bFlag = false;
		
		try{
			if(mLGUArmManager == null){
				mLGUArmManager = new LGUArmManager(this);
				mLGUArmManager.setArmListener(this);
				mLGUArmManager.ARM_Plugin_ExecuteARM(AID);
				bFlag = true;
			}
		}
		catch (Exception e) {        								
			e.printStackTrace();            		
		}
		
		return bFlag;
	}
	
	@Override
	public void onArmResult() {
		// The result is posted through myHandler so that dialogs and activity starts happen in
		// handleMessage on the main thread.
		int nRet = mLGUArmManager.resCode;
		Message msg = new Message();
        msg.what = nRet;
        
		// msg.what already equals resCode, and this case writes 1 only when resCode is already 1.
		// So the posted value equals resCode for every netState, and a resCode of 1 reaches
		// startMainActivity.
		switch (mLGUArmManager.netState) {
	    	case 1:
	    		if(nRet == 1){
	    			msg.what = 1;
	    		}		
	    		break;
		}	    	         
		
		// myHandler is null when onCreate ran with saved state, and then the result is not posted.
		if(myHandler != null) {
			myHandler.sendMessage(msg);
		}		
	}
    
    /**
     * For any ACTION_VIEW launch, this forwards the incoming data, extras and action, with no
     * extension test or import flag.
     */
    private void startMainActivity(){
    	Intent getIntent;
    	getIntent = this.getIntent();
    	
    	Intent newIntent = new Intent(this, InitCopyFileActivity.class);  
    	newIntent.putExtra("checkProtect", "true");
    	newIntent.putExtra("siName", "FromOZ");
    	
		// Calling equalsIgnoreCase on the constant means a null action is just not a match.
		if(Intent.ACTION_VIEW.equalsIgnoreCase(getIntent.getAction())) {
			newIntent.setData(getIntent.getData());
			// putExtras copies every extra of the incoming intent after the two putExtra calls. An
			// incoming checkProtect or siName key would therefore replace the values set above.
			newIntent.putExtras(getIntent);
	    	newIntent.setAction(getIntent.getAction());
		}
		
        // finish takes this checker off the back stack, so Back from the main screen does not
        // return here.
        startActivity(newIntent);
        finish();       	        	
    }
}
