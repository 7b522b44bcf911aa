/*
 * Builds the app's settings screen from an XML preference resource and wires each entry to an
 * activity, a permission check or a stored value. Stored values live behind the static Settings
 * API, and methods here bracket each read or write with getInstance and releaseInstance. onAttach
 * captures the host activity, the build variant and the dictionary engine. onActivityCreated then
 * looks up the entries, attaches listeners, sets activation summaries and finally strips entries
 * the build variant does not use, while onPause writes the album and engine-mode values back. A
 * Handler receives unlock results and refreshes both the activation entry and the shared
 * BillingModel license state.
 */
package com.zenvetia.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvetia.billing.displayPurchase.BillingMain;
import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.dictionaryaar.DictionaryMain;
import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.NetworkUtil;
import com.zenvetia.ppbasicsupport.PermissionHelper;
import com.zenvetia.ppbasicsupport.PrivacyPolicyActivity;
import com.zenvetia.worldictionaryLite.R;

public class SettingsFragment extends PreferenceFragment {
	
	/**
	 * Constant false, so each "|| TESTING_ALL_ENTRIES" test below reduces to its VersionManage
	 * check alone.
	 */
	private static final boolean TESTING_ALL_ENTRIES = false;
	
	/**
	 * Request code for License_register; onActivityResult matches on it to turn a RESULT_OK reply
	 * into message 106.
	 */
	private static final int REQUEST_CODE_FOR_UNLOCK = 10001;
	private VersionManage mLiteManager = null;

	
	private CheckBoxPreference mSavePicToAlbumCheckBoxPre = null;
	private Preference mAboutPref = null;
	private Preference mHelpPref = null;
	private Preference mPurchase = null;
	private Preference mContact_us = null;
	private Preference mAcCodePref = null;
	private DictionaryMain mDictionaryMain;
	private com.zenvetia.dictionaryaar.PreferenceInfoManager mPreferenceInfoManager;
	private Activity mActivity = null;
	/**
	 * Engine mode read from the dictionary's preference manager in updateWidgets, then written to
	 * Settings and back to that manager in onPause.
	 */
	private int mEngineMode = 0;
	/**
	 * Build variant code from VersionManage, set in onAttach and passed to the VersionManage
	 * predicates that decide which entries RemovePreferenceByPackage drops.
	 */
	private int mVersion = 0;

