/*
 * Runs a license check through ArmManager as soon as the activity is created, then either opens
 * InitCopyFileActivity or closes. onCreate shows a progress dialog and starts the check. The
 * library later calls onArmResult, which dismisses that dialog and branches on
 * mArmManager.nNetState. On the success path, startMainActivity builds the launch intent. When the
 * Settings import flag is false and the activity was opened with ACTION_VIEW on a recognised
 * dictionary file, it also copies that file's URI into the intent and sets the flag.
 */
package com.zenvetia.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.zenvetia.main.InitCopyFileActivity;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;
import com.skt.arm.ArmListener;
import com.skt.arm.ArmLog;
import com.skt.arm.ArmManager;

import java.io.File;

public class ActiveLicenseChecker_TStore extends Activity implements ArmListener {

	private ArmManager mArmManager;
	private ProgressDialog mProgressDialog;
	
	private String AID = "OA00261155";
	
	@Override
	public void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);		
		
		setContentView(R.layout.main);			
		
		runArmService();										
	}		
	
	private void runArmService(){		    
		try{    					
			// This dialog is dismissed only in onArmResult, so it stays up until the listener is
			// called.
			mProgressDialog = ProgressDialog.show(this, "Auth", "Authenticate Application");			
						
			mArmManager = null;    					
			ArmLog.mBLogEnable = true;    					
			mArmManager = new ArmManager(this);    					
			mArmManager.setArmListener(this);					
			mArmManager.ARM_Plugin_ExecuteARM(AID);
			
		} catch (Exception e) {        								
			e.printStackTrace();            		
		}
	}
	
	@Override
	public void onArmResult() {
		// Relies on runArmService having created mArmManager before this callback runs.
		mProgressDialog.dismiss();		
				
		// State 1 moves on to the next screen, and states 3 and 20 show the library's result
		// message and close. Any other value leaves this activity open with no dialog.
		switch(mArmManager.nNetState){
    		case 1: 
    			startMainActivity();
    			break;
    		case 3: 
    		case 20: 
    			Toast.makeText(this, "arm.sResMsg="+mArmManager.sResMsg, Toast.LENGTH_SHORT).show();
    			finish();
    			break;
    	}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}
	
	private void startMainActivity(){
		Intent getIntent;
		getIntent = this.getIntent();
		
		Intent newIntent = new Intent(this, InitCopyFileActivity.class);  
		newIntent.putExtra("checkProtect", "true");
		newIntent.putExtra("siName", "FromTstore");
		
		// The import flag controls the file-opening path: once it is true, later launches skip it
		// and go straight to the plain intent. Each getInstance here is followed by
		// releaseInstance on its branch.
		if (Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this)).getImportValue(this) == false)
		{
			Settings.releaseInstance();

			if (getIntent != null && getIntent.getAction() != null && getIntent.getAction().equals(Intent.ACTION_VIEW)) {
				Uri uri = getIntent.getData();
				if (uri != null && uri.getPath() != null) {
					String attachmentPath = Utility.getAttachmentPath(this, uri);
					String orgFilePath = attachmentPath;
					if (attachmentPath != null) {
						// The path is lower-cased only for the extension test below. orgFilePath
						// keeps the original case for the URI that is later set on the intent.
						attachmentPath = attachmentPath.toLowerCase();  
					}
	
					if (attachmentPath != null
							&& 	(attachmentPath.endsWith(".ppbm")
								|| (attachmentPath.endsWith(".tar.bz2"))
								|| attachmentPath.endsWith(".ld2"))) { 
							
						// For a mail-attachment content URI, the attachment is first saved to the
						// resolved path if no file exists there yet.
						if ("gmail-ls".equals(uri.getHost()) && "content".equals(uri.getScheme())) {
							Uri newUri = Uri.parse(attachmentPath);
							File newFile = new File(newUri.getPath());
							if (newFile != null && !newFile.exists()) {
								Utility.saveAttachment(this, getIntent, newUri.getPath());
							}
						}
						
						uri = Uri.parse(orgFilePath);
						Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this)).setImportValue(this, true);
						newIntent.setData(uri);
						newIntent.setAction(Intent.ACTION_VIEW);
						Settings.releaseInstance();
					} 
					else {
						// An unsupported extension or an unresolved path ends here. The user is
						// told, and the OK button finishes the activity, while return skips
						// launching the main intent.
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(String.format(getResources().getString(R.string.Data_openin_file_notfound_error), attachmentPath));
						builder.setPositiveButton(com.zenvetia.wddatabaseaar.R.string.Menu_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface aDialog, int aWhich) {
								aDialog.dismiss();
								ActiveLicenseChecker_TStore.this.finish();
							}
						});
					    
					    AlertDialog alert = builder.create();
					    alert.show();	
					    return;
					}
				}
			}
		}
		else
		{			
			Settings.releaseInstance();
		}			
		
		// finish takes this checker off the back stack, so Back from the next screen does not
		// return here.
		startActivity(newIntent);
		finish();       	
	}
}
