package com.zenvetia.dictionaryaar;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;
import com.zenvetia.dictionaryaar.dict_result.DictResult;
import com.zenvetia.dictionaryaar.dict_result.collins.Example;
import com.zenvetia.dictionaryaar.dict_result.collins.Posp;
import com.zenvetia.dictionaryaar.dict_result.collins.ValuesMeanType;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryCategoryDate;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBefore;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBeforeContent;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleDataText;
import com.zenvetia.dictionaryaar.dict_result.simple_means.DetailMeans;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymDataEx;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsPartsMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsPartsMeansljs;
import com.zenvetia.dictionaryaar.dict_result.usecase.IdiomDataContent;
import com.zenvetia.dictionaryaar.dict_result.zdict.Des;
import com.zenvetia.dictionaryaar.liju_result.LijuResult;
import com.zenvetia.dictionaryaar.trans_result.TransResult;

import java.util.ArrayList;

/**
 * List view class that builds the HTML for dictionary and translation results.
 */
public class ShowResultListView extends ListView {
    public StringBuilder mDictHtmlResult;
    public StringBuilder mTransHtmlResult;

    private Context mContext;
    private DictResult mDictResult;
    private LijuResult mLijuResult;

    private String mSimpleResult;

    private TransResult mTransResult;

    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private void combineDictResultBaidu() {
        if (mDictResult != null) {
            mDictHtmlResult = new StringBuilder();
            mDictHtmlResult.append("<div class=\"dict_result\"> ");

            if (mDictResult.simple_means != null) {

                mDictHtmlResult.append("<div class=\"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_simple_mean_dict_title) + "</div>");

                mDictHtmlResult.append("<ul>");
                if (mDictResult.simple_means.mWordName != null) {
                    mDictHtmlResult.append("<div class=\"simple_mean_word_name\">" + escapeHtml(mDictResult.simple_means.mWordName) + "</div>");
                }

                new ArrayList<>();
                for (int i = 0; i < mDictResult.simple_means.mSymbols.size(); i++) {

                    for (int j = 0; j < mDictResult.simple_means.mSymbols.get(i).mParts.size(); j++) {

                        if (mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mPart != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_part\">" + mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mPart + "</div>");
                        }

                        if (mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mDetailMeans != null) {
                            for (int k = 0; k < mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mDetailMeans.size(); k++) {

                                String mean = "";

                                String wordMean = ((DetailMeans) mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mDetailMeans.get(k)).word_mean;
                                if (((DetailMeans) mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mDetailMeans.get(k)).means != null) {
                                    for (int l = 0; l < ((DetailMeans) mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mDetailMeans.get(k)).means.size(); l++) {
                                        mean = mean + ((DetailMeans) mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mDetailMeans.get(k)).means.get(l);
                                    }
                                }
                                mDictHtmlResult.append("<div class=\"simple_mean_means\">" + mean + "</div>");
                                mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                            }
                        } else if (mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mMeans != null) {

                            String mean = "";
                            for (int k = 0; k < mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mMeans.size(); k++) {
                                mean = mean + mDictResult.simple_means.mSymbols.get(i).mParts.get(j).mMeans.get(k) + ",";
                            }
                            mDictHtmlResult.append("<div class=\"simple_mean_means\">" + mean + "</div>");
                            mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                        }
                    }
                }

                if (mDictResult.simple_means.from != null) {
                    mDictHtmlResult.append("<div class=\"simple_mean_from\">" + mDictResult.simple_means.from + "</div>");
                }

                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
            }

            if (mDictResult.synthesize_means != null) {
                mDictHtmlResult.append("<div class=\"synthesize_means\">");

                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_synthesize_means_dict_title) + "</div>");

                mDictHtmlResult.append("<ul>");
                if (mDictResult.synthesize_means.symbols != null) {
                    for (int i = 0; i < mDictResult.synthesize_means.symbols.size(); i++) {

                        if (mDictResult.synthesize_means.symbols.get(i).cys != null) {
                            for (int j = 0; j < mDictResult.synthesize_means.symbols.get(i).cys.size(); j++) {
                                if (mDictResult.synthesize_means.symbols.get(i).cys.get(j).means != null) {
                                    for (int k = 0; k < mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.size(); k++) {

                                        if (((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k)).word_mean != null) {
                                            mDictHtmlResult.append("<div class=\"synthesize_means_word_mean\">" + ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k)).word_mean + "</div>");

                                            if (((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k)).ljs != null) {
                                                for (int l = 0; l < ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k)).ljs.size(); l++) {
                                                    if (((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k)).ljs.get(l)).ly != null) {
                                                        mDictHtmlResult.append(" <div class=\"synthesize_means_ly\">" + ((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k)).ljs.get(l)).ly + "</div>");
                                                    }
                                                    if (((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k)).ljs.get(l)).ls != null) {
                                                        mDictHtmlResult.append(" <div class=\"synthesize_means_ls\">" + ((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).cys.get(j).means.get(k)).ljs.get(l)).ls + "</div>");
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }


                        if (mDictResult.synthesize_means.symbols.get(i).parts != null) {
                            for (int j = 0; j < mDictResult.synthesize_means.symbols.get(i).parts.size(); j++) {
                                if (mDictResult.synthesize_means.symbols.get(i).parts.get(j).part_name != null) {
                                    mDictHtmlResult.append("<div class=\"synthesize_means_parts_name\">" + mDictResult.synthesize_means.symbols.get(i).parts.get(j).part_name + "</div>");
                                }

                                if (mDictResult.synthesize_means.symbols.get(i).parts.get(j).means != null) {
                                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                    for (int k = 0; k < mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.size(); k++) {
                                        if (((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k)).word_mean != null) {
                                            mDictHtmlResult.append(" <li class=\"synthesize_means_parts_word_mean\">" + ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k)).word_mean + "</li>");
                                        }

                                        if (((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k)).ljs != null) {
                                            for (int l = 0; l < ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k)).ljs.size(); l++) {
                                                if (((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k)).ljs.get(l)).ly != null) {
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ly\">" + ((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k)).ljs.get(l)).ly + "</div>");
                                                }
                                                if (((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k)).ljs.get(l)).ls != null) {
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ls\">" + ((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(i).parts.get(j).means.get(k)).ljs.get(l)).ls + "</div>");
                                                }
                                            }
                                        }
                                    }
                                }
                                mDictHtmlResult.append("</ul>");
                            }

                        }

                    }
                }
                mDictHtmlResult.append("</ul>");

                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            if (mDictResult.zdict != null) {
                mDictHtmlResult.append("<div class=\"zdict\">");

                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_zdict_dict_title) + "</div>");

                mDictHtmlResult.append("<ul>");
                if (mDictResult.zdict.mWord != null) {
                    mDictHtmlResult.append("<div class=\"zdict-word\">" + escapeHtml(mDictResult.zdict.mWord) + "</div>");
                }

                if (mDictResult.zdict.mSimple != null && mDictResult.zdict.mSimple.means != null) {
                    for (int i = 0; i < mDictResult.zdict.mSimple.means.size(); i++) {

                        if (mDictResult.zdict.mSimple.means.get(i).pinyin != null) {
                            mDictHtmlResult.append("<div class=\"zdict-pinyin\">" + mDictResult.zdict.mSimple.means.get(i).pinyin + "</div>");
                        }

                        if (mDictResult.zdict.mSimple.means.get(i).exp != null) {
                            for (int j = 0; j < mDictResult.zdict.mSimple.means.get(i).exp.size(); j++) {

                                if (mDictResult.zdict.mSimple.means.get(i).exp.get(j).des != null) {
                                    for (int k = 0; k < mDictResult.zdict.mSimple.means.get(i).exp.get(j).des.size(); k++) {

                                        if (((Des) mDictResult.zdict.mSimple.means.get(i).exp.get(j).des.get(k)).main != null) {
                                            mDictHtmlResult.append("<div class=\"zdict-main\">" + ((Des) mDictResult.zdict.mSimple.means.get(i).exp.get(j).des.get(k)).main + "</div>");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


                mDictHtmlResult.append("</ul>");

                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            if (mDictResult.oxford != null) {
                mDictHtmlResult.append("<div class=\"oxford\">");

                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_oxford_dict_title) + "</div>");

                if (mDictResult.oxford.mOXFordEntry != null) {
                    mDictHtmlResult.append("<ul class=\"ul_square\">");
                    String text = "";
                    // number of "n-g" items counted when the first "n-g" list is opened
                    int n_g_count = 0;
                    String liju_str = "";
                    for (int i = 0; i < mDictResult.oxford.mOXFordEntry.size(); i++) {
                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData != null) {
                            for (int j = 0; j < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.size(); j++) {
                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData != null && mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).tag != null) {
                                    String entryString = mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).tag;
                                    if (entryString.equals("h-g")) {

                                        for (int k = 0; k < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.size(); k++) {
                                            if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).tag.equals("p")) {

                                                if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).tag.equals("h-g")) {
                                                    if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).p_text != null) {
                                                        mDictHtmlResult.append("<div class=\"oxford_p_text\">" + ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).p_text + "</div>");
                                                    }
                                                }

                                            } else if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).tag.equals("sd-g")) {

                                                for (int l = 0; l < ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.size(); l++) {
                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).tag.equals("sd")) {


                                                        String enText = "";
                                                        String chText = "";
                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText != null) {
                                                            enText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText;
                                                        }
                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText != null) {
                                                            chText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText;
                                                        }

                                                        mDictHtmlResult.append("<li class=\"oxford_sd\">" + chText + enText + "</li>");
                                                        mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                    } else if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).tag.equals("n-g")) {
                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData != null) {
                                                            liju_str = "";
                                                            for (int m = 0; m < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.size(); m++) {
                                                                if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).tag.equals("as")) {

                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).OXFordEntryLiJuDataTitleData != null) {
                                                                        for (int n = 0; n < ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).OXFordEntryLiJuDataTitleData.size(); n++) {

                                                                            if (((OXFordEntryLiJuDataTitleData) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).OXFordEntryLiJuDataTitleData.get(n)).mOXFordEntryLiJuDataTitleDataText != null) {
                                                                                for (int o = 0; o < ((OXFordEntryLiJuDataTitleData) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).OXFordEntryLiJuDataTitleData.get(n)).mOXFordEntryLiJuDataTitleDataText.size(); o++) {

                                                                                    if (((OXFordEntryLiJuDataTitleDataText) ((OXFordEntryLiJuDataTitleData) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).OXFordEntryLiJuDataTitleData.get(n)).mOXFordEntryLiJuDataTitleDataText.get(o)).text != null) {
                                                                                        liju_str = ((OXFordEntryLiJuDataTitleDataText) ((OXFordEntryLiJuDataTitleData) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).OXFordEntryLiJuDataTitleData.get(n)).mOXFordEntryLiJuDataTitleDataText.get(o)).text;
                                                                                    }

                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).tag.equals("d")) {
                                                                    mDictHtmlResult.append("<li class=\"oxford_ng\">" + liju_str + "</li>");

                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).mOXFordEntryDatebefore != null) {

                                                                        for (int n = 0; n < ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).mOXFordEntryDatebefore.size(); n++) {

                                                                            if (((OXFordEntryDataBefore) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).mOXFordEntryDatebefore.get(n)).mOXFordEntryDatabeforeContent != null) {
                                                                                String rule = "";
                                                                                for (int o = 0; o < ((OXFordEntryDataBefore) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).mOXFordEntryDatebefore.get(n)).mOXFordEntryDatabeforeContent.size(); o++) {


                                                                                    if (((OXFordEntryDataBeforeContent) ((OXFordEntryDataBefore) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).mOXFordEntryDatebefore.get(n)).mOXFordEntryDatabeforeContent.get(o)).gr != null) {
                                                                                        rule = rule + ((OXFordEntryDataBeforeContent) ((OXFordEntryDataBefore) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).mOXFordEntryDatebefore.get(n)).mOXFordEntryDatabeforeContent.get(o)).gr + " ";
                                                                                    }

                                                                                }

                                                                                mDictHtmlResult.append("<div class=\"oxford_d_defore_text\">" + rule + "</div>");
                                                                                liju_str = "";
                                                                            }
                                                                        }
                                                                    }


                                                                    String text_ch = "";
                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).chText != null) {
                                                                        text_ch = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).chText;
                                                                    }
                                                                    String text_en = "";
                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).enText != null) {
                                                                        text_en = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).enText;
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" + text_ch + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + text_en + "</div>");
                                                                } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).tag.equals("x")) {
                                                                    text = text + ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).enText + "\n";
                                                                    text = text + ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).OXFordEntryLiJuData.get(m)).chText + "\n";

                                                                    mDictHtmlResult.append("<div class=\"x_entext\"></div>");
                                                                    mDictHtmlResult.append("<div class=\"x_chtext\"></div>");

                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                mDictHtmlResult.append("</ul>");
                                            } else if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).tag.equals("n-g")) {

                                                if (n_g_count == 0) {
                                                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                    for (int o = 0; o < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.size(); o++) {
                                                        if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(o)).tag.equals("n-g")) {
                                                            n_g_count++;
                                                        }
                                                    }
                                                }

                                                if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate != null) {
                                                    for (int l = 0; l < ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.size(); l++) {
                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).tag.equals("d")) {

                                                            String enText = "";
                                                            String chText = "";
                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText != null) {
                                                                chText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText + "\n";
                                                            }
                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText != null) {
                                                                enText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText + "\n";
                                                            }
                                                            mDictHtmlResult.append("<li class=\"oxford_d_chtext\">" + chText + "</li>");
                                                            mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + enText + "</div>");

                                                        }

                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).tag.equals("x")) {
                                                            String enText = "";
                                                            String chText = "";
                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText != null) {
                                                                enText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText + "\n";
                                                            }

                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText != null) {
                                                                chText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText + "\n";
                                                            }

                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + enText + "</div>");
                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + chText + "</div>");
                                                        }
                                                    }
                                                }

                                                if (k == n_g_count) {
                                                    mDictHtmlResult.append("</ul>");

                                                }


                                            } else if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).tag.equals("ids-g")) {

                                                if (!mDictHtmlResult.toString().contains(mContext.getResources().getString(R.string.baidu_idiom_title)))
                                                    mDictHtmlResult.append(" <div class=\"ids-g-title\">" + mContext.getResources().getString(R.string.baidu_idiom_title) + "</div>");

                                                mDictHtmlResult.append("<ul class=\"ul_square\">");

                                                if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate != null) {
                                                    for (int o = 0; o < ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.size(); o++) {
                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).tag.equals("id-g")) {


                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData != null) {
                                                                for (int p = 0; p < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.size(); p++) {

                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).tag.equals("id")) {


                                                                        String text_en = "";
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText != null) {
                                                                            text_en = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText;
                                                                            mDictHtmlResult.append("<li class=\"ids-g-id-entext\">" + text_en + "</li>");
                                                                        }

                                                                        String text_ch = "";
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText != null) {
                                                                            text_ch = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText;
                                                                        }

                                                                    } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).tag.equals("d")) {
                                                                        String text_ch = "";
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText != null) {
                                                                            text_ch = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText + "\n";
                                                                        }
                                                                        String text_en = "";
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText != null) {
                                                                            text_en = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText + "\n";
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">" + text_en + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"ids-g-d-entext\">" + text_ch + "</div>");


                                                                    } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).tag.equals("x")) {
                                                                        String text_ch = "";
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText != null) {
                                                                            text_ch = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText + "\n";
                                                                        }
                                                                        String text_en = "";
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText != null) {
                                                                            text_en = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText + "\n";
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"x_entext\">" + text_ch + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" + text_en + "</div>");

                                                                    }

                                                                }
                                                            }


                                                        }
                                                    }
                                                }
                                                mDictHtmlResult.append("</ul>");

                                            } else if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).tag.equals("d")) {

                                                String text_ch = "";
                                                if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).chText != null) {
                                                    text_ch = ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).chText + "\n";
                                                }
                                                String text_en = "";
                                                if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).enText != null) {
                                                    text_en = ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).enText + "\n";
                                                }

                                                mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" + text_ch + "</div>");
                                                mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + text_en + "</div>");
                                            }

                                        }
                                    } else if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).tag.equals("p-g")) {
                                        if (mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData != null) {
                                            mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                            for (int k = 0; k < mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.size(); k++) {
                                                if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).tag.equals("n-g")) {

                                                    if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate != null) {
                                                        for (int l = 0; l < ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.size(); l++) {
                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).tag != null) {
                                                                if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).tag.equals("cf")) {
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).mOXFordEntryDatebefore != null) {

                                                                        String rule = "";
                                                                        for (int m = 0; m < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).mOXFordEntryDatebefore.size(); m++) {

                                                                            if (((OXFordEntryDataBefore) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).mOXFordEntryDatebefore.get(m)).mOXFordEntryDatabeforeContent != null) {
                                                                                for (int n = 0; n < ((OXFordEntryDataBefore) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).mOXFordEntryDatebefore.get(m)).mOXFordEntryDatabeforeContent.size(); n++) {
                                                                                    rule = ((OXFordEntryDataBeforeContent) ((OXFordEntryDataBefore) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).mOXFordEntryDatebefore.get(m)).mOXFordEntryDatabeforeContent.get(n)).gr + " ";
                                                                                }

                                                                            }
                                                                        }


                                                                        if (!rule.equals("")) {
                                                                            mDictHtmlResult.append("<li class=\"p-g_gr\">" + rule + "</li>");
                                                                        }


                                                                    }

                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).texts != null) {

                                                                        String texts = "";
                                                                        for (int m = 0; m < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).texts.size(); m++) {
                                                                            texts = texts + ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).texts.get(m) + " ";
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"p-g_gr-text\">" + texts + "</div>");
                                                                    }
                                                                } else if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).tag.equals("d")) {

                                                                    String chText = "";
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText != null) {
                                                                        chText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText + "\n";
                                                                    }
                                                                    String enText = "";
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText != null) {
                                                                        enText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText + "\n";
                                                                    }

                                                                    mDictHtmlResult.append("<div class=\"p-g_chtext\">" + chText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"p-g_entext\">" + enText + "</div>");

                                                                } else if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).tag.equals("x")) {
                                                                    String enText = "";
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText != null) {
                                                                        enText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).enText + "\n";
                                                                    }
                                                                    String chText = "";
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText != null) {
                                                                        chText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(l)).chText + "\n";
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"x_chtext\">" + chText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"x_entext\">" + enText + "</div>");
                                                                }
                                                            }


                                                        }

                                                    }
                                                } else if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).tag.equals("ids-g")) {
                                                    if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate != null) {
                                                        String enText = "";
                                                        for (int o = 0; o < ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.size(); o++) {
                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).tag.equals("id-g")) {
                                                                if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData != null) {


                                                                    for (int p = 0; p < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.size(); p++) {

                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).tag.equals("id")) {

                                                                            if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText != null) {
                                                                                String text_en = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText + "\n";

                                                                                enText = enText + text_en;
                                                                            }

                                                                            if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText != null) {
                                                                                String text_ch = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText + "\n";
                                                                                enText = enText + text_ch;
                                                                            }

                                                                        } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).tag.equals("d")) {

                                                                            if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText != null) {

                                                                                String text_en = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText + "\n";

                                                                                enText = enText + text_en;
                                                                            }

                                                                            if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText != null) {

                                                                                String text_ch = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText + "\n";

                                                                                enText = enText + text_ch;
                                                                            }
                                                                        } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).tag.equals("x")) {

                                                                            if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText != null) {
                                                                                String text_en = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).enText + "\n";

                                                                                enText = enText + text_en;
                                                                            }

                                                                            if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText != null) {

                                                                                String text_ch = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.get(p)).chText + "\n";

                                                                                enText = enText + text_ch;
                                                                            }


                                                                            if (p == ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(i).mOXFordEntryData.get(j).mOXFordEntryDataData.get(k)).mOXFordEntryCategoryDate.get(o)).OXFordEntryLiJuData.size() - 1) {

                                                                                enText = enText + "\n";

                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                            mDictHtmlResult.append("</ul>");
                                        }

                                    }
                                }
                            }
                        }

                    }
                    mDictHtmlResult.append("</ul>");

                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");
                }
            }

            if (mDictResult.collins != null) {
                mDictHtmlResult.append("<div class=\"collins\">");

                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_collins_dict_title) + "</div>");

                if (mDictResult.collins.mEntry != null) {
                    mDictHtmlResult.append("<ul>");
                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                    for (int i = 0; i < mDictResult.collins.mEntry.size(); i++) {
                        if (mDictResult.collins.mEntry.get(i).mType.equals("mean")) {
                            if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues != null) {
                                for (int j = 0; j < mDictResult.collins.mEntry.get(i).mCollinsEntryValues.size(); j++) {

                                    if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mPosp != null) {
                                        String lable = "";

                                        for (int k = 0; k < mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mPosp.size(); k++) {
                                            if (((Posp) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mPosp.get(k)).mLabel != null) {
                                                lable = lable + ((Posp) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mPosp.get(k)).mLabel + " ";
                                            }
                                        }
                                        mDictHtmlResult.append("<li class=\"collins_pops\">" + lable + "</li>");
                                    }

                                    if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mTran != null) {
                                        mDictHtmlResult.append("<div class=\"collins_trans\">" + mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mTran + "</div>");
                                    }
                                    if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mDef != null) {
                                        mDictHtmlResult.append("<div class=\"collins_def\">" + mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mDef + "</div>");
                                    }
                                    if (mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType != null) {
                                        for (int k = 0; k < mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.size(); k++) {

                                            if (((ValuesMeanType) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k)).mInfoType.equals("example")) {
                                                if (((ValuesMeanType) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k)).mExample != null) {

                                                    for (int l = 0; l < ((ValuesMeanType) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k)).mExample.size(); l++) {
                                                        if (((Example) ((ValuesMeanType) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k)).mExample.get(l)).mEx != null) {
                                                            mDictHtmlResult.append("<div class=\"collins_exsample_ex\">" + ((Example) ((ValuesMeanType) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k)).mExample.get(l)).mEx + "</div>");
                                                        }
                                                        if (((Example) ((ValuesMeanType) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k)).mExample.get(l)).mTran != null) {
                                                            mDictHtmlResult.append("<div class=\"collins_exsample_tran\">" + ((Example) ((ValuesMeanType) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k)).mExample.get(l)).mTran + "</div>");
                                                        }
                                                    }

                                                }
                                            } else {
                                                ((ValuesMeanType) mDictResult.collins.mEntry.get(i).mCollinsEntryValues.get(j).mValuesMeanType.get(k)).mInfoType.equals("xrse");
                                            }

                                        }
                                    }


                                }
                            }

                        }
                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</ul>");

                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");
                }

            }

            if (mDictResult.edict != null) {
                mDictHtmlResult.append("<div class=\"edict\">");

                mDictHtmlResult.append("<div class = \"edict_dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_edict_dict_title) + "</div>");

                if (mDictResult.edict.mEDictItem != null) {

                    mDictHtmlResult.append("<ul>");

                    String num_str = "";

                    for (int i = 0; i < mDictResult.edict.mEDictItem.size(); i++) {

                        if (mDictResult.edict.mEDictItem.get(i).pos != null) {
                            mDictHtmlResult.append("<div class=\"edict_pos\">" + mDictResult.edict.mEDictItem.get(i).pos + "</div>");
                        }


                        if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup != null) {
                            int num = 1;
                            mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");

                            for (int j = 0; j < mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.size(); j++) {

                                num_str = num_str + String.valueOf(num) + ". ";
                                num++;

                                if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).tr != null) {
                                    String tr_str = "";
                                    for (int k = 0; k < mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).tr.size(); k++) {
                                        tr_str = tr_str + mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).tr.get(k);
                                    }
                                    mDictHtmlResult.append("<li class=\"edict_item_tr_group_tr\">" + tr_str + "</li>");
                                }

                                if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).example != null) {
                                    String example_str = "";
                                    for (int k = 0; k < mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).example.size(); k++) {
                                        example_str = example_str + mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).example.get(k);
                                    }
                                    mDictHtmlResult.append("<div class=\"edict_item_tr_group_example\">" + example_str + "</div>");
                                }

                                if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).similar_word != null) {
                                    if (mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).similar_word.size() > 0) {
                                        String similar_word_str = mContext.getResources().getString(R.string.baidu_edict_synonym_title) + ": ";
                                        for (int k = 0; k < mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).similar_word.size(); k++) {

                                            similar_word_str = similar_word_str + mDictResult.edict.mEDictItem.get(i).mEDictItemTrGroup.get(j).similar_word.get(k) + " ";
                                        }
                                        mDictHtmlResult.append("<div class=\"edict_item_tr_group_similar_word\">" + similar_word_str + "</div>");

                                    }
                                }
                            }
                            mDictHtmlResult.append("</ul>");
                        }

                    }

                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</ul>");
                }
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            if (mLijuResult != null) {
                if (mLijuResult.mLijuSentence != null) {

                    mDictHtmlResult.append("<div class=\"liju_result\">");

                    mDictHtmlResult.append("<div class = \"dict_body\">");
                    mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_liju_result_title) + "</div>");
                    mDictHtmlResult.append("<ul>");
                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                    for (int i = 0; i < mLijuResult.mLijuSentence.size(); i++) {
                        String en_text = mLijuResult.mLijuSentence.get(i).mSrcSentence.mSentenceWord;
                        String ch_text = mLijuResult.mLijuSentence.get(i).mDestSentence.mSentenceWord;
                        String from_text = mLijuResult.mLijuSentence.get(i).mFrom;

                        mDictHtmlResult.append("<li class=\"liju_entext\">" + en_text + "</li>");
                        mDictHtmlResult.append("<div class=\"liju_chtext\">" + ch_text + "</div>");
                        mDictHtmlResult.append("<div class=\"liju_from\">" + from_text + "</div>");

                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");
                }
            }

            if (mDictResult.synonym != null) {
                //同义词
                mDictHtmlResult.append("<div class=\"dict_result\">");

                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_synonym_dict_title) + "</div>");
                mDictHtmlResult.append("<ul>");
                for (int i = 0; i < mDictResult.synonym.size(); i++) {
                    if (mDictResult.synonym.get(i).words != null) {

                        String word_group = "";
                        for (int j = 0; j < mDictResult.synonym.get(i).words.size(); j++) {
                            word_group = word_group + mDictResult.synonym.get(i).words.get(j) + " ";

                        }
                        mDictHtmlResult.append("<div class=\"synonym_words\">" + word_group + "</div>");


                        if (mDictResult.synonym.get(i).guide != null) {

                            mDictHtmlResult.append("<div class=\"synonym_guild\">" + mDictResult.synonym.get(i).guide + "</div>");
                        }
                    }


                    if (mDictResult.synonym.get(i).mSynonymData != null) {
                        for (int j = 0; j < mDictResult.synonym.get(i).mSynonymData.size(); j++) {
                            if (mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords != null) {
                                //同义词内容
                                //同义词
                                if (mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.word != null) {
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_word\">" + mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.word + "</div>");
                                }
                                //词性
                                if (mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.p != null) {
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_p\">" + mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.p + "</div>");
                                }
                                //释义
                                if (mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.mSynonymDataSynWordsExplain != null) {
                                    String synonym_words_explain = "";
                                    for (int k = 0; k < mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.mSynonymDataSynWordsExplain.size(); k++) {
                                        synonym_words_explain = synonym_words_explain + mDictResult.synonym.get(i).mSynonymData.get(j).mSynonymDataSynWords.mSynonymDataSynWordsExplain.get(k) + " ";
                                    }
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_d\">" + synonym_words_explain + "</div>");
                                }

                            }

                            if (mDictResult.synonym.get(i).mSynonymData.get(j).bx != null) {

                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_title\">" + mContext.getResources().getString(R.string.baidu_synonym_bx_title) + "</div>");
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx\">" + mDictResult.synonym.get(i).mSynonymData.get(j).bx + "</div>");
                            }

                            if (mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx != null) {

                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_title\">" + mContext.getResources().getString(R.string.baidu_synonym_ex_title) + "</div>");
                                for (int k = 0; k < mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.size(); k++) {

                                    if (((SynonymDataEx) mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.get(k)).enText != null) {
                                        mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_entext\">" + ((SynonymDataEx) mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.get(k)).enText + "</div>");
                                    }

                                    if (((SynonymDataEx) mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.get(k)).chText != null) {
                                        mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_chtext\">" + ((SynonymDataEx) mDictResult.synonym.get(i).mSynonymData.get(j).SynonymDataEx.get(k)).chText + "</div>");
                                    }

                                }

                            }

                        }
                    }

                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            if (mDictResult.usecase != null) {
                //用法
                mDictHtmlResult.append("<div class=\"dict_result\">");

                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mContext.getResources().getString(R.string.baidu_usecase_dict_title) + "</div>");
                mDictHtmlResult.append("<ul>");
                //常用搭配
                if (mDictResult.usecase.mCollocation != null) {
                    if (mDictResult.usecase.mCollocation.desc != null) {
                        mDictHtmlResult.append(" <div class=\"usecase_collocation_title\">" + mContext.getResources().getString(R.string.baidu_usecase_collocation_title) + "</div>");
                        mDictHtmlResult.append(" <div class=\"usecase_collocation_desc\">" + mDictResult.usecase.mCollocation.desc + "</div>");
                    }
                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData != null) {
                        for (int i = 0; i < mDictResult.usecase.mCollocation.mUsecaseCollocationData.size(); i++) {
                            if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).p != null) {
                                mDictHtmlResult.append(" <div class=\"usecase_collocation_data_p\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).p + "</div>");
                            }
                            if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex != null) {
                                for (int j = 0; j < mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.size(); j++) {
                                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.get(j).en + "" != null) {
                                        mDictHtmlResult.append("<div class=\"usecase_collocation_data_ex_en\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.get(j).en + "</div>");
                                    }
                                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.get(j).zh + "" != null) {
                                        mDictHtmlResult.append("<div class=\"usecase_collocation_data_ex_zh\">" + mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(i).ex.get(j).zh + "</div>");
                                    }
                                }
                            }
                        }
                    }
                }

                //习惯用语
                String title_text = "";
                if (mDictResult.usecase.mIdiom != null) {
                    //标题
                    mDictHtmlResult.append("<div class=\"title\">" + mContext.getResources().getString(R.string.baidu_idiom_title) + "</div>");
                    for (int i = 0; i < mDictResult.usecase.mIdiom.size(); i++) {
                        if (mDictResult.usecase.mIdiom.get(i).p != null) {
                            title_text = title_text + mDictResult.usecase.mIdiom.get(i).p + " ";
                            mDictHtmlResult.append(" <div class=\"usecase_idiom_p\">" + mDictResult.usecase.mIdiom.get(i).p + "</div>");
                            mDictHtmlResult.append("<ul class=\"ul_square\">");
                        }

                        if (mDictResult.usecase.mIdiom.get(i).tag.equals("ids-g")) {
                            if (mDictResult.usecase.mIdiom.get(i).IdiomData != null) {

                                for (int j = 0; j < mDictResult.usecase.mIdiom.get(i).IdiomData.size(); j++) {
                                    if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).tag.equals("id-g")) {

                                        if (mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent != null) {
                                            for (int k = 0; k < mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.size(); k++) {
                                                if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).tag != null) {
                                                    if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).tag.equals("id")) {
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText != null) {
                                                            mDictHtmlResult.append(" <li class=\"ids-g-id-entext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText + "</li>");
                                                        }
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText != null) {
                                                            if (!((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText.isEmpty())
                                                                mDictHtmlResult.append(" <li class=\"ids-g-id-chText\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText + "</li>");
                                                        }

                                                    } else if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).tag.equals("d")) {
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText != null) {
                                                            mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText + "</div>");
                                                        }
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText != null) {
                                                            mDictHtmlResult.append("<div class=\"ids-g-d-entext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText + "</div>");
                                                        }

                                                    } else if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).tag.equals("x")) {
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText + "</div>");
                                                        }
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText + "</div>");
                                                        }
                                                    } else if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).tag.equals("ud")) {
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText + "</div>");
                                                        }
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText + "</div>");
                                                        }
                                                    } else {
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).enText + "</div>");
                                                        }
                                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText != null) {
                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + ((IdiomDataContent) mDictResult.usecase.mIdiom.get(i).IdiomData.get(j).mIdiomDataContent.get(k)).chText + "</div>");
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                                mDictHtmlResult.append("</ul>");
                            }
                        }
                    }
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            mDictHtmlResult.append("</div>");
        }
    }

    private void combineTransResultBaidu() {
        if (mTransResult != null) {

            mTransHtmlResult = new StringBuilder();
            mTransHtmlResult.append("<div class=\"trans_result\"> ");

            boolean isTransData = false;
            String dst_content = "";

            if (mTransResult.data != null) {
                String src_content = "";

                for (int i = 0; i < mTransResult.data.size(); i++) {
                    src_content = src_content + mTransResult.data.get(i).src + " ";
                    dst_content = dst_content + mTransResult.data.get(i).dst + " ";
                }
                mSimpleResult = dst_content;

            }


            if (mTransResult.mPhonetic != null) {

                String phonetic_trg_str = "";
                String phonetic_src_str = "";
                for (int i = 0; i < mTransResult.mPhonetic.size(); i++) {
                    phonetic_src_str = phonetic_src_str + mTransResult.mPhonetic.get(i).src_str + " ";
                    phonetic_trg_str = phonetic_trg_str + mTransResult.mPhonetic.get(i).trg_str + " ";
                }

                mTransHtmlResult.append("<div class=\"phonetic\">" + escapeHtml(phonetic_trg_str) + "</div>");
                mTransHtmlResult.append("<div>" + escapeHtml(phonetic_src_str) + "</div>");

                isTransData = true;
            }


            if (!dst_content.equals("")) {
                if (isTransData == false) {
                    mTransHtmlResult.append("<div class=\"trans_result_dst\">" + escapeHtml(dst_content) + "</div>");
                }
            }

        }

        if (mDictResult.simple_means != null) {
            if (mDictResult.simple_means.mSymbols != null) {
                if (mDictResult.simple_means.mSymbols.size() > 0) {
                    if (mDictResult.simple_means.mSymbols.get(0).mWorldSymbol != null) {
                        String re_symbol = mDictResult.simple_means.mSymbols.get(0).mWorldSymbol;
                        mTransHtmlResult.append("<div class=\"phonetic\">" + escapeHtml(re_symbol) + "</div>");
                    }
                }
            }
        }

        mTransHtmlResult.append("</div>");
    }
}