	/**
	 * Created without a Looper, so it binds to the thread that constructs the fragment; it is also
	 * handed to DictionaryMain in onAttach, so messages can arrive from there as well as from
	 * onActivityResult.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The license is marked FREE before the refresh, so the ChangeDisableLayout call below
			// keeps the activation-code entry disabled only when the stored activation mode is 1
			// or 4.
			case 101:
				// Free version
				BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FREE;
				updateUnlockPref();
				
				if (mAcCodePref != null) {
					mAcCodePref.setEnabled(true);
					ChangeDisableLayout(mAcCodePref);
				}
				break;
			case 106:
				// Full version unlocked
				BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
				// Activation mode 1 is recorded first, so the updateUnlockPref call below reads 1
				// and leaves the activation-code entry disabled with the "activated by code"
				// summary.
				Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
				Settings.setActivationMode(getActivity(), 1);
				Settings.releaseInstance();
				
				// Email and code come from the message Bundle; each is stored only when present
				// and non-empty, so a missing or empty field never overwrites a saved value.
				Bundle data = msg.getData();
				if (data != null) {
					String act_code = data.getString("ActiveCode");
					String email = data.getString("EMail");
					
					if (email != null && !email.isEmpty()) {
						Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
						Settings.setActivationAccount(mActivity, email);			
						Settings.releaseInstance();
					}
					if (act_code != null && !act_code.isEmpty()) {
						Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
						Settings.setActivationCode(mActivity, act_code);
						Settings.releaseInstance();
					}						
				}
				// getActivity() is null once the fragment is detached, and the message may be
				// handled after that; in that case the translation count reset is skipped.
				if (getActivity() != null) {
					BillingModel.getInstance(getActivity()).setTranslationCount(0);		//Reset translation count limit
					BillingModel.releaseInstance();
				}
				updateUnlockPref();

				if (mAcCodePref != null) {
					mAcCodePref.setEnabled(false);
					ChangeDisableLayout(mAcCodePref);
				}
				break;
			}
		}
	};

	/**
	 * Opens the billing screen; returning false reports the click as not consumed by this
	 * listener.
	 */
	private OnPreferenceClickListener onPurchaseClickListener = new OnPreferenceClickListener() {
		@Override
		public boolean onPreferenceClick(Preference preference) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), BillingMain.class);
			startActivity(intent);
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	
		// Only loads the hierarchy; entries are looked up and wired in onActivityCreated, after
		// onAttach has set mActivity and the dictionary objects.
		addPreferencesFromResource(R.xml.settings);
	
	}// end onCreate()

	@Override
	public void onPause() {

		super.onPause();
		{
			// Stores the checkbox's current state and the cached engine mode together; writeBack
			// runs before releaseInstance, while the instance is still held.
			Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));

			Settings.setSaveAlbum(mActivity, mSavePicToAlbumCheckBoxPre.isChecked());

			Settings.setEngineMode(mActivity, mEngineMode);

			Settings.writeBack();
			Settings.releaseInstance();
		}

		// Pushes the same engine mode into the dictionary's preference manager, so it matches what
		// was just stored in Settings.
		mPreferenceInfoManager.setEngineMode(mEngineMode);

	}// end onPause()

	@Override
	public void onResume() {

		super.onResume();

		updateWidgets();

	}// end onResume()

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		if (v != null) {
			ListView lv = (ListView)v.findViewById(android.R.id.list);
			// Drops the list's default padding and draws a one-pixel divider in the app's divider
			// color between entries.
			lv.setPadding(0, 0, 0, 0);
			
			//Set list item divider
			lv.setDivider(new ColorDrawable(
					getActivity().getResources().getColor(com.zenvetia.worldictionaryLite.R.color.PenCamListViewDividerColor)));
			lv.setDividerHeight(1);
		}
		return v;
	}
	
	/**
	 * Remove preferences that the current app version cannot use.
	 */
	private void RemovePreferenceByPackage(PreferenceScreen screen) {
		mActivity.getPackageName();
		Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
		Settings.getActivationMode(mActivity);
		Settings.releaseInstance();
		// Re-reads the purchase, activation-code and contact entries from the screen, because the
		// branches below remove or retitle them through these fields.
		mPurchase = screen
		.findPreference(getString(R.string.settings_purchase_key));
		mAcCodePref = screen.findPreference(getString(R.string.Prot_main_setting_accode_key));
		mContact_us = screen.findPreference(getString(R.string.setting_contact_us_key));
		Preference tos = screen.findPreference(getString(R.string.settings_tos_key));
		CheckBoxPreference ncr_pref = (CheckBoxPreference) screen
	       	.findPreference(getString(R.string.settings_recog_hk_key));
		// Variants without official purchase lose the settings_recog_hk checkbox and the
		// activation-code entry, then both of their categories; variants that also allow adding
		// dictionaries without a purchase prompt further lose "contact us", and the purchase entry
		// gets its alternate title.
		if (VersionManage.noOfficialPurchaseVersion(mVersion) || TESTING_ALL_ENTRIES) {
			PreferenceCategory lang_category = (PreferenceCategory) screen
			.findPreference(getString(com.zenvetia.pencam.main.R.string.Prot_main_setting_recog_category_key));
			PreferenceCategory purchaseCategory = (PreferenceCategory) screen
			.findPreference(getString(com.zenvetia.pencam.main.R.string.Prot_main_setting_purchase_category_key));
			PreferenceCategory acCodeCategory = (PreferenceCategory) screen
			.findPreference(getString(R.string.Prot_main_setting_accode_category_key));
			PreferenceCategory otherCategory = (PreferenceCategory) screen
			.findPreference(getString(com.zenvetia.pencam.main.R.string.Prot_main_setting_other_category_key));
			lang_category.removePreference(ncr_pref);
			acCodeCategory.removePreference(mAcCodePref);		
			if (VersionManage.noPromptPurchaseButCanAddDictVersion(mVersion) || TESTING_ALL_ENTRIES) {
				otherCategory.removePreference(mContact_us);
				mPurchase.setTitle(com.zenvetia.worldictionaryLite.R.string.Menu_purchase_dictionary_title_no_play);
			}
			//Remove the lang category
			screen.removePreference(lang_category);
			//Remove the license category
			screen.removePreference(acCodeCategory);
		} else if (VersionManage.isGooglePlayReleaseVersion(mVersion) || TESTING_ALL_ENTRIES) {
			// Play release variants keep everything except the activation-code entry and its
			// category.
			PreferenceCategory license = (PreferenceCategory) screen
			.findPreference(getString(R.string.Prot_main_setting_accode_category_key));
			//Remove account code preference
			license.removePreference(mAcCodePref);
			//Remove the license category
			screen.removePreference(license);
		}
		// The terms-of-service entry is removed from the "other" category unless the variant
		// prompts for outside URLs; the null check skips this when the entry is absent.
		if (!VersionManage.promptForOutDoorUrlVersion(mVersion) && tos != null) {
			//Remove tos menu 
			PreferenceCategory other = (PreferenceCategory) screen
			.findPreference(getString(com.zenvetia.pencam.main.R.string.Prot_main_setting_other_category_key));
			other.removePreference(tos);
		}
	}

	private final class PPAboutPrefOnPreferenceClickListener implements
			OnPreferenceClickListener {

		@Override
		public boolean onPreferenceClick(Preference preference) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), AboutActivity.class);
			startActivity(intent);
			return true;
		}

	}

	/**
	 * On API 23 and later the contact action needs WRITE_EXTERNAL_STORAGE. Without it, the
	 * listener asks for the permission through PermissionHelper and returns false, so that click
	 * does not reach showEmailError.
	 */
	private final class PPContactUsPrefOnPreferenceClickListener<T extends Context & ActivityCompat.OnRequestPermissionsResultCallback>
		implements OnPreferenceClickListener
	{
		@Override
		public boolean onPreferenceClick(Preference preference) {
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
				// Check permission
				boolean rejected = false;
				if (Build.VERSION.SDK_INT >= 23) {
					if (ContextCompat.checkSelfPermission(getActivity(),
							Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						// User has allowed this permission
					} else
						rejected = true;
				}
				if (rejected == true) {
					PermissionHelper.requestPermissions((T) getActivity(),
							new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
							Const.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE,
							getString(com.zenvetia.cloudstorage.R.string.criticalPermissionRequest),
							String.format(getString(com.zenvetia.cloudstorage.R.string.PermissionRequestContentExternalStorageWrite),
									getActivity().getString(com.zenvetia.ppjni.R.string.app_name)),
							com.zenvetia.cloudstorage.R.drawable.app_icon,
							new String[]{String.format(getString(com.zenvetia.cloudstorage.R.string.promptWithoutExternalStoragePermission),
									getActivity().getString(com.zenvetia.ppjni.R.string.app_name))});
					return false;
				}
			}
			// Reached when the permission is already granted or the device runs below API 23.
			VersionManage.showEmailError(getActivity(), false);
			return true;
		}
	}
	
	private final class PPHelpPrefOnPreferenceClickListener implements
			OnPreferenceClickListener {

		@Override
		public boolean onPreferenceClick(Preference preference) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), HelpActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return true;
		}
	}

	/**
	 * Opens License_register for a result; a RESULT_OK reply comes back through onActivityResult
	 * as message 106.
	 */
	private final class AcCodeOnPreferenceClickListener implements
			OnPreferenceClickListener {

		@Override
		public boolean onPreferenceClick(Preference preference) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), License_register.class);
			startActivityForResult(intent, REQUEST_CODE_FOR_UNLOCK);
			return true;
		}
		
	}
	
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		mActivity = activity;
		mVersion = VersionManage.getApplicationVersion(mActivity);
		
		// The dictionary engine receives this fragment's handler; its preference manager is the
		// source of the engine mode read in updateWidgets and written back in onPause.
		mDictionaryMain = new DictionaryMain(mActivity, mHandler, 51, 52);
		mDictionaryMain.setVersion(true);
		mPreferenceInfoManager = mDictionaryMain.getPreferenceInfoManager();

	}// end onAttach()

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		PreferenceScreen setting_xml = getPreferenceScreen();
		
		

		mSavePicToAlbumCheckBoxPre = (CheckBoxPreference) setting_xml
		.findPreference(getString(R.string.settings_savepciture_to_album_key));

		mAboutPref = setting_xml
				.findPreference(getString(R.string.settings_about_key));

		mAboutPref.setOnPreferenceClickListener(new PPAboutPrefOnPreferenceClickListener());

		mPurchase = setting_xml
				.findPreference(getString(R.string.settings_purchase_key));
		mPurchase.setOnPreferenceClickListener(onPurchaseClickListener);

		Preference setting_privacy_policy = setting_xml.findPreference(getString(R.string.setting_privacy_policy_key));
		setting_privacy_policy.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				// Opens the privacy policy page only with a network connection; otherwise it shows
				// a toast, skipped when the activity is already finishing.
				if(NetworkUtil.isConnected(getActivity())){
					Intent i = new Intent(getActivity(), PrivacyPolicyActivity.class);
					startActivity(i);
				}else{
					if (!getActivity().isFinishing()) {
						Toast.makeText(getActivity(), com.zenvetia.cloudstorage.R.string.Net_network_error_unavailable, Toast.LENGTH_LONG).show();
					}
				}
				return false;
			}
		});

		mHelpPref = setting_xml
				.findPreference(getString(R.string.setting_help_key));

		mHelpPref.setOnPreferenceClickListener(new PPHelpPrefOnPreferenceClickListener());

		
		mContact_us = setting_xml
				.findPreference(getString(R.string.setting_contact_us_key));

		mContact_us.setOnPreferenceClickListener(new PPContactUsPrefOnPreferenceClickListener());

		Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));

		updateWidgets();

		if (mLiteManager == null)
			mLiteManager = new VersionManage(mActivity);
		
		mAcCodePref = setting_xml.findPreference(
				getResources().getString(R.string.Prot_main_setting_accode_key));

		// Play release builds drop the activation-code entry from the screen root and null the
		// field, so the mAcCodePref null check below skips the activation setup; Lite builds keep
		// it.
		int appVersion = VersionManage.getApplicationVersion(mActivity);
		if (VersionManage.isGooglePlayLiteVersion(appVersion)) {
			// Lite version keeps the activation code entry
		} else if (VersionManage.isGooglePlayReleaseVersion(appVersion)) {
			setting_xml.removePreference(mAcCodePref);
			mAcCodePref = null;
		}
		
		if (mAcCodePref != null) {

			mAcCodePref.setOnPreferenceClickListener(new AcCodeOnPreferenceClickListener());
			int activationMode;
			Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
			activationMode = Settings.getActivationMode(getActivity());
			Settings.releaseInstance();
			// Activated means stored mode 1 or 4, or a FULL or PURCHASED_DICT license. For
			// example, mode 0 with a FULL license shows the billed-dictionary summary and disables
			// the entry, while mode 0 with no purchase leaves it enabled with the Lite summary.
			if ((activationMode == 1) ||
				(activationMode == 4) ||
				(BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FULL) ||
				(BillingModel.mLicenseVersion == BillingModel.LicenseEnum.PURCHASED_DICT)) {
				ChangeDisableLayout(mAcCodePref);
				if (activationMode == 1) {
					mAcCodePref.setSummary(R.string.Com_Activated_by_Activation_Code);
				} else if (activationMode == 4) {
					mAcCodePref.setSummary(R.string.Com_Activated_by_Google_Play);
				} else {
					mAcCodePref.setSummary(R.string.Com_Activated_by_Billed_Commercial_Dict);
				}
				mAcCodePref.setEnabled(false);
			} else { //If the app is not activated at all.(The user has never purchased the app at all)
				mAcCodePref.setSummary(R.string.Com_Lite_Version);
			}
		}

		Preference setting_tos = setting_xml.findPreference(getString(R.string.settings_tos_key));
		setting_tos.setOnPreferenceClickListener(new PPTOSPrefOnPreferenceClickListener());
		
		initSaveToAlbum(setting_xml);
		initRecogPref(setting_xml);
		RemovePreferenceByPackage(setting_xml);

	}// end onActivityCreated()
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only the unlock request is acted on; the unlock message is queued rather than run
		// inline, so the refresh happens on the handler's next pass.
		switch (requestCode) {
			case REQUEST_CODE_FOR_UNLOCK:
				if (resultCode == Activity.RESULT_OK)
				{
					if (mHandler != null)
						mHandler.sendEmptyMessage(106);
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
		
	}
	
	/**
	 * Re-enables the activation-code entry, then disables it again when the stored activation mode
	 * is 4 or 1; each change goes through ChangeDisableLayout, so the row layout and summary
	 * follow the new state.
	 */
	private void updateUnlockPref()
	{
		int activationMode;
		Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
		activationMode = Settings.getActivationMode(getActivity());
		Settings.releaseInstance();
		
		if (mAcCodePref != null) {
			mAcCodePref.setEnabled(true);
			ChangeDisableLayout(mAcCodePref);
		}
		if (activationMode == 4) {
    		if (mAcCodePref != null) {
    			mAcCodePref.setEnabled(false);
    			ChangeDisableLayout(mAcCodePref);
    		}

		} else if (activationMode == 1) {
    		if (mAcCodePref != null) {
    			mAcCodePref.setEnabled(false);
    			ChangeDisableLayout(mAcCodePref);
    		}
		}
	}
	
	/**
	 * Chooses the row layout from the current enabled flag: enabled rows get the selectable
	 * layout, and disabled rows get the disabled layout and are made unselectable.
	 */
	private void ChangeDisableLayout(Preference pref) {

		if (pref.isEnabled())
		{
			pref.setLayoutResource(com.zenvetia.pencam.main.R.layout.mylayout_recognize_hk);
			pref.setSelectable(true);
			pref.setShouldDisableView(false);
		}
		else
		{
			pref.setLayoutResource(R.layout.mylayout_recognize_hk_disabled);
			pref.setSelectable(false);
			pref.setShouldDisableView(true);
		}
		// For the activation-code entry, the summary is rebuilt from the stored activation mode
		// and the shared license, and the entry is disabled when activated, by the same rule used
		// in onActivityCreated.
		if (pref == mAcCodePref) {
			int activationMode;
			Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
			activationMode = Settings.getActivationMode(getActivity());
			Settings.releaseInstance();
			if ((activationMode == 1) ||
				(activationMode == 4) ||
				(BillingModel.mLicenseVersion == BillingModel.LicenseEnum.FULL) ||
				(BillingModel.mLicenseVersion == BillingModel.LicenseEnum.PURCHASED_DICT)) {
				if (activationMode == 1) {
					pref.setSummary(R.string.Com_Activated_by_Activation_Code);
				} else if (activationMode == 4) {
					pref.setSummary(R.string.Com_Activated_by_Google_Play);
				} else {
					pref.setSummary(R.string.Com_Activated_by_Billed_Commercial_Dict);
				}
				pref.setEnabled(false);
			} else { //If the app is not activated at all.(The user has never purchased the app at all).
				pref.setSummary(R.string.Com_Lite_Version);
			}
		}

	}
	
	
	private final class PPTOSPrefOnPreferenceClickListener implements OnPreferenceClickListener {

		@Override
		public boolean onPreferenceClick(Preference preference) {
			Intent intent = new Intent();
			intent.setClass(mActivity, TOSActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return true;
		}
		
	}

	/**
	 * Sets the save-to-album checkbox from the stored value and installs a listener that flips
	 * that stored value on each click.
	 */
	private void initSaveToAlbum(final PreferenceScreen setting_xml)
	{
		final CheckBoxPreference cbPreference = (CheckBoxPreference) setting_xml
		.findPreference(getString(R.string.settings_savepciture_to_album_key));

		Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
		boolean bSaveToAlbum;
		bSaveToAlbum = Settings.getSaveAlbum();
		Settings.releaseInstance();
		if (bSaveToAlbum)
		{
			cbPreference.setChecked(false);
			cbPreference.setSummary(R.string.Com_no);
		}
		else
		{
			cbPreference.setChecked(true);
			cbPreference.setSummary(R.string.Menu_settings_savepciture_to_album_summaryOn);
		}

		
		cbPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				
				boolean bDoes;
				Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
				bDoes = Settings.getSaveAlbum();
				Settings.releaseInstance();
				
				// The new state is derived from the value in Settings, not from the checkbox, so
				// each click inverts the stored flag and then redraws the checkbox and summary to
				// match.
				bDoes = !bDoes;
				
				if (!bDoes)
				{
					((CheckBoxPreference)preference).setChecked(false);
					preference.setSummary(R.string.Com_no);
				}
				else
				{
					((CheckBoxPreference)preference).setChecked(true);
					preference.setSummary(R.string.Menu_settings_savepciture_to_album_summaryOn);
				}
				Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
				Settings.setSaveAlbum(mActivity, bDoes);
				Settings.releaseInstance();
				return false;
			}

		});


	}

	/**
	 * Sets the settings_recog_hk checkbox from the stored value, where 0 means unchecked and any
	 * other value means checked, and installs a listener that toggles it.
	 */
	private void initRecogPref(final PreferenceScreen setting_xml) {
		final CheckBoxPreference cbPreference = (CheckBoxPreference) setting_xml
				.findPreference(getString(R.string.settings_recog_hk_key));

		int engineMode;

		Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
		engineMode = Settings.getRecogHKPref(getActivity());
		Settings.releaseInstance();

		if (engineMode == 0) {
			cbPreference.setChecked(false);
			cbPreference.setSummary(getString(R.string.Com_settings_recog_hk)
					+ " " + getString(R.string.Com_no));
		} else {
			cbPreference.setChecked(true);
			cbPreference.setSummary(getString(R.string.Com_settings_recog_hk)
					+ " " + getString(R.string.Com_yes));
		}
		cbPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						int engineMode;
						Settings.getInstance(
								mActivity, PreferenceManager
										.getDefaultSharedPreferences(mActivity));
						engineMode = Settings.getRecogHKPref(getActivity());
						Settings.releaseInstance();

						// Increment then modulo 2 flips 0 to 1 and 1 to 0; a stored value outside
						// that range, such as 3, becomes 4 % 2 = 0, so the value written back is
						// always 0 or 1.
						engineMode++;
						engineMode = engineMode % 2;
						if (engineMode == 0) {
							((CheckBoxPreference) preference)
									.setChecked(false);
							preference
									.setSummary(getString(R.string.Com_settings_recog_hk)
											+ " "
											+ getString(R.string.Com_no));
						} else {
							((CheckBoxPreference) preference).setChecked(true);
							preference
									.setSummary(getString(R.string.Com_settings_recog_hk)
											+ " "
											+ getString(R.string.Com_yes));
						}
						Settings.getInstance(mActivity, PreferenceManager
										.getDefaultSharedPreferences(mActivity));
						Settings.setRecogHKPref(getActivity(), engineMode);
						Settings.releaseInstance();
						return false;
					}

				});
	}

	/**
	 * Refreshes the save-to-album checkbox and its summary from Settings and caches the engine
	 * mode. It runs from onActivityCreated and on every onResume, and it needs
	 * mSavePicToAlbumCheckBoxPre already looked up, so it must not run before onActivityCreated
	 * assigns that field.
	 */
	private void updateWidgets() {
		
		Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
		boolean bSaveToAlbum;
		bSaveToAlbum = Settings.getSaveAlbum();
		Settings.releaseInstance();

		
		mSavePicToAlbumCheckBoxPre.setChecked(bSaveToAlbum);
		if (bSaveToAlbum)
			mSavePicToAlbumCheckBoxPre.setSummary(R.string.Menu_settings_savepciture_to_album_summaryOn);
		else
			mSavePicToAlbumCheckBoxPre.setSummary(R.string.Com_no);


		mEngineMode = mPreferenceInfoManager.getEngineMode();


	}// end updateWidgets()


}// end class SettingsFragment
