/*
 * Picks build-dependent behavior from the compile-time constant Worldictionary_Vserion: display
 * name, mail local part, whether ads show, and a dialog that sends users of the limited build to
 * the store. The AdWhirl layout is static and shared across activities: CreateLiteAd builds it
 * once, and addLiteAd moves it into a given parent, detaching it from the parent recorded on the
 * previous call. showEmailError opens a mail composer whose body is a device report from
 * getLogMessage, holding build info, screen metrics, camera preview and picture sizes, a save
 * setting and memory info.
 */
package com.zenvetia.worldictionaryLite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class WorldictionaryVersionManage {
	protected static  String TAG	= "WorldictionaryVersionManage";
	protected static  Boolean DEBUG	= true;
	
	/**
	 * Variant ids; Worldictionary_Vserion picks one at compile time, so each comparison against it
	 * is fixed for a given build.
	 */
	static final int Worldictionary_number		= 0;
	static final int Worldictionary_Lite_number = 1;
	static final int Worldictionary_Tstore_number = 2;
	static final int Worldictionary_Zstore_number = 3;
	static final int Worldictionary_Vserion = Worldictionary_Lite_number;

	private AlertDialog mOptionsDialog;
	protected Activity mActivity;

	protected Boolean IsLiteVersion = true;
	
	//啟開Ad control
	private static AdWhirlLayout mAdwhirlLayout = null;
	private static FrameLayout mAdParnetLayout = null;
	/**
	 * True for variants 1, 2 and 3, false only for variant 0.
	 */
	public static final Boolean IsLiteShow =  ((Worldictionary_Vserion == Worldictionary_Lite_number)||(Worldictionary_Vserion == Worldictionary_Tstore_number)||(Worldictionary_Vserion == Worldictionary_Zstore_number));
	
	public WorldictionaryVersionManage(Activity ac)
	{
		mActivity = ac;
	}
	
	public static String VersionName_inconsist()
	{
		if(Worldictionary_Vserion == Worldictionary_Lite_number)
			return	"Worldictionary Free";
		else
			return	"Worldictionary";	
	}
	
	public static String VersionName_consist()
	{
		if(Worldictionary_Vserion == Worldictionary_Lite_number)
			return	"Worldictionary Free";
		else
			return	"Worldictionary";	
	}
	
	public static String VersionName_emailaddr()
	{
		// "error" is returned only when the variant number matches none of the four cases.
		String addr = "error";
		switch(Worldictionary_Vserion)
		{
		case Worldictionary_Lite_number:
			addr = "android";
			break;
		case Worldictionary_number:
			addr = "android";
			break;
		case Worldictionary_Tstore_number:
			addr = "utstore";
			break;
		case Worldictionary_Zstore_number:
			addr = "zstore";
			break;
		}
		return addr;
	}
	
	public static String PackageNameString(){
		return "com.zenvetia.worldictionaryLite";
	}
    public void showfuncionLimitAlert(){
		// Both buttons share onAlertButtonClickListener; only the positive button does anything.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setIcon(R.drawable.logo);
		builder.setTitle("Worldictionary Free");
		builder.setMessage(mActivity.getResources().getString(R.string.lite_function_limit));
        builder.setPositiveButton(mActivity.getResources().getString(R.string.lite_buy_msg), onAlertButtonClickListener);
        builder.setNegativeButton(mActivity.getResources().getString(R.string.alert_dlg_button_cancel), onAlertButtonClickListener);
		builder.show();
    }
    
	DialogInterface.OnClickListener onAlertButtonClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
            	log("導向 Android Market");
            	log("mActivity.PackageName="+mActivity.getPackageName());
                // The positive button opens the store's details page through an ACTION_VIEW
                // intent.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                		Uri.parse("market://details?id=com.zenvetia.worldictionary"));
				mActivity.startActivity(intent);
                break;
            case DialogInterface.BUTTON_NEGATIVE:		
                break;
            default:
                break;
            }
        }
    };
	
    public static AdWhirlLayout getLiteAd() {
		return mAdwhirlLayout;
	}
    
    public static void CreateLiteAd(Activity ac)
    {
		// The layout is built once per process; later calls, from any activity, reuse the first
		// layout, which was created with the first activity passed in.
		if((IsLiteShow)&&(mAdwhirlLayout== null))
		{
			String AdWhirlID = ac.getResources().getString(R.string.ad_WhirlKey);
			float density = ac.getResources().getDisplayMetrics().density;
			// Ad configuration is cached for 60 seconds.
			AdWhirlManager.setConfigExpireTimeout(1000 * 60);		// 1 Minutes
			AdWhirlTargeting.setTestMode(false);
			mAdwhirlLayout = new AdWhirlLayout(ac, AdWhirlID);
			// The 320x52 dp limits become pixels by density: at density 2 that is 640x104 px.
			mAdwhirlLayout.setMaxWidth((int)(320*density));			// Maximum width
			mAdwhirlLayout.setMaxHeight((int)(52*density));			// Maximum height
		}
    }
    
    public static void addLiteAd(FrameLayout Parnetlayout,Activity ac,int gravity)
    {
    	
    	if(mAdwhirlLayout!= null)
    	{
    		// A view that already has a parent cannot be added again, so it is first removed from
    		// mAdParnetLayout, the parent recorded by the previous call.
    		if(mAdwhirlLayout.getParent()!=null)
    		{
    			mAdParnetLayout.removeView(mAdwhirlLayout);
    			log("Adwhirl Parent !!!=null");
    		}
    		else
    			log("Adwhirl Parent ====null");
    		
    		// The activity must implement AdWhirlInterface, or this cast throws
    		// ClassCastException.
    		mAdwhirlLayout.setAdWhirlInterface((AdWhirlLayout.AdWhirlInterface)ac);
	
			FrameLayout.LayoutParams layoutParams =
				new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
	    				FrameLayout.LayoutParams.WRAP_CONTENT,
	    				(gravity == Gravity.TOP)? Gravity.TOP|Gravity.CENTER_HORIZONTAL:Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			Parnetlayout.addView(mAdwhirlLayout, layoutParams);
			mAdParnetLayout = Parnetlayout;
    	}
    }

	private String getCPUinfo() {
		String cpuInfo = "";
		try {
			// Reads /proc/cpuinfo by running cat and collecting its output in 1024-byte chunks; on
			// IOException, whatever was read so far is returned.
			String[] shellCommand = new String[] { "/system/bin/cat", "/proc/cpuinfo" };
			ProcessBuilder builder = new ProcessBuilder(shellCommand);
			Process process = builder.start();

			InputStream stdout = process.getInputStream();
			byte[] b = new byte[1024];
			cpuInfo = "";
			int count;
			while ((count = stdout.read(b)) != -1) {
				System.out.println(new String(b, 0, count));
				cpuInfo += new String(b, 0, count);
			}

			stdout.close();

		} catch (IOException e) {
			 e.printStackTrace();
		}

		return cpuInfo;
	}

    /**
     * Builds the report line by line; screen lines appear only when the window service is
     * available, and camera lines only for size lists that are non-empty.
     */
    public static String getLogMessage(Context context) {
		String message = context.getResources().getString(R.string.ids_email_prompt) + "\n\n";
		message += context.getResources().getString(R.string.ids_email_context);
		message += "=================================\n";
		message += "MANUFACTURER = " + Build.MANUFACTURER + "\n";
		message += "MODEL = " + Build.MODEL + "\n";
		message += "VERSION.SDK = " + Build.VERSION.SDK + "\n";
		message += "VERSION.RELEASE = " + Build.VERSION.RELEASE + "\n";
		WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (window != null) {
			message += "SCREEN WIDTH = " + window.getDefaultDisplay().getWidth() + "\n";
			message += "SCREEN HEIGHT = " + window.getDefaultDisplay().getHeight() + "\n";				

			DisplayMetrics dm = new DisplayMetrics();
			window.getDefaultDisplay().getMetrics(dm);
			message += "SCREEN X DPI = " + dm.xdpi + "\n";
			message += "SCREEN Y DPI = " + dm.ydpi + "\n";
		}
		
		Camera camera = null;
		try
		{
			// If opening or querying the camera throws RuntimeException, the catch returns the
			// report gathered so far, without the save and memory lines.
			camera = Camera.open();
			if (camera != null)
			{
				log("support_camera != null");
				Camera.Parameters camera_mode = camera.getParameters();
				List<Camera.Size> presize = camera_mode.getSupportedPreviewSizes();
				if (presize != null && presize.size() > 0)
				{
					log("presize != null && presize.size()");
					for (int i = 0; i < presize.size(); i++)
					{
						message += "CAMERA[" + i + "].WIDTH = "
						+ camera_mode.getSupportedPreviewSizes().get(i).width + "\n";
					message += "CAMERA[" + i + "].HEIGHT = "
						+ camera_mode.getSupportedPreviewSizes().get(i).height + "\n";
					}
				} 
				
				List<Camera.Size> jpgsize = camera_mode.getSupportedPictureSizes();
				if (jpgsize != null && jpgsize.size() > 0)
				{
					log("jpgsize != null && jpgsize.size()");
					for (int i = 0; i < jpgsize.size(); i++)
					{
						message += "JPG[" + i + "].WIDTH = "
						+ camera_mode.getSupportedPictureSizes().get(i).width + "\n";
					message += "JPG[" + i + "].HEIGHT = "
						+ camera_mode.getSupportedPictureSizes().get(i).height + "\n";
					}
				} 
				// The camera is released once its sizes are read.
				camera.release();
			}
			else
			{
				if (DEBUG)
					Log.v(TAG, "support_camera ==null");
			}
		}
		catch (RuntimeException e)
		{
			log("catch" + message);
			if (camera != null)
			{
				camera.release();
			}
			return message;
		}
		
    	// These lines are reached only when the camera step did not throw.
    	message += "Save Picture= " + Settings.getSaveAlbum() + "\n";    
		message += "AVAILABLE MEMORY = " + "\n" + getMemoryInfo() + "\n";
		
		return message;
	}

	private static String getMemoryInfo() {
		String memoryInfo = new String(); 
		try {
			// Same approach as getCPUinfo, but for /proc/meminfo; an IOException leaves a partial
			// or empty string.
			String[] shellCommand = new String[] { "/system/bin/cat", "/proc/meminfo" };
			ProcessBuilder builder = new ProcessBuilder(shellCommand);
			Process process = builder.start();
			
			byte[] b = new byte[1024];

			InputStream stdout = process.getInputStream();

			int count;
			while ((count = stdout.read(b)) != -1) {
				System.out.println(new String(b, 0, count));
				memoryInfo += new String(b, 0, count);
			}

			stdout.close();
			
		} catch (IOException e) {
			 e.printStackTrace();
		}

		return memoryInfo;
	} 

	public static String getTimeData()
	{
		Date dateTmp  = new Date();
		
		// Time fields are not zero-padded, so 9:05:03 appears as 9:5:3, after the date in the
		// default locale's format.
		String strDateTmp = dateTmp.getHours() + ":" + dateTmp.getMinutes() + ":" + dateTmp.getSeconds();
		String strRet =	DateFormat.getDateInstance().format(dateTmp);
		strRet += " " + strDateTmp;
		return strRet;
	}
    
	
	public static void showEmailError(Activity ac) {
			// The address uses the variant's local part from VersionName_emailaddr.
			String AddressString = "mailto:" + VersionName_emailaddr() + "@vendor.example";				
			String SubjectString = VersionName_inconsist()+ " ";
			SubjectString +=  ac.getResources().getString(R.string.about_dlg_text_Version);

    		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(AddressString));
    		intent.putExtra(Intent.EXTRA_SUBJECT, SubjectString + " " + getTimeData());
    		// getLogMessage opens the camera, so if that fails, for example while the camera is in
    		// use, the report is shorter.
    		intent.putExtra(Intent.EXTRA_TEXT, getLogMessage(ac.getApplicationContext()));
    		if (intent != null)
    			ac.startActivity(intent);
	}
	

	/**
	 * Writes to the log only while DEBUG is true.
	 */
	private static void log(String string) {
		if (DEBUG) Log.d(TAG, string);
	}
	
	
}
