/*
 * Shows the about screen: product name and logo, a version block and, depending on the activation
 * mode, a clickable link. The version block joins the app version, build time and OCR engine
 * version. When the activity is started with the FromPenCam extra, it also adds the pen camera
 * firmware version, followed by the about text formatted with the build year. The OCR engine
 * version is read from native code only when the process-wide cached value in Const is unset.
 */
package com.zenvetia.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.main.VersionManage;
import com.zenvetia.model.Const;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.ppbasicsupport.MyExceptionHandler;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

import java.io.File;

public class AboutActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default uncaught-exception handler with one built from this
		// activity and the startup page constant.
		Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this,
				Const.StartupPage));
		setContentView(R.layout.activity_about);
		
		// The engine version is cached in a static field, so the native init and lookup run only
		// once per process unless the value is empty.
		if(	Const.OCR_Kernel==null||Const.OCR_Kernel.isEmpty()){
			JNIOCRSDK.Init((getApplicationInfo().dataDir+File.separator).getBytes());
			// The native call fills a fixed 128-char buffer; trim removes the unused trailing NUL
			// characters as well as whitespace, since it strips every char at or below a space.
			char tmpKernel[]=new char[128];
			JNIOCRSDK.GetEngineVersion(tmpKernel);
			Const.OCR_Kernel=String.copyValueOf(tmpKernel).trim();
		}
		ImageButton backBtn = (ImageButton) findViewById(R.id.about_back_button);
		if (backBtn != null)
			backBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		
		ImageView imgBtnLogo = (ImageView) findViewById(R.id.img_btn_logo);
		TextView tvProductName = (TextView) findViewById(R.id.tv_product_name);
		TextView tvAboutMessage = (TextView) findViewById(R.id.tv_about_message);
		TextView tvHyperlink = (TextView) findViewById(R.id.tv_hyperlink);
		if(getPackageName().contains("worldictionaryLite")){
			imgBtnLogo.setImageResource(com.zenvetia.cloudstorage.R.drawable.app_icon);
		}else{
			imgBtnLogo.setImageResource(com.zenvetia.cloudstorage.R.drawable.app_icon);
		}
		
		getString(com.zenvetia.ppjni.R.string.app_name);
		tvProductName.setText(getString(com.zenvetia.ppjni.R.string.app_name));

		boolean isFromPenCam = false;
		Intent getIntent = getIntent();
		if( getIntent != null )
			isFromPenCam = getIntent.getBooleanExtra("FromPenCam", false);
		
		// Example layout: "Version: <name>(<code>)." followed directly by the build time, then the
		// engine version on its own line.
		String mMessage = "Version: " 
			+ VersionManage.getVersionName(this) + "(" + VersionManage.getVersionCode(this) + ")." 
			+ Utility.getBuildTime(this);
		mMessage+= "\n"+Const.OCR_Kernel;
		
		String strOCRVersion = "";
		// The firmware line is added only when the launching intent set FromPenCam to true and a
		// non-empty firmware version is stored.
		if( isFromPenCam) {
			String tmpOcrVersion = com.zenvetia.pencam.Setting.Settings.getPenCameraFirmwareVersion(this);
			if( tmpOcrVersion != null && !tmpOcrVersion.isEmpty()) {
				strOCRVersion = "\n" + getString( R.string.Com_PenCam_Firmware_Version) + "："+ tmpOcrVersion;
			}
		}
		mMessage += strOCRVersion; 
		
		// Com_about_dlg_text is a format string whose placeholder takes the build year.
		mMessage += String.format(
				getResources().getString(R.string.Com_about_dlg_text), Utility.getBuildYear(this));
		tvAboutMessage.setText(mMessage);


		// The settings singleton is created only to read the activation mode and is released
		// straight away.
		Settings.getInstance(this, PreferenceManager.getDefaultSharedPreferences(this));
		int activationMode		 = Settings.getActivationMode(this);
		Settings.releaseInstance();
		// customized activation modes show no hyperlink
		if (activationMode == 6													
				|| activationMode == 7
				|| activationMode == 8) {
			tvHyperlink.setVisibility(View.GONE);
		} else {
			// LinkMovementMethod makes the anchor in the HTML respond to taps; without it the link
			// text shows but does not open.
			tvHyperlink.setMovementMethod(LinkMovementMethod.getInstance());
			tvHyperlink.setText(Html.fromHtml("<b>&nbsp&nbsp&nbsp&nbsp </b>" 
					+ "<a href=\"" + getResources().getString(R.string.about_dlg_hyperlink) + "\">" + 
					getResources().getString(com.zenvetia.pencam.main.R.string.about_dlg_hyperlink_reference_name)
					+ "</a>"));
		}
	}
}
