/*
 * Shows the pen camera settings screen: it installs a crash handler, locks rotation, loads the
 * layout and places a SettingsFragment in its container. The on-screen back button and the
 * hardware back key both set RESULT_OK and finish, so a caller always gets RESULT_OK when the user
 * leaves this way. It also handles the result of permission request code 12345, which leads either
 * to the email error call or to a toast.
 */
package com.zenvetia.pencam.Setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenvetia.dictionaryaar.VersionManage;
import com.zenvetia.pencam.main.R;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;

public class SettingsActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDefaultUncaughtExceptionHandler is process-wide, so from here on this handler catches
        // uncaught exceptions from every thread, not just this screen.
        Thread.UncaughtExceptionHandler h=new MyExceptionHandler(this, SettingsActivity.class);
        Thread.setDefaultUncaughtExceptionHandler(h);
        VersionManage.requestDisableRotation(this);
        setContentView(R.layout.activity_pencam_setting);

        FrameLayout BackButton = (FrameLayout) findViewById(R.id.frameLayout_BackButton);
        BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SettingsActivity.this.setResult(RESULT_OK);

                SettingsActivity.this.finish();
            }
        });

        // replace rather than add keeps a single fragment in the container if onCreate runs again,
        // for example after the activity is recreated.
        getFragmentManager().beginTransaction()
                .replace(R.id.frameLayout_SettingFragment, new SettingsFragment()).commit();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the superclass does not handle it a second time
        // after finish.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {

            SettingsActivity.this.setResult(RESULT_OK);

            SettingsActivity.this.finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 12345 is handled; results for any other code are ignored.
        switch (requestCode) {
            case 12345: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The email error screen is reached only once the first requested permission
                    // is granted; otherwise the toast inserts the app name into the permission
                    // message.
                    com.zenvetia.pencam.main.VersionManage.showEmailError(this, false, null, null, null);
                } else {
                    // permission denied
                    Toast.makeText(this.getApplicationContext(), String.format(this.getString(R.string.PermissionRequestContentExternalStorageWrite), this.getString(R.string.app_name)), Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
