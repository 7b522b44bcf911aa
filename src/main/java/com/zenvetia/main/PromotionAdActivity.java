/*
 * Shows a promotional web page in a full-screen activity and lets the user either postpone or skip
 * it, saving that choice as an int in the default shared preferences. onCreate wires the two
 * buttons, looks up the views and starts InitTask. InitTask runs a store check on a background
 * thread, then on the UI thread hides the image layout and loads a page chosen by the device's
 * time zone into the WebView. onDestroy recycles any held bitmaps, unbinds drawables and destroys
 * the WebView. Time-zone IDs are turned into region codes by convertIDToCode, which feeds both the
 * page choice and the query string built by getAdUrl.
 */
package com.zenvetia.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.supermarket.SuperStoreUtility;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionaryLite.R;

import java.util.Locale;
import java.util.TimeZone;

public class PromotionAdActivity extends Activity
{
	private static final String TAG = "PromotionAdActivity";
    /**
     * Public preference keys, so other classes can read or write the same entries this activity
     * writes.
     */
    public static final String SHOULD_PROMPT_NEW_AD = "ShouldPromptNewAD";
    public static final String REMIND_ME_LATER = "RemindMeLater";
    public static final String FIRSET_OPEN_AD = "FirstOpenAd";
    
    private WebView mWebView;
    private LinearLayout mWebParentView;
    private LinearLayout mImageLayout;
    /**
     * Recycled and set to null in onDestroy whenever they are non-null.
     */
    private Bitmap mBitmap1 = null;
    private Bitmap mBitmap2 = null;
    private Bitmap mBitmap3 = null;
    private Bitmap mBitmap4 = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        PPLog.releaseLog(TAG, "onCreate");
        // Must come before setContentView, since window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.advertisement_layout);
        Intent lIntent = getIntent();
        // Defaults to true, so the remind and skip buttons show unless the caller passes false.
        boolean lIsShowButton = lIntent.getBooleanExtra("isShowButton", true);
        
        Button button = (Button)findViewById(R.id.ad_remind_button);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
        		PPLog.releaseLog(TAG, "remindButton.onClick");
        		
                // Store a value to shared preferences
                SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(PromotionAdActivity.this);
                final SharedPreferences.Editor preferencesEditor = mSettings.edit();
                // Remind later stores 5 under REMIND_ME_LATER, while skip stores -1 under the same
                // key.
                preferencesEditor.putInt(REMIND_ME_LATER, 5);
                // commit writes to disk synchronously, so it runs on a separate thread and
                // finish() is not held up; the final editor is captured by the Runnable.
                Thread thread = new Thread(new Runnable() {
                     @Override
                     public void run() {
                    	 preferencesEditor.commit();
                     }
                });
                thread.start();
                finish();
        		
