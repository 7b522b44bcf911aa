/*
 * Base class for online dictionary and translation engines that check the network, fetch web pages
 * with HTTP GET and cut the translated text out of the returned HTML. doTranslate and
 * doSentenceTranslate pick Baidu when the engine mode setting is 6 and Google otherwise. The input
 * is split into sentence chunks by spliteString, each chunk is requested separately, and the
 * results are joined. Every request reads the inherited fields mContext, mOcrLang and mTransLang.
 * A read or connect timeout comes back as the network-failure title in parentheses, which the
 * Google parsers pass on unchanged. Static helpers list the language codes each mode offers.
 */
package com.zenvetia.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import com.zenvetia.record.WebDict;
import com.zenvetia.setting.Settings;
import com.zenvetia.worldictionaryLite.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseOnLineEngine extends BaseEngine {
	private static final String TAG = "BaseOnLineEngine";
	private static final boolean DEBUG = false;
	/**
	 * Milliseconds, used for both the connect and the read timeout, so a request can wait up to 5
	 * seconds for each.
	 */
	protected static final int NETWORK_CONNECT_TIMEOUT = 5000;
	 
	@Override
	public Bundle doDictionary(String input) {
		// With no usable network the base lookup is skipped and callers get null rather than an
		// empty Bundle.
		if(!checkInternetConnection()){
			return null;
		}else{
			return super.doDictionary(input);
		}
		
	}
	
	@Override
	public String doTranslate(String input) {
		String result;
		if(!checkInternetConnection()){
			result = "";
		}else{
			// Mode 6 selects Baidu; any other value, including the 0 used when there is no
			// context, selects Google.
			int engineMode = (mContext != null)?Settings.getEngineMode(mContext):0;
			result = (engineMode == 6) ? doBaiduTranslate(input) : doGoogleTranslate(input);
		}
		return result;
	}
	
	@Override
	public String doSentenceTranslate(String input) {
		String result;
		if(!checkInternetConnection()){
			result = "";
		}else{
			int engineMode = (mContext != null)?Settings.getEngineMode(mContext):0;
			result = (engineMode == 6) ? doBaiduTranslate(input) : doGoogleTranslate(input);
		}
		return result;
	}
	
	@Override
	abstract public String getDictHtml(String input);
	
	@Override
	abstract public boolean isSupportLang(String srcLang, String destLang);

	public boolean checkInternetConnection(){
		ConnectivityManager conMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Returns false if there is no active network, or if it is not available or not connected;
		// all three must pass.
		if ( ( conMgr.getActiveNetworkInfo() == null ) || ( !conMgr.getActiveNetworkInfo().isAvailable() ) || ( !conMgr.getActiveNetworkInfo().isConnected() ) )
	    {
			return false;
	    }
		return true;
	}
    /**
     * Returns the whole response body with line breaks removed. A timeout replaces the body with
     * the parenthesized failure title. Any other IOException returns whatever was read before the
     * error, which may be empty. The connection is always disconnected in finally.
     */
    protected StringBuilder getWebSearchResult(String url)
    {
    	StringBuilder html = new StringBuilder();
    	HttpURLConnection conn = null;

    	try {
    		URL urlConn = new URL(url);
    		conn = (HttpURLConnection) urlConn.openConnection();
    		conn.setRequestMethod("GET");
    		conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
    		conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
    		conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
    		conn.connect();
    		BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
    		String line;
    		while((line = br.readLine()) !=null){
    			// readLine strips line terminators, so lines are joined with no separator and the
    			// markers searched later must not span a removed break.
    			html.append(line);
    		}
    		br.close();
    	} catch (SocketTimeoutException e) {
    		html = new StringBuilder("("+mContext.getString(R.string.network_failed_alert_dlg_title)+")");
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	} finally {
    		if (conn != null) conn.disconnect();
    	}

    	return html;
    }
    
    public String doGoogleTranslate(String input) {
    	// One request per chunk; the results are joined with no separator, so chunks keep their
    	// own trailing punctuation.
    	ArrayList<String> spliteResult = spliteString(input);
    	String realtranslatedString = "";
    	for(String str:spliteResult){
    		String rCode = googleTranslation(mOcrLang,mTransLang,str);
    		realtranslatedString += rCode;
    		
		}

        return realtranslatedString;
    }
    
    public String doBaiduTranslate(String input) {
    	ArrayList<String> spliteResult = spliteString(input);
    	String realtranslatedString = "";
    	for(String str:spliteResult){
    		String rCode = baiduTranslation(mOcrLang,mTransLang,str);
    		realtranslatedString += rCode;
    		
		}

        return realtranslatedString;
    }
    
    public String doGoogleDictionary(String input){
		String rCode = googleDictionary(mOcrLang, mTransLang, input);
		
        return rCode;
    }
    
    public String doBaiduDictionary(String input){
		String rCode = baiduDictionary(mOcrLang, mTransLang, input);
		
        return rCode;
    }
    
    public ArrayList<String> spliteString(String data){
	    	
	    ArrayList<String> result = new ArrayList<String>();
	    String spliteString;
        // Matched by substring, so "zh-CN-Hor" or "ja-Ver" also count. For these languages
        // newlines become the full stop searched for below, so each line ends a chunk; other
        // languages get a space.
        if(mOcrLang.indexOf("zh-CN")!=-1||mOcrLang.indexOf("zh-TW")!=-1||mOcrLang.indexOf("ja")!=-1||mOcrLang.indexOf("ko")!=-1)
        {
        	spliteString = data.replaceAll("\n", "。");
        }else{
        	spliteString = data.replaceAll("\n", " ");
        }

        // Cut the text into sentences at the first full stop found in each window of 20 characters
        int regoinStartIdx = 0;
        int regoinEndIdx = 20;
        int forwordLimitStep = 20;
        int STEP = 0;
        // A window of 20 characters is searched for the first full stop, trying char 12290 before
        // '.'. If one is found, the chunk runs up to and including it and the next window starts
        // just after it. Otherwise the window grows by 20 from the same start. Example: 50
        // characters with '.' at index 9 give the chunk [0,10) and then the window [10,30). With
        // no further stop the end becomes 50, the loop exits, and [10,50) is added below.
        while(regoinEndIdx<spliteString.length()&&STEP<100)
        {        	
        	String str = new String(spliteString.substring(regoinStartIdx, regoinEndIdx).toCharArray());
        	
        	int posStop = str.indexOf((char) 12290);
    		if(posStop==-1)
    		{
    			posStop = str.indexOf((char) 46);
    		}
    		if(posStop!=-1){
    			char[] temp = new String(spliteString.substring(regoinStartIdx,regoinStartIdx+posStop+1).toCharArray()).toCharArray();
				String s = new String(temp);
    			result.add(s);
        		
				regoinStartIdx = regoinStartIdx+posStop+1;
				regoinEndIdx = regoinStartIdx+forwordLimitStep;
        	}else{
        		regoinEndIdx += forwordLimitStep;
        	}
        }
        // Adds the tail from the last cut to the end. Text of 20 characters or fewer becomes one
        // chunk, and empty input yields a single empty string.
        if(regoinEndIdx >= spliteString.length()){
        	char[] temp = new String(spliteString.substring(regoinStartIdx,spliteString.length()).toCharArray()).toCharArray();
			String s = new String(temp);
			result.add(s);
	        
        }
        if(DEBUG)
        {
	    for(String str:result){
	    	log("result= "+str);
 
	    }}
		return result;
    }
    
	protected String googleDictionary(String srcLang, String destLang, String word) {
		// Drops the orientation suffix after the last hyphen, e.g. "zh-CN-Hor" becomes "zh-CN",
		// before the code goes into the URL.
		if(srcLang.indexOf("Hor")!=-1||srcLang.indexOf("Ver")!=-1)
		{
			 int index =  srcLang.lastIndexOf("-");  
			 srcLang = new String( srcLang.substring(0, index).toCharArray());
		}

		String result = "";
		// The word is URL-encoded; the text is taken from the mobile page, between the marker div
		// and the next form tag.
		String url = "https://translate.google.com/m?hl=" + destLang + "&sl=" + srcLang  + "&tl=" + destLang + "&ie=UTF-8&q=" + URLEncoder.encode(word);
		StringBuilder htmlBuilder = getWebSearchResult(url);
		// The timeout marker is returned as the result so the caller shows the failure text.
		if (htmlBuilder.toString().contains(mContext.getString(R.string.network_failed_alert_dlg_title)))
			return htmlBuilder.toString();

		int StartTagIdx = 0;
		int EndTagIdx = 0;
		
	    StartTagIdx = htmlBuilder.indexOf("<div dir=\"ltr\" class=\"t0\">", StartTagIdx);
	    if(StartTagIdx != -1){
	  		EndTagIdx = htmlBuilder.indexOf("<form action=", StartTagIdx);
	  		if(EndTagIdx != -1)
	  		{
	  			// Takes the text after the opening div up to the form tag and decodes entities. If
	  			// either marker is missing the result stays "".
	  			char[] c_temp = new String(htmlBuilder.substring(StartTagIdx+"<div dir=\"ltr\" class=\"t0\">".length(), EndTagIdx).toCharArray()).toCharArray();
	  			String s_temp = new String(c_temp);	
	  			s_temp = htmlStringReplace(s_temp);
	  			result = result + String.valueOf(s_temp.toCharArray());
	  		}
  		
	    }
    
		return result;
	}

	protected String googleTranslation(String srcLang, String destLang, String word) {
		if(srcLang.indexOf("Hor")!=-1||srcLang.indexOf("Ver")!=-1)
		{
			 int index =  srcLang.lastIndexOf("-");  
			 srcLang = new String( srcLang.substring(0, index).toCharArray());
		}
		
		String result = "";
		String url="";
		// When the default locale is one of these Chinese locales, the request goes to the .cn
		// host over http instead.
		if( Locale.getDefault().equals(Locale.CHINA) || Locale.getDefault().equals(Locale.CHINESE) || Locale.getDefault().equals(Locale.PRC) || Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)){
			url = "http://translate.google.cn/?hl=" + destLang + "&oe=UTF8&sl=" + srcLang + "&tl=" + destLang + "&q=" + URLEncoder.encode(word);
		}else{
			url = "https://translate.google.com/?hl=" + destLang + "&oe=UTF8&sl=" + srcLang + "&tl=" + destLang + "&q=" + URLEncoder.encode(word);
		}
		StringBuilder htmlBuilder = getWebSearchResult(url);
		if (htmlBuilder.toString().contains(mContext.getString(R.string.network_failed_alert_dlg_title)))
			return htmlBuilder.toString();

    	int SecTagIdx = -1;
    	int FourthTagIdx;

    	// Each pass takes the text between the '>' that closes an opening span and the next
    	// "</span>", then moves past that closing tag. Spans with a title attribute are tried
    	// first, with result_box as the fallback, and once a result_box position is recorded it is
    	// used for the '>' search. The loop ends when a marker is missing.
    	for(int index = 0; index < htmlBuilder.length(); index = FourthTagIdx + "</span>".length()) {
	    	int FirstTagIdx = htmlBuilder.indexOf("<span title=", index);
	    	if(FirstTagIdx == -1){ 
		    	SecTagIdx = htmlBuilder.indexOf("<span id=result_box", index);
		    	if(SecTagIdx == -1)
		    	{
		    		break;
		    	}
	    	} 
	    	int ThirdTagIdx;
  		
	    	if(SecTagIdx != -1){
	    		ThirdTagIdx = htmlBuilder.indexOf(">", SecTagIdx);
	    	}else{
	    		ThirdTagIdx = htmlBuilder.indexOf(">", FirstTagIdx);
	    	}
  		
	    	if(ThirdTagIdx == -1){
	    		break;
	    	}
	    	FourthTagIdx = htmlBuilder.indexOf("</span>", ThirdTagIdx);
  		
	    	if(FourthTagIdx == -1){
	    		break;
	    	}
	    	char[] c_temp = new String(htmlBuilder.substring(ThirdTagIdx+1, FourthTagIdx).toCharArray()).toCharArray();
	    	String s_temp = new String(c_temp);
	    	char[] sztemp = htmlStringReplace(s_temp).toCharArray();
	    	result = result + String.valueOf(sztemp);
		}

		return result;
	}
	
	protected String baiduDictionary(String srcLang, String destLang, String word) {
		if(srcLang.indexOf("Hor")!=-1||srcLang.indexOf("Ver")!=-1)
		{
			 int index =  srcLang.lastIndexOf("-");  
			 srcLang = new String( srcLang.substring(0, index).toCharArray());
		}
		// Both language codes go through WebDict.MappingLangForBaidu, and the raw response is
		// parsed by WebDict.BaiDuParser. No timeout check is made here, so a failure marker is
		// handed to the parser.
		String url = "http://fanyi.baidu.com/v2transapi?from=" + WebDict.MappingLangForBaidu(srcLang) + "&to=" + WebDict.MappingLangForBaidu(destLang)
				+"&query="+URLEncoder.encode(word) +"&translatetype=realtime";
		StringBuilder htmlBuilder = getWebSearchResult(url);
		String StrHtml = htmlBuilder.toString();
		
		WebDict.BaiDuParser parser = new WebDict.BaiDuParser(StrHtml);
		parser.parse();
		
		log("dictionaryString = "+parser.dictionaryString);
		log("translatedString "+parser.translatedString);
		
		return parser.dictionaryString;
	}
	
	protected String baiduTranslation(String srcLang, String destLang, String word) {
		if(srcLang.indexOf("Hor")!=-1||srcLang.indexOf("Ver")!=-1)
		{
			 int index =  srcLang.lastIndexOf("-");  
			 srcLang = new String( srcLang.substring(0, index).toCharArray());
		}
		String url = "http://fanyi.baidu.com/v2transapi?from=" + WebDict.MappingLangForBaidu(srcLang) + "&to=" + WebDict.MappingLangForBaidu(destLang)
				+"&query="+URLEncoder.encode(word) + "&translatetype=realtime";
		
		StringBuilder htmlBuilder = getWebSearchResult(url);
		String StrHtml = htmlBuilder.toString();
		
		WebDict.BaiDuParser parser = new WebDict.BaiDuParser(StrHtml);
		parser.parse();

		log("dictionaryString = "+parser.dictionaryString);
		log("translatedString "+parser.translatedString);
		
		// Like baiduDictionary, this returns the parser's dictionaryString; translatedString is
		// only logged.
		return parser.dictionaryString;
	}
	
	/**
	 * Only the entities listed here are decoded. "&amp;" is replaced before "&lt;" and "&gt;", so
	 * "&amp;lt;" comes out as "<".
	 */
	public static String htmlStringReplace(String input){
		String replace = input;
		replace = replace.replace("&quot;", "\"");
		replace = replace.replace("&apos;", "'");
		replace = replace.replace("&#39;", "'");
		replace = replace.replace("&quot;", "\"");
		replace = replace.replace("&amp;", "&");
		replace = replace.replace("&lt;", "<");
		replace = replace.replace("&gt;", ">");
		// Non-breaking spaces become ordinary spaces, so the output has no entities left from this
		// list.
		replace = replace.replace("&nbsp;", " ");
		
		return replace;
	}
	
	public static String[] getSupportOcrLangs(int mode){
		String[] supportOcrLangs;
		// CJK entries carry a -Hor or -Ver suffix; the request methods strip it before building
		// URLs.
		if(mode == 6){
			supportOcrLangs = new String[] {
				"en","zh-CN-Hor","zh-CN-Ver","ja-Hor","ja-Ver","ar","de","ru","fr","ko","pt","es","it","el","nl"
				};
		}else{
			supportOcrLangs = new String[] {
				 "en","fr","de","it","es","pt","nl"
				,"zh-TW-Hor","zh-TW-Ver","zh-CN-Hor","zh-CN-Ver","ja-Hor","ja-Ver","ko"
				,"sv","no","da","fi","cs","hu","pl","ro","sk","id","ru","ar","vi","hr","sl","el","tr"
				};
		}
		return supportOcrLangs;
	}
	
	public static String[] getSupportTransLangs(int mode, String selectedOcrLang){
		String[] supportTransLangs;
		if(mode == 6){
			supportTransLangs = new String[] {
	                "en","zh-CN","fr","ja","th","el","ar","ko","it","de","nl","ru","pt","es"
				};
		}else{
			supportTransLangs = new String[] {
	        "zh-TW","zh-CN","ja","ko","en", "fr","de","it","es","pt"
			,"no","fi","cs","sv","af","sq","ar","hy","az","eu","be"
			,"bn","bg","ca","hr","da","nl","et","tl","gl","ka","el"
			,"gu","ht","iw","hi","hu","is","id","ga","kn","la","lv"
			,"lt","mk","ms","ml","mt","mr","fa","pl","ro","ru","sr"
			,"sk","sl","sw","ta","te","th","tr","uk","ur","vi","cy"
			,"yi","eo","jw","km","lo","bs","ceb","hmn","mi"
			,"ne","ig","su","ny","zu","kk","pa","uz","so"
			,"mg","tg","st","mn","ha","my","si","yo"
					};
		}
		// The array keeps the full list's length; each skipped code leaves a null slot at the end.
		// Example: mode 6 with "zh-CN-Hor" selected drops "zh-CN" and the last element is null.
		String[] result = new String[supportTransLangs.length];
		int resultIndex = 0;
		for(String transLang : supportTransLangs){
			// A target is skipped when its code is a substring of the selected OCR code, so the
			// source language is not offered as a target; mode 0 keeps every code.
			if(!(selectedOcrLang.contains(transLang)) || mode == 0){
				result[resultIndex++] = transLang;
			}
		}
		return result;
	}
	
	private static void log(String string) {
		// DEBUG is a false constant, so nothing is logged unless it is changed.
		if(DEBUG){
			Log.v(TAG, string);
		}
	}
	
}
