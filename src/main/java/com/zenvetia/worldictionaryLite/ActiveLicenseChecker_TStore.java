/*
 * Runs a license check before the app proper starts, by binding an IArmService and asking it about
 * AID. onCreate shows a blocking progress dialog and starts a TimerThread, which calls runService
 * to bind the service. The service's reply arrives in ArmServiceConnection.onServiceConnected,
 * which calls executeArm and posts the int result to myHandler. handleMessage then runs on the
 * main thread: it either opens InitCopyFileActivity or shows an error dialog that can only close
 * the activity. The fields armCon and service are shared by runService, releaseService and the
 * connection callbacks, and myHandler must exist before the thread starts because both the thread
 * and the connection post to it.
 */
package com.zenvetia.worldictionaryLite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;

import com.skt.arm.aidl.IArmService;

/**
 * The activity is its own Handler.Callback, so results from the worker thread and from the service
 * callback all end up in handleMessage on the thread that built myHandler.
 */
public class ActiveLicenseChecker_TStore extends Activity implements Handler.Callback {
    // Dialog ids for the license error messages
    private final int LVL_ERROR_00 = 0;
    /**
     * Ids 1 to 11 each pair with one result code in handleMessage, and id 0 catches every other
     * value. The values must stay distinct because onCreateDialog picks a dialog by comparing the
     * id against each of them in turn.
     */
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

    /**
     * Sent unchanged to executeArm in onServiceConnected; the int the service returns for it
     * decides which branch of handleMessage runs.
     */
    private String AID = "OA00261155";

    /**
     * Despite the name, this thread does no timing or waiting: it calls runService once off the
     * main thread and then ends.
     */
    private class TimerThread extends Thread {
        private Handler handler;

        public TimerThread(Handler handler) {
            super();
            this.handler = handler;
        }

