/*
 * Validates activities, widget updates, contexts and services, choosing at run time between an
 * inspector class loaded from the installed store package and the bundled LorriviaDrmInspector.
 * Each validate method first requires a strings asset, then calls hasDrmOnStore, which tries to
 * load the store's class and caches it in the static inspectorClass. If loading succeeds, the
 * matching static method is found by name and parameter types and invoked reflectively, and
 * reflection failures are wrapped in LorriviaException. Otherwise the bundled inspector is called
 * directly. The store URL used for the view intent is read from key=value lines in a
 * LorriviaStrings text asset.
 */
package com.lorrivia.host.drm;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import dalvik.system.PathClassLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is the source that will dynamically check if the DRM is enabled in
 * the LORRIVIA store
 * 
 */
public class LorriviaDrm {
	public static String TAG = "LorriviaDrm";
	/**
	 * Starts true, so logDebug and logWarn print until setDebugLog(false) is called.
	 */
	private static boolean debug = true;
	/**
	 * Set on the first successful load and never cleared in this class. Every later validation in
	 * the process reuses that class without touching the store package again.
	 */
	private static Class<?> inspectorClass = null;

	/**
	 * Private constructor, so the class is used only through its static members.
	 */
	private LorriviaDrm() {}

	/**
	 * Order matters: the asset check runs first, so a missing strings file throws code 6 before
	 * any store lookup. The store route calls the static isValidActivity(Activity) found by
	 * reflection; any exception it throws arrives wrapped with code 5.
	 */
	public static void validateActivity(Activity activity) throws LorriviaStoreNotFoundException, LorriviaException {
		// Check that the assets are available
		checkAssetsAvailable(activity);
		// Check if the DRM is enabled by the store app
		if (hasDrmOnStore(activity)) {
			//Get the remote drm validation class
			Class<?> lorriviaDrmInspectorClazz = getLorriviaDrmInspectorClass(activity);
			// Get reference to the remote method
			Method lorriviaDrmInspectorMethod = getInspectorMethod(
					lorriviaDrmInspectorClazz, "isValidActivity",
					Activity.class);
			// Attempt to execute the inspector
			callMethodInvoker(lorriviaDrmInspectorMethod, activity);
		} else {
			// Reached when the store package or its inspector class could not be loaded, because
			// hasDrmOnStore turns any LorriviaException into false.
			logDebug(TAG + ": validateActivity: Inernal route is enabled");
			// Calls the bundled inspector directly, so its exceptions propagate unwrapped.
			LorriviaDrmInspector.isValidActivity(activity);
		}
	}

