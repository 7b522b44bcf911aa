/*
 * Bridges a WebView page's script to the app: the page calls the annotated methods with its HTML,
 * fixed tags are cut out by plain string searches, and the extracted translation is posted to a
 * Handler as a Message. App code calls the setters first to fix the languages, input text,
 * dictionary mode and retry labels. The showHTML methods classify the page layout and post it
 * under R.id.check_html_result. showHTML2 also stores that what and arg1 as the retry labels,
 * which the keyword-checking parsers post when no keyword matches. mHasContent is shared state:
 * hasContent sets it and getTranslate reads it later, so they must be called in that order.
 */
package com.zenvetia.recognize;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyJavaScriptInterface {
    /**
     * Computed once at class load from the external storage root; LogToFile appends ".txt" to it,
     * so the log sits directly in that root.
     */
    public static String LogFilePrefix = Environment.getExternalStorageDirectory() + "/aaaaa";
    /**
     * Result flag, 1 or 0, written by hasContent and every parser and copied into arg1 of the
     * posted message; it keeps its value between calls, so getTranslate reports whatever the
     * previous call left.
     */
    private int mHasContent = 0;
    /**
     * What and arg1 that baiduContent2 and baiduContentWithoutAppBar2 post in place of the normal
     * message when no keyword matched; both stay 0 until setRetryLabels or showHTML2 sets them.
     */
    private int mRetryMsg = 0;
    private int mRetryFlag = 0;
    private boolean mBoolNoDict = false;
    private String mSrcLanguage = "";
    private String mDestLanguage = "";
    private String mInputSrc = "";
    /**
     * A null handler makes every posting method skip sending, while parsing still runs and
     * mHasContent is still updated.
     */
    private Handler mHandler = null;
    private int mWhat;

    /**
     * Messages are built with new Message() and sent with sendMessage, so results arrive on the
     * thread that owns the handler's Looper, tagged with what.
     */
    public MyJavaScriptInterface(Handler handler, int what) {
        mHandler = handler;
        mWhat = what;
    }

    /**
     * showHTML2 calls this with R.id.check_html_result and its layout code, so a failed parse
     * re-posts the last layout check to the handler.
     */
    public void setRetryLabels(int retry_msg, int retry_flag) {
        mRetryMsg = retry_msg;
        mRetryFlag = retry_flag;
    }

    /**
     * Both codes must be non-null, since showHTML2 and the parsers call equalsIgnoreCase or
     * contains on them with "zh", "en", "ara", "jp" and "kor".
     */
    public void setLanguage(String src, String dest) {
        mSrcLanguage = src;
        mDestLanguage = dest;
    }

    /**
     * Text handed back to page script by replaceInput.
     */
    public void setInput(String text) {
        mInputSrc = text;
    }

    /**
     * Read only by showHTML2, where it helps choose between layout codes 2 and 0.
     */
    public void setNoDict(boolean bND) {
        mBoolNoDict = bND;
    }

    /**
     * The only method here that hands data to the page; it returns the text last passed to
     * setInput, or "" if none was set.
     */
    @android.webkit.JavascriptInterface
    public String replaceInput() {
        return mInputSrc;
    }

    /**
     * These getters carry no JavascriptInterface annotation, so on API 17 and above page script
     * cannot reach them; they serve app code.
     */
    public String getDestLanguage() {
        return mDestLanguage;
    }

    public String getSrcLanguage() {
        return mSrcLanguage;
    }

    /**
     * 記錄辨識過程和結果到檔案
     */
    public static void LogToFile(String msg) {

        // Appends msg plus CRLF, encoded with the platform default charset, as one line per call;
        // every failure before the write returns silently, and IO errors are only logged.
        String LOG_FILE = LogFilePrefix + ".txt";
        File file = new File(LOG_FILE);
        String parentPath = file.getParent();
        if (parentPath == null || parentPath.isEmpty()) {
            return;
        }

        File parent = new File(parentPath);
        if (parent.exists() && !parent.isDirectory()) {
            return;
        }

        // mkdir creates only the last directory level, so a missing grandparent makes this return
        // without writing.
        if (!parent.exists() && !parent.mkdir()) {
            return;
        }

        try {
            // The exists check keeps createNewFile from being called on an existing file, so false
            // here means creation failed.
            if (!file.exists() && !file.createNewFile()) {
                return;
            }
            // true opens the stream in append mode so earlier log lines are kept.
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write((msg + "\r\n").getBytes());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
            Log.d("DevDebug20190903", "找不到檔案, " + exception.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("DevDebug20190903", "IO 錯誤, " + e.getMessage());
        }
    }

    /**
     * 解析Baidu Mobile Server回傳的結果
     */
    private String findHtmlContextByTag(String Src, String BeginTag, String EndTag, boolean LastDiv) {
        // Returns the text between BeginTag and EndTag, or "" when either is missing; EndTag is
        // searched only from the first BeginTag onward. Example: Src "x<b>hi</b>y" with "<b>" and
        // "</b>" gives index 1, result "<b>hi</b>y", end index 5 and substring(3, 5) = "hi".
        int index = Src.indexOf(BeginTag);
        if (index != -1) {
            String result = Src.substring(index);
            // LastDiv takes the last EndTag, which keeps nested blocks whole: in
            // "<d>a<d>b</d></d>" with "<d>" and "</d>" it yields "a<d>b</d>" instead of "a<d>b".
            index = LastDiv ? result.lastIndexOf(EndTag) : result.indexOf(EndTag);
            if (index == -1) {
                return "";
            }
            // Both indices are relative to result, which begins with BeginTag, so starting at its
            // length skips the tag itself.
            return result.substring(BeginTag.length(), index);
        }

        return "";
    }

    /**
     * 移除起始標籤到結束標籤之間的內容
     */
    private String removeTag(String src, String beginTag, String endTag) {
        // Cuts out only the first beginTag and the first endTag after it, both tags included.
        // Example: "a<x>b</x>c<x>d</x>" becomes "ac<x>d</x>". If no endTag follows, src comes back
        // unchanged.
        int indexOfBegin = src.indexOf(beginTag);
        if (indexOfBegin != -1) {
            // The search for the end starts past beginTag, so an endTag before or inside it is
            // never used.
            int indexOfEnd = src.indexOf(endTag, indexOfBegin + beginTag.length());
            if (indexOfEnd != -1) {
                src = String.valueOf(src.substring(0, indexOfBegin).toCharArray())
                        + String.valueOf(src.substring(indexOfEnd + endTag.length()).toCharArray());
            }
        }
        return src;

    }

    /**
     * 取代指定字串
     */
    private String replaceTag(String oldString, String changeFrom, String changeTo) {
        // String.replace swaps every occurrence, so all hidden list items become plain "<li>".
        return oldString.replace(changeFrom, changeTo);
    }


    /**
     * 判斷是否收到翻譯結果
     */
    @android.webkit.JavascriptInterface
    public void getTranslate(String html) {
        // Only a null or empty html clears the flag; otherwise the value left by hasContent or a
        // parser is posted, so hasContent should run on the same page first.
        if (html == null || html.length() == 0) {
            mHasContent = 0;
        }

        if (null != mHandler) {
            Message msg = new Message();
            msg.what = mWhat;
            msg.arg1 = mHasContent;
            // On success the raw html is the obj; otherwise obj stays null and arg1 is 0.
            if (mHasContent == 1) {
                msg.obj = html;
            }
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 標記是否有內容
     */
    @JavascriptInterface
    public void hasContent(String html) {
        // Sets the flag that the next getTranslate reports; it posts nothing itself.
        mHasContent = 1;
        if (html == null || html.length() == 0) {
            mHasContent = 0;
        }
    }

    /**
     * Finds the concise translation in the page and posts it, but only when srcText matches,
     * ignoring case and outer spaces, the aKeyWord of an entry in EngineManager's query-result
     * list. result is the main translation; desResult is the sound-button text in the fontS
     * layout, or the cleaned extended-content HTML otherwise. The flag starts at 1, and each
     * failed check clears it.
     */
    @JavascriptInterface
    public void baiduContent2(String html, String srcText) {
        String result = "";
        String desResult = "";
        mHasContent = 1;

        // Holds the matched query entry; at posting time it decides whether a failure sends an
        // empty obj (keyword matched) or the retry labels (no match).
        EngineManager.BaiduQueryResult anItem = null;

        if (null != html && html.length() > 0) {
            String extendTitle = "<div class=\"extend-title j-extendTitle extend-style\">";
            // Return value is discarded, so this call has no effect.
            findHtmlContextByTag(html, extendTitle, "</div>", false);

            boolean isContentWChinese = false;
            String firstPattern = "<div class=\"j-concise-trans concise-trans fontS\">";
            // The fontS variant of the concise block marks the layout treated as Chinese content;
            // it changes which pattern is searched and where desResult comes from.
            isContentWChinese = html.contains(firstPattern);

            boolean isCopyMoved = false;
            String copyTagButton = "<a href=\"javascript:void(0)\" class=\"copy-btn fontS-copybtn\"></a>";
            String copyTagButton2 = "<a href=\"javascript:void(0)\" class=\"copy-btn\"></a>";
            // Parsing goes on only when a copy button is present. With the fontS layout either
            // button variant is enough; without it, only the plain "copy-btn" variant counts.
            if (isContentWChinese && (html.contains(copyTagButton) || html.contains(copyTagButton2))) {
                isCopyMoved = true;
            } else if (html.contains(copyTagButton2)) {
                isCopyMoved = true;
            }

            if (isCopyMoved) {
                String tagTranslateIn = "<section class=\"translatein j-translatein\">";
                String tagTranslateEnd = "</section>";

                String translateIn = findHtmlContextByTag(html, tagTranslateIn, tagTranslateEnd, false);

                if (translateIn == null || translateIn.isEmpty()) {
                    mHasContent = 0;
                } else {
                    String tagTransOper = "<div class=\"transoper\" id=\"j-transoper\">";
                    // indexOf gives -1 when the tag is absent; the check below also rejects a tag
                    // at position 0.
                    int indexOfTransOper = html.indexOf(tagTransOper);

                    if (indexOfTransOper > 0) {

                        // Undoes the two entity escapes so the text can equal the stored keyword;
                        // e.g. "Tom &amp; Jerry " becomes "Tom & Jerry".
                        String keyWord = srcText.replace("&amp;", "&");
                        keyWord = keyWord.replace("&quot;", "\"");
                        keyWord = keyWord.trim();

                        for (EngineManager.BaiduQueryResult item : EngineManager.mBaiduQueryResult) {

                            String patternNormal = "<div class=\"j-concise-trans concise-trans\"><p class=\"trans-content\">";
                            String desPattern = "<div class=\"j-concise-trans concise-trans";

                            // The search does not depend on item, so each iteration finds the same
                            // position, starting 40 characters past the start of the transoper
                            // tag. When that position is 0 or missing, every entry is skipped,
                            // anItem stays null, and the retry branch is taken.
                            int indexOfTranslationFrom = html.indexOf(patternNormal, indexOfTransOper + 40);
                            if (isContentWChinese == true) {
                                indexOfTranslationFrom = html.indexOf(desPattern, indexOfTransOper + 40);
                            }

                            if (indexOfTranslationFrom <= 0) {
                                mHasContent = 0;
                                continue;
                            }

                            if (null != item.aKeyWord) {
                                String key = item.aKeyWord;
                                // The first entry whose trimmed keyword matches is used, and the
                                // loop breaks once extraction ends.
                                if (key.trim().equalsIgnoreCase(keyWord)) {

                                    anItem = item;
                                    if (isContentWChinese == true) {
                                        // In the fontS layout the last "</div>" bounds the block.
                                        // desResult is then the data-sound attribute value of the
                                        // sound button, taken between `data-sound="` and `"
                                        // data-langs=`, and result gets the same text.
                                        translateIn = findHtmlContextByTag(translateIn, desPattern, "</div>", true);
                                        if (null == translateIn || translateIn.isEmpty()) {
                                            mHasContent = 0;
                                            break;
                                        } else {
                                            desResult = findHtmlContextByTag(translateIn, "<a class=\"sound-btn fontS-soundbtn\" data-sound=\"", "\" data-langs=", false);
                                            if (desResult != null) {
                                                desResult = desResult.replace("&amp;", "&");
                                                desResult = desResult.replace("&quot;", "\"");
                                            }
                                            result = desResult;
                                            break;
                                        }
                                    }

                                    // In other layouts result is the first trans-content paragraph
                                    // of the concise block. desResult is the extended content of
                                    // the translateout section with the show-allst and show-all
                                    // blocks cut out and hidden list items made visible.
                                    translateIn = findHtmlContextByTag(translateIn, "<div class=\"j-concise-trans concise-trans\">", "</div>", false);
                                    result = findHtmlContextByTag(translateIn, "<p class=\"trans-content\">", "</p>", false);


                                    String tagTranslateOut = "<section class=\"translateout j-transOut\" style=\"display: block;\">";
                                    String translateOut = findHtmlContextByTag(html, tagTranslateOut, tagTranslateEnd, false);
                                    desResult = findHtmlContextByTag(translateOut, "<div class=\"extend-content j-extendContent\">", "</div>", true);

                                    // 去除指定tag內的東西
                                    desResult = removeTag(desResult, "<div class=\"show-allst\">", "</div>");
                                    desResult = removeTag(desResult, "<div class=\"show-all\">", "</div>");
                                    desResult = replaceTag(desResult, "<li style=\"display: none;\">", "<li>");

                                    break;
                                } else {
                                    anItem = null;
                                }
                            }
                        }

                        // Without a keyword match the page is never reported as content.
                        if (null == anItem) {
                            mHasContent = 0;
                        }

                    } else {
                        mHasContent = 0;
                    }
                }
            } else {
                mHasContent = 0;
            }
        } else {
            mHasContent = 0;
        }

        if (null != mHandler) {
            Message msg = new Message();
            msg.what = mWhat;
            msg.arg1 = mHasContent;
            // Only on success is desResult changed: each "width: 0px" becomes "width: 50px". obj
            // is {result, desResult}, and result is not checked for being empty.
            if (mHasContent == 1) {
                if (desResult != null) {
                    if (desResult.contains("width: 0px")) {
                        desResult = desResult.replace("width: 0px", "width: 50px");
                    }
                }
                msg.obj = new String[]{result, desResult};
            } else if (anItem != null) {
                msg.obj = "";
            } else {
                // No match at all, so the message takes the retry labels. For example, after
                // showHTML2 chose arg1 2, it carries what R.id.check_html_result and arg1 2.
                msg.what = mRetryMsg;
                msg.arg1 = mRetryFlag;
            }

            mHandler.sendMessage(msg);
        }
    }

    /**
     * Same keyword-gated flow as baiduContent2, but the tags depend on the destination language.
     * "ara" uses the right-to-left trans-content paragraph, "jp" and "kor" the phonetic output
     * spans, and the rest the plain or concise-padding block. An empty result is also treated as
     * failure.
     */
    @JavascriptInterface
    public void baiduContentWithoutAppBar2(String html, String srcText) {
        String result = "";
        String desResult = "";
        mHasContent = 1;
        EngineManager.BaiduQueryResult anItem = null;

        if (null != html && html.length() > 0) {
            String tagContainerWithDict = "<div class=\"sug-wrap j-sug\">";
            findHtmlContextByTag(html, tagContainerWithDict, "</div>", false);

            String extendTitle = "<div class=\"extend-title j-extendTitle extend-style\">";
            findHtmlContextByTag(html, extendTitle, "</div>", false);

            boolean isContentWChinese = false;
            String firstPattern = "<div class=\"j-concise-trans concise-trans fontS\">";
            isContentWChinese = html.contains(firstPattern);

            boolean isCopyMoved = false;
            String copyTagButton = "<a href=\"javascript:void(0)\" class=\"copy-btn fontS-copybtn\"></a>";
            String copyTagButton2 = "<a href=\"javascript:void(0)\" class=\"copy-btn\"></a>";
            if (isContentWChinese && (html.contains(copyTagButton) || html.contains(copyTagButton2))) {
                isCopyMoved = true;
            } else if (html.contains(copyTagButton2)) {
                isCopyMoved = true;
            }

            if (true == isCopyMoved) {
                String tagTranslateIn = "<section class=\"translatein j-translatein\">";
                String tagTranslateEnd = "</section>";

                String translateIn = findHtmlContextByTag(html, tagTranslateIn, tagTranslateEnd, false);

                if (null == translateIn || translateIn.isEmpty()) {
                    mHasContent = 0;
                } else {
                    String tagTransOper = "<div class=\"transoper\" id=\"j-transoper\">";
                    int indexOfTransOper = html.indexOf(tagTransOper);

                    if (indexOfTransOper > 0) {
                        String keyWord = srcText.replace("&amp;", "&");
                        keyWord = keyWord.replace("&quot;", "\"");
                        keyWord = keyWord.trim();

                        for (EngineManager.BaiduQueryResult item : EngineManager.mBaiduQueryResult) {
                            String patternNormal = "<div class=\"j-concise-trans concise-trans\"><p class=\"trans-content\">";
                            String patternForAra = "<div class=\"j-concise-trans concise-trans\"><p class=\"trans-content\" style=\"margin-left:25px;margin-right:0;text-align:right;direction:rtl;\">";
                            String patternForJPorKOR = "<div class=\"j-concise-trans concise-trans\"><div class=\"phonetic-output\"><div class=\"phonetic-output-item\"><em class=\"phonetic-output-pinyin\">";
                            String desPattern = "<div class=\"j-concise-trans concise-trans";
                            if (mDestLanguage.equalsIgnoreCase("ara")) {
                                if (isContentWChinese == true) {
                                    // For Arabic the pattern ends before the style attribute, so
                                    // it matches the paragraph whatever its style; the fontS flag
                                    // picks the class variant.
                                    patternForAra = "<div class=\"j-concise-trans concise-trans fontS\"><p class=\"trans-content\"";
                                } else {
                                    patternForAra = "<div class=\"j-concise-trans concise-trans\"><p class=\"trans-content\"";
                                }
                                patternNormal = patternForAra;
                            } else if (mDestLanguage.equalsIgnoreCase("jp") || mDestLanguage.equalsIgnoreCase("kor")) {
                                patternNormal = patternForJPorKOR;
                            }

                            int indexOfTranslationFrom = html.indexOf(patternNormal, indexOfTransOper + 40);
                            if (isContentWChinese == true) {
                                indexOfTranslationFrom = html.indexOf(desPattern, indexOfTransOper + 40);
                            }

                            if (indexOfTranslationFrom <= 0) {
                                mHasContent = 0;
                                continue;
                            }

                            if (null != item.aKeyWord) {
                                String key = item.aKeyWord;
                                if (key.trim().equalsIgnoreCase(keyWord)) {
                                    anItem = item;
                                    if (isContentWChinese == true) {
                                        translateIn = findHtmlContextByTag(translateIn, desPattern, "</div>", true);
                                        if (null == translateIn || translateIn.isEmpty()) {
                                            mHasContent = 0;
                                            break;
                                        } else {
                                            // In the fontS layout desResult comes from the
                                            // right-to-left paragraph for "ara", from the sound
                                            // button's data-sound value for "zh", "jp" and "kor",
                                            // and from the plain trans-content paragraph
                                            // otherwise. Entities are then unescaped, and result
                                            // gets the same text.
                                            if (mDestLanguage.equalsIgnoreCase("ara")) {
                                                patternNormal = "<p class=\"trans-content\" style=\"margin-left:25px;margin-right:0;text-align:right;direction:rtl;\">";
                                                desResult = findHtmlContextByTag(translateIn, patternNormal, "</p>", false);
                                            } else if (mDestLanguage.equalsIgnoreCase("zh") || mDestLanguage.equalsIgnoreCase("jp") || mDestLanguage.equalsIgnoreCase("kor")) {
                                                desResult = findHtmlContextByTag(translateIn, "<a class=\"sound-btn fontS-soundbtn\" data-sound=\"", "\" data-langs=", false);
                                            } else {
                                                desResult = findHtmlContextByTag(translateIn, "<p class=\"trans-content\">", "</p>", false);
                                            }

                                            if (desResult != null) {
                                                desResult = desResult.replace("&amp;", "&");
                                                desResult = desResult.replace("&quot;", "\"");
                                            }
                                            result = desResult;

                                            break;
                                        }
                                    }
                                    if (mDestLanguage.contains("ara")) {
                                        patternNormal = "<div class=\"j-concise-trans concise-trans\">";
                                        translateIn = findHtmlContextByTag(translateIn, patternNormal, "</div>", false);
                                        patternNormal = "<p class=\"trans-content\" style=\"margin-left:25px;margin-right:0;text-align:right;direction:rtl;\">";
                                        result = findHtmlContextByTag(translateIn, patternNormal, "</p>", false);
                                        desResult = result;
                                    } else if (mDestLanguage.contains("jp") || mDestLanguage.contains("kor")) {
                                        // For jp and kor, result is every phonetic-output-cnt text
                                        // joined with no separator, and desResult stays "".
                                        result = parseHtmlContentForTranslation(mDestLanguage, translateIn);
                                    } else {
                                        String test = "<div class=\"j-concise-trans concise-trans\">";
                                        String concise = findHtmlContextByTag(translateIn, test, "</div>", false);
                                        // An empty concise block means the page used the
                                        // concise-padding variant, so that tag is tried next.
                                        if (concise.equals("")) {
                                            test = "<div class=\"j-concise-trans concise-trans concise-padding\">";
                                            concise = findHtmlContextByTag(translateIn, test, "</div>", false);
                                        }
                                        result = findHtmlContextByTag(concise, "<p class=\"trans-content\">", "</p>", false);
                                        desResult = result;
                                    }

                                    break;
                                } else {
                                    anItem = null;
                                }
                            }
                        }

                        if (null == anItem) {
                            mHasContent = 0;
                        }

                    } else {
                        mHasContent = 0;
                    }
                }
            } else {
                mHasContent = 0;
            }
        } else {
            mHasContent = 0;
        }

        if (null != mHandler) {

            Message msg = new Message();
            msg.what = mWhat;
            msg.arg1 = mHasContent;

            // An empty result counts as failure even after a match. Clearing anItem makes the
            // message carry the retry labels instead of an empty string, and that branch
            // overwrites the arg1 already set.
            if (result == null || result.isEmpty()) {
                mHasContent = 0;
                anItem = null;
            }

            if (mHasContent == 1) {
                msg.arg1 = mHasContent;
                msg.obj = new String[]{result, desResult};
            } else if (anItem != null) {
                msg.obj = "";
            } else {
                msg.what = mRetryMsg;
                msg.arg1 = mRetryFlag;
            }

            mHandler.sendMessage(msg);
        }
    }

    /**
     * Walks html from left to right: for each phonetic-output-item div it takes the text of the
     * next phonetic-output-cnt span and appends it to result. Example: two items with spans "ni"
     * and "hao" give "nihao". It stops at the first missing div, span or closing tag.
     */
    private String parseHtmlContentForTranslation(String mDestLanguage, String html) {
        String result = "";
        int lastIndex = 0;
        do {
            int s_needle = "<div class=\"phonetic-output-item\">".length();
            String s_pattern = "<div class=\"phonetic-output-item\">";
            int s_index = html.indexOf(s_pattern, lastIndex);
            // indexOf gives -1 when absent, and a match at index 0 also ends the loop.
            if (s_index <= 0) {
                break;
            }

            // 比對<span class="phonetic-output-cnt">
            s_index += s_needle;
            s_needle = "<span class=\"phonetic-output-cnt\">".length();
            s_pattern = "<span class=\"phonetic-output-cnt\">";
            int s_index1 = html.indexOf(s_pattern, s_index);
            if (s_index1 <= 0) {
                break;
            }

            String aResult = "";

            // 取值
            s_index1 += s_needle;
            // Content runs to the first "</span>" after the opening span.
            int e_index1 = html.indexOf("</span>", s_index1);
            if (e_index1 <= 0) {
                break;
            }
            aResult = html.substring(s_index1, e_index1);
            result += aResult;
            Log.d("Dev20180221", "Reuslt = " + result);

            // 拉動索引
            lastIndex = e_index1 + "</span>".length();
        } while (lastIndex < html.length());

        return result;
    }

    /**
     * Classifies the page layout from class-name substrings and the language pair, then posts
     * R.id.check_html_result with arg1 2, 1, 0 or -1 and no obj. The first matching rule wins: 2
     * for a zh pair with the dictionary on and the middle app bar; 0 when fanyi-sfr-container
     * appears and either the pair is zh-en with the dictionary off or it is not zh-en in either
     * direction; 1 for a zh pair with the middle app bar; -1 otherwise. Example: src "en", dest
     * "zh", noDict false and a page with the app-bar class give 2; the same with noDict true gives
     * 0.
     */
    @JavascriptInterface
    public void showHTML2(String html, String srcText) {
        if (null != mHandler) {
            Message msg = new Message();
            msg.what = R.id.check_html_result;

            if (((mDestLanguage.equalsIgnoreCase("zh") || mSrcLanguage.equalsIgnoreCase("zh"))
                    && mBoolNoDict == false)
                    && html.contains("fanyi-sfr-container with-middle-app-bar")
                    && html.contains("fanyi-sfr-container")) {

                msg.arg1 = 2;
            } else if (((mDestLanguage.equalsIgnoreCase("zh") || mSrcLanguage.equalsIgnoreCase("zh"))
                    && (mDestLanguage.equalsIgnoreCase("en") || mSrcLanguage.equalsIgnoreCase("en"))
                    && mBoolNoDict == true) &&
                    html.contains("fanyi-sfr-container")) {

                msg.arg1 = 0;
            } else if (!((mDestLanguage.equalsIgnoreCase("zh") && mSrcLanguage.equalsIgnoreCase("en"))
                    || (mDestLanguage.equalsIgnoreCase("en") && mSrcLanguage.equalsIgnoreCase("zh"))) &&
                    html.contains("fanyi-sfr-container")) {
                msg.arg1 = 0;
            } else if ((mDestLanguage.equalsIgnoreCase("zh") || mSrcLanguage.equalsIgnoreCase("zh")) &&
                    html.contains("fanyi-sfr-container with-middle-app-bar")) {
                msg.arg1 = 1;
            } else {
                msg.arg1 = -1;
            }
            // Comes after the classification so a later failed parse re-posts exactly this what
            // and arg1.
            setRetryLabels(msg.what, msg.arg1);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Single-argument parser with no copy-button or keyword checks. result is the first
     * trans-content paragraph in the translatein section, and desResult is the cleaned extended
     * content of translateout. The flag is 1 for any non-empty html even if both strings come out
     * "".
     */
    @JavascriptInterface
    public void baiduContent(String html) {
        String result = "";
        String desResult = "";
        mHasContent = 1;
        if (html == null || html.length() == 0) {
            mHasContent = 0;
        } else {
            String extendTitle = "<div class=\"extend-title j-extendTitle extend-style\">";
            findHtmlContextByTag(html, extendTitle, "</div>", false);
            String tagTranslateIn = "<section class=\"translatein j-translatein\">";
            String tagTranslateEnd = "</section>";
            String translateIn = findHtmlContextByTag(html, tagTranslateIn, tagTranslateEnd, false);
            String tagConciseTrans = "<div class=\"j-concise-trans concise-trans\">";
            String tagTransEnd = "</div>";
            String concise = findHtmlContextByTag(translateIn, tagConciseTrans, tagTransEnd, false);
            String tagTransContent = "<p class=\"trans-content\">";
            String tagTransContentEnd = "</p>";

            result = findHtmlContextByTag(concise, tagTransContent, tagTransContentEnd, false);
            String tagTranslateOut = "<section class=\"translateout j-transOut\" style=\"display: block;\">";
            String translateOut = findHtmlContextByTag(html, tagTranslateOut, tagTranslateEnd, false);
            desResult = findHtmlContextByTag(translateOut, "<div class=\"extend-content j-extendContent\">", "</div>", true);

            // 去除指定tag內的東西
            desResult = removeTag(desResult, "<div class=\"show-allst\">", "</div>");
            desResult = removeTag(desResult, "<div class=\"show-all\">", "</div>");
            desResult = replaceTag(desResult, "<li style=\"display: none;\">", "<li>");
        }
        if (null != mHandler) {

            Message msg = new Message();
            msg.what = mWhat;
            msg.arg1 = mHasContent;
            if (mHasContent == 1) {
                msg.obj = new String[]{result, desResult};
            } else {
                // On failure the original html, null or "", is the obj.
                msg.obj = html;
            }
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Like baiduContent without the extended content. Arabic takes the right-to-left paragraph,
     * and "jp" or "kor" only the first phonetic-output-cnt span, unlike
     * parseHtmlContentForTranslation, which joins all of them. Others fall back to concise-padding
     * when the plain block is empty.
     */
    @JavascriptInterface
    public void baiduContentWithoutAppBar(String html) {
        String result = "";
        mHasContent = 1;
        if (html == null || html.length() == 0) {
            mHasContent = 0;
        } else {
            String tagTranslateIn = "<section class=\"translatein j-translatein\">";
            String tagTranslateEnd = "</section>";
            String translateIn = findHtmlContextByTag(html, tagTranslateIn, tagTranslateEnd, false);
            String tagConciseTrans = "<div class=\"j-concise-trans concise-trans\">";
            String tagTransEnd = "</div>";
            String concise = findHtmlContextByTag(translateIn, tagConciseTrans, tagTransEnd, false);

            if (mDestLanguage.contains("ara")) {
                String tagTransContent = "<p class=\"trans-content\" style=\"margin-left:25px;margin-right:0;text-align:right;direction:rtl;\">";
                String tagTransContentEnd = "</p>";
                result = findHtmlContextByTag(concise, tagTransContent, tagTransContentEnd, false);
            } else {
                if (mDestLanguage.contains("jp") || mDestLanguage.contains("kor")) {
                    String tagOutputItem = "<span class=\"phonetic-output-cnt\">";
                    String tagOutputItemEnd = "</span>";
                    result = findHtmlContextByTag(concise, tagOutputItem, tagOutputItemEnd, false);
                } else {
                    if (concise.equals("")) {
                        tagConciseTrans = "<div class=\"j-concise-trans concise-trans concise-padding\">";
                        tagTransEnd = "</div>";
                        concise = findHtmlContextByTag(translateIn, tagConciseTrans, tagTransEnd, false);
                    }
                    String tagTransContent = "<p class=\"trans-content\">";
                    String tagTransContentEnd = "</p>";

                    result = findHtmlContextByTag(concise, tagTransContent, tagTransContentEnd, false);
                }
            }
        }
        if (null != mHandler) {

            Message msg = new Message();
            msg.what = mWhat;
            msg.arg1 = mHasContent;
            if (mHasContent == 1) {
                // Both array slots carry result, so the receiver gets the same layout as from the
                // two-string parsers.
                msg.obj = new String[]{result, result};
            } else {
                msg.obj = html;
            }
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Layout check with no language rules: 2 when the page contains "fanyi-sfr-container
     * with-middle-app-bar", 0 for the container name alone and -1 when neither appears. Unlike
     * showHTML2, it leaves the retry labels unchanged.
     */
    @JavascriptInterface
    public void showHTML(String html) {
        if (null != mHandler) {
            Message msg = new Message();
            msg.what = R.id.check_html_result;
            if (html.contains("fanyi-sfr-container with-middle-app-bar")
                    && html.contains("fanyi-sfr-container")) {

                msg.arg1 = 2;
            } else if (html.contains("fanyi-sfr-container with-middle-app-bar")) {
                msg.arg1 = 1;
            } else if (html.contains("fanyi-sfr-container")) {
                msg.arg1 = 0;
            } else {
                msg.arg1 = -1;
            }
            mHandler.sendMessage(msg);
        }
    }
}
