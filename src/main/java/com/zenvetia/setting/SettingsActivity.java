/*
 * Hosts the settings fragment inside a layout that has its own back control, and returns RESULT_OK
 * to the caller whether the screen is left by that control or by the hardware back key. On
 * creation it installs a default uncaught exception handler for the process and asks for rotation
 * to be disabled before the layout is set. It also receives the answer to a storage-write
 * permission request, going on to an email step when it is granted and showing a toast otherwise.
 */
package com.zenvetia.setting;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.worldictionaryLite.R;

public class SettingsActivity extends FragmentActivity
		implements ActivityCompat.OnRequestPermissionsResultCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// For uncaught exception.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, Const.StartupPage));
		VersionManage.requestDisableRotation(SettingsActivity.this);

        setContentView(R.layout.activity_setting);

		// Back the main.
		FrameLayout frameLayoutBackButton = (FrameLayout)findViewById(R.id.frameLayout_BackButton);
		frameLayoutBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});

		// replace removes any fragment already in the container, so a recreated activity does not
		// stack a second copy of the settings.
		getFragmentManager().beginTransaction().replace(R.id.frameLayout_SettingFragment,
				new SettingsFragment()).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so the result is set before finishing; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only a granted write-storage request goes on; a different request code, an empty result
		// array or a denial all show the toast.
		if (requestCode == Const.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			VersionManage.showEmailError(this, false);
		} else {
			String message = getString(com.zenvetia.cloudstorage.R.string.PermissionRequestContentExternalStorageWrite);
			// The permission text is a format string that is filled with the app name.
			message = String.format(message, getString(com.zenvetia.ppjni.R.string.app_name));
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
		}
	}
}
