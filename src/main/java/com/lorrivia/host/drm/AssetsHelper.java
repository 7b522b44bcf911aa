/*
 * Loads a key=value strings file from the app's assets for the device language and looks up values
 * by key. loadLorriviaStrings opens "LorriviaStrings_<lang>.txt", or "LorriviaStrings.txt" if that
 * fails, fills the shared lines list and returns a trimmed map. get reloads when nothing is loaded
 * yet or the locale language has changed since the last load, then match searches the raw lines
 * with a regex. All state is static, shared across callers and not synchronized.
 */
package com.lorrivia.host.drm;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AssetsHelper {
	public static final String TAG = "AssetsHelper";
	/**
	 * An empty map makes get try to load again, so a failed load is retried on the next call.
	 */
	private static HashMap<String, String> messageMap = new HashMap<String, String>();
	/**
	 * Raw lines of the last loaded file; match searches these, not the map.
	 */
	private static ArrayList<String> lines = new ArrayList<String>();
	/**
	 * Language of the last load, which get compares against the current locale to detect a change.
	 */
	private static String llang = Locale.getDefault().getLanguage(); //Default language
	
	protected static HashMap<String, String> loadLorriviaStrings(Context context) throws Exception
	{
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Cleared first so lines from a previously loaded language do not stay searchable.
		lines.clear();		
		llang = Locale.getDefault().getLanguage(); //Default language
		String filename = "LorriviaStrings" + "_" + llang + ".txt";
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;

		AssetManager am = context.getAssets(); 
		
		//Open file, falling back to the default strings file.
		try {
			inputStream = am.open(filename);			
		} catch (Exception e) {
			// If the fallback file is also missing, this open throws out of the method before
			// anything is read.
			inputStream = am.open("LorriviaStrings.txt");
		} 
	
		inputStreamReader = new InputStreamReader(inputStream, Charset.forName("UTF-8"));
		bufferedReader = new BufferedReader(inputStreamReader);
		
		try {
			String line = bufferedReader.readLine();
			{
				Logger.debug(TAG + ": loadLorriviaStrings: Line Length = " + line.length());
				// The key is the text before the first '=' and the value is everything after it,
				// so "A = b=c" stores key "A" and value "b=c". A line without '=' makes indexOf
				// return -1, substring throws, and the whole load fails.
				String key = line.substring(0, line.indexOf("="));
				String value = line.substring(line.indexOf("=") + 1, line.length());
				hashMap.put(key.trim(), value.trim());
				Logger.debug(TAG + ": loadLorriviaStrings: (key,value)= (" + key + ", " + value + ")");
				lines.add(line);
			}
			while(true)
			{
				line = bufferedReader.readLine();
				if(line == null)
				{
					break;
				}
				Logger.debug(TAG + ": loadLorriviaStrings: Line Length = " + line.length());
				String key = line.substring(0, line.indexOf("="));
				String value = line.substring(line.indexOf("=") + 1, line.length());
				hashMap.put(key.trim(), value.trim());
				Logger.debug(TAG + ": loadLorriviaStrings: (key,value)= (" + key + ", " + value + ")");
				lines.add(line);
			}
		}catch (Exception e){
			// Any failure while reading, including an empty file whose first line is null, is
			// rethrown as an IOException that carries only the message text.
			throw new IOException(e.toString());
		}finally {
			if(inputStream != null)
				inputStream.close();
		}
		return hashMap;
	}

	private static String match(String LineKey){
		// The key goes into the regex unescaped, and '=' must follow it directly. Key "A"
		// therefore matches "A=1" but not "A = 1" or "XA=1". The first matching line wins, and its
		// value is trimmed by the lazy group and the trailing \s*.
		Pattern pattern = Pattern.compile(String.format(Locale.getDefault(), "\\b(%s)=\\s*(.+?)\\s*$", LineKey));
		for (String line : lines) {
			Matcher matcher = pattern.matcher(line);
			if (matcher.find()) {
				String str1 = matcher.group(0).toString(); //Entire line. Ex: IDMNYGYPF=Already activated.
				String str2 = matcher.group(1).toString(); //IDMNYGYPF
				String str3 = matcher.group(2).toString(); //Already activated
				Logger.debug(str1 + "," + str2 + ":" + str3);
				return str3; 
			}
		}
		return null;
	}
	
	protected static String get(Context context, String LineKey){
		//Get language.
		String lang = Locale.getDefault().getLanguage(); //Default language
		if(messageMap == null || messageMap.size() == 0){
			try {	
				messageMap = loadLorriviaStrings(context);
			} catch (Exception e) {
				Logger.printStackTrace(e);
			}
		}
		else if(!lang.equalsIgnoreCase(llang)){
			try {	
				messageMap = loadLorriviaStrings(context);
			} catch (Exception e) {
				Logger.printStackTrace(e);
			}
		}
		// Returns null when no loaded line matches the key.
		String value = match(LineKey);
		Logger.debug(TAG + ": get: KEY= " + LineKey + ", VALUE= " + value);
		return value;
	}
}
