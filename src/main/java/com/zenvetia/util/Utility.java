/*
 * Collects stateless static helpers so callers need import only one class; every call reads just
 * the context, files or system services passed to it. Dialogs, attachment copying, two-pass bitmap
 * downsampling, account lookups, engine and language naming and dictionary availability checks do
 * their work here. Bookmark category helpers share one convention: fixed categories get IDs from
 * their index in DEFAULT_CATEGORY, and lookups return "" or -1 when nothing matches.
 */
package com.zenvetia.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.core.content.FileProvider;

import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.engine.CollinsEngine;
import com.zenvetia.dictionaryaar.engine.DrEyeEngine;
import com.zenvetia.dictionaryaar.engine.NornenorEngine;
import com.zenvetia.dictionaryaar.engine.OfflineData;
import com.zenvetia.dictionaryaar.engine.StarInfo;
import com.zenvetia.dictionaryaar.language.TranslateLangManager;
import com.zenvetia.model.Const;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.worldictionaryLite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The program's shared helpers. Members that other Utility classes already hold are reached there
 * (imageinputaar.utilities, dictionaryaar, wddatabaseaar, pencam.utility, recognize, ppbasicsupport);
 * the others are written here from their callers.
 */
public class Utility {

	// ---- dialogs ----

	public interface SingleChoiceDialogCallBack extends com.zenvetia.pencam.utility.Utility.SingleChoiceDialogCallBack {
	}

	/**
	 * The local SingleChoiceDialogCallBack extends pencam's interface, so aListener can be handed
	 * straight to pencam's dialog without wrapping.
	 */
	public static void DisplaySingleChoiceDialog(Activity aActivity, View aView, String[] aNames, String[] aSubNames,
			int aSelectedIndex, SingleChoiceDialogCallBack aListener) {
		com.zenvetia.pencam.utility.Utility.DisplaySingleChoiceDialog(aActivity, aView, aNames, aSubNames, aSelectedIndex, aListener);
	}

