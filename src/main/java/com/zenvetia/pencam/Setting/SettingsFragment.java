/*
 * Builds a settings screen from an XML preference resource and attaches click handlers that open
 * other screens, show a hand-choice dialog, or toggle stored flags. Each access to the Settings
 * store opens the shared instance with the default shared preferences, reads or writes, then
 * releases it; onPause does the same around writeBack. The handwriting-recognition and
 * input-service checkboxes are set from the stored values, and each click writes the opposite
 * value back. Activities inside the app are started by class name through prepareActivityIntent.
 * mActivity, set in onAttach, is the context most handlers use.
 */
package com.zenvetia.pencam.Setting;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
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

import com.zenvetia.dictionaryaar.VersionManage;
import com.zenvetia.pencam.main.R;
import com.zenvetia.pencam.utility.Utility;
import com.zenvetia.ppbasicsupport.NetworkUtil;
import com.zenvetia.ppbasicsupport.PermissionHelper;
import com.zenvetia.ppbasicsupport.PrivacyPolicyActivity;

public class SettingsFragment extends PreferenceFragment {
    private static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Created once in onActivityCreated, and only while it is still null, so re-running that
     * callback reuses the existing instance.
     */
    private VersionManage mLiteManager = null;

    // Preference Views
    private Preference                  mAboutPref = null;
    private Preference                  mHelpPref = null;
    private Preference                  mPurchase = null;
    private Preference                  mContact_us = null;
    private Preference                  mPenCameraUseHandPref = null;
    private Preference                  mPenCameraCalibratePref = null;
    private Preference                  mPenCameraInputServicePref = null;

