/*
 * Handles privacy-policy consent: a static prompt asks the user to accept or refuse and stores the
 * answer through PreferenceInfoManager, and the activity shows the policy page in a WebView,
 * picking the page by the country of the device locale. promptForPrivacyPolicy is called with
 * another activity; it returns the stored flag and, when that flag is false, shows a
 * non-cancelable dialog. Its accept button runs the caller's callback on a new thread, and its
 * refuse button shuts the app down. The dialog's policy button opens this activity when the
 * network is up.
 */
package com.zenvetia.ppbasicsupport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PrivacyPolicyActivity extends Activity {

	private final static String TAG = "PrivacyPolicyActivity";
	/**
	 * Static so a repeated prompt call can dismiss the dialog left by an earlier call, keeping one
	 * prompt at a time.
	 */
	private static AlertDialog mDialog;

	private Button mAcceptBtn;
	private Button mRejectBtn;
	WebView mWebView = null;
	ImageButton mCloseBtn = null;
	String mUrl = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		setContentView(R.layout.privacy_policy_help);

		// get help view
		mWebView = (WebView) findViewById(R.id.privacy_policy_ime_help_view);

		// get close button
		mCloseBtn = (ImageButton) findViewById(R.id.help_close_button);

		mAcceptBtn = (Button)findViewById(R.id.btn_accept_terms);
		mRejectBtn = (Button)findViewById(R.id.btn_reject_terms);

		// The accept, reject and close buttons from the layout are all hidden, so this screen only
		// displays the page.
		mAcceptBtn.setVisibility(View.GONE);
		mRejectBtn.setVisibility(View.GONE);

		// hide close button
		mCloseBtn.setVisibility(View.GONE);

		// Load privacy policy html by country
		mUrl = "http://docs.example/manual/Privacy_Policy";
		// The country, not the language, picks the page: a zh_TW locale gives TW and
		// Privacy_CHT.htm, zh_CN gives Privacy_CHS.htm, and any country not listed falls back to
		// Privacy_ENG.htm.
		String curLanguage = getResources().getConfiguration().locale.getCountry();
		if ((curLanguage.compareToIgnoreCase("CN") == 0)) {
			mUrl += "/Privacy_CHS.htm";
		}
		else if ((curLanguage.compareToIgnoreCase("TW") == 0) || (curLanguage.compareToIgnoreCase("HK") == 0)) {
			mUrl += "/Privacy_CHT.htm";
		}
		else if ((curLanguage.compareToIgnoreCase("JA") == 0) || (curLanguage.compareToIgnoreCase("JP") == 0) || (curLanguage.compareToIgnoreCase("JAP") == 0)) {
			mUrl += "/Privacy_JP.htm";
		}
		else if ((curLanguage.compareToIgnoreCase("KO") == 0) || (curLanguage.compareToIgnoreCase("KR") == 0) || (curLanguage.compareToIgnoreCase("KOR") == 0)) {
			mUrl += "/Privacy_KR.htm";
		}
		else {
			mUrl += "/Privacy_ENG.htm";
		}

		mWebView.loadUrl(mUrl);




	}

	@Override
	public void onPause() {
		super.onPause();

		mCloseBtn.invalidate();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}


	@Override
	protected void onDestroy() {

		// Unbind drawables of the layout before destroying
		Utility.unbindDrawables(findViewById(R.id.help_relative_layout));

		super.onDestroy();
		// The WebView is destroyed after super.onDestroy, and the field is cleared so it isn't
		// used again.
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
	}

	/**
	 * Returns the flag as stored before any dialog appears, so on first run the caller gets false
	 * and must rely on onAccept for anything that should follow acceptance.
	 */
	public static boolean promptForPrivacyPolicy(final Activity activity, final Runnable onAccept) {
		boolean accepted = PreferenceInfoManager.getInstance(activity).getPrivacyValue();

		if (!accepted)
		{
			// Alert dialog already opened
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			// launch dialog
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout promptToPrivacyPolicy = (LinearLayout)inflater
					.inflate(R.layout.prompt_for_privace_policy, null);
			TextView promptMessage = (TextView)promptToPrivacyPolicy.findViewById(R.id.textView_prompt_for_privacy_policy);
			String prompt_message = activity.getString(R.string.Com_Prompt_for_Privacy_Policy_message);
			promptMessage.setText(prompt_message);
			mDialog = new AlertDialog.Builder(activity).setView(promptToPrivacyPolicy)
					.setPositiveButton(activity.getString(R.string.eula_accept),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Acceptance is stored before onAccept runs, so a later call
									// returns true without showing a dialog.
									PreferenceInfoManager.getInstance(activity).setPrivacyValue(true);
									if (!activity.isFinishing()&& onAccept != null) {
										// onAccept runs on a new background thread, so it must not
										// touch views directly.
										new Thread(onAccept).start();
									}
									mDialog = null;
								}
							})
					.setNegativeButton(activity.getString(R.string.eula_refuse),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									PreferenceInfoManager.getInstance(activity).setPrivacyValue(false);
									mDialog = null;
									// Refusal closes the activities of this task's affinity and
									// then ends the process; the stored false brings the prompt
									// back on the next launch.
									activity.finishAffinity();
									System.exit(0);
								}
							})
					.setCancelable(false)
					.create() ;
			Button btnPP = (Button) promptToPrivacyPolicy.findViewById(R.id.btn_launch_privacy_policy_display);
			if (btnPP != null)
				btnPP.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {

						// Without a connection the dialog stays open and a short toast is shown,
						// unless the activity is finishing.
						if (NetworkUtil.isConnected(activity)) {
							Intent intent = new Intent();
							intent.setClass(activity, PrivacyPolicyActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
							// The consent dialog is dismissed only when the policy page is
							// actually opened.
							mDialog.dismiss();
						}else if (!activity.isFinishing())
							Toast.makeText(activity, R.string.Net_network_error_unavailable, Toast.LENGTH_SHORT).show();
					}
				});
			// Nothing is shown once the activity is finishing.
			if (!activity.isFinishing()) {
				mDialog.show();
				// getButton returns the buttons only after the dialog has been shown, so the case
				// change comes after show().
				if (mDialog.isShowing()) {
					// Keep button titles in their original case
					mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
					mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
				}


			}
		}
		return accepted;
	}

}
