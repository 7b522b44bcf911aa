/*
 * Runs the screen where a user activates a license by typing a 16-character code into four
 * 4-character boxes and naming an account. The account is picked from a spinner of Google
 * accounts, or typed as an email when the device has none. handleDialog checks the input on the UI
 * thread, then a worker thread asks PPLicenseChecker to contact the license server. On status 1 or
 * 3 the worker saves the activation details to Settings and BillingModel. Every status is posted
 * to mHandler, which shows a matching error or finishes with RESULT_OK. mSelectAccount and
 * mProductSN are written on the UI thread and read by the worker.
 */
package com.zenvetia.setting;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvetia.billing.displayPurchase.BillingModel;
import com.zenvetia.jni.PPLicenseChecker;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The result returned to the caller reports the outcome: RESULT_OK only after a server status of 1
 * or 3, and RESULT_CANCELED when the user leaves through the discard text or the back arrow.
 */
public class License_register extends AppCompatActivity {
    private ActionBar mActionBar;
    private Settings mInfo;

    /**
     * Google account names filled by Utility.getGoogleAccounts; they back the spinner, and the
     * first entry becomes the default selection.
     */
    private ArrayList<String> mRegAccountNameList = new ArrayList<>();
    /**
     * The four code boxes are read in order and joined into mProductSN, so their order here is the
     * order of the code.
     */
    private EditText mProduct_sn1 = null;
    private EditText mProduct_sn2 = null;
    private EditText mProduct_sn3 = null;
    private EditText mProduct_sn4 = null;
    /**
     * Found only in the layout used when no Google account exists; it stays null otherwise, and
     * handleDialog checks for that.
     */
    private EditText mEmailAccount = null;
    private TextView mDiscardTV, mSubmitTV;

    private TextView mErrorMessage = null;
    private LinearLayout mErrorMessageLayout = null;
    /**
     * The account that goes with the code: the spinner selection or the typed email. The worker
     * thread reads it as szAccount. It stays null when the spinner list is empty.
     */
    private String mSelectAccount = null;
    /**
     * Set only in handleDialog, and only when all four boxes hold exactly 4 characters, so a
     * non-empty value always has 16 characters.
     */
    private String mProductSN = "";
    private ProgressDialog mProgressDialog = null;
    private Spinner mGetAccount;
    /**
     * Created in setHandler before any view exists. It runs on the main thread and receives the
     * server status from the worker thread.
     */
    private Handler mHandler;

    private ImageView mPreviousBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the process-wide default handler, so an uncaught exception on any thread,
        // including the registration worker, goes to MyExceptionHandler with Const.StartupPage.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));

        // Pretend there is no hardware menu key so the overflow menu is always shown
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Any reflection failure, such as a missing field, is caught and only printed, so the
            // screen still builds.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Must run before handleDialog can be triggered. The handler reads mErrorMessage and
        // mErrorMessageLayout only when a message arrives, by which time onCreate has assigned
        // them below.
        setHandler();
        mInfo = Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
        // Settings is used as getInstance followed at once by releaseInstance, the same pairing
        // used for every write in the worker thread. mInfo keeps the reference that was returned.
        Settings.releaseInstance();

        boolean exist_google_account = Utility.isExistGoogleAccount(this);

