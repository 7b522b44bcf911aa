/*
 * Static helpers used across the app: decoding images and drawing a placeholder "no result" image,
 * formatting build dates, tearing down view trees, reading and copying files, splitting recognizer
 * output on a 0xFF separator, checking the network, mapping language codes, locale and time zone
 * to locales or language IDs, converting units, and showing a single-choice picker dialog. Most
 * methods stand alone. VerifyInternet calls showNoInternetMsg, which calls hasInternetConnection,
 * and getDefaultEngineMode relies on convertIDToCode. Engine modes 0 and 6 tie these together:
 * getDefaultEngineMode picks one of them, and VerifyInternet requires a network for either. The
 * picker keeps its open dialog in one static field, so a new call can close one still showing, and
 * a home-key receiver registered on the activity stays registered until that dialog is dismissed.
 */
package com.zenvetia.pencam.utility;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.dictionaryaar.MyBaseAdapter;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.language.RecogLangManager;
import com.zenvetia.pencam.main.BuildConfig;
import com.zenvetia.pencam.main.R;
import com.zenvetia.pencam.main.VersionManage;
import com.zenvetia.ppbasicsupport.DateTimeUtil;
import com.zenvetia.ppbasicsupport.PPLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 這個類別存放通用的工具function,以static function的方式表現
 */
