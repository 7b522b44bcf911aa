/*
 * Converts between lists of DictWordField bookmark records and a protobuf Bookmarks file. init
 * caches the context and app/OS metadata in static fields. createFile stamps that metadata onto
 * every exported item, and readFile uses the context for resources and category lookups, so init
 * has to run before either. createFile builds items batch by batch and writes each batch through
 * writeFile, which first checks free space under the Worldictionary/Exchange folder. readFile
 * parses the whole file, maps each item back to a DictWordField, resolves tag names to category
 * IDs (creating categories that are missing), and can hand records to a listener in fixed-size
 * batches.
 */
package com.zenvetia.exchange;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;

import com.zenvetia.exchange.BookmarkProtos.Bookmarks;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.wddatabaseaar.CategoryField;
import com.zenvetia.wddatabaseaar.Const;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;
import com.zenvetia.worldictionaryLite.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ExchangeFile {
    public interface OnWritePartialDataDoneListener {
        ArrayList<DictWordField> onWritePartialDataDone(int totalCount, int writtenCount);
    }

    public interface OnReadPartialDataReadyListener {
        void onReadPartialDataReady(int totalCount, int readCount, ArrayList<DictWordField> data);
    }

    /**
     * Written into the version field of every exported item. readFile only logs the first item's
     * version and never branches on it.
     */
    private final static int VERSION_2 = 100;
    /**
     * Shared static state set by init and read by all other methods. The values always come from
     * the most recent init call.
     */
    private static Context mContext = null;
    private static String mAppVersion = null;
    private static String mAppName = null;
    private static String mOS = null;
    private static String mPlatform = null;

    /**
     * Builds the version string by concatenating versionName, ".", the build time from Utility and
     * versionCode. For example, versionName "2.1", build time T and versionCode 5 give "2.1." + T
     * + "5".
     */
    public static void init(Context context) {
        PackageInfo pkg = null;
        ApplicationInfo app = null;
        try {
            pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            app = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    	mAppVersion = pkg.versionName + "." + Utility.getBuildTime(context) + Integer.toString(pkg.versionCode);
        mAppName = (String) context.getPackageManager().getApplicationLabel(app);
        mOS = android.os.Build.VERSION.RELEASE;
        mPlatform = "Android";
        mContext = context;
    }

    /**
     * Without a listener, one batch is written and the file is overwritten. With a listener, every
     * batch, including the first, is appended to whatever is already at path, and further batches
     * are pulled from the listener until it returns null. The result is the AND of every writeFile
     * result, so one failed batch makes the whole call return false.
     */
    public static boolean createFile(String path, ArrayList<DictWordField> data, OnWritePartialDataDoneListener listener) {

        Bookmarks.Builder bookmarks = Bookmarks.newBuilder();

        // Category list used to translate each record's tag UUIDs into names. It comes from the
        // user's settings when init has run; otherwise it is built from the default category names
        // with freshly generated IDs.
        ArrayList<CategoryField> listFullCategory = null;
        if (mContext != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            // restoreUserDefinedCategory is called between getInstance and releaseInstance, so the
            // settings instance exists only while the categories are read.
            Settings.getInstance(mContext, sharedPreferences);

            // 準備資料
            listFullCategory = Settings.restoreUserDefinedCategory(mContext);

            // 釋放 instance
            Settings.releaseInstance();
        } else {
            // 建立預設分類
            listFullCategory = new ArrayList<CategoryField>();
            for (String defaultCategoryName : Const.DEFAULT_CATEGORY) {
                CategoryField field = new CategoryField();

                field.mCategoryUUID = Utility.getUniqueIDFromInteger(0, 16);
                field.mCategoryName = defaultCategoryName;
                field.mCategoryOrder = 0;
                field.mCategoryModifyTime = Utility.getStandardTimeFormat();

                listFullCategory.add(field);
            }
        }

        ArrayList<DictWordField> subList = data;
        boolean bResult = true;

        do {

            for (int index = 0; index < subList.size(); index++) {

                DictWordField dictWordField = subList.get(index);

                // Overwrites mTransLang on the caller's own record, not on a copy, so the input
                // list is modified by exporting.
                dictWordField.mTransLang = Utility.convertCountryName(dictWordField.mTransLang);

                // Every item gets a new random UUID as its identifier, so exporting the same
                // record twice yields different identifiers; readFile stores this as mWordID.
                // mType and mRating must exactly match enum constant names, or valueOf throws
                // IllegalArgumentException.
                Bookmarks.Item.Builder item = Bookmarks.Item.newBuilder().setVersion(VERSION_2)
                        .setPlatform(mPlatform).setOS(mOS).setAppVerison(mAppVersion).setAppName(mAppName)
                        .setDictionary(convertDictionary(dictWordField.mSearchEngine))
                        .setSrcLang(Utility.removeVerHor(dictWordField.mDataLang))
                        .setDstLang(Utility.removeVerHor(dictWordField.mTransLang))
                        .setOriginalData(dictWordField.mData)
                        .setIdentify(UUID.randomUUID().toString())
                        .setType(Bookmarks.Item.Type.valueOf(dictWordField.mType)).setRating(Bookmarks.Item.Rating.valueOf(dictWordField.mRating));


                // Optional fields are set only when non-null, because protobuf builder setters
                // throw NullPointerException on null.
                if (dictWordField.mTrans != null)
                    item.setTranslatedData(dictWordField.mTrans);

                if (dictWordField.mWebContent != null)
                    item.setDictContent(dictWordField.mWebContent);

                // The create time is passed on as stored, whereas the last-used time below is
                // first normalized to standard format.
                if (dictWordField.mCreateTime != null)
                    item.setCreateTime(Utility.generateWrongUTCTimeFromStandardTimeFormat(dictWordField.mCreateTime));

                // A value containing "-" is converted from output format, and a value containing
                // "e" or "E" is corrected. Any other value is used unchanged. All three branches
                // then feed the same generator.
                if (dictWordField.mLastUsedTime != null) {
                    String outputTimeFormat = dictWordField.mLastUsedTime;
                    if (dictWordField.mLastUsedTime.contains("-")) {
                        outputTimeFormat = Utility.getStandardTimeFormatFromOutputTimeFormat(dictWordField.mLastUsedTime);
                    } else if (dictWordField.mLastUsedTime.contains("e") || dictWordField.mLastUsedTime.contains("E")) {
                        outputTimeFormat = Utility.correctWrongUTCTimeToStandardTimeFormat(dictWordField.mLastUsedTime);
                    }
                    item.setLastUsedTime(
                            Utility.generateWrongUTCTimeFromStandardTimeFormat(outputTimeFormat)
                    );
                }

                // mTags holds comma-separated category UUIDs. They are exported as category names,
                // which readFile resolves back to IDs by name on import.
                if (dictWordField.mTags != null) {
                    String categories = dictWordField.mTags;
                    String[] cates = categories.split("[,]");
                    int cate_count = cates.length;
                    int count=0;
                    for (String cate : cates) {
                        String cate_name = Utility.getCategoryNameByUUID(listFullCategory, cate);
                        PPLog.debugLog("Tracer20180601",
                                "輸出書籤內容, 找到類別 [ " + (++count) + " ] : " + cate_name);
                        item.addTags(cate_name);
                    }
                }

                // The DB name is always set; an empty string stands in for null.
                if (dictWordField.mDictDB != null) {
                    item.setDictDBName(dictWordField.mDictDB);
                } else {
                    item.setDictDBName("");
                }

                bookmarks.addItem(item.build());
            }

            // Uses non-short-circuit &, so writeFile still runs for later batches after an earlier
            // one has failed.
            bResult = bResult & writeFile(bookmarks.build(), path, (listener != null));
            // Clearing the builder ensures the next batch contains only new items, so appended
            // batches do not repeat earlier ones.
            bookmarks.clear();
            if (listener == null)
                break;

            // Always called with (0, 0). Returning null ends the loop.
            subList = listener.onWritePartialDataDone(0, 0);
        } while (subList != null);

        return bResult;
    }

    /**
     * Matches case-insensitively by substring, in the order listed, and the first match wins. For
     * example, "Dr.Eye Online" becomes "dr.eye online", which matches "dr.eye" and gives DREYE. A
     * name containing both "google" and "bing" gives GOOGLE. Anything unmatched gives NONE.
     */
    private static Bookmarks.Item.Dictionary convertDictionary(String name) {
        if (name.toLowerCase().contains("google")) {
            return Bookmarks.Item.Dictionary.GOOGLE;
        } else if (name.toLowerCase().contains("baidu")) {
            return Bookmarks.Item.Dictionary.BAIDU;
        } else if (name.toLowerCase().contains("bing")) {
            return Bookmarks.Item.Dictionary.BING;
        } else if (name.toLowerCase().contains("yahoo")) {
            return Bookmarks.Item.Dictionary.YAHOO;
        } else if (name.toLowerCase().contains("zenvetia")) {
            return Bookmarks.Item.Dictionary.ZENVETIA;
        } else if (name.toLowerCase().contains("yixing") || name.toLowerCase().contains("nornenor")) {
            return Bookmarks.Item.Dictionary.YIXING;
        } else if (name.toLowerCase().contains("collins")) {
            return Bookmarks.Item.Dictionary.COLLINS;
        } else if (name.toLowerCase().contains("dreye")) {
            return Bookmarks.Item.Dictionary.DREYE;
        } else if (name.toLowerCase().contains("dr.eye")) {
            return Bookmarks.Item.Dictionary.DREYE;
        } else if (name.toLowerCase().contains("stardict")) {
            return Bookmarks.Item.Dictionary.STARDICT;
        } else if (name.toLowerCase().contains("lingoes")) {
            return Bookmarks.Item.Dictionary.LINGOES;
        }
        return Bookmarks.Item.Dictionary.NONE;
    }

    /**
     * Maps an enum back to an engine string. This is not a one-to-one inverse: NONE returns
     * "stardict", YIXING returns "NorneNor" (which the forward method recognizes by "nornenor"),
     * and any unlisted value returns an empty string.
     */
    private static String convertDictionary(Bookmarks.Item.Dictionary engin) {
        if (engin == Bookmarks.Item.Dictionary.GOOGLE) {
            return "google";
        } else if (engin == Bookmarks.Item.Dictionary.BAIDU) {
            return "baidu";
        } else if (engin == Bookmarks.Item.Dictionary.BING) {
            return "google";
        } else if (engin == Bookmarks.Item.Dictionary.YAHOO) {
            return "google";
        } else if (engin == Bookmarks.Item.Dictionary.ZENVETIA) {
            return "zenvetia";
        } else if (engin == Bookmarks.Item.Dictionary.YIXING) {
            return "NorneNor";
        } else if (engin == Bookmarks.Item.Dictionary.COLLINS) {
            return "collins";
        } else if (engin == Bookmarks.Item.Dictionary.DREYE) {
            return "dreye";
        } else if (engin == Bookmarks.Item.Dictionary.STARDICT || engin == Bookmarks.Item.Dictionary.NONE) {
            return "stardict";
        } else if (engin == Bookmarks.Item.Dictionary.LINGOES) {
            return "lingoes";
        }
        return "";
    }

    /**
     * Returns 0 when the Exchange folder does not exist. writeFile then always refuses to write,
     * because 0 is never greater than the required size.
     */
    public static double getAvailableExchangeFileSpace() {
        double availableSize = 0;

        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/Worldictionary/Exchange/");
        if (dir.exists() && dir.isDirectory()) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().toString()
                    + "/Worldictionary/Exchange/");

            // 注意：getBlockSize() 和 getAvailableBlocks() 在 API 18 中已經被取代為
            // getBlockSizeLong() 和
            // getAvailableBlocksLong()，但是老舊的 Android 無法認得新的 function
            if (Build.VERSION.SDK_INT >= 18) {
                // The (double) cast applies before the multiplication, so the product is computed
                // in double. In the old branch, 600,000 blocks × 4096 bytes = 2,457,600,000 would
                // overflow int (max 2,147,483,647) but is exact as a double.
                availableSize = (double) stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            } else {
                availableSize = (double) stat.getAvailableBlocks() * stat.getBlockSize();
            }
        }

        return availableSize;
    }

    /**
     * The space check covers only this batch's serialized size and needs strictly more space than
     * that. Returns false when space is insufficient or on any I/O error; returns true only after
     * the data is written and the stream closed.
     */
    public static boolean writeFile(Bookmarks data, String path, boolean isOutputAllItems) {

        // check available size on external storage
        double requiredSize = data.getSerializedSize();

        double availableSize = getAvailableExchangeFileSpace();

        PPLog.traceLog("AppTrace", " required_size = " + requiredSize + " available_size = " + (availableSize));

        if (availableSize > requiredSize) {
            try {
                File json_destination = new File(path);
                if (!json_destination.exists()) {
                    json_destination.createNewFile();
                }

                // isOutputAllItems selects append mode. With true, each call adds another
                // serialized Bookmarks message after the existing bytes.
                FileOutputStream out = new FileOutputStream(json_destination, isOutputAllItems);
                data.writeTo(out);
                out.close();

                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Returns null when the file is missing or larger than MAX_BOOKMARK_FILE_SIZE. Otherwise it
     * returns a list, which is empty if parsing failed. With a listener, full batches and the
     * final remainder are delivered and then cleared, so the returned list is empty and the
     * listener must copy any records it keeps. Without a listener, all records are returned.
     */
    public static ArrayList<DictWordField> readFile(String path, OnReadPartialDataReadyListener listener) {
        // Imported tag names are truncated to this length.
        int maxCategoryNameLen = mContext.getResources().getInteger(R.integer.PPWDict_Max_Category_Name_Length);

        ArrayList<DictWordField> dictWords = null;
        File file = new File(path);
        if (!file.exists() || file.length() > com.zenvetia.model.Const.MAX_BOOKMARK_FILE_SIZE)
            return dictWords;

        PPLog.debugLog("Tracer20180615", "嘗試解析匯入的書籤檔案");
        Bookmarks bookmarks = null;
        try {
            // Read the bookmark file
            FileInputStream input = new FileInputStream(path);
            // parseFrom reads to the end of the stream. Protobuf merges concatenated messages of
            // the same type by appending their repeated fields, so all batches appended by
            // createFile arrive as one item list.
            bookmarks = Bookmarks.parseFrom(input);
            input.close();
            PPLog.debugLog("Tracer20180615", "解析匯入的書籤檔案, 成功");
        } catch (IOException e) {
            e.printStackTrace();
        }

        ArrayList<CategoryField> listFullCategory = null;

        if (mContext != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

            Settings.getInstance(mContext, sharedPreferences);

            // 準備資料
            listFullCategory = Settings.restoreUserDefinedCategory(mContext);

            // 釋放 instance
            Settings.releaseInstance();
        } else {
            // 建立預設分類
            listFullCategory = new ArrayList<CategoryField>();
            for (String defaultCategoryName : Const.DEFAULT_CATEGORY) {
                CategoryField field = new CategoryField();

                field.mCategoryUUID = Utility.getUniqueIDFromInteger(0, 16);
                field.mCategoryName = defaultCategoryName;
                field.mCategoryOrder = 0;
                field.mCategoryModifyTime = Utility.getStandardTimeFormat();
                field.mCountedBookmark = 0;

                listFullCategory.add(field);
            }
        }

        int totalCount = 0;
        int partialReadCount = 0;
        dictWords = new ArrayList<DictWordField>();

        if (bookmarks != null) {
            if (bookmarks.getItemCount() > 0)
                PPLog.releaseLog("ExchangeFile", "ProtoBuf version = " + bookmarks.getItemOrBuilder(0).getVersion());
            PPLog.releaseLog("ExchangeFile", "等待匯入的檔案 " + path);

            totalCount = bookmarks.getItemCount();

            PPLog.releaseLog("ExchangeFile", "總共有 " + totalCount + " 筆書籤資料要匯入");

            for (int index = 0; index < totalCount; index++) {
                Bookmarks.Item item = bookmarks.getItem(index);
                DictWordField dictWordField = new DictWordField();

                // A new local bookmark UUID is generated per item. The exported identifier goes
                // into mWordID instead.
                dictWordField.mBookMarkUUID = Utility.ConfirmedUniqueID(mContext, null,
                        "tbBookMarker");
                dictWordField.mWordID = item.getIdentify();
                // An empty identifier is replaced by a fixed fallback ID.
                if (dictWordField.mWordID == null || dictWordField.mWordID.isEmpty()) {
                    dictWordField.mWordID = Integer. toString(0x575243);
                }
                dictWordField.mData = item.getOriginalData();
                dictWordField.mDataLang = Utility.removeVerHor(Utility.convertCountryName(item.getSrcLang()));
                dictWordField.mTrans = item.getTranslatedData();
                dictWordField.mTransLang = Utility.removeVerHor(Utility.convertCountryName(item.getDstLang()));
                dictWordField.mSearchEngine = convertDictionary(item.getDictionary());
                dictWordField.mWebContent = item.getDictContent();

                // An empty create time becomes the current time. Otherwise "-" selects
                // output-format conversion, and "e"/"E" or "." selects correction.
                if (item.getCreateTime() != null && item.getCreateTime().length() != 0) {
                    String createTime = item.getCreateTime();
                    if (createTime.contains("-")) {
                        dictWordField.mCreateTime = Utility.getStandardTimeFormatFromOutputTimeFormat(createTime);
                    } else if (createTime.contains("e") || createTime.contains("E")) {
                        dictWordField.mCreateTime = Utility.correctWrongUTCTimeToStandardTimeFormat(createTime);
                    } else {
                        if (createTime.contains(".") || createTime.contains("."))
                            dictWordField.mCreateTime = Utility.correctWrongUTCTimeToStandardTimeFormat(createTime);
                        else
                            dictWordField.mCreateTime = item.getLastUsedTime();
                    }

                } else
                    dictWordField.mCreateTime = Utility.getStandardTimeFormat(); // 沒有建立時間的話，需要給他新的時間

                if (item.getLastUsedTime() != null && item.getLastUsedTime().length() != 0) {
                    String lastUsedTime = item.getLastUsedTime();
                    if (lastUsedTime.contains("-")) {
                        dictWordField.mLastUsedTime = Utility.getStandardTimeFormatFromOutputTimeFormat(lastUsedTime);
                    } else if (lastUsedTime.contains("e") || lastUsedTime.contains("E")) {
                        dictWordField.mLastUsedTime = Utility.correctWrongUTCTimeToStandardTimeFormat(lastUsedTime);
                    } else {
                        if (lastUsedTime.contains(".") || lastUsedTime.contains("."))
                            dictWordField.mLastUsedTime = Utility.correctWrongUTCTimeToStandardTimeFormat(lastUsedTime);
                        else
                            dictWordField.mLastUsedTime = item.getLastUsedTime();
                    }
                } else {
                    // A missing last-used time falls back to the create time just computed, so
                    // both fields are always filled.
                    dictWordField.mLastUsedTime = dictWordField.mCreateTime;
                }

                dictWordField.mUseLocalTTS = 0;
                dictWordField.mType = item.getType().name();
                if (dictWordField.mType == null || dictWordField.mType.isEmpty()) {
                    dictWordField.mType = Bookmarks.Item.Type.WORD.name();
                }
                dictWordField.mRating = item.getRating().name();
                if (dictWordField.mRating == null || dictWordField.mRating.isEmpty()) {
                    dictWordField.mRating = Bookmarks.Item.Rating.UNSPECIFIED_RATING.name();
                }

                // Each tag is trimmed, skipped if blank, truncated to maxCategoryNameLen and
                // trimmed again. With a limit of 10, " Vocabulary Lists " becomes "Vocabulary
                // Lists" (16 characters) and then "Vocabulary". With a limit of 5, "Verb Forms" is
                // cut to "Verb " and re-trimmed to "Verb".
                StringBuilder tagIDs = new StringBuilder();
                List<String> tags = item.getTagsList();
                for (String tag : tags) {
                    String tagName = tag;

                    if (tagName == null || tagName.trim().isEmpty())
                        continue;

                    // 確定不會有null或空字串了
                    tagName = tagName.trim();

                    // 檢查長度
                    if (tagName.length() > maxCategoryNameLen) {
                        tagName = tagName.substring(0, maxCategoryNameLen);
                        tagName = tagName.trim(); // 可能因為長度的縮減而導致 tag
                        // 前端X開始為"啞"字元
                    }

                    // 長度縮減後確定不會有空字串了
                    if (tagName.isEmpty())
                        continue;

                    String tagID;
                    // 檢查是否為存在名稱
                    if (Utility.isExistingCategory(listFullCategory, tagName, 0)
                            || Utility.IsDefaultCategory(mContext, tagName)) {
                        // 如果有存在該類別，我們讓書籤指派給既有的類別即可
                        // 如果是預設類別則另當別論
                        if (Utility.IsDefaultCategory(mContext, tagName)) {
                            tagID = Utility.getDefaultCategoryIDByName(mContext, tagName);
                        } else {
                            tagID = Utility.getCategoryUUIDByName(listFullCategory, tagName);
                        }
                    }
                    // 如果沒有存在則我們需要new一個新的類別
                    else {
						// A new category is ordered after all existing ones (order = current list
						// size). It is added to the in-memory list so that later tags with the
						// same name reuse it instead of creating duplicates, and it is also stored
						// through PPSQLite.
						CategoryField field = new CategoryField();

						field.mCategoryUUID = Utility.ConfirmedUniqueID(mContext, null,
								"tbBookMarkCategories");
						field.mCategoryName = tagName;
						field.mCategoryOrder = listFullCategory.size();
						field.mCategoryModifyTime = Utility.getStandardTimeFormat();
						field.mCountedBookmark = 0;

						listFullCategory.add(field);

						PPSQLite.getInstance(mContext).addCategory(field);

						tagID = field.mCategoryUUID;
                    }
                    // IDs are joined with commas, the same format createFile splits on export.
                    if (tagIDs.length() > 0)
                        tagIDs.append(",");

                    tagIDs.append(tagID);
                }

                // A record with no usable tag is given a fixed fallback category ID, so mTags is
                // never empty.
                if (tagIDs.length() == 0)
                    tagIDs.append("00000000000000000000000000000001");

                dictWordField.mTags = tagIDs.toString();

                // An absent DB name is stored as an empty string, matching what createFile writes
                // for null.
                if (item.hasDictDBName()) {
                    dictWordField.mDictDB = item.getDictDBName();
                    if (dictWordField.mDictDB == null)
                        dictWordField.mDictDB = "";
                } else {
                    dictWordField.mDictDB = "";
                }

                dictWords.add(dictWordField);

                // Once a batch reaches MAX_PARTIAL_RECORD_COUNT it is delivered and the list is
                // reused. partialReadCount counts the batches delivered so far.
                if (listener != null && dictWords.size() >= com.zenvetia.model.Const.MAX_PARTIAL_RECORD_COUNT) {
                    listener.onReadPartialDataReady(totalCount, partialReadCount, dictWords);
                    dictWords.clear();
                    partialReadCount++;
                }
            }
        }

        // Delivers the last partial batch, which can be smaller than MAX_PARTIAL_RECORD_COUNT.
        if (dictWords.size() > 0 && listener != null) {
            listener.onReadPartialDataReady(totalCount, partialReadCount, dictWords);
            dictWords.clear();
        }

        return dictWords;
    }
}