        public void run() {
            super.run();

            // Bind the license service; report a failure to the handler.
            try {
                // Only a failed bind is reported from here. A successful bind sends nothing yet,
                // because the real result comes later from onServiceConnected.
                if(!runService()) {
                	Message msg = new Message();
                	// -9999 matches no case in handleMessage, so a failed bind falls to the
                	// default branch and shows the LVL_ERROR_00 dialog.
                	msg.what = -9999;
                	handler.sendMessage(msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shown while the check runs, and dismissed first thing in handleMessage whatever the result
     * is.
     */
    private ProgressDialog myDialog = null; // dialog

    /**
     * Holds the worker started in onCreate; it is started only once per fresh launch.
     */
    private TimerThread mRunThread = null;

    /**
     * Built in onCreate on the main thread, so messages posted from TimerThread or from the
     * service callback are handled on the main thread, where dialogs and activity starts are
     * allowed.
     */
    private Handler myHandler = null;

    ///// T STORE
    private IArmService service;
    /**
     * A non-null armCon marks a bind that has not been undone yet. releaseService uses it as its
     * flag, and service holds the proxy, which stays null until onServiceConnected sets it.
     */
    private ArmServiceConnection armCon;

    /**
     * 린스토어 연결 종료
     */
    private void releaseService(){
        // The null check lets releaseService be called more than once. runService and both exits
        // of onServiceConnected call it, and only the first call unbinds. Clearing armCon also
        // lets a later runService bind again.
        if(armCon != null){
            unbindService(armCon);
            armCon = null;
            service = null;
        }
    }
    /**
     * 린스토어 서비스 실행
     */
    private boolean runService(){
    	// Returns true only when bindService accepts the request. The connection itself arrives
    	// later and asynchronously through ArmServiceConnection.
    	boolean returnValue = false;
    	try {
			if(armCon != null){
			}else {
			    armCon = new ArmServiceConnection();
			    // An implicit intent whose action string is the fully qualified name of the AIDL
			    // interface, so any installed service that answers to that action can be bound.
			    Intent serviceIntent = new Intent(IArmService.class.getName());
			    // BIND_AUTO_CREATE starts the service if it is not running. bindService returns
			    // false when it cannot bind, and in that case returnValue stays false.
			    if(bindService(serviceIntent, armCon, BIND_AUTO_CREATE)){
			    	returnValue = true;

			    }

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		// Both a refused bind and an exception end here, clearing armCon so the connection object
		// does not linger.
		if(!returnValue){
			releaseService();
		}
		return returnValue;
    }

    /**
     * Handles one connection. It makes a single executeArm call, forwards the result, and unbinds
     * straight away.
     */
    class ArmServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder obj) {
            // An existing proxy is reused. A fresh one is wrapped from the binder with the
            // generated Stub.asInterface helper.
            if(service == null){
                service = IArmService.Stub.asInterface(obj);
            }
            try {
                // executeArm is a blocking call across processes that returns an int result code.
                // That code becomes msg.what unchanged, so 1 leads on to the main activity and the
                // listed negative codes pick the matching error dialog.
                int rc = service.executeArm(AID);
                Message msg = new Message();
                msg.what = rc;
                myHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed call still unbinds, so the service is never left bound after a check.
                releaseService();
                return;
            }
            // Only one call is needed, so the service is released as soon as the result has been
            // posted.
            releaseService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the proxy is dropped here. armCon stays set, so a later releaseService still
            // unbinds.
            service = null;
        }
    }

    /****************************************************************************
     * Life cycle events
     ****************************************************************************/

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check starts only on a fresh launch. When the activity is recreated from saved
        // state, no dialog is shown and no thread is started.
        if (savedInstanceState == null) {
            // Create dialog (for the blocking)
            if (myDialog != null) {
                // Any earlier progress dialog is closed before the field is overwritten, so it is
                // not left showing without a reference.
                myDialog.dismiss();
            }
            // Indeterminate progress with an empty title; it stays up until handleMessage
            // dismisses it.
            myDialog = ProgressDialog.show(this, "", getString(R.string.ids_lvl_dialog_checking_license_body), true);

            // Start a background thread to bind the license service
            myHandler = new Handler(this);
            // The handler has to be assigned before the thread starts, because run may post to it
            // at once.
            mRunThread = new TimerThread(myHandler);
            mRunThread.start();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /***
     * Handler for all checking code
     */
    @Override
    public boolean handleMessage(Message msg) {

        // Dismissed for every result, both success and error, before the next screen or dialog
        // appears.
        if (myDialog != null) {
            myDialog.dismiss();
        }

        // The cases compare 32-bit values, so -268435452 is the same bit pattern as 0xf0000004
        // (4026531844 - 4294967296). A code of 1 opens the main activity. Each listed code shows
        // its own dialog, and any other value, including the thread's -9999, shows LVL_ERROR_00.
        switch (msg.what) {

            case 1:
                // to main running
                startMainActivity();
                break;
            case(- 268435452):    // (0xf0000004)
                showDialog(LVL_ERROR_04);
                break;

            case(- 268435448):    // (0xf0000008)
                showDialog(LVL_ERROR_08);
                break;

            case(- 268435442):    // (0xf000000e)
                showDialog(LVL_ERROR_0E);
                break;

            case(- 268435447):    // (0xf0000009)
                showDialog(LVL_ERROR_09);
                break;

            case(- 268435446):    // (0xf000000a)
                showDialog(LVL_ERROR_0A);
                break;

            case(- 268435444):    // (0xf000000c)
                showDialog(LVL_ERROR_0C);
                break;

            case(- 268435443):    // (0xf000000d)
                showDialog(LVL_ERROR_0D);
                break;

            case(- 268435439):    // (0xf0000011)
                showDialog(LVL_ERROR_11);
                break;

            case(- 268435438):    // (0xf0000012)
                showDialog(LVL_ERROR_12);
                break;

            case(- 268435437):    // (0xf0000013)
                showDialog(LVL_ERROR_13);
                break;

            case(- 268435436):    // (0xf0000014)
                showDialog(LVL_ERROR_14);
                break;

            default:
                showDialog(LVL_ERROR_00);
                break;
        }

        // Returning false lets the Handler also run its own handleMessage, and a plain Handler
        // built from a callback does nothing there.
        return false;
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Stays null for an id matched by no branch. showDialog caches what is returned here, so
        // each dialog is built once per activity instance.
        Dialog dialog = null;

        if (id == LVL_ERROR_04) {
            // Every error dialog has the same form: it cannot be cancelled, and both the quit
            // button and the Back key finish the activity. The branches differ only in the message
            // resource.
            dialog = new AlertDialog.Builder(ActiveLicenseChecker_TStore.this).setIcon(R.drawable.logo).setTitle(R.string.ids_lvl_dialog_error_title).setCancelable(false)
                    .setMessage(R.string.ids_tstore_04)
                    .setNegativeButton(R.string.ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ActiveLicenseChecker_TStore.this.finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
                    // Back is handled by hand because setCancelable(false) stops the dialog from
                    // closing on Back by itself. The dialog is dismissed before finish so it does
                    // not outlive the activity.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dia.dismiss();
                        ActiveLicenseChecker_TStore.this.finish();
                    }
                    return false;
                }
            }).create();
        } else if (id == LVL_ERROR_08) {
            dialog = new AlertDialog.Builder(ActiveLicenseChecker_TStore.this).setIcon(R.drawable.logo).setTitle(R.string.ids_lvl_dialog_error_title).setCancelable(false)
                    .setMessage(R.string.ids_tstore_08)
                    .setNegativeButton(R.string.ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ActiveLicenseChecker_TStore.this.finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dia.dismiss();
                        ActiveLicenseChecker_TStore.this.finish();
                    }
                    return false;
                }
            }).create();
        } else if (id == LVL_ERROR_0E) {
            dialog = new AlertDialog.Builder(ActiveLicenseChecker_TStore.this).setIcon(R.drawable.logo).setTitle(R.string.ids_lvl_dialog_error_title).setCancelable(false)
                    .setMessage(R.string.ids_tstore_0E)
                    .setNegativeButton(R.string.ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ActiveLicenseChecker_TStore.this.finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dia.dismiss();
                        ActiveLicenseChecker_TStore.this.finish();
                    }
                    return false;
                }
            }).create();
        } else if (id == LVL_ERROR_09) {
            dialog = new AlertDialog.Builder(ActiveLicenseChecker_TStore.this).setIcon(R.drawable.logo).setTitle(R.string.ids_lvl_dialog_error_title).setCancelable(false)
                    .setMessage(R.string.ids_tstore_09)
                    .setNegativeButton(R.string.ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ActiveLicenseChecker_TStore.this.finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dia.dismiss();
                        ActiveLicenseChecker_TStore.this.finish();
                    }
                    return false;
                }
            }).create();
        } else if (id == LVL_ERROR_0A) {
            dialog = new AlertDialog.Builder(ActiveLicenseChecker_TStore.this).setIcon(R.drawable.logo).setTitle(R.string.ids_lvl_dialog_error_title).setCancelable(false)
                    .setMessage(R.string.ids_tstore_0A)
                    .setNegativeButton(R.string.ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ActiveLicenseChecker_TStore.this.finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dia.dismiss();
                        ActiveLicenseChecker_TStore.this.finish();
                    }
                    return false;
                }
            }).create();
        } else if (id == LVL_ERROR_0C) {
            dialog = new AlertDialog.Builder(ActiveLicenseChecker_TStore.this).setIcon(R.drawable.logo).setTitle(R.string.ids_lvl_dialog_error_title).setCancelable(false)
                    .setMessage(R.string.ids_tstore_0C)
                    .setNegativeButton(R.string.ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ActiveLicenseChecker_TStore.this.finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dia.dismiss();
                        ActiveLicenseChecker_TStore.this.finish();
                    }
                    return false;
                }
            }).create();
        } else if (id == LVL_ERROR_0D) {
            dialog = new AlertDialog.Builder(ActiveLicenseChecker_TStore.this).setIcon(R.drawable.logo).setTitle(R.string.ids_lvl_dialog_error_title).setCancelable(false)
                    .setMessage(R.string.ids_tstore_0D)
                    .setNegativeButton(R.string.ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ActiveLicenseChecker_TStore.this.finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dia.dismiss();
                        ActiveLicenseChecker_TStore.this.finish();
                    }
                    return false;
                }
            }).create();
        } else if (id == LVL_ERROR_11) {
            dialog = new AlertDialog.Builder(ActiveLicenseChecker_TStore.this).setIcon(R.drawable.logo).setTitle(R.string.ids_lvl_dialog_error_title).setCancelable(false)
                    .setMessage(R.string.ids_tstore_11)
                    .setNegativeButton(R.string.ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ActiveLicenseChecker_TStore.this.finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dia.dismiss();
                        ActiveLicenseChecker_TStore.this.finish();
                    }
                    return false;
                }
            }).create();
        } else if (id == LVL_ERROR_12) {
            dialog = new AlertDialog.Builder(ActiveLicenseChecker_TStore.this).setIcon(R.drawable.logo).setTitle(R.string.ids_lvl_dialog_error_title).setCancelable(false)
                    .setMessage(R.string.ids_tstore_12)
                    .setNegativeButton(R.string.ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ActiveLicenseChecker_TStore.this.finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dia.dismiss();
                        ActiveLicenseChecker_TStore.this.finish();
                    }
                    return false;
                }
            }).create();
        } else if (id == LVL_ERROR_13) {
            dialog = new AlertDialog.Builder(ActiveLicenseChecker_TStore.this).setIcon(R.drawable.logo).setTitle(R.string.ids_lvl_dialog_error_title).setCancelable(false)
                    .setMessage(R.string.ids_tstore_13)
                    .setNegativeButton(R.string.ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ActiveLicenseChecker_TStore.this.finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dia.dismiss();
                        ActiveLicenseChecker_TStore.this.finish();
                    }
                    return false;
                }
            }).create();
        } else if (id == LVL_ERROR_14) {
            dialog = new AlertDialog.Builder(ActiveLicenseChecker_TStore.this).setIcon(R.drawable.logo).setTitle(R.string.ids_lvl_dialog_error_title).setCancelable(false)
                    .setMessage(R.string.ids_tstore_14)
                    .setNegativeButton(R.string.ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ActiveLicenseChecker_TStore.this.finish();
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dia.dismiss();
                        ActiveLicenseChecker_TStore.this.finish();
                    }
                    return false;
                }
            }).create();
        } else if (id == LVL_ERROR_00) {
            // This fallback dialog has no message, only the title and the quit button. It is shown
            // for the thread's -9999 and for any unlisted result.
            dialog = new AlertDialog.Builder(ActiveLicenseChecker_TStore.this).setIcon(R.drawable.logo).setTitle(R.string.ids_lvl_dialog_error_title).setCancelable(false)
            .setNegativeButton(R.string.ids_lvl_dialog_quit_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ActiveLicenseChecker_TStore.this.finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dia.dismiss();
                        ActiveLicenseChecker_TStore.this.finish();
                    }
                    return false;
                }
            }).create();
        }

        return dialog;
    }

    private void startMainActivity() {
        // Reached only when executeArm returned 1.
        Intent i = new Intent(this, InitCopyFileActivity.class);
        // The extra is the string "true", not a boolean, so the receiving activity has to read it
        // as a string.
        i.putExtra("checkProtect","true");
        startActivity(i);
        // Finishing removes the checker from the back stack, so Back in the main activity cannot
        // return to it.
        finish();
    }

}