        		PPLog.releaseLog(TAG, "remindButton.onClick Leave");
            }
        });
        
        button = (Button)findViewById(R.id.ad_skip_button);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
        		PPLog.releaseLog(TAG, "skipButton.onClick");
                
                // Store a value to shared preferences
                SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(PromotionAdActivity.this);
                final SharedPreferences.Editor preferencesEditor = mSettings.edit();
                preferencesEditor.putInt(REMIND_ME_LATER, -1);
                Thread thread = new Thread(new Runnable() {
                     @Override
                     public void run() {
                    	 preferencesEditor.commit();
                     }
                });
                thread.start();
                
                finish();
                PPLog.releaseLog(TAG, "skipButton.onClick Leave");
            }
        });
        
        // Hides the whole button row instead of each button, so the web content can use the space.
        if(!lIsShowButton)
        {
        	LinearLayout lLayout = (LinearLayout)findViewById(R.id.ad_button_linerlayout);
        	lLayout.setVisibility(View.GONE);
        }
        mWebParentView = (LinearLayout)findViewById(R.id.webview_parent);
        mWebView = (WebView)findViewById(R.id.ad_webView);
        // InitTask is started only after these fields are set, because its onPostExecute uses
        // mImageLayout and mWebView.
        mImageLayout = (LinearLayout)findViewById(R.id.ad_viatalk_info_layout);
        
        (new InitTask()).execute();
        
        PPLog.releaseLog(TAG, "onCreate Leave");
    }

	/**
	 * Maps the region code to one of three fixed pages: TW and HK get the traditional page, CN
	 * gets the simplified page, and every other code, including SG, US and unmatched IDs, gets the
	 * English page.
	 */
	private String GetUrlByTimeZone(PromotionAdActivity aAdActivity)
	{
		String lCountryID = convertIDToCode(TimeZone.getDefault().getID());
		String lUrl = "";
		if("TW".equalsIgnoreCase(lCountryID) || "HK".equalsIgnoreCase(lCountryID))
		{
    		// Traditional page
    		lUrl = "http://mobile.promo-host.example/cht/promo-ap/WDUSB/tw.asp";
		}
		else if("CN".equalsIgnoreCase(lCountryID))
		{
    		// Simplified page
    		lUrl = "http://mobile.promo-host.example/chs/promo-ap/WDUSB/cn.asp";
		}
		else
		{
    		// English page
    		lUrl = "http://mobile.promo-host.example/en/promo-ap/WDUSB/en.asp";
		}
		return lUrl;
	}
    
    /**
     * Counts how many powers of two, starting at 1, are no greater than aValue. For 1 it returns
     * 1, for 2 or 3 it returns 2, and for 4 it returns 3. With 0 the loop never runs and it
     * returns -1.
     */
    private int getMinPow(int aValue)
    {
    	PPLog.releaseLog(TAG, "getMinPow, aValue = " + aValue);
    	
    	int i = 0;
    	int lMinPow = (int)Math.pow(2D, 0);
    	while (aValue >= lMinPow)
    	{
    		lMinPow = (int)Math.pow(2D, i);
    		i++;
    	}
    	// The loop exits one step past the last power that still fit, so i is stepped back once.
    	i--;
    	
    	PPLog.releaseLog(TAG, "getMinPow Leave, return = " + i);
        return i;
    }
    
    /**
     * Decodes a drawable resource, then rescales it to exactly the screen width and keeps the
     * aspect ratio. Returns null if decoding fails.
     */
    private Bitmap getScaledBitmap(int aResourceID)
    {
        PPLog.releaseLog(TAG, "getScaledBitmap, aResourceID = " + aResourceID);
        
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, without allocating pixels.
        opt.inJustDecodeBounds = true;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        
        BitmapFactory.decodeResource(this.getResources(), aResourceID, opt);
        
        int lOptWidth = opt.outWidth;
        int lScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        
        // calculate how much to scale down
        int scale = 1;
        // Integer division, so an image wider than the screen gives 0 and keeps inSampleSize at 1.
        // For example, a 1080-pixel screen and a 500-pixel image give 2, and getMinPow(2) makes
        // the sample size 2.
        int lTemp = lScreenWidth / lOptWidth;
        if ( lTemp > 0 )
        {
        	int n = getMinPow(lTemp);
            scale = n;
        }
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = scale;
        
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), aResourceID, opt);
        if ( bmp != null )
        {
            // resize to fit width
            float px = ((float)lScreenWidth) / ((float)bmp.getWidth());
            // The height is scaled by the same factor as the width, e.g. 540x300 on a 1080-pixel
            // screen becomes 1080x600. The intermediate bitmap is recycled because only the
            // resized copy is returned.
            Bitmap fitBmp = Bitmap.createScaledBitmap(bmp, lScreenWidth, (int)(bmp.getHeight() * px), false);
            bmp.recycle();
            
        	PPLog.releaseLog(TAG, "getScaledBitmap Leave 1, fitBmp = " + fitBmp);
            return fitBmp;
        }
        else
        {
        	PPLog.releaseLog(TAG, "getScaledBitmap Leave 2, bmp = " + bmp);
            return bmp;        	
        }
    }
    
    /**
     * True only for an exact "TW" result, so Hong Kong and Macau IDs do not count.
     */
    private boolean isTaiwanRegional()
    {
    	PPLog.releaseLog(TAG, "isTaiwanRegional");
    	
    	String lCountryID = convertIDToCode(TimeZone.getDefault().getID());
        
        PPLog.releaseLog(TAG, "isTaiwanRegional Leave");
        return lCountryID.equals("TW");
    }
    
	@Override
	public boolean onKeyDown(int aKeyCode, KeyEvent aKeyEvent) 
	{
		PPLog.releaseLog(TAG, "onKeyDown, aKeyCode = " + aKeyCode);
		
		// Back moves through the WebView history first and closes the activity only when there is
		// nothing left to go back to. Either way the event is consumed.
		if ( aKeyEvent.getAction() == KeyEvent.ACTION_DOWN && aKeyCode == KeyEvent.KEYCODE_BACK )
		{
			if( mWebView.canGoBack() )
				mWebView.goBack();
			else
			{
				PPLog.releaseLog(TAG, "onKeyDown Leave 1");
				finish();
			}
			PPLog.releaseLog(TAG, "onKeyDown Leave 2");
			return true;
		}
		else
		{
			PPLog.releaseLog(TAG, "onKeyDown Leave 3");
			return super.onKeyDown(aKeyCode, aKeyEvent);			
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
    	PPLog.debugLog("測試背景切換次數", "PromotionAdActivity.onDestroy");
		PPLog.releaseLog(TAG, "onDestroy");
        
        // Each bitmap is checked for null before it is recycled, and then cleared so it is not
        // recycled twice.
        if ( mBitmap1 != null )
        {
        	mBitmap1.recycle();
        	mBitmap1 = null;
        }
        
        if ( mBitmap2 != null )
        {
        	mBitmap2.recycle();
        	mBitmap2 = null;
        }
        
        if ( mBitmap3 != null )
        {
        	mBitmap3.recycle();
        	mBitmap3 = null;
        }
        
        if ( mBitmap4 != null )
        {
        	mBitmap4.recycle();
        	mBitmap4 = null;
        }
		
		// The WebView is removed from its parent before destroy(), since a WebView must be
		// detached from the view hierarchy before it is destroyed.
		unbindDrawables(mWebView);
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mWebParentView.removeView(mWebView);
		mWebView.removeAllViews();
		mWebView.destroy();
		PPLog.releaseLog(TAG, "onDestroy Leave");
	}

    /**
     * Builds a query URL of the form
     * index.asp?OSType=Android&OSV=<release>&SWV=<versionName.buildTime.versionCode>&Product=viatalk&lang-ver=<locale
     * country>&Regional=<region code>.
     */
    public String getAdUrl(Context context)
    {
        PPLog.releaseLog(TAG, "getAdUrl");
        
        String osType = "Android";
        String osVersion = Build.VERSION.RELEASE;
        String lProduct = "viatalk";

        String countryId = convertIDToCode(TimeZone.getDefault().getID());
        // This is the locale's country, not its language, even though it fills the lang-ver
        // parameter.
        String languageCode = Locale.getDefault().getCountry();
        StringBuilder url = new StringBuilder();

        PackageInfo pinfo = null;
        try {
             pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Joins the version name, the build time from Utility and the version code with dots, e.g.
        // "1.2" + "." + buildTime + "." + "15".
        String versionName = pinfo.versionName + "." + Utility.getBuildTime(context) + "." + Integer.toString(pinfo.versionCode);
        
        url.append("http://mobile.promo-host.example/index.asp?");
        
        // OSType
        url.append("OSType=").append(osType).append("&");
        // OSV
        url.append("OSV=").append(osVersion).append("&");
        // SWV
        url.append("SWV=").append(versionName).append("&");
        
        // Product
        url.append("Product=").append(lProduct).append("&");
        
        url.append("lang-ver=").append(languageCode).append("&");
        // Regional is the last parameter, so it is the only one with no trailing "&".
        url.append("Regional=").append(countryId);
        
        PPLog.releaseLog(TAG, "getAdUrl Leave");
        return url.toString();
    }

    /**
     * Opens PPMarketActivity on top of this activity, without finishing it.
     */
    private void startPPMarket()
    {
    	PPLog.releaseLog(TAG, "startPPMarket");
        Intent intent = new Intent();
        intent.setClass(PromotionAdActivity.this, PPMarketActivity.class);
        startActivity(intent);
        
        PPLog.releaseLog(TAG, "startPPMarket Leave");
    }
    
	/**
	 * Tries to free a View's resources.
	 */
	private void unbindDrawables(View aView)
	{
		PPLog.releaseLog(TAG, "unbindDrawables, aView = " + aView);
		
		// Clearing the background drawable's callback stops the drawable from keeping a reference
		// to the view.
		if (aView != null)
		{
			if (aView.getBackground() != null)
			{
				aView.getBackground().setCallback(null);
			}

			// AdapterView is skipped because its removeAllViews throws
			// UnsupportedOperationException. Children are unbound before removeAllViews detaches
			// them from the group.
			if (aView instanceof ViewGroup && !(aView instanceof AdapterView))
			{
				for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++)
				{
					unbindDrawables(((ViewGroup) aView).getChildAt(i));
				}

				((ViewGroup) aView).removeAllViews();
			}
		}
		
		PPLog.releaseLog(TAG, "unbindDrawables Leave");
	}
    
    /**
     * 把國家ID轉為標準國家代碼 
     * 
     * */
    private String convertIDToCode(String aTimeZoneID)
    {
    	PPLog.releaseLog(TAG, "convertIDToCode, aTimeZoneID = " + aTimeZoneID);
    	
    	// Splits an ID such as "Asia/Taipei" into its area and city. The legacy IDs "ROC",
    	// "Hongkong", "PRC" and "Singapore" match on the first part alone.
    	String[] lStrings = aTimeZoneID.split("/");
        // Matching uses case-sensitive contains, not equals, so "US/Pacific" and
        // "America/New_York" both reach the US branch.
        if (lStrings[0].contains("ROC"))
        {
        	PPLog.releaseLog(TAG, "convertIDToCode Leave 1");
            return "TW";
        }
        else if (lStrings[0].contains("Hongkong"))
        {
        	PPLog.releaseLog(TAG, "convertIDToCode Leave 2");
            return "HK";
        }
        else if (lStrings[0].contains("PRC"))
        {
        	PPLog.releaseLog(TAG, "convertIDToCode Leave 3");
            return "CN";
        }
        else if (lStrings[0].contains("Singapore"))
        {
        	PPLog.releaseLog(TAG, "convertIDToCode Leave 4");
            return "SG";
        }
        else if (lStrings[0].contains("Asia"))
        {
            // Only these cities are mapped. Any other Asia ID, for example "Asia/Tokyo", falls out
            // of this block and is returned unchanged at the end.
            if (lStrings[1].contains("Taipei"))
            {
            	PPLog.releaseLog(TAG, "convertIDToCode Leave 5");
                return "TW";
            }
            else if (lStrings[1].contains("Hong_Kong"))
            {
            	PPLog.releaseLog(TAG, "convertIDToCode Leave 6");
                return "HK";
            }
            else if (lStrings[1].contains("Macao"))
            {
            	PPLog.releaseLog(TAG, "convertIDToCode Leave 7");
                return "HK";
            }
            else if (lStrings[1].contains("Macau"))
            {
            	PPLog.releaseLog(TAG, "convertIDToCode Leave 8");
                return "HK";
            }
            else if (lStrings[1].contains("Choibalsan"))
            {
            	PPLog.releaseLog(TAG, "convertIDToCode Leave 9");
                return "CN";
            }
            else if (lStrings[1].contains("Chongqing"))
            {
            	PPLog.releaseLog(TAG, "convertIDToCode Leave 10");
                return "CN";
            }
            else if (lStrings[1].contains("Harbin"))
            {
            	PPLog.releaseLog(TAG, "convertIDToCode Leave 11");
                return "CN";
            }
            else if (lStrings[1].contains("Shanghai"))
            {
            	PPLog.releaseLog(TAG, "convertIDToCode Leave 12");
                return "CN";
            }
            else if (lStrings[1].contains("Singapore"))
            {
            	PPLog.releaseLog(TAG, "convertIDToCode Leave 13");
                return "SG";
            }
            else if (lStrings[1].contains("Kuala_Lumpur"))
            {
            	PPLog.releaseLog(TAG, "convertIDToCode Leave 14");
                return "SG";
            }
        }
        else if (lStrings[0].contains("America")
                || lStrings[0].contains("US")
                || lStrings[0].contains("Canada"))
        {
        	PPLog.releaseLog(TAG, "convertIDToCode Leave 15");
            return "US";
        }
    	
    	PPLog.releaseLog(TAG, "convertIDToCode Leave 16");    	
        // IDs that match nothing come back as the full time-zone ID, e.g. "Europe/London", so
        // callers must treat non-two-letter results as other regions.
        return aTimeZoneID;
    }
    
    /**
     * Runs the store check off the UI thread, then shows the web page on the UI thread once the
     * check returns.
     */
    private class InitTask extends AsyncTask<Void, Void, Boolean>
    {
    	@Override
    	protected Boolean doInBackground(Void... args)
		{
			PPLog.releaseLog(TAG, "InitTask.doInBackground");
			
			// The result is logged in onPostExecute and does not change which page is shown.
			boolean lBoolValue = SuperStoreUtility.executeCommand(SuperStoreUtility.Command_Check, null);
			
			PPLog.releaseLog(TAG, "InitTask.doInBackground Leave, lBoolValue = " + lBoolValue);
			return lBoolValue;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean aBoolean)
		{
			super.onPostExecute(aBoolean);
			PPLog.releaseLog(TAG, "InitTask.onPostExecute, aBoolean = " + aBoolean);
			
			// The image layout is swapped for the WebView whatever the check returned.
			mImageLayout.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			// A plain WebViewClient keeps link navigation inside this WebView rather than passing
			// it to an external browser, which is what lets onKeyDown step back through the
			// history.
			mWebView.setWebViewClient(new WebViewClient());
			WebSettings webSettings = mWebView.getSettings();
			if(webSettings != null)
			{
				// Overview mode with a wide viewport fits the page to the screen width, and
				// JavaScript is enabled for the page's scripts.
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setUseWideViewPort(true);
				webSettings.setJavaScriptEnabled(true);
			}
			String lUrl = GetUrlByTimeZone(PromotionAdActivity.this);
	        
			mWebView.loadUrl(lUrl);
		}
    }
}
