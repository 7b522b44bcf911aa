/*
 * Gates app start on an au Market license check through ALMLClient, then copies the database and
 * opens the main screen. onCreate binds the client, shows a progress dialog and calls
 * authorizeLicense on a background thread, passing SEED and CACHE_TIME. The result comes back in
 * mAlmlCallback, which checks the returned signature with checkPubKey against the key built by
 * generatePubKey. A pass posts START_MAIN to mHandler, which reports an install action to
 * GreeAdsReward and starts the copy. Every failure goes through displayResult, which shows a toast
 * and finishes the activity; onDestroy unbinds the client.
 */
package com.zenvetia.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.kddi.market.alml.lib.ALMLClient;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import net.talveren.reward.sdk.GreeAdsReward;

public class ActiveLicenseChecker_au extends Activity{
	
	
	private static final String TAG = "ActiveLicenseChecker_au";	
	private ProgressDialog myDialog = null;
	private ALMLClient mAlmlClient;

	/**
	 * Sent to authorizeLicense and appended to the data in checkPubKey, so both uses must keep the
	 * same value or every signature check fails.
	 */
	private static final String SEED = "PPAUSEED";
	private static final boolean mHasTimeProtection = false;
	private static final String ALML_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArcmJPDss3ra+FW77G6it7zG/oxKVh8/OAICFFCQ+x2BXFOVz59o4CjKpae11TpwYOEzY0wj+1GwxCwLyKP4vke8fovWUN1bJcbiEJ0OknWabK85gBHgRSfBUs/uescEyG9obJCmsjM4ULHZVpheTFKd08/yRiHRJl/uxtIwEurbWaElcnR9wMVqhCg39sbNPXThL79hvRTBV1VCH6htXROPr1tC8m++q+0ZsoggBRqx6eB5wRvgQJQlWXK4f9DgZIsRKXizEM5sr9s+hv8CID/FoNdkjJsfUMH9EBnkJFZ+KB2PEawcRn1Wx97eXdYXc1cTmQH6CFJCdDdwPjCZ60wIDAQAB";
	/**
	 * Handed to authorizeLicense unchanged.
	 */
	private static final long CACHE_TIME = 3600;
	
	private final int DIALOG_ID_LVL_DISCARD			= 0;
	private final int DIALOG_ID_LVL_ERROR			= 1;
	private final int DIALOG_ID_LVL_DISCONNECT		= 2;
	
	private static final int START_MAIN = 3;
	
