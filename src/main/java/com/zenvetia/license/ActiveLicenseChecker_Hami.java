/*
 * Gates app startup on a license from an external license SDK. On each resume it asks
 * LicenseService for a local license: with one it goes straight to startMainActivity, and without
 * one it launches the SDK's remote check and waits for onActivityResult to validate the returned
 * extras. A missing or outdated companion app, missing device identifiers and a failed remote
 * check each show a managed dialog whose buttons finish this activity, optionally opening the
 * SDK's download or update page first. Once a license is accepted, startup continues in a
 * CopyDatabaseFile task.
 */
package com.zenvetia.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;

import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.util.Utility;

import net.renvifen.hamiapps.sdk.LicenseService;
import net.renvifen.hamiapps.sdk.SDKService;
import net.renvifen.hamiapps.sdk.exception.AMNeedUpdateException;
import net.renvifen.hamiapps.sdk.exception.AMNotFoundException;
import net.renvifen.hamiapps.sdk.exception.NoIMEIException;

public class ActiveLicenseChecker_Hami extends Activity {

	private final String TAG = "ActiveLicenseChecker_Hami";
	
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; they must stay distinct.
	 */
	private final int HAMI_APP_NOT_EXIST      = 100;
	private final int HAMI_APP_NEED_UPDATE    = 101;
	private final int DEVICE_HARDWARE_ERROR   = 102;
	private final int LICENSE_ONLINE_CHECK_FAIL = 103;
	
	/**
	 * Request code for the remote check; onActivityResult ignores results carrying any other code.
	 */
	private static int REMOTE_LICENSE_CHECK_REQUEST = 1;
	
	private ProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed before any other work, so a crash anywhere afterwards goes to
		// MyExceptionHandler, built with this activity and Const.StartupPage.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));
		
		PPLog.debugLog("ActiveLicenseChecker_Ha", "Robin 20170629 ActiveLicenseChecker_Ha onCreate");
		Utility.getOpenInInfo(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		PPLog.releaseLog(TAG, "onResume"); 
		try
		{
			LicenseService licensesvs = new LicenseService(this);			
			// Runs on every resume, so the local check repeats whenever the activity returns to
			// the foreground.
			if (!licensesvs.hasLocalLicense()) 
			{ 
				startRemoteLicenseCheckActivity(); 
			} 
			else
			{ 
				startMainActivity(false); 
			}
			
			licensesvs.destroy();
		} 
        catch (AMNotFoundException e)
        { 
        	// Each SDK exception maps to its own dialog id, and every button on those dialogs ends
        	// this activity.
        	showDialog(HAMI_APP_NOT_EXIST); 
        } 
        catch ( AMNeedUpdateException e) 
        { 
        	showDialog(HAMI_APP_NEED_UPDATE); 
        } 
        catch (NoIMEIException e) 
        { 
        	showDialog(DEVICE_HARDWARE_ERROR); 
        }
	}

	@Override
	protected Dialog onCreateDialog(int id_dialog) 
	{
		PPLog.releaseLog(TAG, "onCreateDialog");
		PPLog.debugLog(TAG, "id = " + id_dialog);
		Dialog dialog = null;
		
		if(this.progressDialog != null)
			this.progressDialog.dismiss();
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// An id outside these cases falls through the switch and produces an empty AlertDialog
		// with no buttons.
		switch (id_dialog) 
		{
			case HAMI_APP_NOT_EXIST:
			{
				builder.setMessage("需要安裝Hami Apps快捷軟體，是否要安裝?")
				.setPositiveButton("是", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						downloadHamiApp();
						dialog.dismiss();
						finish();
					}
				}).setNegativeButton("離開", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.dismiss();
						finish();
					}
				});
			}
			break;

			case HAMI_APP_NEED_UPDATE:
			{
				builder.setMessage("需要更新Hami Apps快捷軟體，是否要更新?")
				.setPositiveButton("是", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						updateHamiApp();
						dialog.dismiss();
						finish();
					}
				}).setNegativeButton("離開", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.dismiss();
						finish();
					}
				});
				
			}
			break;
			
			case DEVICE_HARDWARE_ERROR:
			{
				builder.setMessage("裝置不存在IMEI或WiFi MAC位址資訊，因此程序被迫中斷")
				.setPositiveButton("離開", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.dismiss();
						finish();
					}
				}); 
			}
			break;
			case LICENSE_ONLINE_CHECK_FAIL:
			{
				EditText license = new EditText(this);
				builder.setMessage("授權檢查失敗");
				builder.setView(license);
				builder.setPositiveButton("離開", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.dismiss();
						finish();
					}
				});
			}
			break;
				
		} // end switch
		
		dialog = builder.create();
		return dialog;
	}
	
	@Override
	public void onActivityResult(int requestCode , int resultCode , Intent aIntent )
	{
		// A null result intent counts as failure, the same as extras that hasValidLicense rejects;
		// both show LICENSE_ONLINE_CHECK_FAIL.
		if( requestCode == REMOTE_LICENSE_CHECK_REQUEST )
		{
			boolean isLicenseCheckSuccess = false;
			if(aIntent != null)
			{
				Bundle aBundle = aIntent.getExtras();
				isLicenseCheckSuccess = LicenseService.hasValidLicense( this, aBundle );
				if(isLicenseCheckSuccess == true)
				{
					startMainActivity(false);	
				}
				else
				{
					showDialog(LICENSE_ONLINE_CHECK_FAIL);
				}
			}
			else
			{
				showDialog(LICENSE_ONLINE_CHECK_FAIL);
			}
		}
	}
	
	private void startMainActivity(boolean isFreeVersion)
	{
		PPLog.releaseLog(TAG, "startMainActivity");
		
		if(progressDialog != null)
			progressDialog.dismiss();
		
		Intent aIntent = getIntent();
		// Every call in this class passes false, so the FULL branch is the one taken; the FREE
		// branch also zeroes the translation count and releases the BillingModel instance.
		if(isFreeVersion == true)
		{
			BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FREE;
			BillingModel.getInstance( this ).setTranslationCount( 0 );
			BillingModel.releaseInstance();
			
			aIntent.putExtra("checkProtect", "false");
		}
		else
		{
			BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
			aIntent.putExtra("checkProtect", "true");
		}
		
		aIntent.putExtra("siName", "FromHami");
		if("android.intent.action.VIEW".equalsIgnoreCase(aIntent.getAction()))
		{
			aIntent.setData(aIntent.getData());
			aIntent.putExtras(aIntent);
			aIntent.setAction(aIntent.getAction());
		}
		if(getIntent() != null && getIntent().getAction() != null)
		{
			if(getIntent().getAction().equals("android.hardware.usb.action.USB_DEVICE_ATTACHED"))
			{
				aIntent.setAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
			}
			
		}
		
		// Nothing is started directly here: the extras are set in place on getIntent(), and the
		// work continues in CopyDatabaseFile on the thread-pool executor rather than AsyncTask's
		// serial default.
		CopyDatabaseFile copyDatabaseFile = new CopyDatabaseFile(this);
		copyDatabaseFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
		
	private void startRemoteLicenseCheckActivity()
	{
		startActivityForResult(LicenseService.getRemoteLicenseCheckIntent( this ) , REMOTE_LICENSE_CHECK_REQUEST);
	}
	
	private void updateHamiApp()
	{
		startActivity(SDKService.getUpdateAMIntent(this));
	}
	
    private void downloadHamiApp()
    {
        // The SDK supplies the download URL, which is opened with a browsable VIEW intent.
        String url = SDKService.getAMDownloadURL(this);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        startActivity(intent);
    }
}