    /**
     * Set in onAttach, before onActivityCreated runs, so the setup code there can pass it to
     * Settings and VersionManage; the use-hand and calibrate handlers do nothing while it is null.
     */
    private Activity                    mActivity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The findPreference lookups in onActivityCreated depend on this resource being inflated
        // first.
        addPreferencesFromResource(R.xml.pencam_settings);
    }

    @Override
    public void onPause() {
        super.onPause();

        // getInstance, writeBack, releaseInstance: the same open, act, release order used for
        // every Settings access in this fragment, here used to save settings whenever the screen
        // is left.
        Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
        Settings.writeBack();
        Settings.releaseInstance();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the recognition value on every resume, so the checkbox matches a value changed
        // elsewhere while the fragment was paused; this also replaces that checkbox's click
        // listener with a new one.
        initConfs();
    }

    private void initConfs(){

        initRecogPref(getPreferenceScreen());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ListView listView;

        // super.onCreateView may return null; the list styling is skipped in that case.
        if(view != null){

            listView = (ListView) view.findViewById(android.R.id.list);

            // Zero padding lets list rows reach the edges of the fragment.
            listView.setPadding(0, 0, 0, 0);

            // A one-pixel divider in the app's own color replaces the theme's default divider.
            listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.PenCamListViewDividerColor)));
            listView.setDividerHeight(1);       // set divider height

        }
        return view;
    }

    /**
     * The dialog shows left at index 0 and right at index 1, and the chosen index is stored
     * unchanged, so a stored 0 means left hand and 1 means right hand. The stored value is also
     * passed in as the preselected item. Aborting the dialog leaves the stored value as it was.
     */
    private final class PenCameraOnUseHandPreferenceClickListener implements Preference.OnPreferenceClickListener {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (mActivity != null) {
                int hand = Settings.getPenCameraUsedHand(mActivity);
                String[] choices = {mActivity.getResources().getString(R.string.Com_Use_Left_Hand), mActivity.getResources().getString(R.string.Com_Use_Right_Hand) };

                Utility.DisplaySingleChoiceDialog(mActivity, null, choices, null, hand, new Utility.SingleChoiceDialogCallBack() {
                    @Override
                    public void onItemSelected(int index, String itemName) {
                        Settings.setPenCameraUsedHand(mActivity, index);
                    }

                    @Override
                    public void onDialogAbort() {
                    }
                });
            }

            return true;
        }

    }

    /**
     * Opens the camera activity with Recalibrate set to true. FLAG_ACTIVITY_CLEAR_TOP brings an
     * existing instance in the task to the front and closes the activities above it, rather than
     * stacking a second copy.
     */
    private final class PenCameraOnCalibratePreferenceClickListener implements Preference.OnPreferenceClickListener {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (mActivity != null) {
                Bundle extras = new Bundle();
                extras.putBoolean("Recalibrate", true);

                Intent intent = prepareActivityIntent(extras, "com.zenvetia.pencam.main.UsbPenCamActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
            }

            return true;
        }

    }

    private final class PenCameraOnInputServicePreferenceClickListener implements Preference.OnPreferenceClickListener {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            Settings.getInstance(getActivity(), PreferenceManager.getDefaultSharedPreferences(mActivity));
            boolean enableInputService = Settings.getEnableInputService(getActivity());
            Settings.releaseInstance();

            // The new state comes from the inverted stored value, not from the checkbox. For
            // example, stored false becomes true, so the box is checked, the summary reads yes,
            // and true is saved.
            enableInputService = !enableInputService;
            if (!enableInputService) {
                ((CheckBoxPreference) preference).setChecked(false);
                preference.setSummary(R.string.Com_no);
            }
            else {
                ((CheckBoxPreference) preference).setChecked(true);
                preference.setSummary(R.string.Com_yes);
            }


            Settings.getInstance(getActivity(), PreferenceManager.getDefaultSharedPreferences(mActivity));
            Settings.setEnableInputService(getActivity(), enableInputService);
            Settings.releaseInstance();

            // Runs only when the flag was just turned on and the service is not yet active. The
            // camera activity then starts with ReactivateService set to true so the service can be
            // started again.
            if (enableInputService && !Utility.isServiceActivated(getActivity())) {
                if (mActivity != null) {
                    Bundle extras = new Bundle();
                    extras.putBoolean("ReactivateService", true);

                    Intent intent = prepareActivityIntent(extras, "com.zenvetia.pencam.main.UsbPenCamActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(intent);
                }
            }

            // Returning false marks the click as not fully handled, so the framework goes on with
            // its own preference click processing.
            return false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The about, purchase, privacy, help and contact entries are used without null checks, so
        // their keys must be present in the XML resource.
        final PreferenceScreen prefScreen = getPreferenceScreen();

        mAboutPref = prefScreen.findPreference(getString(R.string.settings_about_key));
        mAboutPref.setOnPreferenceClickListener(new PPAboutPrefOnPreferenceClickListener());

        mPurchase = prefScreen.findPreference(getString(R.string.settings_purchase_key));
        mPurchase.setOnPreferenceClickListener(onPurchaseClickListener);

        // privacy policy
        Preference mPrivacyPolicy = prefScreen.findPreference(getString(R.string.setting_privacy_policy_key));
        mPrivacyPolicy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // The privacy policy screen opens only when a network connection is available.
                // Otherwise a toast explains why, unless the activity is already finishing.
                if (NetworkUtil.isConnected(getActivity())) {
                    Intent intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
                    startActivity(intent);
                } else if (!getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), R.string.Net_network_error_unavailable, Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        // Help
        mHelpPref = prefScreen.findPreference(getString(R.string.setting_help_key));
        mHelpPref.setOnPreferenceClickListener(new PPHelpPrefOnPreferenceClickListener());

        // Contact us
        mContact_us = prefScreen.findPreference(getString(R.string.setting_contact_us_key));
        mContact_us.setOnPreferenceClickListener(new PPContactUsPrefOnPreferenceClickListener<>());

        // Settings
        Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));

        if (mLiteManager==null) {
            mLiteManager = new VersionManage(mActivity);
        }

        // The use-hand, calibrate and input-service entries are optional: each listener is
        // attached only if the key is found.
        mPenCameraUseHandPref = prefScreen.findPreference(getResources().getString(R.string.main_setting_use_hand_key));
        if (mPenCameraUseHandPref != null)
            mPenCameraUseHandPref.setOnPreferenceClickListener(new PenCameraOnUseHandPreferenceClickListener());

        mPenCameraCalibratePref = prefScreen.findPreference(getResources().getString(R.string.main_setting_pencam_calibrate_key));
        if (mPenCameraCalibratePref != null)
            mPenCameraCalibratePref.setOnPreferenceClickListener(new PenCameraOnCalibratePreferenceClickListener());

        mPenCameraInputServicePref = prefScreen.findPreference(getResources().getString(R.string.main_setting_pencam_input_service_key));
        if (mPenCameraInputServicePref != null)
            mPenCameraInputServicePref.setOnPreferenceClickListener(new PenCameraOnInputServicePreferenceClickListener());

        initRecogPref(prefScreen);

        // This sets the input-service checkbox from storage and attaches a new listener of the
        // same class, replacing the one attached just above.
        initCameraInputServicePref(prefScreen);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds an explicit intent from the host app's package name plus a full class name, so the
     * target must be declared in this app. For example, AboutActivity resolves to the app package
     * and the class com.zenvetia.setting.AboutActivity. Extras are copied only when non-null, and
     * the action is set to MAIN.
     */
    private Intent prepareActivityIntent(Bundle extras, String component){
        Intent intent = new Intent();
        if(extras != null){
            intent.putExtras(extras);
        }
        intent.setComponent(new ComponentName(getActivity().getPackageName(), component));
        intent.setAction(Intent.ACTION_MAIN);

        return intent;
    }

    /**
     * Shows the stored flag as the checked state, with a yes or no summary; nothing happens if the
     * key is absent.
     */
    private void initCameraInputServicePref(PreferenceScreen prefScreen) {
        CheckBoxPreference mInputService = (CheckBoxPreference) prefScreen.findPreference(getString(R.string.main_setting_pencam_input_service_key));
        if (mInputService != null) {

            Settings.getInstance(getActivity(), PreferenceManager.getDefaultSharedPreferences(mActivity));
            boolean enableInputService = Settings.getEnableInputService(getActivity());
            Settings.releaseInstance();

            if (!enableInputService) {
                mInputService.setChecked(false);
                mInputService.setSummary(getString(R.string.Com_no));
            }
            else {
                mInputService.setChecked(true);
                mInputService.setSummary(getString(R.string.Com_yes));
            }

            mInputService.setOnPreferenceClickListener(new PenCameraOnInputServicePreferenceClickListener());
        }
    }

    /**
     * Any nonzero stored value shows as checked. The checkbox is used without a null check, so its
     * key must exist in the resource.
     */
    private void initRecogPref(PreferenceScreen prefScreen){
        CheckBoxPreference mRecog = (CheckBoxPreference) prefScreen.findPreference(getString(R.string.settings_recog_hk_key));
        Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
        int pref = Settings.getRecogHKPref(getActivity());
        Settings.releaseInstance();
        if( pref != 0 ){
            mRecog.setChecked(true);
            mRecog.setSummary(getString(R.string.Com_settings_recog_hk) + " " + getString(R.string.Com_yes));
        }
        else{
            mRecog.setChecked(false);
            mRecog.setSummary(getString(R.string.Com_settings_recog_hk) + " " + getString(R.string.Com_no));
        }

        mRecog.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                int recogHKPref = Settings.getRecogHKPref(getActivity());

                Settings.releaseInstance();

                // toggle between 0 and 1
                recogHKPref++;
                recogHKPref %= 2;
                if( recogHKPref != 0 ) {
                    ((CheckBoxPreference) preference).setChecked(true);
                    preference.setSummary(getString(R.string.Com_settings_recog_hk) + " " + getString(R.string.Com_yes));
                }
                else {
                    ((CheckBoxPreference) preference).setChecked(false);
                    preference.setSummary(getString(R.string.Com_settings_recog_hk) + " " + getString(R.string.Com_no));
                }

                Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
                Settings.setRecogHKPref(getActivity(), recogHKPref);
                Settings.releaseInstance();

                return false;
            }
        });
    }

    /**
     * Called when PP About option clicked.
     */
    private final class PPAboutPrefOnPreferenceClickListener implements Preference.OnPreferenceClickListener {
        @Override
        public boolean onPreferenceClick(Preference preference) {

            // FromPenCam tells the About screen it was opened from this app's settings.
            Intent intent = prepareActivityIntent(null, "com.zenvetia.setting.AboutActivity");
            intent.putExtra("FromPenCam", true);
            startActivity(intent);

            return true;
        }
    }

    /**
     * Called when PP Contact Us option clicked.
     */
    private final class PPContactUsPrefOnPreferenceClickListener<T extends Context & ActivityCompat.OnRequestPermissionsResultCallback> implements Preference.OnPreferenceClickListener {
        /**
         * The type bound on T exists only for the unchecked cast below, so the host activity can
         * be passed as both a Context and a permission-result callback.
         */
        @Override
        public boolean onPreferenceClick(Preference preference) {
            boolean permissionGranted = false;

            // Below Android M, permissions are granted at install time, so the check is needed
            // only on M and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                }
            }
            else {
                permissionGranted = true;
            }

            if (permissionGranted) {
                // This is the VersionManage in com.zenvetia.pencam.main, not the dictionaryaar
                // class imported above. It runs only once storage write permission is held.
                com.zenvetia.pencam.main.VersionManage.showEmailError(getActivity(), false, null, null, null);

                return true;
            }

            // Request code 12345 with a rationale title, a message and a message for refusal. The
            // result goes to the activity's callback, so this click ends without the contact
            // action and returns false.
            PermissionHelper.requestPermissions((T) getActivity(),
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    12345,
                    getString(R.string.criticalPermissionRequest),
                    String.format(getString(R.string.PermissionRequestContentExternalStorageWrite), getActivity().getString(R.string.app_name)),
                    R.drawable.app_icon,
                    new String[] { String.format(getString(R.string.promptWithoutExternalStoragePermission), getActivity().getString(R.string.app_name)) });

            return false;
        }
    }

    /**
     * Launches the billing screen by class name, and only while the fragment is attached to an
     * activity.
     */
    private Preference.OnPreferenceClickListener onPurchaseClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            Intent intent = prepareActivityIntent(null, "com.zenvetia.billing.displayPurchase.BillingMain");
            if (getActivity() != null)
                startActivity(intent);
            return false;
        }
    };

    /**
     * Called when PP Help option clicked.
     */
    private final class PPHelpPrefOnPreferenceClickListener implements Preference.OnPreferenceClickListener {
        @Override
        public boolean onPreferenceClick(Preference preference) {

            // Help is started by class reference rather than by prepareActivityIntent, with
            // FLAG_ACTIVITY_NEW_TASK set.
            Intent intent = new Intent();
            intent.setClass(getActivity(), HelpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            return true;
        }
    }
}
