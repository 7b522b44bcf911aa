/*
 * Runs a runtime permission request from any Context that also implements the permission-result
 * callback, by launching a helper activity that shows optional rationale dialogs, issues the
 * system request and reports back. requestPermissions packs the permissions, request code,
 * rationale texts and a ResultReceiver into the launch intent under the shared key strings at the
 * bottom of the class. PermissionRequestActivity reads them in onStart, drives the dialogs and the
 * system prompt, then sends the outcome through the receiver and finishes itself shortly after.
 * The receiver delivers on the caller's main looper and hands the arrays to the caller's
 * onRequestPermissionsResult, with the request code as resultCode.
 */
package com.zenvetia.ppbasicsupport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class PermissionHelper {

    private static final String TAG = PermissionHelper.class.getSimpleName();

    public static <T extends Context & ActivityCompat.OnRequestPermissionsResultCallback>
    void requestPermissions(final T context, final String[] permissions, final int requestCode, String messages, String alertMessage,
                            int layoutID, final String[] rationalMessage) {

        // The receiver is kept in a static field, so a later call replaces it; its Handler on the
        // context's main looper makes the callback run on the main thread.
        mResultReceiver = new ResultReceiver(new Handler(context.getMainLooper())) {

            @Override
            protected void onReceiveResult(int resultCode, final Bundle resultData) {

                PPLog.releaseLog(TAG, "onReceiveResult, resultCode = " + resultCode);
                // resultCode carries the original request code, because the activity sends that
                // code as the receiver's result code.
                String[] requestedPermissions = resultData.getStringArray(RequestedPermissions);
                int[] permissionGrantResults = resultData.getIntArray(PermissionsGrantResults);
                ((ActivityCompat.OnRequestPermissionsResultCallback) context)
                        .onRequestPermissionsResult(
                                resultCode,
                                requestedPermissions,
                                permissionGrantResults);
            }
        };
        Intent permissionRequest = new Intent(context, PermissionRequestActivity.class);
        permissionRequest.putExtra(PermissionsResultReceiver,
                mResultReceiver);
        permissionRequest.putExtra(RequestedPermissions,
                permissions);
        permissionRequest.putExtra(PermissionsRequestResultCode,
                requestCode);
        permissionRequest.putExtra(PermissionRequestRationalMessages,
                rationalMessage);
        // NEW_TASK lets a context that is not an activity start the helper activity.
        permissionRequest.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(permissionRequest);
    }

    /**
     * One instance serves one request: its fields are filled from the intent in onStart, and the
     * counters track how many rationale dialogs were shown and how many were answered with allow.
     */
    public static class PermissionRequestActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

        String[] permissions;
        int requestCode;
        ResultReceiver resultReceiver;
        private boolean mBooleanNoDismiss = false;
        private AlertDialog mRationalMessageDialog;
        private int rationalIndex = 0;
        private boolean mBoolRequestIssued = false;
        private int mConfirmedAgain = 0;
        private int mRationalCount = 0;
        /**
         * Created on the thread that constructs the activity, so finishRunnable runs on that
         * thread.
         */
        Handler handler = new Handler();
        // Closes this activity; posted with a short delay
        Runnable finishRunnable = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };

        /**
         * Both the system callback and the deny button end here: results go to the caller, then
         * finish is scheduled 300 ms out, and removing any pending finish first keeps at most one
         * queued.
         */
        @Override
        public void onRequestPermissionsResult(
                int requestCode,
                final String[] permissions,
                int[] results) {

            PPLog.debugLog("Dev20180312","onRequestPermissionsResult, requestCode = " + requestCode);
            mBooleanNoDismiss=false;
            Bundle resultsBundle = new Bundle();
            resultsBundle.putStringArray(RequestedPermissions, permissions);
            resultsBundle.putIntArray(PermissionsGrantResults, results);
            // Without a receiver extra the results are dropped, but the activity still finishes.
            if (resultReceiver != null)
                resultReceiver.send(requestCode, resultsBundle);

            if (mRationalMessageDialog != null) {
                mRationalMessageDialog.dismiss();
                mRationalMessageDialog = null;
            }

            if (handler != null && finishRunnable != null) {
                handler.removeCallbacks(finishRunnable);
                handler.postDelayed(finishRunnable, 300);
            }
        }

        @Override
        protected void onStart() {
            super.onStart();
            resultReceiver = getIntent().getParcelableExtra(PermissionsResultReceiver);
            permissions = getIntent().getStringArrayExtra(RequestedPermissions);
            requestCode = getIntent().getIntExtra(PermissionsRequestResultCode, 0);
            final String[] finalRationalMessage = getIntent().getStringArrayExtra(PermissionRequestRationalMessages);
            int mCount = 0;
            rationalIndex = 0;
            mConfirmedAgain = 0;
            // The rationale array is read at the permission's index, so it must line up with
            // permissions and be at least as long; a permission that needs no rationale still uses
            // up its slot.
            for (final String permission : permissions) {
                PPLog.debugLog("Dev20180312", "目前要求的權限是 : " + permission);
                // A dialog appears only for permissions the platform says need a rationale, i.e.
                // ones the user has denied before.
                if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionRequestActivity.this, permission)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setIcon(R.drawable.app_icon);
                    builder.setMessage(finalRationalMessage[rationalIndex]);
                    builder.setNegativeButton( R.string.buttonTitlePermissionDenied,
                            new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Deny reports just this one permission as denied and schedules the
                            // activity to finish; no system request is made.
                            PermissionRequestActivity.this.onRequestPermissionsResult(PermissionRequestActivity.this.requestCode,
                                    new String[]{permission},
                                    new int[]{PackageManager.PERMISSION_DENIED});

                        }
                    });
                    builder.setPositiveButton(getString(R.string.buttonTitlePermissionGranted),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // 注意此處使用者按下允許後 -> 該權限必須再次要求 -> 不要直接進入
                            mBooleanNoDismiss = false;
                            // Example: three permissions of which two need a rationale give
                            // mRationalCount 2; the first allow raises mConfirmedAgain to 1 and
                            // waits, and the second makes it 2 and requests all three permissions
                            // at once, including the one that showed no dialog.
                            mConfirmedAgain++;
                            // The system request starts once allow was pressed on every rationale
                            // dialog that was shown.
                            if (mConfirmedAgain > 0 && mConfirmedAgain >= mRationalCount) {
                                // Setting this stops onPause from scheduling a finish while the
                                // system prompt covers the activity.
                                mBoolRequestIssued = true;
                                // 重新要求權限
                                ActivityCompat.requestPermissions(
                                        PermissionRequestActivity.this,
                                        permissions,
                                        PermissionRequestActivity.this.requestCode);
                            }
                        }
                    });

                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                    builder.setTitle(getResources().getString(R.string.app_name));
                    AlertDialog rationalDialog = builder.create();
                    rationalDialog.setCancelable(false);
                    rationalDialog.show();
                    mCount++;
                }
                rationalIndex++;
            }
            // Assigned after the loop, but read only in the allow handler, which runs on a later
            // click, so that handler sees the final count.
            mRationalCount = mCount;
            // When no rationale is needed the system prompt starts at once.
            if (mCount == 0) {
                mBoolRequestIssued = true;
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }

        }

        @Override
        public void onPause() {

            super.onPause();
            // If the activity pauses before any system request and before any allow press, it
            // closes after 300 ms instead of lingering; no result is sent on this path.
            if (!mBoolRequestIssued && mConfirmedAgain == 0) {
                handler.postDelayed(finishRunnable, 300);
            }
        }

    }

    /**
     * Holds the receiver of the latest requestPermissions call; the intent carries its own
     * reference to it.
     */
    static ResultReceiver mResultReceiver;
    /**
     * Keys shared by the launch intent extras and the result bundle; the sender and the reader
     * must use the same strings.
     */
    public static String RequestedPermissions = "REQUESTED_PERMISSIONS";
    public static String PermissionsGrantResults = "PERMISSIONS_GRANT_RESULTS";
    public static String PermissionRequestRationalMessages = "PERMISSIONS_RATIONAL_MESSAGES";
    public static String PermissionsRequestResultCode = "PERMISSIONS_REQUEST_RESULT_CODE";
    public static String PermissionsResultReceiver = "PERMISSIONS_RESULT_RECEIVER";

}
