/*
 * Runs a license check when the activity is first created, then either opens InitCopyFileActivity
 * or shows a blocking error dialog. onCreate shows a progress dialog and starts TimerThread.
 * TimerThread calls runService, which creates the LGUArmManager, registers this activity as its
 * listener and starts the plugin with AID. The plugin answers through onArmResult, which turns
 * arm.resCode into a Message for myHandler; if the start fails, TimerThread posts -9999 instead.
 * handleMessage runs on the main thread, closes the progress dialog, and either moves on for code
 * 1 or shows a dialog id chosen from the code, built in onCreateDialog.
 */
package com.zenvetia.worldictionaryLite;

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
import android.util.Log;
import android.view.KeyEvent;

import com.lgt.arm.LGUArmListener;
import com.lgt.arm.LGUArmManager;

/**
 * Checks the license through the LG U+ ARM plugin before starting
 * InitCopyFileActivity; on failure an error dialog is shown.
 */
public class ActiveLicenseCheckeroz extends Activity implements
		LGUArmListener,Handler.Callback {
	/**
	 * Application id handed unchanged to ARM_Plugin_ExecuteARM in runService.
	 */
	private String AID="AQ00107875";
	/**
	 * Stays null until runService creates it, and runService only starts the plugin while it is
	 * still null, so a second call returns false; onArmResult reads netState, resCode and resMsg
	 * from it.
	 */
	private LGUArmManager arm = null;
	private String TAG = "ActiveLicenseChecker_OZstore";
	
	/**
	 * Dialog ids for showDialog and onCreateDialog, numbered 0 to 12; they are not the ARM codes
	 * themselves, and handleMessage maps those codes onto these ids.
	 */
	final private int LVL_ERROR_00 = 0;
	final private int LVL_ERROR_04 = 1;
	final private int LVL_ERROR_08 = 2;
	final private int LVL_ERROR_0E = 3;
	final private int LVL_ERROR_09 = 4;
	final private int LVL_ERROR_0A = 5;
	final private int LVL_ERROR_0C = 6;
	final private int LVL_ERROR_0D = 7;
	final private int LVL_ERROR_11 = 8;
	final private int LVL_ERROR_12 = 9;
	final private int LVL_ERROR_13 = 10;
	final private int LVL_ERROR_14 = 11;
	final private int LVL_ERROR_MSG = 12;
	
	/**
	 * Progress dialog shown while the check runs; handleMessage dismisses it before acting on any
	 * result, including failures.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Copy of arm.resMsg, written by onArmResult for every result it forwards except netState 1
	 * with resCode 1.
	 */
	private String Msg;
	private TimerThread mRunThread = null;
	/**
	 * Built in onCreate with this activity as its callback and bound to the main thread's looper,
	 * so results from both TimerThread and onArmResult arrive in handleMessage on that thread.
	 */
	private Handler myHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only a fresh launch starts a check; when the activity is recreated with saved state, no
		// progress dialog or thread is started here.
		if (savedInstanceState == null) {
			if (myDialog != null) {
				myDialog.dismiss();
			}

			log("enter");
			myDialog = ProgressDialog
					.show(ActiveLicenseCheckeroz.this, "",
							getString(R.string.ids_lvl_dialog_checking_license_body), true);

			// Must exist before the thread starts, because TimerThread and onArmResult both send
			// through it.
			myHandler = new Handler(ActiveLicenseCheckeroz.this);
			mRunThread = new TimerThread(myHandler);
			mRunThread.start();

		}
	}

	/**
	 * Returns true only when it created the manager and started the plugin without an exception.
	 * If arm is already set, or any step throws, it returns false and TimerThread reports -9999.
	 * It runs on TimerThread, not on the main thread.
	 */
	private boolean runService() {
		try {

			if (arm == null) {
				arm = new LGUArmManager(this);
				// The listener is set before the plugin starts, so the result can reach
				// onArmResult.
				arm.setArmListener(this);
				arm.ARM_Plugin_ExecuteARM(AID);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}


	/**
	 * Passes the String extra checkProtect as "true", then finishes this activity so Back from the
	 * next screen does not return to the checker.
	 */
	private void startMainActivity() {
		Intent intent = new Intent(this, InitCopyFileActivity.class);
		intent.putExtra("checkProtect", "true");
		startActivity(intent);
		finish();
	}



	/**
	 * One-shot thread: it runs runService and sends what = -9999 only if runService returns false.
	 * A successful start sends nothing from here and leaves the reply to onArmResult.
	 */
	private class TimerThread extends Thread {
		private Handler handler = null;

		public TimerThread(Handler h) {
			handler = h;
		}

		public void run() {
			super.run();

			try {

				if (!runService()) {
					Message msg = new Message();
					msg.what = -9999;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	public boolean handleMessage(Message msg) {
		// Maps ARM result codes to error dialogs; code 1 means the license is valid.
		if (myDialog != null)
			myDialog.dismiss();

		log("handleMessage enter");

		// Example: -9999 from TimerThread matches no case and falls to default, showing
		// LVL_ERROR_00, the dialog with no message; -268435452 shows LVL_ERROR_04, and -268435436
		// shows LVL_ERROR_14.
		switch (msg.what) {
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
			case -268435452:
				showDialog(LVL_ERROR_04);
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
			case 12:
				showDialog(LVL_ERROR_MSG);
				break;
			case 0:
			default:
				showDialog(LVL_ERROR_00);
				break;
			// Only what == 1 leads out of the checker; onArmResult sends it when resCode is 1.
			case 1:
				startMainActivity();
				break;
		}

		// Returning false lets the Handler fall back to its own handleMessage, which the base
		// Handler leaves empty.
		return false;

	}

	/**
	 * showDialog calls this the first time an id is shown, and Activity keeps the dialog for later
	 * calls with the same id. Each branch builds the same non-cancelable alert, with a quit button
	 * that finishes the activity and a Back-key listener that dismisses the dialog and finishes.
	 * Only the message string differs between branches, and LVL_ERROR_00 sets none. Ids with no
	 * branch get null.
	 */
	protected Dialog onCreateDialog(int id) {
		this.log("Dialog onCreateDialog id=" + id);

		if (id == LVL_ERROR_00) {
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.logo)
					.setTitle(R.string.ids_lvl_dialog_error_title)
					.setCancelable(false)
					.setNegativeButton(
							R.string.ids_lvl_dialog_quit_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							})

					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								 int keyCode, KeyEvent event) {
							// Because setCancelable(false) stops Back from closing the dialog by
							// itself, this listener closes it and ends the activity instead.
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								finish();
							}
							// Returning false leaves the key event to the dialog's default
							// handling.
							return false;
						}
					})
					.create();

		} else if (id == LVL_ERROR_04) {
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.logo)
					.setTitle(R.string.ids_lvl_dialog_error_title)
					.setCancelable(false)
					.setMessage(R.string.ids_tstore_04)
					.setNegativeButton(
							R.string.ids_lvl_dialog_quit_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();

								}
							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								 int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								finish();
							}
							return false;
						}
					})
					.create();
		} else if (id == LVL_ERROR_08) {
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.logo)
					.setTitle(R.string.ids_lvl_dialog_error_title)
					.setCancelable(false)
					.setMessage(R.string.ids_tstore_08)
					.setNegativeButton(
							R.string.ids_lvl_dialog_quit_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								 int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								finish();
							}
							return false;
						}
					})
					.create();
		} else if (id == LVL_ERROR_09) {
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.logo)
					.setTitle(R.string.ids_lvl_dialog_error_title)
					.setCancelable(false)
					.setMessage(R.string.ids_tstore_09)
					.setNegativeButton(
							R.string.ids_lvl_dialog_quit_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								 int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								finish();
							}
							return false;
						}
					})
					.create();
		} else if (id == LVL_ERROR_0A) {
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.logo)
					.setTitle(R.string.ids_lvl_dialog_error_title)
					.setCancelable(false)
					.setMessage(R.string.ids_tstore_0A)
					.setNegativeButton(
							R.string.ids_lvl_dialog_quit_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								 int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								finish();
							}
							return false;
						}
					})
					.create();
		} else if (id == LVL_ERROR_0C) {
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.logo)
					.setTitle(R.string.ids_lvl_dialog_error_title)
					.setCancelable(false)
					.setMessage(R.string.ids_tstore_0C)
					.setNegativeButton(
							R.string.ids_lvl_dialog_quit_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								 int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								finish();
							}
							return false;
						}
					})
					.create();
		} else if (id == LVL_ERROR_0D) {
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.logo)
					.setTitle(R.string.ids_lvl_dialog_error_title)
					.setCancelable(false)
					.setMessage(R.string.ids_tstore_0D)
					.setNegativeButton(
							R.string.ids_lvl_dialog_quit_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								 int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								finish();
							}
							return false;
						}
					})
					.create();
		} else if (id == LVL_ERROR_0E) {
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.logo)
					.setTitle(R.string.ids_lvl_dialog_error_title)
					.setCancelable(false)
					.setMessage(R.string.ids_tstore_0E)
					.setNegativeButton(
							R.string.ids_lvl_dialog_quit_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								 int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								finish();
							}
							return false;
						}
					})
					.create();
		} else if (id == LVL_ERROR_11) {
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.logo)
					.setTitle(R.string.ids_lvl_dialog_error_title)
					.setCancelable(false)
					.setMessage(R.string.ids_tstore_11)
					.setNegativeButton(
							R.string.ids_lvl_dialog_quit_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								 int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								finish();
							}
							return false;
						}
					})
					.create();
		} else if (id == LVL_ERROR_12) {
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.logo)
					.setTitle(R.string.ids_lvl_dialog_error_title)
					.setCancelable(false)
					.setMessage(R.string.ids_tstore_12)
					.setNegativeButton(
							R.string.ids_lvl_dialog_quit_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								 int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								finish();
							}
							return false;
						}
					})
					.create();
		} else if (id == LVL_ERROR_13) {
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.logo)
					.setTitle(R.string.ids_lvl_dialog_error_title)
					.setCancelable(false)
					.setMessage(R.string.ids_tstore_13)
					.setNegativeButton(
							R.string.ids_lvl_dialog_quit_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								 int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								finish();
							}
							return false;
						}
					})
					.create();
		} else if (id == LVL_ERROR_14) {
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.logo)
					.setTitle(R.string.ids_lvl_dialog_error_title)
					.setCancelable(false)
					.setMessage(R.string.ids_tstore_14)
					.setNegativeButton(
							R.string.ids_lvl_dialog_quit_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								 int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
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
	 * Plugin callback. With netState 1, resCode 1 sends what = 1 and any other code sends resCode,
	 * which is the same value either way. netState 2 and 3 forward resCode the same way. For
	 * example, netState 2 with resCode -268435448 ends in LVL_ERROR_08. Any other netState sends
	 * nothing, so the progress dialog stays open. arm must already be set; runService sets it
	 * before starting the plugin.
	 */
	public void onArmResult() {
		Log.d(TAG, "############ onArmResult["+arm.netState+"] ############");
		int resCode = arm.resCode;
		switch(arm.netState) {
			case 1: {
				if (resCode == 1) {
					Message msg = new Message();
					msg.what = 1;
					myHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = resCode;
					// Copied before sendMessage, so it is set before handleMessage can run for
					// this result.
					Msg = arm.resMsg;
					myHandler.sendMessage(msg);
				}

				break;
			}
			case 2:{
				Message msg = new Message();
				msg.what = resCode;
				Msg = arm.resMsg;
				myHandler.sendMessage(msg);
				break;
			}

			case 3:{
				Message msg = new Message();
				msg.what = resCode;
				Msg = arm.resMsg;
				myHandler.sendMessage(msg);
				break;
			}

			default:{
				break;
			}
		}

	}



	/**
	 * Every debug line from this class goes under TAG at debug level.
	 */
	protected void log(String msg) {
		Log.d(TAG, msg);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