        // Both layouts must contain textview_discard and textview_submit, because their listeners
        // are set at the end of onCreate without a null check.
        if (!exist_google_account) {
            setContentView(R.layout.license_cn_layout);
            mEmailAccount = findViewById(R.id.product_account);
            mDiscardTV = findViewById(R.id.textview_discard);
            mSubmitTV = findViewById(R.id.textview_submit);
        } else {
            setContentView(R.layout.license_layout);
            mDiscardTV = findViewById(R.id.textview_discard);
            mSubmitTV = findViewById(R.id.textview_submit);
            // Cleared before filling so that a recreated activity does not list each account
            // twice.
            mRegAccountNameList.clear();
            Utility.getGoogleAccounts(this, mRegAccountNameList);
            mGetAccount = findViewById(R.id.account_spinner);
            if (mGetAccount != null) {
                // Keeps the spinner from taking focus, so the first code box keeps the focus it
                // requests below.
                mGetAccount.setFocusable(false);
                if(mGetAccount != null){
                    // With no accounts no adapter is set and mSelectAccount stays null.
                    if(mRegAccountNameList.size() > 0){
                        mSelectAccount = mRegAccountNameList.get(0);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                                android.R.layout.simple_spinner_item, mRegAccountNameList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mGetAccount.setAdapter(adapter);
                        mGetAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View v,
                                                       int pos, long id) {
                                // Keeps mSelectAccount in step with the visible choice. Nothing
                                // changes when the selection is cleared.
                                mSelectAccount = arg0.getSelectedItem().toString();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }
                        });
                    }
                }
            }
        }

        setActionbar();

        getHyperlinkTextView = findViewById(R.id.get_activation_code);
        // The link view may be absent from a layout, so it is wired only when it is found.
        if (getHyperlinkTextView != null) {
            String link_url = Utility.getActiveCodeUrl(this);
            // Html.fromHtml turns the anchor into styled link text showing the hint string.
            // Navigation is done by the click listener below, not by the span.
            String link = "<a href=\"" + link_url + "\">"
                    + getResources().getString(R.string.Prot_setting_active_code_hint) + "</a>";
            getHyperlinkTextView.setText(Html.fromHtml(link));
            getHyperlinkTextView.setClickable(true);
            // The touch listener only recolors the link and returns false, so the click listener
            // still receives the tap.
            getHyperlinkTextView.setOnTouchListener(touch_listener);
            getHyperlinkTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The URL is read again at click time rather than reusing the string built
                    // above.
                    String link_url = Utility.getActiveCodeUrl(License_register.this);
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(link_url));
                    startActivity(browse);
                }
            });
        }

        mErrorMessageLayout = findViewById(R.id.active_code_error_layout);
        mErrorMessage = findViewById(R.id.active_code_error_message);

        // The four boxes form a chain. Reaching exactly 4 characters in onTextChanged moves focus
        // forward, and emptying boxes 2 to 4 in afterTextChanged moves it back. For example,
        // typing "AB12" in box 1 moves focus to box 2, and deleting the last character of box 3
        // moves it to box 2.
        mProduct_sn1 = findViewById(R.id.product_sn1);
        if (mProduct_sn1 != null) {
            mProduct_sn1.requestFocus();
            // The visible-password variation makes keyboards treat the code as plain characters
            // rather than words, with no suggestions or auto-correction.
            mProduct_sn1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            mProduct_sn1.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    String strInput = s.toString();
                    // mProduct_sn2 is assigned later in onCreate, but before the user can type, so
                    // it is set when this runs. Only a length of exactly 4 advances. A 5th
                    // character keeps the focus here.
                    if (strInput.length() == 4) {
                        mProduct_sn2.requestFocus();
                    }
                }
            });
        }

        mProduct_sn2 = findViewById(R.id.product_sn2);
        if (mProduct_sn2 != null) {
            mProduct_sn2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            mProduct_sn2.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String strInput = s.toString();
                    // Runs after every edit, so clearing box 2 by any means, including select-all
                    // and delete, sends focus back to box 1.
                    if (strInput.length() == 0) {
                        mProduct_sn1.requestFocus();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    String strInput = s.toString();
                    if (strInput.length() == 4) {
                        mProduct_sn3.requestFocus();
                    }
                }
            });
        }

        mProduct_sn3 = findViewById(R.id.product_sn3);
        if (mProduct_sn3 != null) {
            mProduct_sn3.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            mProduct_sn3.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String strInput = s.toString();
                    if (strInput.length() == 0) {
                        mProduct_sn2.requestFocus();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    String strInput = s.toString();
                    if (strInput.length() == 4) {
                        mProduct_sn4.requestFocus();
                    }
                }
            });
        }

        mProduct_sn4 = findViewById(R.id.product_sn4);
        if (mProduct_sn4 != null) {
            mProduct_sn4.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            mProduct_sn4.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String strInput = s.toString();
                    if (strInput.length() == 0) {
                        mProduct_sn3.requestFocus();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                // The last box has no forward step, so focus stays here after the 16th character.
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });
        }

        // Discarding leaves with RESULT_CANCELED through finishThisActivity().
        mDiscardTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishThisActivity();
            }
        });

        mSubmitTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The return value of handleDialog is ignored. Results reach the user through
                // mHandler or through error text set directly.
                handleDialog(mHandler);
            }
        });
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Replaces the default title and home icon with an inflated custom bar that holds only a back
     * arrow.
     */
    private void setActionbar() {

        mActionBar = getSupportActionBar();

        @SuppressLint("InflateParams")
        RelativeLayout action_view = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.license_action_bar, null);

        // The back arrow cancels in the same way as the discard text.
        mPreviousBtn = action_view.findViewById(R.id.imageView_previous);

        mPreviousBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finishThisActivity();
            }
        });

        if (mActionBar != null) {
            mActionBar.setCustomView(action_view, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT));
            mActionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(true);
            // After setCustomView the custom view sits inside the support Toolbar. Its insets and
            // padding are zeroed so the custom bar spans the full width.
            Toolbar toolbar = (Toolbar) action_view.getParent();
            toolbar.setContentInsetsAbsolute(0, 0);
            toolbar.setContentInsetsRelative(0, 0);
            toolbar.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Maps the server status to an outcome. Statuses 1 and 3 finish with success. Each known
     * negative status selects its own message, and -5001, -5002 and -5005 share the data-empty
     * text. A status not listed leaves whatever text the error view already held.
     */
    private void setHandler() {
        mHandler = new Handler() {

            public void handleMessage(Message msg) {

                // Set before the switch, so every message reveals the error area, including an
                // unlisted status and, just before finishing, a success.
                mErrorMessageLayout.setVisibility(View.VISIBLE);
                switch (msg.what) {
                    case -1:
                    case -5000:
                        mErrorMessage.setText(getResources().getString(R.string.Net_setting_active_code_error_unknow));
                        break;
                    case 1:
                    case 3:
                        finishThisActivity(true);
                        break;
                    case -11:
                        mErrorMessage.setText(getResources().getString(R.string.Prot_setting_active_code_error_sn_not_found));
                        break;
                    case -21:
                        mErrorMessage.setText(getResources().getString(R.string.Prot_setting_active_code_error_sn));
                        break;
                    case -30:
                        mErrorMessage.setText(getResources().getString(R.string.Prot_setting_active_code_error_platform));
                        break;
                    case -25:
                        mErrorMessage.setText(getResources().getString(R.string.Prot_setting_active_code_error_device_not_found));
                        break;
                    case -4:
                        mErrorMessage.setText(getResources().getString(R.string.Prot_setting_active_code_error_quota));
                        break;
                    case -24:
                        mErrorMessage.setText(getResources().getString(R.string.Net_setting_active_code_error_server));
                        break;
                    case -3:
                        mErrorMessage.setText(getResources().getString(R.string.Prot_main_ac_code_warning));
                        break;
                    case -2:
                        mErrorMessage.setText(getResources().getString(R.string.Prot_main_ac_email_warning));
                        break;
                    case -5003:
                        mErrorMessage.setText(getResources().getString(R.string.Net_setting_active_code_error_connect_timeout));
                        break;
                    case -5004:
                        mErrorMessage.setText(getResources().getString(R.string.Net_setting_active_code_error_revicer_data_empty));
                        break;
                    case -5001:
                    case -5002:
                    case -5005:
                        mErrorMessage.setText(getResources().getString(R.string.Prot_setting_active_code_error_data_empty));
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Assigned in onCreate, and also read by touch_listener to decide which color to apply.
     */
    private TextView getHyperlinkTextView = null;
    int[] location = null;
    MotionEvent.PointerCoords pt = new MotionEvent.PointerCoords();
    /**
     * Turns the link to the pressed color when it is touched. The listener is attached only to the
     * link view, and it always returns false so that normal click handling continues.
     */
    View.OnTouchListener touch_listener =
            new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    if (getHyperlinkTextView != null) {
                        if (location == null) {
                            location = new int[2];
                        }
                        if (v == getHyperlinkTextView) {
                            getHyperlinkTextView.setTextColor(getResources().getColor(R.color.link_text_pressed_color));
                        } else {
                            getHyperlinkTextView.setTextColor(getResources().getColor(R.color.link_text_normal_color));
                            return false;
                        }
                    }
                    return false;
                }
            };

    /**
     * Checks the network, the account and the code on the UI thread, then starts the worker. It
     * always returns false. Validation failures set the error text directly, and server outcomes
     * arrive through aHandler.
     */
    private boolean handleDialog(Handler aHandler) {
        // Without a network only a toast appears. The error area is left as it was and nothing
        // else runs.
        if (!Utility.isNetworkAvailable(this)) {
            Toast.makeText(this,
                    getResources().getString(R.string.Net_network_failed_alert_dlg_message),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        boolean exist_google_account = Utility.isExistGoogleAccount(this);
        boolean account_status = true;

        // When no Google account exists the typed email becomes mSelectAccount, and an empty value
        // stops here. With Google accounts there is no check at this point, and the spinner value
        // is used as it stands.
        if (!exist_google_account) {
            if (mEmailAccount != null) {
                mSelectAccount = mEmailAccount.getText().toString();
            }
            if (mSelectAccount == null || mSelectAccount.length() == 0) {
                mErrorMessageLayout.setVisibility(View.VISIBLE);
                mErrorMessage.setText(R.string.Net_main_no_google_account_warning);
                account_status = false;
            }
        }

        if (account_status) {
            String strSn1 = "";
            String strSn2 = "";
            String strSn3 = "";
            String strSn4 = "";

            // If any box is missing from the layout, none of the branches below run and the tap
            // does nothing.
            if (mProduct_sn1 != null && mProduct_sn2 != null && mProduct_sn3 != null && mProduct_sn4 != null) {
                strSn1 = mProduct_sn1.getText().toString();
                strSn2 = mProduct_sn2.getText().toString();
                strSn3 = mProduct_sn3.getText().toString();
                strSn4 = mProduct_sn4.getText().toString();
                // Needs all four boxes at exactly 4 characters. For example "AB12", "CD34", "EF56"
                // and "GH78" give "AB12CD34EF56GH78". Four empty boxes show the no-code message.
                // Any other mix, such as lengths 4, 4, 3 and 0, shows the invalid-code message.
                if (strSn1.length() == 4 && strSn2.length() == 4 && strSn3.length() == 4 && strSn4.length() == 4) {

                    mProductSN = strSn1 + strSn2 + strSn3 + strSn4;

                    // The progress dialog cannot be cancelled by the user. The worker dismisses it
                    // at its end on every path.
                    mProgressDialog = ProgressDialog.show(this, null, getString(R.string.Prot_main_ac_activating), true);

                    new Thread() {
                        @Override
                        public void run() {
                            // The app data directory, with a trailing slash, is passed to
                            // doServerChecker as its path argument.
                            final String szPathTmp = getApplicationInfo().dataDir + "/";

                            String strAccount = "";
                            // The account sent to the server is the upper-cased Wi-Fi MAC address
                            // when no Google account exists, and otherwise the upper-cased
                            // selected account. szAccount keeps the original case of the typed
                            // email or account name.
                            boolean exist_google_account = Utility.isExistGoogleAccount(License_register.this);
                            if (!exist_google_account) {
                                String MACaddress = PPLicenseChecker.getWifiMacAddress(License_register.this);
                                if (MACaddress != null) {
                                    strAccount = MACaddress.toUpperCase();
                                }
                            } else {
                                strAccount = mSelectAccount.toUpperCase();
                            }
                            String szAccount = mSelectAccount;
                            String szProductSN = mProductSN;

                            // All three values must be non-empty before any request is made.
                            // Otherwise the worker sets an error itself and never posts to the
                            // handler.
                            if (szAccount.length() > 0 && szProductSN.length() > 0 && strAccount.length() > 0) {

                                // Builds the "register" request data from the code, the account,
                                // the constant 2 and the original-case account.
                                String strRegisterUrlData = PPLicenseChecker.getUrlData("register",
                                        szProductSN, strAccount, 2, szAccount);
                                PPLicenseChecker licenser = new PPLicenseChecker();

                                String szUrl = "http://license-server.example/Register/PPRManage.dll?"
                                        + "v=100&"
                                        + "dt=YOUR_DATATYPE_KEY";
                                // The returned status uses the codes that setHandler maps to
                                // messages, with 1 and 3 meaning success.
                                int status = licenser.doServerChecker(szUrl, strRegisterUrlData, strAccount, szPathTmp);

                                // On success the worker saves the activation date, code, account
                                // and activation mode 1, wrapping each write in its own
                                // getInstance and releaseInstance pair. It then resets the
                                // translation count and marks the license FULL.
                                if (status == 1 || status == 3) {

                                    String activationDate = Utility.getActivationDateInfo();
                                    Settings.getInstance(License_register.this, PreferenceManager.getDefaultSharedPreferences(License_register.this));
                                    Settings.setCurrentDate(License_register.this, activationDate);
                                    Settings.releaseInstance();

                                    // Each value is saved only when it is non-empty. szProductSN
                                    // always passes here because the check at 445 has already been
                                    // met.
                                    if (szProductSN != null && !szProductSN.isEmpty()) {
                                        Settings.getInstance(License_register.this, PreferenceManager.getDefaultSharedPreferences(License_register.this));
                                        Settings.setActivationCode(License_register.this, szProductSN);
                                        Settings.releaseInstance();
                                    }
                                    if (strAccount != null && !strAccount.isEmpty()) {
                                        Settings.getInstance(License_register.this, PreferenceManager.getDefaultSharedPreferences(License_register.this));
                                        Settings.setActivationAccount(License_register.this, strAccount);
                                        Settings.releaseInstance();
                                    }

                                    Settings.getInstance(License_register.this, PreferenceManager.getDefaultSharedPreferences(License_register.this));
                                    Settings.setActivationMode(License_register.this, 1);
                                    Settings.releaseInstance();

                                    BillingModel.getInstance(License_register.this).setTranslationCount(0);
                                    BillingModel.releaseInstance();

                                    BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
                                }

                                // The status is posted whether or not it means success, so the
                                // main thread always decides between showing an error and
                                // finishing.
                                Message msg = new Message();
                                msg.what = status;
                                if (aHandler != null) {
                                    aHandler.sendMessage(msg);
                                }
                            } else {
                                // A missing MAC address is reported with the invalid-code message.
                                // A missing account is reported with the email warning.
                                if (strAccount == null || strAccount.length() == 0) {
                                    mErrorMessageLayout.setVisibility(View.VISIBLE);
                                    mErrorMessage.setText(R.string.Prot_setting_active_code_error_sn);
                                } else if (szAccount == null || szAccount.length() == 0) {
                                    mErrorMessageLayout.setVisibility(View.VISIBLE);
                                    mErrorMessage.setText(R.string.Prot_main_ac_email_warning);
                                }
                            }

                            // Runs on every path of the worker, so the dialog is closed even when
                            // no request was made.
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                        }
                    }.start();
                } else if (strSn1.length() == 0 && strSn2.length() == 0 && strSn3.length() == 0 && strSn4.length() == 0) {
                    mErrorMessageLayout.setVisibility(View.VISIBLE);
                    mErrorMessage.setText(R.string.Prot_setting_active_code_error_no_sn);
                } else {
                    mErrorMessageLayout.setVisibility(View.VISIBLE);
                    mErrorMessage.setText(R.string.Prot_setting_active_code_error_sn);
                }
            }
        }
        return false;
    }

    /**
     * The cancel path, used by discard and by the back arrow.
     */
    private void finishThisActivity() {
        finishThisActivity(false);
    }


    /**
     * true means registration succeeded. It returns RESULT_OK and sets the license to FULL again,
     * so the flag is set on the main thread as well as in the worker. false returns
     * RESULT_CANCELED.
     */
    private void finishThisActivity(boolean register_result) {
        if (register_result) {
            setResult(RESULT_OK, null);
            BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FULL;
        } else {
            setResult(RESULT_CANCELED, null);
        }
        finish();
    }
}
