/*
 * Checks whether the host app is licensed by trading broadcasts with the store app, and reports
 * the outcome to a LorriviaDrmObserver. startInitlization must run first: it stores the observer,
 * registers a receiver for permission-guarded responses, sends request 16 and arms a 10-second
 * timer that reports DRM_SERVICE_NOT_AVAILABLE_FAILURE. Responses are parsed by DrmJsonHelper and
 * dispatched by processSDKResponse. Response 1 cancels the timer and sends the verify request.
 * Response 16 checks the package name and device id before reporting success or failure. destroy
 * unregisters the receiver, and all steps share the context, observer, receiver and timer fields.
 */
package com.lorrivia.host.drm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.util.Comparator;

import org.json.JSONException;

 /**
  * Abstract base holding one signature id and one context. Instances compare and print by sigId,
  * while the DRM outcome is delivered to the observer passed to startInitlization.
  */
 abstract class Lorrivia {
	public static final String TAG = "Lorrivia";
	public static final String DRM_REQUEST_ACTION_FILTER = "com.lorrivia.xgen.drm.TRIGGER_REQUEST";
	public static final String DRM_EXIT_ACTION_FILTER = "com.lorrivia.xgen.drm.TRIGGER_EXIT";
	/**
	 * Passed as the broadcastPermission in registerReceiver, so response broadcasts reach this
	 * receiver only from senders holding this permission.
	 */
	public static final String LORRIVIA_SDK_DRM_PERMISSION = "com.lorrivia.xgen.drm.permission.TRIGGER_RESPONSE";
	public static final String LORRIVIA_SDK_RESPONSE_ACTION_FILTER = "com.lorrivia.xgen.drm.TRIGGER_RESPONSE";

	/**
	 * Orders instances by String.compareTo on sigId, which is lexicographic and case-sensitive,
	 * matching what equals compares.
	 */
	public static Comparator<Lorrivia> LorriviaSignatureIdComparator = new Comparator<Lorrivia>() {
		public int compare(Lorrivia o1, Lorrivia o2) {
			return o1.getSigId().compareTo(o2.getSigId());
		}
	};
	
	private Context context = null;
	private String sigId = null;
	private DrmBroadcastReceiver drmBroadcastReceiver = null;
	private LorriviaDrmObserver observer = null;
	/**
	 * Guards unregisterReceiver, because Android throws IllegalArgumentException when asked to
	 * unregister a receiver that is not registered.
	 */
	private boolean isReceiverRegistered = false;
	private TimeHandler timeHandler;
	/**
	 * Milliseconds, as used by postDelayed, so the store gets 10 seconds to answer before the
	 * failure runnable fires.
	 */
	public static final int RESPONSE_WAIT_MAX_TIME = 10000;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * calling startInitlization. On a thread without a Looper the constructor throws, and the
	 * catch block reports REGISTRATION_FAILURE.
	 */
	private static class TimeHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	public enum LorriviaDRMInitStatus {REGISTRATION_FAILURE, APP_STORE_NOT_INSTALLED_FAILURE, DRM_SERVICE_NOT_AVAILABLE_FAILURE};
	/**
	 * Timeout action posted by startResponeTimeHandler and removed only when response 1 arrives.
	 * It builds the same help/exit dialog as the catch block but reports
	 * DRM_SERVICE_NOT_AVAILABLE_FAILURE.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			String titleMessage = AssetsHelper.get(context, "LORRIVIA_TITLE");
			String lorriviaExceptionMessage = AssetsHelper.get(context, "LORRIVIA_REGISTRATION_ERROR");
			ActionDialog.ActionButton cancelButton = new ActionDialog.ActionButton(AssetsHelper.get(context, "LORRIVIA_LABEL_HELP"), "mma://contact");
			ActionDialog.ActionButton exitButton = new ActionDialog.ActionButton(AssetsHelper.get(context, "LORRIVIA_LABEL_EXIT"), null);
			ActionDialog actionDialog = new ActionDialog(titleMessage, lorriviaExceptionMessage, cancelButton, exitButton);
			observer.onInitFailuer(LorriviaDRMInitStatus.DRM_SERVICE_NOT_AVAILABLE_FAILURE, actionDialog);
		}
	};

	public Lorrivia(String sigId, Context context) {
		this.sigId = sigId;
		this.context = context;
	}

	public String getSigId() {
		return sigId;
	}

	/**
	 * Must be called before any response can be handled, since processSDKResponse and the timeout
	 * runnable both call the observer stored here.
	 */
	public void startInitlization(final LorriviaDrmObserver observer) {
		this.observer = observer;
		
		try {
			// Created before the store check, so destroy finds a non-null receiver even on the
			// store-missing path. There isReceiverRegistered stays false and nothing is
			// unregistered.
			drmBroadcastReceiver = new DrmBroadcastReceiver();
			// First, check if the LORRIVIA store app is installed. If it is,
			// proceed with initialization by registering the broadcast
			// receiver
			if (PackageHelper.isStorePackageInstalled(context)) {
				Logger.debug(TAG + ": startInitlization: STORE INSTALLED.");
				registerReceiver();
				// Ask the store whether the DRM service is available
				sendServiceAvailable();
				// Armed after the request is sent; only response 1 cancels it, so any other
				// response leaves the timeout pending.
				startResponeTimeHandler();
			} else {
				// Log error message if the LORRIVIA store not found and alert the user
				Logger.error(TAG + ": startInitlization: STORE NOT FOUND.");
				String titleMessage = AssetsHelper.get(context, "LORRIVIA_TITLE");
				String lorriviaExceptionMessage = AssetsHelper.get(context, "LORRIVIA_INSTALL_APP_STORE_MESSAGE");
				/*
				 * Notify the observer through onInitFailuer with a dialog asking the user to install the store
				 */
				String siteUrl = AssetsHelper.get(context, "LORRIVIA_STORE_URL");
				// The positive button carries the store URL from assets; the negative button has a
				// null target.
				ActionDialog.ActionButton ok = new ActionDialog.ActionButton(AssetsHelper.get(context,"LORRIVIA_INSTALL_APP_STORE_MESSAGE_POS_BTN_TEXT"), siteUrl);
				ActionDialog.ActionButton cancel = new ActionDialog.ActionButton(AssetsHelper.get(context,"LORRIVIA_INSTALL_APP_STORE_MESSAGE_NEG_BTN_TEXT"),null);
				ActionDialog actionDialog = new ActionDialog(titleMessage, lorriviaExceptionMessage, ok, cancel);
				observer.onInitFailuer(LorriviaDRMInitStatus.APP_STORE_NOT_INSTALLED_FAILURE, actionDialog);
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
			String titleMessage = AssetsHelper.get(context, "LORRIVIA_TITLE");
			String lorriviaExceptionMessage = AssetsHelper.get(context, "LORRIVIA_REGISTRATION_ERROR");
			ActionDialog.ActionButton cancelButton = new ActionDialog.ActionButton(AssetsHelper.get(context, "LORRIVIA_LABEL_HELP"), "mma://contact");
			ActionDialog.ActionButton exitButton = new ActionDialog.ActionButton(AssetsHelper.get(context, "LORRIVIA_LABEL_EXIT"), null);
			ActionDialog actionDialog = new ActionDialog(titleMessage, lorriviaExceptionMessage, cancelButton, exitButton);
			this.observer.onInitFailuer(LorriviaDRMInitStatus.REGISTRATION_FAILURE, actionDialog);
		}
	}

	/**
	 * Only unregisters the receiver. A second call just logs, because the first call already
	 * cleared isReceiverRegistered.
	 */
	public void destroy() throws NullPointerException {
		unregisterReceiver();
	}


	/**
	 * Passing a null scheduler makes onReceive run on the main thread.
	 */
	private void registerReceiver() {
		// Log this action
		Logger.debug(TAG + ": registerReceiver()");
		// Set up the intent we want to receive
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(LORRIVIA_SDK_RESPONSE_ACTION_FILTER);
		// Add it to the drm broadcast receiver
		context.registerReceiver(drmBroadcastReceiver, intentFilter, LORRIVIA_SDK_DRM_PERMISSION, null);
		// Remember that the receiver is registered
		isReceiverRegistered = true;
	}


	private void unregisterReceiver() {
		
		Logger.debug(TAG + ": unregisterReceiver(): isReceiverRegistered: "
				+ isReceiverRegistered);
		
		// The flag is cleared whenever both references exist, so a later registerReceiver call is
		// needed before the next unregister does anything.
		if (drmBroadcastReceiver != null && context != null) {
			if (isReceiverRegistered)
				context.unregisterReceiver(drmBroadcastReceiver);
			isReceiverRegistered = false;
		}
		
		if (drmBroadcastReceiver == null)
			Logger.error(TAG + ": unregisterReceiver: drmBroadcastReceiver IS NULL");

		if (context == null)
			Logger.error(TAG + ": unregisterReceiver: context IS NULL");

	}

	private class DrmBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Reacts only to the response action; any other action reaching this receiver is
			// ignored.
			if (intent.getAction().equals(LORRIVIA_SDK_RESPONSE_ACTION_FILTER)) {

				// The "Response" extra holds JSON text that DrmJsonHelper turns into an
				// SDKResponse.
				String genericResponse = intent.getStringExtra("Response");

				try {

					SDKResponse sdkResponse = DrmJsonHelper
							.getSDKResponse(genericResponse);

					processSDKResponse(sdkResponse);

				} catch (JSONException e) {

					// A JSON parse failure is reported with a localized message and no dialog.
					observer.onServiceFailure(
							SDKResponse.LorriviaDRMResponseStatus.SERVICE_PARSER_ERROR,
							AssetsHelper.get(context,
									"LORRIVIA_DRM_RESPONSE_PARSE_ERROR"), null);
				}
			}
		}
	}

	/**
	 * Dispatches on the response id. Ids other than 1, 16, 256 and 4096 fall through the switch
	 * with no callback.
	 */
	private void processSDKResponse(SDKResponse sdkResponse) {

		Logger.debug(TAG + ": processSDKResponse: " + sdkResponse.toString());
		
		switch (sdkResponse.getResponseId()) {
		
		// Cancels the pending timeout before sending the verify request, so the failure dialog is
		// not raised after the store has answered.
		case 1:
			// Release waiting response resources
			if(timeHandler != null && runnable != null) {
				timeHandler.removeCallbacks(runnable);
			}
			// Initiate app verification now that the service is available
			verifyApp();
			break;
		
		// Reads PackageName, AndroidID, ApiMessage, ActionDialog and LorriviaDRMResponseStatus
		// from the response map. Success requires the package name to equal this app's package,
		// the AndroidID to equal HardwareHelper.getDeviceId, and the status to be APP_IS_VALID.
		case 16: {
			// Get the lorrivia package name from the response
			String responsePackageName = (String) sdkResponse.getResponseMap().get("PackageName");
			// Get the lorrivia android id from the sdk response 
			String responseLorriviaAndroidId = (String) sdkResponse.getResponseMap().get("AndroidID");
			// Get the optional display message from the sdk response
			String responseLorriviaApiMessage = (String) sdkResponse.getResponseMap().get("ApiMessage");
			// Get the action dialog from the sdk response
			ActionDialog responseActionDialog = ActionDialog.buildResponseDialog((String) sdkResponse.getResponseMap().get("ActionDialog"));
			// Verify that this package name is the same as the lorrivia one for security purposes
			if (responsePackageName.equals(context.getPackageName())) {
				// Get the text based error code from the response
				SDKResponse.LorriviaDRMResponseStatus responseLorriviaErrorCode = SDKResponse.LorriviaDRMResponseStatus.valueOf((String) sdkResponse.getResponseMap().get("LorriviaDRMResponseStatus"));
				// Verify that the android and lorrivia id match
				if (responseLorriviaAndroidId.equals(HardwareHelper.getDeviceId(context))) {
					// Check for success i.e. the app was successfully verified and is validated
					if (responseLorriviaErrorCode == SDKResponse.LorriviaDRMResponseStatus.APP_IS_VALID) {
						// Call the app verify success event
						observer.onVerifyAppSuccess();
					} else {
						// The app failed to be verified so we will send back the error message
						observer.onServiceFailure(responseLorriviaErrorCode, responseLorriviaApiMessage, responseActionDialog);
					}
				} else {
					// Code will be on the safe side and only allow execution
					// if the app is running on the same device that has
					// lorrivia installed. This is to block fraudulent receivers
					// that may intercept the event and send mock response data
					observer.onServiceFailure(SDKResponse.LorriviaDRMResponseStatus.SECURITY_THREAT,
							AssetsHelper.get(context,
									"LORRIVIA_DRM_RESPONSE_SECURITY_THREAT"),responseActionDialog);
				}
			}
			break;
		}
			
		// Reports SERVICE_PARSER_ERROR with the local parse-error text, plus any dialog the
		// response supplied.
		case 256: {
			// Get the optional display message from the response
			ActionDialog responseActionDialog = ActionDialog.buildResponseDialog((String) sdkResponse.getResponseMap().get("ActionDialog"));
			observer.onServiceFailure(SDKResponse.LorriviaDRMResponseStatus.SERVICE_PARSER_ERROR,
					AssetsHelper.get(context,
							"LORRIVIA_DRM_RESPONSE_PARSE_ERROR"), responseActionDialog);
			break;
		}
		
		// Reports SERVICE_UNKNOWN_REQUEST_ERROR with the local unknown-request text, plus any
		// dialog the response supplied.
		case 4096: {
			// Get the optional display message from the response
			ActionDialog responseActionDialog = ActionDialog.buildResponseDialog((String) sdkResponse.getResponseMap().get("ActionDialog"));
			observer.onServiceFailure(SDKResponse.LorriviaDRMResponseStatus.SERVICE_UNKNOWN_REQUEST_ERROR,
					AssetsHelper.get(context,
							"LORRIVIA_DRM_RESPONSE_UNKNOWN_REQUEST_ID"), responseActionDialog);
			break;
		}
		}
	}

	private void sendServiceAvailable() {
		// Set up the IS_SERVICE_AVAILABLE request
		DRMRequest drmRequest = DRMRequest.createNewRequest(16, context);
		//Request an IS_SERVICE_AVAILABLE
		BroadcastHelper.sendDrmBroadcast(this.context, drmRequest);
	}
	
	/**
	 * A new TimeHandler is created on every call, so the field always points at the handler of the
	 * latest start.
	 */
	private void startResponeTimeHandler() {
		timeHandler = new TimeHandler();
		// Report DRM_SERVICE_NOT_AVAILABLE_FAILURE if the store does not respond in time
		timeHandler.postDelayed(runnable, RESPONSE_WAIT_MAX_TIME);
	}

	/**
	 * Public entry that sends the verify request immediately, without the availability handshake
	 * or the timeout.
	 */
	public void verifyApp() {
		sendVerifyApp();
	}
	
	/**
	 * Sends request 512; processSDKResponse has no case for a reply to it.
	 */
	public void sendExit() {
		// Set up the EXIT request
		DRMRequest drmRequest = DRMRequest.createNewRequest(512, context);
		//Request an EXIT
		BroadcastHelper.sendDrmBroadcast(this.context, drmRequest);
	}

	/**
	 * Two instances are equal when their sigIds are equal. Any other object falls back to identity
	 * comparison.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Lorrivia) {
			Lorrivia lorriviaSig = (Lorrivia) o;
			return sigId.equals(lorriviaSig.getSigId());
		}
		return super.equals(o);
	}

	@Override
	public String toString() {
		return sigId;
	}

	public abstract void onServiceFailure(SDKResponse.LorriviaDRMResponseStatus sdkErrorCodes, ActionDialog actionDialog);

	public abstract void onVerifyAppSuccess();

	public abstract void onInitFailure(LorriviaDRMInitStatus result, ActionDialog actionDialog);

	/**
	 * Request id 1, sent by verifyApp after response 1 cancels the timeout.
	 */
	private void sendVerifyApp() {
		// Set up the VERIFY_APP request
		DRMRequest drmRequest = DRMRequest.createNewRequest(1, this.context);
		//Request an app verification
		BroadcastHelper.sendDrmBroadcast(this.context, drmRequest);
	}
}