public class Utility {
	
	
	public static Object sync = new Object();
	/** Decodes a resource into a Bitmap */
	public static Bitmap decodeResourceToBitmap(Context aContext, int resourceID, int aSampleSize){
       try{
    	   
    	   // Asks for a collection before the decode allocates pixel memory; the runtime is free
    	   // to ignore the request.
    	   System.gc();
    	   
		   BitmapFactory.Options options = new BitmapFactory.Options();
		   options.inJustDecodeBounds = false;
		   // RGB_565 stores 2 bytes per pixel with no alpha, half of what ARGB_8888 needs.
		   options.inPreferredConfig = Bitmap.Config.RGB_565;
		   // Each side is divided by the sample size: 4 decodes at a quarter of the width and
		   // height, 1/16 of the pixels; 1 or less means full size.
		   options.inSampleSize = aSampleSize;
		   
		   return BitmapFactory.decodeResource(aContext.getResources(), resourceID, options);
		   
       }catch(OutOfMemoryError e){
           e.printStackTrace();
       }catch(Exception e){
           e.printStackTrace();
       }
       return null;
	}
	
	
	/**
	 * 取得APP編譯時間, 格式為yyyyMMdd
	 */
	public static String getBuildTime() {
		String buildtimeStr = "";
		try {
			// DateFormat.format returns a CharSequence, cast here to String; eight digits, year
			// then month then day. If formatting throws, the empty string is returned.
			buildtimeStr = (String) DateFormat.format("yyyyMMdd", BuildConfig.buildTime);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return buildtimeStr;
	}
	
	/**
	 * 取得APP編譯時間, 格式為yyyy
	 */
	public static String getBuildYear() {
		String buildtimeStr = "";
		try {
			// Same source value as getBuildTime, reduced to the four-digit year; empty string on
			// failure.
			buildtimeStr = (String) DateFormat.format("yyyy",BuildConfig.buildTime);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return buildtimeStr;
	}
	
    /**
     * 這個function用來釋放傳入的View及其底下所有child view的資源.
     * @param view : 當你想要釋放Activity中所有View時, 可以傳入該Activity最上層的父View.
     */
    public static void unbindDrawables(View view) {
        // Stops the recursion at missing children as well as a null root.
        if (view == null) 
            return;
        
        if (view.getBackground() != null && view != null) {
            // Clearing the callback detaches the background drawable from the view, so the
            // drawable no longer refers back to it.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && view != null) {
            // Depth-first: every child is released before this group removes its children, since
            // removing first would make getChildCount return 0 and skip them.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            
            try {
			        // AdapterView 不支援 removeAllViews(),
			        // 會丟 java.lang.UnsupportedOperationException
            		if ( !(view instanceof AdapterView) )
            			((ViewGroup) view).removeAllViews(); 
            } catch (UnsupportedOperationException e){
             	e.printStackTrace();
             }
        }
    }
    
    /**
	 * 取得PenCam匯出圖片或是文字檔案時所用的時間格式檔名
	 */
	public static String getExportFileTimeFormatForPencam() {
		// The millisecond field keeps names apart for two exports made within the same second.
		String strTime = DateTimeUtil.convertUnixTimeToString(DateTimeUtil.getCurrentUnixTime(), "yyyyMMdd_kkmmss_SSS", TimeZone.getDefault());
		return strTime;
	}

	/**
	 * 將一個檔案的內容以byte array的方式讀出.
	 * @param file 欲開啟的檔名名稱
	 * @return 檔案的內容以byte array的方式傳回
	 * @throws IOException
	 */
	public static byte[] readFile(String file) throws IOException {
		// Opened read-only; the finally block closes it on both success and exception.
		RandomAccessFile f = new RandomAccessFile(file, "r");
		try {
			long longlength = f.length();
			// The cast keeps only the low 32 bits, so for any file of 2^31 bytes or more the two
			// values differ and the check below rejects it.
			int length = (int) longlength;
			
			if (length != longlength)
				throw new IOException("File size >= 2 GB");
			
			byte[] data = new byte[length];
			// readFully keeps reading until the array is full, or throws EOFException if the file
			// ends first.
			f.readFully(data);
			
			return data;
		} finally {
			f.close();
		}
	}
	
	/**
     * 將辨識所回傳的結果, 透過分隔符號(byte ffh符號), 將這個字串結果拆解成一個字串Array.
     * @param recogStr 以分隔符號(byte ffh符號)做各字分隔的辨識結果字串
     */
    public static String[] parseRecogResultString(Context aContext, String recogStr){
   	     
    	String resultStrArray[] = null;
   	    
    	PreferenceInfoManager prefManager = PreferenceInfoManager.getInstance(aContext);
       	// The char value 0xFF (U+00FF) separates candidates in the recognizer's output.
       	char symbolByte = 0xff;
       	String strAry[] = recogStr.split(String.valueOf(symbolByte));
       	
       	// split never returns null, but a string made only of separators yields zero pieces, and
       	// then null is returned; an empty string yields one empty piece.
       	if ( strAry != null && Array.getLength(strAry) > 0 ){	
         
       		prefManager.getEngineMode();
  	      
       		resultStrArray = new String[ Array.getLength(strAry) ];
    	      
       		// 去掉每一個候選字前後空白的部分
       		for ( int resultIndex = 0; resultIndex < Array.getLength(strAry); resultIndex++ ){ 
       			// After trimming, the example above gives ["cat", "dog"].
       			resultStrArray[resultIndex] = strAry[resultIndex].trim();
       		}
       	}
       	
       	return resultStrArray;
    } 
    
	/**
	 * 產生含有"No result（無結果）"文字的圖片
	 * @param aCurrentImage - 最原始拍攝的圖片.
	 * @return 無結果的圖片
	 */
	public static Bitmap generateNoResultBitmap(Context aContext, Bitmap aCurrentImage){
		int imgWidth = aCurrentImage.getWidth();     // 取得圖片的寬度
		int imgHeight = aCurrentImage.getHeight();   // 取得圖片的高度
		Bitmap bitmap = Bitmap.createBitmap(aCurrentImage, 0, 0, imgWidth, imgHeight);
		Bitmap noResultBmp = null;
		
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		
		// 產生一張值為"No result"的圖
		noResultBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(noResultBmp);
		
		// 設定畫筆
		canvas.drawColor(aContext.getResources().getColor(R.color.white));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		
		// 100 is in pixels and is not scaled by screen density.
		paint.setTextSize(100);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setColor( Color.RED );
		{
			String noResult = aContext.getString(R.string.Lang_recognize_no_result);
			float textLen = paint.measureText( noResult );
			// Centers the text horizontally: width 800 and text length 300 give left = 250.
			float left = (w - textLen) / 2;
			
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			// |ascent| - descent approximates the glyph height above the baseline: ascent -93 and
			// descent 24 give 69.
			float textHeight = Math.abs(fontMetrics.ascent) - fontMetrics.descent;
			// Places the baseline so the text sits about mid-height: h = 600 gives 300 + 34.5 =
			// 334.5. h / 2 is integer division, so h = 601 also gives 300.
			float textAtY = h / 2 + textHeight / 2;
			canvas.drawText(noResult, left, textAtY, paint);
		}
	    
		// 解除canvas與圖片的關聯
	    canvas.setBitmap(null);
	    // 釋放記憶體
	    bitmap.recycle();
        
        // The returned copy is a new mutable bitmap that the caller owns.
        return noResultBmp;
	}
	
	/**
	 * True only when an active network exists and is both connected and available.
	 */
	public static boolean hasInternetConnection(Context aContext) {

		//判斷是否有網路可用
		ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Returns null when there is no default network, which counts as offline below.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		
		// 若網路不可使用
		if (netInfo == null || !netInfo.isConnected() || !netInfo.isAvailable())
			return false;
	
		return true;
	}

	/**
	 * Returns true when online. When offline it returns false and shows a warning, but only if the
	 * context is an Activity that is not finishing; with any other context it returns false
	 * without a dialog.
	 */
	public static boolean showNoInternetMsg(Context aContext) {
    	if (!Utility.hasInternetConnection(aContext)) {

	        Activity currentActivity = null;
	        if (aContext instanceof Activity)
	        	currentActivity = (Activity) aContext;

    		//無網路時, 彈出提示訊息
    		AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
    		builder.setTitle(aContext.getResources().getString(R.string.Net_network_failed_alert_dlg_title));
    		builder.setMessage(aContext.getResources().getString(R.string.Net_network_failed_alert_dlg_message));
    		// A null listener makes the OK button simply close the dialog.
    		builder.setPositiveButton(aContext.getResources().getString(R.string.Menu_alert_dlg_button_ok),null);
    		
    		if (currentActivity != null && ! currentActivity.isFinishing() )
    			builder.show();
    		
    		return false;
    	}
    	
    	return true;
    }
    
    /**
     * Returns false only when the mode needs a network and none is available, in which case
     * showNoInternetMsg may also show its warning; every other case returns true.
     */
    public static boolean VerifyInternet(int engineMode, Context aContext) {
        
        // 只有引擎模式 0 與 6 需要檢查網路
        if (engineMode == 0
        	|| engineMode == 6) {
        	return Utility.showNoInternetMsg( aContext );
		}
        
        return true;
    }
    
    /**
     * Vertical and horizontal variants map to the locale of their base language, and both Chinese
     * forms map to the language-only Locale.CHINESE. Any abbreviation not listed returns null, and
     * a null argument throws NullPointerException.
     */
    public static Locale convertToLocale(String language) {
    	if ( language.equals("zh-TW-Ver"))
    		return Locale.CHINESE;
    	else if ( language.equals("zh-TW-Hor"))
    		return Locale.CHINESE;
    	else if ( language.equals("zh-TW"))
    		return Locale.CHINESE;
    	else if (language.equals("zh-CN-Ver"))
    		return Locale.CHINESE;
    	else if ( language.equals("zh-CN-Hor"))
    		return Locale.CHINESE;
    	else if ( language.equals("zh-CN"))
    		return Locale.CHINESE;
    	else if (language.equals("ja-Ver"))
    		return Locale.JAPAN;
    	else if ( language.equals("ja-Hor"))
    		return Locale.JAPAN;
    	else if ( language.equals("ja"))
    		return Locale.JAPAN;
    	else if (language.equals("ko"))
    		return Locale.KOREA;
    	else if ( language.equals("en"))
    		return Locale.ENGLISH;
    	else if ( language.equals("fr"))
    		return Locale.FRANCE;
    	else if ( language.equals("de"))
    		return Locale.GERMAN;
    	else if (language.equals("it"))
    		return Locale.ITALIAN;
    	else if ( language.equals("es"))
    		return new Locale("es");
    	else if ( language.equals("pt"))
    		return new Locale("pt");
    	else if ( language.equals("no"))
    		return new Locale("no");
    	else if ( language.equals("fi"))
    		return new Locale("fi");
    	else if ( language.equals("cs"))
    		return new Locale("cs");
    	else if ( language.equals("sv"))
    		return new Locale("sv");
    	else if ( language.equals("nl"))
    		return new Locale("nl");
    	else
    		return null;
    }
    
    /**
     * Checks if the SDCard is mounted.
     */
    public static boolean isSDCardExist() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; MEDIA_MOUNTED_READ_ONLY is a different state string and gives
        // false.
        boolean mountedAndNotReadOnly = state.equals(Environment.MEDIA_MOUNTED);
        return (mountedAndNotReadOnly);
    }
    
	/**
	 * The default locale with only its language, country and variant. Locale.equals also compares
	 * the script, so a locale like zh_TW with a script set matches the Locale constants only this way.
	 */
	public static Locale getDefaultLocaleWithoutScript() {
		Locale defaultLocale = Locale.getDefault();
		// The variant is kept, so a default locale with a variant still differs from constants
		// that have none.
		return new Locale(defaultLocale.getLanguage(), defaultLocale.getCountry(), defaultLocale.getVariant());
	}

	/**
	 * Checks the script-less default locale against groups of Locale constants, first match wins,
	 * and returns a language ID from string resources. Any locale matching no group, for example
	 * es_ES, gets the English ID.
	 */
	public static String getLocalLanguageMapGoogleLanguage(Context context){
		Locale locale = getDefaultLocaleWithoutScript();
		Resources resources = context.getResources();

		// TAIWAN and TRADITIONAL_CHINESE are both zh_TW.
		if ( locale.equals(Locale.TAIWAN) ||
			 locale.equals(Locale.TRADITIONAL_CHINESE) ) 
		{
			return resources.getString(R.string.GoogleLanguageID_ChineseTraditional);
		
        } else if ((locale.equals(Locale.CANADA)) ||
          		   (locale.equals(Locale.CANADA_FRENCH)) ||
          		   (locale.equals(Locale.ENGLISH)) ||
          		   (locale.equals(Locale.UK)) ||
          		   (locale.equals(Locale.US)) ) {

        	return resources.getString(R.string.GoogleLanguageID_English);

        } else if ((locale.equals(Locale.CHINA)) ||
        		   (locale.equals(Locale.CHINESE)) ||
        		   (locale.equals(Locale.SIMPLIFIED_CHINESE)) ||
        		   (locale.equals(Locale.PRC)) ||
        		   (locale.equals("zh_CN_#Hans")) ) {

        	return resources.getString(R.string.GoogleLanguageID_ChineseSimplified);

        } else if ((locale.equals(Locale.FRANCE)) ||
        		   (locale.equals(Locale.FRENCH))) {

        	return resources.getString(R.string.GoogleLanguageID_French);

        } else if ((locale.equals(Locale.GERMAN)) ||
        		   (locale.equals(Locale.GERMANY))) {

        	return resources.getString(R.string.GoogleLanguageID_German);

        } else if ((locale.equals(Locale.ITALIAN)) ||
        		   (locale.equals(Locale.ITALY))) {

        	return resources.getString(R.string.GoogleLanguageID_Italian);

        } else if ((locale.equals(Locale.JAPAN)) ||
        		   (locale.equals(Locale.JAPANESE))) {

        	return resources.getString(R.string.GoogleLanguageID_Japanese);

        } else if ((locale.equals(Locale.KOREA)) ||
        		   (locale.equals(Locale.KOREAN))) {

        	return resources.getString(R.string.GoogleLanguageID_Korean);

        } else if ((locale.equals(Locale.JAPAN)) ||
        		   (locale.equals(Locale.JAPANESE))) {

        	return resources.getString(R.string.GoogleLanguageID_Japanese);

        } else {

        	return resources.getString(R.string.GoogleLanguageID_English);
        }
    }
    
	public static String convertIDToCode () {

		// Time zone IDs are either a single legacy name such as "ROC" or "PRC", or an area and a
		// city such as "Asia/Taipei".
		String CountryID = TimeZone.getDefault().getID();	
	    String[] CountryArr = CountryID.split("/");

	    // The legacy names are matched on the first part with contains.
	    if(CountryArr[0].contains("ROC")){
	        return "TW";
	    }else if(CountryArr[0].contains("Hongkong")){
	        return "HK";
	    }else if(CountryArr[0].contains("PRC")){
	        return "CN";
	    }else if(CountryArr[0].contains("Singapore")){
	        return "SG";
	    }else if(CountryArr[0].contains("Asia")){
	        // For "Asia/..." IDs the city decides: "Asia/Taipei" gives "TW" and "Asia/Shanghai"
	        // gives "CN". An Asian city not listed, such as "Asia/Tokyo", ends up returning the
	        // full ID.
	        if ( CountryArr[1].contains("Taipei")){
	            return "TW";
	        }else if(CountryArr[1].contains("Hong_Kong")){
	            return "HK";
	        }else if (CountryArr[1].contains("Macao")){
	        	return "HK";
	        }else if (CountryArr[1].contains("Macau")){
	        	return "HK";
	        }else if (CountryArr[1].contains("Choibalsan")){
	        	return "CN";
	        }else if (CountryArr[1].contains("Chongqing")){
	        	return "CN";
	        }else if (CountryArr[1].contains("Harbin")){
	        	return "CN";
	        }else if (CountryArr[1].contains("Shanghai")){
	        	return "CN";
	        }else if (CountryArr[1].contains("Singapore")){
	        	return "SG";
	        }else if (CountryArr[1].contains("Kuala_Lumpur")){
	        	return "SG";
	        }
	    }else if(CountryArr[0].contains("America") || CountryArr[0].contains("US") || CountryArr[0].contains("Canada")){
	        return "US";
	    }

	    // Any zone matching none of the cases returns its full ID unchanged, e.g. "Europe/Paris".
	    return CountryID;
	}


	/**
	 * Maps the abbreviation currently selected in the recognition language manager to a language
	 * ID. The four Chinese variants return the literal "zh", the rest return resource strings, and
	 * any abbreviation not listed gets the English ID. A null abbreviation throws
	 * NullPointerException.
	 */
	public static String getRecogLanguageMapWikiLanguage (Context context, RecogLangManager recogLangMgr) {
		Resources resources = context.getResources();
		String language_abbr = recogLangMgr.getCurSelectLangAbbreviation();

		if ( language_abbr.equals("zh-CN-Hor") || 
			 language_abbr.equals("zh-CN-Ver") || 
			 language_abbr.equals("zh-TW-Hor") || 
			 language_abbr.equals("zh-TW-Ver") ) 
		{
			return "zh";
		
        } else if ((language_abbr.equals("ja-Hor")) ||
          		   (language_abbr.equals("ja-Ver")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Japanese);
        	
        } else if (( language_abbr.equals("ko")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Korean);
        	
        } else if (( language_abbr.equals("en")) ) {
        	return resources.getString(R.string.GoogleLanguageID_English);
        	
        } else if (( language_abbr.equals("fr")) ) {
        	return resources.getString(R.string.GoogleLanguageID_French);
        	
        } else if (( language_abbr.equals("de")) ) {
        	return resources.getString(R.string.GoogleLanguageID_German);

        } else if (( language_abbr.equals("nl")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Dutch);

        } else if (( language_abbr.equals("it")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Italian);

        } else if (( language_abbr.equals("es")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Spanish);

        } else if (( language_abbr.equals("sv")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Swedish);

        } else if (( language_abbr.equals("pt")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Portuguese);

        } else if (( language_abbr.equals("no")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Norwegian);

        } else if (( language_abbr.equals("da")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Danish);

        } else if (( language_abbr.equals("fi")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Finnish);

        } else if (( language_abbr.equals("pl")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Polish);

        } else if (( language_abbr.equals("ru")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Russian);

        } else if (( language_abbr.equals("cs")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Czech);

        } else if (( language_abbr.equals("hu")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Hungarian);

        } else if (( language_abbr.equals("ro")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Romanian);

        } else if (( language_abbr.equals("sk")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Slovak);

        } else if (( language_abbr.equals("hr")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Croatian);

        } else if (( language_abbr.equals("sl")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Slovenian);

        } else if (( language_abbr.equals("id")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Indonesian);

        } else if (( language_abbr.equals("ar")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Arabic);

        } else if (( language_abbr.equals("vi")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Vietnamese);

        } else if (( language_abbr.equals("el")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Greek);

        } else if (( language_abbr.equals("tr")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Turkish);

        } else if (( language_abbr.equals("th")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Thai);

        } else if (( language_abbr.equals("ms")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Malay);

        } else if (( language_abbr.equals("hi")) ) {
        	return resources.getString(R.string.GoogleLanguageID_Hindi);
        	
        } else {
        	return resources.getString(R.string.GoogleLanguageID_English);        	
        }
    }
	
    /**
     * Creates dst or truncates it, then copies src into it byte for byte in 1 KB chunks.
     */
    @SuppressWarnings("resource")
	public static void copyFile(File src, File dst) throws IOException {
        InputStream inStream = new FileInputStream(src);
        OutputStream outStream = new FileOutputStream(dst);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of file, which ends the loop; it returns 0 only for an empty
        // buffer, which this one never is.
        while ((length = inStream.read(buffer)) > 0) {
            outStream.write(buffer, 0, length);
        }
        inStream.close();
        outStream.close();
    }
    
    public static int getActionBarHeight(Context context)
    {
          
              final TypedValue tv = new TypedValue();
          
              // Resolves the theme's actionBarSize attribute, following references; if the theme
              // does not define it, 0 is returned.
              if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))                       
              {
                     // Converts the stored dimension, such as dp, to pixels using the current
                     // display metrics.
                     return TypedValue.complexToDimensionPixelSize(tv.data,context.getResources().getDisplayMetrics());                    
              }
          
           
              return 0;
          
    }

    /**
     * The one picker dialog opened by DisplaySingleChoiceDialog. It is set on each call and set
     * back to null when an item is picked or the home key closes it, so a new call can dismiss a
     * previous one that is still showing.
     */
    private static AlertDialog mSingleChoiceDialog = null;
    
	/**
	 * onItemSelected gets the clicked row position and the text of that row's name view.
	 * onDialogAbort is called when the user cancels by back or outside touch, or leaves with the
	 * home key.
	 */
	public static interface SingleChoiceDialogCallBack {
        public void onItemSelected(int selectionIndex, String selectionResult);
        public void onDialogAbort();
	}
	
	//單選Dialog
	public static void DisplaySingleChoiceDialog(final Activity aActivity, 
						    View view, String[] names, String[] subnames, int selectedIndex, final SingleChoiceDialogCallBack aListener) {
		
        // Closes a picker still on screen before building the new one, but only while the activity
        // is alive.
        if ( mSingleChoiceDialog != null && mSingleChoiceDialog.isShowing() && aActivity != null && !aActivity.isFinishing() ) {
            mSingleChoiceDialog.dismiss();        	
        }
        
		// Inflated without a parent, so the layout params are set by hand below.
		LinearLayout parent = (LinearLayout)aActivity.getLayoutInflater().inflate(R.layout.pickup_dictionary_layout, null);
		LinearLayout wrapper = (LinearLayout)parent.findViewById(R.id.list_view_container);
  
    	Rect mRect1 = new Rect();      
    	aActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mRect1);  
    	
        parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
  
        ListView lv = (ListView) parent.findViewById(R.id.listview1);
        lv.setFadingEdgeLength(0);
        
    	List<Map<String,String>> data = new ArrayList<Map<String,String>>();
    	
        // Each row is a map with "name" and, when subnames is given, "subtitle"; a non-null
        // subnames must be at least as long as names.
        for( int i = 0; i < names.length; i++) {
    		Map<String, String> item = new HashMap<String, String>();
    		
    		item.put("name", names[i]);
    		if ( subnames != null )
    			item.put("subtitle", subnames[i]);
    		
    		data.add(item);
        }  
        
        MyBaseAdapter adapter = new MyBaseAdapter(aActivity, data, R.layout.pick_dictionary_list_item_layout, selectedIndex);
        lv.setAdapter(adapter); 
        
        wrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        
    	AlertDialog.Builder builder = new AlertDialog.Builder(aActivity).setCancelable(true);
    	    	
    	builder.setView(parent);   
    	// The dialog is created before the listeners are attached, because they reach it through
    	// the static field.
    	mSingleChoiceDialog = builder.create();  

    	//點選清單裡任一項目時的行為設定
    	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> av, View view, int position, long id) { 
					TextView nameView = (TextView) view.findViewById(R.id.tv_item_name);
	
					// Dismisses the dialog and clears the field before calling back, so the
					// callback can open a new picker without the old one still stored.
					if (aActivity != null && ! aActivity.isFinishing() && mSingleChoiceDialog != null && mSingleChoiceDialog.isShowing()) {
						mSingleChoiceDialog.dismiss();
						mSingleChoiceDialog = null;
					}
		
					if ( aListener != null ) {
						aListener.onItemSelected(position, nameView.getText().toString());
					}
				}
    	}); 
    	
    	//設定初始被選取的項目
    	lv.setSelection(selectedIndex);       
   	        	
		// intent register for home pressed
		IntentFilter mHomeFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		
		// intent for home pressed
    	final BroadcastReceiver mHomePressReceiver = new BroadcastReceiver() {
    		
    		// The system's close-dialogs broadcast carries a "reason" extra; only the "homekey"
    		// reason is acted on here.
    		final String SYSTEM_DIALOG_REASON_KEY = "reason";
    		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    	    
			@Override
			public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
	                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
	                if (reason != null) {
	                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
	                    	// Dismissing also triggers the dismiss listener below, which
	                    	// unregisters this receiver; clearing the field and calling
	                    	// onDialogAbort report the home press as an abort.
	                    	if (mSingleChoiceDialog != null) 
	                    		mSingleChoiceDialog.dismiss(); 
	                    	
	                    	mSingleChoiceDialog = null;
	                    
	                    	if ( aListener != null )
	                    		aListener.onDialogAbort(); 
	                    }
	                }
	            }
			}    		
    	};
                      
        // Runs on every dismissal, whether by item click, home key, cancel or the dismiss at the
        // start of the next call, so each registration below is paired with one unregistration.
        // The exception a second unregistration would throw is caught and logged.
        DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				try {
					if (aActivity != null)
						aActivity.unregisterReceiver(mHomePressReceiver);
				} catch (Exception e) {
					e.printStackTrace();
                }
			}
        	
        };

        // Registered before show so a home press while the dialog is open is received.
        if (aActivity != null)
        	aActivity.registerReceiver(mHomePressReceiver, mHomeFilter);
        
		mSingleChoiceDialog.setOnDismissListener(mOnDismissListener);		
		
		// A touch outside cancels the dialog; cancel calls onCancel below and then dismisses,
		// which runs the dismiss listener.
		mSingleChoiceDialog.setCanceledOnTouchOutside(true);
        mSingleChoiceDialog.setOnCancelListener(new  DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				
				if ( aListener != null )
            		aListener.onDialogAbort(); 
			}
			
		});
		
		mSingleChoiceDialog.show();
	
	}
	
	//convert unit from pixel to dp
	public static int convertPixel2DP(Context context, int pixel)
	{
		// Divides by density and truncates: 100 px at a density of 2.625 is 38.09, giving 38 dp.
		final float scale = context.getResources().getDisplayMetrics().density;
		int dp = (int) (pixel/scale);
		return dp;
	}
	
	public static int convertDP2Pixel(Context context, int dp) {
		// Multiplies by density and truncates: 16 dp at a density of 2.625 gives 42 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		int pixel = (int) (dp*scale);
		return pixel;
	}
	
	public static int getDefaultEngineMode (Context aContext) {
		// The region comes from the time zone, so "Asia/Shanghai" gives "CN" and thus mode 6,
		// while "Asia/Taipei" gives mode 0 unless the version check below returns true.
		String CountryID = convertIDToCode();
		
		int myVersion =  VersionManage.getApplicationVersion(aContext);
		// 中國地區或百度雲端預設版本使用引擎模式 6, 其餘使用 0
		if ( CountryID.equalsIgnoreCase("CN") || VersionManage.isBaiDuOnLineDefaultVersion(myVersion) ) {
			return 6;
		}
		
		return 0;			
	}
	
	public static boolean isServiceActivated (Context aContext) {
		// A null context leaves this false.
		boolean result = false;
		
		if ( aContext != null ) {			
			AccessibilityManager am = (AccessibilityManager) aContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
			// FEEDBACK_ALL_MASK lists enabled services of every feedback type.
			List<AccessibilityServiceInfo> serviceInfo = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
			
			 for (AccessibilityServiceInfo service : serviceInfo) {
				 
				 PPLog.releaseLog("ServiceCheck20180511", "service.getResolveInfo().serviceInfo.packageName = " + service.getResolveInfo().serviceInfo.packageName);
				 PPLog.releaseLog("ServiceCheck20180511", "aContext.getPackageName().toLowerCase() = " + aContext.getPackageName().toLowerCase());

				// The check is a case-insensitive substring match, not equality: a service in
				// package "a.b.app.helper" counts for an app whose package is "a.b.app". The loop
				// does not break, so every service is logged.
				if (service.getResolveInfo().serviceInfo.packageName.toLowerCase().contains(aContext.getPackageName().toLowerCase())) {
					result = true;
				}				
			 }
		}
		PPLog.releaseLog("ServiceCheck20180511", "服務已經啟動了嗎? " + result);
		return result;
	}
}