	/**
	 * A message dialog whose buttons are aItems (at most three: negative, positive, neutral); a tap
	 * reports the item's index, Back reports an abort. aLayoutId, when it has a TextView, holds aTitle.
	 */
	public static void UniqueDialogInterface(Activity aActivity, int aLayoutId, View aParentView, String aTitle,
			String aMessage, final String[] aItems, final SingleChoiceDialogCallBack aListener) {
		// Nothing is shown for a missing or finishing activity, and the listener is never called
		// in that case.
		if (aActivity == null || aActivity.isFinishing()) {
			return;
		}
		// Cancelable so that Back fires the cancel listener set below, which reports
		// onDialogAbort.
		AlertDialog.Builder builder = new AlertDialog.Builder(aActivity).setMessage(aMessage).setCancelable(true);
		if (aTitle != null) {
			builder.setTitle(aTitle);
		}
		// Items past the third are dropped because an AlertDialog has only three button slots; a
		// null aItems gives a dialog with no buttons.
		for (int i = 0; aItems != null && i < aItems.length && i < 3; i++) {
			// Copied to a final local on each pass so every listener reports its own index; e.g.
			// aItems {"No", "Yes"} puts No on the negative button (index 0) and Yes on the
			// positive one (index 1).
			final int which = i;
			DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// dismiss, unlike cancel, does not fire the cancel listener, so a button tap
					// reports only onItemSelected and never onDialogAbort as well.
					dialog.dismiss();
					if (aListener != null) {
						aListener.onItemSelected(which, aItems[which]);
					}
				}
			};
			if (i == 0) {
				builder.setNegativeButton(aItems[i], click);
			} else if (i == 1) {
				builder.setPositiveButton(aItems[i], click);
			} else {
				builder.setNeutralButton(aItems[i], click);
			}
		}
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (aListener != null) {
					aListener.onDialogAbort();
				}
			}
		});
		builder.show();
	}

	public static boolean showNoInternetMsg(Context aContext, View aView) {
		// aView is not passed on; only the context reaches pencam's check.
		return com.zenvetia.pencam.utility.Utility.showNoInternetMsg(aContext);
	}

	public static void showNoDataWarning(Context aContext) {
		// Uses the generic no-data string; the overload below takes any string resource.
		showNoDataWarning(aContext, R.string.Menu_no_data_for_operation);
	}

	public static void showNoDataWarning(Context aContext, int aResId) {
		com.zenvetia.imageinputaar.utilities.Utility.showNoDataWarning(aContext, aResId);
	}

	public static void unbindDrawables(View aView) {
		com.zenvetia.ppbasicsupport.Utility.unbindDrawables(aView);
	}

	public static int convertDP2Pixel(Context aContext, int aDp) {
		return com.zenvetia.imageinputaar.utilities.Utility.convertDP2Pixel(aContext, aDp);
	}

	public static int convertPixel2DP(Context aContext, int aPixel) {
		return com.zenvetia.imageinputaar.utilities.Utility.convertPixel2DP(aContext, aPixel);
	}

	public static boolean isPortrait(Context aContext) {
		return com.zenvetia.imageinputaar.utilities.Utility.isPortrait(aContext);
	}

	// ---- time ----

	public static String getStandardTimeFormat() {
		return com.zenvetia.wddatabaseaar.Utility.getStandardTimeFormat();
	}

	public static long parseStandardDate(String aDate) {
		return com.zenvetia.wddatabaseaar.Utility.parseStandardDate(aDate);
	}

	public static String getExportFileTimeFormat(String aStandardTime) {
		return com.zenvetia.imageinputaar.utilities.Utility.getExportFileTimeFormat(aStandardTime);
	}

	public static String getStandardTimeFormatFromOutputTimeFormat(String aOutputTime) {
		return com.zenvetia.imageinputaar.utilities.Utility.getStandardTimeFormatFromOutputTimeFormat(aOutputTime);
	}

	public static String correctWrongUTCTimeToStandardTimeFormat(String aWrongUTCTime) {
		return com.zenvetia.imageinputaar.utilities.Utility.correctWrongUTCTimeToStandardTimeFormat(aWrongUTCTime);
	}

	public static String generateWrongUTCTimeFromStandardTimeFormat(String aStandardTime) {
		return com.zenvetia.imageinputaar.utilities.Utility.generateWrongUTCTimeFromStandardTimeFormat(aStandardTime);
	}

	public static String getActivationDateInfo() {
		return com.zenvetia.imageinputaar.utilities.Utility.getActivationDateInfo();
	}

	public static String getBuildTime(Context aContext) {
		return com.zenvetia.imageinputaar.utilities.Utility.getBuildTime(aContext);
	}

	public static String getBuildYear(Context aContext) {
		return com.zenvetia.imageinputaar.utilities.Utility.getBuildYear(aContext);
	}

	public static String convertIDToCode() {
		return com.zenvetia.dictionaryaar.Utility.convertIDToCode();
	}

	public static boolean IsKoreanTimeZone() {
		return com.zenvetia.dictionaryaar.Utility.IsKoreanTimeZone();
	}

	/** China by the device's time zone, as getDefaultEngineMode decides. */
	public static boolean isChinaRegional(Context aContext) {
		// The region comes from convertIDToCode alone, not from aContext; a null code compares
		// false, so only a "CN" result in any case gives true.
		return "CN".equalsIgnoreCase(convertIDToCode());
	}

	// ---- ids ----

	public static String getUniqueIDFromInteger(int aId, int aLength) {
		return com.zenvetia.wddatabaseaar.Utility.getUniqueIDFromInteger(aId, aLength);
	}

	public static String ConfirmedUniqueID(Context aContext, String aSeedID, String aTableName) {
		return com.zenvetia.wddatabaseaar.Utility.ConfirmedUniqueID(aContext, aSeedID, aTableName);
	}

	// ---- files and storage ----

	public static int Copyto(Context aContext, int aLevel1, int aLevel2, int aLevel1Meta, int aLevel2Meta,
			int aReverseMap, String aDestFileName, boolean aSave) {
		return com.zenvetia.imageinputaar.utilities.Utility.Copyto(aContext, aLevel1, aLevel2, aLevel1Meta,
				aLevel2Meta, aReverseMap, aDestFileName, aSave);
	}

	public static int Copyto(Context aContext, int[] aResIds, String aDestFileName, boolean aSave) {
		return com.zenvetia.imageinputaar.utilities.Utility.Copyto(aContext, aResIds, aDestFileName, aSave);
	}

	public static boolean safeDelete(File aFile) {
		return com.zenvetia.wddatabaseaar.Utility.safeDelete(aFile);
	}

	public static boolean isSDCardExist() {
		return com.zenvetia.dictionaryaar.Utility.isSDCardExist();
	}

	public static void VerifyDirStructure() {
		com.zenvetia.dictionaryaar.Utility.VerifyDirStructure();
	}

	public static void checkNCreateFolder(String aPath) {
		com.zenvetia.imageinputaar.utilities.Utility.checkNCreateFolder(aPath);
	}

	public static void copyFile(File aSource, File aDestination) throws IOException {
		com.zenvetia.imageinputaar.utilities.Utility.copyFile(aSource, aDestination);
	}

	public static void scanMediaFile(Context aContext, String aPath) {
		com.zenvetia.ppbasicsupport.Utility.scanMediaFile(aContext, aPath);
	}

	/** Deletes the files in external storage's root whose names start with aPrefix and end with aSuffix. */
	public static void removeFiles(String aPrefix, String aSuffix) {
		// Only the top level of external storage is scanned; listFiles returns null when the
		// directory cannot be read, and then nothing is deleted.
		File[] files = Environment.getExternalStorageDirectory().listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName();
			// isFile keeps folders out even when their names match; e.g. prefix "tmp" and suffix
			// ".jpg" delete the file "tmp1.jpg" but leave a folder named "tmp.jpg".
			if (file.isFile() && name.startsWith(aPrefix) && name.endsWith(aSuffix)) {
				safeDelete(file);
			}
		}
	}

	/**
	 * True when a NorneNor dictionary lies in the app's data folder while, with aCheckKeys, one of the
	 * key files that the copy step writes is missing: the caller then copies its data again.
	 */
	public static boolean CheckNornenorDictFiles(Context aContext, boolean aCheckKeys) {
		// Files are looked for directly in the app's private data directory; the trailing slash is
		// added here so the names below can be appended.
		String dataDir = aContext.getApplicationInfo().dataDir + "/";
		String[][] dictAndKeys = {{"ecdict.dat", "ecdict.key"}, {"cedict.dat", "cedict.key"},
				{"ecdictb.dat", "ecdictb.key"}, {"cedictb.dat", "cedictb.key"}};
		for (String[] pair : dictAndKeys) {
			// With aCheckKeys false this is never true, so the method returns false whatever is on
			// disk. The first pair whose .dat exists without its .key ends the scan: ecdict.dat
			// present without ecdict.key returns true at once, while a pair with neither file
			// passes.
			if (new File(dataDir + pair[0]).exists() && aCheckKeys && !new File(dataDir + pair[1]).exists()) {
				return true;
			}
		}
		return false;
	}

	/** A content Uri through the app's FileProvider (Const.ContentProvider) from Android 7, else a file Uri. */
	public static Uri getProperUri(Context aContext, File aFile) {
		// For apps targeting API 24 (N) and above, a file Uri handed to another app raises
		// FileUriExposedException, so a FileProvider content Uri is used; Const.ContentProvider
		// must match the provider authority the app declares.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return FileProvider.getUriForFile(aContext, Const.ContentProvider, aFile);
		}
		return Uri.fromFile(aFile);
	}

	/**
	 * The local path of an opened file: a file Uri's own path, or for a content Uri (a mail
	 * attachment) the path in the Worldictionary folder where saveAttachment keeps it.
	 */
	public static String getAttachmentPath(Context aContext, Uri aUri) {
		// Any scheme other than content, including a file Uri or one with no scheme, yields the
		// Uri's own path as is.
		if (!ContentResolver.SCHEME_CONTENT.equals(aUri.getScheme())) {
			return aUri.getPath();
		}
		String name = null;
		// Only the display name column is requested; the cursor is closed whether or not it had a
		// row, and a missing row or name gives null.
		Cursor cursor = aContext.getContentResolver().query(aUri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		if (name == null) {
			return null;
		}
		// getName drops any directory parts in the provider's name, and "", "." and ".." are
		// refused, so the result always names a file directly inside the Worldictionary folder;
		// e.g. "x/y/report.pdf" becomes the Worldictionary folder plus "report.pdf".
		name = new File(name).getName();
		if (name.isEmpty() || name.equals(".") || name.equals("..")) {
			return null;
		}
		return Environment.getExternalStorageDirectory() + File.separator + "Worldictionary" + File.separator + name;
	}

	/** Copies the content of aIntent's data Uri into aPath. */
	public static boolean saveAttachment(Context aContext, Intent aIntent, String aPath) {
		try {
			// openInputStream can return null for some providers; that case reports false with
			// nothing written.
			InputStream in = aContext.getContentResolver().openInputStream(aIntent.getData());
			if (in == null) {
				return false;
			}
			// Parent folders are created first so FileOutputStream can open a path whose folder
			// does not exist yet; the mkdirs result is not checked, so a failure to create the
			// folder shows up as an IOException when the file is opened.
			new File(aPath).getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(aPath);
			// Copies in 64 KiB chunks until read returns -1 at the end of the stream. Any existing
			// file at aPath is overwritten, since FileOutputStream opens without append.
			byte[] buf = new byte[65536];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	// ---- images ----

	public static ExifInterface ShowExifInfo(ContentResolver aResolver, Uri aUri) {
		return com.zenvetia.imageinputaar.utilities.Utility.ShowExifInfo(aResolver, aUri);
	}

	/** The image's bounds only (outWidth, outHeight); nothing is decoded. */
	public static BitmapFactory.Options getImageOptions(String aImagePath) {
		// With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
		// outHeight; an unreadable file leaves both at -1.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(aImagePath, options);
		return options;
	}

	public static int getDownSampleSize(String aImagePath, int aSize) {
		return com.zenvetia.imageinputaar.utilities.Utility.getDownSampleSize(aImagePath, aSize);
	}

	public static int getDownSampleSize(byte[] aImageData, int aSize) {
		return com.zenvetia.imageinputaar.utilities.Utility.getDownSampleSize(aImageData, aSize);
	}

	/** As imageinputaar's, but with aLongerSide the longer side, not the width, is brought down to aSize. */
	public static Bitmap downSampleBitmap(String aImagePath, int aSize, boolean aLongerSide) {
		// Without aLongerSide the call goes unchanged to imageinputaar. Otherwise the image is
		// decoded twice: first for its bounds through getImageOptions, then at the sample size
		// those bounds give.
		if (!aLongerSide) {
			return com.zenvetia.imageinputaar.utilities.Utility.downSampleBitmap(aImagePath, aSize);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = getSampleSize(getImageOptions(aImagePath), aSize);
		return BitmapFactory.decodeFile(aImagePath, options);
	}

	public static Bitmap downSampleBitmap(byte[] aImageData, int aSize, boolean aLongerSide) {
		if (!aLongerSide) {
			return com.zenvetia.imageinputaar.utilities.Utility.downSampleBitmap(aImageData, aSize);
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// The same two-pass decode as the path variant, but on the byte array; the bounds object
		// is built here because getImageOptions reads only files.
		BitmapFactory.decodeByteArray(aImageData, 0, aImageData.length, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = getSampleSize(bounds, aSize);
		return BitmapFactory.decodeByteArray(aImageData, 0, aImageData.length, options);
	}

	/**
	 * Halves the longer side while the half still reaches aSize, doubling the sample size each
	 * time, so the result is a power of two. E.g. 4000 by 3000 with aSize 1000: 2000 gives 2, then
	 * 1000 gives 4, then 500 is below 1000, so 4 is returned and the decode is 1000 by 750. An
	 * image under twice aSize, or with failed bounds (-1), gets 1.
	 */
	private static int getSampleSize(BitmapFactory.Options aBounds, int aSize) {
		int side = Math.max(aBounds.outWidth, aBounds.outHeight);
		int sampleSize = 1;
		while (side / 2 >= aSize) {
			side /= 2;
			sampleSize *= 2;
		}
		return sampleSize;
	}

	public static String saveJPG(Bitmap aBitmap, int aQuality) {
		return com.zenvetia.imageinputaar.utilities.Utility.saveJPG(aBitmap, aQuality);
	}

	public static String[] parseRecogResultString(Context aContext, String aRecogResult) {
		return com.zenvetia.imageinputaar.utilities.Utility.parseRecogResultString(aContext, aRecogResult);
	}

	// ---- network, packages, accounts ----

	public static boolean hasInternetConnection(Context aContext) {
		return com.zenvetia.dictionaryaar.Utility.hasInternetConnection(aContext);
	}

	public static boolean checkInternetConnection(Context aContext) {
		return com.zenvetia.dictionaryaar.Utility.checkInternetConnection(aContext);
	}

	public static boolean isNetworkAvailable(Context aContext) {
		// Answers exactly as hasInternetConnection does.
		return hasInternetConnection(aContext);
	}

	public static Boolean isPackageExists(Context aContext, String aPackageName) {
		return com.zenvetia.imageinputaar.utilities.Utility.isPackageExists(aContext, aPackageName);
	}

	public static Boolean isServiceRunning(Context aContext, String aProcessName) {
		return com.zenvetia.imageinputaar.utilities.Utility.isServiceRunning(aContext, aProcessName);
	}

	/** Names of the device's Google accounts, added to aList. */
	public static void getGoogleAccounts(Context aContext, List<String> aList) {
		// Names are appended to whatever aList already holds; only the Google account type is
		// read.
		for (Account account : AccountManager.get(aContext).getAccountsByType("com.google")) {
			aList.add(account.name);
		}
	}

	/** Names of all the device's accounts, of every type, added to aList. */
	public static void getAccountExpandList(Context aContext, List<String> aList) {
		// Every account type is listed, so a name appears more than once when accounts of
		// different types share it.
		for (Account account : AccountManager.get(aContext).getAccounts()) {
			aList.add(account.name);
		}
	}

	public static boolean isExistGoogleAccount(Context aContext) {
		return AccountManager.get(aContext).getAccountsByType("com.google").length > 0;
	}

	/** True when the device has no Google account (store purchases need one). */
	public static boolean isEmptyAccount(Context aContext) {
		return !isExistGoogleAccount(aContext);
	}

	/** The page of the activation server where a code is asked for. */
	public static String getActiveCodeUrl(Context aContext) {
		return "http://license-server.example/Register/";
	}

	// ---- start and licence ----

	/** The launch intent with what the system opened the program with (action, data, extras). */
	public static Intent getOpenInInfo(Activity aActivity) {
		// Returns the activity's current intent, so after setIntent this is the newest intent
		// rather than the one that started the activity.
		return aActivity.getIntent();
	}

	/**
	 * Licence check of the carrier store. Stand-in: the store's licence service is not on this machine,
	 * so the check always refuses: it closes aDialog and posts the error code (1) that its caller shows
	 * as the licence-error dialog. It never reports a valid licence.
	 */
	public static void doDrmCheck(Activity aActivity, Handler aHandler, ProgressDialog aDialog) {
		// The dialog is dismissed only while it is showing, so a null or already closed dialog is
		// passed over; aActivity is not read.
		if (aDialog != null && aDialog.isShowing()) {
			aDialog.dismiss();
		}
		// aHandler must not be null; the message carries no arguments, only what = 1.
		aHandler.sendEmptyMessage(1);
	}

	/** The stand-in doDrmCheck registers no receiver, so there is none to remove. */
	public static void UnregisterReceiver() {
	}

	/** The dictionary management screen (purchase list) that the language setting opens. */
	public static Parcelable PrepareIntentForDictManagement(Context aContext) {
		Intent intent = new Intent();
		// An explicit component named by class inside this app's own package, so no resolution
		// across apps takes place; the Intent is returned typed as Parcelable, so callers cast it
		// back before starting it.
		intent.setComponent(new ComponentName(aContext.getPackageName(), "com.zenvetia.billing.displayPurchase.BillingMain"));
		intent.setAction(Intent.ACTION_MAIN);
		return intent;
	}

	// ---- dictionaries and languages ----

	public static int getDefaultEngineMode(Context aContext) {
		return com.zenvetia.dictionaryaar.Utility.getDefaultEngineMode(aContext);
	}

	public static String getDictDBName(PreferenceInfoManager aPreferenceInfoManager, String aEngine) {
		// The argument order is swapped: this method takes the preference manager first, while
		// dictionaryaar's takes the engine first.
		return com.zenvetia.dictionaryaar.Utility.getDictDBName(aEngine, aPreferenceInfoManager);
	}

	public static String convertCountryName(String aCountry) {
		return com.zenvetia.wddatabaseaar.Utility.convertCountryName(aCountry);
	}

	public static Locale convertToLocale(String aLang) {
		return com.zenvetia.recognize.Utility.convertToLocale(aLang);
	}

	public static String getStringResult(int aResult) {
		return com.zenvetia.recognize.Utility.getStringResult(aResult);
	}

	public static boolean isInValidWebContent(String aWebContent) {
		return com.zenvetia.imageinputaar.utilities.Utility.isInValidWebContent(aWebContent);
	}

	/** The language code without its vertical/horizontal text suffix ("zh-TW-Ver" gives "zh-TW"). */
	public static String removeVerHor(String aLang) {
		if (aLang == null) {
			return null;
		}
		// Both suffixes are removed wherever they occur, e.g. "ja-Hor" gives "ja"; a code with
		// neither suffix comes back unchanged.
		return aLang.replace("-Ver", "").replace("-Hor", "");
	}

	/** The language's display name, or the code itself when it has none. */
	public static String convertLangCodeToXMLString(Context aContext, String aLang) {
		// A fresh TranslateLangManager is built and initialised with 0 on every call. The lookup
		// uses the suffix-free code, but the fallback keeps the original, so "zh-TW-Ver" with no
		// display name comes back as "zh-TW-Ver".
		TranslateLangManager langManager = new TranslateLangManager(aContext);
		langManager.initTransLanguage(0);
		String name = langManager.getLangString(removeVerHor(aLang));
		return (name == null || name.isEmpty()) ? aLang : name;
	}

	/** The engine's display name; the local StarDict and Lingoes engines keep their own names. */
	public static String convertDictNameToXMLString(Context aContext, String aEngine) {
		if (aEngine == null) {
			return "";
		}
		// Lowercasing with Locale.US keeps the match independent of the device language; under a
		// Turkish locale, for example, "I" would not lower to "i". Anything unlisted, such as
		// "zenvetia", is returned in its original spelling, and aContext is not read.
		switch (aEngine.toLowerCase(Locale.US)) {
			case "google":
				return "Google";
			case "baidu":
				return "Baidu";
			case "collins":
				return "Collins";
			case "dreye":
				return "Dr.eye";
			case "nornenor":
				return "NorneNor";
			case "stardict":
				return "StarDict";
			case "lingoes":
				return "Lingoes";
			default:
				return aEngine;
		}
	}

	/** {dictionary name, languages} for the unsupported and purchase dialogs' format strings. */
	public static String[] prepareDictName(Context aContext, DictWordField aWord) {
		// mDictDB is appended only when non-empty; e.g. engine "stardict" with mDictDB "mydict"
		// gives "StarDict - mydict". The second entry joins the data and translation languages'
		// display names with " > ".
		String dictName = convertDictNameToXMLString(aContext, aWord.mSearchEngine);
		if (aWord.mDictDB != null && !aWord.mDictDB.isEmpty()) {
			dictName = dictName + " - " + aWord.mDictDB;
		}
		String langName = convertLangCodeToXMLString(aContext, aWord.mDataLang) + " > "
				+ convertLangCodeToXMLString(aContext, aWord.mTransLang);
		return new String[]{dictName, langName};
	}

	/** The online engines (Google, Baidu) that query a server. */
	public static boolean UseOnlineEngine(String aEngine) {
		// Case is ignored, and a null engine gives false because the literals are the receivers.
		return "google".equalsIgnoreCase(aEngine) || "baidu".equalsIgnoreCase(aEngine);
	}

	/** Google shows its translate page directly for every pair but English and Traditional Chinese. */
	public static boolean isOnlineDirecShowWebView(String aEngine, String aSrcLang, String aDstLang) {
		// Only Google qualifies, and null languages give false. The exception matches exact codes,
		// ignoring case: "en" to "zh-TW", or the reverse, gives false, while "en" to "ja" or "en"
		// to "zh-TW-Ver" gives true.
		if (!"google".equalsIgnoreCase(aEngine) || aSrcLang == null || aDstLang == null) {
			return false;
		}
		return !((aSrcLang.equalsIgnoreCase("en") && aDstLang.equalsIgnoreCase("zh-TW"))
				|| (aSrcLang.equalsIgnoreCase("zh-TW") && aDstLang.equalsIgnoreCase("en")));
	}

	/** A stored result must be looked up again when its translation or its page is missing or invalid. */
	public static boolean ifNeedRequery(DictWordField aWord) {
		// Short-circuit order means isInValidWebContent is only asked about non-null, non-empty
		// content; any one failing test makes the result true.
		return aWord.mTrans == null || aWord.mTrans.isEmpty() || aWord.mWebContent == null
				|| aWord.mWebContent.isEmpty() || isInValidWebContent(aWord.mWebContent);
	}

	/** Whether the offline dictionary that gave a record is installed for its languages. */
	public static boolean isSupportDict(Context aContext, String aSrcLang, String aDstLang, String aEngine, String aDictDB) {
		if (aEngine == null) {
			return false;
		}
		// Languages reach the engines without their -Ver or -Hor suffix.
		String src = removeVerHor(aSrcLang);
		String dst = removeVerHor(aDstLang);
		// Engine names are matched ignoring case with Locale.US. Collins, NorneNor, Dr.eye and the
		// built-in data are judged by the language pair; StarDict and Lingoes only by whether a
		// dictionary named aDictDB is found, whatever the languages. Online and unknown engines
		// give false.
		switch (aEngine.toLowerCase(Locale.US)) {
			case "collins":
				return CollinsEngine.isLangDbExist(aContext, src, dst);
			case "nornenor":
				return NornenorEngine.isLangDbExist(aContext, src, dst);
			case "dreye":
				return DrEyeEngine.isDbExist(aContext, src, dst);
			case "zenvetia":
				return OfflineData.isSupportLang(src, dst);
			case "stardict":
				return hasDict(com.zenvetia.dictionaryaar.Utility.findAvailableStarDict(aContext), aDictDB);
			case "lingoes":
				return hasDict(com.zenvetia.dictionaryaar.Utility.findAvailableLingoesDict(aContext), aDictDB);
			default:
				return false;
		}
	}

	private static boolean hasDict(ArrayList<StarInfo> aDicts, String aDictDB) {
		// A null list or name means not found; names are compared ignoring case against each
		// mStarDictName, and the first hit wins.
		if (aDicts == null || aDictDB == null) {
			return false;
		}
		for (StarInfo info : aDicts) {
			if (aDictDB.equalsIgnoreCase(info.mStarDictName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds nothing to dictionaryaar's ShouldRequery, so it behaves exactly as that class and is
	 * accepted wherever that type is expected.
	 */
	public static class ShouldRequery extends com.zenvetia.dictionaryaar.Utility.ShouldRequery {
	}

	/** Orders history and bookmark rows by their word ("data"), ignoring case. */
	public static class EnglishComparator implements Comparator<HashMap<String, String>> {
		@Override
		public int compare(HashMap<String, String> aFirst, HashMap<String, String> aSecond) {
			String first = aFirst.get("data");
			String second = aSecond.get("data");
			// A missing or null "data" entry sorts as an empty string, so such rows come first in
			// ascending order and no NullPointerException arises.
			return (first == null ? "" : first).compareToIgnoreCase(second == null ? "" : second);
		}
	}

	// ---- bookmark categories ----

	/** The two fixed categories ("All", "Unfiled") are recognised by their IDs. */
	public static boolean CheckDefaultCategories(String aCategoryUUID) {
		// The constants are the receivers and case is ignored, so a null UUID gives false.
		return com.zenvetia.wddatabaseaar.Const.ALL_CATEGORIES.equalsIgnoreCase(aCategoryUUID)
				|| com.zenvetia.wddatabaseaar.Const.UNFILED_CATEGORIES.equalsIgnoreCase(aCategoryUUID);
	}

	/** The ID of a fixed category named by its stored or its shown name, or "" for any other name. */
	public static String getDefaultCategoryIDByName(Context aContext, String aName) {
		String[] names = com.zenvetia.wddatabaseaar.Const.DEFAULT_CATEGORY;
		for (int i = 0; i < names.length; i++) {
			// Each fixed name is matched both as stored and as its resource title "Com_category_"
			// plus the name, so the stored key and the shown translation both resolve.
			String title = AccessPackageResources.getPackageString(aContext, "Com_category_" + names[i]);
			if (names[i].equalsIgnoreCase(aName) || (title != null && title.equalsIgnoreCase(aName))) {
				// The ID comes from the entry's index in DEFAULT_CATEGORY, so that array's order
				// must not change once IDs are stored; e.g. the first entry always maps to
				// getUniqueIDFromInteger(0, UNIQUE_ID_LENGTH). A null aName matches nothing and
				// yields "".
				return getUniqueIDFromInteger(i, com.zenvetia.wddatabaseaar.Const.UNIQUE_ID_LENGTH);
			}
		}
		return "";
	}

	public static boolean IsDefaultCategory(Context aContext, String aName) {
		// True for any name that getDefaultCategoryIDByName resolves, in stored or shown form.
		return !getDefaultCategoryIDByName(aContext, aName).isEmpty();
	}

	/** The shown name of a fixed category, or "" for the others (callers then show the stored name). */
	public static String getDefaultCategoryDisplayTitle(Context aContext, String aCategoryUUID) {
		String[] names = com.zenvetia.wddatabaseaar.Const.DEFAULT_CATEGORY;
		for (int i = 0; i < names.length; i++) {
			// The inverse of getDefaultCategoryIDByName: each index is turned back into its ID and
			// compared ignoring case.
			if (getUniqueIDFromInteger(i, com.zenvetia.wddatabaseaar.Const.UNIQUE_ID_LENGTH).equalsIgnoreCase(aCategoryUUID)) {
				String title = AccessPackageResources.getPackageString(aContext, "Com_category_" + names[i]);
				// With no resource title, the stored name itself is shown.
				return title != null ? title : names[i];
			}
		}
		return "";
	}

	/** "" for a usable category name, else the message to show: empty, or holding the separator of stored categories. */
	public static String isBookmarkCategoryNameValid(Context aContext, String aName) {
		// trim makes a name of only spaces count as empty. On success "" comes back, so callers
		// test for an empty result rather than a boolean.
		if (aName == null || aName.trim().isEmpty()
				|| aName.contains(com.zenvetia.wddatabaseaar.Const.BOOKMARK_CATEGORY_SEPARATOR)) {
			return aContext.getString(R.string.Menu_invalid_category_name_detected);
		}
		return "";
	}

	/** Position of the category whose name (aByUUID 0, ignoring case) or UUID (aByUUID 1) is aKey, or -1. */
	public static int getCategoryPos(List<CategoryField> aList, String aKey, int aByUUID) {
		for (int i = 0; i < aList.size(); i++) {
			CategoryField field = aList.get(i);
			// aByUUID 1 selects the UUID; every other value, not only 0, selects the name. Fields
			// with a null value are skipped, and among duplicates the first position wins.
			String value = (aByUUID == 1) ? field.mCategoryUUID : field.mCategoryName;
			if (value != null && value.equalsIgnoreCase(aKey)) {
				return i;
			}
		}
		return -1;
	}

	public static boolean isExistingCategory(List<CategoryField> aList, String aKey, int aByUUID) {
		return getCategoryPos(aList, aKey, aByUUID) >= 0;
	}

	public static String getCategoryNameByUUID(List<CategoryField> aList, String aUUID) {
		int pos = getCategoryPos(aList, aUUID, 1);
		// Returns "" rather than null when no category has that UUID, as the other lookups here
		// do.
		return pos < 0 ? "" : aList.get(pos).mCategoryName;
	}

	public static String getCategoryUUIDByName(List<CategoryField> aList, String aName) {
		int pos = getCategoryPos(aList, aName, 0);
		// The same lookup by name; a name differing only in case still matches, e.g. "work" finds
		// "Work".
		return pos < 0 ? "" : aList.get(pos).mCategoryUUID;
	}

	/** The UUIDs of the chosen categories joined by the stored separator (","). */
	public static String buildSelctedCategoryString(List<CategoryField> aList) {
		StringBuilder sb = new StringBuilder();
		for (CategoryField field : aList) {
			// The separator goes only between entries, so an empty list gives "" and a single
			// entry gives its UUID alone; UUIDs a, b and c give a, separator, b, separator, c.
			if (sb.length() > 0) {
				sb.append(com.zenvetia.wddatabaseaar.Const.BOOKMARK_CATEGORY_SEPARATOR);
			}
			sb.append(field.mCategoryUUID);
		}
		return sb.toString();
	}

	// ---- Google language IDs (moved from the older worldictionaryLite.Utility, which stays out) ----

	static public String[] getGoogleTranLangSrcDest(Resources r,
			String source_index, String dest_index) {

		// Both entries start null and stay null when a code is not recognised, so callers get null
		// for an unsupported language rather than an exception.
		String[] langSrcDst = new String[2];

		// Matching is exact and case-sensitive, and both arguments must be non-null because equals
		// is called on them. Only the source accepts -Ver and -Hor forms, and only for zh-TW,
		// zh-CN and ja; the source side covers fifteen languages.
		if (source_index.equals("zh-TW-Ver") || source_index.equals("zh-TW-Hor")
				|| source_index.equals("zh-TW")) {
			langSrcDst[0] = r
					.getString(R.string.GoogleLanguageID_ChineseTraditional);
		} else if (source_index.equals("zh-CN-Ver")
				|| source_index.equals("zh-CN-Hor")
				|| source_index.equals("zh-CN")) {

			langSrcDst[0] = r
					.getString(R.string.GoogleLanguageID_ChineseSimplified);
		} else if (source_index.equals("ja-Ver")
				|| source_index.equals("ja-Hor") || source_index.equals("ja")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Japanese);
		} else if (source_index.equals("ko")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Korean);
		} else if (source_index.equals("en")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_English);
		} else if (source_index.equals("fr")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_French);
		} else if (source_index.equals("de")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_German);
		} else if (source_index.equals("nl")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Dutch);
		} else if (source_index.equals("it")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Italian);
		} else if (source_index.equals("es")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Spanish);
		} else if (source_index.equals("sv")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Swedish);
		} else if (source_index.equals("pt")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Portuguese);
		} else if (source_index.equals("no")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Norwegian);
		} else if (source_index.equals("da")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Danish);
		} else if (source_index.equals("fi")) {

			langSrcDst[0] = r.getString(R.string.GoogleLanguageID_Finnish);
		}
		// The destination takes plain codes only, with no -Ver or -Hor forms, and covers many more
		// languages than the source.
		if (dest_index.equals("zh-TW")) {
			langSrcDst[1] = r
					.getString(R.string.GoogleLanguageID_ChineseTraditional);
		} else if (dest_index.equals("zh-CN")) {

			langSrcDst[1] = r
					.getString(R.string.GoogleLanguageID_ChineseSimplified);
		} else if (dest_index.equals("ja")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Japanese);
		} else if (dest_index.equals("ko")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Korean);
		} else if (dest_index.equals("en")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_English);
		} else if (dest_index.equals("fr")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_French);
		} else if (dest_index.equals("de")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_German);
		} else if (dest_index.equals("nl")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Dutch);
		} else if (dest_index.equals("it")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Italian);
		} else if (dest_index.equals("es")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Spanish);
		} else if (dest_index.equals("sv")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Swedish);
		} else if (dest_index.equals("pt")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Portuguese);
		} else if (dest_index.equals("no")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Norwegian);
		} else if (dest_index.equals("da")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Danish);
		} else if (dest_index.equals("fi")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Finnish);
		} else if (dest_index.equals("Afrikaans")) {

			// From here most destinations are matched by English names such as "Afrikaans" or
			// "Haitian Creole" rather than codes, while "ar", "iw", "fa", "ur" and "yi" use codes.
			// Callers must pass the exact spelling listed, e.g. "Thai", not "th".
			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Afrikaans);
		} else if (dest_index.equals("Albanian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Albanian);
		} else if (dest_index.equals("ar")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Arabic);
		} else if (dest_index.equals("Armenian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Armenian);
		} else if (dest_index.equals("Basque")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Basque);
		} else if (dest_index.equals("Azerbaijani")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Azerbaijani);
		} else if (dest_index.equals("Belarusian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Belarusian);
		} else if (dest_index.equals("Bulgarian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Bulgarian);
		} else if (dest_index.equals("Catalan")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Catalan);
		} else if (dest_index.equals("Croatian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Croatian);
		} else if (dest_index.equals("Czech")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Czech);
		} else if (dest_index.equals("Estonian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Estonian);
		} else if (dest_index.equals("Filipino")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Filipino);
		} else if (dest_index.equals("Galician")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Galician);
		} else if (dest_index.equals("Georgian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Georgian);
		} else if (dest_index.equals("Greek")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Greek);
		} else if (dest_index.equals("Haitian Creole")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_HaitianCreole);
		} else if (dest_index.equals("iw")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Hebrew);
		} else if (dest_index.equals("Hindi")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Hindi);
		} else if (dest_index.equals("Hungarian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Hungarian);
		} else if (dest_index.equals("Icelandic")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Icelandic);
		} else if (dest_index.equals("Indonesian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Indonesian);
		} else if (dest_index.equals("Irish")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Irish);
		} else if (dest_index.equals("Latin")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Latin);
		} else if (dest_index.equals("Latvian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Latvian);
		} else if (dest_index.equals("Lithuanian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Lithuanian);
		} else if (dest_index.equals("Macedonian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Macedonian);
		} else if (dest_index.equals("Malay")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Malay);
		} else if (dest_index.equals("Maltese")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Maltese);
		} else if (dest_index.equals("fa")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Persian);
		} else if (dest_index.equals("Polish")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Polish);
		} else if (dest_index.equals("Romanian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Romanian);
		} else if (dest_index.equals("Russian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Russian);
		} else if (dest_index.equals("Serbian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Serbian);
		} else if (dest_index.equals("Slovak")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Slovak);
		} else if (dest_index.equals("Slovenian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Slovenian);
		} else if (dest_index.equals("Swahili")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Swahili);
		} else if (dest_index.equals("Thai")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Thai);
		} else if (dest_index.equals("Turkish")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Turkish);
		} else if (dest_index.equals("Ukrainian")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Ukrainian);
		} else if (dest_index.equals("ur")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Urdu);
		} else if (dest_index.equals("Vietnamese")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Vietnamese);
		} else if (dest_index.equals("Welsh")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Welsh);
		} else if (dest_index.equals("yi")) {

			langSrcDst[1] = r.getString(R.string.GoogleLanguageID_Yiddish);
		}

		// E.g. source "ja-Hor" with destination "Thai" gives the Japanese and Thai IDs, while
		// source "ar" leaves the first entry null because Arabic is listed only as a destination.
		return langSrcDst;
	}
}
