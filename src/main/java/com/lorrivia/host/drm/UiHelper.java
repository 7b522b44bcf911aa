package com.lorrivia.host.drm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class UiHelper {
	public static final String TAG = "UiHelper";
	/**
	 * Tracks at most one dialog per activity, so a second request made while one is showing is
	 * ignored.
	 */
	private static Map<Activity, Dialog> dialogMap = new HashMap<Activity, Dialog>();
	/**
	 * The weak reference never clears, because dialogMap keeps the map strongly reachable.
	 */
	private static WeakReference<Map<Activity, Dialog>> reference = new WeakReference<Map<Activity, Dialog>>(dialogMap);
	
	public static void showToast(Context context, String msg){
	    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Displays a dialog prompt informing the user that the app store is not 
	 * installed with the option of installing it. If the user selects the 
	 * yes option, the view intent for the store package is started.
	 * 
	 * @param activity - The {@link Activity}
	 * @param drmPackage - The store package name.
	 * @param dialogTitle - The installer dialog title.
	 * @param dialogMessage - The installer dialog message.
	 * @param installYesButtonText - The installer dialog yes button text.
	 * @param installNoButtonText - The installer dialog no button text.
	 */
	public static void showInstallStoreDialogAndExit(Activity activity, String drmPackage, String dialogTitle, String dialogMessage, String installYesButtonText, String installNoButtonText){
		Intent intent = IntentHelper.getActionViewIntent(activity, drmPackage);
		showStoreDialogAndExit(activity, intent, dialogTitle, dialogMessage, installYesButtonText, installNoButtonText);
	}
	
	/**
	 * Displays a dialog prompt informing the user that the verification failed
	 * with the option to open the store. 
	 * 
	 * @param activity - The {@link Activity}
	 * @param drmPackageName - The store package name.
	 * @param dialogTitle - The installer dialog title.
	 * @param dialogMessage - The installer dialog message.
	 * @param openYesButtonText - The open dialog yes button text.
	 * @param openNoButtonText - The open dialog no button text.
	 */
	public static void showOpenStoreDialogAndExit(Activity activity, String drmPackageName, String dialogTitle, String dialogMessage, String openYesButtonText, String openNoButtonText){
		Intent intent = IntentHelper.getLaunchIntentForPackage(activity, drmPackageName);
		showStoreDialogAndExit(activity, intent, dialogTitle, dialogMessage, openYesButtonText, openNoButtonText);
	}

	/**
	 * Displays a dialog prompt informing the user that the request contains an issue.
	 * 
	 * @param activity - The {@link Activity}
	 * @param intent - The {@link Intent} for the action perform if the yes button is selected.
	 * @param dialogTitle - The installer dialog title.
	 * @param dialogMessage - The installer dialog message.
	 * @param yesButtonText - The open dialog yes button text.
	 * @param noButtonText - The open dialog no button text.
	 */
	public static void showStoreDialogAndExit(final Activity activity, final Intent intent, String dialogTitle, String dialogMessage, String yesButtonText, String noButtonText){
		Logger.debug(TAG + ": showStoreDialogAndExit");
		
		AlertDialog.Builder bld = new AlertDialog.Builder(activity);
	    bld.setTitle(dialogTitle);
	    bld.setMessage(dialogMessage);
	    bld.setIcon(android.R.drawable.ic_dialog_info);
	    // Not cancelable, so the user must pick a button, and each button finishes the activity.
	    bld.setCancelable(false);
	    bld.setNegativeButton(noButtonText, new DialogInterface.OnClickListener() {
	    	@Override
	    	public void onClick(DialogInterface dialog, int which) {
	    		NotificationHelper.clearNotification(activity);
	    		activity.finish();
	    	}
	    });
	    bld.setPositiveButton(yesButtonText, new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	NotificationHelper.clearNotification(activity);
	        	try{
	        		// The intent may be null or have no handler; the exception is logged and the
	        		// activity still finishes.
	        		activity.startActivity(intent);
	        	}catch(Exception ex){
	        		Logger.printStackTrace(ex);
	        	}
	        	activity.finish();
	        }
	    });
	    final Dialog dialog = bld.create();
	    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Removing the entry on dismiss lets a later dialog be shown for the same
				// activity.
				reference.get().remove(activity);
			}
		});
	    
	    showDialog(activity, dialog);
	}
	
	public static void showDialogAndExit(final Activity activity, String titleStr, String msg, String btnLbl, final ActionDialog actDlg){
		Logger.debug(TAG + ": showDialogAndExit");
		
		// Title and message from actDlg override the defaults passed in.
		if(actDlg.getTitle() != null){
			titleStr = actDlg.getTitle();
		}
		if(actDlg.getMessage() != null){
			msg = actDlg.getMessage();
		}
		
		final ActionDialog.ActionButton posActionButton = actDlg.getPosActionButton();
		final ActionDialog.ActionButton negActionButton = actDlg.getNegActionButton();
		final ActionDialog.ActionButton neuActionButton = actDlg.getNeuActionButton();
		AlertDialog.Builder bld = new AlertDialog.Builder(activity);
		bld.setTitle(titleStr);
		bld.setMessage(msg);
		bld.setCancelable(false);
		// With no action buttons, one default button just closes the activity.
		if(posActionButton == null && negActionButton == null && neuActionButton == null){
			bld.setPositiveButton(btnLbl, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			});
		}else{
			
			if(posActionButton != null){
				bld.setPositiveButton(posActionButton.getLabel(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(posActionButton.getAction() != null){
							Logger.error(TAG + ": showDialogAndExit:posActionButton.getAction(): " + posActionButton.getAction().toString());
							// Uses the application context so the launch does not depend on the
							// activity that is about to finish.
							IntentHelper.startActionViewIntent(activity.getApplicationContext(), posActionButton.getAction());
						}else{
							Logger.error(TAG + ": showDialogAndExit:posActionButton.getAction() is NULL");
						}
						activity.finish();
					}
				});
			}
			if(negActionButton != null){
				bld.setNegativeButton(negActionButton.getLabel(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(negActionButton.getAction() != null){
							IntentHelper.startActionViewIntent(activity.getApplicationContext(), negActionButton.getAction());
						}
						activity.finish();
					}
				});
			}
			// The neutral button does not finish the activity; the dialog still closes on click.
			if(neuActionButton != null){
				bld.setNeutralButton(neuActionButton.getLabel(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(neuActionButton.getAction() != null){
							IntentHelper.startActionViewIntent(activity.getApplicationContext(), neuActionButton.getAction());
						}
					}
				});
			}
		}
		
		Dialog dialog = bld.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				reference.get().remove(activity);
			}
		});
		
		showDialog(activity, dialog);
	}
	
	private static void showDialog(Activity activity, final Dialog dialog){
		// Showing a dialog on a finishing activity would fail, so that case is skipped.
		if(activity!=null && !activity.isFinishing()){
		    if(!reference.get().containsKey(activity)){        
			    reference.get().put(activity, dialog);
				// Shows the dialog on the UI thread, so this can be called from a background
				// thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.show();
					}
				});
		    }
		}
	}
}