	/**
	 * The no-argument constructor ties the handler to the looper of the thread that creates the
	 * activity, so dialogs, toasts and finish run there. The case labels are written as literal
	 * numbers, so they must match the DIALOG_ID values and START_MAIN by value.
	 */
	public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
            	showDialog(DIALOG_ID_LVL_DISCARD);
            	break;
            case 1:
            	showDialog(DIALOG_ID_LVL_ERROR);
            	break;
            case 2:
            	showDialog(DIALOG_ID_LVL_DISCONNECT);
            	break;
            case 3:
	            String uri = null;
	            // Builds the URI from two string resources joined by "://".
	            uri = getResources().getString(R.string.Scheme_KDDI_GREE_Ads) + "://" + getResources().getString(R.string.Host_KDDI_GREE_Ads);
	            GreeAdsReward.sendAction(ActiveLicenseChecker_au.this, "14869", "install", uri, "");
            	startMainActivity();
            	break;
            }
        }
    };
    
	/**
	 * Adds two extras to the intent from Utility.getOpenInInfo, then runs CopyDatabaseFile on the
	 * shared thread pool so the copy stays off the UI thread.
	 */
	private void startMainActivity()
	{

		Intent intent = Utility.getOpenInInfo(ActiveLicenseChecker_au.this);
		intent.putExtra("checkProtect", "true");
		intent.putExtra("siName", "FromKDDI");
		CopyDatabaseFile loadSync = new CopyDatabaseFile(
				ActiveLicenseChecker_au.this);
		loadSync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Turns an ALML result code into a message for the toast. Any code not listed falls to the
	 * default, so -10 gives "failed resultCode=-10".
	 */
	private static String translateResultCode(int code) {
		String str = null;
		switch(code) {
		case -1:
			str = "通信エラー";
			break;
		case -2:
			str = "サーバエラー";
			break;
		case -3:
			str = "サーバメンテナンス中";
			break;		
		case -4:
			str = "ユーザ認証エラー";
			break;
		case -5:
			str = "バージョンアップ中";
			break;
		case -6:
			str = "バージョンアップ未実施";
			break;
		case -7:
			str = "不正アクセス";
			break;
		case -8:
			str = "入力値エラー";
			break;
		case -9:
			str = "CAPTCHA認証エラー";
			break;
		case -20:
			str = "ALML_ITEM_BUY_CANCEL";
			break;
		case -21:
			str = "ALML_ALREADY_BOUGHT";
			break;
		case -40:
			str = "au oneトークン未設定";
			break;
		case -93:
			str = "aST無効エラー";
			break;
		case -98:
			str = "au Market接続エラー";
			break;
		case -99:
			str = "予期しないエラー";
			break;
		default:
			str = "failed resultCode=" + code;
		}
		
		return str;
	}
	
	private static String translateAccountStatus(int statusCode)
	{
		String str = null;
		switch(statusCode) {
		case -1:
			str = "ALML_STATUS_ERROR";
			break;
		case 0:
			str = "ALML_STATUS_NOT_ACCOUNT_APPLI";
			break;
		case 1:
			str = "ALML_STATUS_JOINED";
			break;
		case 2:
			str = "ALML_STATUS_NOT_JOINED";
			break;
		default:
			str = "ALML_STATUS failed resultCode=" + statusCode;
		}
		
		return str;
	}
	/**
	 * Turns the apassStatus value from the license result into the toast text. 1 gives its
	 * constant name, and unlisted values such as 5 give "ALML_APASS_STATUS failed resultCode=5".
	 */
	private static String translateApassStatus(int apassCode)
	{
		String str = null;
		switch(apassCode) {
		case -1:
			str = "正常終了でない場合に本ステータスが返却されます";			
			break;
		case 0:
			str = "非auスマートパスアプリ";
			break;
		case 1:
			str = "ALML_APASS_STATUS_JOINED";
			break;
		case 2:
			str = "auスマートパス未入会";	
			break;
		default:
			str = "ALML_APASS_STATUS failed resultCode=" + apassCode;
		}
		
		return str;
	}
	
	// Decrypts the signature with the public key and compares it to the data plus the seed
	private boolean checkPubKey(String str1, String str2)
	{
	    byte[] secret = null;
	    boolean verified = true;
	    Cipher localCipher = null;
	    
	    // Flag 2 is Base64.NO_WRAP, the same flag generatePubKey uses.
	    byte[] cryStrProc = Base64.decode(str2, 2);
	    
	    try {
			localCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		} catch (NoSuchAlgorithmException e) {
		
		} catch (NoSuchPaddingException e) {
			
		}
	    
	    try {
			localCipher.init(Cipher.DECRYPT_MODE, mPublicKey);
		} catch (InvalidKeyException e) {
			
		}
	    
	    try {
			secret = localCipher.doFinal(cryStrProc);
		} catch (IllegalBlockSizeException e) {
			
		} catch (BadPaddingException e) {
			
		}
	    
	    // secret stays null when doFinal throws, so a signature that does not decrypt counts as
	    // unverified.
	    if (secret == null)
	    	return false;
	    
	    String resultStr = new String(secret);
	    // The decrypted text must equal the data with SEED appended. If str1 is "abc", the
	    // plaintext must be exactly "abcPPAUSEED".
	    String signStr = str1 +SEED;
	    
	    
	    if(!resultStr.equals(signStr))
	    {
	    	verified = false;
	    }
	     
	    return verified;
	}
	
	/**
	 * Set once by generatePubKey in onCreate before authorizeLicense is called, and left null if
	 * the key cannot be parsed.
	 */
	private PublicKey mPublicKey;
	private void generatePubKey()
	{
		byte[] decodedKey = Base64.decode(ALML_PUBLIC_KEY, Base64.NO_WRAP);
		try {
			mPublicKey = (PublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
		} catch (InvalidKeySpecException e) {
			// This would happen if we're given a bad RSA public key
		}
	}
	
	/**
	 * Gets the license outcome from ALMLClient. A result code of 0 with a non-null signature is
	 * the only path that can reach the main screen.
	 */
	private ALMLClient.IALMLClientCallback mAlmlCallback = new ALMLClient.IALMLClientCallback()
	{
		public void onAuthorizeLicenseResult(int resultCode, String str, String str1, Map<String, Object> map)
		{
			// Returns without doing anything once the activity is finishing, so a late result
			// cannot show a toast or start the copy.
			if (isFinishing())
				return;

			if (myDialog != null)
				myDialog.dismiss();
			
			if (0 == resultCode && null != str)
			{
				PPLog.debugLog(TAG, "ALMLConstants.ALML_SUCCESS");
				
				// The map must hold Integer values under these keys, because each one is cast and
				// unboxed with no null check.
				int accountStatus = ((Integer) map.get("accountStatus")).intValue();
				int apassStatus = ((Integer) map.get("apassStatus")).intValue();
				int lifelogStatus = ((Integer) map.get("lifelogStatus")).intValue();

				// Both the signature check and apassStatus 1 are required. Any other status,
				// including 2, goes to the same translated toast and finish.
				if (checkPubKey(str1,str) && 1 == apassStatus) {		
					PPLog.debugLog(TAG, "ALML_APASS_STATUS_JOINED");
					
					mHandler.sendEmptyMessage(START_MAIN);	
					
				}else if(2 == apassStatus){
					displayResult(translateApassStatus(apassStatus));
				}else{					
					displayResult(translateApassStatus(apassStatus));
				}				
			}
			else
			{
				// A non-zero code, or success without a signature, is translated and shown before
				// the activity finishes.
				displayResult(translateResultCode(resultCode));
			}		
		}
	};
	
	/**
	 * Posting through mHandler makes the toast and finish run on the handler's thread, whichever
	 * thread delivers the result.
	 */
	private void displayResult(final String result) {
		mHandler.post(new Runnable() {
			public void run() {
				toastFinish(result);
			}
		});
	}
	private void toastFinish(String result) {
		// Duration 1 is Toast.LENGTH_LONG. The toast is shown before finish, so the message stays
		// on screen after the activity closes.
		Toast.makeText(ActiveLicenseChecker_au.this, result, 1).show();
		ActiveLicenseChecker_au.this.finish();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String greeAppId = "YOUR_GREE_APP_ID";
		String greeSecretKey = "YOUR_GREE_SECRET_KEY";

		GreeAdsReward.setAppInfo(greeAppId, greeSecretKey, false);	
		// With no account, the activity finishes before the client is created, so onDestroy's null
		// check skips unbind.
		if(Utility.isEmptyAccount(ActiveLicenseChecker_au.this))//No account
		{
		
			Toast.makeText(this, "no account", Toast.LENGTH_LONG).show();
			finish();
			
			return;
		}
		
		// The check runs only on first creation. A recreated activity does not bind again, so
		// mAlmlClient stays null there.
		if (savedInstanceState == null){

			generatePubKey();
			mAlmlClient = new ALMLClient();
			
			
			// A missing permission is only logged. bind still runs, and its own return value
			// decides what happens next.
			if (ContextCompat.checkSelfPermission(ActiveLicenseChecker_au.this, "com.kddi.market.permission.USE_ALML") != PackageManager.PERMISSION_GRANTED) {
				PPLog.traceLog(
						"TestKDDI", "permission error");
			}
			// 0 means the client bound and the check can go ahead. -1 and -2 each show a fixed
			// message and finish. Any other value does nothing here.
			int bind = mAlmlClient.bind(this);
			if(0 == bind)
			{				
				PPLog.debugLog(TAG, "bind success");
				
				myDialog = ProgressDialog.show(this,"",getString(R.string.Prot_ids_lvl_dialog_checking_license_body), true);
				// authorizeLicense runs on a new thread, and its outcome arrives through
				// mAlmlCallback.
				new Thread() {
					
					public void run() {
						try {				
							mAlmlClient.authorizeLicense(getPackageName(), mAlmlCallback, CACHE_TIME, SEED);
						} catch (Exception e) {
							// If the call throws, the progress dialog is closed and the activity
							// finishes without a toast.
							e.printStackTrace();	
							if(myDialog != null)
								myDialog.dismiss();
							ActiveLicenseChecker_au.this.finish();
						}
					}
				}.start();
			}else if(-1 == bind){
				displayResult("au one Market アプリケーションが未インストール");
			}else if(-2 == bind){
				displayResult("パーミッションが未定義");
			}
			
			if(myDialog != null)
				myDialog.dismiss();
		}
	}
	
	/**
	 * Builds the dialogs that mHandler requests through showDialog with message 0, 1 or 2. An
	 * unknown id gives null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_ID_LVL_DISCARD:
			// setCancelable(false) stops the dialog from closing on its own. The key listener
			// below handles Back instead by closing the dialog and the activity.
			dialog = new AlertDialog.Builder(ActiveLicenseChecker_au.this)
					.setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
					.setTitle(R.string.Prot_ids_lvl_dialog_unlicensed_title)
					.setCancelable(false)
					.setMessage(R.string.Prot_ids_lvl_dialog_unlicensed_body)
					.setPositiveButton(R.string.Prot_ids_lvl_dialog_get_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {	
									//Start Install
									Intent marketIntent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://market.android.com/details?id="
													+ ActiveLicenseChecker_au.this.getPackageName()));
									// Opens the app's market details page for this package name,
									// then finishes so the activity does not stay behind the
									// store.
									startActivity(marketIntent);
									ActiveLicenseChecker_au.this.finish();	
								}
							})
					.setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									ActiveLicenseChecker_au.this.finish();
								}
							})
					.setOnKeyListener(new Dialog.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								ActiveLicenseChecker_au.this.finish();
							}
							// Returning false leaves the key event unconsumed, even after Back has
							// closed the dialog and the activity.
							return false;
						}
					})
					.create();
			break;

		case DIALOG_ID_LVL_ERROR:
			dialog = new AlertDialog.Builder(ActiveLicenseChecker_au.this)	
					.setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
					.setTitle(R.string.Prot_ids_lvl_dialog_error_title)
					.setCancelable(false)
					.setMessage(R.string.Prot_ids_lvl_dialog_unlicensed_error_body)
					.setPositiveButton(R.string.Prot_ids_lvl_dialog_get_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent marketIntent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://market.android.com/details?id="
													+ ActiveLicenseChecker_au.this.getPackageName()));
									startActivity(marketIntent);
									ActiveLicenseChecker_au.this.finish();
								}
							})
					.setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									ActiveLicenseChecker_au.this.finish();
								}
							})
					.setOnKeyListener(new Dialog.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								ActiveLicenseChecker_au.this.finish();
							}
							return false;
						}
					}).create();
			break;

		// Unlike the other two dialogs, this one offers only the quit button and no link to the
		// market.
		case DIALOG_ID_LVL_DISCONNECT:
			dialog = new AlertDialog.Builder(ActiveLicenseChecker_au.this)
					.setIcon(com.zenvetia.cloudstorage.R.drawable.app_icon)
					.setTitle(R.string.Prot_ids_lvl_dialog_error_title)
					.setCancelable(false)
					.setMessage(
							R.string.Prot_ids_lvl_dialog_unlicensed_error_body)
					.setNegativeButton(R.string.Prot_ids_lvl_dialog_quit_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									ActiveLicenseChecker_au.this.finish();
								}
							})
					.setOnKeyListener(new Dialog.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								ActiveLicenseChecker_au.this.finish();
							}
							return false;
						}
					}).create();
			break;

		default:
			dialog = null;
			break;
		}

		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client exists only after a first-time onCreate with an account, so the null check
		// skips unbind in the other cases.
		if (mAlmlClient != null)
			mAlmlClient.unbind();
	}	

}
