/*
 * Connects OCR results to a dictionary shown through a DreyeDefineView: it turns recognized words
 * into full lookups and short previews, and tracks which translation languages each OCR language
 * (zh-TW, zh-CN, en) offers. Three static lists, shared by every instance, hold those enabled
 * target languages. updateEnableLangs rebuilds the lists from shared preferences, keeping only
 * entries whose dictionary folder and check file pass isDbExist, and enableLang adds to them and
 * writes them back. Lookups do nothing until setView has supplied a view, and close drops it
 * again. downloadDb fetches and unpacks the dictionary archive over FTP.
 */
package com.zenvetia.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.vending.licensing.util.Base64;
import com.android.vending.licensing.util.Base64DecoderException;
import com.evmelin.dreye.DictFlag;
import com.evmelin.dreye.DreyeDefineView;
import com.zenvetia.jni.PPhraseProtect;
import com.zenvetia.license.PPLicenseChecker;
import com.zenvetia.ocr.JNIOCRSDK;
import com.zenvetia.util.FtpManager;
import com.zenvetia.util.ZipUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class DrEyeEngine extends BaseEngine {
  /**
   * Prefix of the preference keys; the OCR language is appended, so the zh-TW list is stored under
   * "DrEyeEnginezh-TW".
   */
  private static final String KEY = "DrEyeEngine";
  /**
   * Enabled target languages for zh-TW OCR, kept sorted by enableLang and refilled by
   * updateEnableLangs.
   */
  private static ArrayList<String> mChtTransLangs = new ArrayList<String>();
  private static ArrayList<String> mChsTransLangs = new ArrayList<String>();
  private static ArrayList<String> mEngTransLangs = new ArrayList<String>();

  private static final String FTP_ZIP_FILE = "dreye.zip";
  private static final String FTP_DIR = "/DrEye/";
  private static final String DREYE_LICENSE = "YOUR_DREYE_LICENSE_KEY";
  private DreyeDefineView mDreyeDefineView;

  @Override
  public void init(Context aContext, String aOcrLang, String aTransLang) {
    // Initialize dictionary
    boolean ret = DreyeDefineView.initDictionary(aContext,
        DrEyeDBHelper.DREYE_DB_PATH, DREYE_LICENSE);
    // A failed dictionary init is only logged; super.init still runs either way.
    if (!ret) {
      Log.i("ZenveTia", "Dr.eye: Init Failed");
    }
    super.init(aContext, aOcrLang, aTransLang);
  }

  @Override
  public void close() {
    if (mDreyeDefineView != null) {
      // After the view is dropped, getDictHtml and doTranslate skip every lookup until setView is
      // called again.
      mDreyeDefineView.clearView();
      mDreyeDefineView = null;
    }
  }

  @Override
  public boolean isSupportLang(String aOcrLang, String aTransLang) {
    boolean isSidplay = false;
    String langs[] = getSupportTransLangs(aOcrLang);

    if (langs != null) {
      for (String lang : langs) {
        // Matching is by substring, so with mChtTransLangs holding "en", isSupportLang("zh-TW",
        // "en") is true; an OCR language outside the three groups gives null and so false.
        if (lang.contains(aTransLang)) {
          isSidplay = true;
          break;
        }
      }
    }

    return isSidplay;
  }

  private String getPrototype(String aKey) {
    String word = aKey;
    short[] retPrototypes = new short[64];
    // One extra slot is left at its default 0, so the native call gets a zero-terminated buffer.
    short[] cWord = new short[word.length() + 1];
    for (int i = 0; i < word.length(); i++) {
      cWord[i] = (short) word.charAt(i);
    }
    /*
     * If English content,we have to use StringInDict to find prototype and
     * search related words.
     */
    String searchOriginPhrase = word;
    // Only words made purely of ASCII letters are looked up as inflected forms; anything else is
    // returned unchanged.
    boolean isEnglishWord = aKey.matches("[a-zA-Z]+");
    // word is a tense of an English word, get its prototype.
    if (isEnglishWord && (JNIOCRSDK.isStringInDict(5, cWord, retPrototypes) == 1)) {
      searchOriginPhrase = "";
      // The native call fills retPrototypes as a zero-terminated string; reading stops at the
      // first 0 or after 64 shorts, so a buffer of r,u,n,0 gives "run".
      for (int i = 0; i < retPrototypes.length; i++) {
        if (retPrototypes[i] == 0) {
          break;
        } else {
          searchOriginPhrase += (char) retPrototypes[i];
        }
      }
    }
    return searchOriginPhrase;
  }

  @Override
  public String getDictHtml(String aKey) {
    String searchOriginPhrase = getPrototype(aKey);

    if (mDreyeDefineView != null) {
      // zh-TW is tested before zh-CN, so if either language holds zh-TW the traditional dictionary
      // wins; with neither, no search is made.
      if (mOcrLang.contains("zh-TW") || mTransLang.contains("zh-TW")) {
        mDreyeDefineView.searchWord(searchOriginPhrase, DictFlag.ECCE_CHT);
      }
      else if (mOcrLang.contains("zh-CN") || mTransLang.contains("zh-CN")) {
        mDreyeDefineView.searchWord(searchOriginPhrase, DictFlag.ECCE_CHS);
      }
    }

    // Always null: the definition goes to the view through searchWord, not through the return
    // value.
    return null;
  }

  @Override
  public String doTranslate(String aKey) {
    String searchOriginPhrase = null;

    if (mDreyeDefineView != null) {
      if (mOcrLang.contains("zh-TW") || mTransLang.contains("zh-TW")) {
        // The word is first tried as given; a null result means no preview was found.
        searchOriginPhrase = mDreyeDefineView.getPreviewWord(aKey, DictFlag.ECCE_CHT, 20);
      }
      else if (mOcrLang.contains("zh-CN") || mTransLang.contains("zh-CN")) {
        searchOriginPhrase = mDreyeDefineView.getPreviewWord(aKey, DictFlag.ECCE_CHS, 20);
      }

      if(searchOriginPhrase == null){
        // Retry with the base form, but only when it differs from the key, so a word with no known
        // base form is not searched twice.
        String tmp = getPrototype(aKey);
        if(!tmp.equals(aKey)){
          if (mOcrLang.contains("zh-TW") || mTransLang.contains("zh-TW")) {
            searchOriginPhrase = mDreyeDefineView.getPreviewWord(tmp, DictFlag.ECCE_CHT, 20);
          }
          else if (mOcrLang.contains("zh-CN") || mTransLang.contains("zh-CN")) {
            searchOriginPhrase = mDreyeDefineView.getPreviewWord(tmp, DictFlag.ECCE_CHS, 20);
          }
        }
      }
    }
    // Null when there is no view, no zh-TW/zh-CN language, or neither form gave a preview.
    return searchOriginPhrase;
  }

  private static String[] getSupportTransLangs(String aSelectedOcrLang) {
    String[] ret = null;
    // Checked in this order, so an OCR language holding both zh-TW and en uses the traditional
    // list.
    if (aSelectedOcrLang.contains("zh-TW")) {
      ret = mChtTransLangs.toArray(new String[mChtTransLangs.size()]);
    }
    else if (aSelectedOcrLang.contains("zh-CN")) {
      ret = mChsTransLangs.toArray(new String[mChsTransLangs.size()]);
    }
    else if (aSelectedOcrLang.contains("en")) {
      ret = mEngTransLangs.toArray(new String[mEngTransLangs.size()]);
    }
    return ret;
  }

  public static boolean download(Context aContext, int lang, Handler aHandler) {
    DrEyeDBHelper dbhelper = new DrEyeDBHelper(aContext);
    return dbhelper.download(lang, aHandler);
  }

  public static boolean delete(Context aContext, String aLang1, String aLang2, Handler aHandler) {
    DrEyeDBHelper dbhelper = new DrEyeDBHelper(aContext);
    int lang = -1;
    // Maps the pair to the same codes convertSupportLangs returns (500 for en_cht, 501 for
    // en_chs); -1 when neither Chinese variant appears.
    if (aLang1.contains("zh-TW") || aLang2.contains("zh-TW")) {
      lang = 500;
    }
    else if (aLang1.contains("zh-CN") || aLang2.contains("zh-CN")) {
      lang = 501;
    }
    return dbhelper.delete(lang, aHandler);
  }

  private static boolean checkFile(Context aContext, String aPath) {
    StringBuilder b = new StringBuilder();
    File f;
    BufferedReader in = null;
    try {
      // The check file in the given folder holds a Base64 text; its lines are joined with no
      // separator before decoding.
      f = new File(aPath, DrEyeDBHelper.DICT_PP);
      if (f != null && f.exists()) {
        in = new BufferedReader(new FileReader(f));
        String line;
        while ((line = in.readLine()) != null) {
          b.append(line);
        }
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    String str = b.toString();
    if (str != null && str.length() > 0) {
      try {
        byte[] decoded = Base64.decode(str);
        if (decoded != null) {
          String dedCode = new String(decoded);
          String wifi = PPLicenseChecker.getWifiMacAddress(aContext).toUpperCase();
          // Passes only when the decoded text equals the upper-cased Wi-Fi MAC address; a missing,
          // empty or undecodable file gives false.
          boolean isCheck = dedCode.equals(wifi);
          return isCheck;
        }
      } catch (Base64DecoderException e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  public static boolean isDbExist(Context aContext, String aLang1, String aLang2) {
    boolean isEnable = false;
    // The traditional branch is tried first, so a pair naming both variants is only checked
    // against the traditional folder.
    if (aLang1.contains("zh-TW") || aLang2.contains("zh-TW") || aLang1.contains("en_cht")) {
      boolean isCheck = checkFile(aContext, DrEyeDBHelper.DREYE_DB_TRAD_PATH);
      File tradFolder = new File(DrEyeDBHelper.DREYE_DB_TRAD_PATH);
      if (isCheck && tradFolder.exists()) {
        isEnable = true;
      }
    }
    else if (aLang1.contains("zh-CN") || aLang2.contains("zh-CN") || aLang1.contains("en_chs")) {
      boolean isCheck = checkFile(aContext, DrEyeDBHelper.DREYE_DB_SIMP_PATH);
      File simpFolder = new File(DrEyeDBHelper.DREYE_DB_SIMP_PATH);
      if (isCheck && simpFolder.exists()) {
        isEnable = true;
      }
    }
    return isEnable;
  }

  public static boolean isDreyeDBExist(Context aContext) {
    boolean isCheck = checkFile(aContext, DrEyeDBHelper.DREYE_DB_TRAD_PATH);
    if (!isCheck) {
      isCheck = checkFile(aContext, DrEyeDBHelper.DREYE_DB_SIMP_PATH);
    }
    File tradFolder = new File(DrEyeDBHelper.DREYE_DB_TRAD_PATH);
    File simpFolder = new File(DrEyeDBHelper.DREYE_DB_SIMP_PATH);
    // True when a check file in either folder matches and either folder exists.
    return (isCheck && ((tradFolder != null && tradFolder.exists()) || (simpFolder != null && simpFolder.exists())));
  }

  public static boolean isEnable() {
    boolean isEnable = false;
    // True as soon as any of the three lists has an entry.
    if (mChtTransLangs != null && mChtTransLangs.size() != 0) {
      isEnable = true;
    }
    else if (mChsTransLangs != null && mChsTransLangs.size() != 0) {
      isEnable = true;
    }
    else if (mEngTransLangs != null && mEngTransLangs.size() != 0) {
      isEnable = true;
    }

    return isEnable;
  }

  public static void updateEnableLangs(Context aContext) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(aContext);
    // An unset key gives "", which splits into a single empty entry that the loop skips.
    String[] chtList = sharedPref.getString(KEY + "zh-TW", "").split(",");
    mChtTransLangs.clear();

    for (int i = 0; i < chtList.length; i++) {
      String lang = chtList[i];
      if (lang == null || lang.length() == 0) {
        continue;
      }
      else if (isDbExist(aContext, "zh-TW", lang)) {
        mChtTransLangs.add(lang);
      }
    }

    String[] chsList = sharedPref.getString(KEY + "zh-CN", "").split(",");
    mChsTransLangs.clear();

    for (int i = 0; i < chsList.length; i++) {
      String lang = chsList[i];
      if (lang == null || lang.length() == 0) {
        continue;
      }
      else if (isDbExist(aContext, "zh-CN", lang)) {
        mChsTransLangs.add(lang);
      }
    }

    // With "en" as the first language, isDbExist passes only when the listed entry itself holds
    // zh-TW or zh-CN, so other entries are dropped here.
    String[] enList = sharedPref.getString(KEY + "en", "").split(",");
    mEngTransLangs.clear();

    for (int i = 0; i < enList.length; i++) {
      String lang = enList[i];
      if (lang == null || lang.length() == 0) {
        continue;
      }
      else if (isDbExist(aContext, "en", lang)) {
        mEngTransLangs.add(lang);
      }
    }
  }

  public void enableLang(Context aContext, String aLang1, String aLang2) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(aContext);
    SharedPreferences.Editor editor = sharedPref.edit();

    String key = KEY;
    ArrayList<String> dataList = null;
    // Only the first OCR group whose substring matches and that lacks aLang2 is changed; a
    // duplicate leaves dataList null and nothing is written.
    if (aLang1.contains("zh-TW") && !mChtTransLangs.contains(aLang2)) {
      mChtTransLangs.add(aLang2);
      Collections.sort(mChtTransLangs);
      key += "zh-TW";
      dataList = mChtTransLangs;
    }
    else if (aLang1.contains("zh-CN") && !mChsTransLangs.contains(aLang2)) {
      mChsTransLangs.add(aLang2);
      Collections.sort(mChsTransLangs);
      key += "zh-CN";
      dataList = mChsTransLangs;
    }
    else if (aLang1.contains("en") && !mEngTransLangs.contains(aLang2)) {
      mEngTransLangs.add(aLang2);
      Collections.sort(mEngTransLangs);
      key += "en";
      dataList = mEngTransLangs;
    }

    if (dataList != null && dataList.size() != 0) {
      String value = "";
      for (String data : dataList) {
        // Every entry gets a trailing comma, e.g. ["en","ja"] becomes "en,ja,"; String.split drops
        // the trailing empty piece when updateEnableLangs reads it back.
        value += (data + ",");
      }
      editor.putString(key, value);
      // commit writes synchronously, so the list is stored before this method returns.
      editor.commit();
    }
  }

  public static void downloadDb(final Context aContext, final FtpManager.OnDownloadListener aListener) {
    String[] ftpInfo = PPhraseProtect.getPhraseInfo(aContext);
    // getPhraseInfo is read as host, user and password at indexes 0 to 2.
    String host = ftpInfo[0];
    String user = ftpInfo[1];
    String password = ftpInfo[2];

    FtpManager aFtpManager = new FtpManager();
    aFtpManager.setHost(host);
    aFtpManager.setLoginInfo(user, password);
    // The connection is opened before download is called.
    aFtpManager.connect();

    // The archive is first saved in the app's data directory and removed after unpacking or on
    // failure.
    String localPath = aContext.getApplicationInfo().dataDir + "/" + FTP_ZIP_FILE;
    String ftpPath = FTP_DIR + FTP_ZIP_FILE;
    final String tmpPath = localPath;
    aFtpManager.download(ftpPath, localPath, new FtpManager.OnDownloadListener() {
      @Override
      public void onDownloading(int aProgress) {
        if (aListener != null) {
          aListener.onDownloading(aProgress);
        }
      }

      @Override
      public void onDownloadFinish() {
        File zipFile = new File(tmpPath);
        File targetDir = new File(DrEyeDBHelper.DREYE_PATH);
        if (!targetDir.exists()) {
          // mkdir creates only the last folder level, so the parent of DREYE_PATH has to exist
          // already.
          targetDir.mkdir();
        }

        // The archive is unpacked and deleted before the caller is told the download finished.
        ZipUtils.unzipFile(zipFile, targetDir);
        if (zipFile.exists()) {
          zipFile.delete();
        }

        if (aListener != null) {
          aListener.onDownloadFinish();
        }
      }

      @Override
      public void onDownloadFault() {
        File zipFile = new File(tmpPath);
        if (zipFile.exists()) {
          // A partly written archive is removed so that a later download starts from nothing.
          zipFile.delete();
        }

        if (aListener != null) {
          aListener.onDownloadFault();
        }
      }
    });
  }

  public void setView(DreyeDefineView aDreyeDefineView) {
    mDreyeDefineView = aDreyeDefineView;
  }

  public static int convertSupportLangs(String aLang) {
    int lang = -1;
    // Exact matches only; any other value gives -1.
    if (aLang.equals("en_chs")) {
      lang = 501;
    }
    else if (aLang.equals("en_cht")) {
      lang = 500;
    }

    return lang;
  }

  @Override
  public String doSentenceTranslate(String key) {
    // Sentence translation is not provided here and always returns null.
    return null;
  }

}