	/**
	 * Validates an AppWidget update for use by the LORRIVIA Store.
	 * 
	 * @param context:
	 *            current context of this widget instance.
	 * @param appWidgetManager:
	 *            AppWIdgetManager instance of this widget update
	 * @param appWidgetId:
	 *            Identification of this widget instance.
	 */
	public static void validateWidgetUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId) throws LorriviaStoreNotFoundException, LorriviaException {
		// Check that the assets are available
		checkAssetsAvailable(context);
		// Check if the DRM is enabled by the store app
		if (hasDrmOnStore(context)) {
			// hasDrmOnStore has just loaded and cached the class, so this call returns the cached
			// value.
			Class<?> lorriviaDrmInspectorClazz = getLorriviaDrmInspectorClass(context);
			// Get reference to the remote method
			Method lorriviaDrmInspectorMethod = getInspectorMethod(lorriviaDrmInspectorClazz, "isValidWidgetUpdate", Context.class, AppWidgetManager.class, int.class);
			// Attempt to execute the inspector
			callMethodInvoker(lorriviaDrmInspectorMethod, context, appWidgetManager, appWidgetId);
		} else {
			logDebug(TAG + ": validateWidgetUpdate: Inernal route is enabled");
			LorriviaDrmInspector.isValidWidgetUpdate(context, appWidgetManager, appWidgetId);
		}
	}

	/**
	 * Validates an AppWidget update for use by the LORRIVIA Store.
	 * 
	 * @param context:
	 *            current context of this widget instance.
	 * @param appWidgetManager:
	 *            AppWIdgetManager instance of this widget update
	 * @param appWidgetIds:
	 *            Array of widget instances identifications of this widget update.
	 */
	public static void validateWidgetUpdate(Context context,
			AppWidgetManager appWidgetManager, int[] appWidgetIds) throws LorriviaStoreNotFoundException, LorriviaException {
		// Check that the assets are available
		checkAssetsAvailable(context);
		// Check if the DRM is enabled by the store app
		if (hasDrmOnStore(context)) {
			Class<?> lorriviaDrmInspectorClazz = getLorriviaDrmInspectorClass(context);
			// Get reference to the remote method
			Method lorriviaDrmInspectorMethod = getInspectorMethod(
					lorriviaDrmInspectorClazz, "isValidWidgetUpdate",
					Context.class, AppWidgetManager.class, int[].class);
			// Attempt to execute the inspector
			callMethodInvoker(lorriviaDrmInspectorMethod, context,
					appWidgetManager, appWidgetIds);
		} else {
			logDebug(TAG + ": validateWidgetUpdate: Inernal route is enabled");
			LorriviaDrmInspector.isValidWidgetUpdate(context, appWidgetManager, appWidgetIds);
		}
	}

	/**
	 * 
	 * Validates a plain context.
	 * 
	 */
	protected static void validateContext(Context context) throws LorriviaStoreNotFoundException, LorriviaException {
		// Check that the assets are available
		checkAssetsAvailable(context);
		// Check if the DRM is enabled by the store app
		if (hasDrmOnStore(context)) {
			// Same flow as the other validators, targeting the static isValidContext(Context).
			Class<?> lorriviaDrmInspectorClazz = getLorriviaDrmInspectorClass(context);
			// Get reference to the remote method
			Method lorriviaDrmInspectorMethod = getInspectorMethod(lorriviaDrmInspectorClazz, "isValidContext", Context.class);
			// Attempt to execute the inspector
			callMethodInvoker(lorriviaDrmInspectorMethod, context);
		} else {
			logDebug(TAG + ": validateContext: Inernal route is enabled");
			LorriviaDrmInspector.isValidContext(context);
		}
	}

	public static void validateService(Context context) throws LorriviaStoreNotFoundException, LorriviaException {
		// Check that the assets are available
		checkAssetsAvailable(context);
		// Check if the DRM is enabled by the store app
		if (hasDrmOnStore(context)) {
			// Same flow as the other validators, targeting the static isValidService(Context).
			Class<?> lorriviaDrmInspectorClazz = getLorriviaDrmInspectorClass(context);
			// Get reference to the remote method
			Method lorriviaDrmInspectorMethod = getInspectorMethod(lorriviaDrmInspectorClazz, "isValidService", Context.class);
			// Attempt to execute the inspector
			callMethodInvoker(lorriviaDrmInspectorMethod, context);
		} else {
			logDebug(TAG + ": validateService: Inernal route is enabled");
			LorriviaDrmInspector.isValidService(context);
		}
	}

	/**
	 * Returns the cached class when present. Otherwise it loads it from the store package, and the
	 * cache is written only when forName succeeds, so a failed load is retried on the next call.
	 */
	private static Class<?> getLorriviaDrmInspectorClass(Context c) throws LorriviaException {
		if (null != inspectorClass) //return inspector class if its already loaded
			return inspectorClass;

		try {
			// Get a reference to the App Store package.
			Context externalContext = c.createPackageContext("com.lorrivia.xgen", 0);
			logDebug("getLorriviaDrmInspectorClass: appContext:"+externalContext.getPackageName());

			// Create a pathClassLoader that loads an inspector class from the
			// store app
			String storePkg = "com.lorrivia.host.drm.LorriviaDrmInspector";
			// Setup the class loader
			PathClassLoader cl = new PathClassLoader(externalContext.getPackageCodePath(), externalContext.getClassLoader());
			// Load the class from the remote package
			LorriviaDrm.inspectorClass = Class.forName(storePkg, false, cl);

		} catch (PackageManager.NameNotFoundException e) {
			// Carries a view intent for the store URL so callers can send the user to install the
			// store.
			throw new LorriviaStoreNotFoundException(getStoreViewIntent(c),
					LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_NAME_NOT_FOUND_CODE,
					LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_NAME_NOT_FOUND_DESC,
					new StringBuilder().append(TAG).append(": getLorriviaDrmInspectorClass").append(e).toString(), e);

		} catch (ClassNotFoundException e) {
			throw new LorriviaException(
					LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_CLASS_NOT_FOUND_CODE,
					LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_CLASS_NOT_FOUND_DESC,
					new StringBuilder().append(TAG).append(": getLorriviaDrmInspectorClass").append(e).toString(), e);
		}
		return LorriviaDrm.inspectorClass;
	}

	/**
	 * Any LorriviaException, including the store-not-found subclass, yields false and sends
	 * callers to the bundled inspector.
	 */
	private static boolean hasDrmOnStore(Context c) {
		// Try to creat the external inspector class from the store app
		try {
			getLorriviaDrmInspectorClass(c);
		} catch (LorriviaException e) {
			return false;
		}
		return true;
	}

	/**
	 * getMethod finds only public methods, including inherited ones. The parameter types must
	 * match exactly, otherwise code 2 is thrown.
	 */
	private static Method getInspectorMethod(Class<?> c, String methodName, Class<?>... parameterTypes) throws LorriviaException {
		try {
			return c.getMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			throw new LorriviaException(
					LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_METHOD_NOT_FOUND_CODE,
					LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_METHOD_NOT_FOUND_DESC,
					new StringBuilder().append(TAG).append(": getInspectorMethod").append(e).toString(), e);
		}
	}

	/**
	 * Invokes with a null receiver, so the target method is treated as static. Each reflection
	 * failure maps to its own error code: 3 for access, 4 for arguments, 5 when the inspector
	 * itself throws.
	 */
	private static void callMethodInvoker(Method m, Object... args) throws LorriviaException {
		try {
			m.invoke(null, args);
		} catch (IllegalAccessException e) { // thrown by m.invoke
			throw new LorriviaException(
					LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_ACCESS_CODE,
					LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_ACCESS_DESC,
					new StringBuilder().append(TAG).append(": callMethodInvoker: ").append(e).toString(), e);

		} catch (IllegalArgumentException e) { // thrown by m.invoke
			throw new LorriviaException(
					LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_ARGUMENT_CODE,
					LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_ARGUMENT_DESC,
					new StringBuilder().append(TAG).append(": callMethodInvoker: ").append(e).toString(), e);

		}
		catch (InvocationTargetException e) { // thrown by m.invoke
			throw new LorriviaException(
					LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_INVOCATION_TARGET_CODE,
					LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_INVOCATION_TARGET_DESC,
					new StringBuilder().append(TAG).append(": callMethodInvoker: ").append(e).toString(), e);

		}
	}

	/**
	 * Only this class can create it, through the private constructor, and only when the store
	 * package is missing.
	 */
	public static class LorriviaStoreNotFoundException extends LorriviaException {
		private static final long serialVersionUID = 1L;
		private Intent intent = null;

		private LorriviaStoreNotFoundException(Intent intent, int errorCode, String errorDescription, String message, Throwable throwable) {
			super(errorCode, errorDescription, message, throwable);
			this.intent = intent;
		}

		public Intent getStoreIntent() {
			return this.intent;
		}
	}

	/**
	 * Each integer code from 0 to 6 is paired with a description constant, E7000 through E7006.
	 */
	public static class LorriviaException extends Exception {
		private static final long serialVersionUID = 1L;
		public static final int LORRIVIA_EXCEPTION_CLASS_LOADER_NAME_NOT_FOUND_CODE = 0;
		public static final String LORRIVIA_EXCEPTION_CLASS_LOADER_NAME_NOT_FOUND_DESC = "E7000"; // LORRIVIA
		// STORE NOT
		// INSTALLED
		public static final int LORRIVIA_EXCEPTION_CLASS_LOADER_CLASS_NOT_FOUND_CODE = 1;
		public static final String LORRIVIA_EXCEPTION_CLASS_LOADER_CLASS_NOT_FOUND_DESC = "E7001"; // LORRIVIA
		// STORE INSPECTOR CLASS NOT
		// FOUND
		public static final int LORRIVIA_EXCEPTION_CLASS_LOADER_METHOD_NOT_FOUND_CODE = 2;
		public static final String LORRIVIA_EXCEPTION_CLASS_LOADER_METHOD_NOT_FOUND_DESC = "E7002"; // LORRIVIA
		// STORE INSPECTOR METHOD
		// NOT
		// FOUND
		public static final int LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_ACCESS_CODE = 3;
		public static final String LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_ACCESS_DESC = "E7003"; // LORRIVIA
		// STORE INSPECTION
		// TARGET ILLEGAL
		// ACCESS
		// ERROR
		public static final int LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_ARGUMENT_CODE = 4;
		public static final String LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_ARGUMENT_DESC = "E7004"; // LORRIVIA
		// STORE INSPECTION
		// TARGET ILLEGAL
		// ARGUMENT
		// ERROR
		public static final int LORRIVIA_EXCEPTION_CLASS_LOADER_INVOCATION_TARGET_CODE = 5;
		public static final String LORRIVIA_EXCEPTION_CLASS_LOADER_INVOCATION_TARGET_DESC = "E7005"; // LORRIVIA
		// STORE INSPECTION
		// TARGET INVOCATION
		// ERROR
		public static final int LORRIVIA_EXCEPTION_CLASS_LOADER_ASSETS_NOT_FOUND_CODE = 6;
		public static final String LORRIVIA_EXCEPTION_CLASS_LOADER_ASSETS_NOT_FOUND_DESC = "E7006"; // LORRIVIA
																									// ASSETS
																									// NOT
																									// FOUND
		private final int errorCode;
		private final String errorDesc;
		private final String message;
		private final Throwable throwable;

		/**
		 * Nothing is passed to the Exception constructor, so getCause returns null; the wrapped
		 * exception is available only through getThrowable.
		 */
		private LorriviaException(int errorCode, String errorDesc, String message, Throwable throwable) {
			this.errorCode = errorCode;
			this.errorDesc = errorDesc;
			this.message = message;
			this.throwable = throwable;
		}

		public int getErrorCode() {
			return this.errorCode;
		}

		public String getErrorDescription() {
			return this.errorDesc;
		}

		@Override
		public String getMessage() {
			return this.message;
		}

		public Throwable getThrowable() {
			return this.throwable;
		}
	}

	/**
	 * If the strings asset has no LORRIVIA_STORE_URL, the intent is returned without data.
	 * FLAG_ACTIVITY_NEW_TASK lets it be started from a non-activity context such as a service or
	 * widget.
	 */
	private static Intent getStoreViewIntent(Context activity) {

		String strUrl = getString(activity, "LORRIVIA_STORE_URL");

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);

		if (strUrl != null) {
			intent.setData(Uri.parse(strUrl));
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return intent;
	}

		/**
		 * Loads all the lines from the LorriviaStrings file, preferring the
		 * localized file and falling back to LorriviaStrings.txt.
		 * 
		 * @return: array list that contains all the strings loaded from the
		 *          LorriviaStrings file
		 * @throws Exception
		 *             , IOException: If the file couldn't be read or if the
		 *             file doesn't exist.
		 */
		private static ArrayList<String> loadLorriviaStrings(Context c)
				throws Exception {

			ArrayList<String> itemPropertyList = new ArrayList<String>();

			// The file name is built from the default locale's language code; for French it
			// becomes LorriviaStrings_fr.txt.
			String localizedStringsFile = "LorriviaStrings_"+ Locale.getDefault().getLanguage() +".txt";
			InputStream is = null;
			AssetManager assetManager = c.getAssets();

			try {
				// Any failure opening the localized file falls back to LorriviaStrings.txt. If
				// that also fails, the exception reaches the caller.
				try {
					// attempt to open localized file
					is = assetManager.open(localizedStringsFile);
				} catch (Exception e) {
					// attempt to open default file 
					is = assetManager.open("LorriviaStrings.txt");
				}
				InputStreamReader isr = new InputStreamReader(is,
						Charset.forName("UTF-8"));
				BufferedReader br = new BufferedReader(isr);
				String line;

				try {

					// readlines until done.
					// line consists of key/value pairs in the form key=value
					while ((line = br.readLine()) != null) {
						// add all lines into the itemPropertyList array
						itemPropertyList.add(line);
					}

				} catch (Exception e) {
					// Read errors are rethrown as IOException carrying only the text of the
					// original exception.
					throw new IOException(e.toString());
				}
			} finally {
				if (is != null)
					is.close();
			}

			return itemPropertyList;
		}

		/**
		 * check the assets are available
		 * 
		 * @return true if a strings file exists; throws LorriviaException otherwise
		 */
		private static boolean checkAssetsAvailable(Context c) throws LorriviaException {
			// Uses the same localized-then-default order as loadLorriviaStrings and returns true
			// as soon as either file opens.
			String localizedStringsFile = "LorriviaStrings_"+ Locale.getDefault().getLanguage() +".txt";
			InputStream is = null;
			AssetManager assetManager = c.getAssets();

			try {
				// attempt to open localized file
				is = assetManager.open(localizedStringsFile);
				return true;
			} catch (IOException e) {
				// attempt to open default file 
				try {
					is = assetManager.open("LorriviaStrings.txt");
					return true;
				} catch (IOException e1) {
					// Both files are missing, so this throws code 6 with an empty message and the
					// second open failure as the throwable.
					throw new LorriviaException(
							LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_ASSETS_NOT_FOUND_CODE,
							LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_ASSETS_NOT_FOUND_DESC,
							"", e1);
				}

			}

		}

		/**
		 * Search the strings for one matching the specified key.
		 * 
		 * @param key
		 *            - the name of the string to match in the LorriviaStrings.txt
		 *            file.
		 * @param strings
		 *            - the strings list to search.
		 * @return the string matching the key.
		 */
		private static String match(String key, ArrayList<String> strings) {
			String result = null;
			// The key is inserted into the regex unescaped. Group 2 drops spaces around the value:
			// for key A, the line "A=  x y  " yields "x y". The \b lets the key follow a non-word
			// character, so "z.A=v" matches but "zA=v" does not.
			String regex = String.format(Locale.getDefault(), "\\b(%s)=\\s*(.+?)\\s*$", key);
			Pattern pattern = Pattern.compile(regex);

			// Lines are scanned in file order and the first match wins, so a duplicate key later
			// in the file is ignored.
			for (String s : strings) {
				Matcher matcher = pattern.matcher(s);

				if (matcher.find()) {
					result = matcher.group(2);
					break;
				}
			}

			return result;
		}

		/**
		 * Get a string from the LorriviaStrings.txt file with the specified key.
		 * 
		 * @param key
		 *            : name of string to retrieve
		 * @return: a string object holding the value, will return null if
		 *          string not found or file not found.
		 */
		private static String getString(Context c, String key) {
			// Any failure, from opening the file or reading it, prints the stack trace and returns
			// null, the same result as a missing key.
			String value = null;
			try {
				ArrayList<String> sl = loadLorriviaStrings(c);
				value = match(key, sl);
				return value;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * logDebug(Tag + Value): This method logs the debug info. you may turn
		 * off/on the log by the call: LorriviaDrm.setDebugLog(boolean debug).
		 * 
		 * @return: No return is to be expected from this call. It prints the log
		 *          to LogCat
		 */
		public static void logDebug(String strDebug) {

			// Gated on the static debug flag, which is true by default.
			if (isDebugLog()) {
				Log.d(TAG, strDebug);
			}
		}

		/**
		 * logError(Tag + Value): This method always logs the error info.
		 * 
		 * @return: No return is to be expected from this call. It prints the log
		 *          to LogCat
		 */
		public static void logError(String strError) {
			// Logs regardless of the debug flag.
			Log.e(TAG, strError);
		}

		/**
		 * logWarn(Tag + Value): This method logs the warning info. you may
		 * turn off/on the log by the call: LorriviaDrm.setDebugLog(boolean
		 * debug).
		 * 
		 * @return: No return is to be expected from this call. It prints the log
		 *          to LogCat
		 */
		public static void logWarn(String strWarning) {

			if (isDebugLog()) {
				Log.w(TAG, strWarning);
			}

		}

		/**
		 * isDebugLog(): This method checks if the log is on/off
		 * 
		 * @return: true if the log debug is on and false otherwise.
		 * 
		 **/
		public static boolean isDebugLog() {
			return LorriviaDrm.debug;
		}

		/**
		 * setDebugLog(boolean debug): This method enables/disables the log
		 * printout
		 * 
		 * @return: none
		 * 
		 **/
		public static void setDebugLog(boolean debug) {
			// Also switches Logger's mode, so Logger output and this class's own logDebug/logWarn
			// output are turned on or off together.
			LorriviaDrm.debug = debug;
			Logger.setDebugMode(debug? Logger.DebugMode.ON : Logger.DebugMode.OFF);
		}
}
